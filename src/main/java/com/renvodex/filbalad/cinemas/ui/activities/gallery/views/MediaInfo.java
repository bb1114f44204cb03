package com.renvodex.filbalad.cinemas.ui.activities.gallery.views;

import com.renvodex.filbalad.cinemas.ui.activities.gallery.views.loaders.MediaLoader;

/**
 * One gallery item: the loader that fills its page and thumbnail, and the caption shown under it.
 */
public class MediaInfo {
    /**
     * ScrollGalleryView calls the loader for both the page image and its thumbnail; set it before
     * addMedia.
     */
    private MediaLoader loader;
    private String picCaption;

    public MediaLoader getLoader() {
        return loader;
    }

    public void setLoader(MediaLoader loader) {
        this.loader = loader;
    }

    public String getPicCaption() {
        return picCaption;
    }

    public void setPicCaption(String picCaption) {
        this.picCaption = picCaption;
    }
}
