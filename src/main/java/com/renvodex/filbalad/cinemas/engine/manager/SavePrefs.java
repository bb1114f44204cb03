/*
 * Saves one object as Gson JSON under the single key "DATA" in the "cin_guide" preferences file
 * and reads it back as the class given to the constructor. Every instance shares that key, so two
 * instances made for different classes overwrite each other's data.
 */
package com.renvodex.filbalad.cinemas.engine.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SavePrefs<T> {

    /** MEMBERS **/
    private SharedPreferences prefs;
    private String USER_PREFS_FILE_NAME;
    private final String DATA = "DATA";
    private Class<?> cls;

    /**
     * cls must be the class of T; load() casts to T without checking.
     */
    public SavePrefs(Context context, Class<?> cls) {
        this.cls = cls;
        USER_PREFS_FILE_NAME = "cin_guide";
        prefs = context.getSharedPreferences(USER_PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void save(T object) {
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        editor.putString(DATA, gson.toJson(object));
        editor.apply();
    }

    public T load() {
        // With nothing saved this reads "", and Gson's fromJson returns null for empty input, so
        // callers get null.
        String prefsString = prefs.getString(DATA, "");
        Gson gson = new Gson();
        return (T) gson.fromJson(prefsString, cls);
    }

    /**
     * Clears the whole "cin_guide" file, not just DATA, so the user id and tokens held by
     * DataStoragePrefs go too.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }


}
