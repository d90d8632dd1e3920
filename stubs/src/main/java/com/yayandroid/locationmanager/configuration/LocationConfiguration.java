// Stand-in for com.yayandroid.locationmanager.configuration.LocationConfiguration
// (com.yayandroid:LocationManager 2.x; only 1.0.4, with another API, is served). The app only
// passes it back from getLocationConfiguration(), so it carries no settings.
package com.yayandroid.locationmanager.configuration;

public class LocationConfiguration {
}
