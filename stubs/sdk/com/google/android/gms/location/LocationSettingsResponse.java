// Stand-in for Play services' LocationSettingsResponse: the answer of a satisfied settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
