/*
 * Fetches a device location in the background and stores it in the session. The service uses the
 * location library's silent configuration and starts a request from onHandleIntent. The fix
 * arrives in onLocationChanged, which saves it and stops the service. Failures and process-type
 * changes are ignored.
 */
package com.ixdevo.driver.qwikyservices;

import android.content.Intent;
import android.location.Location;

import com.ixdevo.driver.Utils.SessionManager;
import com.yayandroid.locationmanager.base.LocationBaseIntentService;
import com.yayandroid.locationmanager.configuration.Configurations;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

public class intentserviceforgettinglocation extends LocationBaseIntentService {
    private SessionManager sessionManager;

    @Override
    public LocationConfiguration getLocationConfiguration() {
        return Configurations.silentConfiguration(false);
    }

    public intentserviceforgettinglocation() {
        super("intentserviceforgettinglocation");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Created before getLocation so that onLocationChanged can write to it.
            sessionManager = new SessionManager(this);
            getLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            String lat = String.valueOf(location.getLatitude());
            String lon = String.valueOf(location.getLongitude());

            // A fix is stored only when neither coordinate is exactly 0.0; otherwise the service
            // keeps waiting for a later callback.
            if (!lat.equals("0.0") && !lon.equals("0.0") && !lat.equals("")
                    && !lon.equals("") && !lat.equals(" ") && !lon.equals(" ")) {

                sessionManager.setLatitude(lat);
                sessionManager.setLongitude(lon);
                stopSelf();
            }
        }
    }

    @Override
    public void onLocationFailed(int type) {
    }

    @Override
    public void onProcessTypeChanged(int processType) {
    }
}
