/*
 * Reads only the status field of a JSON answer; other fields are ignored.
 */
package app.belmeVo.com.data.model.liveChannels;

import com.squareup.moshi.Json;

public class RecordResponse {

    @Json(name = "status")
    private String status;

    public String getStatus() {
        return status;
    }
}
