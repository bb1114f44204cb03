/*
 * Checks the location permission through ActivityCompat and asks the system for both location
 * permissions in one request. A single stateless instance serves every caller, and the answer
 * comes back to the activity under request code 1.
 */
package com.renvodex.filbalad.cinemas.ui.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Checks and asks for the location permission.
 */
public class PermissionsUtil {

    /**
     * The activity's permission-result callback receives this code and can tell this request apart
     * by it.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    private static final PermissionsUtil ourInstance = new PermissionsUtil();

    public static PermissionsUtil getInstance() {
        return ourInstance;
    }

    private PermissionsUtil() {
    }

    // Either fine or coarse location is enough.
    public boolean isPermissionGranted(Context c) {
        return ActivityCompat.checkSelfPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(c, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity) {
        // Both permissions are asked for, so a user who grants only the coarse one still passes
        // isPermissionGranted.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
    }
}
