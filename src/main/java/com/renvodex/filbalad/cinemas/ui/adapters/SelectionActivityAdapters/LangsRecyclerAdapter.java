/*
 * Single-choice list of languages with a leading "All" row of id -1, labelled in Arabic or English
 * by locale. The pending language starts from UIGlobals, falling back to a local "All" object, and
 * a row tap replaces it and redraws the list. Rows and the pending choice are matched by id, not
 * by object, so a separately created "All" object still checks the first row. applySelection
 * writes the pending object to UIGlobals only when its id differs, and cancelSelection reloads it
 * from UIGlobals.
 */
package com.renvodex.filbalad.cinemas.ui.adapters.SelectionActivityAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.IdNameObject;
import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomSelectionRadioButton;
import com.renvodex.filbalad.cinemas.ui.interfaces.SelectionAdapter;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;

public class LangsRecyclerAdapter extends RecyclerView.Adapter<LangsRecyclerAdapter.ViewHolderItem> implements SelectionAdapter {
    private ArrayList<IdNameObject> mData;
    /**
     * Pending language; the constructor's fallback keeps it non-null from the start.
     */
    private IdNameObject mSelectedLangObject;

    public LangsRecyclerAdapter(Context context, ArrayList<IdNameObject> data) {
        mData = new ArrayList<>(data);
        // The "All" entry goes in at index 0 so it is always the first row.
        if (UIUtilities.getLocale(context).equals("ar"))
            mData.add(0, new IdNameObject(-1, "الكل"));
        else
            mData.add(0, new IdNameObject(-1, "All"));

        mSelectedLangObject = UIGlobals.getInstance().getLangObject();
        // Fallback for a null global value, carrying the same id -1 as the first row so that row
        // shows checked.
        if (mSelectedLangObject == null) {
            if (UIUtilities.getLocale(context).equals("ar"))
                mSelectedLangObject = new IdNameObject(-1, "الكل");
            else
                mSelectedLangObject = new IdNameObject(-1, "All");
        }
    }


    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_selection_radio_button, parent, false);
        return new ViewHolderItem(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolderItem holder, int position) {
        final IdNameObject lang = mData.get(position);
        holder.viewItem.setText(lang.getName());
        // Matching by id means a different object with the same id still counts as the selected
        // language.
        holder.viewItem.setChecked(lang.getId() == mSelectedLangObject.getId());
        holder.viewItem.setOnClickListener(view -> {
            mSelectedLangObject = lang;
            // Redraws every row so the previously checked one loses its check.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void applySelection() {
        // Skips the write when the pending id equals the stored one.
        if (isCancelAvailable())
            UIGlobals.getInstance().setLangObject(mSelectedLangObject);
    }

    @Override
    public boolean isCancelAvailable() {
        // UIGlobals answers an "All" object (id -1) when no language has been set.
        return mSelectedLangObject.getId() != UIGlobals.getInstance().getLangObject().getId();
    }

    @Override
    public void cancelSelection() {
        // Never null: with no global language set this is the "All" object (id -1).
        mSelectedLangObject = UIGlobals.getInstance().getLangObject();
        notifyDataSetChanged();
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {
        CustomSelectionRadioButton viewItem;

        ViewHolderItem(View itemView) {
            super(itemView);
            viewItem = itemView.findViewById(R.id.custom_button);
        }
    }
}
