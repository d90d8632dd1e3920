/*
 * Fills a list with passengerlistsummaryModel entries, showing each one as a title/value row
 * inflated from farelistadapterkotlin. The view for each row is reused when Android recycles it,
 * with its holder kept in the view tag. A value that starts with "-" is drawn in red; all other
 * text is drawn in lite_black.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ixdevo.driver.R
import java.util.ArrayList

class passengerlistsummaryModelAdapter (val context: Context, val listModelArrayList: ArrayList<passengerlistsummaryModel>) : BaseAdapter() {


    override fun getItem(position: Int): Any {
        return listModelArrayList[position]
    }

    /**
     * The id is just the position, so it does not follow an item when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return listModelArrayList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: passengerlistsummaryModelAdapterViewHolder1

        // A row is inflated only when no recycled view is offered. Keeping the holder in the tag
        // spares later binds the findViewById lookups.
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(R.layout.farelistadapterkotlin, parent, false)
            holder = passengerlistsummaryModelAdapterViewHolder1(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as passengerlistsummaryModelAdapterViewHolder1
        }

        holder.tvTitle.text =  listModelArrayList.get(position).title

        holder.tvTitle.setTextColor(context.resources.getColor(R.color.lite_black))
        // negative amounts are shown in red
        if (("" + listModelArrayList.get(position).content).startsWith("-"))
        {
            holder.tvContent.text = listModelArrayList.get(position).content
            holder.tvContent.setTextColor(context.resources.getColor(R.color.red))
        }
        else
        {
            // The color is reset in this branch too, so a recycled row that was red does not stay
            // red.
            holder.tvContent.text = listModelArrayList.get(position).content
            holder.tvContent.setTextColor(context.resources.getColor(R.color.lite_black))
        }

        return view
    }

}
