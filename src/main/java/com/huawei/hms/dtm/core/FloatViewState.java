/*
 * Mutable holder for a floating view, a view group container, a callback and an integer state. It
 * has plain getters and setters and no validation; each field starts as null or zero until it is
 * set.
 */
package com.huawei.hms.dtm.core;

import android.view.View;
import android.view.ViewGroup;

public class FloatViewState {
    private View view;
    private ViewGroup container;
    private ViewCallback callback;
    private int state;

    public View getView() {
        return this.view;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    public int getState() {
        return this.state;
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    public ViewCallback getCallback() {
        return this.callback;
    }
}
