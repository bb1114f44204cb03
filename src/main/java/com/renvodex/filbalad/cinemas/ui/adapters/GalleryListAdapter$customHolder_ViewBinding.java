package com.renvodex.filbalad.cinemas.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvodex.filbalad.cinemas.R;

/**
 * Fills the ImageView field of a gallery row holder from its view tree and clears it again on
 * unbind; GalleryListAdapter.customHolder triggers it through ButterKnife.bind.
 */
public class GalleryListAdapter$customHolder_ViewBinding implements Unbinder {
  private GalleryListAdapter.customHolder target;

  @UiThread
  public GalleryListAdapter$customHolder_ViewBinding(GalleryListAdapter.customHolder target,
      View source) {
    this.target = target;

    // Throws if the row view has no image_view of type ImageView, so a layout without it fails
    // when the holder is built.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryListAdapter.customHolder target = this.target;
    // A second unbind throws, because the target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
