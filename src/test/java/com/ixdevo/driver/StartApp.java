/*
 * Drives the app's launch under Robolectric and records each screen it reaches. prepareHost must
 * run before the first activity is built, because it sets the permissions, location providers and
 * fix, location mode, SIM country and image-loading provider that screens read when they start.
 * follow then builds one activity at a time from the intent the previous one started, running the
 * main looper while it waits for that intent. show dumps each screen's visible texts and a
 * fixed-size PNG. The test chains these after resetting the server state.
 */
package com.ixdevo.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, as Android would run it on a fresh install: the host grants the location permissions and
 * turns on a GPS fix in high-accuracy mode, then launches Splash and follows each activity the app starts,
 * printing each screen's visible texts and writing a PNG of it under target/screens.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Plays the host's part before a launch: permissions, a GPS fix, high-accuracy location mode. */
    public static void prepareHost() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.7817);
        fix.setLongitude(-89.6501);
        // Stamping the current time keeps the fix's age near zero when the app reads it.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The same fix is the last known one for both providers, so whichever provider the app
        // asks gives the same coordinates.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        // Sets up Picasso's content provider under an authority built from the app's package name,
        // before any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    /** Starts the activity of the intent and follows the activities it starts; returns the screens reached. */
    public static List<Activity> follow(Intent first, int most) throws Exception {
        List<Activity> screens = new ArrayList<>();
        Intent next = first;
        // Old PNGs are deleted first because show numbers each file by how many files the folder
        // already holds, so leftovers would shift the numbers.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // The loop stops when a screen starts nothing within its wait, or once most screens have
        // been built (3 in the test below).
        while (next != null && screens.size() < most) {
            // Only intents that name an explicit component can be followed: the class named there
            // is loaded and taken through setup with the intent itself.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            screens.add(screen);
            Application app = RuntimeEnvironment.getApplication();
            long end = System.currentTimeMillis() + 15000;
            // A start can be recorded on the activity's shadow or on the application's, so both
            // are polled. The assignment inside the condition leaves the found intent in next for
            // the following pass, or null after 15 seconds.
            while ((next = shadowOf(screen).getNextStartedActivity()) == null && (next = shadowOf(app).getNextStartedActivity()) == null
                    && System.currentTimeMillis() < end) {
                // The condition never holds, so await only runs the looper for 100 ms.
                StandIn.await(() -> false, 100);
            }
            // The screen is shown after the wait, so texts filled in by late replies appear in the
            // dump.
            show(screen);
        }
        return screens;
    }

    /** Prints the screen's visible texts and writes its picture to target/screens/NN-Name.png. */
    static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        // Layout is forced to 480 by 800 pixels so every picture has the same size, whatever
        // display Robolectric reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The number is one more than the files already in the folder: the first screen becomes
        // 01-Splash.png, the next 02-…, which relies on follow having emptied the folder.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", dir.list().length + 1, screen.getClass().getSimpleName())))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false if the view or any ancestor is hidden, so a hidden view's whole subtree
        // is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void freshInstallReachesMobilelogin() throws Exception {
        StandIn.reset();
        prepareHost();
        // Splash is followed for at most three screens. The last one reached must be Mobilelogin,
        // whether it came third or earlier.
        List<Activity> screens = follow(new Intent(RuntimeEnvironment.getApplication(), Splash.class), 3);
        assertEquals("Mobilelogin", screens.get(screens.size() - 1).getClass().getSimpleName());
    }
}
