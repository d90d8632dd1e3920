/*
 * Wraps a list of strings, set through the constructor or set() and read back by get(). It stores
 * the given reference without copying.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

class chartdataModel{


    var itemList: List<String> = ArrayList()


    fun set(itemLists:List<String>){
        this.itemList=itemLists
    }




    public fun get():List<String>{
        return  itemList
    }
    constructor(itemList:List<String>){
        this.itemList=itemList
    }
}
