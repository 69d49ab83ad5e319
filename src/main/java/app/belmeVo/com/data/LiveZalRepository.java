/*
 * Wraps the remote service calls for the device MAC lookup, three login variants, channel info,
 * recordings and the TV guide as LiveData, and sends channel favorite changes and bulk clears to
 * the local database. Each remote method creates a new MutableLiveData, sets a loading Resource
 * synchronously, enqueues the call, and later replaces that value with success or error from the
 * callback, so every caller gets its own stream. init must run before getInstance, and the
 * database methods all go through the same dao reached via db.
 */
package app.belmeVo.com.data;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.belmeVo.com.data.db.ZalDB;
import app.belmeVo.com.data.model.Resource;
import app.belmeVo.com.data.model.guide.ChannelGuide;
import app.belmeVo.com.data.model.guide.Epg;
import app.belmeVo.com.data.model.liveChannels.ChannelModel;
import app.belmeVo.com.data.model.liveChannels.RecordResponse;
import app.belmeVo.com.data.model.login.LoginResponse;
import app.belmeVo.com.data.model.login.MacResponse;
import app.belmeVo.com.data.remote.ZalRetrofitService;
import app.belmeVo.com.data.sharedPreference.PreferencesHelper;

import java.util.List;
import java.util.Random;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Held as a process-wide singleton so every caller shares one service, preference helper and
 * database handle.
 */
public class LiveZalRepository {
    private ZalRetrofitService retrofitService;
    private PreferencesHelper sharedPreference;
    private ZalDB db;


    /**
     * Null until init runs; a second init call replaces it with a new instance built from the new
     * arguments.
     */
    private static LiveZalRepository INSTANCE;

    private LiveZalRepository(ZalRetrofitService retrofitService, PreferencesHelper preferenceManager, ZalDB db) {
        this.retrofitService = retrofitService;
        this.sharedPreference = preferenceManager;
        this.db = db;

    }

    /**
     * Throws a RuntimeException instead of returning null, so a missing init call fails at first
     * use rather than later.
     */
    public static LiveZalRepository getInstance() {
        if (INSTANCE == null)
            throw new RuntimeException("Must call init first.");
        return INSTANCE;
    }


    public static void init(ZalRetrofitService retrofitService, PreferencesHelper sharedPreferenceManager, ZalDB db) {
        INSTANCE = new LiveZalRepository(retrofitService, sharedPreferenceManager, db);
    }


    private static final String CATEGORY_ACTION = "get_live_categories";
    private static final String CHANNEL_ACTION = "get_live_streams";


    // Random number in the range 5..1000 sent along with the user login request.
    private int getNumber() {
        // Worked range: high - low is 996, so nextInt yields 0..995, and adding 5 gives 5..1000;
        // each call builds a new Random.
        Random r = new Random();
        int low = 5;
        int high = 1001;
        return r.nextInt(high - low) + low;
    }

    public LiveData<Resource<MacResponse>> getMacLiveData(String url, String deviceKey) {
        MutableLiveData<Resource<MacResponse>> macLiveData = new MutableLiveData<>();
        // Set before enqueue so the LiveData already holds a loading state when the caller first
        // observes it; setValue must run on the main thread, so this method and its callbacks have
        // to run there.
        macLiveData.setValue(Resource.loading(null));
        retrofitService.getMac(url, deviceKey).enqueue(new Callback<MacResponse>() {
            @Override
            public void onResponse(Call<MacResponse> call, Response<MacResponse> response) {
                // Retrofit gives a null body for non-2xx HTTP responses, so those reach the error
                // branch along with any status other than "success".
                MacResponse macResponse = response.body();
                if (macResponse != null && macResponse.getStatus().equals("success")) {
                    macLiveData.setValue(Resource.success(macResponse));
                } else {
                    macLiveData.setValue(Resource.error("Error happened", null));
                }
            }

            @Override
            public void onFailure(Call<MacResponse> call, Throwable t) {
                // Network or parsing failures end here, apart from server-side errors, so the
                // screen can show "Connection Error" instead.
                macLiveData.setValue(Resource.error("Connection Error", null));

            }
        });
        return macLiveData;
    }

