/*
 * Runs the driver location services under Robolectric and follows a simulated fix to the server or
 * to a broadcast. BrirotoLocationUpdateForgroundService is started and stopped through intent
 * actions. While online it posts fixes to location/update/driver; once GEODBHelper holds a driver
 * status and a ride, it posts to update-ride-location with the bearing instead. The last test
 * covers intentserviceforgettinglocation, which stores the host fix in SessionManager, and
 * locationretrievekotlin, which broadcasts its fixes as GET_SIGNAL_STRENGTH intents.
 */
package com.ixdevo.driver.qwikyservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ixdevo.driver.DashBoardDriverTest;
import com.ixdevo.driver.Helper.GEODBHelper;
import com.ixdevo.driver.StandIn;
import com.ixdevo.driver.StartApp;
import com.ixdevo.driver.TripPageTest;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.tripdetailspackage.locationretrievekotlin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrirotoLocationUpdateForgroundServiceTest {

    @Test
    public void aFixReachesTheServerWhileOnline() throws Exception {
        StandIn.reset();
        StartApp.prepareHost();
        DashBoardDriverTest.logIn("5550100001");
        Context app = RuntimeEnvironment.getApplication();
        // create() followed by startCommand with flags 0 and start ID 1 runs the service as the
        // system would for the start action.
        ServiceController<BrirotoLocationUpdateForgroundService> online = Robolectric.buildService(BrirotoLocationUpdateForgroundService.class,
                new Intent().setAction("com.truiton.foregroundservice.action.startforeground")).create().startCommand(0, 1);
        online.startCommand(0, 2); // a second start keeps the timer ticking
        // Feeds the fix to the location listeners the service registered.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(TripPageTest.fix(39.80, -89.64));
        // The post is made from the service's timer, so the wait allows up to 45000 for it to
        // arrive.
        StandIn.await(() -> DashBoardDriverTest.sent("location/update/driver") != null, 45000);
        // The stop action goes through the same controller with the next start ID, and it must
        // leave no location listener registered.
        online.withIntent(new Intent().setAction("com.truiton.foregroundservice.action.stopforeground")).startCommand(0, 3);
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
        JSONObject posted = StandIn.lastRequest("location/update/driver");
        assertEquals(39.80, Double.parseDouble(posted.getString("latitude")), 1e-9);
        // StandIn stores the posted latitude as "39.8", the string the double 39.80 becomes.
        assertEquals("39.8", StandIn.state().getJSONArray("drivers").getJSONObject(0).getString("lat"));
    }

    @Test
    public void aRideFixReachesTheServerWithItsBearing() throws Exception {
        StandIn.reset();
        StartApp.prepareHost();
        DashBoardDriverTest.logIn("5550100003");
        Context app = RuntimeEnvironment.getApplication();
        // The local driver status and the ride R7101 make the service report ride locations
        // instead of plain driver updates.
        new GEODBHelper(app).insertDriverStatus("1");
        new GEODBHelper(app).insertUserData("R7101", null, "3");
        ServiceController<BrirotoLocationUpdateForgroundService> online = Robolectric.buildService(BrirotoLocationUpdateForgroundService.class,
                new Intent().setAction("com.truiton.foregroundservice.action.startforeground")).create().startCommand(0, 1);
        Location heading = TripPageTest.fix(39.80, -89.64);
        heading.setBearing(90);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(heading);
        StandIn.await(() -> DashBoardDriverTest.sent("update-ride-location") != null, 45000);
        online.withIntent(new Intent().setAction("com.truiton.foregroundservice.action.stopforeground")).startCommand(0, 2);
        // A bearing of 90 is sent as "90.0", the float's string form.
        assertEquals("90.0", StandIn.lastRequest("update-ride-location").getString("bearing"));
    }

    @Test
    public void theFixServicesGiveTheirFixesWhenStarted() {
        StartApp.prepareHost();
        Context app = RuntimeEnvironment.getApplication();
        // handleIntent runs the intent service's work at once, on the test thread.
        Robolectric.buildIntentService(intentserviceforgettinglocation.class, new Intent()).create().handleIntent();
        assertEquals(39.7817, new SessionManager(app).getLatitude(), 1e-9);

        List<Intent> fixes = new ArrayList<>();
        // Collects the broadcasts locationretrievekotlin sends with each fix.
        // RECEIVER_NOT_EXPORTED limits it to this app's own broadcasts.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fixes.add(intent);
            }
        }, new IntentFilter("GET_SIGNAL_STRENGTH"), Context.RECEIVER_NOT_EXPORTED);
        locationretrievekotlin fixer = Robolectric.buildService(locationretrievekotlin.class, new Intent().setAction("com.truiton.foregroundservice.action.startforeground")).create().startCommand(0, 1).get();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(TripPageTest.fix(39.80, -89.64));
        // Broadcasts are delivered through the main looper, so the looper must run before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.80, fixes.get(0).getDoubleExtra("latitude", 0), 1e-9);
        // Passes only if the service accepts a null intent without throwing.
        fixer.onStartCommand(null, 0, 2); // the system's sticky restart
    }
}
