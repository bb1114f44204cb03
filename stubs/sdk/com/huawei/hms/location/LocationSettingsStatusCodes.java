// Stand-in for HMS Core's LocationSettingsStatusCodes: the status codes of a settings check.
package com.huawei.hms.location;

public final class LocationSettingsStatusCodes {

    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
