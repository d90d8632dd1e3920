/*
 * Turns a list of ridelistModel items into rows of a list view. Each row uses a trip summary
 * layout, either newly inflated or recycled, and a ViewHolder kept as the view's tag. getView
 * binds the item's fields, then styles the row by statustype: colors, text size, background and
 * visibility. Status "3" has a further split between an "online" title and any other title. Fonts
 * and text sizes are prepared once in init and shared by every row this adapter binds.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.ixdevo.driver.R

import java.util.ArrayList

class ListViewModelAdapter(val context: Context, val listModelArrayList: ArrayList<ridelistModel>) : BaseAdapter() {

    lateinit var tripSummaryModel: summaryinsideModel
    var typeface: Typeface
    var typefacebold: Typeface
    var textsize_12: Float = 0.toFloat()
    var textsize_16: Float = 0.toFloat()


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val newView: View

        val viewHolder: ViewHolder

        // A fresh row is inflated with attachToRoot false, so the list itself attaches it; the
        // holder is stored in the tag for later reuse.
        if (convertView == null) {
            newView = LayoutInflater.from(context).inflate(R.layout.trip_kotlin_summary_list, parent, false)

            viewHolder = ViewHolder(newView)

            newView?.tag = viewHolder

        } else {

            newView = convertView

            // The cast relies on convertView having been inflated here with a ViewHolder tag. A
            // recycled row keeps the text, colors and visibility of the row it last showed, so the
            // branches below set these explicitly.
            viewHolder = newView?.tag as ViewHolder

        }



        // An empty title shows the cancelled-ride string resource instead of the blank title.
        if (listModelArrayList.get(position).title.equals("")){
            viewHolder.tvTitle.setText(context.getString(R.string.ridetypecancelled))
        }else{
            viewHolder.tvTitle.setText(listModelArrayList.get(position).title)
        }

        viewHolder.vehicletypee.text = listModelArrayList.get(position).vehicletype
        viewHolder.dropadd.text = listModelArrayList.get(position).rideidd
        viewHolder.tvContent.setText(listModelArrayList.get(position).content)
        viewHolder.tvTitle!!.setTextColor(context.resources.getColor(R.color.black_color))
        // The text is the rideeid resource string followed directly by the item's dropaddress,
        // with no separator added.
        viewHolder.dropaddress.text=context.getString(R.string.rideeid)+listModelArrayList.get(position).dropaddress



        // Status "1" shows the cancel reason in dark red at 16sp, shows the drop label and offline
        // section, and uses the standard card background and the bold title font.
        if (listModelArrayList.get(position).statustype.equals("1")) {
            viewHolder.cancelreason!!.setTextColor(context.resources.getColor(R.color.dark_red))
            viewHolder.dropadd.visibility=View.VISIBLE
            viewHolder.cancelreason!!.setText(listModelArrayList.get(position).cancelreason)
            viewHolder.cancelreason!!.setTextSize(textsize_16)
            viewHolder.offlineclass.visibility=View.VISIBLE
            viewHolder.cardviw.setBackgroundResource(R.drawable.tripcard)
            viewHolder.cancelreason.visibility = View.VISIBLE
            viewHolder.tvTitle!!.setTypeface(typefacebold)
        } else if (listModelArrayList.get(position).statustype.equals("3")) {
            viewHolder.cancelreason!!.setTextColor(context.resources.getColor(R.color.lite_black))
            viewHolder.dropadd.visibility=View.VISIBLE
            viewHolder.offlineclass.visibility=View.GONE
            viewHolder.cancelreason!!.setText(listModelArrayList.get(position).content)
            viewHolder.cancelreason!!.setTextSize(textsize_12)
            // Only the exact title "online" gets the green card and text; any other title,
            // including an empty one, gets the red styling.
            if (listModelArrayList.get(position).title.equals("online")) {
                viewHolder.cardviw.setBackgroundResource(R.drawable.lightgreenforonline)
                viewHolder.tvTitle!!.setTextColor(context.resources.getColor(R.color.green))
                viewHolder.tvTitle!!.setTypeface(typeface)
            } else {
                viewHolder.cardviw.setBackgroundResource(R.drawable.offlinered)
                viewHolder.tvTitle!!.setTextColor(context.resources.getColor(R.color.red))
                viewHolder.tvTitle!!.setTypeface(typeface)
            }
        } else {
            viewHolder.tvTitle!!.setTypeface(typefacebold)
            viewHolder.cancelreason!!.setTextColor(context.resources.getColor(R.color.red))
            viewHolder.dropadd.visibility=View.GONE
            viewHolder.cancelreason!!.setTextSize(textsize_16)
            viewHolder.cancelreason!!.setVisibility(View.VISIBLE)
            viewHolder.cardviw.setBackgroundResource(R.drawable.tripcard)
            viewHolder.cancelreason!!.setText(listModelArrayList.get(position).cancelreason)
            viewHolder.offlineclass.visibility = View.VISIBLE
        }



        return newView
    }

    override fun getItem(position: Int): Any {
        return listModelArrayList[position]
    }

    override fun getCount(): Int {
        return listModelArrayList.size
    }

    /**
     * Ids are list positions, so an item's id changes whenever earlier items are inserted or
     * removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * This runs after the property initializers above, so the sizes change from 0f to 12f and 16f
     * before any getView call. The typefaces have no initializer and get their only assignment
     * here.
     */
    init {
        typeface = Typeface.createFromAsset(context.assets, "fonts/POPPINS-MEDIUM.TTF")
        typefacebold = Typeface.createFromAsset(context.assets, "fonts/POPPINS-MEDIUM.TTF")
        textsize_12 = 12f
        textsize_16 = 16f
    }
}
