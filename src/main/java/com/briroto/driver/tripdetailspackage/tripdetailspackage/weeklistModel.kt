/*
 * Holds the id, billing period, amount, total rides and from and to dates of one entry. The
 * constructor arguments are copied into nullable mutable properties, so they start non-null but
 * can be cleared later.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

class weeklistModel(id: Int, billing_period: String, amount: String, total_rides: String, from_date: String, to_date: String) {
    var id: Int? = null
    var billing_period: String? = null
    var amount: String? = null
    var total_rides: String? = null
    var from_date: String? = null
    var to_date: String? = null

    init {
        this.id = id
        this.billing_period = billing_period
        this.amount = amount
        this.total_rides = total_rides
        this.from_date = from_date
        this.to_date = to_date
    }


}
