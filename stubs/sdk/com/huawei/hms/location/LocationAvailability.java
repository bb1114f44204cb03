// Stand-in for HMS Core's LocationAvailability: whether locations can be had.
package com.huawei.hms.location;

public class LocationAvailability {

    private final boolean locationAvailable;

    LocationAvailability(boolean locationAvailable) {
        this.locationAvailable = locationAvailable;
    }

    public boolean isLocationAvailable() {
        return locationAvailable;
    }
}
