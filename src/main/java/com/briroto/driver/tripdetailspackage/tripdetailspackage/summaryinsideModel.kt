/*
 * Holds a single list of strings; set replaces the whole list and get returns it as held.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

class summaryinsideModel(var itemList: List<String>) {

    fun set(itemLists: List<String>) {
        this.itemList = itemLists
    }

    fun get(): List<String> {
        return itemList
    }

}
