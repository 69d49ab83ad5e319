/*
 * Maps one episode onto a row of the episodes table, which the DAO reads by season and orders by
 * episode number. Room builds rows through the empty constructor and setters, Moshi fills fields
 * by their JSON names, and the full constructor builds an episode from values already at hand.
 */
package app.belmeVo.com.data.model.series.Episodes;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.squareup.moshi.Json;

/**
 * An episode as stored for the series in view; season 1 and up.
 */
@Entity(tableName = "episodes")
public class EpisodeModel {

    /**
     * Primary key across the whole table, not per series: two episodes with the same id cannot
     * both be stored, and the later insert replaces the earlier.
     */
    @PrimaryKey
    @Json(name = "id")
    private int id;
    /**
     * Stored with each row, but the season queries do not filter on it.
     */
    @Json(name = "series_id")
    private int seriesId;
    @Json(name = "name")
    private String name;
    @Json(name = "icon")
    private String icon;
    @Json(name = "title")
    private String title;
    @Json(name = "container_extension")
    private String containerExtension;
    @Json(name = "plot")
    private String plot;
    /**
     * Boxed Integer, so a missing or null episode_num stays null rather than 0; SQLite then sorts
     * it before every numbered episode.
     */
    @Json(name = "episode_num")
    private Integer episodeNum;
    /**
     * Primitive int: a missing season reads as 0, which neither season query returns unless asked
     * for season 0.
     */
    @Json(name = "season")
    private int season;

    /**
     * The constructor Room uses, with the setters.
     */
    public EpisodeModel() {
    }

    @Ignore
    public EpisodeModel(int id, int seriesId, String name, String icon, String title, String containerExtension, String plot, Integer episodeNum, int season) {
        this.id = id;
        this.seriesId = seriesId;
        this.name = name;
        this.icon = icon;
        this.title = title;
        this.containerExtension = containerExtension;
        this.plot = plot;
        this.episodeNum = episodeNum;
        this.season = season;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContainerExtension() {
        return containerExtension;
    }

    public void setContainerExtension(String containerExtension) {
        this.containerExtension = containerExtension;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public Integer getEpisodeNum() {
        return episodeNum;
    }

    public void setEpisodeNum(Integer episodeNum) {
        this.episodeNum = episodeNum;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }
}
