/*
 * Downloads the live, movie and series catalogs as soon as the view model is built and replaces
 * the local database tables with each result. Each of the six requests is enqueued on the Retrofit
 * service. When a request succeeds with a non-null body, the body goes to an insert method that
 * runs on a new thread. For live categories, channels, movies and series, that thread reads the
 * flagged rows, clears the table, inserts the new rows and then hands the saved rows to the DAO's
 * update call. The UI can also lock or unlock a category, wipe all tables and observe the category
 * list.
 */
package app.belmeVo.com.ui;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.belmeVo.com.ZalApp;
import app.belmeVo.com.data.db.ZalDB;
import app.belmeVo.com.data.model.liveCategories.LiveCategoryModel;
import app.belmeVo.com.data.model.liveChannels.ChannelModel;
import app.belmeVo.com.data.model.movies.MoviesModel;
import app.belmeVo.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.belmeVo.com.data.model.series.SeriesModel;
import app.belmeVo.com.data.model.seriesCategory.SeriesCategoriesModel;
import app.belmeVo.com.data.remote.ZalRetrofitService;
import app.belmeVo.com.data.sharedPreference.PreferencesHelper;

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseViewModel extends ViewModel {
    /**
     * Action values sent with each request to the player API endpoint; each fetch method receives
     * exactly one of them from the constructor.
     */
    private static final String CATEGORY_ACTION = "get_live_categories";
    private static final String CHANNEL_ACTION = "get_live_streams";
    private static final String MOVIES_CATEGORY_ACTION = "get_vod_categories";
    private static final String MOVIES_ACTION = "get_vod_streams";
    private static final String SERIES_CATEGORY_ACTION = "get_series_categories";
    private static final String SERIES_ACTION = "get_series";
        private PreferencesHelper helper ;
        private String  userName;
        private String  password;
    private ZalDB db;
    /**
     * Sentinel category ids that never come from the server: FAVORITE_ID is prepended to the live,
     * movie and series category lists, ALL_CHANNELS_ID only to the live list, and LiveViewModel
     * switches on both to choose a query.
     */
    public static final String FAVORITE_ID ="-1";
    public static final String ALL_CHANNELS_ID ="-2";
    private ZalRetrofitService retrofitService;

    /**
     * Holds only the path until the constructor prefixes the stored server URL, for example a
     * stored URL plus "/player_api.php"; if credentials are missing it stays a bare path and no
     * request is sent.
     */
    private String BASE_URL = "/player_api.php";
    public boolean opened= false;
    /**
     * Building this object starts network traffic at once. If the stored user name or password is
     * null, it returns before any fetch, so userName and password stay null and the six fetch
     * methods are never called.
     */
    public ChooseViewModel() {
        helper = ZalApp.getPreferencesHelper();
        db =ZalApp.getDb();
        retrofitService = ZalApp.getRetrofitService();
        if (helper.getUserName()==null || helper.getPassword()==null  )
        {
            return ;
        }
        userName=helper.getUserName();
        password=helper.getPassword();
        BASE_URL=  helper.getUrl() + BASE_URL;


        // The fetches are enqueued one after another without waiting, so they can finish in any
        // order. The category and item tables are refreshed independently and may briefly be out
        // of step.
        getCategoryFromServer(BASE_URL, userName, password, CATEGORY_ACTION);
            getChannelsFromServer(BASE_URL, userName, password, CHANNEL_ACTION);
        getMoviesCategoriesFromServer(BASE_URL, userName, password, MOVIES_CATEGORY_ACTION);
        getMoviesFromServer(BASE_URL, userName, password, MOVIES_ACTION);
        getSeriesCategoriesFromServer(BASE_URL, userName, password, SERIES_CATEGORY_ACTION);
        getSeriesFromServer(BASE_URL, userName, password, SERIES_ACTION);
    }

    /**
     * Called from insertChannels' worker thread after the insert there has returned, so the update
     * runs only once the new rows are in place; it still starts its own thread.
     */
    private void SyncFavoriteChannels(List<ChannelModel> favorites) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                        db.getDao().updateChannel(favorites.toArray(new ChannelModel[0]));
            }
        }.start();
    }

    private void SyncFavoriteMovies(List<MoviesModel> favorites) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                db.getDao().updateMovies(favorites.toArray(new MoviesModel[0]));
            }
        }.start();
    }

    private void SyncFavoriteSeries(List<SeriesModel> favorites) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                db.getDao().updateSeries(favorites.toArray(new SeriesModel[0]));
            }
        }.start();
    }
    /**
     * Receives the rows read by getLockedList before the table was cleared and passes them to
     * updateCategory after the fresh insert.
     */
    private void SyncLockedCategories(List<LiveCategoryModel> locked) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                db.getDao().updateCategory(locked.toArray(new LiveCategoryModel[0]));
            }
        }.start();
    }

    /**
     * On success, "Favorite" is inserted at index 0 and "All Channels" at index 1, pushing the
     * server categories behind them. For example, a body of 10 categories is stored as 12 rows. A
     * null body or a failure stores nothing, so the previous rows stay in the table.
     */
    private void getCategoryFromServer(String url, String userName, String password, String action) {

        // getNumber() supplies a new random value for every request.
        retrofitService.categories(url, userName, password, action,getNumber()).enqueue(new Callback<List<LiveCategoryModel>>() {
            @Override
            public void onResponse(Call<List<LiveCategoryModel>> call, Response<List<LiveCategoryModel>> response) {
                List<LiveCategoryModel> categoryModels = response.body();
           if (categoryModels!=null){
               Log.i("ZalApp", "Live Categories count " +categoryModels.size());
               categoryModels.add(0, new LiveCategoryModel(FAVORITE_ID,"Favorite", 0));
               categoryModels.add(1, new LiveCategoryModel(ALL_CHANNELS_ID,"All Channels", 0));
               insertCategories(categoryModels);
           }
            }
            @Override
            public void onFailure(Call<List<LiveCategoryModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Only a non-null body reaches insertChannels; a failure leaves the stored channels untouched.
     */
    private void getChannelsFromServer(String url, String userName, String password, String action) {

        retrofitService.channels(url, userName, password, action,getNumber()).enqueue(new Callback<List<ChannelModel>>() {
            @Override
            public void onResponse(Call<List<ChannelModel>> call, Response<List<ChannelModel>> response) {
                List<ChannelModel> channelModels = response.body();
             if (channelModels!=null)
             {
                 Log.i("ZalApp", "Live Channels count " +channelModels.size());
                 insertChannels(channelModels);
             }
            }

            @Override
            public void onFailure(Call<List<ChannelModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Only "Favorite" is prepended here; movie categories get no "All Channels" entry.
     */
    private void getMoviesCategoriesFromServer(String url, String userName, String password, String action) {

        retrofitService.moviesCategories(url, userName, password, action,getNumber()).enqueue(new Callback<List<MoviesCategoriesModel>>() {
            @Override
            public void onResponse(Call<List<MoviesCategoriesModel>> call, Response<List<MoviesCategoriesModel>> response) {
                List<MoviesCategoriesModel> categoryModels = response.body();
             if (categoryModels!=null )
             {
                 Log.i("ZalApp", "Movies Categories count " +categoryModels.size());
                 categoryModels.add(0,new MoviesCategoriesModel(FAVORITE_ID,"Favorite", 0));
                 insertMoviesCategories(categoryModels);
             }
            }

            @Override
            public void onFailure(Call<List<MoviesCategoriesModel>> call, Throwable t) {

            }
        });
    }
    /**
     * Each movie with a null category id is logged by its num but is still stored. This is the
     * only fetch that logs a failure message.
     */
    private void getMoviesFromServer(String url, String userName, String password, String action) {

        retrofitService.movies(url, userName, password, action,getNumber()).enqueue(new Callback<List<MoviesModel>>() {
            @Override
            public void onResponse(Call<List<MoviesModel>> call, Response<List<MoviesModel>> response) {
                List<MoviesModel> moviesModels = response.body();
              if ( moviesModels!=null)
              {
                  Log.i("ZalApp", "Movies count " +moviesModels.size());
                  for (MoviesModel item:moviesModels)
                    if (item.getCategoryId() ==null)
                      Log.i("ZalApp", "Category Id Null " +item.getNum());
                  insertMovies(moviesModels);
              }
            }

            @Override
            public void onFailure(Call<List<MoviesModel>> call, Throwable t) {
                Log.e("mee",String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Returns a value from 5 to 1000 inclusive: nextInt(996) yields 0 to 995, and 5 is added.
     */
    private int getNumber() {
    return new Random().nextInt(996) +5;
}

    /**
     * Like the movie categories, series categories get only the "Favorite" entry at index 0.
     */
    private void getSeriesCategoriesFromServer(String url, String userName, String password, String action) {

        retrofitService.seriesCategories(url, userName, password, action,getNumber()).enqueue(new Callback<List<SeriesCategoriesModel>>() {
            @Override
            public void onResponse(Call<List<SeriesCategoriesModel>> call, Response<List<SeriesCategoriesModel>> response) {
                List<SeriesCategoriesModel> categoryModels = response.body();
               if (categoryModels!=null)
               {

                   Log.i("ZalApp", "Series Categories count " +categoryModels.size());
                   categoryModels.add(0,new SeriesCategoriesModel(FAVORITE_ID,"Favorite", 0));
                   insertSeriesCategories(categoryModels);
               }
            }

            @Override
            public void onFailure(Call<List<SeriesCategoriesModel>> call, Throwable t) {

            }
        });
    }
    private void getSeriesFromServer(String url, String userName, String password, String action) {

        retrofitService.series(url, userName, password, action,getNumber()).enqueue(new Callback<List<SeriesModel>>() {
            @Override
            public void onResponse(Call<List<SeriesModel>> call, Response<List<SeriesModel>> response) {
                List<SeriesModel> seriesModels = response.body();
              if (seriesModels!=null)
              {

                  Log.i("ZalApp", "Series count " +seriesModels.size());
                  insertSeries(seriesModels);
              }
            }

            @Override
            public void onFailure(Call<List<SeriesModel>> call, Throwable t) {

            }
        });
    }

    /**
     * The order matters. Locked rows are read before clearCategories wipes them, then the new list
     * is inserted, and only then are the saved rows passed on. Reading after the clear would
     * return nothing, so every lock would be lost. The inserted list already contains the two
     * sentinel categories.
     */
    private void insertCategories(final List<LiveCategoryModel> categoryModels) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<LiveCategoryModel> lockedINDb = db.getDao().getLockedList();
                db.getDao().clearCategories();
                db.getDao().insertCategory(categoryModels.toArray(new LiveCategoryModel[0]));
                SyncLockedCategories(lockedINDb);
            }
        }.start();
    }

    /**
     * Keeps favorites the same way: the favorite rows are captured first, the table is cleared and
     * refilled, and then the captured rows are handed to SyncFavoriteChannels.
     */
    private void insertChannels(final List<ChannelModel> channelModels) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<ChannelModel> favoriteINDb = db.getDao().getFavoriteListForSync();
                db.getDao().clearChannels();
                db.getDao().insertChannel(channelModels.toArray(new ChannelModel[0]));
                SyncFavoriteChannels(favoriteINDb);
            }
        }.start();
    }

    /**
     * Movie and series categories carry no saved state here, so their tables are simply cleared
     * and refilled.
     */
    private void insertMoviesCategories(final List<MoviesCategoriesModel> categoryModels) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                db.getDao().clearMoviesCategories();
                db.getDao().insertMoviesCategory(categoryModels.toArray(new MoviesCategoriesModel[0]));
            }
        }.start();
    }
    /**
     * The favorite movies are read before clearMovies runs, so the saved rows survive the wipe.
     */
    private void insertMovies(final List<MoviesModel> moviesModels) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<MoviesModel> favoriteINDb = db.getDao().getFavoriteMovies();
                db.getDao().clearMovies();
                db.getDao().insertMovies(moviesModels.toArray(new MoviesModel[0]));
                SyncFavoriteMovies(favoriteINDb);
            }
        }.start();
    }
    private void insertSeriesCategories(final List<SeriesCategoriesModel> categoryModels) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                db.getDao().clearSeriesCategories();
                db.getDao().insertSeriesCategory(categoryModels.toArray(new SeriesCategoriesModel[0]));
            }
        }.start();
    }
    /**
     * The favorite series are read before clearSeries runs, so the saved rows survive the wipe.
     */
    private void insertSeries(final List<SeriesModel> seriesModels) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<SeriesModel> favoriteINDb= db.getDao().getFavoriteSeries();
                db.getDao().clearSeries();
                db.getDao().insertSeries(seriesModels.toArray(new SeriesModel[0]));
                SyncFavoriteSeries(favoriteINDb);
            }
        }.start();
    }
     /**
      * The flag is set on the caller's object immediately, and the database write follows on a
      * background thread, so the object shows the new state before the write finishes.
      */
     public void AddCategoryFromLocked(LiveCategoryModel category) {
         category.setIsLocked(1);
         new Thread(){
             @Override
             public void run() {
                 super.run();
                 db.getDao().updateCategory(category);
             }
         }.start();
     }
     public void RemoveCategoryFromLocked(LiveCategoryModel category) {
         category.setIsLocked(0);
         new Thread(){
             @Override
             public void run() {
                 super.run();
                 db.getDao().updateCategory(category);
             }
         }.start();
     }
     /**
      * Package-private. It clears every table this class fills, plus episodes, one after another
      * on a single background thread without waiting for the result.
      */
     void clearDatabase(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                db.getDao().clearCategories();
                db.getDao().clearChannels();

                db.getDao().clearMovies();
                db.getDao().clearMoviesCategories();

                db.getDao().clearSeries();
                db.getDao().clearSeriesCategories();
                db.getDao().clearEpisodes();
            }
        }.start();
     }

    /**
     * Returns the DAO's LiveData directly, so observers see the table refilled by insertCategories
     * without calling this method again.
     */
    public LiveData<List<LiveCategoryModel>> getCategoryLiveData() {
     return    db.getDao().getCategories();
    }

}
