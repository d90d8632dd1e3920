/*
 * Shows a list of "title,content" strings as rows in a list view, one row per string. getView
 * inflates a row only when no recycled view is given, and stores its holder in the view's tag for
 * later reuse. It splits each string into two texts. Row 0 is styled as a header in grey with the
 * bold asset font, and every other row in black with the regular font. getItem, getCount and
 * getItemId read directly from the list, using the position as the id.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.ixdevo.driver.R

class sublistModelAdapter(val context: Context, val listModelArrayList: List<String>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        var holder: ViewHolder3

        // Both typefaces are loaded from assets on every getView call, including calls that reuse
        // a recycled view.
        val type = Typeface.createFromAsset(context.getAssets(), "fonts/SF-Pro-Display-Regular.ttf")
        val typex = Typeface.createFromAsset(context.getAssets(), "fonts/verdanab.ttf")


        // A recycled view already carries the holder set by setTag below, which the else branch
        // casts back.
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            convertView = inflater.inflate(R.layout.farelistadapterkotlin, parent, false)
            holder = ViewHolder3(convertView)
            convertView!!.setTag(holder)
        } else {
            holder = convertView.getTag() as ViewHolder3
        }

        // Each entry holds "title,content"
        var regex = Regex("\\,")
        // Split at the first comma only, so commas in the content are kept. An entry with no
        // comma throws at split.get(1).
        var split = regex.split(listModelArrayList.get(position), 2)
        // For example, "Base fare,12.00" gives the title "Base fare" and the content "12.00".
        var title = split.get(0)
        var content = split.get(1)

        // The first row is styled as a header
        if (position == 0) {
            // Both branches set colour and typeface because a recycled row may still carry the
            // style from another position.
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.grey_color))
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.grey_color))

            holder.tvTitle.setTypeface(typex);
            holder.tvContent.setTypeface(typex);
        } else {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.black))
            holder.tvContent.setTextColor(context.getResources().getColor(R.color.black))

            holder.tvTitle.setTypeface(type);
            holder.tvContent.setTypeface(type);
        }
        holder.tvTitle.setText(title)
        holder.tvContent.setText(content)

        return convertView
    }

    override fun getItem(position: Int): Any {
        return listModelArrayList.get(position)
    }

    override fun getCount(): Int {
        return listModelArrayList.size
    }

    override fun getItemId(position: Int): Long {
        // Ids are plain positions, so they change whenever the list's order changes.
        return position.toLong()
    }
}
