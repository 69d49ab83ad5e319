/*
 * Holds a movie's stream id, name and container extension, read by Moshi from the stream_id, name
 * and container_extension keys.
 */
package app.belmeVo.com.data.model.vodInfo;

import com.squareup.moshi.Json;

public class MovieData {

    /**
     * A primitive int, so a missing key leaves 0 rather than null.
     */
    @Json(name = "stream_id")
    private int streamId;
    @Json(name = "name")
    private String name;
    @Json(name = "container_extension")
    private String containerExtension;

    public int getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public String getContainerExtension() {
        return containerExtension;
    }
}
