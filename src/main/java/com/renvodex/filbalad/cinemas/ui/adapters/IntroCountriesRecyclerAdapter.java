/*
 * Lets the user choose one country from a list of flag and name rows, keeping at most one row
 * checked at a time. A tap stores the row's position in mSelectedPosition and redraws both the new
 * and the old row, so the old check mark goes away. The tap also calls the DataSelected callback,
 * and the screen later reads the choice through getSelectedValue.
 */
package com.renvodex.filbalad.cinemas.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.CountryObject;
import com.renvodex.filbalad.cinemas.ui.customViews.IntroScreen.IntroCustomSelectionCheckBox;
import com.renvodex.filbalad.cinemas.ui.interfaces.DataSelected;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class IntroCountriesRecyclerAdapter extends RecyclerView.Adapter<IntroCountriesRecyclerAdapter.customHolder> {

    private Activity mContext;
    private ArrayList<CountryObject> mData;
    private DataSelected mDataSelectedListener;

    /**
     * Position of the checked row, or -1 while nothing has been chosen.
     */
    private int mSelectedPosition;

    public IntroCountriesRecyclerAdapter(Activity context, ArrayList<CountryObject> data, DataSelected callback) {
        this.mContext = context;
        this.mData = new ArrayList<>(data);
        this.mSelectedPosition = -1;
        mDataSelectedListener = callback;
    }

    @Override
    public customHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_country, viewGroup, false);
        return new customHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull IntroCountriesRecyclerAdapter.customHolder holder, int position) {

        ImageView image = holder.itemView.findViewById(R.id.flag_image);
        IntroCustomSelectionCheckBox checkBox = holder.itemView.findViewById(R.id.item_checkbox);

        // The flag URL is the media base URL followed by the country's flag path, and Picasso
        // scales the image to fit the view.
        Picasso.get().load(UIGlobals.getInstance().getMediaBaseUrl(mContext) + mData.get(position).getFlag()).fit().into(image);
        checkBox.setText(mData.get(position).getName());
        // Recycled rows are unchecked unless they hold the selected position, so a check mark
        // never moves to another row when views are reused.
        checkBox.setChecked(mSelectedPosition == holder.getAdapterPosition());

        holder.itemView.findViewById(R.id.item_checkbox).setOnClickListener(v -> {
            int previousSelectedPos = mSelectedPosition;
            // For example, with row 2 checked and row 5 tapped, rows 5 and 2 are both redrawn, and
            // binding then checks 5 and unchecks 2.
            mSelectedPosition = holder.getAdapterPosition();
            notifyItemChanged(mSelectedPosition);
            if(previousSelectedPos >= 0){
                notifyItemChanged(previousSelectedPos);
            }

            // listener for button to be enabled
            mDataSelectedListener.selected(0);

        });

        // hide separator for last item
        if (position == mData.size() - 1) {
            holder.itemView.findViewById(R.id.separator_view).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.separator_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the chosen country, or a new CountryObject with id -10 and code "**" when
     * mSelectedPosition is negative, so callers always get an object back.
     */
    public CountryObject getSelectedValue() {

        if(mSelectedPosition >= 0 && mSelectedPosition <= mData.size()){
            return mData.get(mSelectedPosition);
        }else{
            CountryObject object = new CountryObject();
            object.setId(-10);
            object.setCode("**");
            return object;
        }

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
