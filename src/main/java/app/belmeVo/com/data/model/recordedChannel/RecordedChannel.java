package app.belmeVo.com.data.model.recordedChannel;

import com.squareup.moshi.Json;

/**
 * A recording of the user's, as api/recordedshift.php lists it.
 */
public class RecordedChannel {

    @Json(name = "name")
    private String name;
    @Json(name = "url")
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
