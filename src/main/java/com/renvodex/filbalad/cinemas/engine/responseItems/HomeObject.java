/*
 * Groups movie lists (now playing, featured, coming soon) and cinema lists (nearby, favorites) for
 * one screen's data. Getters return fields as-is and may give null; favoriteCinemas is the one
 * list that can be replaced after creation.
 */
package com.renvodex.filbalad.cinemas.engine.responseItems;

import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
public class HomeObject {

    private ArrayList<Movie> nowPlaying;
    private ArrayList<Movie> featured;
    private ArrayList<Movie> comingSoon;
    private ArrayList<Cinema> nearByCinemas;
    private ArrayList<Cinema> favoriteCinemas;

    public ArrayList<Movie> getNowPlaying() {
        return nowPlaying;
    }

    public ArrayList<Movie> getFeatured() {
        return featured;
    }

    public ArrayList<Movie> getComingSoon() {
        return comingSoon;
    }

    /**
     * The method is getNearbyCinemas, but the field it reads is nearByCinemas.
     */
    public ArrayList<Cinema> getNearbyCinemas() {
        return nearByCinemas;
    }


    /**
     * @return the favoriteCinemas
     */
    public ArrayList<Cinema> getFavoriteCinemas() {
        return favoriteCinemas;
    }

    /**
     * @param favoriteCinemas the favoriteCinemas to set
     */
    public void setFavoriteCinemas(ArrayList<Cinema> favoriteCinemas) {
        this.favoriteCinemas = favoriteCinemas;
    }
}
