// Stand-in for yayandroid LocationManager's LocationBaseActivity: getLocation reads the last known
// location from the device's android.location.LocationManager and reports it through the
// abstract callbacks.
package com.yayandroid.locationmanager.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.yayandroid.locationmanager.configuration.LocationConfiguration;

public abstract class LocationBaseActivity extends AppCompatActivity {

    // FailType.TIMEOUT and FailType.PERMISSION_DENIED of the library
    static final int FAIL_TYPE_TIMEOUT = 1;
    static final int FAIL_TYPE_PERMISSION_DENIED = 2;

    public abstract LocationConfiguration getLocationConfiguration();

    public abstract void onLocationChanged(Location location);

    public abstract void onLocationFailed(int type);

    /**
     * Reports the location later on the main looper, like the real library: onLocationChanged
     * with it, or onLocationFailed when permission is missing or no location is known.
     */
    protected void getLocation() {
        // This stub never reads getLocationConfiguration and never asks for permission, as the
        // library can; a missing permission fails at once.
        boolean permitted = hasLocationPermission(this);
        Location location = permitted ? lastKnownLocation(this) : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (location != null) {
                onLocationChanged(location);
            } else {
                onLocationFailed(permitted ? FAIL_TYPE_TIMEOUT : FAIL_TYPE_PERMISSION_DENIED);
            }
        });
    }

    static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // The newest last known location of the enabled providers, or null when there is none.
    static Location lastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }
}
