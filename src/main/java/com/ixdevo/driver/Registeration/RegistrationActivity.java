/*
 * Declares an activity that adds no behaviour to AppCompatActivity.
 */
package com.ixdevo.driver.Registeration;

import androidx.appcompat.app.AppCompatActivity;

public class RegistrationActivity extends AppCompatActivity {
}
