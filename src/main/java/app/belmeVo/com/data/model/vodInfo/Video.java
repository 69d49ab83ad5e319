/*
 * Plain data holder for one video stream's metadata, filled by Moshi from a JSON object whose
 * snake_case keys are mapped to camelCase fields by the @Json annotations. Moshi's reflective
 * adapter writes the private fields directly, so decoding does not go through the setters; the
 * getters and setters are for other code that reads or builds an instance. Every field is a
 * reference type, so any key missing from the JSON leaves its field null, and callers must check
 * before using a value. Nothing is parsed or validated here; numeric-looking text stays as
 * received.
 */
package app.belmeVo.com.data.model.vodInfo;

import com.squareup.moshi.Json;

public class Video {

    /**
     * Kept as text rather than a number, so any parsing of the rate, bit rate or bit depth below
     * is left to the caller; a null here means the key was absent.
     */
    @Json(name = "avg_frame_rate")
    private String avgFrameRate;
    @Json(name = "bit_rate")
    private String bitRate;
    @Json(name = "bits_per_raw_sample")
    private String bitsPerRawSample;
    @Json(name = "chroma_location")
    private String chromaLocation;
    @Json(name = "codec_long_name")
    private String codecLongName;
    @Json(name = "codec_name")
    private String codecName;
    @Json(name = "codec_tag")
    private String codecTag;
    @Json(name = "codec_tag_string")
    private String codecTagString;
    @Json(name = "codec_time_base")
    private String codecTimeBase;
    @Json(name = "codec_type")
    private String codecType;
    /**
     * The Integer fields take JSON numbers only; a value outside the int range or with a
     * fractional part makes Moshi fail the whole decode rather than store a partial value.
     */
    @Json(name = "coded_height")
    private Integer codedHeight;
    @Json(name = "coded_width")
    private Integer codedWidth;
    @Json(name = "display_aspect_ratio")
    private String displayAspectRatio;
    /**
     * Nested object decoded by its own adapter; it is null when the key is missing, so chaining a
     * getter onto getDisposition() needs a null check first.
     */
    @Json(name = "disposition")
    private Disposition disposition;
    /**
     * duration is text while durationTs below is an Integer, so the two go through different
     * adapters and can be absent or fail independently.
     */
    @Json(name = "duration")
    private String duration;
    @Json(name = "duration_ts")
    private Integer durationTs;
    /**
     * Held as an Integer, not a Boolean, so a JSON number here decodes as given, while a JSON true
     * or false would fail the decode.
     */
    @Json(name = "has_b_frames")
    private Integer hasBFrames;
    @Json(name = "height")
    private Integer height;
    @Json(name = "index")
    private Integer index;
    /**
     * A String, not a Boolean, so any test of this value means comparing text.
     */
    @Json(name = "is_avc")
    private String isAvc;
    @Json(name = "level")
    private Integer level;
    @Json(name = "nal_length_size")
    private String nalLengthSize;
    @Json(name = "nb_frames")
    private String nbFrames;
    @Json(name = "pix_fmt")
    private String pixFmt;
    @Json(name = "profile")
    private String profile;
    /**
     * The JSON mapping comes from the annotation, so the accessor names derived from rFrameRate
     * (getRFrameRate, setRFrameRate) can change without affecting decoding.
     */
    @Json(name = "r_frame_rate")
    private String rFrameRate;
    @Json(name = "refs")
    private Integer refs;
    @Json(name = "sample_aspect_ratio")
    private String sampleAspectRatio;
    @Json(name = "start_pts")
    private Integer startPts;
    @Json(name = "start_time")
    private String startTime;
    /**
     * Another nested object; like disposition it stays null when the JSON has no tags key.
     */
    @Json(name = "tags")
    private Tags tags;
    @Json(name = "time_base")
    private String timeBase;
    @Json(name = "width")
    private Integer width;

    /**
     * Getters return the stored reference as is; the Integer ones return null for absent keys, and
     * assigning that to an int unboxes it and throws a NullPointerException.
     */
    public String getAvgFrameRate() {
        return avgFrameRate;
    }

    public String getBitRate() {
        return bitRate;
    }

    public String getBitsPerRawSample() {
        return bitsPerRawSample;
    }

    public String getChromaLocation() {
        return chromaLocation;
    }

