package com.renvodex.filbalad.cinemas.engine.responseItems.helpers;

import java.util.List;

/**
 * A sponsor from the app info. Its images are loaded from baseUrl (e.g. baseUrl +
 * "splash_xhdpi.png"); it is shown in the listed country codes while isActive is 1.
 */
public class Sponsor {

    private String baseUrl;
    private int isActive;
    /**
     * Matched with contains against the request's country; a null list throws, and
     * CinemaDetailsActivity catches that by hiding the sponsor.
     */
    private List<String> countrys;

    public Sponsor() {
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public List<String> getCountrys() {
        return countrys;
    }
}
