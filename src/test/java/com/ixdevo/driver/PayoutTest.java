/*
 * Robolectric tests for the driver's payout settings. The payout-method fragment must show the
 * stored bank account and the masked card, and tapping the card option must make the card the
 * default. The bank-account screen validates the routing number, saves the account and reads it
 * back. The debit-card screen formats the expiry as it is typed, saves the card and saves it again
 * after an edit. Every test starts from a reset server state with driver 1001 logged in, and reads
 * results back through driver().
 */
package com.ixdevo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixdevo.driver.Utils.SessionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The payout method, the bank account and the debit card of driver 1001. */
@RunWith(RobolectricTestRunner.class)
public class PayoutTest {

    /**
     * Runs before every test, so each test sees a reset server state and the same logged-in
     * session whatever an earlier test saved.
     */
    @Before
    public void driver1001() throws Exception {
        StandIn.reset();
        // Writes the login through SessionManager so the screens send their requests for driver
        // 1001; the other positional fields stay empty because no assertion reads them.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("", "1001", "John Carter", "", "", "", "", "sec1001", "");
    }

    /**
     * Driver 1001 is index 0 of the drivers array, so assertions here read what the screens saved
     * for that driver.
     */
    static JSONObject driver() throws Exception {
        return StandIn.state().getJSONArray("drivers").getJSONObject(0);
    }

