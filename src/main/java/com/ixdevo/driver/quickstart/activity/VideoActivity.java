/*
 * Shows a call screen built from Intent extras: Picasso loads the profile image with a
 * placeholder, the name becomes the title, and the message reads as incoming only when Type is
 * exactly "Incoming"; any other value, or none, reads as calling. The screen ends from its button,
 * or when any broadcast carries the finish action, through a receiver registered in onCreate and
 * unregistered in onDestroy.
 */
package com.ixdevo.driver.quickstart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdevo.driver.R;
import com.squareup.picasso.Picasso;

/**
 * The video call screen: the other party's ProfileName and ProfileImage and whether the call is
 * Type "Incoming" or outgoing. There is no video SDK, so it shows the call only. Ends on the
 * button or on com.package.finish.video_call.
 */
public class VideoActivity extends AppCompatActivity {

    /**
     * Held in a field so that onDestroy unregisters the same instance that onCreate registered.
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
        ImageView image = findViewById(R.id.screens_alert_image);
        image.setVisibility(ImageView.VISIBLE);
        Picasso.get().load(in.getStringExtra("ProfileImage")).placeholder(R.drawable.placeholder_icon).into(image);
        ((TextView) findViewById(R.id.screens_alert_title)).setText(in.getStringExtra("ProfileName"));
        ((TextView) findViewById(R.id.screens_alert_message)).setText("Incoming".equals(in.getStringExtra("Type"))
                ? R.string.video_call_incoming : R.string.video_call_calling);
        Button end = findViewById(R.id.screens_alert_ok);
        end.setText(R.string.video_call_end);
        end.setOnClickListener(v -> finish());
        // The receiver checks neither sender nor extras, so any broadcast with this action closes
        // the screen.
        registerReceiver(finishReceiver, new IntentFilter("com.package.finish.video_call"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws, so the two calls must stay together.
        unregisterReceiver(finishReceiver);
    }
}
