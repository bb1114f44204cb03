/*
 * Installs one application-wide activity lifecycle listener that forwards each resume and pause to
 * the PageWatcher singleton. register and unregister are synchronized on the class and toggle the
 * initialized flag, so repeated register calls do nothing until unregister runs. On a successful
 * registration, an activity already held by ActivityHolder gets an init task on its UI thread,
 * because a resume that has already happened is never delivered to a listener added afterwards.
 */
package com.huawei.hms.dtm.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.dtm.core.util.ActivityHolder;

public class ActivityTracker {

    private static Application application;

    static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private static boolean initialized;

    public synchronized static void register(Context activityContext) {
        if (initialized) {
            return;
        }
        Context applicationContext = activityContext.getApplicationContext();
        // Returns without setting initialized when the application context is not an Application,
        // so a later call can try again.
        if (!(applicationContext instanceof Application)) {
            return;
        }
        application = (Application) applicationContext;
        // The callbacks instance is kept in a field so unregister can remove exactly this
        // listener.
        lifecycleCallbacks = new ActivityCallbacks();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        initialized = true;
        Activity currentActivity = ActivityHolder.getInstance().getActivity();
        if (currentActivity != null) {
            currentActivity.runOnUiThread(new ActivityInitTask(currentActivity));
        }
    }

    public synchronized static void unregister() {
        if (!initialized) {
            return;
        }
        if (application != null && lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        // The page watcher is paused here as well, since no further pause callback reaches it once
        // the listener is removed.
        PageWatcher.getInstance().onPause();
        initialized = false;
    }

    public synchronized static boolean isRegistered() {
        return initialized;
    }

    private static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            PageWatcher.getInstance().onPause();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            PageWatcher.getInstance().onResume(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }
}
