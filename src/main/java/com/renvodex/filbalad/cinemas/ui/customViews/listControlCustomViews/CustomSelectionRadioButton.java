package com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;

/**
 * custom radio button with the look of CustomSelectionCheckBox: a radio drawable (left for
 * arabic, right otherwise)
 * unchecked: unselected radio, light black text and transparent background
 * checked: selected radio, primary text color and black background
 */

public class CustomSelectionRadioButton extends AppCompatRadioButton {

    public CustomSelectionRadioButton(Context context) {
        super(context);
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
        if (checked) {
            if (UIGlobals.getInstance().getLocale().equalsIgnoreCase("ar")) {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_selected, 0, 0, 0);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_selected, 0);
            }
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_bg));
            setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        } else {
            if (UIGlobals.getInstance().getLocale().equalsIgnoreCase("ar")) {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_unselected, 0, 0, 0);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_unselected, 0);
            }
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            setTextColor(ContextCompat.getColor(getContext(), R.color.light_black));
        }

        super.setChecked(checked);
    }
}
