/*
 * Declares the Room database holding the app's cached catalogue in seven tables, all read and
 * written through the single DAO that getDao returns.
 */
package app.belmeVo.com.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.belmeVo.com.data.model.liveCategories.LiveCategoryModel;
import app.belmeVo.com.data.model.liveChannels.ChannelModel;
import app.belmeVo.com.data.model.movies.MoviesModel;
import app.belmeVo.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.belmeVo.com.data.model.series.Episodes.EpisodeModel;
import app.belmeVo.com.data.model.series.SeriesModel;
import app.belmeVo.com.data.model.seriesCategory.SeriesCategoriesModel;

/**
 * Version 1 with no exported schema: changing any entity's columns needs a higher version and a
 * migration, or Room refuses to open the existing file.
 */
@Database(entities = {LiveCategoryModel.class, ChannelModel.class, MoviesCategoriesModel.class, MoviesModel.class,
        SeriesCategoriesModel.class, SeriesModel.class, EpisodeModel.class}, version = 1, exportSchema = false)
public abstract class ZalDB extends RoomDatabase {
    public abstract ZalDao getDao();
}
