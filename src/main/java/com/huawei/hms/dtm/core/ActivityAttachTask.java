/*
 * Runnable that, when run, passes its stored activity to attach on the VisualManager singleton, on
 * whatever thread executes it.
 */
package com.huawei.hms.dtm.core;

import android.app.Activity;

class ActivityAttachTask implements Runnable {

    final VisualSession owner;

    final Activity activity;

    ActivityAttachTask(VisualSession owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        //开启视界功能
        VisualManager.getInstance().attach(activity);
    }
}
