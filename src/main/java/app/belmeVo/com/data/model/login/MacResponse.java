/*
 * Reads the status and mac fields of a JSON answer; other fields are ignored and a missing one
 * stays null.
 */
package app.belmeVo.com.data.model.login;

import com.squareup.moshi.Json;

public class MacResponse {

    @Json(name = "status")
    private String status;
    @Json(name = "mac")
    private String mac;

    public String getStatus() {
        return status;
    }

    public String getMac() {
        return mac;
    }
}
