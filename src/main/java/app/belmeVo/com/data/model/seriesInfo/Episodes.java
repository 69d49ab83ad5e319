/*
 * Parses a JSON object whose keys are season numbers written as strings, each holding that
 * season's list of episodes. Each key from "1" to "30" has its own field, so Moshi fills a field
 * only when its key is present; a season the panel leaves out stays null. A key outside that
 * range, such as "0" or "31", matches no field and Moshi drops it, so those seasons never reach
 * the getters.
 */
package app.belmeVo.com.data.model.seriesInfo;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * The episodes of get_series_info, keyed by season number. SeriesRepository reads the seasons
 * through the getters get_1 .. get_30 by name.
 */
public class Episodes {

    /**
     * Moshi matches the JSON key "1" exactly; the same holds for every field below, _N taking the
     * key "N".
     */
    @Json(name = "1")
    private List<SeasonEpisodes> _1;
    @Json(name = "2")
    private List<SeasonEpisodes> _2;
    @Json(name = "3")
    private List<SeasonEpisodes> _3;
    @Json(name = "4")
    private List<SeasonEpisodes> _4;
    @Json(name = "5")
    private List<SeasonEpisodes> _5;
    @Json(name = "6")
    private List<SeasonEpisodes> _6;
    @Json(name = "7")
    private List<SeasonEpisodes> _7;
    @Json(name = "8")
    private List<SeasonEpisodes> _8;
    @Json(name = "9")
    private List<SeasonEpisodes> _9;
    /**
     * Two-digit keys match the whole string, so "10" fills _10 and never _1.
     */
    @Json(name = "10")
    private List<SeasonEpisodes> _10;
    @Json(name = "11")
    private List<SeasonEpisodes> _11;
    @Json(name = "12")
    private List<SeasonEpisodes> _12;
    @Json(name = "13")
    private List<SeasonEpisodes> _13;
    @Json(name = "14")
    private List<SeasonEpisodes> _14;
    @Json(name = "15")
    private List<SeasonEpisodes> _15;
    @Json(name = "16")
    private List<SeasonEpisodes> _16;
    @Json(name = "17")
    private List<SeasonEpisodes> _17;
    @Json(name = "18")
    private List<SeasonEpisodes> _18;
    @Json(name = "19")
    private List<SeasonEpisodes> _19;
    /**
     * Keys are matched as strings only; a key written with a leading zero, such as "01", matches
     * no field.
     */
    @Json(name = "20")
    private List<SeasonEpisodes> _20;
    @Json(name = "21")
    private List<SeasonEpisodes> _21;
    @Json(name = "22")
    private List<SeasonEpisodes> _22;
    @Json(name = "23")
    private List<SeasonEpisodes> _23;
    @Json(name = "24")
    private List<SeasonEpisodes> _24;
    @Json(name = "25")
    private List<SeasonEpisodes> _25;
    @Json(name = "26")
    private List<SeasonEpisodes> _26;
    @Json(name = "27")
    private List<SeasonEpisodes> _27;
    @Json(name = "28")
    private List<SeasonEpisodes> _28;
    @Json(name = "29")
    private List<SeasonEpisodes> _29;
    /**
     * Last season with a field; the episodes of any higher season are dropped when parsing.
     */
    @Json(name = "30")
    private List<SeasonEpisodes> _30;

    /**
     * Returns null when the answer has no season 1, so a caller must check before iterating; the
     * same holds for every getter below.
     */
    public List<SeasonEpisodes> get_1() {
        return _1;
    }

    public List<SeasonEpisodes> get_2() {
        return _2;
    }

    public List<SeasonEpisodes> get_3() {
        return _3;
    }

    public List<SeasonEpisodes> get_4() {
        return _4;
    }

    public List<SeasonEpisodes> get_5() {
        return _5;
    }

    public List<SeasonEpisodes> get_6() {
        return _6;
    }

    public List<SeasonEpisodes> get_7() {
        return _7;
    }

    public List<SeasonEpisodes> get_8() {
        return _8;
    }

    public List<SeasonEpisodes> get_9() {
        return _9;
    }

    /**
     * Returns the list filled from key "10", or null when the answer has no such season.
     */
    public List<SeasonEpisodes> get_10() {
        return _10;
    }

    public List<SeasonEpisodes> get_11() {
        return _11;
    }

    public List<SeasonEpisodes> get_12() {
        return _12;
    }

    public List<SeasonEpisodes> get_13() {
        return _13;
    }

    public List<SeasonEpisodes> get_14() {
        return _14;
    }

    public List<SeasonEpisodes> get_15() {
        return _15;
    }

    public List<SeasonEpisodes> get_16() {
        return _16;
    }

    public List<SeasonEpisodes> get_17() {
        return _17;
    }

    public List<SeasonEpisodes> get_18() {
        return _18;
    }

    public List<SeasonEpisodes> get_19() {
        return _19;
    }

    /**
     * Returns the list filled from key "20", or null when the answer has no such season.
     */
    public List<SeasonEpisodes> get_20() {
        return _20;
    }

    public List<SeasonEpisodes> get_21() {
        return _21;
    }

    public List<SeasonEpisodes> get_22() {
        return _22;
    }

    public List<SeasonEpisodes> get_23() {
        return _23;
    }

    public List<SeasonEpisodes> get_24() {
        return _24;
    }

    public List<SeasonEpisodes> get_25() {
        return _25;
    }

    public List<SeasonEpisodes> get_26() {
        return _26;
    }

    public List<SeasonEpisodes> get_27() {
        return _27;
    }

    public List<SeasonEpisodes> get_28() {
        return _28;
    }

    public List<SeasonEpisodes> get_29() {
        return _29;
    }

    /**
     * The highest season reachable through these getters; a caller looping over seasons stops
     * here.
     */
    public List<SeasonEpisodes> get_30() {
        return _30;
    }
}
