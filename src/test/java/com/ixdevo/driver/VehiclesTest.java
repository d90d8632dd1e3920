/*
 * Checks the Addvehicle fragment's vehicle list against the server's driver record. Before each
 * test a driver is logged in. open then hosts the fragment in a bare FragmentActivity and waits
 * until the list container holds n rows. Tests change server data through StandIn's /_stub/set
 * control path, before or after opening, to steer the replies.
 */
package com.ixdevo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixdevo.driver.Registeration.AddVehicleactivity;
import com.ixdevo.driver.Registeration.Addvehicle_verification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Driver 1001's vehicles in the Addvehicle fragment, and choosing the default one. */
@RunWith(RobolectricTestRunner.class)
public class VehiclesTest {

    /**
     * Kept as a field so a test can pause and resume the same activity whose rows it holds.
     */
    ActivityController<FragmentActivity> screen;
    FragmentActivity host;

    @Before
    public void driver1001() throws Exception {
        StandIn.reset();
        StartApp.prepareHost();
        DashBoardDriverTest.logIn("5550100001");
    }

    /** The list's rows once vehicle/list has answered with n vehicles. */
    ViewGroup open(int n) throws Exception {
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = screen.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Addvehicle()).commitNow();
        ViewGroup rows = host.findViewById(R.id.driverdocument);
        // Waits up to 20 s for the list reply to be turned into rows.
        StandIn.await(() -> rows.getChildCount() == n);
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static boolean isDefault(View row) {
        // The radio button with id radioMale marks a row as the default vehicle.
        return ((RadioButton) row.findViewById(R.id.radioMale)).isChecked();
    }

    @Test
    public void choosingAVehicleMakesItTheDefault() throws Exception {
        ViewGroup rows = open(2);
        assertEquals("Accord", text(rows.getChildAt(0), R.id.carname));
        assertEquals("IL7733", text(rows.getChildAt(1), R.id.carnumber));
        assertEquals("Verified", text(rows.getChildAt(1), R.id.verified_un));
        assertTrue(isDefault(rows.getChildAt(0)));
        // Clicking a verified row asks the server to make that vehicle the default; the radio
        // buttons switch once the reply comes back.
        rows.getChildAt(1).findViewById(R.id.constrin).performClick();
        StandIn.await(() -> isDefault(rows.getChildAt(1)));
        assertFalse(isDefault(rows.getChildAt(0)));
        assertEquals("2002", StandIn.state().getJSONArray("drivers").getJSONObject(0).getString("default_vehicle"));
    }

    @Test
    public void unverifiedVehicleOpensItsVerificationAndAddOpensTheVinCheck() throws Exception {
        // Before the list loads, the second vehicle's image_status is set to the JSON string No,
        // so that row shows Unverified.
        StandIn.call("/_stub/set?path=drivers.0.vehicles.1.image_status&value=%22No%22");
        ViewGroup rows = open(2);
        assertEquals("Unverified", text(rows.getChildAt(1), R.id.verified_un));
        rows.getChildAt(1).findViewById(R.id.constrin).performClick();
        // An unverified row opens its verification screen with the vehicle id rather than changing
        // the default, which stays 2001.
        Intent verify = shadowOf(host).getNextStartedActivity();
        assertEquals(Addvehicle_verification.class.getName(), verify.getComponent().getClassName());
        assertEquals("2002", verify.getStringExtra("vehicleid"));
        assertEquals("2001", StandIn.state().getJSONArray("drivers").getJSONObject(0).getString("default_vehicle"));
        host.findViewById(R.id.add_layout).performClick();
        assertEquals(AddVehicleactivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedDefaultAndReloadLeaveTheRowsWorking() throws Exception {
        ViewGroup rows = open(2);
        // Changing the driver's id on the server after loading makes the next default request name
        // a driver the server no longer has.
        StandIn.call("/_stub/set?path=drivers.0.id&value=%229999%22");
        View second = rows.getChildAt(1).findViewById(R.id.constrin);
        second.performClick();
        // Each wait ends when the latest dialog is no longer showing, meaning the request has been
        // answered.
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Pausing and resuming reloads the list while the server still refuses the driver.
        screen.pause().resume();
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        second.performClick();
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the refusal and the reload, the list still has two rows and the first row is still
        // the default.
        assertEquals(2, rows.getChildCount());
        assertTrue(isDefault(rows.getChildAt(0)));
    }
}
