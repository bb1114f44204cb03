package com.renvodex.filbalad.cinemas.engine.responseItems.helpers;

/**
 * An image (poster, gallery picture, cinema logo) with its caption, which may be null.
 */
public class ImageObject {

    /**
     * The paths in url are relative; prefix them with the media base URL before loading.
     */
    private UrlObject url;
    private String caption;

    public UrlObject getUrl() {
        return url;
    }

    public String getCaption() {
        return caption;
    }
}
