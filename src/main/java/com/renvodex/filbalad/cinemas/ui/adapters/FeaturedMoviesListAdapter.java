/*
 * Shows a fixed list of movies as FEATURED item views, each bound to its poster, title and
 * reviewed state, and opens the movie details screen when a row is tapped. The adapter copies the
 * given list when it is built and has no method to change it afterwards. Each row is a
 * MovieListItem made in code, so onBindViewHolder can cast the holder's itemView straight to that
 * type.
 */
package com.renvodex.filbalad.cinemas.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.Movie;
import com.renvodex.filbalad.cinemas.ui.customViews.MovieListItem;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;

import java.util.ArrayList;

public class FeaturedMoviesListAdapter extends RecyclerView.Adapter<FeaturedMoviesListAdapter.customHolder>{

    private Context mContext;
    /**
     * Copy of the caller's list, so later changes to that list do not change the rows shown here.
     */
    private ArrayList<Movie> mData;

    public FeaturedMoviesListAdapter(Context context, ArrayList<Movie> data) {
        this.mContext = context;
        this.mData = new ArrayList<>(data);
    }

    @NonNull
    @Override
    public customHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row is the same custom view built in code with the FEATURED type, so no layout is
        // inflated.
        MovieListItem itemView = new MovieListItem(mContext, MovieListItem.FEATURED);
        return new customHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull customHolder holder, int position) {
        Movie movieData = mData.get(position);

        MovieListItem movieItem = (MovieListItem) holder.itemView;
        // The poster URL is the media base URL followed by the poster's large image path, with
        // nothing placed between them.
        movieItem.setCoverImage(mContext, UIGlobals.getInstance().getMediaBaseUrl(mContext) + movieData.getPoster().getUrl().getLarge());
        movieItem.setTitle(movieData.getTitle());
        movieItem.setReviewed(movieData.isReviewed());

        // The shadow view inside the item gets its own listener, so a tap on it opens the same
        // details screen as a tap on the rest of the row.
        holder.itemView.findViewById(R.id.iv_shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument is the four-letter text "null", not a null reference, so the
                // details screen gets a real string.
                UIManager.NavigationHelper.startMovieDetailsActivity(mContext, String.valueOf(movieData.getId()), movieData.getTitle(), "null");
            }
        });

        movieItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIManager.NavigationHelper.startMovieDetailsActivity(mContext, String.valueOf(movieData.getId()), movieData.getTitle(), "null");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class customHolder extends RecyclerView.ViewHolder {

        public customHolder(View itemView) {
            super(itemView);
        }

    }
}
