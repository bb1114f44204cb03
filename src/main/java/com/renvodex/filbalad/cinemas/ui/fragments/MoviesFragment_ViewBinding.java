/*
 * Connects the movies layout to `MoviesFragment`'s fields: two list-mode buttons, a toolbar, the
 * sort and filter controls inside a horizontal scroll view, the movie list, a banner, and empty
 * and refresh views. The constructor looks each one up by id and assigns it into the fragment;
 * `unbind` nulls the same fields once and then refuses further calls. Any missing or wrongly typed
 * view stops binding with an exception.
 */
package com.renvodex.filbalad.cinemas.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomBeanCheckBox;
import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomBeanDropdownBox;

public class MoviesFragment_ViewBinding implements Unbinder {
  private MoviesFragment target;

  public MoviesFragment_ViewBinding(MoviesFragment target, View source) {
    this.target = target;

    // The now-playing and coming-soon buttons are plain `Button`s found under `bt_nowPlaying` and
    // `bt_comingSoon`.
    target.mBtNowPlaying = Utils.findRequiredViewAsType(source, R.id.bt_nowPlaying, "field 'mBtNowPlaying'", Button.class);
    target.mBtComingSoon = Utils.findRequiredViewAsType(source, R.id.bt_comingSoon, "field 'mBtComingSoon'", Button.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Sorting, genre, language and PG controls are all `CustomBeanDropdownBox`; only the 3D filter
    // is a `CustomBeanCheckBox`. A layout swapping these classes fails the typed lookup.
    target.mSortingButton = Utils.findRequiredViewAsType(source, R.id.sorting_button, "field 'mSortingButton'", CustomBeanDropdownBox.class);
    target.mFilter3dButton = Utils.findRequiredViewAsType(source, R.id.filter_3d_button, "field 'mFilter3dButton'", CustomBeanCheckBox.class);
    target.mGenreButton = Utils.findRequiredViewAsType(source, R.id.filter_genre_button, "field 'mGenreButton'", CustomBeanDropdownBox.class);
    target.mLangButton = Utils.findRequiredViewAsType(source, R.id.filter_lang_button, "field 'mLangButton'", CustomBeanDropdownBox.class);
    target.mPgButton = Utils.findRequiredViewAsType(source, R.id.filter_pg_button, "field 'mPgButton'", CustomBeanDropdownBox.class);
    // The filter row's scroll view is found under the id `horizontalSV`.
    target.mFiltersScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalSV, "field 'mFiltersScrollView'", HorizontalScrollView.class);
    target.mMoviesList = Utils.findRequiredViewAsType(source, R.id.movies_list, "field 'mMoviesList'", RecyclerView.class);
    target.mStickyBanner = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mStickyBanner'", AdView.class);
    // Empty and refresh containers are untyped `View`s, so the fragment can only use generic view
    // calls on them.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_data_container, "field 'mEmptyView'");
    target.mRefreshView = Utils.findRequiredView(source, R.id.refresh_container, "field 'mRefreshView'");
  }

  @Override
  public void unbind() {
    MoviesFragment target = this.target;
    // Clearing `target` first makes `unbind` one-shot; a repeat call throws
    // `IllegalStateException`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The nulled set matches the constructor's assignments one for one.
    target.mBtNowPlaying = null;
    target.mBtComingSoon = null;
    target.mToolbar = null;
    target.mSortingButton = null;
    target.mFilter3dButton = null;
    target.mGenreButton = null;
    target.mLangButton = null;
    target.mPgButton = null;
    target.mFiltersScrollView = null;
    target.mMoviesList = null;
    target.mStickyBanner = null;
    target.mEmptyView = null;
    target.mRefreshView = null;
  }
}
