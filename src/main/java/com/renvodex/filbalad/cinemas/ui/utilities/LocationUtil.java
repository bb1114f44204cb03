/*
 * Answers whether the GPS provider is on, through one eagerly created instance that keeps no state
 * of its own.
 */
package com.renvodex.filbalad.cinemas.ui.utilities;

import android.content.Context;
import android.location.LocationManager;

/**
 * Reads the state of the device's location providers.
 */
public class LocationUtil {

    private static final LocationUtil ourInstance = new LocationUtil();

    public static LocationUtil getInstance() {
        return ourInstance;
    }

    private LocationUtil() {
    }

    /**
     * Only the GPS provider is checked; network location being on does not count here.
     */
    public boolean isGpsEnabled(Context c) {
        LocationManager locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
