/*
 * Looks up each header child view by id in the inflated hierarchy and assigns it to the matching
 * field of MovieDetailsHeader, and unbind later clears those fields. ButterKnife.bind, called from
 * the header's init, is what creates it.
 */
package com.renvodex.filbalad.cinemas.ui.customViews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvodex.filbalad.cinemas.R;

public class MovieDetailsHeader_ViewBinding implements Unbinder {
  private MovieDetailsHeader target;

  @UiThread
  public MovieDetailsHeader_ViewBinding(MovieDetailsHeader target) {
    // Searches the header's own view tree, so the header serves as both the target and the root
    // for the lookups.
    this(target, target);
  }

  @UiThread
  public MovieDetailsHeader_ViewBinding(MovieDetailsHeader target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is missing. The typed
    // variants also fail if the view is not of the expected class.
    target.mMovieDetailsHeaderContainer = Utils.findRequiredView(source, R.id.movie_details_header_container, "field 'mMovieDetailsHeaderContainer'");
    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'mCoverImage'", ImageView.class);
    target.mCoverBackground = Utils.findRequiredViewAsType(source, R.id.cover_background, "field 'mCoverBackground'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mGenreText = Utils.findRequiredViewAsType(source, R.id.genre_text, "field 'mGenreText'", TextView.class);
    target.mRateIc = Utils.findRequiredViewAsType(source, R.id.rate_ic, "field 'mRateIc'", ImageView.class);
    target.mRateText = Utils.findRequiredViewAsType(source, R.id.rate_text, "field 'mRateText'", TextView.class);
    target.mImdbText = Utils.findRequiredViewAsType(source, R.id.imdb_text, "field 'mImdbText'", TextView.class);
    target.mRottenText = Utils.findRequiredViewAsType(source, R.id.rotten_text, "field 'mRottenText'", TextView.class);
    target.mAllRatingsContainer = Utils.findRequiredView(source, R.id.all_ratings_container, "field 'mAllRatingsContainer'");
    target.mRateContainer = Utils.findRequiredView(source, R.id.rate_container, "field 'mRateContainer'");
    target.mImdbContainer = Utils.findRequiredView(source, R.id.imdb_container, "field 'mImdbContainer'");
    target.mRottenContainer = Utils.findRequiredView(source, R.id.rotten_container, "field 'mRottenContainer'");
    target.mDurationIc = Utils.findRequiredViewAsType(source, R.id.duration_ic, "field 'mDurationIc'", ImageView.class);
    target.mDurationText = Utils.findRequiredViewAsType(source, R.id.duration_text, "field 'mDurationText'", TextView.class);
    target.mReleaseDateIc = Utils.findRequiredViewAsType(source, R.id.date_ic, "field 'mReleaseDateIc'", ImageView.class);
    target.mReleaseDateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'mReleaseDateText'", TextView.class);
    target.mLanguageText = Utils.findRequiredViewAsType(source, R.id.lang_text, "field 'mLanguageText'", TextView.class);
    target.mSubtitleText = Utils.findRequiredViewAsType(source, R.id.sub_text, "field 'mSubtitleText'", TextView.class);
    target.mPgText = Utils.findRequiredViewAsType(source, R.id.pg_text, "field 'mPgText'", TextView.class);
    target.mMovie3DIcon = Utils.findRequiredViewAsType(source, R.id.movie_3d_ic, "field 'mMovie3DIcon'", ImageView.class);
    target.mShareIc = Utils.findRequiredViewAsType(source, R.id.movie_share_ic, "field 'mShareIc'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieDetailsHeader target = this.target;
    // A second unbind fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind call takes the
    // failing branch.
    this.target = null;

    // Clearing each field releases the header's hold on its child views. The header's null check
    // in setTitle relies on this state.
    target.mMovieDetailsHeaderContainer = null;
    target.mCoverImage = null;
    target.mCoverBackground = null;
    target.mTitleText = null;
    target.mGenreText = null;
    target.mRateIc = null;
    target.mRateText = null;
    target.mImdbText = null;
    target.mRottenText = null;
    target.mAllRatingsContainer = null;
    target.mRateContainer = null;
    target.mImdbContainer = null;
    target.mRottenContainer = null;
    target.mDurationIc = null;
    target.mDurationText = null;
    target.mReleaseDateIc = null;
    target.mReleaseDateText = null;
    target.mLanguageText = null;
    target.mSubtitleText = null;
    target.mPgText = null;
    target.mMovie3DIcon = null;
    target.mShareIc = null;
  }
}
