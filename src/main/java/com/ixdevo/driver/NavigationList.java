/*
 * Lists the navigation apps from a string array in a plain list and stores the driver's pick.
 */
package com.ixdevo.driver;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdevo.driver.Utils.SessionManager;

/**
 * The navigation apps; the one tapped is stored with setnavigation.
 */
public class NavigationList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] apps = getResources().getStringArray(R.array.navigation_list_apps);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, apps));
        // The stored value is the tapped row's display text, taken from the same array the adapter
        // shows, so position always indexes a valid entry. Leaving with Back stores nothing.
        list.setOnItemClickListener((parent, view, position, id) -> {
            new SessionManager(this).setnavigation(apps[position]);
            finish();
        });
        setContentView(list);
    }
}
