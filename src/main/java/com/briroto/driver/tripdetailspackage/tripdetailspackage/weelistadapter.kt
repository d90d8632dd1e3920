/*
 * Turns weeklistModel rows into ListView rows showing the pay period range, net amount and ride
 * count. Inflated row views are reused through a weekViewHolder kept in each view's tag. Both
 * period dates are parsed as dd-MM-yyyy and printed again as a month abbreviation and day.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.ixdevo.driver.R

import java.text.SimpleDateFormat

class weelistadapter(val context: Context,  val listModelArrayList: ArrayList<weeklistModel>) : BaseAdapter() {
    lateinit var tripSummaryModel: summaryinsideModel
    lateinit var typeface: Typeface
    lateinit var typefacebold: Typeface

    /**
     * Both typefaces are loaded once, from the same asset, when the adapter is constructed.
     */
    init {
        this.typeface = Typeface.createFromAsset(context.assets, "fonts/verdanab.ttf")
        this.typefacebold = Typeface.createFromAsset(context.assets, "fonts/verdanab.ttf")
    }

    override fun getCount(): Int {
        return listModelArrayList.size
    }

    override fun getItem(position: Int): Any {
        return listModelArrayList[position]
    }

    /**
     * The row id is simply the position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        var holder: weekViewHolder? = null
        // A row is inflated only when no recycled view is passed in; its holder is stored as the
        // tag so later calls on that view reuse it.
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            convertView = inflater.inflate(R.layout.weektrip_kotlin_summary_list, parent, false)
            holder = weekViewHolder(convertView!!)
            convertView.tag = holder
        } else {
            holder = convertView.tag as weekViewHolder
        }
        val joined_time_from = listModelArrayList[position].from_date

        // from_date and to_date must be in dd-MM-yyyy form; each is split into a "MMM" month and a
        // "dd" day.
        val formatfrom = SimpleDateFormat("dd-MM-yyyy")
        val input = formatfrom.parse(joined_time_from)
        val text_from = SimpleDateFormat("MMM").format(input)

        val fromdate = SimpleDateFormat("dd").format(formatfrom.parse(joined_time_from))

        val joined_time_to = listModelArrayList[position].to_date
        val input_to = SimpleDateFormat("dd-MM-yyyy").parse(joined_time_to)
        val text_to = SimpleDateFormat("MMM").format(input_to)

        val todate = SimpleDateFormat("dd").format(formatfrom.parse(joined_time_to))

        // The range reads "MMM  dd - MMM  dd", with two spaces between month and day and " - "
        // between the two ends.
        holder.month_tv.setText(text_from + "  " + fromdate + " - " + text_to + "  " + todate)
        // The amount string already has the currency symbol added by the activity.
        holder.net_fare_tv.setText(listModelArrayList[position].amount)
        holder.trip_tv.setText(listModelArrayList[position].total_rides)

        return convertView
    }


}
