/*
 * Shows saved and searched places in place_search_single rows, with the same tag-held ViewHolder
 * reuse as PlaceSearchAdapter but no special last row. Each row shows its pojo's address; a type
 * of home or work, in any case, adds a Home or Work label above it, and any other type hides the
 * label. getItem and getItemId both return the position rather than the pojo.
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

public class PlaceSearchAdapterNew extends BaseAdapter {

    private Context context;
    private ArrayList<LocationSearchPojo> data;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;

    public PlaceSearchAdapterNew(Context context, ArrayList<LocationSearchPojo> data) {

        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.data = data;
        imageLoader = new ImageLoader(this.context);
    }


    /**
     * Holds a row's views found once at inflate time; txt_title carries the Home or Work label and
     * Iv_place is not set by getView.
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
        // A null convertView means a new row whose views are found once and tagged; otherwise the
        // holder is read back from the tag.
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

        // Label visibility is set in every branch because a recycled row may come from a labeled
        // or unlabeled entry; only the unlabeled branch sets the text color, to black_lite. A type
        // of "HOME" matches here just as "home" does.
        if (pojo.getType().equalsIgnoreCase("home")) {
            holder.txt_title.setVisibility(View.VISIBLE);
            holder.txt_title.setText("Home");
            holder.name.setText(pojo.getAddress());
        } else if (pojo.getType().equalsIgnoreCase("work")) {
            holder.txt_title.setVisibility(View.VISIBLE);
            holder.txt_title.setText("Work");
            holder.name.setText(pojo.getAddress());
        } else {
            holder.txt_title.setVisibility(View.GONE);
            holder.name.setText(pojo.getAddress());
            holder.name.setTextColor(context.getResources().getColor(R.color.black_lite));
        }
        return convertView;
    }
}
