/*
 * Presents the cinema sort options from UIConstants in a full-screen dialog built on its own sort
 * layout. Each show dismisses whatever dialog the instance still holds, rebuilds it for the given
 * activity through init, and populates the list in initList. The cancel button closes the dialog.
 * The done button has the adapter apply the chosen option and then notifies the listener without
 * closing the dialog itself.
 */
package com.renvodex.filbalad.cinemas.ui.activities.selection;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.adapters.SelectionActivityAdapters.CinemaSortingRecyclerAdapter;
import com.renvodex.filbalad.cinemas.ui.utilities.UIConstants;

public class FilterCinemaSortDialog {
    /**
     * A single lazily made instance is shared through getInstance, though the public constructor
     * allows others.
     */
    private static FilterCinemaSortDialog instance = null;
    private final String TAG = "FilterCinemaSortDialog";

    /**
     * Built anew by init on each show and null until the first one.
     */
    private Dialog dialog;
    private Button cancelButton,doneButton;
    private CinemaSortingRecyclerAdapter adapter;
    private RecyclerView recyclerView;

    public FilterCinemaSortDialog(){}

    public static FilterCinemaSortDialog getInstance(){
        if(instance == null){
            instance = new FilterCinemaSortDialog();
        }
        return instance;
    }

    private void init(Activity context, FilterListener filterListener){
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_cinema_sort);
        // Not cancelable, so closing it is left to the cancel button or to dismiss.
        dialog.setCancelable(false);

        // A transparent window at full size lets the layout's own views decide what is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        cancelButton = dialog.findViewById(R.id.bt_cancel);
        doneButton   = dialog.findViewById(R.id.bt_done);
        recyclerView = dialog.findViewById(R.id.recyclerView);

        // Runs after the views are looked up, because it sets up recyclerView.
        initList(context);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.applySelection();
                filterListener.onSelect();
            }
        });

    }

    private void initList(Activity context) {
        // Unlike the other filter dialogs, the options come from UIConstants and the adapter takes
        // no context.
        adapter = new CinemaSortingRecyclerAdapter(UIConstants.getCinemaSortingObjects());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void show(Activity context,FilterListener filterListener) {
        // A dialog still open from an earlier call is closed first.
        dismiss();
        init(context,filterListener);
        // Nothing is shown for a finishing activity, though the dialog has already been built.
        if (!context.isFinishing()) {
            try {
                dialog.show();
                Log.e(TAG, "dialog shown");
            } catch (Exception e) {
                Log.e(TAG, "dialog exception : " + e.getMessage());
                // Retries once with a freshly built dialog; if this show throws too, the exception
                // propagates to the caller.
                init(context,filterListener);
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

    /**
     * With no dialog yet, the null access is caught and false is returned.
     */
    private Boolean isVisible() {
        try {
            if(dialog.isShowing()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

}
