/*
 * Fills the three view fields of VideoPlayerActivity by id, searching the window's decor view when
 * no source view is given; findRequiredViewAsType fails if a view is missing or has the wrong
 * type. unbind nulls the fields, and a second call throws IllegalStateException.
 */
package com.renvodex.filbalad.cinemas.ui.utilities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvodex.filbalad.cinemas.R;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    target.mProgressBarWebView = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBarWebView'", ProgressBar.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.main_videView, "field 'mVideoView'", VideoView.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.main_video, "field 'mWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields means any later unbind call fails the check above.
    this.target = null;

    target.mProgressBarWebView = null;
    target.mVideoView = null;
    target.mWebview = null;
  }
}
