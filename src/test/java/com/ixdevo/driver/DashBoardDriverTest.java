/*
 * Drives the driver home, NavigationDrawerNew with its DashBoardDriver fragment, after a login
 * against StandIn. openHome logs in, sets the home up, hands the fragment a GoogleMap built on a
 * proxy from fake(), and waits until the dashboard request has been sent and either the rating
 * shows or the home has finished. The tests then check the drawer entries, the online toggle with
 * its location service and wake lock, the screens a driver is due for, and refusals to go online.
 * started() and heartbeats() inspect what the home started or queued, while sent() and
 * availability() read what StandIn recorded.
 */
package com.ixdevo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.ixdevo.driver.Registeration.DriverVerification;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.qwikyservices.BrirotoLocationUpdateForgroundService;
import com.ixdevo.driver.tripdetailspackage.tripsummarydetails;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DashBoardDriverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<NavigationDrawerNew> screen;
    private NavigationDrawerNew home;
    private DashBoardDriver dash;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        StartApp.prepareHost();
    }

    /** Plays Play services' part: a map whose remote side answers every call with empty values. */
    public static Object fake(Class<?> type) {
        // Interface return types get another proxy, so chained calls keep working. Other
        // primitives get their default value, read from a fresh one-element array (0 for int,
        // false for boolean). void and all other classes get null.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (r.isInterface()) {
                return fake(r);
            }
            return r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
        });
    }

    /** A logged-in driver's home with the map ready and the dashboard answered. */
    /** Logs the driver in at the stand-in and fills the session as otp_login does. */
    public static void logIn(String mobile) throws Exception {
        // The dial code is sent URL-encoded, with %2B standing for +.
        JSONObject r = StandIn.call("/v1/api/driver/login?dail_code=%2B1&mobile_number=" + mobile);
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // The logged-in flag is set as well as the session fields, so code that checks it treats
        // the driver as signed in.
        session.setUserloggedIn(true);
        session.createLoginSession(r.getString("driver_image"), r.getString("driver_id"), r.getString("driver_name"), r.getString("email"),
                r.getString("vehicle_number"), r.getString("vehicle_model"), r.getString("key"), r.getString("sec_key"), "");
    }

    private void openHome(String mobile) throws Exception {
        logIn(mobile);
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) fake(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza((zze) fake(zze.class));
        // setup takes the activity through resume, which is what adds the dashboard fragment
        // looked up on the next lines.
        screen = Robolectric.buildActivity(NavigationDrawerNew.class).setup();
        home = screen.get();
        dash = (DashBoardDriver) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_content);
        // The fragment is given its map by hand; because the map delegate is the proxy, every map
        // call returns an empty value.
        dash.loadMap(new GoogleMap((IGoogleMapDelegate) fake(IGoogleMapDelegate.class)));
        // For some drivers the home finishes instead of showing a rating, so either outcome ends
        // the wait once the dashboard request has been sent.
        StandIn.await(() -> sent("driver/dashboard") != null && (home.isFinishing() || !text(R.id.rating_label).isEmpty()));
    }

    /** The newest screen started of this class, skipping newer ones. */
    private Intent started(Class<?> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Each call consumes the next started intent. Intents of other classes are dropped on the
        // way, and null is returned once the queue is empty.
        return next == null || next.getComponent().getClassName().equals(screen.getName()) ? next : started(screen);
    }

    /** The home's heartbeats waiting on the main looper. */
    private int heartbeats() {
        Runnable beat = ReflectionHelpers.getField(dash, "mapRunnable");
        int n = 0;
        // Walks the main looper's pending messages through their private fields and counts those
        // whose callback is the fragment's mapRunnable; a resume that posts it once gives 1.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            n += m.getCallback() == beat ? 1 : 0;
        }
        return n;
    }

    public static JSONObject sent(String path) {
        try {
            // Checked exceptions from StandIn are wrapped so that this can be called inside await
            // lambdas.
            return StandIn.lastRequest(path);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private String availability() throws Exception {
        // Reads the availability of the first driver in StandIn's state, which is the driver these
        // tests log in and toggle.
        return StandIn.state().getJSONArray("drivers").getJSONObject(0).getString("availability");
    }

    private LabeledSwitch toggle() {
        return home.findViewById(R.id.driver_dashboard_toggle_button);
    }

    @Test
    public void homeShowsTheDashboardAndTheDrawerOpensItsEntries() throws Exception {
        openHome("5550100001");
        assertEquals("John Carter", text(R.id.home_user_name));
        assertEquals("(4.6/5)", text(R.id.rating_label));
        ListView menu = home.findViewById(R.id.navigation_drawer_list);
        // Position 7 replaces the content fragment with Change_navigation; idling the looper lets
        // that fragment transaction commit before the check.
        menu.performItemClick(null, 7, 7);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_content) instanceof Change_navigation);
        home.findViewById(R.id.rel_navigation).performClick();
        // rel_navigation starts NavigationList. Its intent is built into that screen, and picking
        // row 1 finishes it.
        NavigationList apps = Robolectric.buildActivity(NavigationList.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) ((ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 1, 1);
        assertTrue(apps.isFinishing());
        // Pausing and resuming makes the home reread the chosen map app into txt_current_map_name.
        screen.pause().resume();
        assertEquals("Waze", text(R.id.txt_current_map_name));
        // Position 4 starts tripsummarydetails rather than swapping the fragment.
        menu.performItemClick(null, 4, 4);
        assertEquals(tripsummarydetails.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goingOnlineStartsTheServiceAndOfflineStopsIt() throws Exception {
        openHome("5550100001");
        toggle().performClick();
        StandIn.await(() -> sent("update/availability") != null);
        // The half-second pause lets StandIn apply the availability change before its state is
        // read.
        StandIn.await(() -> false, 500);
        assertEquals("Yes", availability());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(BrirotoLocationUpdateForgroundService.class.getName(), start.getComponent().getClassName());
        assertEquals("1", new SessionManager(app).getOnlineDetails().get("online"));

        // The location service is registered as running, so on resume the home posts mapRunnable,
        // and exactly one pending copy is expected.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = start.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        screen.pause().resume();
        assertEquals(1, heartbeats());
        toggle().performClick();
        StandIn.await(() -> "No".equals(sent("update/availability").optString("availability")));
        // Going offline sends the stop action to the service, and the wake lock held while online
        // must be released.
        assertEquals("com.truiton.foregroundservice.action.stopforeground", shadowOf(app).getNextStartedService().getAction());
        StandIn.await(() -> false, 500);
        assertEquals("No", availability());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void homeOpensWithTheGpsOff() throws Exception {
        // With GPS off, the home must still open and must still release its wake lock on destroy.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        openHome("5550100001");
        assertEquals("John Carter", text(R.id.home_user_name));
        screen.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void homeOpensTheScreensTheDriverIsDueFor() throws Exception {
        openHome("5550100002");
        // For this driver the home finishes itself, and DriverVerification is among the screens it
        // started.
        assertTrue(home.isFinishing());
        assertTrue(started(DriverVerification.class) != null);

        SessionManager session = new SessionManager(app);
        // A stored ride_request notification and stored ads are replayed on the next home open, as
        // the ads page with its title and the driver alert with the stored JSON.
        session.setNotificationStatus("ride_request");
        session.setDriverAlertData("{\"key1\":\"R7102\"}");
        session.setADS(true);
        session.setAds("Bonus week", "Drive more", "");
        openHome("5550100003"); // no last trip; online at the server
        assertTrue(toggle().isOn());
        assertEquals("Bonus week", started(AdsPage.class).getStringExtra("AdsTitle"));
        assertEquals("{\"key1\":\"R7102\"}", started(DriverAlertActivity.class).getStringExtra(DriverAlertActivity.EXTRA));
        // A location fix lets the dashboard pick up the active ride R7101: it stores it as the
        // active ride id and opens TripPage with interrupted set to Yes.
        dash.onLocationChanged(TripPageTest.fix(39.80, -89.64));
        StandIn.await(() -> "R7101".equals(session.getActive_RideID().get(SessionManager.KEY_APP_ACTIVE_RIDE_ID)));
        assertEquals("Yes", started(TripPage.class).getStringExtra("interrupted"));
    }

    @Test
    public void refusedOnlineIsShownAndStopsTheService() throws Exception {
        openHome("5550100001");
        // Setting image_status to No in StandIn's state makes the server refuse going online. The
        // toggle flips back off and a PkDialog shows the message.
        StandIn.call("/_stub/set?path=drivers.0.image_status&value=%22No%22");
        toggle().performClick();
        StandIn.await(() -> !toggle().isOn());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.utils_pk_dialog_message);
        assertEquals("Your documents are not verified yet, so you cannot go online", message.getText().toString());
        assertEquals("No", availability());
        assertTrue(!toggle().isOn());

        StandIn.reset(); // documents verified, but the dashboard does not allow going online
        // With go_online_status 0 from the dashboard, the toggle is blocked locally: it stays off,
        // no heartbeat is queued and the session's line stays offline.
        StandIn.call("/_stub/set?path=drivers.0.go_online_status&value=%220%22");
        openHome("5550100001");
        toggle().performClick();
        assertFalse(toggle().isOn());
        assertEquals(0, heartbeats());
        assertEquals("offline", new SessionManager(app).getline());
    }
}
