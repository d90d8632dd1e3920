/*
 * Feeds a list of LocationSearchPojo results into place_search_single rows, reusing each recycled
 * row through a ViewHolder kept in the view's tag. Every row shows its pojo's address in black
 * except the last, which always reads Select Location on Map in purple whatever its pojo holds.
 * getItem and getItemId both return the position, so callers look up the pojo in their own list.
 */
package com.ixdevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.driver.Pojo.LocationSearchPojo;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.ImageLoader;

import java.util.ArrayList;

public class PlaceSearchAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LocationSearchPojo> data;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;

    public PlaceSearchAdapter(Context context, ArrayList<LocationSearchPojo> data) {

        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.data = data;
        imageLoader = new ImageLoader(this.context);
    }


    /**
     * Caches a row's views, found once when the row is inflated; getView fills only name, while
     * txt_title and Iv_place are looked up but left as the layout sets them.
     */
    public class ViewHolder {
        private TextView name, txt_title;
        private ImageView Iv_place;
    }

    @Override
    public int getCount() {
        return data.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final LocationSearchPojo pojo = data.get(position);
        // A null convertView means a new row: inflate it, find its views once and store the holder
        // in its tag; a recycled row gets its holder back from that tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.place_search_single, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.place_search_single_textview);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.Iv_place = (ImageView) convertView.findViewById(R.id.place_search_imageview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The last row is the "pick on map" entry
        if (position == (data.size() - 1)) {
            holder.name.setText("Select Location on Map");
            holder.name.setTextColor(context.getResources().getColor(R.color.purple));
        } else {
            holder.name.setText(pojo.getAddress());
            holder.name.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }
}
