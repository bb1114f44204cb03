/*
 * Shows a full-screen dialog that lists the movie sort options from UIConstants in a RecyclerView.
 * Cancel closes the dialog, and Done applies the adapter's selection and then notifies the
 * caller's FilterListener. The instance from getInstance keeps the current dialog, buttons and
 * adapter. show rebuilds these through init and initList, while dismiss and isVisible act on
 * whichever dialog was built last.
 */
package com.renvodex.filbalad.cinemas.ui.activities.selection;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.adapters.SelectionActivityAdapters.MovieSortingRecyclerAdapter;
import com.renvodex.filbalad.cinemas.ui.utilities.UIConstants;

public class FilterMovieSortDialog {
    /**
     * The constructor is public, so instances made outside getInstance keep their own separate
     * dialog state.
     */
    private static FilterMovieSortDialog instance;
    private final String TAG = "FilterMovieSortDialog";
    private Button cancelButton, doneButton;
    private Dialog dialog;
    private RecyclerView recyclerView;
    private MovieSortingRecyclerAdapter adapter;

    public FilterMovieSortDialog() {

    }

    public static FilterMovieSortDialog getInstance() {
        if (instance == null) {
            instance = new FilterMovieSortDialog();
        }

        return instance;
    }

    private void init(final Activity activity, final FilterListener listener) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_cinema_sort);
        // Back presses and outside taps do not close the dialog, so it closes only through Cancel
        // or a dismiss call.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        cancelButton = dialog.findViewById(R.id.bt_cancel);
        doneButton = dialog.findViewById(R.id.bt_done);
        recyclerView = dialog.findViewById(R.id.recyclerView);

        // initList must run after recyclerView is looked up, because it attaches the layout
        // manager and adapter to that view.
        initList(activity);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done does not dismiss the dialog, so it stays open unless the listener or the
                // caller calls dismiss.
                adapter.applySelection();
                listener.onSelect();
            }
        });
    }

    private void initList(Activity activity) {
        // Reading element 0 for this log throws IndexOutOfBoundsException if the sort list is
        // empty.
        Log.e(TAG, "movie sort list : " + UIConstants.getMovieSortingObjects().get(0));
        adapter = new MovieSortingRecyclerAdapter(UIConstants.getMovieSortingObjects());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void show(final Activity activity, final FilterListener listener) {
        // Every call builds a new Dialog and adapter, so the selection in the list is rebuilt from
        // UIConstants each time and earlier picks not applied with Done are not kept. A dialog
        // still open from an earlier call is closed first.
        dismiss();
        init(activity, listener);
        // For a finishing activity nothing is shown, but init has still replaced the stored
        // dialog.
        if (!activity.isFinishing()) {
            try {
                dialog.show();
                Log.e(TAG, "dialog shown");
            } catch (Exception e) {
                Log.e(TAG, "dialog exception : " + e.getMessage());
                // Rebuild the dialog once and try showing it again
                init(activity, listener);
                dialog.show();
                e.printStackTrace();
            }
        }
    }

    public void dismiss() {
        if (isVisible()) {
            dialog.dismiss();
        }
    }

    private Boolean isVisible() {
        // Before the first show, dialog is null and isShowing throws, so this returns false and
        // dismiss does nothing.
        try {
            if (dialog.isShowing()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
