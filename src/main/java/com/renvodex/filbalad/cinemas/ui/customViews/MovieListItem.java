/*
 * Builds a movie row or card in one of five layouts, chosen by an integer code at construction,
 * and then fills it through setters. Each layout case binds only some child views. Fields its case
 * does not assign stay null, and every setter checks its field for null, so a setter for an absent
 * view does nothing; IMAGE_ONLY, for example, binds only the cover, so setTitle has no effect
 * there. Text for genres, actors, cinema count and prices is formatted through UIUtilities. The
 * cover is loaded by Glide.
 */
package com.renvodex.filbalad.cinemas.ui.customViews;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.ActorObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.IdNameObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.PriceTime;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;

public class MovieListItem extends RelativeLayout {

    /**
     * These are assigned in init only for the layouts that contain them and stay null otherwise,
     * which is why each setter guards its own view.
     */
    private TextView mTitleText;
    private ImageView mCoverImage;
    private ImageView mRated;
    private View mReviewed;
    private TextView mGenre;
    private TextView mActors;
    private TextView mCinemasCount;
    private TextView mPriceRangeText;

    /**
     * These are the layout codes for the constructor. A value outside 0..4 matches no case,
     * inflates nothing and leaves every view field null.
     */
    public static final int DEFAULT = 0;
    public static final int FEATURED = 1;
    public static final int IMAGE_ONLY = 2;
    public static final int DETAILED = 3;
    public static final int IN_CINEMA = 4;

    public MovieListItem(Context context, int listItemLayout) {
        super(context);
        init(listItemLayout);
    }

    /**
     * Each case inflates its layout into this view and then binds the views that layout is
     * expected to hold.
     */
    private void init(int listItemLayout) {
        switch (listItemLayout) {
            case DEFAULT: {
                inflate(getContext(), R.layout.item_now_playing, this);
                mTitleText = findViewById(R.id.title_text);
                mCoverImage = findViewById(R.id.cover_image);
                mRated = findViewById(R.id.rate_image);
                break;
            }

            case FEATURED: {
                inflate(getContext(), R.layout.item_featured_movies, this);
                mTitleText = findViewById(R.id.title_text);
                mCoverImage = findViewById(R.id.cover_image);
                mReviewed = findViewById(R.id.review_image);
                break;
            }

            case IMAGE_ONLY: {
                inflate(getContext(), R.layout.item_favorite_cinema_movie_item, this);
                mCoverImage = findViewById(R.id.cover_image);
                break;
            }

            case IN_CINEMA: {
                inflate(getContext(), R.layout.item_movie_in_cinema_details, this);
                mTitleText = findViewById(R.id.title_text);
                mCoverImage = findViewById(R.id.cover_image);
                mRated = findViewById(R.id.rate_image);
                mGenre = findViewById(R.id.genre_text);
                mPriceRangeText = findViewById(R.id.price_range);
                break;
            }

            // The locale here is read from the Context through UIUtilities, while setTitle reads
            // UIGlobals. Exactly "en" selects the English list layout, and any other value selects
            // the other one.
            case DETAILED: {
                if (UIUtilities.getLocale(getContext()).equals("en"))
                    inflate(getContext(), R.layout.item_movies_list, this);
                else
                    inflate(getContext(), R.layout.item_movies_list_ar, this);
                mTitleText = findViewById(R.id.title_text);
                mCoverImage = findViewById(R.id.cover_image);
                mRated = findViewById(R.id.rate_image);
                mReviewed = findViewById(R.id.review_image);
                mGenre = findViewById(R.id.genre_text);
                mActors = findViewById(R.id.cast_text);
                mCinemasCount = findViewById(R.id.cinemas_count_text);
            }
        }
    }

