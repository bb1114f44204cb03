/*
 * Single-choice list for the movie sort order, following the SelectionAdapter contract. The choice
 * is kept locally in mSelectedMovieSorting, starting from the UIGlobals value; a row tap changes
 * only that local value and redraws the list. applySelection writes the local value to UIGlobals
 * only when it differs from the stored one, and cancelSelection reloads it from UIGlobals.
 */
package com.renvodex.filbalad.cinemas.ui.adapters.SelectionActivityAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomSelectionRadioButton;
import com.renvodex.filbalad.cinemas.ui.enums.MovieSorting;
import com.renvodex.filbalad.cinemas.ui.interfaces.SelectionAdapter;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;

import java.util.ArrayList;

public class MovieSortingRecyclerAdapter extends RecyclerView.Adapter<MovieSortingRecyclerAdapter.ViewHolderItem> implements SelectionAdapter {
    private ArrayList<MovieSorting> mData;
    /**
     * Pending choice, compared by identity (==) with the list items and with the global value.
     */
    private MovieSorting mSelectedMovieSorting;

    public MovieSortingRecyclerAdapter(ArrayList<MovieSorting> data) {
        mData = new ArrayList<>(data);
        mSelectedMovieSorting = UIGlobals.getInstance().getMovieSorting();
    }


    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_selection_radio_button, parent, false);
        return new ViewHolderItem(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolderItem holder, int position) {
        final MovieSorting movieSorting = mData.get(position);
        holder.viewItem.setText(movieSorting.getName());
        // Identity comparison checks exactly one row when the pending value is one of the listed
        // items.
        holder.viewItem.setChecked(movieSorting == mSelectedMovieSorting);
        holder.viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedMovieSorting = movieSorting;
                // A full redraw is needed because the previously checked row's position is not
                // tracked, and it must lose its check.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void applySelection() {
        // Skips the write when the pending value equals the stored one.
        if (isCancelAvailable())
            UIGlobals.getInstance().setMovieSorting(mSelectedMovieSorting);
    }

    @Override
    public void cancelSelection() {
        // Discards the pending choice and redraws so the checked row matches the global value
        // again.
        mSelectedMovieSorting = UIGlobals.getInstance().getMovieSorting();
        notifyDataSetChanged();
    }

    @Override
    public boolean isCancelAvailable() {
        // True whenever the pending choice differs from the global value, meaning there is
        // something to apply or cancel.
        return mSelectedMovieSorting != UIGlobals.getInstance().getMovieSorting();
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {
        CustomSelectionRadioButton viewItem;

        ViewHolderItem(View itemView) {
            super(itemView);
            viewItem = itemView.findViewById(R.id.custom_button);
        }
    }
}
