/*
 * Shows price values as a single-choice radio list headed by an "All" entry whose value is 0. The
 * pending choice stays in the adapter until applySelection writes its float value to the UIGlobals
 * price range filter. Each label except "All" comes from UIUtilities.parsePriceNumber. Rows are
 * matched to the pending choice by exact float equality of their values, not by label.
 * cancelSelection rebuilds the pending entry from the stored value, and isCancelAvailable compares
 * pending and stored values the same way.
 */
package com.renvodex.filbalad.cinemas.ui.adapters.SelectionActivityAdapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomSelectionRadioButton;
import com.renvodex.filbalad.cinemas.ui.interfaces.SelectionAdapter;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;

public class PriceRangesRecyclerAdapter extends RecyclerView.Adapter<PriceRangesRecyclerAdapter.ViewHolderItem> implements SelectionAdapter {

    /**
     * Used for the locale check and for formatting labels in createPriceRangeItem, so it is
     * assigned before either of them runs.
     */
    private Activity mContext;
    private ArrayList<PriceRangeIdNameObject> mData;
    private PriceRangeIdNameObject mSelectedPriceRangeFilter;

    public PriceRangesRecyclerAdapter(Activity context, ArrayList<Float> priceRanges) {
        mContext = context;
        mData = new ArrayList<>();
        if (UIUtilities.getLocale(mContext).equals("ar")) {
            // The "All" row has value 0, so a stored filter of 0 checks this row, and also any
            // given price that equals 0.
            mData.add(new PriceRangeIdNameObject(0.0f, "الكل"));
        } else {
            mData.add(new PriceRangeIdNameObject(0.0f, "All"));
        }

        for (Float priceRange : priceRanges) {
            mData.add(createPriceRangeItem(priceRange));
        }
        // Built through the formatter rather than found in mData, because only its value matters
        // for matching. For example, a stored 50.0 checks the row whose value is 50.0.
        mSelectedPriceRangeFilter = createPriceRangeItem(UIGlobals.getInstance().getPriceRangeFilter());
    }

    @NonNull
    @Override
    public ViewHolderItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selection_radio_button, parent, false);

        return new ViewHolderItem(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderItem holder, int position) {
        PriceRangeIdNameObject priceRange = mData.get(position);

        holder.viewItem.setText(priceRange.getName());
        // Uses an exact float ==. For example, 50.0 matches 50.0 but 49.99 does not.
        holder.viewItem.setChecked(priceRange.getValue() == mSelectedPriceRangeFilter.getValue());
        holder.viewItem.setOnClickListener(v -> {
            mSelectedPriceRangeFilter = priceRange;
            // Rebinds all rows so the previous check mark is cleared.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void applySelection() {
        // Stores only the value, and only when it differs from what is already stored.
        if (isCancelAvailable())
            UIGlobals.getInstance().setPriceRangeFilter(mSelectedPriceRangeFilter.getValue());
    }

    @Override
    public void cancelSelection() {
        mSelectedPriceRangeFilter = createPriceRangeItem(UIGlobals.getInstance().getPriceRangeFilter());
        notifyDataSetChanged();
    }

    @Override
    public boolean isCancelAvailable() {
        // Uses the same exact float comparison as onBindViewHolder, so "changed" means a row other
        // than the stored one would show as checked.
        return !(mSelectedPriceRangeFilter.getValue() == UIGlobals.getInstance().getPriceRangeFilter());
    }

    /**
     * Builds a display entry for a value; nothing is mutated.
     */
    private PriceRangeIdNameObject createPriceRangeItem(Float newPriceRange) {
        return new PriceRangeIdNameObject(newPriceRange, UIUtilities.parsePriceNumber(mContext, newPriceRange));
    }

    /**
     * A value/label pair for one row. The value drives matching and storage; the name is only
     * displayed.
     */
    private class PriceRangeIdNameObject {
        private float value;
        private String name;

        public PriceRangeIdNameObject(float value, String name) {
            this.value = value;
            this.name = name;
        }

        public float getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {
        CustomSelectionRadioButton viewItem;

        ViewHolderItem(View itemView) {
            super(itemView);
            viewItem = itemView.findViewById(R.id.custom_button);
        }
    }
}
