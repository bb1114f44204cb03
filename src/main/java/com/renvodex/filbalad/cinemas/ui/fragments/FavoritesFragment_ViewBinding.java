/*
 * Connects the favorites layout to `FavoritesFragment`'s toolbar, title, loader, empty container
 * and list fields, and clears them on `unbind`. The fragment's `initView` creates this binding, so
 * these fields are null until then, and every `findRequired` lookup throws if its id is absent or
 * of the wrong type.
 */
package com.renvodex.filbalad.cinemas.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.customViews.LoaderView;

public class FavoritesFragment_ViewBinding implements Unbinder {
  private FavoritesFragment target;

  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCustomToolbarTitle = Utils.findRequiredViewAsType(source, R.id.custom_toolbar_title, "field 'mCustomToolbarTitle'", TextView.class);
    target.mLoaderView = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'mLoaderView'", LoaderView.class);
    // The empty container is bound as a plain `View`; `handleData` only switches its visibility.
    target.mEmptyDataContainer = Utils.findRequiredView(source, R.id.empty_data_container, "field 'mEmptyDataContainer'");
    target.mFavoriteCinemasHomeList = Utils.findRequiredViewAsType(source, R.id.favorite_cinemas_home_list, "field 'mFavoriteCinemasHomeList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FavoritesFragment target = this.target;
    // `unbind` works once: the first call clears `target`, and any later call throws rather than
    // touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCustomToolbarTitle = null;
    target.mLoaderView = null;
    target.mEmptyDataContainer = null;
    target.mFavoriteCinemasHomeList = null;
  }
}
