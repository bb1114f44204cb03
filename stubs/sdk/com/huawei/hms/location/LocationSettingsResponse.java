// Stand-in for HMS Core's LocationSettingsResponse: the answer of a satisfied settings check.
package com.huawei.hms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
