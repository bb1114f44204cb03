package com.renvodex.filbalad.cinemas.ui.activities;

import android.os.Bundle;

import com.renvodex.filbalad.cinemas.ui.utilities.VideoPlayerActivity;

/**
 * Plays the YouTube video of the "videoId" extra with the player of VideoPlayerActivity.
 */
public class YoutubeActivity extends VideoPlayerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // VideoPlayerActivity reads the id from the "key" extra.
        getIntent().putExtra("key", getIntent().getStringExtra("videoId"));
        // Called after the extra is copied, so the parent finds "key" set when it runs.
        super.onCreate(savedInstanceState);
    }
}
