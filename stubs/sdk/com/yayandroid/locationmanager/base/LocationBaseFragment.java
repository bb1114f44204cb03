// Stand-in for yayandroid LocationManager's LocationBaseFragment: getLocation reads the last known
// location from the device's android.location.LocationManager and reports it through the
// abstract callbacks.
package com.yayandroid.locationmanager.base;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.yayandroid.locationmanager.configuration.LocationConfiguration;

public abstract class LocationBaseFragment extends Fragment {

    public abstract LocationConfiguration getLocationConfiguration();

    public abstract void onLocationChanged(Location location);

    public abstract void onLocationFailed(int type);

    // As LocationBaseActivity.getLocation.
    protected void getLocation() {
        boolean permitted = LocationBaseActivity.hasLocationPermission(requireContext());
        Location location = permitted ? LocationBaseActivity.lastKnownLocation(requireContext()) : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (location != null) {
                onLocationChanged(location);
            } else {
                onLocationFailed(permitted ? LocationBaseActivity.FAIL_TYPE_TIMEOUT : LocationBaseActivity.FAIL_TYPE_PERMISSION_DENIED);
            }
        });
    }
}
