/*
 * Builds the ride summary rows. Each position pairs the summarylistModel at that index in
 * listModelArrayList with the summaryinsideModel at the same index in secondaryadapter, whose
 * strings fill a nested sublistModelAdapter. The nested list is set expanded and disabled.
 * getCount reads only listModelArrayList, so secondaryadapter needs at least as many entries, or
 * get(position) throws.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.ixdevo.driver.R

class summarylistModelAdapter(val context: Context, val listModelArrayList:ArrayList<summarylistModel>, val secondaryadapter:List<summaryinsideModel>) : BaseAdapter() {
    /**
     * Overwritten on each getView call, so it holds the model of the row drawn last, not of any
     * fixed row.
     */
    lateinit var tripSummaryModel: summaryinsideModel
    internal var list: List<String> = ArrayList()
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val holdersummary: ViewHoldersummary
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            convertView = inflater.inflate(R.layout.summarytrip_kotlin_summary_list, parent, false)
            holdersummary = ViewHoldersummary(convertView)
            convertView!!.setTag(holdersummary)
        } else {
            holdersummary = convertView!!.getTag() as ViewHoldersummary
        }

        tripSummaryModel = secondaryadapter.get(position)

            list =   tripSummaryModel.get()

        // A fresh nested adapter is made on every call, so a recycled row shows the current
        // position's lines and not the lines of its previous position.
        val sublistAdapter: sublistModelAdapter = sublistModelAdapter(context,list)
        holdersummary.summaryfareexp!!.setAdapter(sublistAdapter);
        holdersummary.summaryfareexp!!.setExpanded(true);
        holdersummary.summaryfareexp!!.setEnabled(false)

        // An empty title marks a cancelled ride
        if (listModelArrayList.get(position).title.equals("")){
            holdersummary.tvTitle.setText(context.getString(R.string.ridetypecancelled))
        }
        else
        {
            holdersummary.tvTitle.setText(listModelArrayList.get(position).title)
        }


        // Content is set the same way for cancelled and normal rides; only the title changes.
        holdersummary.tvContent.setText((listModelArrayList.get(position).content))



        return convertView
    }

    override fun getItem(position: Int): Any {
        return listModelArrayList.get(position)
    }

    override fun getCount(): Int {
        return listModelArrayList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
