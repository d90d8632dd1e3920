package com.briroto.driver.tripdetailspackage.tripdetailspackage

/**
 * One passenger-fare line of the ride summary: label and signed amount.
 */
class passengerlistsummaryModel(val id: Int, val title: String, val content: String)
