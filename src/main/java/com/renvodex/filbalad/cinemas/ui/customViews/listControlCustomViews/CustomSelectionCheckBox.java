/*
 * Checkbox styled as a selectable row, with a radio icon drawn beside the text instead of the
 * standard box. init removes the default button drawable, and each setChecked call first applies
 * the look through the static showSelection and then stores the state.
 */
package com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;

/**
 * custom checkbox view that shows a radio drawable (left for arabic, right otherwise)
 * unchecked: unselected radio, light black text and transparent background
 * checked: selected radio, primary text color and black background
 */

public class CustomSelectionCheckBox extends AppCompatCheckBox {

    public CustomSelectionCheckBox(Context context) {
        super(context);
        init();
    }

    public CustomSelectionCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSelectionCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // An empty StateListDrawable draws nothing, so only the compound radio icon marks the
        // selection.
        setButtonDrawable(new StateListDrawable());
    }

    /**
     * Applies the checked or unchecked look; CustomSelectionRadioButton shares it.
     */
    static void showSelection(CompoundButton button, boolean checked) {
        // setCompoundDrawablesWithIntrinsicBounds replaces all four slots, so the side not used is
        // cleared on each call. The locale is read from UIGlobals each time, so a locale change
        // takes effect on the next call.
        if (checked) {
            if (UIGlobals.getInstance().getLocale().equalsIgnoreCase("ar")) {
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_selected, 0, 0, 0);
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_selected, 0);

            }
            button.setBackgroundColor(ContextCompat.getColor(button.getContext(), R.color.black_bg));
            button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.colorPrimary));
        } else {
            if (UIGlobals.getInstance().getLocale().equalsIgnoreCase("ar")) {
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_unselected, 0, 0, 0);
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_unselected, 0);
            }
            button.setBackgroundColor(ContextCompat.getColor(button.getContext(), R.color.transparent));
            button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.light_black));
        }
    }

    /**
     * The look is applied before super.setChecked stores the state, and on every call, including
     * calls that repeat the current state.
     */
    @Override
    public void setChecked(boolean checked) {
        showSelection(this, checked);

        super.setChecked(checked);
    }
}
