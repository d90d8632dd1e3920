/*
 * Shows the driver's profile on the shared alert layout: name, email and photo come from the
 * session's user details, and the mobile number from the intent or the registration details. The
 * OK button becomes a change-mobile action that opens Mobileloginnext with the current number and
 * its region. The cancel button returns to NavigationDrawerNew.
 */
package com.ixdevo.driver;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.login.Mobileloginnext;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * The driver's profile from the session. The mobile number is the one otp_login passes after a
 * change (dail_code, mobile_number), else the stored one; changing it goes to Mobileloginnext.
 */
public class EditProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screens_alert);
        SessionManager session = new SessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        HashMap<String, String> registered = session.getRegisterationdetails();
        Intent in = getIntent();
        // hasExtra decides the source, so an extra that is present with a null value still wins
        // over the stored one.
        String dialCode = in.hasExtra("dail_code") ? in.getStringExtra("dail_code") : registered.get(SessionManager.regist_dial);
        String mobile = in.hasExtra("mobile_number") ? in.getStringExtra("mobile_number") : registered.get(SessionManager.regist_mobile);

        ImageView image = findViewById(R.id.screens_alert_image);
        image.setVisibility(ImageView.VISIBLE);
        // The placeholder shows while loading; a missing driverimage entry gives Picasso a null
        // path, and only the placeholder is shown.
        Picasso.get().load(user.get("driverimage")).placeholder(R.drawable.placeholder_icon).into(image);
        ((TextView) findViewById(R.id.screens_alert_title)).setText(user.get("drivername"));
        ((TextView) findViewById(R.id.screens_alert_message)).setText(user.get("email") + "\n" + dialCode + " " + mobile);

        Button change = findViewById(R.id.screens_alert_ok);
        change.setText(R.string.edit_profile_change_mobile);
        // The dial code is turned into a region for the next screen: "+44" becomes 44 and then
        // "GB". A code that is not a number makes parseInt throw when the button is tapped.
        change.setOnClickListener(v -> startActivity(new Intent(this, Mobileloginnext.class)
                .putExtra("fromeditprofile", "edit")
                .putExtra("flags", PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(Integer.parseInt(dialCode.replace("+", ""))))
                .putExtra("dailcode", dialCode)
                .putExtra("mobile", mobile)));
        // Opened with a cleared task after a change, so this way leads back home.
        Button home = findViewById(R.id.screens_alert_cancel);
        home.setVisibility(Button.VISIBLE);
        home.setText(R.string.home);
        home.setOnClickListener(v -> {
            // CLEAR_TOP together with SINGLE_TOP reuses an existing home screen and removes the
            // screens above it; this screen then finishes.
            startActivity(new Intent(this, NavigationDrawerNew.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        });
    }
}
