/*
 * Multi-select checklist of genres with a leading "All" row of id -1, labelled in Arabic or
 * English by locale. The pending selection lives in genresHashTable, a SparseArray keyed by genre
 * id and built from the UIGlobals selection. Genre rows toggle their own id; the "All" row is
 * checked only when the table holds as many entries as there are rows, and tapping it switches
 * between selecting every row and clearing all. Each tap redraws the whole list so the "All" row
 * follows individual toggles. applySelection stores the table in UIGlobals only when its ids
 * differ from the global ones, and cancelSelection rebuilds it from the global table.
 */
package com.renvodex.filbalad.cinemas.ui.adapters.SelectionActivityAdapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.IdNameObject;
import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomSelectionCheckBox;
import com.renvodex.filbalad.cinemas.ui.interfaces.SelectionAdapter;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;

public class GenresRecyclerAdapter extends RecyclerView.Adapter<GenresRecyclerAdapter.ViewHolderItem> implements SelectionAdapter {
    private ArrayList<IdNameObject> mData;
    /**
     * Pending selection keyed by genre id; after selectAll it also holds -1 for the "All" row.
     */
    private SparseArray<IdNameObject> genresHashTable;

    public GenresRecyclerAdapter(Context context, ArrayList<IdNameObject> data) {
        mData = new ArrayList<>(data);
        // The "All" entry goes in at index 0 so it is always the first row; its label depends on
        // whether the locale code equals "ar".
        if (UIUtilities.getLocale(context).equals("ar"))
            mData.add(0, new IdNameObject(-1, "الكل"));
        else
            mData.add(0, new IdNameObject(-1, "All"));

        // Starts from the current global selection; a null or empty global table leaves nothing
        // checked.
        resetGenresHashTable();
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_selection_checkbox, parent, false);
        return new ViewHolderItem(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolderItem holder, int position) {
        final IdNameObject genre = mData.get(position);
        holder.viewItem.setText(genre.getName());
        if (genre.getId() == -1) {
            // The count must match the rows, the "All" row included: e.g. 5 genres plus "All" make
            // 6 rows, so only the 6 entries set by selectAll check it, while checking the 5 genres
            // one by one leaves 5 entries and the row unchecked.
            final boolean allSelected = genresHashTable.size() == mData.size();
            holder.viewItem.setChecked(allSelected);
            holder.viewItem.setOnClickListener(view -> {
                // allSelected is captured at bind time; every tap calls notifyDataSetChanged, so
                // the listener is rebound with a current value.
                if (allSelected)
                    clearGenres();
                else
                    selectAll();
                notifyDataSetChanged();
            });
        } else {
            holder.viewItem.setChecked(isGenreSelected(genre));
            holder.viewItem.setOnClickListener(view -> {
                // Toggling a genre never touches -1, so after selectAll, unchecking one of 5
                // genres leaves "All" in the table, 5 entries of 6 rows, and the "All" row
                // unchecked.
                toggleGenre(genre);
                notifyDataSetChanged();
            });
        }


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void cancelSelection() {
        resetGenresHashTable();
        notifyDataSetChanged();
    }

    private void resetGenresHashTable() {
        SparseArray<IdNameObject> genres = UIGlobals.getInstance().getGenres();
        // A new table is built so edits here never change the SparseArray held by UIGlobals.
        genresHashTable = new SparseArray<>();
        if (genres != null && genres.size() > 0)
            for (int i = 0; i < genres.size(); i++) {
                IdNameObject genre = genres.valueAt(i);
                // append suits this loop because keys read in order from another SparseArray
                // arrive in ascending order.
                genresHashTable.append(genre.getId(), genre);
            }
    }

    private void selectAll() {
        // The -1 "All" entry is included, which makes the table size equal mData.size().
        genresHashTable = new SparseArray<>();
        if (mData != null && mData.size() > 0)
            for (int i = 0; i < mData.size(); i++) {
                IdNameObject genre = mData.get(i);
                genresHashTable.append(genre.getId(), genre);
            }
    }

    @Override
    public boolean isCancelAvailable() {
        return !hasSameValues(genresHashTable, UIGlobals.getInstance().getGenres());
    }

    /**
     * Compares key sets only: equal sizes and every key of temp present in global; the stored
     * objects are not compared. E.g. {1,2} against {1,3} gives false, since key 2 is missing from
     * global; a null on either side also gives false.
     */
    private boolean hasSameValues(SparseArray<IdNameObject> temp, SparseArray<IdNameObject> global) {
        if (temp == null || global == null || temp.size() != global.size())
            return false;
        for (int i = 0; i < temp.size(); i++) {
            IdNameObject genre = global.get(temp.keyAt(i), null);
            if (genre == null)
                return false;
        }
        return true;
    }

    @Override
    public void applySelection() {
        // A full selection, the "All" row included, is stored as an empty table; any partial
        // selection is stored without the "All" id -1, which is no genre.
        if (isCancelAvailable())
            if (genresHashTable.size() < mData.size()) {
                genresHashTable.remove(-1);
                UIGlobals.getInstance().setGenresHashTable(genresHashTable);
            } else
                UIGlobals.getInstance().setGenresHashTable(new SparseArray<>());

    }

    /**
     * Creates the table on first use so lookups and edits never meet null.
     */
    private SparseArray<IdNameObject> getGenres() {
        if (genresHashTable == null)
            genresHashTable = new SparseArray<>();
        return genresHashTable;
    }

    private void clearGenres() {
        genresHashTable = new SparseArray<>();
    }

    /**
     * get with a null default returns null for any id not in the table.
     */
    private boolean isGenreSelected(IdNameObject genre) {
        return getGenres().get(genre.getId(), null) != null;
    }

    private void toggleGenre(IdNameObject genre) {
        if (isGenreSelected(genre))
            removeFromGenres(genre);
        else
            addToGenres(genre);
    }

    private void addToGenres(IdNameObject genre) {
        getGenres().put(genre.getId(), genre);
    }

    private void removeFromGenres(IdNameObject genre) {
        getGenres().remove(genre.getId());
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {
        CustomSelectionCheckBox viewItem;

        ViewHolderItem(View itemView) {
            super(itemView);
            viewItem = itemView.findViewById(R.id.custom_button);
        }
    }
}
