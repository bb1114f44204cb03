package com.renvodex.filbalad.cinemas.engine.utils;

import android.content.Context;

import com.renvodex.filbalad.cinemas.engine.manager.SavePrefs;

import java.util.ArrayList;

/**
 * The ids of the user's favourite cinemas, kept on the device as Gson JSON through SavePrefs. Each
 * change is saved at once.
 */
public class Favorites {

    /**
     * Initialised, so a new Favorites starts empty; Gson keeps this list when the saved JSON lacks
     * the key.
     */
    private ArrayList<String> favoritesCinemas = new ArrayList<>();

    public Favorites() {
    }

    /**
     * Returns the stored favourites, or an empty Favorites when nothing has been saved yet.
     */
    public Favorites readObject(Context context) {
        // Ignores this instance and returns another; callers must use the returned object.
        Favorites stored = new SavePrefs<Favorites>(context, Favorites.class).load();
        return stored != null ? stored : new Favorites();
    }

    private void saveObject(Context context) {
        new SavePrefs<Favorites>(context, Favorites.class).save(this);
    }

    public ArrayList<String> getFavoritesCinemas() {
        return favoritesCinemas;
    }

    public void setFavoritesCinemas(ArrayList<String> favoritesCinemas) {
        this.favoritesCinemas = favoritesCinemas;
    }

    public boolean isFavoriteCinema(String id) {
        return favoritesCinemas.contains(id);
    }

    public void addFavoriteCinema(Context context, String id) {
        // Duplicates are skipped, and nothing is written when the id is already present.
        if (!favoritesCinemas.contains(id)) {
            favoritesCinemas.add(id);
            saveObject(context);
        }
    }

    public void removeFavoriteCinema(Context context, String id) {
        // Removing an absent id leaves the list as it was but still writes it.
        favoritesCinemas.remove(id);
        saveObject(context);
    }
}
