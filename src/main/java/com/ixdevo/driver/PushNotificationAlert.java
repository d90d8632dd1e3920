/*
 * Shows a one-button alert for a ride event from intent extras. It closes on OK or when the named
 * broadcast arrives. The receiver is registered in onCreate and unregistered in onDestroy, so it
 * exists only while this alert is alive.
 */
package com.ixdevo.driver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A ride event (cancelled, completed, drop changed, paid, cash): its message, and the amount when
 * one is sent. Closes on com.finish.PushNotificationAlert.
 */
public class PushNotificationAlert extends AppCompatActivity {

    /**
     * Lets other code dismiss an open alert without a reference to it, by sending the action
     * registered below.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screens_alert);
        Intent in = getIntent();
        ((TextView) findViewById(R.id.screens_alert_title)).setText(in.getStringExtra("Message"));
        // The message view is set only when an amount extra is present. The code and amount are
        // joined with a space, e.g. "USD" and "12.50" give "USD 12.50".
        if (in.hasExtra("amount")) {
            ((TextView) findViewById(R.id.screens_alert_message)).setText(in.getStringExtra("Currencycode") + " " + in.getStringExtra("amount"));
        }
        findViewById(R.id.screens_alert_ok).setOnClickListener(v -> finish());
        // Paired with the unregister in onDestroy. Removing either side leaves a leaked receiver
        // or an exception on destroy.
        registerReceiver(finishReceiver, new IntentFilter("com.finish.PushNotificationAlert"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }
}
