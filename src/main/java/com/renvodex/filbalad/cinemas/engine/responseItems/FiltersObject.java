/*
 * Holds the filter option lists (genres, languages, pgs and price ranges); each getter returns its
 * field as-is, so any of them may be null.
 */
package com.renvodex.filbalad.cinemas.engine.responseItems;

import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.IdNameObject;

import java.util.ArrayList;

public class FiltersObject {
    private ArrayList<IdNameObject> genres;
    private ArrayList<IdNameObject> langs;
    private ArrayList<IdNameObject> pgs;
    private ArrayList<Float> priceRanges;

    public ArrayList<IdNameObject> getGenres() {
        return genres;
    }

    public ArrayList<IdNameObject> getLangs() {
        return langs;
    }

    public ArrayList<IdNameObject> getPgs() {
        return pgs;
    }

    public ArrayList<Float> getPriceRanges() {
        return priceRanges;
    }
}
