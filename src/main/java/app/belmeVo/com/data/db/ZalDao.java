/*
 * Declares every read and write the app makes on its cached catalogue, grouped by table. Writes
 * are of three kinds: insert with REPLACE, update by primary key, and delete-all. Reads come back
 * either as LiveData, which Room re-runs and re-emits after each write to the table it reads, or
 * as plain values computed at once on the calling thread. The rowid-ordered category reads follow
 * insertion order, so what they show depends on the clears and inserts done before them.
 */
package app.belmeVo.com.data.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.belmeVo.com.data.model.liveCategories.LiveCategoryModel;
import app.belmeVo.com.data.model.liveChannels.ChannelModel;
import app.belmeVo.com.data.model.movies.MoviesModel;
import app.belmeVo.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.belmeVo.com.data.model.series.Episodes.EpisodeModel;
import app.belmeVo.com.data.model.series.SeriesModel;
import app.belmeVo.com.data.model.seriesCategory.SeriesCategoriesModel;

import java.util.List;

/**
 * Categories are listed in the order they were stored (rowid), so Favorite and All Channels come
 * first; channels, movies and series by their number.
 */
@Dao
public interface ZalDao {

    // live categories
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCategory(LiveCategoryModel... categories);

    /**
     * Rows are matched by primary key; an object whose key is not stored changes nothing. The
     * insert above uses REPLACE: a stored row with the same key is deleted and the new object
     * written in its place, every column taken from the new object. In this string-keyed table the
     * new row also gets a fresh rowid, so it moves to the end of the rowid order.
     */
    @Update
    void updateCategory(LiveCategoryModel... categories);

    /**
     * LiveData query: Room runs it off the main thread and emits again after every change to the
     * categories table.
     */
    @Query("SELECT * FROM categories ORDER BY rowid")
    LiveData<List<LiveCategoryModel>> getCategories();

    @Query("SELECT * FROM categories ORDER BY rowid")
    LiveData<List<LiveCategoryModel>> getAllCategories();

    /**
     * Plain list, run on the calling thread; only isLocked equal to 1 matches, so any other value
     * counts as unlocked.
     */
    @Query("SELECT * FROM categories WHERE isLocked = 1")
    List<LiveCategoryModel> getLockedList();

    /**
     * With the table empty, SQLite numbers the next inserted rows from rowid 1 again, so the first
     * categories inserted afterwards list first.
     */
    @Query("DELETE FROM categories")
    void clearCategories();

    // live channels
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannel(ChannelModel... channels);

    @Update
    void updateChannel(ChannelModel... channels);

    /**
     * Channels sharing a num come back in no set order.
     */
    @Query("SELECT * FROM channels ORDER BY num")
    LiveData<List<ChannelModel>> getAllChannels();

    @Query("SELECT * FROM channels WHERE favorite = 1 ORDER BY num")
    LiveData<List<ChannelModel>> getFavoriteChannels();

    /**
     * categoryId is compared as text, so the argument must match the stored string exactly; "5"
     * and "05" differ.
     */
    @Query("SELECT * FROM channels WHERE categoryId = :categoryId ORDER BY num")
    LiveData<List<ChannelModel>> getChannelsByCategoryId(String categoryId);

    /**
     * Same rows as getAllChannels, but computed at once on the calling thread, which ZalApp
     * permits on the main thread.
     */
    @Query("SELECT * FROM channels ORDER BY num")
    List<ChannelModel> getAllChannelsForChannelNumberSearch();

    @Query("SELECT * FROM channels WHERE favorite = 1 ORDER BY num")
    List<ChannelModel> getFavoriteList();

    /**
     * No ORDER BY, so the order is whatever SQLite returns.
     */
    @Query("SELECT * FROM channels WHERE favorite = 1")
    List<ChannelModel> getFavoriteListForSync();

    @Query("SELECT * FROM channels WHERE categoryId = :categoryId ORDER BY num")
    List<ChannelModel> getListChannelsByCategoryId(String categoryId);

    /**
     * LIMIT 1 picks a single row when several channels share a number; returns null when none has
     * it.
     */
    @Query("SELECT * FROM channels WHERE num = :number LIMIT 1")
    ChannelModel getChannelsForChannelNumberSearch(int number);

    /**
     * streamId is the primary key, so at most one row matches; returns null when none does.
     */
    @Query("SELECT * FROM channels WHERE streamId = :id")
    ChannelModel getChannelById(int id);

    @Query("DELETE FROM channels")
    void clearChannels();

    // movies
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMoviesCategory(MoviesCategoriesModel... categories);

    /**
     * Same rowid rule as the live categories: a category replaced by a later insert moves to the
     * end.
     */
    @Query("SELECT * FROM movies_categories ORDER BY rowid")
    LiveData<List<MoviesCategoriesModel>> getAllMoviesCategories();

    @Query("DELETE FROM movies_categories")
    void clearMoviesCategories();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMovies(MoviesModel... movies);

    @Update
    void updateMovies(MoviesModel... movies);

    /**
     * Plain list on the calling thread, unlike the LiveData reads of the channels.
     */
    @Query("SELECT * FROM movies ORDER BY num")
    List<MoviesModel> getAllMovies();

    @Query("SELECT * FROM movies WHERE categoryId = :categoryId ORDER BY num")
    List<MoviesModel> getListMoviesByCategoryId(String categoryId);

    @Query("SELECT * FROM movies WHERE favorite = 1 ORDER BY num")
    List<MoviesModel> getFavoriteMovies();

    /**
     * streamId is the primary key; returns null when no movie has it.
     */
    @Query("SELECT * FROM movies WHERE streamId = :id")
    MoviesModel getMovieById(int id);

    @Query("DELETE FROM movies")
    void clearMovies();

    // series
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSeriesCategory(SeriesCategoriesModel... categories);

    @Query("SELECT * FROM series_categories ORDER BY rowid")
    LiveData<List<SeriesCategoriesModel>> getAllSeriesCategories();

    @Query("DELETE FROM series_categories")
    void clearSeriesCategories();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSeries(SeriesModel... series);

    @Update
    void updateSeries(SeriesModel... series);

    @Query("SELECT * FROM series ORDER BY num")
    List<SeriesModel> getAllSeries();

    @Query("SELECT * FROM series WHERE categoryId = :categoryId ORDER BY num")
    List<SeriesModel> getListSeriesByCategoryId(String categoryId);

    @Query("SELECT * FROM series WHERE favorite = 1 ORDER BY num")
    List<SeriesModel> getFavoriteSeries();

    /**
     * Looks up by the primary key seriesId, not by num; null when absent.
     */
    @Query("SELECT * FROM series WHERE seriesId = :id")
    SeriesModel getSeriesById(int id);

    @Query("DELETE FROM series")
    void clearSeries();

    // episodes
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEpisodes(EpisodeModel... episodes);

    @Query("SELECT * FROM episodes WHERE season = 1 ORDER BY episodeNum")
    LiveData<List<EpisodeModel>> getEpisodesBySeason1();

    /**
     * Filters by season only, not by series, so it returns matching episodes of every series
     * stored. episodeNum may be NULL, and SQLite sorts NULLs first in ascending order, so such
     * episodes lead the list.
     */
    @Query("SELECT * FROM episodes WHERE season = :season ORDER BY episodeNum")
    LiveData<List<EpisodeModel>> getEpisodesBySeason(int season);

    /**
     * The season queries return a single series' episodes only when this runs before that series'
     * episodes are inserted.
     */
    @Query("DELETE FROM episodes")
    void clearEpisodes();
}
