/*
 * Shows a list of show-time strings, each converted by UIUtilities.replaceEnglishNumerals and set
 * into the row's text view; PricesAdapter uses it as the inner list of each price row.
 */
package com.renvodex.filbalad.cinemas.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;

public class TimesAdapter extends RecyclerView.Adapter<TimesAdapter.customHolder> {
    // The data to show
    private ArrayList<String> mData;


    public TimesAdapter(ArrayList<String> data) {
        // The caller's list is copied, so later changes to it are not shown.
        mData = new ArrayList<>(data);
    }

    @Override
    public customHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_time, parent, false);
        return new customHolder(itemView);
    }

    @Override
    public void onBindViewHolder(customHolder holder, int position) {
        // The holder caches no views, so the text view is looked up on every bind.
        TextView timeText = holder.itemView.findViewById(R.id.text_view);
        timeText.setText(UIUtilities.replaceEnglishNumerals(mData.get(position)));
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Empty holder; views are found through itemView when binding.
     */
    public class customHolder extends RecyclerView.ViewHolder {
        public customHolder(View itemView) {
            super(itemView);
        }
    }


}
