/*
 * Holds string keys shared by the gallery views; the private constructor keeps the class from
 * being instantiated.
 */
package com.renvodex.filbalad.cinemas.ui.activities.gallery.views;

public final class Constants {
    public static final String IMAGE = "image";
    public static final String URL = "url";
    public static final String CAPTION = "caption";
    public static final String ZOOM = "zoom";
    public static final String IS_LOCKED = "isLocked";
    public static final String IS_VIDEO = "isVideo";

    private Constants() { }
}
