/*
 * Shows the open trip and owns its lifetime. The first TripPage of a trip creates the static trip
 * data, marks the driver as on a ride in GEODBHelper and starts both foreground services; later
 * openings reuse that data. Ending the trip reverses those steps and clears the data, which lets
 * the next trip start again. The distance text is first computed from the stored data, then kept
 * current by EventBus events while the screen is registered.
 */
package com.ixdevo.driver;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.foregroundservice.model.DataTripPage;
import com.ixdevo.driver.Helper.GEODBHelper;
import com.ixdevo.driver.Pojo.kmshowpojo;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.qwikyservices.BrirotoGpsTripForgroundServices;
import com.ixdevo.driver.qwikyservices.TripBrirotoLocationUpdateForgroundService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The trip in progress: the ride and the distance the trip meter counts. A new trip starts the
 * trip meter (BrirotoGpsTripForgroundServices) and the on-ride location service; "End trip" stops
 * both.
 */
public class TripPage extends AppCompatActivity {

    /**
     * Static so it outlives this activity. Reopening the screen finds it non-null and does not
     * start the services a second time.
     */
    private static DataTripPage data;
    private TextView Tv_distance;

    /**
     * The trip meter's data of the open trip, null when no trip is open.
     */
    public static DataTripPage getData() {
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screens_alert);
        SessionManager session = new SessionManager(this);
        // Without "rideID" (interrupted=Yes, or the trip meter's notification) it is the active
        // ride DashBoardDriver stored.
        String rideId = getIntent().hasExtra("rideID") ? getIntent().getStringExtra("rideID")
                : session.getActive_RideID().get(SessionManager.KEY_APP_ACTIVE_RIDE_ID);
        // The id is saved on every opening, whether it came from the intent or from the session.
        session.setCurrentRideId(rideId);
        // This null check is the only guard against a second start. data becomes null again only
        // in the End trip handler.
        if (data == null) {
            data = new DataTripPage();
            // Status "1" and the ride's row are what the on-ride services send update-ride-location for.
            GEODBHelper geo = new GEODBHelper(this);
            geo.insertDriverStatus("1");
            geo.insertUserData(rideId, null, "3");
            startService(new Intent(this, BrirotoGpsTripForgroundServices.class));
            startService(new Intent(this, TripBrirotoLocationUpdateForgroundService.class)
                    .setAction("com.truiton.foregroundservice.action.startforeground"));
        }
        ((TextView) findViewById(R.id.screens_alert_title)).setText(getString(R.string.trip_page_ride, rideId));
        Tv_distance = findViewById(R.id.screens_alert_message);
        // The stored distance is multiplied by 0.621, divided by 1000 and printed with two
        // decimals. For example, 10000 gives "6.21".
        Tv_distance.setText(getString(R.string.trip_page_distance, String.format("%.2f", data.getDistance() * 0.621 / 1000)));
        Button end = findViewById(R.id.screens_alert_ok);
        end.setText(R.string.trip_page_end);
        end.setOnClickListener(v -> {
            // Stops the trip meter and sets the driver status to "0". It then sends the location
            // service its stop action instead of calling stopService. data is cleared last, so the
            // next TripPage starts a fresh trip.
            stopService(new Intent(this, BrirotoGpsTripForgroundServices.class));
            new GEODBHelper(this).insertDriverStatus("0");
            startService(new Intent(this, TripBrirotoLocationUpdateForgroundService.class)
                    .setAction("com.truiton.foregroundservice.action.stopforeground"));
            data = null;
            finish();
        });
        // Registered last, after Tv_distance is assigned, so onDistance never runs against an
        // unset view. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * The trip meter posts the distance in miles as text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDistance(kmshowpojo km) {
        // The annotation puts this on the main thread, so it can set the view directly. The sent
        // text is shown without the conversion done in onCreate.
        Tv_distance.setText(getString(R.string.trip_page_distance, km.getDistance()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
