package app.belmeVo.com.data.model.guide;

import com.squareup.moshi.Json;

/**
 * A programme of a channel's guide. Titles and descriptions come base64-encoded, as the panel
 * sends them; a catch-up entry also has the address it plays from.
 */
public class ChannelGuide {

    @Json(name = "title")
    private String title;
    @Json(name = "description")
    private String description;
    @Json(name = "start")
    private String start;
    @Json(name = "end")
    private String end;
    @Json(name = "url")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getUrl() {
        return url;
    }
}