    /**
     * Instances created from XML cannot choose a layout, so they always use DEFAULT.
     */
    public MovieListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovieListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        init(DEFAULT);
    }

    public void setTitle(String title) {
        if (mTitleText != null) {
            mTitleText.setText(title);
            // A title that opens with a digit, such as "7 Days", is forced left-to-right so the
            // number stays first. Gravity is then pinned right when the global locale is "ar" and
            // left otherwise. A title that starts with a letter keeps the layout's default
            // direction and gravity.
            if (!TextUtils.isEmpty(title) && (Character.isDigit(title.charAt(0)))) {
                mTitleText.setTextDirection(View.TEXT_DIRECTION_LTR);
                if (UIGlobals.getInstance().getLocale().equals("ar")) {
                    mTitleText.setGravity(Gravity.RIGHT);
                } else {
                    mTitleText.setGravity(Gravity.LEFT);
                }
            }
        }
    }

    /**
     * The caller supplies the Context that Glide.with uses for the request, rather than the view's
     * own.
     */
    public void setCoverImage(Context context, String imageUrl) {
        if (mCoverImage != null) {

            // fitCenter scales the poster to fit inside the view. The same default poster is shown
            // while loading and when the load fails.
            Glide.with(context)
                    .load(imageUrl)
                    .apply(new RequestOptions().fitCenter()
                            .placeholder(R.drawable.movie_poster_default)
                            .error(R.drawable.movie_poster_default))
                    .into(mCoverImage);
        }
    }

    /**
     * GONE removes the marker from layout entirely, so neighbouring views can take its space.
     */
    public void setReviewed(boolean isReviewed) {
        if (mReviewed != null)
            mReviewed.setVisibility(isReviewed ? VISIBLE : GONE);
    }

    public void setRated(boolean isRated) {
        if (mRated != null)
            mRated.setVisibility(isRated ? VISIBLE : GONE);
    }

    /**
     * The genre names are joined with " / " by UIUtilities, and the actors below are joined with
     * ", ".
     */
    public void setGenres(ArrayList<IdNameObject> genreList) {
        if (mGenre != null) {
            mGenre.setText(UIUtilities.parseGenresArrayList(genreList, " / "));
        }
    }

    public void setActors(ArrayList<ActorObject> actorList) {
        if (mActors != null) {
            mActors.setText(UIUtilities.parseActorsArrayList(actorList, ", "));
        }
    }

    public void setCinemasCount(int count) {
        // A count of zero or less leaves the view untouched, with whatever visibility the layout
        // gives it. A positive count makes it visible and fills the playing_in format string with
        // the count after UIUtilities.replaceEnglishNumerals.
        if (mCinemasCount != null && count > 0) {
            mCinemasCount.setVisibility(VISIBLE);
            mCinemasCount.setText(String.format(getContext().getString(R.string.playing_in),
                    UIUtilities.replaceEnglishNumerals(String.valueOf(count))));
        }
    }

    /**
     * Builds an HTML string of price groups. Each group is a price in one font colour, followed by
     * that entry's times joined with " | " in a second colour. A null or empty list leaves the
     * text unchanged.
     */
    public void setPriceRange(ArrayList<PriceTime> priceList) {
        if (mPriceRangeText != null && priceList != null && priceList.size() > 0) {
            StringBuilder priceText = new StringBuilder();
            // With one entry the loop is skipped and only the final group below is written. The
            // loop writes each entry except the last with a trailing " - ", so three entries give
            // "p1 t1 - p2 t2 - p3 t3" with no dangling separator.
            if (priceList.size() > 1) {
                for (int i = 0; i < priceList.size() - 1; i++) {
                    priceText.append("<font color=\"#e44648\">")
                            .append(UIUtilities.parsePriceNumber(getContext(), priceList.get(i).getPrice()))
                            .append("</font> ");
                    priceText.append("<font color=\"#51595e\">")
                            .append(UIUtilities.replaceEnglishNumerals(UIUtilities.parseArrayList(priceList.get(i).getTimes(), " | ")))
                            .append(" </font>");
                    priceText.append(" - ");
                }
            }
            // The last entry is written without a separator; it is the only group when the list
            // has one element.
            priceText
                    .append("<font color=\"#e44648\">")
                    .append(UIUtilities.parsePriceNumber(getContext(), priceList.get(priceList.size() - 1).getPrice()))
                    .append("</font> ");
            priceText.append("<font color=\"#51595e\">")
                    .append(UIUtilities.replaceEnglishNumerals(UIUtilities.parseArrayList(priceList.get(priceList.size() - 1).getTimes(), " | ")))
                    .append(" </font>");

            // Html.fromHtml with a flags argument exists from API 24 (N), and older devices use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Numerals are replaced in the prices and times only, so the colour attributes
                // keep their digits.
                mPriceRangeText.setText(Html.fromHtml(priceText.toString(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                mPriceRangeText.setText(Html.fromHtml(priceText.toString()));
            }
        }
    }
}
