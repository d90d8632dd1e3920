/*
 * Finds the month, net fare and trip text views of one row once, so they can be reused. A null
 * view, or a missing id, makes the cast throw.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

import android.view.View
import android.widget.TextView

import com.ixdevo.driver.R

internal class weekViewHolder(view: View?) {
    val month_tv:TextView = view?.findViewById(R.id.week_list_month_tv) as TextView
    val net_fare_tv:TextView = view?.findViewById(R.id.week_list_net_fare_tv) as TextView
    val trip_tv:TextView = view?.findViewById(R.id.week_list_trip_tv) as TextView


}
