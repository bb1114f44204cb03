/*
 * Gives the intro screen its own checkbox type; each constructor passes straight to
 * CustomSelectionCheckBox, so the look and behaviour are inherited unchanged.
 */
package com.renvodex.filbalad.cinemas.ui.customViews.IntroScreen;

import android.content.Context;
import android.util.AttributeSet;

import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomSelectionCheckBox;

/**
 * Checkbox of the intro language and country rows, with the look of CustomSelectionCheckBox.
 */

public class IntroCustomSelectionCheckBox extends CustomSelectionCheckBox {

    public IntroCustomSelectionCheckBox(Context context) {
        super(context);
    }

    public IntroCustomSelectionCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These are the usual three view constructors: for code, for XML inflation, and for inflation
     * with a style attribute.
     */
    public IntroCustomSelectionCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
