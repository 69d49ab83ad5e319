/*
 * Exposes movie data to the UI: favorites changes go through the movies repository, while lists,
 * single movies and categories are read straight from the local database DAO. VOD details are
 * fetched on demand. Setting a VOD id on the trigger makes switchMap call the repository with the
 * stored credentials, the action get_vod_info and that id. Observers of getVodInfoLiveData then
 * receive the result.
 */
package app.belmeVo.com.ui;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.belmeVo.com.ZalApp;
import app.belmeVo.com.data.MoviesRepository;
import app.belmeVo.com.data.db.ZalDB;
import app.belmeVo.com.data.model.Resource;
import app.belmeVo.com.data.model.movies.MoviesModel;
import app.belmeVo.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.belmeVo.com.data.model.vodInfo.VodInfo;
import app.belmeVo.com.data.sharedPreference.PreferencesHelper;

import java.util.List;

public class MoviesViewModel extends ViewModel {

    /**
     * Starts as a path only; the constructor prefixes the saved server URL, so it becomes a full
     * endpoint only when credentials were found.
     */
    private String BASE_URL="/player_api.php";
    private  MutableLiveData<String> VodInfoTrigger=new MutableLiveData<>();
    private LiveData<Resource<VodInfo>> VodInfoLiveData;
    private  PreferencesHelper helper;
    private String userName ;
    private  String password;
    private ZalDB db;
    private MoviesRepository repository;

    public MoviesViewModel() {
        // The mapping runs only after a value reaches the trigger, which is after the constructor
        // has assigned repository; each new id moves observers to a fresh repository LiveData.
        VodInfoLiveData=Transformations.switchMap(VodInfoTrigger, new Function<String, LiveData<Resource<VodInfo>>>() {
            @Override
            public LiveData<Resource<VodInfo>> apply(String input) {
                return repository.getVodInfoLiveData(BASE_URL,userName,password,"get_vod_info",input);
            }
        });
        helper = ZalApp.getPreferencesHelper();
        db = ZalApp.getDb();
        repository = MoviesRepository.getInstance();
        // Without a saved user name or password the credential fields stay null and BASE_URL stays
        // relative, and later VOD requests still use these values.
        if(helper.getUserName()==null||helper.getPassword()==null)
            return;
        userName=helper.getUserName();
        password=helper.getPassword();
        BASE_URL=helper.getUrl()+BASE_URL;
    }

    public void AddMovieToFavorites(MoviesModel movie){
        repository.AddMovieToFavorites(movie);
    }

    public void RemoveMovieFromFavorites(MoviesModel movie){
        repository.RemoveMovieFromFavorites(movie);
    }


    public List<MoviesModel> getAllMovies(){
        return db.getDao().getAllMovies();
    }

    public List<MoviesModel> getListMoviesByCategoryId(String catId){
        switch (catId){
            // The favorites id selects the favorite list instead of a category query; every other
            // id is treated as a category id.
            case ChooseViewModel.FAVORITE_ID:
                return db.getDao().getFavoriteMovies();

                default:
                    return db.getDao().getListMoviesByCategoryId(catId);

        }


    }



    public MoviesModel getMovieById(int id){
        return db.getDao().getMovieById(id);
    }

    public LiveData<List<MoviesCategoriesModel>> getMoviesCategoryLiveData(){
        return db.getDao().getAllMoviesCategories();
    }

    public LiveData<Resource<VodInfo>> getVodInfoLiveData() {
        return VodInfoLiveData;
    }

    public void setVodInfoTrigger(String vodId) {
        VodInfoTrigger.setValue(vodId);
    }


}
