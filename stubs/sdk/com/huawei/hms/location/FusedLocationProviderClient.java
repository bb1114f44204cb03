// Stand-in for HMS Core's FusedLocationProviderClient: answers from the device's
// android.location.LocationManager.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.util.Collections;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Delivers one update on the given looper: the availability, then the newest last known
     * location of the enabled providers when there is one.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // The request is ignored; HMS repeats updates at its interval until removed.
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        final Location found = last;
        new Handler(looper).post(() -> {
            callback.onLocationAvailability(new LocationAvailability(found != null));
            if (found != null) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(found)));
            }
        });
        return Tasks.forResult(null);
    }

    /** Each request delivers its one update at once, so there is no registration to remove. */
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Tasks.forResult(null);
    }
}
