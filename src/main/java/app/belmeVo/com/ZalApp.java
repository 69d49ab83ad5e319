package app.belmeVo.com;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.room.Room;

import app.belmeVo.com.data.LiveZalRepository;
import app.belmeVo.com.data.MoviesRepository;
import app.belmeVo.com.data.SeriesRepository;
import app.belmeVo.com.data.db.ZalDB;
import app.belmeVo.com.data.remote.ZalRetrofitService;
import app.belmeVo.com.data.sharedPreference.PreferencesHelper;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Creates the preferences, the database and the panel's service once, and hands them to the
 * repositories.
 */
public class ZalApp extends Application {
    private static PreferencesHelper preferencesHelper;
    private static ZalDB db;
    private static ZalRetrofitService retrofitService;

    @Override
    public void onCreate() {
        super.onCreate();
        preferencesHelper = new PreferencesHelper(this);
        // The view models hand the screens plain lists and rows straight from the DAO.
        db = Room.databaseBuilder(this, ZalDB.class, "zal_db").allowMainThreadQueries().build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Every call names its whole address; the repositories call setValue, so answers are
        // delivered on the main thread.
        retrofitService = new Retrofit.Builder()
                .baseUrl("http://login.example:2082/")
                .addConverterFactory(MoshiConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ZalRetrofitService.class);
        LiveZalRepository.init(retrofitService, preferencesHelper, db);
        MoviesRepository.init(retrofitService, preferencesHelper, db);
        SeriesRepository.init(retrofitService, preferencesHelper, db);
    }

    public static PreferencesHelper getPreferencesHelper() {
        return preferencesHelper;
    }

    public static ZalDB getDb() {
        return db;
    }

    public static ZalRetrofitService getRetrofitService() {
        return retrofitService;
    }

    /**
     * 0 a phone or tablet, 1 a device in TV mode, 2 another device built for TV (leanback).
     */
    public static int getDeviceType(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        if (uiMode == Configuration.UI_MODE_TYPE_TELEVISION)
            return 1;
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK))
            return 2;
        return 0;
    }
}
