// Stand-in for yayandroid LocationManager's LocationConfiguration: how a location is to be got;
// the stand-in base classes always read the last known location, so it holds no options.
package com.yayandroid.locationmanager.configuration;

public class LocationConfiguration {

    /**
     * The library builds this through LocationConfiguration.Builder; this stub has a public
     * constructor instead.
     */
    public LocationConfiguration() {
    }
}
