/*
 * Single-choice list for the cinema sort order, following the SelectionAdapter contract. The
 * choice is kept locally in mSelectedCinemaSorting, starting from the UIGlobals value; tapping a
 * row changes only that local value and redraws every row. applySelection writes the local value
 * to UIGlobals only when it differs from the stored one, and cancelSelection reloads it from
 * UIGlobals, dropping the pending choice.
 */
package com.renvodex.filbalad.cinemas.ui.adapters.SelectionActivityAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomSelectionRadioButton;
import com.renvodex.filbalad.cinemas.ui.enums.CinemaSorting;
import com.renvodex.filbalad.cinemas.ui.interfaces.SelectionAdapter;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;

import java.util.ArrayList;

public class CinemaSortingRecyclerAdapter extends RecyclerView.Adapter<CinemaSortingRecyclerAdapter.ViewHolderItem> implements SelectionAdapter {
    private ArrayList<CinemaSorting> mData;
    /**
     * Pending choice, compared by identity (==) with the list items and with the global value.
     */
    private CinemaSorting mSelectedCinemaSorting;

    public CinemaSortingRecyclerAdapter(ArrayList<CinemaSorting> data) {
        mData = new ArrayList<>(data);
        mSelectedCinemaSorting = UIGlobals.getInstance().getCinemaSorting();
    }


    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_selection_radio_button, parent, false);
        return new ViewHolderItem(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolderItem holder, int position) {
        final CinemaSorting cinemaSorting = mData.get(position);
        holder.viewItem.setText(cinemaSorting.getName());
        // Identity comparison checks exactly one row when the pending value is one of the listed
        // items.
        holder.viewItem.setChecked(cinemaSorting == mSelectedCinemaSorting);
        holder.viewItem.setOnClickListener(view -> {
            mSelectedCinemaSorting = cinemaSorting;
            // A full redraw is needed because the previously checked row's position is not
            // tracked, and it must lose its check.
            notifyDataSetChanged();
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
            UIGlobals.getInstance().setCinemaSorting(mSelectedCinemaSorting);
    }

    @Override
    public void cancelSelection() {
        mSelectedCinemaSorting = UIGlobals.getInstance().getCinemaSorting();
        notifyDataSetChanged();
    }

    @Override
    public boolean isCancelAvailable() {
        // True whenever the pending choice differs from the global value, meaning there is
        // something to apply or cancel.
        return mSelectedCinemaSorting != UIGlobals.getInstance().getCinemaSorting();
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {
        CustomSelectionRadioButton viewItem;

        ViewHolderItem(View itemView) {
            super(itemView);
            viewItem = itemView.findViewById(R.id.custom_button);
        }
    }
}
