/*
 * Keeps movie favorite flags in the local database and fetches a single movie's details from the
 * remote service as LiveData. init must set up the instance before getInstance is used; favorite
 * writes run on background threads, while the detail request ends in the Retrofit callback as a
 * success or error Resource.
 */
package app.belmeVo.com.data;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.belmeVo.com.data.db.ZalDB;
import app.belmeVo.com.data.model.Resource;
import app.belmeVo.com.data.model.movies.MoviesModel;
import app.belmeVo.com.data.model.vodInfo.VodInfo;
import app.belmeVo.com.data.remote.ZalRetrofitService;
import app.belmeVo.com.data.sharedPreference.PreferencesHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoviesRepository {
    private ZalRetrofitService retrofitService;
    private PreferencesHelper sharedPreference;
    private ZalDB db;

    private MoviesRepository(ZalRetrofitService retrofitService, PreferencesHelper preferenceManager, ZalDB db) {
        this.retrofitService = retrofitService;
        this.sharedPreference = preferenceManager;
        this.db = db;

    }

    private static MoviesRepository INSTANCE;

    /**
     * Throws if init has not run, rather than returning null.
     */
    public static MoviesRepository getInstance() {
        if (INSTANCE == null)
            throw new RuntimeException("Must call init first.");
        return INSTANCE;
    }


    public static void init(ZalRetrofitService retrofitService, PreferencesHelper sharedPreferenceManager, ZalDB db) {
        INSTANCE = new MoviesRepository(retrofitService, sharedPreferenceManager, db);

    }

    public void AddMovieToFavorites(MoviesModel Movie) {
        // The flag changes on the caller's object immediately; the updateMovies write follows on a
        // new thread, so the method returns before the row is stored.
        Movie.setFavorite(1);
        new Thread() {
            @Override
            public void run() {
                super.run();
                db.getDao().updateMovies(Movie);
            }
        }.start();

    }

    public void RemoveMovieFromFavorites(MoviesModel Movie) {
        // Same as AddMovieToFavorites, with the flag set back to 0.
        Movie.setFavorite(0);
        new Thread() {
            @Override
            public void run() {
                super.run();
                db.getDao().updateMovies(Movie);
            }
        }.start();
    }
    public LiveData<Resource<VodInfo>> getVodInfoLiveData(String url, String username, String password, String action, String vodId) {
        MutableLiveData<Resource<VodInfo>> loginLiveData = new MutableLiveData<>();
        loginLiveData.setValue(Resource.loading(null));
        retrofitService.getVodInfo(url, username, password, action, vodId).enqueue(new Callback<VodInfo>() {
            @Override
            public void onResponse(Call<VodInfo> call, Response<VodInfo> response) {
                VodInfo vodInfo = response.body();
                // Success requires both a body and non-null info; a null body, as for an HTTP
                // error, and missing info both give "No Info".
                if (vodInfo != null) {
                    if (vodInfo.getInfo() != null)
                        loginLiveData.setValue(Resource.success(vodInfo));
                    else {
                        loginLiveData.setValue(Resource.error("No Info", null));
                    }
                } else loginLiveData.setValue(Resource.error("No Info", null));
            }

            @Override
            public void onFailure(Call<VodInfo> call, Throwable t) {
                loginLiveData.setValue(Resource.error("Connection Error", null));
                // String.valueOf turns a null message into the text "null", so the log call always
                // receives a string.
                Log.e("kestrelTTT", String.valueOf(t.getMessage()));
            }
        });
        return loginLiveData;
    }

}
