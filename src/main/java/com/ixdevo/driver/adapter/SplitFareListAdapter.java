/*
 * Lists user names as plain text rows in the myride_detail_track_listview layout, one row per
 * entry of userNames in list order. Rows reuse a ViewHolder kept in the view's tag, and getItem
 * returns the position, not the name.
 */
package com.ixdevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdevo.driver.R;

import java.util.ArrayList;

public class SplitFareListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    /**
     * Kept by reference as passed in, so the row count follows this list.
     */
    ArrayList<String> userNames;


    private Context context;


    public SplitFareListAdapter(Context context, ArrayList<String> userNames) {

        this.context=context;
        mInflater = LayoutInflater.from(context);
        this.userNames=userNames;

    }

    public class ViewHolder {
        private TextView address;

    }

    @Override
    public int getCount() {
        return userNames.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row gets a holder built and stored in its tag; a recycled row reads that holder
        // back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.myride_detail_track_listview, parent, false);
            holder = new ViewHolder();
            try {

                holder.address = convertView.findViewById(R.id.cabily_alert_address);


                // assign LayoutInflater holder to convertView object
                convertView.setTag(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The name is set on every call so a recycled row never keeps the previous one; position 2
        // shows userNames.get(2).
        holder.address.setText(userNames.get(position));


        // Prints each bound name to standard output every time a row is drawn.
        System.out.println("*****sam*******userNAme" + userNames.get(position));


        return convertView;


    }


}
