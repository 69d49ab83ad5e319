/*
 * Maps one live channel from the panel's JSON onto a row of the channels table, which the DAO
 * reads by number, category, favourite flag or stream id. There is no explicit constructor, so
 * Room and Moshi both build it empty and fill it field by field; anything missing from the JSON
 * keeps its Java default.
 */
package app.belmeVo.com.data.model.liveChannels;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.squareup.moshi.Json;

/**
 * A live channel. The stream id keeps the row the same across re-syncs, so a favourite
 * (favorite 1) survives them.
 */
@Entity(tableName = "channels")
public class ChannelModel {

    /**
     * Primary key: a later insert with the same stream id replaces the stored row as a whole.
     */
    @PrimaryKey
    @Json(name = "stream_id")
    private int streamId;
    /**
     * Sort key of every ordered channel query and the value the number search matches exactly.
     */
    @Json(name = "num")
    private int num;
    @Json(name = "name")
    private String name;
    @Json(name = "stream_icon")
    private String streamIcon;
    @Json(name = "epg_channel_id")
    private String epgChannelId;
    /**
     * Stored as text and compared exactly by getChannelsByCategoryId.
     */
    @Json(name = "category_id")
    private String categoryId;
    /**
     * Kept as the panel sends it; an absent value reads as 0.
     */
    @Json(name = "tv_archive")
    private int tvArchive;
    /**
     * Has no JSON name, so a parsed channel always carries 0 here; only rows with exactly 1 count
     * as favourites in the DAO.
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

    public String getEpgChannelId() {
        return epgChannelId;
    }

    public void setEpgChannelId(String epgChannelId) {
        this.epgChannelId = epgChannelId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getTvArchive() {
        return tvArchive;
    }

    public void setTvArchive(int tvArchive) {
        this.tvArchive = tvArchive;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
