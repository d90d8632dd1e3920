/*
 * Holds a fare row's title and value text views, found once when the holder is built.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

import android.view.View
import android.widget.TextView

import com.ixdevo.driver.R

internal class ViewHolder1(view: View?) {

        val tvTitle: TextView = view?.findViewById<TextView>(R.id.faretile) as TextView
        val tvContent: TextView = view?.findViewById<TextView>(R.id.farevalue) as TextView

}
