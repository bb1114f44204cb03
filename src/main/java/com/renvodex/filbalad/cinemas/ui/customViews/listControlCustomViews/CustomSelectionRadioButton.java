package com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * custom radio button with the look of CustomSelectionCheckBox: a radio drawable (left for
 * arabic, right otherwise)
 * unchecked: unselected radio, light black text and transparent background
 * checked: selected radio, primary text color and black background
 */

public class CustomSelectionRadioButton extends AppCompatRadioButton {

    public CustomSelectionRadioButton(Context context) {
        super(context);
        // init runs after the super constructor, so the empty drawable replaces any button
        // drawable that the attributes or the theme set.
        init();
    }

    public CustomSelectionRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSelectionRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // The empty drawable removes the default radio circle; the icon is a compound drawable.
    private void init() {
        setButtonDrawable(new StateListDrawable());
    }

    @Override
    public void setChecked(boolean checked) {
        // The look is applied before super.setChecked, so it is already in place when a
        // checked-change listener runs.
        CustomSelectionCheckBox.showSelection(this, checked);
        super.setChecked(checked);
    }
}
