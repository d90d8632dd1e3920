/*
 * Launches Splash on a fresh device and follows where it routes the driver. A new driver goes to
 * Mobilelogin, a logged-in driver to the drawer, and a driver mid-registration to the stored
 * registration screen; an alert dialog appears instead when location, maintenance mode or the
 * network stops the launch. Before each test, freshDevice resets StandIn, prepares the host, logs
 * out and clears started activities. started() polls both the screen and the application for the
 * next started activity, and the expected settings are compared with what the get-app-info reply
 * leaves in SessionManager.
 */
package com.ixdevo.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import com.app.api.backgrounddetailgettingservice;
import com.ixdevo.driver.Registeration.Documentsupload;
import com.ixdevo.driver.Registeration.Driver_info;
import com.ixdevo.driver.Registeration.VehicleInspection;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.login.Mobilelogin;
import com.ixdevo.driver.qwikyservices.SplashService;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Launch: Splash asks the server for its settings, stores them, and routes the driver. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A clean stand-in, a host with location on, and an empty session (SessionManager keeps its prefs in statics). */
    public static void freshDevice() throws Exception {
        StandIn.reset();
        StartApp.prepareHost();
        new SessionManager(RuntimeEnvironment.getApplication()).logoutUser();
        // Without this, started intents left over from an earlier test would be returned by
        // started().
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Waits for the next activity the screen (or the app) starts; null if none within 10 s. */
    public static Intent started(Activity screen) throws Exception {
        Intent[] next = new Intent[1];
        // The screen's own queue is checked first and then the application's, since some starts go
        // through the app context; the one-element array lets the lambda hand the intent out.
        StandIn.await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    /** The message of the latest dialog if it is a PkDialog, else "". */
    public static String dialogText() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.utils_pk_dialog_message);
        return message == null ? "" : message.getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        freshDevice();
    }

    private Intent launch() throws Exception {
        // Each call builds a new Splash, so calling it twice in one test gives a second cold start
        // that finds the settings already stored.
        return started(Robolectric.buildActivity(Splash.class).setup().get());
    }

    @Test
    public void freshLaunchStoresTheSettingsAndReachesMobilelogin() throws Exception {
        assertEquals(Mobilelogin.class.getName(), launch().getComponent().getClassName());
        // The settings request must carry user_type driver.
        assertEquals("driver", StandIn.lastRequest("get-app-info").getString("user_type"));
        SessionManager session = new SessionManager(app);
        assertEquals("RideApp", session.getUserDetails().get("Id_Name"));
        assertEquals("xmpp.rideapp.example", session.getXmpp().get("xmpphostName"));
        assertEquals("rideapp-uploads", session.getKeyS3BucketName());
        assertEquals("stub-secret-key-for-the-local-bucket", session.getKeyS3SecretKey());
        assertTrue(session.getLanaguageCode().containsValue("en"));
        assertTrue(session.getcustomerdetail().containsValue("+1 555 0100"));
        assertEquals("RideApp connects riders with drivers in Springfield.", session.getUserDetails().get("about_us"));

        // The second launch routes from the stored settings alone.
        assertEquals(Mobilelogin.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void locationPermissionsAreAskedAndAnswered() throws Exception {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // With location denied, Splash requests both permissions in this order and starts the
        // system permission request.
        shadowOf(app).denyPermissions(location);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertArrayEquals(location, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // Request code 111 with both permissions denied leads to the gpsEnable dialog, and only
        // that one dialog is shown.
        splash.onRequestPermissionsResult(111, location, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.alert_gpsEnable), dialogText());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        shadowOf(app).grantPermissions(location);
        // Once permission is granted, Splash goes on to Mobilelogin exactly once: the second wait
        // returns null after its ten seconds, and StandIn records a single get-app-info request.
        splash.onRequestPermissionsResult(111, location, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Mobilelogin.class.getName(), started(splash).getComponent().getClassName());
        assertNull(started(splash));
        JSONArray requests = StandIn.state().getJSONArray("requests");
        int appInfo = 0;
        for (int i = 0; i < requests.length(); i++) {
            appInfo += requests.getJSONObject(i).getString("path").endsWith("get-app-info") ? 1 : 0;
        }
        assertEquals(1, appInfo);
    }

    @Test
    public void loggedInLaunchGoesToTheDrawer() throws Exception {
        // createLoginSession with driver id 1001 is enough to route to the drawer, and the
        // settings request then carries that id.
        new SessionManager(app).createLoginSession("", "1001", "John Carter", "john.carter@mail.example", "IL4821", "Accord", "k", "sec1001", "k");
        assertEquals(NavigationDrawerNew.class.getName(), launch().getComponent().getClassName());
        assertEquals("1001", StandIn.lastRequest("get-app-info").getString("id"));

        // With the settings stored, the drawer opens at once and the service refreshes them.
        StandIn.call("/_stub/set?path=settings.about_content&value=%22New%20about%22");
        assertEquals(NavigationDrawerNew.class.getName(), launch().getComponent().getClassName());
        // With settings already stored, launch also starts backgrounddetailgettingservice; running
        // its start command lets the changed about text reach the session.
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(backgrounddetailgettingservice.class.getName(), refresh.getComponent().getClassName());
        Robolectric.buildIntentService(backgrounddetailgettingservice.class, refresh).create().startCommand(0, 1);
        StandIn.await(() -> "New about".equals(new SessionManager(app).getUserDetails().get("about_us")));
        assertEquals("New about", new SessionManager(app).getUserDetails().get("about_us"));
        // When onHandleIntent returns (and the service stops), the reply is in: only the main thread's queue is left.
        StandIn.call("/_stub/set?path=settings.about_content&value=%22Newer%20about%22");
        // onHandleIntent is not public, so it is called by reflection on the test thread, and the
        // main looper is idled afterwards to run the reply's handling.
        java.lang.reflect.Method handle = backgrounddetailgettingservice.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(Robolectric.buildIntentService(backgrounddetailgettingservice.class, refresh).create().get(), refresh);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Newer about", new SessionManager(app).getUserDetails().get("about_us"));

        // SplashService does the same launch work from a service.
        Robolectric.buildService(SplashService.class).create().startCommand(0, 1);
        StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(NavigationDrawerNew.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchResumesTheStoredRegistrationScreen() throws Exception {
        // Each stored screen key maps to a registration screen. For screen_1 and screen_7 the
        // stored JSON is passed on as homepage; for screen_4 this is not checked.
        String[][] cases = {{"screen_1", Driver_info.class.getName()}, {"screen_4", Documentsupload.class.getName()},
                {"screen_7", VehicleInspection.class.getName()}};
        for (String[] c : cases) {
            new SessionManager(app).setcurrentscreen(c[0], "{\"status\":\"1\"}");
            Intent next = launch();
            assertEquals(c[1], next.getComponent().getClassName());
            if (!c[0].equals("screen_4")) {
                assertEquals("{\"status\":\"1\"}", next.getStringExtra("homepage"));
            }
        }
    }

    @Test
    public void launchStopsAtItsAlerts() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and network providers off, Splash starts nothing and never asks for
        // settings; prepareHost then turns location back on for the next case.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertNull(launch());
        assertNull(StandIn.lastRequest("get-app-info"));
        StartApp.prepareHost();

        // Battery-saving mode still counts as location off for Splash, so it shows gpsEnable.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_BATTERY_SAVING);
        assertNull(launch());
        assertEquals(app.getString(R.string.alert_gpsEnable), dialogText());

        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // site_mode development in StandIn's settings makes Splash show the maintenance message.
        StandIn.call("/_stub/set?path=settings.site_mode&value=%22development%22");
        assertNull(launch());
        assertEquals("The service is under maintenance. Please try again later.", dialogText());

        // With no active network, Splash shows nointernet before making any get-app-info request;
        // the reset clears the earlier request record, so the final null shows that none was made.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StandIn.reset();
        assertNull(launch());
        assertEquals(app.getString(R.string.alert_nointernet), dialogText());
        assertNull(StandIn.lastRequest("get-app-info"));
    }
}
