/*
 * Displays the movie PG options from the shared filters in UIGlobals in a full-screen dialog that
 * cannot be cancelled by the back key or by outside touches. show dismisses any dialog this
 * instance still has, rebuilds it through init for the given activity and fills the list via
 * initList. Cancel closes it. Done applies the adapter's selection, then calls the listener and
 * leaves the dialog open.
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
import com.renvodex.filbalad.cinemas.ui.adapters.SelectionActivityAdapters.PGsRecyclerAdapter;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;

public class FilterMoviePGDialog {
    /**
     * Lazily created on the first getInstance call; the public constructor permits separate
     * instances too.
     */
    private static FilterMoviePGDialog instance = null;
    private final String TAG = "FilterMoviePGDialog";

    /**
     * Replaced on every show and null until the first.
     */
    private Dialog dialog;
    private Button cancelButton,doneButton;
    private PGsRecyclerAdapter adapter;
    private RecyclerView recyclerView;

    public FilterMoviePGDialog(){}

    public static FilterMoviePGDialog getInstance(){
        if(instance == null){
            instance = new FilterMoviePGDialog();
        }
        return instance;
    }

    private void init(Activity context, FilterListener filterListener){
        dialog = new Dialog(context);
        // Shares the price-range layout; the ids looked up below must stay in it.
        dialog.setContentView(R.layout.dialog_cinema_price_range);
        dialog.setCancelable(false);

        // With a transparent background and full size, only the layout's own views are seen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        cancelButton = dialog.findViewById(R.id.bt_cancel);
        doneButton   = dialog.findViewById(R.id.bt_done);
        recyclerView = dialog.findViewById(R.id.recyclerView);

        // Depends on recyclerView being assigned just above.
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
                // Applying the selection first means onSelect runs only after the adapter has
                // applied it.
                adapter.applySelection();
                filterListener.onSelect();
            }
        });

    }

    private void initList(Activity context) {
        adapter = new PGsRecyclerAdapter(context, UIGlobals.getInstance().getFilters().getPgs());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void show(Activity context, FilterListener filterListener) {
        // A dialog still open from an earlier call is closed first.
        dismiss();
        init(context,filterListener);
        // A finishing activity leaves the built dialog unshown.
        if (!context.isFinishing()) {
            try {
                dialog.show();
                Log.e(TAG, "dialog shown");
            } catch (Exception e) {
                Log.e(TAG, "dialog exception : " + e.getMessage());
                // After a failure the dialog is rebuilt and shown once more; that second show is
                // not guarded.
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
     * The caught exception covers the null dialog before any show, giving false.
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
