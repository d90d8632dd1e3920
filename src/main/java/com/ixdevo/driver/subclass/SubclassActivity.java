package com.ixdevo.driver.subclass;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the real-time screens; adds nothing to AppCompatActivity.
 */
public class SubclassActivity extends AppCompatActivity {
}