    public LiveData<Resource<LoginResponse>> getLoginLiveData(String url, String code, String uid, String macAddress, String app) {
        Log.e("kestrel", "test");
        MutableLiveData<Resource<LoginResponse>> loginLiveData = new MutableLiveData<>();
        loginLiveData.setValue(Resource.loading(null));
        retrofitService.login(url, code, uid, macAddress, app).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();
                // The else after the inner if/else binds to this outer check, so a null body or
                // missing user info gives the same "Your Code is not Active" error as an auth
                // value other than 1; for example, auth 0 and a missing user object both end as
                // that error.
                if (loginResponse != null && loginResponse.getUserInfo() != null)
                    if (loginResponse.getUserInfo().getAuth() == 1) {
                        loginLiveData.setValue(Resource.success(loginResponse));
                    } else {
                        loginLiveData.setValue(Resource.error("Your Code is not Active", null));
                    }
                else
                    loginLiveData.setValue(Resource.error("Your Code is not Active", null));

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                loginLiveData.setValue(Resource.error("Connection Error", null));
            }
        });
        return loginLiveData;
    }

    public LiveData<Resource<LoginResponse>> getLoginUserLiveData(String url, String username, String password) {
        MutableLiveData<Resource<LoginResponse>> loginLiveData = new MutableLiveData<>();
        loginLiveData.setValue(Resource.loading(null));
        // This login sends the value from getNumber as the fourth argument, a new one on each
        // attempt.
        retrofitService.login(url, username, password, getNumber()).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();
                if (loginResponse != null) {
                    // A server message takes priority: if one is present, the result is an error
                    // with that text even when auth is 1. Only a null message together with auth 1
                    // yields success; any other user info, including none, becomes "Invalid
                    // userName or password".
                    if (loginResponse.getMessage() != null) {
                        loginLiveData.setValue(Resource.error(loginResponse.getMessage(), null));
                    } else if (loginResponse.getUserInfo() != null && loginResponse.getUserInfo().getAuth() == 1) {
                        loginLiveData.setValue(Resource.success(loginResponse));
                    } else {
                        loginLiveData.setValue(Resource.error("Invalid userName or password", null));
                    }

                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                loginLiveData.setValue(Resource.error("Connection Error", null));
                // Unlike the other login variants, this one also prints the failure's stack trace.
                t.printStackTrace();
            }
        });
        return loginLiveData;
    }
    public LiveData<Resource<LoginResponse>> getLoginMacLiveData( String url, String macAddress) {
        MutableLiveData<Resource<LoginResponse>> loginLiveData = new MutableLiveData<>();
        loginLiveData.setValue(Resource.loading(null));
        retrofitService.login(url,macAddress).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();
                // Same structure as the code login: a null body, missing user info or auth other
                // than 1 all give "Your Mac Address is not Active".
                if (loginResponse != null && loginResponse.getUserInfo() != null)
                if (loginResponse.getUserInfo().getAuth() == 1) {
                    loginLiveData.setValue(Resource.success(loginResponse));
                } else {

                    loginLiveData.setValue(Resource.error("Your Mac Address is not Active", null));
                }
                else loginLiveData.setValue(Resource.error("Your Mac Address is not Active", null));

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                loginLiveData.setValue(Resource.error("Connection Error", null));
            }
        });
        return loginLiveData;
    }
    public LiveData<Resource<Epg>> getChannelInfoLiveData(String url, String username, String password, String action, String streamId) {
        MutableLiveData<Resource<Epg>> recordLiveData = new MutableLiveData<>();
        recordLiveData.setValue(Resource.loading(null));
        retrofitService.getChannelInfo(url, username, password, action, streamId).enqueue(new Callback<Epg>() {
            @Override
            public void onResponse(Call<Epg> call, Response<Epg> response) {
                Epg recordResponse = response.body();
                // Any non-null body counts as success here; the Epg content itself is not checked.
                if (recordResponse != null) {
                    recordLiveData.setValue(Resource.success(recordResponse));
                }
            }

            @Override
            public void onFailure(Call<Epg> call, Throwable t) {
                recordLiveData.setValue(Resource.error("Connection Error", null));

            }
        });
        return recordLiveData;
    }

    public LiveData<Resource<MacResponse>> generateMacLiveData(String url, String deviceKey) {
        MutableLiveData<Resource<MacResponse>> macLiveData = new MutableLiveData<>();
        macLiveData.setValue(Resource.loading(null));
        retrofitService.getMac(url, deviceKey).enqueue(new Callback<MacResponse>() {
            @Override
            public void onResponse(Call<MacResponse> call, Response<MacResponse> response) {
                MacResponse macResponse = response.body();
                // Maps results the same way as getMacLiveData: a null body and a status other than
                // "success" both become "Error happened", and transport failures become
                // "Connection Error".
                if (macResponse != null) if (macResponse.getStatus().equals("success")) {
                    macLiveData.setValue(Resource.success(macResponse));
                } else {
                    macLiveData.setValue(Resource.error("Error happened", null));
                }
                else macLiveData.setValue(Resource.error("Error happened", null));

            }

            @Override
            public void onFailure(Call<MacResponse> call, Throwable t) {
                macLiveData.setValue(Resource.error("Connection Error", null));
            }
        });
        return macLiveData;
    }


    public LiveData<Resource<RecordResponse>> getRecordLiveData(String url) {
        MutableLiveData<Resource<RecordResponse>> recordLiveData = new MutableLiveData<>();
        recordLiveData.setValue(Resource.loading(null));
        retrofitService.record(url).enqueue(new Callback<RecordResponse>() {
            @Override
            public void onResponse(Call<RecordResponse> call, Response<RecordResponse> response) {
                RecordResponse recordResponse = response.body();
                if (recordResponse != null) {
                    // Only a body whose status equals "success" is published; other statuses and a
                    // null body set no further value.
                    if (recordResponse.getStatus().equals("success")) {
                        recordLiveData.setValue(Resource.success(recordResponse));
                    }
                }
            }

            @Override
            public void onFailure(Call<RecordResponse> call, Throwable t) {
                recordLiveData.setValue(Resource.error("Connection Error", null));
            }
        });
        return recordLiveData;
    }

    public LiveData<Resource<List<ChannelGuide>>> getTvGuide(String url, String username, String password, String streamId) {
        MutableLiveData<Resource<List<ChannelGuide>>> guideLiveData = new MutableLiveData<>();
        guideLiveData.setValue(Resource.loading(null));
        retrofitService.channelsGuide(url, username, password, streamId).enqueue(new Callback<List<ChannelGuide>>() {
            @Override
            public void onResponse(Call<List<ChannelGuide>> call, Response<List<ChannelGuide>> response) {
                // An empty list is non-null and is delivered as success, so callers must handle an
                // empty guide themselves; only a null body becomes "no data".
                if (response.body() != null) {
                    guideLiveData.setValue(Resource.success(response.body()));

                } else {
                    guideLiveData.setValue(Resource.error("no data", null));

                }
            }

            @Override
            public void onFailure(Call<List<ChannelGuide>> call, Throwable t) {
                // Transport failures here report "Error happened" rather than the "Connection
                // Error" used by the other methods.
                guideLiveData.setValue(Resource.error("Error happened", null));
            }
        });
        return guideLiveData;
    }


    public LiveData<ResponseBody> getDownloadRecordLiveData(String url) {
        // Not wrapped in Resource and given no loading value, so observers see nothing until the
        // response arrives; the raw body is then published as is, and it is null for HTTP error
        // responses.
        MutableLiveData<ResponseBody> recordLiveData = new MutableLiveData<>();
        retrofitService.downloadRecord(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                recordLiveData.setValue(response.body());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
        return recordLiveData;
    }

    public void AddChannelToFavorites(ChannelModel channel) {
        // The flag is set on the caller's object at once, so the UI sees the change before the
        // database write, which runs on a new thread so the caller does not wait for it.
        channel.setFavorite(1);
        new Thread() {
            @Override
            public void run() {
                super.run();
                db.getDao().updateChannel(channel);
            }
        }.start();


    }

    public void RemoveChannelFromFavorites(ChannelModel channel) {
        // Same pattern as AddChannelToFavorites with the flag set to 0; the whole channel row is
        // written back through updateChannel.
        channel.setFavorite(0);
        new Thread() {
            @Override
            public void run() {
                super.run();
                db.getDao().updateChannel(channel);
            }
        }.start();

    }

    public ChannelModel getChannelById(int id) {
        // Runs the query directly on the calling thread and blocks until the dao returns, unlike
        // the favorite writes.
        return db.getDao().getChannelById(id);
    }

    public void clearDB() {
        // Clears the live tables and the movie tables in this order on one background thread;
        // clearDB returns before they finish, so a read issued right after it may still see old
        // rows.
        new Thread() {
            @Override
            public void run() {
                super.run();
                db.getDao().clearCategories();
                db.getDao().clearChannels();
                db.getDao().clearMovies();
                db.getDao().clearMoviesCategories();


            }
        }.start();
    }

    public List<ChannelModel> getAllChannelsForChannelNumberSearch() {
        // Synchronous on the calling thread, like getChannelById.
        return db.getDao().getAllChannelsForChannelNumberSearch();
    }
}