    public String getCodecLongName() {
        return codecLongName;
    }

    public String getCodecName() {
        return codecName;
    }

    public String getCodecTag() {
        return codecTag;
    }

    public String getCodecTagString() {
        return codecTagString;
    }

    public String getCodecTimeBase() {
        return codecTimeBase;
    }

    public String getCodecType() {
        return codecType;
    }

    public Integer getCodedHeight() {
        return codedHeight;
    }

    public Integer getCodedWidth() {
        return codedWidth;
    }

    public String getDisplayAspectRatio() {
        return displayAspectRatio;
    }

    public Disposition getDisposition() {
        return disposition;
    }

    public String getDuration() {
        return duration;
    }

    public Integer getDurationTs() {
        return durationTs;
    }

    public Integer getHasBFrames() {
        return hasBFrames;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getIndex() {
        return index;
    }

    public String getIsAvc() {
        return isAvc;
    }

    public Integer getLevel() {
        return level;
    }

    public String getNalLengthSize() {
        return nalLengthSize;
    }

    public String getNbFrames() {
        return nbFrames;
    }

    public String getPixFmt() {
        return pixFmt;
    }

    public String getProfile() {
        return profile;
    }

    public String getRFrameRate() {
        return rFrameRate;
    }

    public Integer getRefs() {
        return refs;
    }

    public String getSampleAspectRatio() {
        return sampleAspectRatio;
    }

    public Integer getStartPts() {
        return startPts;
    }

    public String getStartTime() {
        return startTime;
    }

    public Tags getTags() {
        return tags;
    }

    public String getTimeBase() {
        return timeBase;
    }

    public Integer getWidth() {
        return width;
    }

    /**
     * Setters store the value without checks, so null clears a field and nothing keeps width and
     * height, or codedWidth and codedHeight, consistent with each other.
     */
    public void setAvgFrameRate(String avgFrameRate) {
        this.avgFrameRate = avgFrameRate;
    }

    public void setBitRate(String bitRate) {
        this.bitRate = bitRate;
    }

    public void setBitsPerRawSample(String bitsPerRawSample) {
        this.bitsPerRawSample = bitsPerRawSample;
    }

    public void setChromaLocation(String chromaLocation) {
        this.chromaLocation = chromaLocation;
    }

    public void setCodecLongName(String codecLongName) {
        this.codecLongName = codecLongName;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public void setCodecTag(String codecTag) {
        this.codecTag = codecTag;
    }

    public void setCodecTagString(String codecTagString) {
        this.codecTagString = codecTagString;
    }

    public void setCodecTimeBase(String codecTimeBase) {
        this.codecTimeBase = codecTimeBase;
    }

    public void setCodecType(String codecType) {
        this.codecType = codecType;
    }

    public void setCodedHeight(Integer codedHeight) {
        this.codedHeight = codedHeight;
    }

    public void setCodedWidth(Integer codedWidth) {
        this.codedWidth = codedWidth;
    }

    public void setDisplayAspectRatio(String displayAspectRatio) {
        this.displayAspectRatio = displayAspectRatio;
    }

    public void setDisposition(Disposition disposition) {
        this.disposition = disposition;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDurationTs(Integer durationTs) {
        this.durationTs = durationTs;
    }

    public void setHasBFrames(Integer hasBFrames) {
        this.hasBFrames = hasBFrames;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setIsAvc(String isAvc) {
        this.isAvc = isAvc;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setNalLengthSize(String nalLengthSize) {
        this.nalLengthSize = nalLengthSize;
    }

    public void setNbFrames(String nbFrames) {
        this.nbFrames = nbFrames;
    }

    public void setPixFmt(String pixFmt) {
        this.pixFmt = pixFmt;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setRFrameRate(String rFrameRate) {
        this.rFrameRate = rFrameRate;
    }

    public void setRefs(Integer refs) {
        this.refs = refs;
    }

    public void setSampleAspectRatio(String sampleAspectRatio) {
        this.sampleAspectRatio = sampleAspectRatio;
    }

    public void setStartPts(Integer startPts) {
        this.startPts = startPts;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTags(Tags tags) {
        this.tags = tags;
    }

    public void setTimeBase(String timeBase) {
        this.timeBase = timeBase;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

}
