package com.renvodex.filbalad.cinemas.engine.responseItems.helpers;

/**
 * A trailer: its preview image and the video, given as a YouTube video id.
 */
public class TrailerObject {

    private ImageObject previewImage;
    /**
     * Despite the name, a video id rather than a full link; it is passed on as is.
     */
    private String videoUrl;

    public ImageObject getPreviewImage() {
        return previewImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
