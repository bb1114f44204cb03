package com.renvodex.filbalad.cinemas.ui.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Hands screen views, request timings and user actions to Firebase Analytics.
 */
public class GoogleAnalyticsUtilities {

    /**
     * Wall-clock time, so a clock change between startTimer and endTimer skews the result.
     */
    public static long startTimer() {
        return System.currentTimeMillis();
    }

    // Milliseconds since the start time that startTimer gave.
    public static long endTimer(long startTime) {
        return System.currentTimeMillis() - startTime;
    }

    public static void setTracker(Activity activity, String screenName) {
        // -1 marks no item, so an item whose real id is -1 is tracked without its id.
        setTracker(activity, screenName, -1);
    }

    /**
     * An itemId of -1 means the screen shows no single item; otherwise the id is added to the
     * screen name.
     */
    public static void setTracker(Activity activity, String screenName, int itemId) {
        // Example: ("Movie", 104) is tracked as "Movie 104", and the screen class stays "Movie".
        String name = itemId == -1 ? screenName : screenName + " " + itemId;
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, name, screenName);
    }

    /**
     * Tracks the screen and logs how long its data took to load and whether the load succeeded.
     */
    public static void setTracker(Activity activity, String screenName, int itemId, long loadTime, boolean success) {
        // The screen is set before the event, so the load event is logged under this screen.
        setTracker(activity, screenName, itemId);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putLong("load_time", loadTime);
        params.putBoolean("success", success);
        FirebaseAnalytics.getInstance(activity).logEvent("screen_load", params);
    }

    public static void setTrackerAppInterActions(Context c, String category, String action) {
        Bundle params = new Bundle();
        params.putString("action", action);
        // The category becomes the event name, so it is bound by Firebase's rules for event names.
        FirebaseAnalytics.getInstance(c).logEvent(category, params);
    }
}
