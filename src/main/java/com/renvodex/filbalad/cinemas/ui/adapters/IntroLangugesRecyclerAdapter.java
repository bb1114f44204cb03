package com.renvodex.filbalad.cinemas.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.NameValueObject;
import com.renvodex.filbalad.cinemas.ui.customViews.IntroScreen.IntroCustomSelectionCheckBox;
import com.renvodex.filbalad.cinemas.ui.interfaces.DataSelected;

import java.util.ArrayList;

/**
 * Lets the user choose one language from a list of name rows, keeping at most one row checked at a
 * time. A tap stores the row's position in mSelectedPosition, redraws the new and the old row so
 * only one stays checked, and calls the DataSelected callback. The chosen language's value is then
 * read with getSelectedValue.
 */
public class IntroLangugesRecyclerAdapter extends RecyclerView.Adapter<IntroLangugesRecyclerAdapter.customHolder> {

    private ArrayList<NameValueObject> mData;
    private DataSelected mDataSelectedListener;

    /**
     * Position of the checked row, or -1 while nothing has been chosen.
     */
    private int mSelectedPosition;

    public IntroLangugesRecyclerAdapter(ArrayList<NameValueObject> data, DataSelected callback) {
        this.mData = new ArrayList<>(data);
        mSelectedPosition = -1;
        mDataSelectedListener = callback;
    }

    @Override
    public IntroLangugesRecyclerAdapter.customHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language, viewGroup, false);
        return new IntroLangugesRecyclerAdapter.customHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull IntroLangugesRecyclerAdapter.customHolder holder, int position) {

        IntroCustomSelectionCheckBox checkBox = holder.itemView.findViewById(R.id.item_checkbox);
        checkBox.setText(mData.get(position).getName());
        // Recycled rows are unchecked unless they hold the selected position, so a reused view
        // never shows an old check mark.
        checkBox.setChecked(mSelectedPosition == holder.getAdapterPosition());

        holder.itemView.findViewById(R.id.item_checkbox).setOnClickListener(v -> {

            int previousSelectedPos = mSelectedPosition;
            mSelectedPosition = holder.getAdapterPosition();

            // Both the newly tapped row and the one checked before it are redrawn; nothing is
            // redrawn for the old one while it is still -1.
            notifyItemChanged(mSelectedPosition);
            if(previousSelectedPos >= 0) {
                notifyItemChanged(previousSelectedPos);
            }

            // listener for button to be enabled
            mDataSelectedListener.selected(0);

        });

        // hide separator for last item
        if (holder.getAdapterPosition() == mData.size() - 1) {
            holder.itemView.findViewById(R.id.separator_view).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.separator_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A row must have been chosen first, since mSelectedPosition starts at -1 and is used here as
     * an index without a check.
     */
    public String getSelectedValue() {
        return mData.get(mSelectedPosition).getValue();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class customHolder extends RecyclerView.ViewHolder {

        public customHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
