/*
 * Lists movies as MovieListItem views, with optional ad rows, a blank first row and a loading row
 * at the end for paging. getItemViewType picks the row type: a position past the movie list is the
 * loading row, and in the DETAILED type a movie with id -1 becomes a blank or ad row.
 * onCreateViewHolder turns that type into a layout, and onBindViewHolder fills it. appendMovies,
 * clearMovies and setDisplayLoadMore change the data or the loading row and post their notify
 * calls to the UI thread through the Activity.
 */
package com.renvodex.filbalad.cinemas.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.AppInfo;
import com.renvodex.filbalad.cinemas.engine.responseItems.Movie;
import com.renvodex.filbalad.cinemas.ui.customViews.LoaderView;
import com.renvodex.filbalad.cinemas.ui.customViews.MovieListItem;
import com.renvodex.filbalad.cinemas.ui.utilities.AppProperties;
import com.renvodex.filbalad.cinemas.ui.utilities.GoogleAnalyticsUtilities;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;

public class MovieListAdapter extends RecyclerView.Adapter<MovieListAdapter.customHolder> {
    private Activity mContext;
    private ArrayList<Movie> mData;
    /**
     * When true, getItemCount adds one row after the movies for the loading indicator.
     */
    private boolean displayLoadMore;
    private boolean displayPrices;
    /**
     * Display type given to every MovieListItem this adapter creates; only DETAILED enables blank
     * and ad rows.
     */
    private int movieItemDisplayType;
    private boolean isComingSoon;

    private final int VIEW_TYPE_MOVIE = 1;
    private final int VIEW_TYPE_AD = 2;
    private final int VIEW_TYPE_LOADING = 3;
    private final int VIEW_TYPE_BLANK = 4;

    /**
     * Row spacing used to number ad rows; it stays 0 unless the app info turns ads on for this app
     * version.
     */
    private int mpuRepeatCount = 0;

    /**
     * Takes the display type directly; isComingSoon stays false and mpuRepeatCount stays 0.
     */
    public MovieListAdapter(Activity context, ArrayList<Movie> data, boolean showLoadMore, boolean showPrices, int movieItemDisplayType) {
        mContext = context;
        mData = new ArrayList<>(data);
        displayLoadMore = showLoadMore;
        displayPrices = showPrices;
        this.movieItemDisplayType = movieItemDisplayType;
    }

    public MovieListAdapter(Activity context, ArrayList<Movie> data, boolean showLoadMore, boolean showPrices, boolean isComingSoon) {
        mContext = context;
        mData = new ArrayList<>(data);
        displayLoadMore = showLoadMore;
        displayPrices = showPrices;
        // The DETAILED type turns on the blank first row and ad rows in getItemViewType.
        this.movieItemDisplayType = MovieListItem.DETAILED;
        this.isComingSoon = isComingSoon;

        try {
            AppInfo appInfo = UIGlobals.getInstance().getAppInfo();
            // The repeat count is read only when the current version code is in the list of
            // versions with ads enabled.
            if (appInfo != null && appInfo.getMpuAdsEnabledPerVersion().contains(AppProperties.getAppVersionCode(context))) {
                mpuRepeatCount = appInfo.getMpuListingRepeatCount();
            }
        } catch (Throwable t) {
            // A failure here is logged and sent to analytics, and the adapter is still built with
            // mpuRepeatCount left at 0.
            Logger.Log_E(t);
            GoogleAnalyticsUtilities.setTrackerAppInterActions(context, "CustomErrorTracking", "Closed Crashlytics Error Occured -#901");
        }
    }

    @Override
    public customHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        customHolder viewHolder;
        View v;

