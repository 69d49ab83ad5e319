/*
 * Runs the catalogue sync against the panel and checks what it writes to the database and view
 * models. Opening Choose fills channels, movies and series, and the live and movie category lists
 * gain their extra leading rows. Favourites and a lock set through the view models must survive a
 * second sync, while rows the panel does not list are dropped. The sync runs asynchronously, so
 * each check polls fresh DAO queries until the counts match.
 */
package app.belmeVo.com.ui;

import static app.belmeVo.com.Panel.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import app.belmeVo.com.Panel;
import app.belmeVo.com.ZalApp;
import app.belmeVo.com.data.db.ZalDao;
import app.belmeVo.com.data.model.liveCategories.LiveCategoryModel;
import app.belmeVo.com.data.model.liveChannels.ChannelModel;
import app.belmeVo.com.data.model.movies.MoviesModel;
import app.belmeVo.com.data.model.moviesCategories.MoviesCategoriesModel;

import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Calls the supplier afresh on every check, so a polled condition re-runs the DAO query
     * instead of reusing an old list.
     */
    private static int size(Supplier<? extends List<?>> list) {
        return list.get().size();
    }

    @Test
    public void menuFillsTheCatalogueAndKeepsFavouritesAndLocksOnResync() throws Exception {
        // The panel and a stored user are in place before Choose is built, and the sync waited on
        // below follows building Choose.
        Panel.start();
        Panel.storeUser();
        ZalDao dao = ZalApp.getDb().getDao();
        Choose choose = Robolectric.buildActivity(Choose.class).setup().get();
        // Expected counts from the panel catalogue: 4 channels, 3 movies and 2 series, with no
        // category locked yet.
        waitFor(() -> size(dao::getAllChannelsForChannelNumberSearch) == 4 && size(dao::getAllMovies) == 3
                && size(dao::getAllSeries) == 2 && size(dao::getLockedList) == 0);
        LiveViewModel live = new LiveViewModel();
        MoviesViewModel movies = new MoviesViewModel();
        LiveData<List<LiveCategoryModel>> liveCategories = live.getCategoryLiveData();
        // A query-backed LiveData only computes while it has an active observer, so this empty
        // observer keeps getValue filled.
        liveCategories.observeForever(list -> { });
        // Five categories: Favorite and All Channels come before the panel's own categories.
        waitFor(() -> liveCategories.getValue() != null && liveCategories.getValue().size() == 5);
        List<LiveCategoryModel> categories = liveCategories.getValue();
        assertEquals("Favorite", categories.get(0).getCategoryName());
        assertEquals("All Channels", categories.get(1).getCategoryName());
        assertEquals("News", categories.get(2).getCategoryName());
        // Category "1" holds two channels, and this call returns a plain list, so it can be read
        // directly.
        assertEquals(2, size(() -> live.getListChannelsByCategoryId("1")));
        LiveData<List<MoviesCategoriesModel>> movieCategories = movies.getMoviesCategoryLiveData();
        movieCategories.observeForever(list -> { });
        waitFor(() -> movieCategories.getValue() != null && movieCategories.getValue().size() == 3);
        // The first movie category is the Favorite row, with id "-1".
        assertEquals("-1", movieCategories.getValue().get(0).getCategoryId());

        ChannelModel channel = dao.getChannelById(201);
        live.AddChannelToFavorites(channel);
        MoviesModel movie = movies.getMovieById(1002);
        movies.AddMovieToFavorites(movie);
        // Index 3 is Sports, which becomes the locked category and is checked by name at the end.
        LiveCategoryModel sports = categories.get(3);
        ViewModelProviders.of(choose).get(ChooseViewModel.class).AddCategoryFromLocked(sports);
        // The favourite and lock writes are asynchronous, so one of each must land before the
        // re-sync.
        waitFor(() -> size(dao::getFavoriteList) == 1 && size(dao::getLockedList) == 1 && size(dao::getFavoriteMovies) == 1);

        // rows the panel no longer lists, favourite and locked: a re-sync drops them and keeps the others
        ChannelModel gone = new ChannelModel();
        gone.setStreamId(999);
        gone.setFavorite(1);
        LiveCategoryModel goneCategory = new LiveCategoryModel("99", "Gone", 0);
        goneCategory.setIsLocked(1);
        dao.insertChannel(gone);
        dao.insertCategory(goneCategory);
        // Constructing the view model alone, with no activity, is what runs the sync again here.
        new ChooseViewModel();
        // A channel count back at 4 shows stream 999 was removed, and counts of 1 show the earlier
        // favourite, lock and movie were kept while the Gone rows were not.
        waitFor(() -> size(dao::getAllChannelsForChannelNumberSearch) == 4 && size(dao::getFavoriteList) == 1
                && size(dao::getLockedList) == 1 && size(dao::getFavoriteMovies) == 1);
        assertEquals("Sport One", dao.getFavoriteList().get(0).getName());
        assertEquals("Sports", dao.getLockedList().get(0).getCategoryName());
        assertEquals("Harbour Lights", dao.getFavoriteMovies().get(0).getName());
    }
}
