package com.ixdevo.driver.subclass;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the real-time screens.
 */
public class SubclassActivity extends AppCompatActivity {
}
