/*
 * Spinner adapter that shows, for each Response in the list it is given, its office name,
 * including the placeholder at position 0; VehicleInspection looks up selections by position in
 * its own list, not through this adapter.
 */
package com.ixdevo.driver.Registeration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdevo.driver.Pojo.Response;
import com.ixdevo.driver.R;

import java.util.ArrayList;

public class boardinglocations extends BaseAdapter {
    Context context;
    ArrayList<Response> response;
    LayoutInflater inflater;
    public boardinglocations(Context applicationContext, ArrayList<Response> response) {
        this.context=applicationContext;
        this.response=response;
        inflater = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return response.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing the passed-in view, so each row
        // shows the office name at its own index.
        view = inflater.inflate(R.layout.custom_spinner_items, null);
        TextView names = (TextView) view.findViewById(R.id.spinnergender);
        names.setText(response.get(position).getOffice_name());
        return view;
    }
}
