/*
 * Shows an incoming-trip alert built entirely from intent extras: the message as title, the
 * rider's details formatted into one text, and the rider photo. OK hands the ride id to TripPage
 * and closes this alert.
 */
package com.ixdevo.driver;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * A trip assigned to the driver: the rider and pickup from the extras; OK opens the trip.
 */
public class NewTripAlert extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screens_alert);
        Intent in = getIntent();
        ((TextView) findViewById(R.id.screens_alert_title)).setText(in.getStringExtra("Message"));
        ((TextView) findViewById(R.id.screens_alert_message)).setText(getString(R.string.new_trip_details,
                in.getStringExtra("Username"), in.getStringExtra("UserRating"), in.getStringExtra("Mobilenumber"),
                in.getStringExtra("UserPickuplocation"), in.getStringExtra("UserPickupTime")));
        ImageView image = findViewById(R.id.screens_alert_image);
        image.setVisibility(ImageView.VISIBLE);
        // Picasso loads the photo without blocking onCreate and shows the placeholder until it
        // arrives.
        Picasso.get().load(in.getStringExtra("UserImage")).placeholder(R.drawable.placeholder_icon).into(image);
        findViewById(R.id.screens_alert_ok).setOnClickListener(v -> {
            // RideId is passed on as TripPage's rideID extra, so TripPage opens this ride instead
            // of the active ride stored in the session.
            startActivity(new Intent(this, TripPage.class).putExtra("rideID", in.getStringExtra("RideId")));
            finish();
        });
    }
}
