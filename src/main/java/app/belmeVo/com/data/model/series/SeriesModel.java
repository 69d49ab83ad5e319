/*
 * Maps one series from the panel's JSON onto a row of the series table, which the DAO lists by
 * number, category or favourite flag and looks up by series id. Room and Moshi both build it
 * through the implicit empty constructor; anything missing from the JSON keeps its Java default.
 */
package app.belmeVo.com.data.model.series;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.squareup.moshi.Json;

/**
 * A series of the catalogue, kept in the same row across re-syncs by its series id.
 */
@Entity(tableName = "series")
public class SeriesModel {

    /**
     * Primary key and the id getSeriesById matches; a later insert with the same id replaces the
     * stored row as a whole.
     */
    @PrimaryKey
    @Json(name = "series_id")
    private int seriesId;
    /**
     * Sort key of the ordered series lists; ties come back in no set order.
     */
    @Json(name = "num")
    private int num;
    @Json(name = "name")
    private String name;
    @Json(name = "cover")
    private String cover;
    @Json(name = "plot")
    private String plot;
    @Json(name = "genre")
    private String genre;
    /**
     * Kept as a string exactly as received.
     */
    @Json(name = "rating")
    private String rating;
    /**
     * Stored as text and compared exactly by getListSeriesByCategoryId.
     */
    @Json(name = "category_id")
    private String categoryId;
    /**
     * Has no JSON name, so parsing never sets it; getFavoriteSeries matches exactly 1.
     */
    private int favorite;

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
