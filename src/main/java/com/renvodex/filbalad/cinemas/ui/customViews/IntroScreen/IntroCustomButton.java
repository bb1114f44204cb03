/*
 * Button whose opacity tracks its enabled state: enabling shows it at full alpha, and disabling
 * dims it to 0.3. The alpha is applied before the platform's enabled flag changes.
 */
package com.renvodex.filbalad.cinemas.ui.customViews.IntroScreen;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Custom button that changes its alpha depending on whether it is enabled or disabled.
 * */
public class IntroCustomButton extends AppCompatButton {

    public IntroCustomButton(Context context) {
        super(context);
        init();
    }


    public IntroCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IntroCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * The alpha is set on every call, even when the state is unchanged. The constructors never
     * touch it, so a button is dimmed only after setEnabled(false) is called.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.3f);
        }
        super.setEnabled(enabled);
    }
}
