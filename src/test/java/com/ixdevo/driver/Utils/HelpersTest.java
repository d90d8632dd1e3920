/*
 * Unit checks on shared helpers, each test standing alone on the Robolectric application context.
 * They cover location readout through GPSTracker under different provider states, currency code
 * lookup, an emoji input filter, ride-request counting in the notification databases, and the
 * country picker dialog's callback. No server calls are made; location state and databases come
 * from Robolectric's per-test environment.
 */
package com.ixdevo.driver.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdevo.driver.countrycodepicker.CountryPicker;
import com.ixdevo.driver.qwikyservices.notificationdb;
import com.ixdevo.driver.qwikyservices.notificationdbcancelRide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the shared helpers that the screens and push handlers rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Robolectric creates a fresh application for each test, so each test starts from its own
     * context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gpsTrackerFollowsTheProvidersAndTheLastFix() {
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the tracker reports no GPS, no way to locate, and latitude 0.0.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        GPSTracker off = new GPSTracker(context);
        assertFalse(off.isgpsenabled());
        assertFalse(off.canGetLocation());
        assertEquals(0.0, off.getLatitude(), 0);

        // Only the network provider comes on, so GPS stays off while a location is still available
        // from that provider's last fix.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(41.88);
        fix.setLongitude(-87.63);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        GPSTracker network = new GPSTracker(context);
        assertFalse(network.isgpsenabled());
        assertTrue(network.canGetLocation());
        assertEquals(41.88, network.getLatitude(), 1e-9);
        assertEquals(-87.63, network.getLongitude(), 1e-9);
    }

    @Test
    public void currencyCodesBecomeSymbols() {
        assertEquals("$", CurrencySymbolConverter.getCurrencySymbol("USD"));
        assertEquals("€", CurrencySymbolConverter.getCurrencySymbol("eur"));
        // An unknown code comes back unchanged, and the lowercase "eur" shows that lookup ignores
        // case.
        assertEquals("XYZ1", CurrencySymbolConverter.getCurrencySymbol("XYZ1"));
    }

    @Test
    public void emojiAreDroppedFromTypedText() {
        EditText field = new EditText(context);
        field.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        // The text holds a surrogate-pair emoji and a single-char symbol. Both are removed, which
        // leaves the two spaces that surrounded the first and the comma after the second.
        field.setText("Hi \uD83D\uDE00 there ☺, 5th St.");
        assertEquals("Hi  there , 5th St.", field.getText().toString());
    }

    @Test
    public void rideRequestsAreCountedPerRideAndEachDatabaseApart() {
        notificationdb requests = new notificationdb(context);
        for (String unique : new String[]{"a", "b", "c"}) {
            ContentValues row = new ContentValues();
            row.put("uniqueid", unique);
            row.put("jsonmsg", "R1");
            // Rows go straight into the table, all with ride R1 in jsonmsg and distinct uniqueid
            // values.
            requests.getWritableDatabase().insert("notificationtbb", null, row);
        }
        // Counting is per ride id: three rows for R1 and none for R2.
        assertEquals(3, requests.getRideRequestCount("R1"));
        assertEquals(0, requests.getRideRequestCount("R2"));
        assertEquals(3, requests.getProfilesCount());
        // notificationdbcancelRide keeps its own store, so the rows written above do not show up
        // in its count.
        assertEquals(0, new notificationdbcancelRide(context).getProfilesCount());
    }

    @Test
    public void countryPickerHandsThePickedCountryOn() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String[] picked = new String[4];
        CountryPicker picker = CountryPicker.newInstance("Select country");
        picker.setListener((name, code, dialCode, flag) -> {
            picked[0] = name;
            picked[1] = code;
            picked[2] = dialCode;
            picked[3] = String.valueOf(flag);
        });
        picker.show(activity.getSupportFragmentManager(), "COUNTRY_PICKER");
        // Idling runs the pending fragment transaction, so the dialog's view exists before it is
        // searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = picker.getView().findViewById(com.ixdevo.driver.R.id.utils_country_picker_list);
        int us = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by their toString containing the quoted code "US", and the last
            // matching index is kept.
            if (list.getAdapter().getItem(i).toString().contains("\"US\"")) {
                us = i;
            }
        }
        // Clicking the row's view fires the list's item listener, which passes name, code, dial
        // code and flag to the listener set above.
        list.performItemClick(list.getAdapter().getView(us, null, list), us, us);
        assertEquals("US", picked[1]);
        assertEquals("+1", picked[2]);
        // The flag arrives as a drawable resource id and is compared here in string form.
        assertEquals(String.valueOf(com.ixdevo.driver.R.drawable.flag_us), picked[3]);
    }
}
