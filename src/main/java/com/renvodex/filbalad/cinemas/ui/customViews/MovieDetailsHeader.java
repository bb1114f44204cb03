/*
 * Shows the header of a movie details screen: it inflates its layout, binds the child views, fills
 * them from a Movie, wires the poster, share and rate taps, and loads the poster and backdrop
 * images with Glide. Construct the view first, then call fillData, which sets the movie id that
 * the rating helpers use in their shared-preferences key. Until fillData runs, rating checks see
 * the default id. A first tap on the rate area records the rating, raises the shown count and
 * notifies the ReRequest given through setRequestRateEvent. Its toast uses the activity given
 * through setActivity, and setTitle and setRateText can change text afterwards.
 */
package com.renvodex.filbalad.cinemas.ui.customViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.Movie;
import com.renvodex.filbalad.cinemas.ui.interfaces.ReRequest;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

public class MovieDetailsHeader extends RelativeLayout {
    @BindView(R.id.movie_details_header_container)
    View mMovieDetailsHeaderContainer;
    @BindView(R.id.cover_image)
    ImageView mCoverImage;
    @BindView(R.id.cover_background)
    ImageView mCoverBackground;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.genre_text)
    TextView mGenreText;
    @BindView(R.id.rate_ic)
    ImageView mRateIc;
    @BindView(R.id.rate_text)
    TextView mRateText;
    @BindView(R.id.imdb_text)
    TextView mImdbText;
    @BindView(R.id.rotten_text)
    TextView mRottenText;
    @BindView(R.id.all_ratings_container)
    View mAllRatingsContainer;
    @BindView(R.id.rate_container)
    View mRateContainer;
    @BindView(R.id.imdb_container)
    View mImdbContainer;
    @BindView(R.id.rotten_container)
    View mRottenContainer;
    @BindView(R.id.duration_ic)
    ImageView mDurationIc;
    @BindView(R.id.duration_text)
    TextView mDurationText;
    @BindView(R.id.date_ic)
    ImageView mReleaseDateIc;
    @BindView(R.id.date_text)
    TextView mReleaseDateText;
    @BindView(R.id.lang_text)
    TextView mLanguageText;
    @BindView(R.id.sub_text)
    TextView mSubtitleText;
    @BindView(R.id.pg_text)
    TextView mPgText;
    @BindView(R.id.movie_3d_ic)
    ImageView mMovie3DIcon;
    @BindView(R.id.movie_share_ic)
    ImageView mShareIc;
    /**
     * Callback notified after a first-time rating tap. The click handler calls it directly, so it
     * must be set before a user who has not rated yet can tap the rate area.
     */
    private ReRequest mRequestRateEvent;
    /**
     * Movie id as text, appended to "isRated-" to form the preference key; it stays "0" until
     * fillData runs.
     */
    private String mMovieId = "0";
    /**
     * Context for the thank-you toast shown after rating, supplied through setActivity.
     */
    private Activity activity;

    public MovieDetailsHeader(Context context) {
        super(context);
        init();
    }

    public MovieDetailsHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovieDetailsHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every constructor ends here. The layout is inflated into this view before binding, because
     * the ids the binder looks up exist only after inflation.
     */
    private void init() {
        inflate(getContext(), R.layout.content_movie_details_header, this);
        ButterKnife.bind(this);
    }

    /**
     * Skips the update when the title view is unbound, as it is after the bindings have been
     * cleared.
     */
    public void setTitle(String title) {
        if (mTitleText != null)
            mTitleText.setText(title);
    }

    /**
     * Binds every header view from one movie; a missing poster or rating leaves its own view at
     * its default. Any other exception is logged and stops binding at that step.
     */
    public void fillData(final Movie movie) {
        try {
            // Set first because getIsRatedBefore below and the rate click handler both build their
            // preference key from this id.
            mMovieId = String.valueOf(movie.getId());
            // A movie without a poster shows the default poster.
            Glide.with(this).load(movie.getPoster() == null ? null : UIGlobals.getInstance().getMediaBaseUrl(getContext()) + movie.getPoster().getUrl().getMedium())
                    .apply(new RequestOptions().fitCenter().placeholder(R.drawable.movie_poster_default)
                            .error(R.drawable.movie_poster_default))
                    .into(mCoverImage);
            // Tapping the poster opens the gallery screen.
            mCoverImage.setOnClickListener(view -> UIManager.NavigationHelper.startGalleryActivityForPoster(getContext()));
            mTitleText.setText(movie.getTitle());
            mGenreText.setText(UIUtilities.parseGenresArrayList(movie.getGenres(), " / "));

            mAllRatingsContainer.setVisibility(VISIBLE);

            // The red star marks a movie this device has already rated, which the preferences
            // record under its id.
            if (getIsRatedBefore()) {
                mRateIc.setImageResource(R.drawable.rate_star_red);
                mRateContainer.setClickable(false);
            }

            // Rounds to the nearest whole number before converting digits: 3.6 shows as "4" and
            // 3.4 as "3". The rate click handler later reads this text back as an integer. A movie
            // not rated yet keeps the text empty.
            if (movie.getRate() != null)
                mRateText.setText(UIUtilities.replaceEnglishNumerals(String.valueOf(Math.round(movie.getRate().doubleValue()))));
            // A positive IMDb score is shown in its plain string form. A missing score, or one of
            // zero or less, hides its whole container.
            if (movie.getImdb() != null && movie.getImdb() > 0)
                mImdbText.setText(UIUtilities.replaceEnglishNumerals(String.valueOf(movie.getImdb())));
            else
                mImdbContainer.setVisibility(View.GONE);
            // The Rotten score is rounded before it goes into the percent format string, so 87.6
            // is inserted as "88". A missing or non-positive score hides the container.
            if (movie.getRotten() != null && movie.getRotten() > 0)
                mRottenText.setText(UIUtilities.replaceEnglishNumerals(String.format(getContext().getString(R.string.percent), String.valueOf(Math.round(movie.getRotten().doubleValue())))));
            else
                mRottenContainer.setVisibility(View.GONE);

            // The duration is inserted into the duration format string. A value of zero or less
            // hides both the icon and the text.
            if (movie.getDuration() > 0) {
                mDurationIc.setVisibility(View.VISIBLE);
                mDurationText.setVisibility(View.VISIBLE);
                mDurationText.setText(UIUtilities.replaceEnglishNumerals(String.format(getContext().getString(R.string.duration), String.valueOf(movie.getDuration()))));
            } else {
                mDurationIc.setVisibility(View.GONE);
                mDurationText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(movie.getReleaseDate())) {
                mReleaseDateIc.setVisibility(View.VISIBLE);
                mReleaseDateText.setVisibility(View.VISIBLE);
                mReleaseDateText.setText(UIUtilities.replaceEnglishNumerals(movie.getReleaseDate()));
            } else {
                mReleaseDateIc.setVisibility(View.GONE);
                mReleaseDateText.setVisibility(View.GONE);
            }

            // The separator is hidden when exactly one of duration and date is visible. When both
            // are visible, or both are hidden, its visibility stays as it was.
            if ((mDurationText.getVisibility() == View.GONE && mReleaseDateText.getVisibility() == View.VISIBLE) || (mDurationText.getVisibility() == View.VISIBLE && mReleaseDateText.getVisibility() == View.GONE))
                findViewById(R.id.separator_view).setVisibility(View.GONE);

            // In the ar locale, a value of exactly "English" gets one fixed Arabic word and any
            // other value gets a second one. In en, "English" shows as English and any other value
            // as Arabic. Any other locale shows the raw value after the title.
            if (!TextUtils.isEmpty(movie.getLanguages())) {
                if (UIUtilities.getLocale(getContext()).equals("ar")) {
                    if (movie.getLanguages().equals("English"))
                        mLanguageText.setText(getContext().getString(R.string.lang_title) + " " + "انجليزي");
                    else
                        mLanguageText.setText(getContext().getString(R.string.lang_title) + " " + "عربي");
                } else if (UIUtilities.getLocale(getContext()).equals("en")) {
                    if (movie.getLanguages().equals("English"))
                        mLanguageText.setText(getContext().getString(R.string.lang_title) + " " + "English");
                    else
                        mLanguageText.setText(getContext().getString(R.string.lang_title) + " " + "Arabic");
                } else {
                    mLanguageText.setText(getContext().getString(R.string.lang_title) + " " + movie.getLanguages());
                }
            } else {
                mLanguageText.setVisibility(View.GONE);
            }

            // Uses the same locale mapping as languages, under the subtitle title.
            if (!TextUtils.isEmpty(movie.getSubtitles())) {
                if (UIUtilities.getLocale(getContext()).equals("ar")) {
                    if (movie.getSubtitles().equals("English"))
                        mSubtitleText.setText(getContext().getString(R.string.subtitle_title) + " " + "انجليزي");
                    else
                        mSubtitleText.setText(getContext().getString(R.string.subtitle_title) + " " + "عربي");
                } else if (UIUtilities.getLocale(getContext()).equals("en")) {
                    if (movie.getSubtitles().equals("English"))
                        mSubtitleText.setText(getContext().getString(R.string.subtitle_title) + " " + "English");
                    else
                        mSubtitleText.setText(getContext().getString(R.string.subtitle_title) + " " + "Arabic");
                } else {
                    mSubtitleText.setText(getContext().getString(R.string.subtitle_title) + " " + movie.getSubtitles());
                }
            } else {
                mSubtitleText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(movie.getPG())) {
                mPgText.setVisibility(VISIBLE);
                mPgText.setText(movie.getPG());
            } else {
                mPgText.setVisibility(GONE);
            }

            // Only turned on here. For a non-3D movie the icon keeps whatever visibility it
            // already has.
            if (movie.is3D()) {
                mMovie3DIcon.setVisibility(VISIBLE);
            }

            mShareIc.setVisibility(View.VISIBLE);
            // Shares a plain-text link ending in the movie id through the system send chooser.
            mShareIc.setOnClickListener(view -> {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The second flag is added to the first.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.movies-portal.example/ar/movies/details/" + movie.getId());
                getContext().startActivity(shareIntent);
            });

            // On a first rating, the key is saved before anything else, so a second tap takes the
            // dialog branch.
            mRateContainer.setOnClickListener(view -> {
                if (!getIsRatedBefore()) {
                    saveRate();
                    mRateIc.setImageResource(R.drawable.rate_star_red);
                    final String currentRate = mRateText.getText().toString();
                    // A digits-only count is raised by one, so "4" becomes "5". Empty or non-digit
                    // text is replaced by "1".
                    if (!TextUtils.isEmpty(currentRate) && TextUtils.isDigitsOnly(currentRate))
                        mRateText.setText(UIUtilities.replaceEnglishNumerals(String.valueOf(Integer.valueOf(currentRate) + 1)));
                    else mRateText.setText(UIUtilities.replaceEnglishNumerals("1"));
                    UIUtilities.makeToastShort(R.string.thank_you_message, getActivity());
                    mRequestRateEvent.requestRate();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                    alertDialog.setMessage(getContext().getString(R.string.rate_error_message));
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getContext().getString(android.R.string.ok), (dialogInterface, i) -> dialogInterface.dismiss());
                    alertDialog.show();
                }
            });

            // The backdrop uses the large poster, cropped to the header container's measured size.
            Glide.with(this).load(movie.getPoster() == null ? null : UIGlobals.getInstance().getAppInfo().getMediaBaseUrl() + movie.getPoster().getUrl().getLarge()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Makes the backdrop at least as tall as the header. Returning false still
                    // lets Glide set the drawable on the view.
                    mCoverBackground.setMinimumHeight(mMovieDetailsHeaderContainer.getMeasuredHeight());
                    return false;
                }
            }).apply(new RequestOptions().centerCrop().override(mMovieDetailsHeaderContainer.getMeasuredWidth(), mMovieDetailsHeaderContainer.getMeasuredHeight())).into(mCoverBackground);
        } catch (Throwable throwable) {
            // Any failure while binding is logged. Views not reached yet keep their previous
            // state.
            Logger.Log_E(throwable);
        }
    }


    /**
     * Text that is empty or not all digits is ignored, so "12" is shown while "4.5" leaves the
     * current text unchanged.
     */
    public void setRateText(final String rate) {
        if (mRateText != null && !TextUtils.isEmpty(rate) && TextUtils.isDigitsOnly(rate)) {
            mRateText.setText(UIUtilities.replaceEnglishNumerals(rate));
        }
    }

    public void setRequestRateEvent(ReRequest reRequest) {
        this.mRequestRateEvent = reRequest;
    }

    /**
     * Only the presence of the key counts, not its stored value. Any error while reading is logged
     * and reported as not rated.
     */
    private boolean getIsRatedBefore() {
        try {
            Logger.Log_D("getIsRatedBefore " + "isRated-" + mMovieId);
            SharedPreferences movieRate = getContext().getSharedPreferences("movieRate", Context.MODE_PRIVATE);
            if (movieRate.contains("isRated-" + mMovieId))
                return true;
        } catch (Throwable throwable) {
            Logger.Log_E(throwable);
        }
        return false;
    }

    /**
     * Writes asynchronously through apply(). The key is per movie id, so each movie is marked
     * separately.
     */
    private void saveRate() {
        try {
            Logger.Log_D("saveRate " + "isRated-" + mMovieId);
            SharedPreferences movieRate = getContext().getSharedPreferences("movieRate", Context.MODE_PRIVATE);
            movieRate.edit().putBoolean("isRated-" + mMovieId, true).apply();
        } catch (Throwable throwable) {
            Logger.Log_E(throwable);
        }
    }
}
