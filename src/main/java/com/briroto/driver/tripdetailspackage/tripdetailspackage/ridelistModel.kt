/*
 * Plain holder for one ride-list entry. The init block copies every constructor argument into a
 * mutable property, so code can change any field afterwards. id is nullable even though the
 * constructor requires an Int.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

class ridelistModel(id: Int, title: String, content: String, dropaddress: String, cancelreason: String,statustype: String,rideidd : String,vehicletype : String) {
    var id: Int? = null
    var title: String = ""
    var content: String = ""
    var dropaddress : String = ""
    var cancelreason : String = ""
    var statustype : String = ""
    var rideidd : String = ""
    var vehicletype : String = ""
    init {
        this.id = id
        this.title  = title
        this.content = content
        this.dropaddress = dropaddress
        this.cancelreason = cancelreason
        this.statustype = statustype
        this.rideidd = rideidd
        this.vehicletype = vehicletype
    }
}
