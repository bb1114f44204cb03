/*
 * Connects AlbumActivity to its gallery and toolbar views, found under the window's decor view
 * unless another root view is given. Each view is required, so a missing id fails at once with the
 * field name in the message.
 */
package com.renvodex.filbalad.cinemas.ui.activities.gallery;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.activities.gallery.views.ScrollGalleryView;

/**
 * Binds the gallery view and the toolbar of activity_album.
 */
public class AlbumActivity_ViewBinding implements Unbinder {
  private AlbumActivity target;

  public AlbumActivity_ViewBinding(AlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlbumActivity_ViewBinding(AlbumActivity target, View source) {
    this.target = target;

    target.mScrollGalleryView = Utils.findRequiredViewAsType(source, R.id.scroll_gallery_view, "field 'mScrollGalleryView'", ScrollGalleryView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AlbumActivity target = this.target;
    // Unbinding twice throws; the first call cleared the target and both fields, so the activity
    // holds no view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollGalleryView = null;
    target.mToolbar = null;
  }
}
