// Stand-in for the CircularProgressButton widget library: a plain button with an idle and a
// progress state, told apart by its text (the idle text, "..." while in progress).
package com.nihaskalam.progressbuttonlibrary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {

    private CharSequence idleText;
    private boolean indeterminateProgressMode;
    private int progress;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        this.indeterminateProgressMode = indeterminateProgressMode;
    }

    public boolean isIdle() {
        return progress == 0;
    }

    public boolean isProgress() {
        return progress > 0;
    }

    public void showProgress() {
        setProgress(50);
    }

    public void showIdle() {
        setProgress(0);
    }

    /**
     * 1..100 shows progress (an indeterminate button shows "...", another the percentage); any
     * other value brings back the idle state and its text.
     */
    public void setProgress(int progress) {
        if (progress >= 1 && progress <= 100) {
            if (isIdle()) {
                idleText = getText();
            }
            this.progress = progress;
            setText(indeterminateProgressMode ? "..." : progress + "%");
        } else if (isProgress()) {
            this.progress = 0;
            setText(idleText);
        }
    }
}
