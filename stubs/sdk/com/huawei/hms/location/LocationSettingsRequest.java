// Stand-in for HMS Core's LocationSettingsRequest: a settings check for some location requests;
// the check here does not depend on them (see SettingsClient).
package com.huawei.hms.location;

public class LocationSettingsRequest {

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
