/*
 * Binds ridelistsummaryModel entries to title/value rows from farelistadapterkotlin in the same
 * way as passengerlistsummaryModelAdapter. It recycles views by keeping a ViewHolder1 in each
 * view's tag, and draws values that start with "-" in red.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ixdevo.driver.R
import java.util.ArrayList

class ridelistsummaryModelAdapter (val context: Context, val listModelArrayList: ArrayList<ridelistsummaryModel>) : BaseAdapter() {

    override fun getItem(position: Int): Any {
        return listModelArrayList[position]
    }

    /**
     * The position doubles as the item id, so ids shift whenever entries are added or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return listModelArrayList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder1

        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(R.layout.farelistadapterkotlin, parent, false)
            holder = ViewHolder1(view)
            view.tag = holder
        } else {
            view = convertView
            // A recycled view must carry a ViewHolder1 tag; any other tag makes this cast throw.
            holder = convertView.tag as ViewHolder1
        }

        // The !! throws if the holder's title view is null, instead of skipping the row.
        holder.tvTitle!!.text =  listModelArrayList.get(position).title

        holder.tvTitle!!.setTextColor(context.resources.getColor(R.color.lite_black))
        // negative amounts are shown in red
        if (("" + listModelArrayList.get(position).content).startsWith("-"))
        {
            holder.tvContent!!.text = listModelArrayList.get(position).content
            holder.tvContent!!.setTextColor(context.resources.getColor(R.color.red))
        }
        else
        {
            // Setting the color on both branches clears any red left from the last row this view
            // showed.
            holder.tvContent!!.text = listModelArrayList.get(position).content
            holder.tvContent!!.setTextColor(context.resources.getColor(R.color.lite_black))
        }

        return view
    }

}
