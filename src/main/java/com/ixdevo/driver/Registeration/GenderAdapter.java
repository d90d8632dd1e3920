/*
 * Supplies a spinner with one text row per string in the given array.
 */
package com.ixdevo.driver.Registeration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdevo.driver.R;

public class GenderAdapter extends BaseAdapter{

    LayoutInflater inflater;
    Context context;
    String gender[];

    public GenderAdapter(Context context, String[] gender) {
        this.context = context;
        this.gender = gender;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return gender.length;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call instead of reusing convertView. It inflates with no
        // parent, so no parent layout params are applied.
        convertView = inflater.inflate(R.layout.custom_spinner_items, null);
        TextView dataTextView = (TextView) convertView
                .findViewById(R.id.spinnergender);
        dataTextView.setText(gender[position]);
        return convertView;

    }
    /**
     * Returns null and 0 for every position, so callers must look up the chosen string in the
     * array by position.
     */
    public Object getItem(int position) {
        return null;
    }
    public long getItemId(int position) {
        return 0;
    }

}
