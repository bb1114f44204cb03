/*
 * Lists price groups, each row showing a formatted price and a nested list of that price's show
 * times through TimesAdapter. Every bind builds a fresh TimesAdapter, layout manager and item
 * animator for the inner RecyclerView, so a recycled row never keeps the times of the price it
 * showed before. The price list is copied at construction.
 */
package com.renvodex.filbalad.cinemas.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.PriceTime;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;

public class PricesAdapter extends RecyclerView.Adapter<PricesAdapter.customHolder> {
    /**
     * Activity used to format the price text and to build the inner layout managers.
     */
    private Activity mContext;
    // The data to show
    private ArrayList<PriceTime> mData;


    public PricesAdapter(Activity context, ArrayList<PriceTime> data) {
        mContext = context;
        mData = new ArrayList<>(data);
    }

    @Override
    public customHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_price, parent, false);
        return new customHolder(itemView);
    }

    @Override
    public void onBindViewHolder(customHolder holder, int position) {
        PriceTime priceTime = mData.get(position);
        holder.priceText.setText(UIUtilities.parsePriceNumber(mContext, priceTime.getPrice()));
        holder.timesList.setAdapter(new TimesAdapter(priceTime.getTimes()));
        // Fewer than five times sit in one horizontal row; five or more wrap into a grid of four
        // columns, e.g. 6 times give rows of 4 and 2.
        holder.timesList.setLayoutManager(priceTime.getTimes().size() < 5 ? new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) : new GridLayoutManager(mContext, 4));
        holder.timesList.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Caches the price text and the inner times list of one row.
     */
    public class customHolder extends RecyclerView.ViewHolder {
        TextView priceText;
        RecyclerView timesList;

        public customHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.price_text);
            timesList = itemView.findViewById(R.id.times_list);
        }
    }


}
