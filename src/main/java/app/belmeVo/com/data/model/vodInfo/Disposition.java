package app.belmeVo.com.data.model.vodInfo;

/**
 * The disposition flags of a video stream. No screen reads them; Moshi skips their keys.
 */
public class Disposition {
}
