package com.briroto.driver.tripdetailspackage.tripdetailspackage

import java.util.Calendar

/**
 * Private to this file, so no other file can call it.
 */
private fun Calendar.setTime(date: String) {

}
