/*
 * Pill-shaped checkbox whose look follows its checked and enabled states. init removes the
 * standard box, setChecked swaps the background and text colour, and setEnabled either reapplies
 * the checked look or shows a grey disabled look.
 */
package com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.renvodex.filbalad.cinemas.R;

/**
 * custom checkbox view with a rounded background:
 * unchecked: light grey rounded background and disabled text color
 * checked: black rounded background and primary text color
 */

public class CustomBeanCheckBox extends AppCompatCheckBox {

    public CustomBeanCheckBox(Context context) {
        super(context);
        init();
    }

    public CustomBeanCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomBeanCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // An empty StateListDrawable draws nothing, so no check mark appears and only the
        // background and text show the state.
        setButtonDrawable(new StateListDrawable());
    }

    @Override
    public void setChecked(boolean checked) {

        // The look is applied on every call, before the state is stored, so it is refreshed even
        // when the state is unchanged. Calling setChecked while disabled replaces the disabled
        // look.
        if (checked) {
            setBackgroundResource(R.drawable.circular_shape_black);
            setTextColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));
        } else {
            setBackgroundResource(R.drawable.circular_shape_light_grey);
            setTextColor(ContextCompat.getColor(getContext(),R.color.text_disabled));
        }

        super.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled)
        {
            // Re-enabling restores the look by passing the current state back through setChecked,
            // which also calls super.setChecked with an unchanged value.
            setChecked(isChecked());
        }
        else
        {
            // A disabled box uses the unchecked background but a lighter grey text, whatever its
            // checked state.
            setBackgroundResource(R.drawable.circular_shape_light_grey);
            setTextColor(ContextCompat.getColor(getContext(),R.color.disabled_light_grey));
        }
        super.setEnabled(enabled);
    }
}
