/*
 * Maps one movie from the panel's JSON onto a row of the movies table, which the DAO lists by
 * number, category or favourite flag and looks up by stream id. Room and Moshi both build it
 * through the implicit empty constructor and fill it field by field; anything missing from the
 * JSON keeps its Java default.
 */
package app.belmeVo.com.data.model.movies;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.squareup.moshi.Json;

/**
 * A movie of the catalogue, kept in the same row across re-syncs by its stream id.
 */
@Entity(tableName = "movies")
public class MoviesModel {

    /**
     * Primary key: a later insert with the same stream id replaces the stored row, every column
     * included.
     */
    @PrimaryKey
    @Json(name = "stream_id")
    private int streamId;
    /**
     * Sort key of the ordered movie lists; movies sharing a num come back in no set order.
     */
    @Json(name = "num")
    private int num;
    @Json(name = "name")
    private String name;
    @Json(name = "stream_icon")
    private String streamIcon;
    /**
     * Kept as a string exactly as received, with no numeric parsing here.
     */
    @Json(name = "rating")
    private String rating;
    /**
     * Stored as text and compared exactly by getListMoviesByCategoryId.
     */
    @Json(name = "category_id")
    private String categoryId;
    @Json(name = "container_extension")
    private String containerExtension;
    /**
     * Has no JSON name, so parsing never sets it; getFavoriteMovies matches exactly 1.
     */
    private int favorite;

    public int getStreamId() {
        return streamId;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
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

    public String getStreamIcon() {
        return streamIcon;
    }

    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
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

    public String getContainerExtension() {
        return containerExtension;
    }

    public void setContainerExtension(String containerExtension) {
        this.containerExtension = containerExtension;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
