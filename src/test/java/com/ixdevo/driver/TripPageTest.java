/*
 * Checks the two background services behind TripPage. The trip meter adds up the distance between
 * GPS fixes, counts stops and shows the total on the page. The ride-location service posts the
 * driver's position to the server. Each trip test logs a driver in through DashBoardDriverTest and
 * opens TripPage for ride R7101. It then builds the services by hand, feeds fixes through the
 * location manager shadow or directly, and lets main-thread work run with StandIn.await.
 */
package com.ixdevo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.ixdevo.driver.Helper.GEODBHelper;
import com.ixdevo.driver.qwikyservices.BrirotoGpsTripForgroundServices;
import com.ixdevo.driver.qwikyservices.TripBrirotoLocationUpdateForgroundService;
import com.ixdevo.driver.tripdetailspackage.MyMapFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The shadow below replaces Robolectric's location manager shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TripPageTest.GpsStatusAllowed.class)
public class TripPageTest {

    /** The platform refuses GpsStatus listeners only to apps targeting above SDK 30; this app targets 30. */
    @Implements(LocationManager.class)
    public static class GpsStatusAllowed extends ShadowLocationManager {
        @Implementation
        @Override
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            // Returning true without keeping the listener means registration succeeds but no
            // GpsStatus event ever reaches it.
            return true;
        }
    }

    /**
     * Builds a GPS fix with 5 m accuracy, stamped with both the wall clock and the
     * elapsed-realtime clock so it reads as fresh.
     */
    public static Location fix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    @Test
    public void theTripMeterAddsTheDistanceOfEachFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.reset();
        StartApp.prepareHost();
        DashBoardDriverTest.logIn("5550100003");
        TripPage trip = Robolectric.buildActivity(TripPage.class, new Intent(app, TripPage.class).putExtra("rideID", "R7101")).setup().get();
        // TripPage's setup starts the meter first and the location-update service second;
        // getNextStartedService pops them in that order.
        assertEquals(BrirotoGpsTripForgroundServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(TripBrirotoLocationUpdateForgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Robolectric records service starts without running them, so the meter is built and
        // started here in order to receive fixes.
        BrirotoGpsTripForgroundServices meter = Robolectric.buildService(BrirotoGpsTripForgroundServices.class).create().startCommand(0, 1).get();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location a = fix(39.7817, -89.6501);
        shadowOf(locations).simulateLocation(a);
        // The 1.5 s pause lets the meter handle the first fix before the second one arrives.
        StandIn.await(() -> false, 1500);
        // 0.01 degrees of latitude north of a is about 1112 m, well above the 1 m tolerance of the
        // distance check.
        Location b = fix(39.7917, -89.6501);
        shadowOf(locations).simulateLocation(b);
        StandIn.await(() -> false, 200);

        assertEquals(a.distanceTo(b), TripPage.getData().getDistance(), 1);
        assertEquals(1, new GEODBHelper(app).getDataDistance("1").size());
        // The label converts metres to miles with 0.621/1000. About 1112 m gives 0.6906, shown as
        // 0.69 mi.
        assertEquals("Distance: " + String.format("%.2f", a.distanceTo(b) * 0.621 / 1000) + " mi",
                ((TextView) trip.findViewById(R.id.screens_alert_message)).getText().toString());

        for (float speed : new float[]{0, 0, 5}) { // stands still for two fixes, then moves
            Location still = fix(39.7917, -89.6501);
            still.setSpeed(speed);
            // These fixes go to onLocationChanged directly rather than through the location
            // manager, all at the same spot with the given speed.
            meter.onLocationChanged(still);
            StandIn.await(() -> false, 1500);
        }
        // timeStopped is private, so it is read by reflection; the two zero-speed fixes must have
        // counted at least 2.
        assertTrue((int) ReflectionHelpers.getField(TripPage.getData(), "timeStopped") >= 2);
        trip.findViewById(R.id.screens_alert_ok).performClick();
    }

    @Test
    public void theTripMapWaitsForStoredCoordinates() {
        // The map is backed by a delegate from DashBoardDriverTest.fake and no coordinates are
        // stored, so the test passes if onMapReady returns without throwing.
        new MyMapFragment().onMapReady(new GoogleMap((IGoogleMapDelegate) DashBoardDriverTest.fake(IGoogleMapDelegate.class)));
    }

    @Test
    public void onATripTheRideLocationReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.reset();
        StartApp.prepareHost();
        DashBoardDriverTest.logIn("5550100003");
        TripPage trip = Robolectric.buildActivity(TripPage.class, new Intent(app, TripPage.class).putExtra("rideID", "R7101")).setup().get();
        // The start action selects the service's foreground start path; startCommand ids count up
        // with each start.
        ServiceController<TripBrirotoLocationUpdateForgroundService> onRide = Robolectric.buildService(TripBrirotoLocationUpdateForgroundService.class,
                new Intent().setAction("com.truiton.foregroundservice.action.startforeground")).create().startCommand(0, 1);
        onRide.startCommand(0, 2); // a new start keeps the timer ticking
        Location heading = fix(39.7817, -89.6501);
        // A bearing of 90 is posted back as "90.0", the float's string form.
        heading.setBearing(90);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(heading);
        // The wait allows up to 70 seconds because the post goes out on the service's timer, not
        // on each fix; DashBoardDriverTest.sent reports when the server has seen the path.
        StandIn.await(() -> DashBoardDriverTest.sent("update-ride-location") != null, 70000);
        // The stop action ends the foreground run before the request is inspected.
        onRide.withIntent(new Intent().setAction("com.truiton.foregroundservice.action.stopforeground")).startCommand(0, 3);
        JSONObject posted = StandIn.lastRequest("update-ride-location");
        assertEquals("R7101", posted.getString("ride_id"));
        assertEquals("39.7817", posted.getString("lat"));
        assertEquals("90.0", posted.getString("bearing"));

        trip.findViewById(R.id.screens_alert_ok).performClick();
        // Clicking OK on the trip alert must leave the trip status stored through GEODBHelper at
        // "0".
        assertEquals("0", new GEODBHelper(app).retriveStatus());
    }
}