    /**
     * Clears the field, then appends one character at a time so a TextWatcher on the field fires
     * once per keystroke, as with a user; one setText would fire it only once. Typing 04 and then
     * a year into the expiry field this way lets the screen turn it into 04/ plus the year.
     */
    static void type(EditText field, String text) {
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    @Test
    public void payoutMethodShowsTheAccountAndMakesTheCardDefault() throws Exception {
        StartApp.prepareHost();
        // Puts a Visa card ending in 4242 on driver 0 through the set path; the JSON is
        // URL-encoded because it travels as a query parameter.
        StandIn.call("/_stub/set?path=drivers.0.card&value=" + java.net.URLEncoder.encode(
                "{\"id\":\"card9\",\"type\":\"Visa\",\"number\":\"4242\",\"exp_month\":\"04\",\"exp_year\":\"2030\",\"image\":\"https://rideapp-uploads.s3.amazonaws.com/cards/visa.png\"}", "UTF-8"));
        // A bare FragmentActivity hosts PayoutMethod so the fragment runs without its usual
        // screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayoutMethod payout = new PayoutMethod();
        Bundle args = new Bundle();
        args.putString("payout", "payout");
        payout.setArguments(args);
        // System.out is swapped for an in-memory stream while the fragment loads, so the test can
        // later check that the full account number was never printed; the old stream comes back
        // once the bank option is checked.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(log, true));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, payout).commitNow();
        CheckBox bank = host.findViewById(R.id.radio_bank);
        // The bank option is only checked after the payout data has arrived, so this wait also
        // covers the load.
        StandIn.await(bank::isChecked);
        System.setOut(out);
        // The full account number has to reach the screen but not the log.
        assertFalse(log.toString().contains("000123456789"));
        assertEquals("000123456789", ((TextView) host.findViewById(R.id.txt_account_number)).getText().toString());
        // The card shows only its last four digits, after four asterisks.
        assertEquals("****4242", ((TextView) host.findViewById(R.id.txt_card_number)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.card_debit_account1).getVisibility());

        // Tapping the card option starts Instantpay and sets active_type to card in the server
        // state.
        host.findViewById(R.id.radio_card).performClick();
        StandIn.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(Instantpay.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("card", driver().getString("active_type"));

        // getNextStartedActivity removes each intent it returns, so this call reads the intent
        // started by the bank-account card, which must carry the instantpay extra.
        host.findViewById(R.id.card_bank_account1).performClick();
        Intent add = shadowOf(host).getNextStartedActivity();
        assertEquals(AddBankAccount.class.getName(), add.getComponent().getClassName());
        assertTrue(add.hasExtra("instantpay"));
    }

    @Test
    public void bankAccountIsEditedSavedAndReadBack() throws Exception {
        // The screen first shows the saved account read-only: the number fills in but stays
        // disabled until Edit is tapped.
        AddBankAccount screen = Robolectric.buildActivity(AddBankAccount.class).setup().get();
        EditText number = screen.findViewById(R.id.edt_account_number);
        StandIn.await(() -> number.getText().length() > 0);
        assertFalse(number.isEnabled());

        screen.findViewById(R.id.btn_edit).performClick();
        EditText routing = screen.findViewById(R.id.edt_routing_number);
        // After Edit, an empty routing number is refused with a field error on the routing field.
        routing.setText("");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(screen.getString(R.string.RoutingLbl_cannot_be_empty), routing.getError().toString());
        // A five-digit routing number passes the empty check but is refused in a dialog that asks
        // for nine digits.
        routing.setText("12345");
        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.utils_pk_dialog_message) != null);
        assertEquals("Enter a valid 9-digit routing number",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.utils_pk_dialog_message)).getText().toString());

        // A nine-digit routing number and a new account number are accepted; the toast marks the
        // reply, after which the server state holds the new number.
        number.setText("000987654321");
        routing.setText("021000021");
        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("000987654321", driver().getJSONObject("banking").getString("acc_number"));
        // A fresh screen reads the account back and shows the routing number that was saved.
        AddBankAccount again = Robolectric.buildActivity(AddBankAccount.class).setup().get();
        EditText shown = again.findViewById(R.id.edt_routing_number);
        StandIn.await(() -> shown.getText().length() > 0);
        assertEquals("021000021", shown.getText().toString());
    }

    @Test
    public void debitCardIsSavedThenResubmittedAfterEdit() throws Exception {
        // The screen is opened with the instantpay extra, so after a save it starts Instantpay, as
        // asserted below.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddDebitCard.class).putExtra("instantpay", "");
        AddDebitCard screen = Robolectric.buildActivity(AddDebitCard.class, open).setup().get();
        EditText expiry = screen.findViewById(R.id.edt_expiration_date);
        // Typing waits until the loading dialog has closed.
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(screen.findViewById(R.id.edt_debit_card_number), "4111111111111111");
        // The year is three years ahead so the expiry is always in the future; typed as 04 plus
        // the year, it shows with a slash after the month.
        String year = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 3);
        type(expiry, "04" + year);
        assertEquals("04/" + year, expiry.getText().toString());
        type(screen.findViewById(R.id.edt_cvv), "123");
        screen.findViewById(R.id.btn_submit).performClick();
        StandIn.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(Instantpay.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Only the last four digits are stored: 4111111111111111 is saved as 1111.
        assertEquals("1111", driver().getJSONObject("card").getString("number"));

        // Opened without the extra, the screen loads the saved card and labels its button EDIT.
        AddDebitCard again = Robolectric.buildActivity(AddDebitCard.class).setup().get();
        TextView button = again.findViewById(R.id.btn_submit);
        StandIn.await(() -> button.getText().toString().equals("EDIT"));
        EditText expiryShown = again.findViewById(R.id.edt_expiration_date);
        assertEquals("04/" + year, expiryShown.getText().toString());
        // The first click unlocks the fields and the second submits; the expiry left in place must
        // pass validation again with no error.
        button.performClick();
        type(again.findViewById(R.id.edt_debit_card_number), "5555555555554444");
        type(again.findViewById(R.id.edt_cvv), "321");
        button.performClick();
        assertNull(expiryShown.getError());
        StandIn.await(() -> button.getText().toString().equals("EDIT"));
        // The new card 5555555555554444 is stored as 4444.
        assertEquals("4444", driver().getJSONObject("card").getString("number"));
    }
}
