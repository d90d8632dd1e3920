/*
 * Takes a one-time snapshot in the constructor: which providers are on and the last known
 * coordinates. The getters only return those stored values, so a fresh reading needs a new
 * GPSTracker.
 */
package com.ixdevo.driver.Utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the location settings and the last known fix once, when created.
 */
public class GPSTracker {

    private boolean gpsEnabled;
    /**
     * This can be true while latitude and longitude are still 0.0, when a provider is on but has
     * no cached fix or the permission is missing.
     */
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        canGetLocation = gpsEnabled || networkEnabled;
        try {
            // The GPS fix is preferred; the network fix is the fallback.
            Location location = gpsEnabled ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            // This also runs when GPS is on but has no cached fix, so a network fix is used
            // instead. If the network provider is off too, location stays null.
            if (location == null && networkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // Both coordinates are set together or not at all; a null location leaves both at
            // their default 0.0.
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            // Without the location permission the coordinates stay 0.0.
        }
    }

    /**
     * True when the GPS or the network provider is enabled.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public boolean isgpsenabled() {
        return gpsEnabled;
    }

    /**
     * 0.0 when no fix is known.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
