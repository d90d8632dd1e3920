/*
 * Checks that pickupwitplacesea posts a setdestinationpojo on EventBus when Done is tapped. The
 * posted place is either the address of the device fix or a place the driver searched for or
 * picked. Each test resets StandIn, prepares the host, and gives CameraUpdateFactory and GoogleMap
 * fake delegates from DashBoardDriverTest so map calls need no maps runtime; it then calls loadMap
 * itself. PlatformGeocoder fixes the reverse-geocoding answer, and the test class subscribes
 * itself to EventBus only around the Done taps.
 */
package com.ixdevo.driver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.ixdevo.driver.Pojo.setdestinationpojo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = pickupwitplaceseaTest.PlatformGeocoder.class)
public class pickupwitplaceseaTest {

    /** The platform geocoder's answer for the host's fix (Robolectric's answers only a Geocoder the test holds). */
    @Implements(Geocoder.class)
    public static class PlatformGeocoder {
        /**
         * Answers every lookup with the same single address, whatever the coordinates or the
         * requested count. That address is the text the location field must show.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int most) {
            Address found = new Address(Locale.US);
            found.setAddressLine(0, "401 S 2nd St, Springfield, IL 62701");
            return Collections.singletonList(found);
        }
    }

    /**
     * The last place posted while this test was registered, set by onChosen.
     */
    private setdestinationpojo chosen;

    /**
     * EventBus delivers on the posting thread by default, so chosen is already set when
     * performClick returns.
     */
    @Subscribe
    public void onChosen(setdestinationpojo place) {
        chosen = place;
    }

    @Test
    public void theAddressOfTheFixIsHandedOnWithDone() throws Exception {
        StandIn.reset();
        StartApp.prepareHost();
        // Hands CameraUpdateFactory a fake delegate through zza, so the camera updates the screen
        // builds need no real maps runtime.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) DashBoardDriverTest.fake(ICameraUpdateFactoryDelegate.class));
        pickupwitplacesea screen = Robolectric.buildActivity(pickupwitplacesea.class).setup().get();
        // The screen starts its fix lookup once it has the map.
        screen.loadMap(new GoogleMap((IGoogleMapDelegate) DashBoardDriverTest.fake(IGoogleMapDelegate.class)));
        EditText address = screen.findViewById(R.id.setmylocation);
        // The address arrives after the geocoder lookup, so the test waits for the field to fill.
        StandIn.await(() -> address.getText().length() > 0);
        assertEquals("401 S 2nd St, Springfield, IL 62701", address.getText().toString());

        EventBus.getDefault().register(this);
        screen.findViewById(R.id.drop_location_select_done_layout).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals("401 S 2nd St, Springfield, IL 62701", chosen.getSelected_Location());
        // The latitude is the host fix's, passed on as a string.
        assertEquals("39.7817", chosen.getSelected_Latitude());
    }

    @Test
    public void aSearchedPlaceIsHandedOnWithDone() throws Exception {
        StandIn.reset();
        StartApp.prepareHost();
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) DashBoardDriverTest.fake(ICameraUpdateFactoryDelegate.class));
        pickupwitplacesea screen = Robolectric.buildActivity(pickupwitplacesea.class).setup().get();
        screen.loadMap(new GoogleMap((IGoogleMapDelegate) DashBoardDriverTest.fake(IGoogleMapDelegate.class)));
        ListView found = screen.findViewById(R.id.list_item);
        StandIn.await(() -> found.getAdapter() != null);
        // The list first shows results for the fix. Typing replaces the adapter, so waiting for a
        // different adapter shows the search reply has come.
        Object fixSearch = found.getAdapter();
        ((EditText) screen.findViewById(R.id.setmylocation)).setText("Capital Airport");
        StandIn.await(() -> found.getAdapter() != fixSearch);
        // Choosing the first result requests place details by its place ID, under a dialog that
        // closes when the reply lands.
        found.performItemClick(null, 0, 0);
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("pl-airport", DashBoardDriverTest.sent("place/details/json").getString("placeid"));

        EventBus.getDefault().register(this);
        screen.findViewById(R.id.drop_location_select_done_layout).performClick();
        assertEquals("1200 Capital Airport Dr, Springfield, IL 62707", chosen.getSelected_Location());
        assertEquals("39.8441", chosen.getSelected_Latitude());

        // A place the Places autocomplete screen hands back.
        Intent picked = new Intent().putExtra(PlaceAutocomplete.EXTRA_NAME, "Union Station")
                .putExtra(PlaceAutocomplete.EXTRA_ADDRESS, "500 E Madison St").putExtra(PlaceAutocomplete.EXTRA_LATITUDE, 39.8035);
        // An autocomplete result arrives through the drop request code, and the location becomes
        // the name and address joined by a space.
        screen.onActivityResult(pickupwitplacesea.ActivityDropRequestCode, Activity.RESULT_OK, picked);
        screen.findViewById(R.id.drop_location_select_done_layout).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals("Union Station 500 E Madison St", chosen.getSelected_Location());
        assertEquals("39.8035", chosen.getSelected_Latitude());
    }
}
