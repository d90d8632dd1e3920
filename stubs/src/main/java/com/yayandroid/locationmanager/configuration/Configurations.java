// Stand-in for com.yayandroid.locationmanager.configuration.Configurations
// (com.yayandroid:LocationManager 2.x; only 1.0.4, with another API, is served).
package com.yayandroid.locationmanager.configuration;

public class Configurations {

    /**
     * A configuration that never asks the user anything. The stand-in service gets one fix
     * whatever keepTracking says.
     */
    public static LocationConfiguration silentConfiguration(boolean keepTracking) {
        return new LocationConfiguration();
    }
}
