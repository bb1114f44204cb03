/*
 * Renders one cinema row in one of three layouts, chosen by the mode passed to the int
 * constructor. DEFAULT shows logo, address, distance and movie count. FAVORITE shows title, a
 * delete button and a horizontal movie strip. IN_MOVIE_LIST shows logo, address, a price-and-times
 * line and a 3D badge. Each mode looks up only the views in its own layout, and every setter
 * checks its view for null, so a setter that doesn't apply to the current mode does nothing. Views
 * inflated from XML always use DEFAULT. Text setters pass their values through
 * UIUtilities.replaceEnglishNumerals before display.
 */
package com.renvodex.filbalad.cinemas.ui.customViews;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.Movie;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.PriceTime;
import com.renvodex.filbalad.cinemas.ui.adapters.FavoriteCinemaMoviesAdapter;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;

public class CinemaListItem extends RelativeLayout {

    /**
     * Mode codes for the int constructor. A value other than these inflates nothing and leaves
     * every view null, so every setter then does nothing.
     */
    public static final int DEFAULT = 0;
    public static final int FAVORITE = 1;
    public static final int IN_MOVIE_LIST = 2;

    private ImageView mLogoImage;
    private ImageView m3DImage;
    private TextView mTitleText;
    private TextView mAddressText;
    private TextView mDistanceText;
    private TextView mMoviesCountText;
    private TextView mPriceRangeText;

    private RecyclerView mMoviesList;
    private ImageView mDeleteButton;

    public CinemaListItem(Context context, int initMethod) {
        super(context);
        init(initMethod);
    }

    /**
     * Used when inflated from XML, which always takes the DEFAULT layout.
     */
    public CinemaListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CinemaListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(int initMethod) {
        switch (initMethod) {
            case FAVORITE:
                inflate(getContext(), R.layout.item_favorite_cinema, this);
                mTitleText = findViewById(R.id.cinema_title);
                mDeleteButton = findViewById(R.id.favorite_cinema_trash_button);
                mMoviesList = findViewById(R.id.cinema_movies_list);
                mMoviesList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                mMoviesList.setItemAnimator(new DefaultItemAnimator());
                mMoviesList.setNestedScrollingEnabled(false);
                break;
            case IN_MOVIE_LIST:
                inflate(getContext(), R.layout.item_cinemas_in_movie_details, this);
                mLogoImage = findViewById(R.id.cinema_logo);
                mTitleText = findViewById(R.id.cinema_title);
                mAddressText = findViewById(R.id.cinema_address);
                mPriceRangeText = findViewById(R.id.cinema_price_range);
                m3DImage = findViewById(R.id.cinema_is_3d);
                break;
            case DEFAULT:
                inflate(getContext(), R.layout.item_nearby_cinemas, this);
                mLogoImage = findViewById(R.id.cinema_logo);
                mTitleText = findViewById(R.id.cinema_title);
                mAddressText = findViewById(R.id.cinema_address);
                mDistanceText = findViewById(R.id.cinema_distance);
                mMoviesCountText = findViewById(R.id.cinema_movies_count);
                break;
        }
    }

    private void init() {
        init(DEFAULT);
    }

    public void setTitle(String title) {
        if (mTitleText != null)
            mTitleText.setText(UIUtilities.replaceEnglishNumerals(title));
    }

    public void setLogoImage(Context context, String logoUrl) {
        if (mLogoImage != null) {
            // Glide loads the image asynchronously and shows the default cinema logo until it
            // arrives. The request is tied to the given Context.
            Glide.with(context).load(logoUrl)
                    .apply(new RequestOptions()
                            .fitCenter()
                            .placeholder(R.drawable.cinema_logo_default))
                    .into(mLogoImage);
        }
    }

    public void setAddress(String address) {
        if (mAddressText != null)
            mAddressText.setText(UIUtilities.replaceEnglishNumerals(address));
    }

    public void setDistance(String distance) {
        if (mDistanceText != null)
            mDistanceText.setText(UIUtilities.replaceEnglishNumerals(distance));
    }

    public void setPriceRange(ArrayList<PriceTime> priceRangeAndTimes) {
        // Does nothing for a null or empty list, which leaves any earlier text in place.
        if (mPriceRangeText != null && priceRangeAndTimes != null && priceRangeAndTimes.size() > 0) {

            // Builds HTML in which each entry is a colored price followed by its times joined with
            // " | " in a second color. Entries are separated by " - ", so two entries give "price1
            // times1 - price2 times2".
            StringBuilder priceRangeAndTimesStringBuilder = new StringBuilder("");
            // Every entry except the last gets a trailing separator. The last entry is appended
            // below without one, so a single entry produces no separator.
            if (priceRangeAndTimes.size() > 1) {
                for (int i = 0; i < priceRangeAndTimes.size() - 1; i++) {
                    priceRangeAndTimesStringBuilder.append("<font color=\"#e44648\">")
                            .append(UIUtilities.parsePriceNumber(getContext(), priceRangeAndTimes.get(i).getPrice()))
                            .append("</font> ")
                            .append("<font color=\"#51595e\">")
                            .append(UIUtilities.replaceEnglishNumerals(UIUtilities.parseArrayList(priceRangeAndTimes.get(i).getTimes(), " | ")))
                            .append(" </font>")
                            .append(" - ");
                }
            }
            priceRangeAndTimesStringBuilder.append("<font color=\"#e44648\">")
                    .append(UIUtilities.parsePriceNumber(getContext(), priceRangeAndTimes.get(priceRangeAndTimes.size() - 1).getPrice()))
                    .append("</font> ")
                    .append("<font color=\"#51595e\">")
                    .append(UIUtilities.replaceEnglishNumerals(UIUtilities.parseArrayList(priceRangeAndTimes.get(priceRangeAndTimes.size() - 1).getTimes(), " | ")))
                    .append(" </font>");

            // FROM_HTML_MODE_COMPACT needs API 24 (N), so older versions use the one-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Numerals are converted in the prices and times only, so the color codes keep
                // their digits.
                mPriceRangeText.setText(Html.fromHtml(priceRangeAndTimesStringBuilder.toString(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                mPriceRangeText.setText(Html.fromHtml(priceRangeAndTimesStringBuilder.toString()));
            }
        }
    }

    public void setIs3D(boolean is3D) {
        if (m3DImage != null)
            m3DImage.setVisibility(is3D ? View.VISIBLE : View.INVISIBLE);
    }

    public void setMoviesCount(int moviesCount) {
        if (mMoviesCountText != null)
            mMoviesCountText.setText(UIUtilities.replaceEnglishNumerals(String.valueOf(moviesCount)));
    }

    public void setMoviesList(ArrayList<Movie> movies) {
        if (mMoviesList != null && movies != null && movies.size() > 0) {
            // Each call sets a new adapter. A null or empty list keeps whatever adapter was set
            // before.
            mMoviesList.setAdapter(new FavoriteCinemaMoviesAdapter(getContext(), movies));
        }
    }

    /**
     * Only the FAVORITE layout has a delete button; in other modes this call does nothing.
     */
    public void setDeleteButtonOnClickListner(OnClickListener listener) {
        if (mDeleteButton != null)
            mDeleteButton.setOnClickListener(listener);
    }
}
