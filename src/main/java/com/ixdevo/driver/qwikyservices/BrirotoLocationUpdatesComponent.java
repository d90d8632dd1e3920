/*
 * Wraps the platform LocationManager so that a service receives location fixes through one
 * callback interface. onCreate gets the manager and starts updates, so it must run before onStart,
 * onStop or getlastlocation, which all use that manager. Live updates and the last-known lookup
 * both deliver to the same ILocationProvider.
 */
package com.ixdevo.driver.qwikyservices;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Location updates for the services, from the platform LocationManager (GPS and network), so
 * they need no Google Play services. Every fix goes to the provider given.
 */
public class BrirotoLocationUpdatesComponent {

    /**
     * The minimum time between fixes in milliseconds. The minimum distance passed with it is 0, so
     * fixes are paced by time alone.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;
    /**
     * getlastlocation keeps the newest fix by time, so the order of this list does not affect it.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    public interface ILocationProvider {
        void onLocationUpdate(Location location);
    }

    private final ILocationProvider iLocationProvider;
    private LocationManager locationManager;

    /**
     * One listener instance serves every provider, so the single removeUpdates call in onStop
     * stops GPS and network updates together.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Runs on the main looper for fixes from either provider, so the callback can receive
            // GPS and network fixes interleaved.
            iLocationProvider.onLocationUpdate(location);
        }

        // Kept for devices before API 30, where these have no default body.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public BrirotoLocationUpdatesComponent(ILocationProvider iLocationProvider) {
        this.iLocationProvider = iLocationProvider;
    }

    /**
     * Starts the updates too: locationretrievekotlin calls only this.
     */
    public void onCreate(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        onStart();
    }

    /**
     * Requests updates from each enabled provider. Callers call this on every timer tick; asking
     * again with the same listener replaces the earlier request, so requests do not pile up.
     * Fixes arrive on the main thread whatever thread calls this.
     */
    public void onStart() {
        try {
            for (String provider : PROVIDERS) {
                // A provider that is disabled at call time is skipped; if it is enabled later, it
                // is picked up only on the next onStart.
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_IN_MILLISECONDS, 0, locationListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // A missing location permission is logged and swallowed, so no updates arrive and the
            // caller is not told.
            e.printStackTrace();
        }
    }

    public void onStop() {
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Hands the newest last known fix, if any, to the provider.
     */
    public void getlastlocation() {
        Location last = null;
        try {
            for (String provider : PROVIDERS) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the largest getTime. With a GPS fix at time 1000 and a
                // network fix at 2000, the network fix wins.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // When no provider has a fix, the callback is not called at all.
        if (last != null) {
            iLocationProvider.onLocationUpdate(last);
        }
    }
}
