package app.belmeVo.com.data.model.vodInfo;

/**
 * The tags of a video stream. No screen reads them; Moshi skips their keys.
 */
public class Tags {
}
