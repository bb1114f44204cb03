/*
 * Shows the given IdNameObject entries as a single-choice radio list, with an extra "All" entry
 * (id -1) placed first. The adapter holds a pending choice and writes it to the shared UIGlobals
 * PG filter only when applySelection is called. Rows are matched to the choice by id alone, so a
 * different object with the same id still shows as checked. A click replaces the pending choice
 * and rebinds every row. cancelSelection reloads the choice from UIGlobals, and isCancelAvailable
 * reports whether the two differ by id.
 */
package com.renvodex.filbalad.cinemas.ui.adapters.SelectionActivityAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.IdNameObject;
import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomSelectionRadioButton;
import com.renvodex.filbalad.cinemas.ui.interfaces.SelectionAdapter;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;

public class PGsRecyclerAdapter extends RecyclerView.Adapter<PGsRecyclerAdapter.ViewHolderItem> implements SelectionAdapter {

    /**
     * A copy of the caller's list with "All" inserted at index 0, so the caller's list is left
     * unchanged.
     */
    private ArrayList<IdNameObject> mData;
    /**
     * The pending choice, not yet stored, which is compared by id against the rows and against
     * UIGlobals.
     */
    private IdNameObject mSelectedPgObject;

    public PGsRecyclerAdapter(Context context, ArrayList<IdNameObject> pgObjects) {
        mData = new ArrayList<>(pgObjects);

        if (UIUtilities.getLocale(context).equals("ar")) {
            // Id -1 marks "All". Its label is the Arabic text when the locale is "ar" and English
            // otherwise.
            mData.add(0, new IdNameObject(-1, "الكل"));
        } else {
            mData.add(0, new IdNameObject(-1, "All"));
        }
        mSelectedPgObject = UIGlobals.getInstance().getPgObject();
        // With no stored filter, "All" is selected; UIGlobals answers an "All" object (id -1)
        // for it too.
        if (mSelectedPgObject == null)
            if (UIUtilities.getLocale(context).equals("ar")) {
                mSelectedPgObject = new IdNameObject(-1, "الكل");
            } else {
                mSelectedPgObject = new IdNameObject(-1, "All");
            }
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
        IdNameObject pgObject = mData.get(position);

        holder.viewItem.setText(pgObject.getName());
        // Checked when the ids match. For example, a pending choice with id 3 checks the row with
        // id 3 even if it is a different object.
        holder.viewItem.setChecked(pgObject.getId() == mSelectedPgObject.getId());
        holder.viewItem.setOnClickListener(v -> {
            mSelectedPgObject = pgObject;
            // A full rebind is needed so the row that was checked before gets unchecked.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void applySelection() {
        // Writes only when the choice has changed, so applying an unchanged choice leaves
        // UIGlobals untouched.
        if (isCancelAvailable())
            UIGlobals.getInstance().setPgObject(mSelectedPgObject);
    }

    @Override
    public void cancelSelection() {
        // Throws away the pending choice by reloading the stored one, then rebinds so the check
        // mark moves back.
        mSelectedPgObject = UIGlobals.getInstance().getPgObject();
        notifyDataSetChanged();
    }

    @Override
    public boolean isCancelAvailable() {
        // True when the pending choice differs by id from the stored filter, which UIGlobals
        // answers as "All" (id -1) when none is stored.
        return !(mSelectedPgObject.getId() == UIGlobals.getInstance().getPgObject().getId());
    }


    class ViewHolderItem extends RecyclerView.ViewHolder {
        CustomSelectionRadioButton viewItem;

        ViewHolderItem(View itemView) {
            super(itemView);
            viewItem = itemView.findViewById(R.id.custom_button);
        }
    }
}
