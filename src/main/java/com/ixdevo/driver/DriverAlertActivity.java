/*
 * Shows an incoming ride request on the shared alert layout by parsing the JSON string passed
 * under EXTRA; OK only closes the screen.
 */
package com.ixdevo.driver;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An incoming ride request: its message and ride (key1) from the request JSON under EXTRA.
 */
public class DriverAlertActivity extends AppCompatActivity {

    public static final String EXTRA = "EXTRA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screens_alert);
        // A malformed string throws JSONException, which leaves the title and message as the
        // layout has them; the OK button is wired either way.
        try {
            JSONObject request = new JSONObject(getIntent().getStringExtra(EXTRA));
            ((TextView) findViewById(R.id.screens_alert_title)).setText(request.optString("message"));
            ((TextView) findViewById(R.id.screens_alert_message)).setText(getString(R.string.trip_page_ride, request.optString("key1")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.screens_alert_ok).setOnClickListener(v -> finish());
    }
}
