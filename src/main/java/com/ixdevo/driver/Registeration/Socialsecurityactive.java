/*
 * Turns the shared alert layout into a one-field form. The input is made visible, OK becomes Save,
 * and saving stores the text and closes the screen.
 */
package com.ixdevo.driver.Registeration;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.SessionManager;

/**
 * Registration step: the social security number, stored with savessn.
 */
public class Socialsecurityactive extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screens_alert);
        ((TextView) findViewById(R.id.screens_alert_title)).setText(R.string.ssn_title);
        final EditText ssn = findViewById(R.id.screens_alert_input);
        ssn.setVisibility(EditText.VISIBLE);
        TextView save = findViewById(R.id.screens_alert_ok);
        save.setText(R.string.Save);
        save.setOnClickListener(v -> {
            // The typed text is stored as is, with no format check first. Leaving with Back stores
            // nothing.
            new SessionManager(this).savessn(ssn.getText().toString());
            finish();
        });
    }
}
