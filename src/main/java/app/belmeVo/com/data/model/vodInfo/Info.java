/*
 * Holds the movie details Moshi reads from the reply's keys: five text fields and one nested video
 * object, each getter returning the field as read.
 */
package app.belmeVo.com.data.model.vodInfo;

import com.squareup.moshi.Json;

/**
 * What get_vod_info tells of a movie.
 */
public class Info {

    @Json(name = "name")
    private String name;
    @Json(name = "plot")
    private String plot;
    @Json(name = "genre")
    private String genre;
    @Json(name = "rating")
    private String rating;
    /**
     * Kept as the text the reply gives; nothing here turns it into a length of time.
     */
    @Json(name = "duration")
    private String duration;
    /**
     * The nested object is read by Video's own annotated fields.
     */
    @Json(name = "video")
    private Video video;

    public String getName() {
        return name;
    }

    public String getPlot() {
        return plot;
    }

    public String getGenre() {
        return genre;
    }

    public String getRating() {
        return rating;
    }

    public String getDuration() {
        return duration;
    }

    public Video getVideo() {
        return video;
    }
}
