/*
 * Top-level Moshi model whose info and movie_data JSON objects decode into the Info and MovieData
 * fields; either stays null when its key is absent.
 */
package app.belmeVo.com.data.model.vodInfo;

import com.squareup.moshi.Json;

public class VodInfo {

    @Json(name = "info")
    private Info info;
    @Json(name = "movie_data")
    private MovieData movieData;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public MovieData getMovieData() {
        return movieData;
    }

    public void setMovieData(MovieData movieData) {
        this.movieData = movieData;
    }

}
