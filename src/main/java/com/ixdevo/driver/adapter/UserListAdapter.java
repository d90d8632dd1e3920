/*
 * Shows each UserPojo's user id in a plain TextView row built in code, without inflating a layout.
 */
package com.ixdevo.driver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdevo.driver.Pojo.UserPojo;

import java.util.ArrayList;

/**
 * One row per rider, showing the rider's user id.
 */
public class UserListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<UserPojo> list;

    public UserListAdapter(Context context, ArrayList<UserPojo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView. Anything else, including null,
        // gets a new one, so the rows never depend on a layout file.
        TextView row = view instanceof TextView ? (TextView) view : new TextView(context);
        // The padding is 24 raw pixels on each side, so it does not scale with screen density.
        row.setPadding(24, 24, 24, 24);
        row.setText(list.get(position).getUser_id());
        return row;
    }
}
