/*
 * Shows movies as compact DEFAULT item views for a now-playing style list and opens the movie
 * details screen when a row is tapped. The caller's whichList label is passed to the details
 * screen unchanged. Before building each row view, the adapter applies the app's chosen locale to
 * the Activity's resources, so text in the new view uses that language.
 */
package com.renvodex.filbalad.cinemas.ui.adapters;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.Movie;
import com.renvodex.filbalad.cinemas.ui.customViews.MovieListItem;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class NowPlayingAdapter extends RecyclerView.Adapter<NowPlayingAdapter.customHolder>{

    private Activity mContext;
    private ArrayList<Movie> data;
    /**
     * Label passed as the last argument of every startMovieDetailsActivity call from this adapter.
     */
    private String whichList;

    public NowPlayingAdapter(Activity context, ArrayList<Movie> data, String whichList) {
        this.mContext = context;
        this.data = new ArrayList<>(data);
        this.whichList = whichList;
    }

    @NonNull
    @Override
    public customHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The locale is applied again for each new row view, using the value UIUtilities.getLocale
        // returns at that moment.
        Resources res = Objects.requireNonNull(mContext).getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // setLocale is only called on API 21 and later; updateConfiguration below runs on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            conf.setLocale(Locale.forLanguageTag(UIUtilities.getLocale(mContext)));
        }
        res.updateConfiguration(conf, dm);

        // The DEFAULT type builds the compact now-playing item view in code.
        MovieListItem itemView = new MovieListItem(mContext, MovieListItem.DEFAULT);
        return new customHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull customHolder holder, int position) {
        final Movie movieData = data.get(position);

        MovieListItem movieItem = (MovieListItem) holder.itemView;
        movieItem.setCoverImage(mContext, UIGlobals.getInstance().getMediaBaseUrl(mContext) + movieData.getPoster().getUrl().getLarge());
        // Titles are cut to 30 characters, or 26 when the movie is rated, by
        // UIUtilities.shrinkText.
        movieItem.setTitle(UIUtilities.shrinkText(movieData.getTitle(), ((movieData.isRated()) ? 30 - 4 : 30)));
        movieItem.setRated(movieData.isRated());

        // The cover image and the title get their own listeners, and all three open the same
        // details screen with the same arguments.
        holder.itemView.findViewById(R.id.cover_image).setOnClickListener(v -> {
            UIManager.NavigationHelper.startMovieDetailsActivity(mContext, String.valueOf(movieData.getId()), movieData.getTitle(), whichList);
        });

        holder.itemView.findViewById(R.id.title_text).setOnClickListener(v -> {
            UIManager.NavigationHelper.startMovieDetailsActivity(mContext, String.valueOf(movieData.getId()), movieData.getTitle(), whichList);
        });

        movieItem.setOnClickListener(v -> {
            UIManager.NavigationHelper.startMovieDetailsActivity(mContext, String.valueOf(movieData.getId()), movieData.getTitle(), whichList);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class customHolder extends RecyclerView.ViewHolder {

        public customHolder(View itemView) {
            super(itemView);
        }
    }
}
