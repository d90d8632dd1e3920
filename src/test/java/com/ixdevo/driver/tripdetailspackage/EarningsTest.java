/*
 * Tests tripsummarydetails, the earnings overview, together with the screens it opens, its Get
 * paid payout and PayoutSummary, for driver 1001 paid in USD. Before each test StandIn is reset, a
 * session for driver 1001 is created, and the billing response is fetched from StandIn directly.
 * The assertions therefore compare the screen against the same data it loads. Started screens are
 * read from the overview's shadow, whose getNextStartedActivity removes each intent as it is read,
 * so each check sees the next one started. One test feeds replies straight into the screen's
 * listener to cover empty and blank chart days.
 */
package com.ixdevo.driver.tripdetailspackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.service.ServiceManager;
import com.briroto.driver.tripdetailspackage.tripdetailspackage.rideslistActivity;
import com.briroto.driver.tripdetailspackage.tripdetailspackage.summarydetails;
import com.briroto.driver.tripdetailspackage.tripdetailspackage.weeklististActivity;
import com.ixdevo.driver.Instantpay;
import com.ixdevo.driver.R;
import com.ixdevo.driver.StandIn;
import com.ixdevo.driver.Utils.SessionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The earnings overview, "Get paid" and the payout history of driver 1001. */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest {

    /**
     * Reassigned before every test, and read by the tests to learn what the screen should show.
     */
    static JSONObject billing;

    @Before
    public void driver1001() throws Exception {
        StandIn.reset();
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createLoginSession("", "1001", "John Carter", "", "", "", "", "sec1001", "");
        // The USD currency is why the amount is shown with a "$" prefix.
        session.setcurrency("USD");
        // Offset 0 matches the "0" offset the overview hands to its summary screen.
        billing = StandIn.call("/v1/api/driver/billing?driver_id=1001&offset=0").getJSONObject("response");
    }

    @Test
    public void overviewShowsThePeriodAndOpensItsSummaryAndTheWeeks() throws Exception {
        tripsummarydetails overview = Robolectric.buildActivity(tripsummarydetails.class).setup().get();
        TextView period = overview.findViewById(R.id.fromto);
        TextView amount = overview.findViewById(R.id.amount);
        // The amount fills in asynchronously, so the test waits for it before comparing.
        StandIn.await(() -> amount.getText().length() > 0);
        assertEquals(billing.getString("billing_period"), period.getText().toString());
        assertEquals("$" + billing.getString("amount"), amount.getText().toString());
        assertEquals(billing.getString("total_rides"), ((TextView) overview.findViewById(R.id.trips)).getText().toString());
        // The chart list holds seven entries for this billing reply.
        assertEquals(7, ((RecyclerView) overview.findViewById(R.id.recyclervi)).getAdapter().getItemCount());

        // Tapping the amount opens summarydetails for offset "0", and tapping clickmonth opens the
        // weekly list.
        amount.performClick();
        Intent next = shadowOf(overview).getNextStartedActivity();
        assertEquals(summarydetails.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("offset"));
        overview.findViewById(R.id.clickmonth).performClick();
        assertEquals(weeklististActivity.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
        RecyclerView bars = overview.findViewById(R.id.recyclervi);
        StandIn.await(() -> bars.getChildCount() > 0);
        // A chart bar's tap target opens rideslistActivity for that bar's day; for the first bar
        // that is the first day_earning date.
        bars.getChildAt(0).findViewById(R.id.seperator_view2).performClick();
        StandIn.await(() -> shadowOf(overview).peekNextStartedActivity() != null);
        Intent day = shadowOf(overview).getNextStartedActivity();
        assertEquals(rideslistActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(billing.getJSONArray("day_earning").getJSONObject(0).getString("date"), day.getStringExtra("date"));
    }

    @Test
    public void aReplyWithoutChartableDaysStillTakesItsTotalsAndInvoice() throws Exception {
        tripsummarydetails overview = Robolectric.buildActivity(tripsummarydetails.class).setup().get();
        // Waiting until the screen's own reply has set an invoice keeps that reply from landing
        // after the ones fed in below.
        StandIn.await(() -> overview.getInvoice_id().length() > 0);
        // The screen's reply listener, reached through its Kotlin internal accessor, so replies
        // can be handed to it directly.
        ServiceManager.ServiceListener reply = overview.getAcceptServicelistener$driver();
        // A day with an empty amount must not stop the reply's invoice from being taken.
        reply.onCompleteListener("{\"status\":\"1\",\"response\":{\"day_earning\":[{\"amount\":\"\",\"date\":\"2026-01-05\",\"chart_date\":\"M\"}],"
                + "\"amount\":\"0\",\"total_rides\":\"0\",\"invoice_id\":\"INV-1\"}}");
        assertEquals("INV-1", overview.getInvoice_id());
        // An empty day_earning list still updates the ride total and the invoice.
        reply.onCompleteListener("{\"status\":\"1\",\"response\":{\"day_earning\":[],\"amount\":\"0\",\"total_rides\":\"2\",\"invoice_id\":\"INV-2\"}}");
        assertEquals("INV-2", overview.getInvoice_id());
        assertEquals("2", ((TextView) overview.findViewById(R.id.trips)).getText().toString());
    }

    @Test
    public void getPaidRequestsThePayoutAndShowsItsInvoice() throws Exception {
        tripsummarydetails overview = Robolectric.buildActivity(tripsummarydetails.class).setup().get();
        View getPaid = overview.findViewById(R.id.getpaidtv);
        // The payout count is taken only after Get paid is visible.
        StandIn.await(() -> getPaid.getVisibility() == View.VISIBLE);
        int payouts = StandIn.state().getJSONArray("payouts").length();

        // Get paid adds one payout in StandIn and then opens Instantpay with the billing invoice
        // ID.
        getPaid.performClick();
        StandIn.await(() -> shadowOf(overview).peekNextStartedActivity() != null);
        Intent next = shadowOf(overview).getNextStartedActivity();
        assertEquals(Instantpay.class.getName(), next.getComponent().getClassName());
        assertEquals(billing.getString("invoice_id"), next.getStringExtra("invoice_id"));
        assertEquals(payouts + 1, StandIn.state().getJSONArray("payouts").length());
        Instantpay shown = Robolectric.buildActivity(Instantpay.class, next).setup().get();
        // Instantpay's message names that invoice.
        assertTrue(((TextView) shown.findViewById(R.id.screens_alert_message)).getText().toString().contains(billing.getString("invoice_id")));
    }

    @Test
    public void payoutHistoryListsTheInvoicesTransactions() throws Exception {
        // Uses the first payout StandIn holds, and fetches its history directly for the expected
        // count and balance.
        String invoice = StandIn.state().getJSONArray("payouts").getJSONObject(0).getString("invoice_id");
        JSONObject history = StandIn.call("/v1/api/driver/payout/history?driver_id=1001&invoice_id=" + invoice).getJSONObject("response");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayoutSummary.class).putExtra("invoice_id", invoice);
        PayoutSummary screen = Robolectric.buildActivity(PayoutSummary.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.payout_summary_list);
        StandIn.await(() -> list.getAdapter() != null);
        // The list has one row per transaction in the history.
        assertEquals(history.getInt("transactions_count"), list.getAdapter().getItemCount());
        assertEquals(history.getString("balance_amount"), ((TextView) screen.findViewById(R.id.total_amt_payout)).getText().toString());
    }
}
