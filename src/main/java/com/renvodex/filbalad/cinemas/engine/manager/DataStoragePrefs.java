/*
 * Stores the signed-in user's id, access token and device token in the shared preferences file
 * "cin_guide", through a lazily made single instance. Login state is not stored on its own; it
 * comes from whether an access token is present. The same file is used by SavePrefs, so
 * SavePrefs.clear() also erases these keys.
 */
package com.renvodex.filbalad.cinemas.engine.manager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvodex.filbalad.cinemas.ui.CGApplication;

public class DataStoragePrefs {

    /**
     * Made on the first getInstance() call from the application object; not guarded against
     * concurrent first calls.
     */
    private static DataStoragePrefs dataStoragePrefs;

    /**
     * Static and set in the constructor, so every new DataStoragePrefs replaces the preferences
     * used by all of them, including the static addBoolean.
     */
    private static SharedPreferences sharedPreferences;
    private static String PREF_USER = "cin_guide";

    private static String USER_ID = "user_id";
    private static String ACCESS_TOKEN = "access_token";
    private static String DEVICE_TOKEN = "device_token";


    public DataStoragePrefs(Application application) {
        sharedPreferences = application.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
    }

    public static DataStoragePrefs getInstance() {
        if (dataStoragePrefs == null)
            dataStoragePrefs = new DataStoragePrefs(CGApplication.getInstance());
        return dataStoragePrefs;
    }

    /**
     * Static, so it works only after some instance has been built; before that, or with an empty
     * key, the value is silently dropped.
     */
    public static void addBoolean(String key, Boolean value) {
        if (sharedPreferences == null || TextUtils.isEmpty(key))
            return;
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after sees the new value.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void saveAccessToken(String token) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ACCESS_TOKEN, token);
        editor.apply();
    }

    public String getAccessToken() {
        return sharedPreferences.getString(ACCESS_TOKEN, "");
    }

    public void saveDeviceToken(String token) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DEVICE_TOKEN, token);
        editor.apply();
    }

    public String getDeviceToken() {
        return sharedPreferences.getString(DEVICE_TOKEN, "");
    }


    /**
     * The default of -1 in getUserId marks "no user", so a real id of -1 can't be told apart from
     * none.
     */
    public void saveUserId(int id) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(USER_ID, id);
        editor.apply();
    }

    public int getUserId() {
        // Returns -1 when no id was saved or clearUser removed it.
        return sharedPreferences.getInt(USER_ID, -1);
    }

    /**
     * True only for a stored, non-empty token; a missing key reads as "" and gives false.
     */
    public Boolean isUserLogged() {
        String token = sharedPreferences.getString(ACCESS_TOKEN, "");
        if (!token.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Removes only the user id and access token; the device token and any SavePrefs DATA stay.
     */
    public void clearUser() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(USER_ID);
        editor.remove(ACCESS_TOKEN);
        editor.apply();
    }

}
