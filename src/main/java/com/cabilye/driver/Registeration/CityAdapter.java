/*
 * A spinner adapter over a list that draws every row with the custom_spinner_items layout;
 * subclasses change only the row text by overriding text(). The package-private constructor
 * accepts any list, so that CountryAdapter and LocationAdapter can pass their own item types.
 */
package com.cabilye.driver.Registeration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdevo.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter showing each string; row 0 is the caller's placeholder. Subclasses show other rows by text().
 */
public class CityAdapter extends BaseAdapter {

    private final List<?> items;
    private final LayoutInflater inflater;

    public CityAdapter(Context context, ArrayList<String> items) {
        this(context, (List<?>) items);
    }

    CityAdapter(Context context, List<?> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Casts the item to String, so without an override only lists of strings work.
     */
    String text(int position) {
        return (String) items.get(position);
    }

    @Override
    public int getCount() {
        // Counts the placeholder as well, so a placeholder and three cities give four rows.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = inflater.inflate(R.layout.custom_spinner_items, parent, false);
        ((TextView) view.findViewById(R.id.spinnergender)).setText(text(position));
        return view;
    }
}
