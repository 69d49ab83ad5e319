/*
 * Gives the UI live channel data and account actions through LiveData. Each action method only
 * sets the value of a MutableLiveData trigger, and Transformations.switchMap turns that value into
 * a new repository or DAO LiveData. Observers of the exposed fields therefore see the result of
 * the latest trigger, and the previous source is dropped. Channel lists and categories come from
 * the local database. MAC generation, both logins, recording, downloads, EPG info and the TV guide
 * go through LiveZalRepository. Credentials are read from preferences once, in the constructor.
 */
package app.belmeVo.com.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.belmeVo.com.ZalApp;
import app.belmeVo.com.data.LiveZalRepository;
import app.belmeVo.com.data.db.ZalDB;
import app.belmeVo.com.data.model.Resource;
import app.belmeVo.com.data.model.guide.ChannelGuide;
import app.belmeVo.com.data.model.guide.Epg;
import app.belmeVo.com.data.model.liveCategories.LiveCategoryModel;
import app.belmeVo.com.data.model.liveChannels.ChannelModel;
import app.belmeVo.com.data.model.liveChannels.RecordResponse;
import app.belmeVo.com.data.model.login.LoginBody;
import app.belmeVo.com.data.model.login.LoginResponse;
import app.belmeVo.com.data.model.login.MacResponse;
import app.belmeVo.com.data.sharedPreference.PreferencesHelper;

import java.util.List;

import okhttp3.ResponseBody;

public class LiveViewModel extends  ViewModel{
    /**
     * BASE_URL is the endpoint used by the code-based login below.
     */
    private String BASE_URL = "http://activation.example/panel/activecode2.php";
    private String BASE_URL1 = "http://media.example/ott/player_api.php";
    private PreferencesHelper helper ;
    private ZalDB db ;
    private LiveZalRepository repository;
    private String userName;
    private String password;
    private MutableLiveData<String> macTrigger = new MutableLiveData<>();
    /**
     * switchMap calls the repository only after a trigger value is set and while the result is
     * observed. Each getMac call replaces the source created by the previous one.
     */
    private  LiveData<Resource<MacResponse>> macLiveData = Transformations.switchMap(macTrigger,
             deviceKey -> repository.generateMacLiveData("http://mac.example/genmac.php", deviceKey));

    private MutableLiveData<LoginBody> loginTrigger = new MutableLiveData<>();
    /**
     * BASE_URL and repository are read when the lambda runs, after the constructor, not when the
     * field is initialised.
     */
    private  LiveData<Resource<LoginResponse>> loginLiveData = Transformations.switchMap(loginTrigger,
            loginBody -> repository.getLoginLiveData(BASE_URL, loginBody.getCode(),loginBody.getUid(),
                    loginBody.getMacAddress(),loginBody.getApp()));

//loginUserTrigger
private MutableLiveData<LoginBody> loginUserTrigger = new MutableLiveData<>();
private  LiveData<Resource<LoginResponse>> loginUserLiveData = Transformations.switchMap(loginUserTrigger,
        loginBody -> repository.getLoginUserLiveData("http://login.example:2082/player_api.php?", loginBody.getUsername(),loginBody.getPassword()));

        private MutableLiveData<String> channelsTrigger = new MutableLiveData<>();
    /**
     * The category id set by getChannelsByCategoryId decides which DAO query backs the observed
     * list.
     */
    private LiveData<List<ChannelModel>> channelsLiveData = Transformations.switchMap(channelsTrigger,
             this::getChannelsLiveData);
 // Record
    private MutableLiveData<String> recordTrigger = new MutableLiveData<>();
    private  LiveData<Resource<RecordResponse>> recordLiveData = Transformations.switchMap(recordTrigger,
            url -> repository.getRecordLiveData(url));
//Download Record
    private MutableLiveData<String> downloadRecordTrigger = new MutableLiveData<>();
    private  LiveData<ResponseBody> downloadRecordLiveData = Transformations.switchMap(downloadRecordTrigger,
            url -> repository.getDownloadRecordLiveData(url));


// INFO ALL
    private MutableLiveData<String> infoTrigger = new MutableLiveData<>();
    /**
     * The lambda reads helper's URL, userName and password at trigger time. If the constructor
     * returned early, the user name and password sent are null.
     */
    private  LiveData<Resource<Epg>> infoLiveData = Transformations.switchMap(infoTrigger,
            streamID-> repository.getChannelInfoLiveData(helper.getUrl()+ "/player_api.php?", userName, password,"get_simple_data_table",streamID));
//INFO SHORT
    private MutableLiveData<String> infoShortTrigger = new MutableLiveData<>();
    /**
     * Same request as the full info, but with the get_short_epg action.
     */
    private  LiveData<Resource<Epg>> infoShortLiveData = Transformations.switchMap(infoShortTrigger,
            streamID-> repository.getChannelInfoLiveData(helper.getUrl() +"/player_api.php?", userName, password,"get_short_epg",streamID));

//GET TV guide
private MutableLiveData<String> guideTrigger = new MutableLiveData<>();
    /**
     * Sends the stream id with the stored credentials to a fixed guide endpoint rather than the
     * stored server URL.
     */
    private  LiveData<Resource<List<ChannelGuide>>> guideLiveData = Transformations.switchMap(guideTrigger,
            streamID-> repository.getTvGuide("http://media.example/ott/recordedshift.php", userName, password ,streamID));

