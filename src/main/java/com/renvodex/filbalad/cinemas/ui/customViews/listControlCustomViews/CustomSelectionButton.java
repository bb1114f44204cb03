package com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * custom button with the look of CustomSelectionCheckBox; only setChecked changes its state,
 * a tap does not toggle it, so it acts as a plain button.
 */

public class CustomSelectionButton extends CustomSelectionCheckBox {

    public CustomSelectionButton(Context context) {
        super(context);
    }

    public CustomSelectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSelectionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With an empty body, performClick never flips the checked state; only a direct setChecked
     * call changes the look.
     */
    @Override
    public void toggle() {
        // A tap runs the click listener only; the checked look stays as the adapter set it.
    }
}
