/*
 * Shows an admin notice on the shared alert layout: title and message come from the launching
 * intent's extras, and OK closes the screen.
 */
package com.ixdevo.driver;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * An admin notice: AdsTitle, AdsMessage and the optional AdsBanner image URL.
 */
public class AdsPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screens_alert);
        ((TextView) findViewById(R.id.screens_alert_title)).setText(getIntent().getStringExtra("AdsTitle"));
        ((TextView) findViewById(R.id.screens_alert_message)).setText(getIntent().getStringExtra("AdsMessage"));
        String banner = getIntent().getStringExtra("AdsBanner");
        // Only a non-empty URL makes the image visible and starts a Picasso load into it.
        if (banner != null && !banner.isEmpty()) {
            ImageView image = findViewById(R.id.screens_alert_image);
            image.setVisibility(ImageView.VISIBLE);
            Picasso.get().load(banner).into(image);
        }
        findViewById(R.id.screens_alert_ok).setOnClickListener(v -> finish());
    }
}
