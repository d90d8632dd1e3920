/*
 * Reuses CityAdapter's rows and layout, taking each row's label from the Countries item's name
 * instead of casting the item to String.
 */
package com.cabilye.driver.Registeration;

import android.content.Context;

import com.ixdevo.driver.Pojo.Countries;

import java.util.ArrayList;

/**
 * Spinner adapter showing each country's name; row 0 is the caller's placeholder.
 */
public class CountryAdapter extends CityAdapter {

    public CountryAdapter(Context context, ArrayList<Countries> items) {
        super(context, items);
    }

    @Override
    String text(int position) {
        return ((Countries) getItem(position)).getName();
    }
}
