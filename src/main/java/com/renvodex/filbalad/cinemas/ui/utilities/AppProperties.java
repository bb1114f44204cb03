package com.renvodex.filbalad.cinemas.ui.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Version and screen facts of the installed app.
 */
public class AppProperties {

    // Returns -1 if the package info cannot be read.
    public static int getAppVersionCode(Context c) {
        try {
            // Flags 0 asks for no extra package details; only the version fields are read.
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.Log_E(e);
            return -1;
        }
    }

    // Returns "" if the package info cannot be read.
    public static String getAppVersion(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.Log_E(e);
            return "";
        }
    }

    /**
     * The density bucket of the screen, as used in sponsor image names ("splash_xhdpi.png");
     * anything below hdpi counts as mdpi.
     */
    public static String getDeviceDensity() {
        // The bucket's upper limit belongs to it. Example: 320 dpi is xhdpi, 400 dpi is xxhdpi,
        // 560 dpi is xxxhdpi.
        int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }
}