    /**
     * Field initialisers, including the switchMap fields, run before this body. Their lambdas use
     * helper and repository only when triggered, by which time both are assigned here.
     */
    public LiveViewModel() {
        helper=ZalApp.getPreferencesHelper();
        repository = LiveZalRepository.getInstance();
        db = ZalApp.getDb();
        if (helper.getUserName()==null || helper.getPassword()==null  )
            return;
        userName=helper.getUserName();
        password=helper.getPassword();
    }


    /**
     * Picks the DAO query from the sentinel ids in ChooseViewModel, and any other string is
     * treated as a real category id. categoryId must not be null, because switching on a null
     * String throws NullPointerException.
     */
    private LiveData<List<ChannelModel>> getChannelsLiveData(String categoryId) {
        switch (categoryId) {
            case ChooseViewModel.ALL_CHANNELS_ID:
                return db.getDao().getAllChannels();
            case ChooseViewModel.FAVORITE_ID:
                return db.getDao().getFavoriteChannels();
            default:
                return db.getDao().getChannelsByCategoryId(categoryId);
        }
    }

    /**
     * Synchronous counterpart that returns plain lists; the query runs on the calling thread.
     */
    public List<ChannelModel> getListChannelsByCategoryId(String categoryId) {
        switch (categoryId) {
            case ChooseViewModel.ALL_CHANNELS_ID:
                return db.getDao().getAllChannelsForChannelNumberSearch();
            case ChooseViewModel.FAVORITE_ID:
                return db.getDao().getFavoriteList();
            default:
                return db.getDao().getListChannelsByCategoryId(categoryId);
        }
    }

    public void getMac(String deviceKey) {
        // setValue, used by every trigger method here, must be called on the main thread.
        macTrigger.setValue(deviceKey);
    }

    /**
     * The two overloads feed different triggers: a LoginBody goes to the code login, while a
     * username and password go to the user login.
     */
    public void login(LoginBody loginBody){loginTrigger.setValue(loginBody);}

    public void login(String username ,String password){
    loginUserTrigger.setValue(new LoginBody(username,password));}

    public void getChannelsByCategoryId(String categoryId){channelsTrigger.setValue(categoryId);}

    public  void record(String url){recordTrigger.setValue(url);}

    public  void startDownload(String url){downloadRecordTrigger.setValue(url);}

    public void getChannelInfo(String streamID){infoTrigger.setValue(streamID);}

    public  void getChannelShortInfo(String streamID){infoShortTrigger.setValue(streamID);}

    public  void getChannelsGuide(String streamID){guideTrigger.setValue(streamID);}

    public LiveData<Resource<RecordResponse>>getRecordLiveData(){return recordLiveData;}

    public LiveData<ResponseBody>getDownloadRecordLiveData(){return downloadRecordLiveData;}

    public LiveData<Resource<MacResponse>> getMacLiveData(){return macLiveData;}
    /**
     * getLoginMACLiveData and getLoginLiveData return the same object, so both observe the
     * code-based login.
     */
    public LiveData<Resource<LoginResponse>> getLoginMACLiveData(){return loginLiveData;}
    public LiveData<Resource<LoginResponse>> getLoginUserLiveData(){return loginUserLiveData;}
    public LiveData<Resource<LoginResponse>> getLoginLiveData(){return loginLiveData;}
    public LiveData<List<ChannelModel>> getChannelsLiveData() {return channelsLiveData; }
    public LiveData<Resource<Epg>> getChannelInfoLiveData()
    {return infoLiveData; }
 public LiveData<Resource<Epg>> getChannelShortInfoLiveData()
    {return infoShortLiveData; }
    /**
     * Uses getAllCategories, while ChooseViewModel exposes the DAO's getCategories.
     */
    public LiveData<List<LiveCategoryModel>> getCategoryLiveData() {
        return db.getDao().getAllCategories();
    }
    /**
     * Synchronous DAO lookup by channel number on the calling thread.
     */
    public ChannelModel getChannelsForChannelNumberSearch(int number) {
      return   db.getDao().getChannelsForChannelNumberSearch(number);
    }
    public LiveData<Resource<List<ChannelGuide>>> getChannelsGuideLiveData() {
        return guideLiveData;
    }
    /**
     * Favorite changes go through the repository rather than the DAO used elsewhere in this class.
     */
    public void AddChannelToFavorites(ChannelModel channelModel) {
         repository.AddChannelToFavorites(channelModel);
    }

    public void RemoveChannelFromFavorites(ChannelModel channelModel) {
        repository.RemoveChannelFromFavorites(channelModel);
    }

    /**
     * Delegates the wipe to the repository rather than ChooseViewModel.clearDatabase.
     */
    public void clear() {
        repository.clearDB();
    }

    public ChannelModel getChannelById(int channelId) {
       return repository.getChannelById(channelId);
    }

    public List<ChannelModel> getAllChannelsForChannelNumberSearch() {
       return repository.getAllChannelsForChannelNumberSearch();
    }
}
