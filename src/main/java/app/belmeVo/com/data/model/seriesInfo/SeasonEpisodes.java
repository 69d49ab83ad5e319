/*
 * Holds one episode as Moshi reads it from JSON by the annotated keys. The fields have only
 * getters, and a key missing from the reply leaves its field null.
 */
package app.belmeVo.com.data.model.seriesInfo;

import com.squareup.moshi.Json;

/**
 * An episode as get_series_info lists it under its season.
 */
public class SeasonEpisodes {

    @Json(name = "id")
    private String id;
    /**
     * Boxed, so a missing episode_num stays null rather than 0; unboxing it to int would then
     * throw.
     */
    @Json(name = "episode_num")
    private Integer episodeNum;
    @Json(name = "title")
    private String title;
    @Json(name = "container_extension")
    private String containerExtension;

    public String getId() {
        return id;
    }

    public Integer getEpisodeNum() {
        return episodeNum;
    }

    public String getTitle() {
        return title;
    }

    public String getContainerExtension() {
        return containerExtension;
    }
}
