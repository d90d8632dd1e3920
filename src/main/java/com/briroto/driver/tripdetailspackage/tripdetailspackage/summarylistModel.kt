/*
 * Carries one ride summary row. The init block copies the constructor arguments into nullable
 * mutable properties, so they start non-null but can be cleared later.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

class summarylistModel(id: Int, title: String, content: String, dropaddress: String, cancelreason: String, statustype: String, rideidd: String,
                       vehicletype: String) {
    var id: Int? = null
    /**
     * summarylistModelAdapter shows this as the row title, and shows an empty string here as a
     * cancelled ride.
     */
    var title: String? = null
    var content: String? = null
    var dropaddress: String? = null
    var statustype: String? = null
    var cancelreason: String? = null
    var rideidd: String? = null
    var vehicletype: String? = null


    init {
        this.id = id
        this.title = title
        this.content = content
        this.dropaddress = dropaddress
        this.cancelreason = cancelreason
        this.statustype = statustype
        this.rideidd = rideidd
        this.vehicletype = vehicletype
    }
}
