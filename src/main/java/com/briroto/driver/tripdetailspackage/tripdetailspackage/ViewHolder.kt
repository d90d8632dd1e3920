/*
 * Caches the views of a trip list row, so the adapter looks them up once per inflated row rather
 * than on each bind.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixdevo.driver.R

internal class ViewHolder(view: View?) {
        /**
         * Each lookup is cast with as, so a null view or a layout without that id throws while the
         * holder is built, not later during binding.
         */
        val tvTitle: TextView = view?.findViewById<TextView>(R.id.trip_summary_list_address) as TextView
        val tvContent: TextView = view?.findViewById<TextView>(R.id.trip_summary_list_date_and_time) as TextView
        val dropaddress :TextView=view?.findViewById<TextView>(R.id.dropaddress) as TextView
        val dropadd :TextView=view?.findViewById<TextView>(R.id.dropadd) as TextView
        val cancelreason :TextView=view?.findViewById<TextView>(R.id.cancelreason) as TextView
        val offlineclass :LinearLayout=view?.findViewById<LinearLayout>(R.id.offlineclass) as LinearLayout
        val cardviw :LinearLayout=view?.findViewById<LinearLayout>(R.id.cardviw) as LinearLayout
        val vehicletypee:TextView=view?.findViewById<TextView>(R.id.vehicletypee) as TextView

}
