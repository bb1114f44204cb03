/*
 * Runnable that prepares an activity in three ordered steps when run: view tracking, attaching the
 * visual manager singleton, then starting the visualizer on that activity.
 */
package com.huawei.hms.dtm.core;

import android.app.Activity;

class ActivityStartTask implements Runnable {

    final VisualSession owner;

    final Activity activity;

    ActivityStartTask(VisualSession owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewTracker.track(activity);
        //开启视界功能
        VisualManager.getInstance().attach(activity);
        Visualizer.start(activity);
    }
}
