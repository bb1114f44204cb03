package com.renvodex.filbalad.cinemas.ui.activities.gallery.views.loaders;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one gallery item into its full-size view and into its thumbnail.
 */
public interface MediaLoader {

    boolean isImage();

    void loadMedia(Context context, ImageView imageView, SuccessCallback callback);

    void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback);

    interface SuccessCallback {
        void onSuccess();
    }
}
