/*
 * Connects HmsMapActivity to its views. The one-argument constructor searches the window's decor
 * view, and the two-argument one fills the title, toolbar and progress bar fields, failing with an
 * exception naming the field when a view is missing. unbind clears those fields and drops the
 * activity, so it can run only once.
 */
package com.renvodex.filbalad.cinemas.ui.activities.cinemaDetails;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvodex.filbalad.cinemas.R;

/**
 * Binds the toolbar, its title and the progress bar; the map view itself is looked up by the
 * activity.
 */
public class HmsMapActivity_ViewBinding implements Unbinder {
  private HmsMapActivity target;

  public HmsMapActivity_ViewBinding(HmsMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HmsMapActivity_ViewBinding(HmsMapActivity target, View source) {
    this.target = target;

    target.mCustomToolbarTitle = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_title, "field 'mCustomToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    HmsMapActivity target = this.target;
    // A second unbind throws, because the first already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomToolbarTitle = null;
    target.mToolbar = null;
    target.mProgressBar = null;
  }
}
