/*
 * Connects the home screen layout to `HomeFragment`'s fields: a swipe-refresh container, five
 * section headers, one `RecyclerView` per section, a loader, error and refresh views, a banner, a
 * location button and an ad area. Each view is looked up by id under `source` and written into the
 * fragment; `unbind` nulls the same set. A missing id or a view of another class stops binding
 * with an exception at the first failing lookup.
 */
package com.renvodex.filbalad.cinemas.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.nihaskalam.progressbuttonlibrary.CircularProgressButton;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.customViews.HomeHeader;
import com.renvodex.filbalad.cinemas.ui.customViews.LoaderView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // The `SwipeRefreshLayout` is found under the id `content_main`, not an id named after
    // refresh. Layouts that rename it will break this lookup.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.content_main, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mHomeHeaderNowPlaying = Utils.findRequiredViewAsType(source, R.id.home_header_now_playing, "field 'mHomeHeaderNowPlaying'", HomeHeader.class);
    // The id is spelled `home_header_comming_soon` in the layout, while the field uses
    // "ComingSoon". Both spellings must stay as they are for the lookup to match.
    target.mHomeHeaderComingSoon = Utils.findRequiredViewAsType(source, R.id.home_header_comming_soon, "field 'mHomeHeaderComingSoon'", HomeHeader.class);
    target.mHomeHeaderFeatured = Utils.findRequiredViewAsType(source, R.id.home_header_featured, "field 'mHomeHeaderFeatured'", HomeHeader.class);
    target.mHomeHeaderNearBy = Utils.findRequiredViewAsType(source, R.id.home_header_nearby, "field 'mHomeHeaderNearBy'", HomeHeader.class);
    target.mHomeHeaderFavoriteCinemas = Utils.findRequiredViewAsType(source, R.id.home_header_favorite_cinemas, "field 'mHomeHeaderFavoriteCinemas'", HomeHeader.class);
    target.mLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'mLoadingIndicator'", LoaderView.class);
    // The refresh container and nearby location error are untyped `View`s, so any view class in
    // the layout satisfies these lookups.
    target.mRefreshView = Utils.findRequiredView(source, R.id.refresh_container, "field 'mRefreshView'");
    target.mNearbyLocationError = Utils.findRequiredView(source, R.id.nearby_home_location_error, "field 'mNearbyLocationError'");
    // Each home section has its own list, and each pairs with the header of the same name bound
    // above, for example `mNowPlayingList` with `mHomeHeaderNowPlaying`.
    target.mNowPlayingList = Utils.findRequiredViewAsType(source, R.id.now_playing_home_list, "field 'mNowPlayingList'", RecyclerView.class);
    target.mFeaturedMoviesList = Utils.findRequiredViewAsType(source, R.id.featured_movies_home_list, "field 'mFeaturedMoviesList'", RecyclerView.class);
    target.mComingSoonList = Utils.findRequiredViewAsType(source, R.id.coming_soon_home_list, "field 'mComingSoonList'", RecyclerView.class);
    target.mNearbyCinemasList = Utils.findRequiredViewAsType(source, R.id.nearby_home_list, "field 'mNearbyCinemasList'", RecyclerView.class);
    target.mFavoriteCinemasHomeList = Utils.findRequiredViewAsType(source, R.id.favorite_cinemas_home_list, "field 'mFavoriteCinemasHomeList'", RecyclerView.class);
    target.mStickyBanner = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mStickyBanner'", AdView.class);
    // The location button is found under the id `circularButton` and must be a
    // `CircularProgressButton`, otherwise the typed lookup fails.
    target.mEnableLocationButton = Utils.findRequiredViewAsType(source, R.id.circularButton, "field 'mEnableLocationButton'", CircularProgressButton.class);
    // The ad area is bound by the mixed-case id `ad_Space`, which the layout must match exactly.
    target.mAdSpace = Utils.findRequiredViewAsType(source, R.id.ad_Space, "field 'mAdSpace'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second `unbind` throws, because the first already cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The null list mirrors the constructor field for field; keep both lists in step when adding
    // views.
    target.mSwipeRefreshLayout = null;
    target.mHomeHeaderNowPlaying = null;
    target.mHomeHeaderComingSoon = null;
    target.mHomeHeaderFeatured = null;
    target.mHomeHeaderNearBy = null;
    target.mHomeHeaderFavoriteCinemas = null;
    target.mLoadingIndicator = null;
    target.mRefreshView = null;
    target.mNearbyLocationError = null;
    target.mNowPlayingList = null;
    target.mFeaturedMoviesList = null;
    target.mComingSoonList = null;
    target.mNearbyCinemasList = null;
    target.mFavoriteCinemasHomeList = null;
    target.mStickyBanner = null;
    target.mEnableLocationButton = null;
    target.mAdSpace = null;
  }
}
