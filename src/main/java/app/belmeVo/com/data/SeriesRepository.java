/*
 * Handles series favorites, a series' episode list, recorded channels and series details. Both
 * episode sources write the same local episode store: getEpisodesLiveData saves the list it
 * receives, and getSeriesInfoLiveData uses reflection to flatten the per-season getters of the
 * info response into episode rows and saves those. Each save clears the stored episodes before
 * inserting, on its own thread, so whichever save finishes last decides the stored set. init must
 * run before getInstance.
 */
package app.belmeVo.com.data;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.belmeVo.com.data.db.ZalDB;
import app.belmeVo.com.data.model.Resource;
import app.belmeVo.com.data.model.recordedChannel.RecordedChannel;
import app.belmeVo.com.data.model.series.Episodes.EpisodeModel;
import app.belmeVo.com.data.model.series.SeriesModel;
import app.belmeVo.com.data.model.seriesInfo.Episodes;
import app.belmeVo.com.data.model.seriesInfo.SeasonEpisodes;
import app.belmeVo.com.data.model.seriesInfo.SeriesInfo;
import app.belmeVo.com.data.remote.ZalRetrofitService;
import app.belmeVo.com.data.sharedPreference.PreferencesHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeriesRepository {
    private ZalRetrofitService retrofitService;
    private PreferencesHelper sharedPreference;
    private ZalDB db;
    private static SeriesRepository INSTANCE;

    private SeriesRepository(ZalRetrofitService retrofitService, PreferencesHelper preferenceManager, ZalDB db) {
        this.retrofitService = retrofitService;
        this.sharedPreference = preferenceManager;
        this.db = db;
    }

    /**
     * Throws until init has run, rather than returning null.
     */
    public static SeriesRepository getInstance() {
        if (INSTANCE == null)
            throw new RuntimeException("Must call init first.");
        return INSTANCE;
    }


    public static void init(ZalRetrofitService retrofitService, PreferencesHelper sharedPreferenceManager, ZalDB db) {
        INSTANCE = new SeriesRepository(retrofitService, sharedPreferenceManager, db);
    }


    // Random number in the range 5..1000 sent along with the episodes request.
    private int getNumber() {
        // nextInt(996) gives 0..995, and adding 5 gives 5..1000; each call creates a new Random.
        Random r = new Random();
        int low = 5;
        int high = 1001;
        return r.nextInt(high - low) + low;
    }

    public void AddSeriesToFavorites(SeriesModel series) {
        // The flag is set on the caller's object now; updateSeries runs later on a new thread, so
        // the method returns before the write.
        series.setFavorite(1);

        new Thread() {
            @Override
            public void run() {
                super.run();
                db.getDao().updateSeries(series);
            }
        }.start();

    }

    public void RemoveSeriesFromFavorites(SeriesModel series) {
        // Same as AddSeriesToFavorites, with the flag reset to 0.
        series.setFavorite(0);
        new Thread() {
            @Override
            public void run() {
                super.run();
                db.getDao().updateSeries(series);
            }
        }.start();
    }

    public LiveData<Resource<List<EpisodeModel>>> getEpisodesLiveData(String url, String username, String password, String categoryId, String seriesId) {
        MutableLiveData<Resource<List<EpisodeModel>>> episodesLiveData = new MutableLiveData<>();
        episodesLiveData.setValue(Resource.loading(null));
        // The getNumber value goes with each episodes request, so repeated calls differ in that
        // argument.
        retrofitService.episodes(url, username, password, categoryId, seriesId, getNumber()).enqueue(new Callback<List<EpisodeModel>>() {
            @Override
            public void onResponse(Call<List<EpisodeModel>> call, Response<List<EpisodeModel>> response) {
                List<EpisodeModel> list = response.body();
                if (list != null) {
                    // The store write starts before success is emitted and is not awaited, so
                    // observers may act on the list while the database still holds the previous
                    // episodes; an empty list clears the store and inserts nothing.
                    new Thread() {
                        @Override
                        public void run() {
                            db.getDao().clearEpisodes();
                            db.getDao().insertEpisodes(list.toArray(new EpisodeModel[0]));

                        }
                    }.start();
                    episodesLiveData.setValue(Resource.success(list));
                }
            }

            @Override
            public void onFailure(Call<List<EpisodeModel>> call, Throwable t) {
                episodesLiveData.setValue(Resource.error( "Can't get Episodes", null));
            }
        });
        return episodesLiveData;
    }

    public LiveData<Resource<List<RecordedChannel>>> getRecordedLiveData(String url) {
        MutableLiveData<Resource<List<RecordedChannel>>> recordedLiveData = new MutableLiveData<>();
        recordedLiveData.setValue(Resource.loading(null));
        // Credentials are read from the saved preferences at call time rather than passed in, so
        // they must be stored before this is called.
        retrofitService.recorded(url, sharedPreference.getUserName(), sharedPreference.getPassword()).enqueue(new Callback<List<RecordedChannel>>() {
            @Override
            public void onResponse(Call<List<RecordedChannel>> call, Response<List<RecordedChannel>> response) {
                List<RecordedChannel> list = response.body();
                // Only a non-null list is published; a null body sets no further value.
                if (list != null) {
                    recordedLiveData.setValue(Resource.success(list));
                }
            }

            @Override
            public void onFailure(Call<List<RecordedChannel>> call, Throwable t) {
                recordedLiveData.setValue(Resource.error("Can't get Recorded", null));
            }
        });
        return recordedLiveData;
    }

    public LiveData<Resource<SeriesInfo>> getSeriesInfoLiveData(String url, String username, String password, String action, String seriesId) {
        MutableLiveData<Resource<SeriesInfo>> loginLiveData = new MutableLiveData<>();
        loginLiveData.setValue(Resource.loading(null));
        retrofitService.getSeriesInfo(url, username, password, action, seriesId).enqueue(new Callback<SeriesInfo>() {
            @Override
            public void onResponse(Call<SeriesInfo> call, Response<SeriesInfo> response) {
                SeriesInfo seriesInfo = response.body();
                if (seriesInfo != null) {
                    if (seriesInfo.getInfo() != null) {
                        // seriesId must parse as an int, or Integer.valueOf throws inside the
                        // callback. The episode rewrite is started before success is emitted but
                        // finishes on its own thread.
                        storeSeasonEpisodes(seriesInfo, Integer.valueOf(seriesId));
                        loginLiveData.setValue(Resource.success(seriesInfo));
                    } else {
                        loginLiveData.setValue(Resource.error("No Info", null));
                    }
                } else loginLiveData.setValue(Resource.error("No Info", null));
            }

            @Override
            public void onFailure(Call<SeriesInfo> call, Throwable t) {
                loginLiveData.setValue(Resource.error("Connection Error", null));
                Log.e("Aj", String.valueOf(t.getMessage()));
            }
        });
        return loginLiveData;
    }

    // Collects the episodes of seasons 1..30 (get_1 .. get_30) and replaces the stored episodes with them.
    private void storeSeasonEpisodes(SeriesInfo seriesInfo, int seriesId) {
        // With no episodes object, nothing is collected and the stored rows are left untouched.
        if (seriesInfo.getEpisodes() != null) {
            List<EpisodeModel> list = new ArrayList<>();
            // Seasons are tried by getter name from get_1 to get_30; a season whose getter is
            // missing or fails is skipped, and seasons above 30 are never read.
            for (int i = 1; i <= 30; i++) {
                String method = "get_" + i;
                try {
                    List<SeasonEpisodes> l = callMethod(seriesInfo.getEpisodes(), method);
                    if (l != null) {
                        for (SeasonEpisodes episodes : l) {
                            // Worked example: in season 2, an episode with id "101" and episode
                            // number 3 becomes EpisodeModel(101, seriesId, "episode 3", null, its
                            // title, its extension, null, 3, 2); a non-numeric id throws
                            // NumberFormatException, which ends that season's loop while rows
                            // already added stay in the list.
                            list.add(new EpisodeModel(Integer.valueOf(episodes.getId()),
                                    seriesId,
                                    "episode " + episodes.getEpisodeNum(),
                                    null,
                                    episodes.getTitle(),
                                    episodes.getContainerExtension(),
                                    null,
                                    episodes.getEpisodeNum(),
                                    i));
                        }

                    }


                } catch (Exception e) {
                    // Catching here keeps one bad season from stopping the seasons after it.
                    e.printStackTrace();

                }
            }
            // The list is complete before the thread starts and the thread only reads it, so all
            // collected seasons are written in one clear-then-insert pass.
            new Thread() {
                @Override
                public void run() {
                    db.getDao().clearEpisodes();
                    Log.e("kestrel2", String.valueOf(list.size()));
                    db.getDao().insertEpisodes(list.toArray(new EpisodeModel[0]));
                }
            }.start();

        }
    }

    private List<SeasonEpisodes> callMethod(Episodes base, String methodName) throws Exception {
        // Passing null as the parameter types asks for a no-argument method, and getDeclaredMethod
        // finds only methods declared on Episodes itself, not inherited ones; an unknown name
        // throws NoSuchMethodException to the caller.
        Method getter = Episodes.class.getDeclaredMethod(methodName, null);
        Object o = getter.invoke(base, null);
        // A null getter result makes toString throw here; the caller catches it, so that season is
        // skipped.
        Log.e(methodName, o.toString());
        // The cast is unchecked: element types are only checked when the caller iterates, and any
        // non-list result returns null.
        if (o instanceof List) return (List<SeasonEpisodes>) o;
        return null;
    }

}
