/*
 * Caches a summary row's title and date-time text views and its nested fare list view. All three
 * are found in init; a null view or a missing id makes construction throw.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

import android.view.View
import android.widget.TextView

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView
import com.ixdevo.driver.R

internal class ViewHoldersummary(view: View?) {
    val tvTitle: TextView
    val tvContent: TextView
    val summaryfareexp: ExpandableHeightListView
    init {
        tvTitle = view?.findViewById<TextView>(R.id.trip_summary_list_address) as TextView
        tvContent = view?.findViewById<TextView>(R.id.trip_summary_list_date_and_time) as TextView
        summaryfareexp = view?.findViewById<ExpandableHeightListView>(R.id.summaryfareexp) as ExpandableHeightListView
    }
}
