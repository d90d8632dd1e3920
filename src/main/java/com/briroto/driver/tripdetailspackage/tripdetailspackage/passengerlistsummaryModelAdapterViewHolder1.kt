/*
 * Looks up a row's title and value TextViews once, so the adapter can reuse them.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

import android.view.View
import android.widget.TextView
import com.ixdevo.driver.R

class passengerlistsummaryModelAdapterViewHolder1(view : View?) {

    val tvTitle = view?.findViewById(R.id.faretile) as TextView
    // init the item view's
    val tvContent = view?.findViewById(R.id.farevalue) as TextView

}
