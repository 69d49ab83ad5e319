/*
 * Holds the series reply as Moshi reads it. The info object fills the nested Info class and the
 * episodes object fills Episodes. Each @Json name fills the field below it, and keys that are not
 * named are skipped.
 */
package app.belmeVo.com.data.model.seriesInfo;

import com.squareup.moshi.Json;

/**
 * Answer of get_series_info: what the series is, and its episodes by season.
 */
public class SeriesInfo {

    @Json(name = "info")
    private Info info;
    @Json(name = "episodes")
    private Episodes episodes;

    public Info getInfo() {
        return info;
    }

    public Episodes getEpisodes() {
        return episodes;
    }

    /**
     * Has the same simple name as vodInfo.Info but is a separate class: it carries only name,
     * plot, genre and rating, all as text, with no duration or video.
     */
    public static class Info {
        @Json(name = "name")
        private String name;
        @Json(name = "plot")
        private String plot;
        @Json(name = "genre")
        private String genre;
        @Json(name = "rating")
        private String rating;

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
    }
}
