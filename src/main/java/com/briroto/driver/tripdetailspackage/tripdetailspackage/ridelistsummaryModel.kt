package com.briroto.driver.tripdetailspackage.tripdetailspackage

/**
 * One driver-earning line of the ride summary: label and signed amount.
 */
class ridelistsummaryModel(val id: Int, val title: String, val content: String)
