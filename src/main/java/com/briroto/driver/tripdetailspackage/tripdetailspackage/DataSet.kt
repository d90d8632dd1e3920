/*
 * Declares an empty singleton object with no members or state.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

object DataSet {
}
