/*
 * Drives the driver's trip-history screens under Robolectric and checks each one against what
 * StandIn returns for the same query. Before every test, driver1001 resets StandIn and writes a
 * session for driver id 1001. The helpers do the shared work: open() builds intents, rows() waits
 * for a list's adapter, and activity() and trip() read the expected values from StandIn. The tests
 * follow the path from the weekly list to a period's rides to one ride's summary, and also cover
 * the period summary screen, the local cache of a cancelled ride and the row limits of the
 * databasecreation table.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briroto.driver.tripdetailspackage.tripdetailspackage.tripsummaryutils.TripSummarCancelRidesDetailsUtil;
import com.ixdevo.driver.R;
import com.ixdevo.driver.StandIn;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.tripdetailspackage.localdb.TripDetailsDbHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trip history of driver 1001, from the weekly list down to one ride. */
@RunWith(RobolectricTestRunner.class)
public class TripHistoryTest {

    @Before
    public void driver1001() throws Exception {
        // The reset comes first so that trips and requests left by an earlier test do not leak in;
        // the login session is written afterwards so every screen reads driver 1001.
        StandIn.reset();
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("", "1001", "John Carter", "", "", "", "", "sec1001", "");
    }

    static Intent open(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static int rows(ListView list) throws InterruptedException {
        // The adapter is set only once the screen's reply has arrived, so getCount is read only
        // after await sees a non-null adapter.
        StandIn.await(() -> list.getAdapter() != null);
        return list.getAdapter().getCount();
    }

    static JSONArray activity(String from, String to) throws Exception {
        // The expected rows for a period are the length of the activity_list StandIn returns for
        // driver 1001 between from and to; the day test passes an empty to.
        return StandIn.call("/v1/api/driver/activity?driver_id=1001&date=" + from + "&date_to=" + to).getJSONObject("response").getJSONArray("activity_list");
    }

    @Test
    public void weeklyListOpensTheRidesOfAPeriod() throws Exception {
        JSONArray payments = StandIn.call("/v1/api/driver/payment/list?driver_id=1001").getJSONObject("response").getJSONArray("payments");
        // setup runs create, start and resume, so the list's request is already under way when
        // rows() starts waiting.
        weeklististActivity weeks = Robolectric.buildActivity(weeklististActivity.class).setup().get();
        ListView list = weeks.findViewById(R.id.recyclerView);
        // There is one row per payment: if StandIn holds three payments, the adapter must count
        // three.
        assertEquals(payments.length(), rows(list));
        JSONObject first = payments.getJSONObject(0);
        // Calling getView with a null convertView inflates a fresh row for position 0, so its fare
        // text can be read without the list laying out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("$" + first.getString("amount"), ((TextView) row.findViewById(R.id.week_list_net_fare_tv)).getText().toString());

        // Clicking row 0 must start the rides list with the payment's pay_duration_to as dateto;
        // that started intent is then fed straight into the next screen.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(weeks).getNextStartedActivity();
        assertEquals(first.getString("pay_duration_to"), next.getStringExtra("dateto"));
        rideslistActivity rides = Robolectric.buildActivity(rideslistActivity.class, next).setup().get();
        assertEquals(activity(first.getString("pay_duration_from"), first.getString("pay_duration_to")).length(), rows(rides.findViewById(R.id.recyclerView)));
        // The date header joins the two ends of the period with a dash.
        assertTrue(((TextView) rides.findViewById(R.id.date)).getText().toString().contains("-"));
    }

    @Test
    public void periodSummaryShowsItsSectionsOrTheEndOfEarnings() throws Exception {
        JSONObject summary = StandIn.call("/v1/api/driver/ride/summary?driver_id=1001&offset=0").getJSONObject("response");
        // Offset 0 selects the current period, and the screen is checked against the summary
        // StandIn returns for the same offset.
        summarydetails period = Robolectric.buildActivity(summarydetails.class, open(summarydetails.class).putExtra("offset", "0")).setup().get();
        // The list always holds three rows, one for each section of the summary.
        assertEquals(3, rows(period.findViewById(R.id.recyclerView)));
        assertEquals("$" + summary.getString("net_fare"), ((TextView) period.findViewById(R.id.amount)).getText().toString());
        // Tapping the amount opens the period's rides, passing billing_from as date and billing_to
        // as dateto.
        period.findViewById(R.id.amount).performClick();
        Intent next = shadowOf(period).getNextStartedActivity();
        assertEquals(summary.getString("billing_from"), next.getStringExtra("date"));
        assertEquals(summary.getString("billing_to"), next.getStringExtra("dateto"));

        // Offset 9 lies past the earnings StandIn holds, so the screen shows end_of_earnings in
        // fromto and tapping its amount starts nothing.
        summarydetails empty = Robolectric.buildActivity(summarydetails.class, open(summarydetails.class).putExtra("offset", "9")).setup().get();
        TextView fromto = empty.findViewById(R.id.fromto);
        StandIn.await(() -> fromto.getText().length() > 0);
        assertEquals(empty.getString(R.string.end_of_earnings), fromto.getText().toString());
        empty.findViewById(R.id.amount).performClick();
        assertEquals(null, shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void aDaysRidesOpenTheRideSummary() throws Exception {
        // The first stored trip supplies a date that has at least one ride, so row 0 exists.
        JSONObject trip = StandIn.state().getJSONArray("trips").getJSONObject(0);
        JSONArray day = activity(trip.getString("date"), "");
        rideslistActivity rides = Robolectric.buildActivity(rideslistActivity.class, open(rideslistActivity.class).putExtra("date", trip.getString("date"))).setup().get();
        ListView list = rides.findViewById(R.id.recyclerView);
        assertEquals(day.length(), rows(list));
        // performItemClick with a null view still fires the listener; row 0 must pass that ride's
        // ride_id as rideid.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(rides).getNextStartedActivity();
        assertEquals(day.getJSONObject(0).getString("ride_id"), next.getStringExtra("rideid"));

        ridesummarydetail ride = Robolectric.buildActivity(ridesummarydetail.class, next).setup().get();
        TextView pickup = ride.findViewById(R.id.pickup_address_txt);
        StandIn.await(() -> pickup.getText().length() > 0);
        JSONObject shown = trip(next.getStringExtra("rideid"));
        assertEquals(shown.getJSONObject("pickup").getString("location"), pickup.getText().toString());
        assertEquals(shown.getJSONObject("drop").getString("location"), ((TextView) ride.findViewById(R.id.drop_address_txt)).getText().toString());
        // The ride screen stores the pickup latitude as a string in the mapdattoshow preferences,
        // so the JSON value is compared through String.valueOf.
        assertEquals(String.valueOf(shown.getJSONObject("pickup").get("lat")),
                ride.getSharedPreferences("mapdattoshow", 0).getString("pickuplat", ""));
    }

    /**
     * Finds a stored trip by id. The loop has no bound, so an id that is not in trips ends in the
     * JSONException that getJSONObject throws past the end of the array.
     */
    static JSONObject trip(String id) throws Exception {
        JSONArray trips = StandIn.state().getJSONArray("trips");
        for (int i = 0; ; i++) {
            if (trips.getJSONObject(i).getString("id").equals(id)) {
                return trips.getJSONObject(i);
            }
        }
    }

    @Test
    public void aCancelledRideIsKeptLocallyAndShownFromThere() throws Exception {
        // A bare Activity is enough to serve as the Context for both the db helper and the util.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TripDetailsDbHelper db = new TripDetailsDbHelper(host);
        // Two cancelled rides are fetched, but the test expects only R7004 to end up as a row in
        // tripdetails.
        new TripSummarCancelRidesDetailsUtil(host, "1001", "R7001");
        new TripSummarCancelRidesDetailsUtil(host, "1001", "R7004");
        String[] stored = new String[1];
        StandIn.await(() -> {
            Cursor c = db.getReadableDatabase().rawQuery("SELECT ride_info FROM tripdetails WHERE ride_id = ?", new String[]{"R7004"});
            stored[0] = c.moveToFirst() ? c.getString(0) : null;
            c.close();
            return stored[0] != null;
        });
        // Awaiting a condition that is never true just lets one more second pass, so a late insert
        // for R7001 would still show up in the count below.
        StandIn.await(() -> false, 1000);
        Cursor all = db.getReadableDatabase().rawQuery("SELECT ride_id FROM tripdetails", null);
        assertEquals(1, all.getCount());
        all.close();

        // The stored ride_info is handed over as trip_details_json with ride_status 0, so the
        // screen renders from the local copy, and the fare breakup button stays hidden.
        Intent show = open(ridesummarydetail.class).putExtra("rideid", "R7004").putExtra("trip_details_json", stored[0]).putExtra("ride_status", "0");
        ridesummarydetail ride = Robolectric.buildActivity(ridesummarydetail.class, show).setup().get();
        assertEquals(trip("R7004").getJSONObject("pickup").getString("location"), ((TextView) ride.findViewById(R.id.pickup_address_txt)).getText().toString());
        assertEquals(View.GONE, ride.findViewById(R.id.viewfarebreakup).getVisibility());
    }

    @Test
    public void theLocalTripTableKeepsOneRowARideAndItsCancellation() {
        // Two identical inserts for R1 must leave a single row, and the cancel update must mark
        // exactly one ride as cancelled.
        databasecreation db = new databasecreation(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 2; i++) {
            db.InserData("U1", "Ann", "", "", "", "5", "R1", "Main St", "Oak Ave", "", "3", "10", "9.50", "", "", "", "", "", "", "", "", "", "");
        }
        assertEquals(1, db.returncount("R1"));
        db.UpdateDataforcancelride("R1", "Rider asked");
        assertEquals(1, db.returncancelridecount());
    }

    @Test
    public void aFullTableDropsItsOldestTripOnlyForANewRide() {
        databasecreation db = new databasecreation(RuntimeEnvironment.getApplication());
        // Rides R1 to R301 go in, and at i = 302 Math.min repeats R301. The table keeps 300 rows,
        // so R1 is dropped to make room for R301 while the repeat drops nothing, which leaves R2
        // to R301 in place.
        for (int i = 1; i <= 302; i++) {
            db.InserData("U1", "Ann", "", "", "", "5", "R" + Math.min(i, 301), "Main St", "Oak Ave", "", "3", "10", "9.50", "", "", "", "", "", "", "", "", "", "");
        }
        assertEquals(0, db.returncount("R1"));
        assertEquals(1, db.returncount("R300"));
        assertEquals(300, db.comparesqlitecount());
    }
}
