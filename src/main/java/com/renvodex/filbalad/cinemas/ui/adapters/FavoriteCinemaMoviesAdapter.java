/*
 * Shows a copied list of movies as image-only MovieListItem cells. Each bind sets the cover from
 * the media base url plus the poster's large variant and makes both the cover and the whole cell
 * open that movie's details.
 */
package com.renvodex.filbalad.cinemas.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.Movie;
import com.renvodex.filbalad.cinemas.ui.customViews.MovieListItem;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;

import java.util.ArrayList;

public class FavoriteCinemaMoviesAdapter extends RecyclerView.Adapter<FavoriteCinemaMoviesAdapter.customHolder> {

    private Context mContext;
    private ArrayList<Movie> mData;

    public FavoriteCinemaMoviesAdapter(Context c, ArrayList<Movie> data) {
        mContext = c;
        // Copying the list keeps later edits to the caller's list from changing the item count
        // under RecyclerView.
        mData = new ArrayList<>(data);
    }

    @Override
    public customHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell is created the same way, since getItemViewType is not overridden.
        MovieListItem view = new MovieListItem(mContext, MovieListItem.IMAGE_ONLY);
        return new customHolder(view);
    }

    @Override
    public void onBindViewHolder(final customHolder holder, int position) {

        final Movie movie = mData.get(position);
        MovieListItem movieListItem = (MovieListItem) holder.itemView;
        movieListItem.setCoverImage(mContext,UIGlobals.getInstance().getMediaBaseUrl(mContext) + movie.getPoster().getUrl().getLarge());
        // Both listeners pass the movie id as a string, its title, and the literal text "null" as
        // the last argument.
        holder.itemView.findViewById(R.id.cover_image).setOnClickListener(v -> UIManager.NavigationHelper.startMovieDetailsActivity(mContext, String.valueOf(movie.getId()), movie.getTitle(), "null"));
        movieListItem.setOnClickListener(v->UIManager.NavigationHelper.startMovieDetailsActivity(mContext, String.valueOf(movie.getId()), movie.getTitle(), "null"));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class customHolder extends RecyclerView.ViewHolder{
        public customHolder(View itemView) {
            super(itemView);
        }
    }
}
