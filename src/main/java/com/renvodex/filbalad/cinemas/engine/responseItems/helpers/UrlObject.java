package com.renvodex.filbalad.cinemas.engine.responseItems.helpers;

/**
 * Paths of one image in three sizes. They are relative to the media base URL.
 */
public class UrlObject {

    /**
     * A size is null if the server leaves it out; prefix each with the media base URL.
     */
    private String small;
    private String medium;
    private String large;

    public String getSmall() {
        return small;
    }

    public String getMedium() {
        return medium;
    }

    public String getLarge() {
        return large;
    }
}