        if (viewType == VIEW_TYPE_BLANK) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blank, parent, false);
            viewHolder = new customHolder(v);
        }else if (viewType == VIEW_TYPE_LOADING) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_more_indicator, parent, false);
            viewHolder = new customHolder(v);
        }else if (viewType == VIEW_TYPE_AD) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_admob, parent, false);
            viewHolder = new customHolder(v);
        } else {
            // Movie rows are built in code with the adapter's display type instead of being
            // inflated from a layout.
            MovieListItem itemView = new MovieListItem(mContext, movieItemDisplayType);
            viewHolder = new customHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull customHolder holder, int position) {

        int typeView = holder.getItemViewType();
        switch (typeView) {
            case VIEW_TYPE_AD:
                try{
                    int curPosition = holder.getAdapterPosition();
                    curPosition = curPosition+1;
                    // Ad number for this row: with mpuRepeatCount 5 and the ad at position 4, (4 +
                    // 1) / 5 gives 1. With mpuRepeatCount 0 the division throws, and the catch
                    // leaves the row without an ad.
                    int index = curPosition / mpuRepeatCount;
                    UIUtilities.adsManager.loadAdView(mContext, holder.itemView.findViewById(R.id.ad_home), index);
                }catch (Exception ex){
                    // ads are optional; a failed ad load leaves the row empty
                }
                break;
            case VIEW_TYPE_LOADING:
                LoaderView loaderView = holder.itemView.findViewById(R.id.loader);
                // Resets the loader view each time the loading row is shown again.
                loaderView.reset();
                break;
            case VIEW_TYPE_MOVIE:
                final Movie movieData = mData.get(position);

                MovieListItem movieItem = (MovieListItem) holder.itemView;
                movieItem.setCoverImage(mContext, UIGlobals.getInstance().getMediaBaseUrl(mContext) + movieData.getPoster().getUrl().getLarge());
                movieItem.setTitle(movieData.getTitle());
                movieItem.setRated(movieData.isRated());
                movieItem.setReviewed(movieData.isReviewed());

                movieItem.setGenres(movieData.getGenres());
                movieItem.setActors(movieData.getActors());
                movieItem.setCinemasCount(movieData.getNumOfCinemas());
                // The price range is only set when the adapter was built with showPrices true.
                if (displayPrices) {
                    movieItem.setPriceRange(movieData.getShowTimes());
                }

                holder.itemView.findViewById(R.id.cover_image).setOnClickListener(v -> {
                    // Coming soon lists pass "comingSoon" to the details screen; other lists pass
                    // the text "null".
                    if (isComingSoon) {
                        UIManager.NavigationHelper.startMovieDetailsActivity(mContext, String.valueOf(movieData.getId()), movieData.getTitle(), "comingSoon");
                    } else {
                        UIManager.NavigationHelper.startMovieDetailsActivity(mContext, String.valueOf(movieData.getId()), movieData.getTitle(), "null");
                    }
                });

                movieItem.setOnClickListener(v -> {
                    if (isComingSoon) {
                        UIManager.NavigationHelper.startMovieDetailsActivity(mContext, String.valueOf(movieData.getId()), movieData.getTitle(), "comingSoon");
                    } else {
                        UIManager.NavigationHelper.startMovieDetailsActivity(mContext, String.valueOf(movieData.getId()), movieData.getTitle(), "null");
                    }
                });

                // Movie rows are animated each time they are bound, recycled rows included.
                UIUtilities.animateViewHolder(holder.itemView);
                break;
        }
    }

    public void appendMovies(ArrayList<Movie> data) {

        // A null or empty batch is ignored, so no empty insert is posted.
        if (data == null || data.size() < 1) {
            return;
        }

        int currentSize = mData.size();

        mData.addAll(data);

        // The new rows start at the old size: with 10 movies and 5 added, rows 10 to 14 are
        // inserted, and the loading row moves down to 15.
        mContext.runOnUiThread(() -> notifyItemRangeInserted(currentSize, data.size()));
    }

    public void clearMovies() {

        int prevSize = mData.size();

        // A new empty list replaces the old one, so any loading row is now at position 0.
        mData = new ArrayList<>();

        // Reports removal of every movie row; the loading row is not counted in prevSize and stays
        // in place.
        mContext.runOnUiThread(() -> notifyItemRangeRemoved(0, prevSize));
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mData.size()) {
            if (movieItemDisplayType == MovieListItem.DETAILED) {
                // In the DETAILED type movies with id -1 become ad rows, but the one in the first row
                // is a blank spacer; without ads there is no such marker and a movie comes first.
                if (position == 0 && mData.get(position).getId() == -1) {
                    return VIEW_TYPE_BLANK;
                } else if (mData.get(position).getId() == -1) {
                    return VIEW_TYPE_AD;
                } else {
                    return VIEW_TYPE_MOVIE;
                }
            } else {
                return VIEW_TYPE_MOVIE;
            }
        } else {
            // Any position at or past the movie count is the loading row, which exists only when
            // displayLoadMore adds one to getItemCount.
            return VIEW_TYPE_LOADING;
        }
    }

    @Override
    public int getItemCount() {
        return (displayLoadMore ? mData.size() + 1 : mData.size());
    }

    public void setDisplayLoadMore(boolean displayLoadMore) {

        // Only a change in the flag triggers a full redraw; setting the same value again does
        // nothing.
        boolean needToNotify = (this.displayLoadMore != displayLoadMore);

        this.displayLoadMore = displayLoadMore;

        if (needToNotify && mContext != null) {
            mContext.runOnUiThread(() -> notifyDataSetChanged());
        }
    }

    public class customHolder extends RecyclerView.ViewHolder {

        public customHolder(View itemView) {
            super(itemView);
        }
    }
}
