/*
 * Reuses CityAdapter's rows and layout, taking each label from the Locations item's city, so row 0
 * must also be a Locations object.
 */
package com.cabilye.driver.Registeration;

import android.content.Context;

import com.ixdevo.driver.Pojo.Locations;

import java.util.ArrayList;

/**
 * Spinner adapter showing each service location's city; row 0 is the caller's placeholder.
 */
public class LocationAdapter extends CityAdapter {

    public LocationAdapter(Context context, ArrayList<Locations> items) {
        super(context, items);
    }

    @Override
    String text(int position) {
        return ((Locations) getItem(position)).getCity();
    }
}
