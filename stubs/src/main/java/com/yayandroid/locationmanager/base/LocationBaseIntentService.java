// Stand-in for com.yayandroid.locationmanager.base.LocationBaseIntentService
// (com.yayandroid:LocationManager 2.x; only 1.0.4, with another API, is served). getLocation()
// reads the platform LocationManager: the newest last known GPS or network fix goes to
// onLocationChanged, and when there is none (or no permission) onLocationFailed is called.
// It gets one fix only (no tracking), which is what the app asks for.
package com.yayandroid.locationmanager.base;

import android.app.IntentService;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.yayandroid.locationmanager.configuration.LocationConfiguration;

public abstract class LocationBaseIntentService extends IntentService {

    /** Failure type passed to onLocationFailed when no fix is known. */
    public static final int FAIL_TYPE_UNKNOWN = -1;

    public LocationBaseIntentService(String name) {
        super(name);
    }

    /**
     * getLocation never reads this in the stub, unlike the library, which builds its process from
     * it.
     */
    public abstract LocationConfiguration getLocationConfiguration();

    public abstract void onLocationChanged(Location location);

    public abstract void onLocationFailed(int type);

    /**
     * Never called by this stub, unlike the library, which reports each step of its location
     * process here.
     */
    public abstract void onProcessTypeChanged(int processType);

    protected void getLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            last = null;
        }
        if (last != null) {
            onLocationChanged(last);
        } else {
            onLocationFailed(FAIL_TYPE_UNKNOWN);
        }
    }
}
