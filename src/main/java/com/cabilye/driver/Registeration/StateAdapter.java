/*
 * Adds nothing to CityAdapter; each state name string is shown as it is.
 */
package com.cabilye.driver.Registeration;

import android.content.Context;

import java.util.ArrayList;

/**
 * Spinner adapter for the state names; the same rows as CityAdapter.
 */
public class StateAdapter extends CityAdapter {

    public StateAdapter(Context context, ArrayList<String> items) {
        super(context, items);
    }
}
