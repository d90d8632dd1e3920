/*
 * Shows a one-button alert about an instant payout in the shared alert layout. The OK button only
 * closes the screen.
 */
package com.ixdevo.driver;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Instant payout: the requested payout of invoice_id, or, without one, that the payout method is
 * set for instant pay.
 */
public class Instantpay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screens_alert);
        ((TextView) findViewById(R.id.screens_alert_title)).setText(R.string.instantpay_title);
        // Only a missing extra (null) selects the ready text. Any invoice_id that is present is
        // formatted into the requested-payout string.
        String invoiceId = getIntent().getStringExtra("invoice_id");
        ((TextView) findViewById(R.id.screens_alert_message)).setText(invoiceId != null
                ? getString(R.string.instantpay_requested, invoiceId) : getString(R.string.instantpay_ready));
        findViewById(R.id.screens_alert_ok).setOnClickListener(v -> finish());
    }
}
