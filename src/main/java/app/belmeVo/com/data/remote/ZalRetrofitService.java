/*
 * Declares the Retrofit GET calls the app makes, each returning a Call that the caller runs with
 * execute or enqueue. Every method takes its address through @Url, which Retrofit resolves against
 * its base URL; an absolute address is used as it is. Each @Query argument is URL-encoded and
 * appended to that address, and a null argument is left out. The converter Retrofit was built with
 * reads replies into the model types. The one exception is downloadRecord, which hands back the
 * raw body.
 */
package app.belmeVo.com.data.remote;

import app.belmeVo.com.data.model.guide.ChannelGuide;
import app.belmeVo.com.data.model.guide.Epg;
import app.belmeVo.com.data.model.liveCategories.LiveCategoryModel;
import app.belmeVo.com.data.model.liveChannels.ChannelModel;
import app.belmeVo.com.data.model.liveChannels.RecordResponse;
import app.belmeVo.com.data.model.login.LoginResponse;
import app.belmeVo.com.data.model.login.MacResponse;
import app.belmeVo.com.data.model.movies.MoviesModel;
import app.belmeVo.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.belmeVo.com.data.model.recordedChannel.RecordedChannel;
import app.belmeVo.com.data.model.series.Episodes.EpisodeModel;
import app.belmeVo.com.data.model.series.SeriesModel;
import app.belmeVo.com.data.model.seriesCategory.SeriesCategoriesModel;
import app.belmeVo.com.data.model.seriesInfo.SeriesInfo;
import app.belmeVo.com.data.model.vodInfo.VodInfo;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The panel's addresses. Each call is handed its whole address; the trailing int is a random
 * number sent along.
 */
public interface ZalRetrofitService {

    /**
     * Asks for the device's MAC, sending the given key as key=.
     */
    @GET
    Call<MacResponse> getMac(@Url String url, @Query("key") String deviceKey);

    /**
     * Activation login. Code, uid, MAC and app name go as query values, and Retrofit picks this
     * overload by its four String arguments after the URL.
     */
    @GET
    Call<LoginResponse> login(@Url String url, @Query("code") String code, @Query("uid") String uid,
                              @Query("mac") String mac, @Query("app") String app);

    /**
     * Account login by user name and password. The trailing int sets this overload apart from the
     * four-String one.
     */
    @GET
    Call<LoginResponse> login(@Url String url, @Query("username") String username,
                              @Query("password") String password, @Query("r") int random);

    /**
     * Login by MAC alone.
     */
    @GET
    Call<LoginResponse> login(@Url String url, @Query("mac") String mac);

    /**
     * This and the five list calls after it take the same five arguments. They differ only in the
     * element type the JSON array is read into, and the action value is sent as the caller gives
     * it.
     */
    @GET
    Call<List<LiveCategoryModel>> categories(@Url String url, @Query("username") String username,
                                             @Query("password") String password, @Query("action") String action, @Query("r") int random);

    @GET
    Call<List<ChannelModel>> channels(@Url String url, @Query("username") String username,
                                      @Query("password") String password, @Query("action") String action, @Query("r") int random);

    @GET
    Call<List<MoviesCategoriesModel>> moviesCategories(@Url String url, @Query("username") String username,
                                                       @Query("password") String password, @Query("action") String action, @Query("r") int random);

    @GET
    Call<List<MoviesModel>> movies(@Url String url, @Query("username") String username,
                                   @Query("password") String password, @Query("action") String action, @Query("r") int random);

    @GET
    Call<List<SeriesCategoriesModel>> seriesCategories(@Url String url, @Query("username") String username,
                                                       @Query("password") String password, @Query("action") String action, @Query("r") int random);

    @GET
    Call<List<SeriesModel>> series(@Url String url, @Query("username") String username,
                                   @Query("password") String password, @Query("action") String action, @Query("r") int random);

    /**
     * Single-object reply read as Epg. Unlike the list calls, it sends stream_id and no r value.
     */
    @GET
    Call<Epg> getChannelInfo(@Url String url, @Query("username") String username, @Query("password") String password,
                             @Query("action") String action, @Query("stream_id") String streamId);

    /**
     * Sends no action value, only the credentials and stream_id. The reply is a JSON array of
     * guide entries.
     */
    @GET
    Call<List<ChannelGuide>> channelsGuide(@Url String url, @Query("username") String username,
                                           @Query("password") String password, @Query("stream_id") String streamId);

    /**
     * Takes the whole request, queries included, as the one URL argument.
     */
    @GET
    Call<RecordResponse> record(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> downloadRecord(@Url String url);

    /**
     * vod_id carries the movie's id as text, and the reply is read as VodInfo.
     */
    @GET
    Call<VodInfo> getVodInfo(@Url String url, @Query("username") String username, @Query("password") String password,
                             @Query("action") String action, @Query("vod_id") String vodId);

    /**
     * series_id goes as text, and the reply is read as SeriesInfo.
     */
    @GET
    Call<SeriesInfo> getSeriesInfo(@Url String url, @Query("username") String username, @Query("password") String password,
                                   @Query("action") String action, @Query("series_id") String seriesId);

    /**
     * Sends category_id and series_id together, but no action value.
     */
    @GET
    Call<List<EpisodeModel>> episodes(@Url String url, @Query("username") String username, @Query("password") String password,
                                      @Query("category_id") String categoryId, @Query("series_id") String seriesId, @Query("r") int random);

    /**
     * Sends only the credentials, with no action or r value.
     */
    @GET
    Call<List<RecordedChannel>> recorded(@Url String url, @Query("username") String username, @Query("password") String password);
}
