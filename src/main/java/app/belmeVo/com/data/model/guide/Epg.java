package app.belmeVo.com.data.model.guide;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * The guide of one channel (get_short_epg, get_simple_data_table).
 */
public class Epg {

    @Json(name = "epg_listings")
    private List<ChannelGuide> epgListings;

    public List<ChannelGuide> getEpgListings() {
        return epgListings;
    }
}
