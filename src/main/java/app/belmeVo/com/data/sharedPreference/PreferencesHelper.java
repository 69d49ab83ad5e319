/*
 * Reads and writes the app's saved settings and login values in one private SharedPreferences
 * file, each under a fixed key with a default returned when the key is unset. The file handle is a
 * static field assigned by the constructor, so every instance and the static methods share it; a
 * PreferencesHelper must be constructed with a Context before getPlayerType, setPlayerType or
 * getIntroOpened are called, or they throw a NullPointerException. Writes use apply(), which
 * updates the in-memory values at once and saves to disk in the background.
 */
package app.belmeVo.com.data.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

    /**
     * Replaced on each construction; since every instance opens the same file name, the new handle
     * sees the same stored values.
     */
    private static SharedPreferences mSharedPreferences;
    private static final String FILE_NAME = "zal_file";

    private static final String MAC = "mac";
    private static final String PASSWORD = "password";
    private static final String USERNAME = "userName";
    private static final String URL = "URL";
    private static final String ACTIVE = "active";
    private static final String EXPIRATION_DATE = "expiration_date";
    /**
     * These key strings are what is stored on the device; editing one, including its spelling,
     * makes earlier saved values unreachable and the getter falls back to its default.
     */
    private static final String PLAYER_TYPE = "palyerType";
    private static final String IS_INTRO_OPENED = "isIntroOpnend2";
    private static final String CHANNEL_ID = "channelId";
    private static final String PASS_LOCK = "pass_lock";
    private static final String TIME_DIFFERENCE = "Time difference";
    private static final String SCALE_MODE = "scale_mode";
    private static final String VIEW_MODE = "view_mode";
    private static final String REBOOT = "reboot";

    public PreferencesHelper(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
    }

    /**
     * Removes every key, so afterwards each getter returns its default: null for the strings, -1
     * for the channel id, 1 for player type, 0 for reboot and time difference, original and list
     * for the two modes, false for the intro flag.
     */
    public void clear(){
        mSharedPreferences.edit().clear().apply();
    }

    public String getACTIVE() {
        return mSharedPreferences.getString(ACTIVE, null);
    }

    /**
     * -1 comes back when no channel has been saved; a saved -1 would look the same to the caller.
     */
    public int getChannelId() {
        return mSharedPreferences.getInt(CHANNEL_ID, -1);
    }

    public String getExpirationDate() {
        return mSharedPreferences.getString(EXPIRATION_DATE, null);
    }

    public String getMAC() {
        return mSharedPreferences.getString(MAC, null);
    }

    public String getPassLock() {
        return mSharedPreferences.getString(PASS_LOCK, null);
    }

    public String getPassword() {
        return mSharedPreferences.getString(PASSWORD, null);
    }

    public static int getPlayerType() {
        return mSharedPreferences.getInt(PLAYER_TYPE, 1);
    }

    public int getReboot() {
        return mSharedPreferences.getInt(REBOOT, 0);
    }

    public String getScaleMode() {
        return mSharedPreferences.getString(SCALE_MODE, "original");
    }

    public int getTimeDifference() {
        return mSharedPreferences.getInt(TIME_DIFFERENCE, 0);
    }

    public String getUrl() {
        return mSharedPreferences.getString(URL, null);
    }

    public String getUserName() {
       return mSharedPreferences.getString(USERNAME, null);
    }

    public String getViewMode() {
       return mSharedPreferences.getString(VIEW_MODE, "list");
    }


    public void setACTIVE(String ACTIVE) {
        mSharedPreferences.edit().putString(PreferencesHelper.ACTIVE, ACTIVE).apply();
    }

    public void setChannelId(int channelId) {
        mSharedPreferences.edit().putInt(CHANNEL_ID, channelId).apply();
    }

    public void setExpirationDate(String expirationDate) {
        mSharedPreferences.edit().putString(EXPIRATION_DATE, expirationDate).apply();
    }

    public void setMAC(String MAC) {
        mSharedPreferences.edit().putString(PreferencesHelper.MAC, MAC).apply();
    }

    public void setPassLock(String passLock) {
        mSharedPreferences.edit().putString(PASS_LOCK, passLock).apply();
    }

    public void setPassword(String password) {
        mSharedPreferences.edit().putString(PASSWORD, password).apply();
    }

    public static void setPlayerType(int type) {
        mSharedPreferences.edit().putInt(PLAYER_TYPE,type).apply();
    }

    public void setReboot(int reboot) {
        mSharedPreferences.edit().putInt(REBOOT, reboot).apply();
    }

    public void setScaleMode(String scaleMode) {
        mSharedPreferences.edit().putString(SCALE_MODE, scaleMode).apply();
    }

    public void setTimeDifference(int timeDifference) {
        mSharedPreferences.edit().putInt(TIME_DIFFERENCE, timeDifference).apply();
    }

    public void setUrl(String url) {
        mSharedPreferences.edit().putString(URL, url).apply();
    }

    public void setUserName(String userName) {
        mSharedPreferences.edit().putString(USERNAME, userName).apply();
    }

    public void setViewMode(String listMode) {
        mSharedPreferences.edit().putString(VIEW_MODE, listMode).apply();
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException instead
     * of removing the key.
     */
    public void setIntroOpened(Boolean introOpened) {
        mSharedPreferences.edit().putBoolean(IS_INTRO_OPENED, introOpened).apply();
    }

    public static Boolean getIntroOpened() {
        return mSharedPreferences.getBoolean(IS_INTRO_OPENED, false);
    }
}
