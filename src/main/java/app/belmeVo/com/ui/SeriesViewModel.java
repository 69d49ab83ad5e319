/*
 * Provides series data to the UI through four trigger-driven LiveData chains plus direct DAO
 * reads. Setting a season, a series id, an EpisodesBody or any recorded trigger value makes
 * switchMap run the matching load. Episodes by season come from the local database; series info
 * and episodes come from the repository; the recorded list comes from a fixed endpoint.
 * Credentials and the server URL are read once in the constructor and reused by later requests.
 * Favorites go through the repository, while lists and single series are read from the DAO.
 */
package app.belmeVo.com.ui;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.belmeVo.com.ZalApp;
import app.belmeVo.com.data.SeriesRepository;
import app.belmeVo.com.data.db.ZalDB;
import app.belmeVo.com.data.model.Resource;
import app.belmeVo.com.data.model.recordedChannel.RecordedChannel;
import app.belmeVo.com.data.model.series.Episodes.EpisodeModel;
import app.belmeVo.com.data.model.series.Episodes.EpisodesBody;
import app.belmeVo.com.data.model.series.SeriesModel;
import app.belmeVo.com.data.model.seriesCategory.SeriesCategoriesModel;
import app.belmeVo.com.data.model.seriesInfo.SeriesInfo;
import app.belmeVo.com.data.sharedPreference.PreferencesHelper;

import java.util.List;

public class SeriesViewModel extends ViewModel {


    private Integer season = 1;
    private  String userName ;
    private  String password;
    private String BASE_URL ="/player_api.php";
    private ZalDB db;
    private PreferencesHelper helper;
    private SeriesRepository repository;
    // episodes by season
    private LiveData<List<EpisodeModel>> EpisodeLiveData;
    /**
     * Season number feeding EpisodeLiveData; null is allowed and selects the getEpisodesBySeason1
     * query.
     */
    private MutableLiveData<Integer> seasonNum = new MutableLiveData<>();

    private MutableLiveData<EpisodesBody> episodesTrigger = new MutableLiveData<>();
    private LiveData<Resource<List<EpisodeModel>>> episodesLiveData;

    // series info
    private MutableLiveData<String> SeriesInfoTrigger=new MutableLiveData<>();
    private LiveData<Resource<SeriesInfo>> SeriesInfoLiveData;

    private MutableLiveData<String> recordedTrigger = new MutableLiveData<>();
    private LiveData<Resource<List<RecordedChannel>>> recordedLiveData;




    public SeriesViewModel() {
         // The EpisodesBody carries its own URL and credentials, so this chain does not use
         // BASE_URL; those values are fixed when getSeriesEpisodes builds the body.
         episodesLiveData=Transformations.switchMap(episodesTrigger, new Function<EpisodesBody, LiveData<Resource<List<EpisodeModel>>>>() {
             @Override
             public LiveData<Resource<List<EpisodeModel>>> apply(EpisodesBody input) {
                 return repository.getEpisodesLiveData(input.getUrl(),input.getUserName(),input.getPassword(),input.getCatId(),input.getSerId());
             }
         });
        EpisodeLiveData=Transformations.switchMap(seasonNum, new Function<Integer, LiveData<List<EpisodeModel>>>() {
            @Override
            public LiveData<List<EpisodeModel>> apply(Integer input) {
                return getEpisodesBySeason(input);
            }
        });
        SeriesInfoLiveData=Transformations.switchMap(SeriesInfoTrigger, new Function<String, LiveData<Resource<SeriesInfo>>>() {
            @Override
            public LiveData<Resource<SeriesInfo>> apply(String input) {
                // Sends BASE_URL, the stored credentials, the get_series_info action and the
                // series id, the same request shape the movies model uses for VOD info.
                return repository.getSeriesInfoLiveData(BASE_URL,userName,password,"get_series_info",input);
            }
        });
        recordedLiveData=Transformations.switchMap(recordedTrigger, new Function<String, LiveData<Resource<List<RecordedChannel>>>>() {
            @Override
            public LiveData<Resource<List<RecordedChannel>>> apply(String input) {
                // The input is ignored, so any value set on recordedTrigger reloads the same
                // recorded list from the same endpoint.
                return repository.getRecordedLiveData("http://media.example/api/recordedshift.php?");
            }
        });
        helper = ZalApp.getPreferencesHelper();
        db = ZalApp.getDb();
        repository = SeriesRepository.getInstance();
         userName= helper.getUserName();
         password = helper.getPassword();
         // BASE_URL becomes the saved server URL followed by the player path, with no check here
         // that credentials were saved.
         BASE_URL=helper.getUrl()+BASE_URL;
    }

    private LiveData<List<EpisodeModel>> getEpisodesBySeason(Integer season) {
        // A null season reads from getEpisodesBySeason1; any other number queries that season, so
        // posting 2 switches observers to the season 2 query.
        if (season == null)
            return db.getDao().getEpisodesBySeason1();
        else
            return db.getDao().getEpisodesBySeason(season);

    }

    public void AddSeriesToFavorites(SeriesModel series){
        repository.AddSeriesToFavorites(series);
    }

    public void RemoveSeriesFromFavorites(SeriesModel series){
        repository.RemoveSeriesFromFavorites(series);
    }

    public List<SeriesModel> getAllSeries(){
        return db.getDao().getAllSeries();
    }

    /**
     * Returns nothing: it posts the season so that EpisodeLiveData switches to that season's
     * query. LiveData setValue must run on the main thread.
     */
    public void getEpisodeBySeason(Integer season) {
        seasonNum.setValue(season);
    }

    public LiveData<List<EpisodeModel>> getEpisodeLiveData() {
        return EpisodeLiveData;
    }

    public LiveData<Resource<List<EpisodeModel>>> getEpisodesLiveData() {
        return episodesLiveData;
    }

    public List<SeriesModel> getListSeriesByCategoryId(String id){
        switch (id){
            // The favorites id returns favorite series; any other id is used as a category id.
            case ChooseViewModel.FAVORITE_ID:
                return db.getDao().getFavoriteSeries();
                default: return db.getDao().getListSeriesByCategoryId(id);
        }
    }


    public void getRecordedChannels() {
        // Any value fires the reload because the mapping ignores it; like every setValue call,
        // this must run on the main thread.
        recordedTrigger.setValue("df");
    }


    public LiveData<Resource<List<RecordedChannel>>> getRecordedLiveData() {
        return recordedLiveData;
    }

    public SeriesModel getSeriesById(int id){
        return db.getDao().getSeriesById(id);
    }

    public LiveData<List<SeriesCategoriesModel>> getSeriesCategoryLiveData(){
        return db.getDao().getAllSeriesCategories();
    }

    public void getSeriesEpisodes(String catId,String seriesId) {
        // Builds the request body with a fixed episodes endpoint and the credentials read at
        // construction, then triggers episodesLiveData.
        episodesTrigger.setValue(new EpisodesBody("http://media.example/api/apiseries.php",userName,password,catId,seriesId));
    }

    public LiveData<Resource<SeriesInfo>> getSeriesInfoLiveData() {
        return SeriesInfoLiveData;
    }
    public void setSeriesInfoTrigger(String seriesId) {
        SeriesInfoTrigger.setValue(seriesId);
    }


}
