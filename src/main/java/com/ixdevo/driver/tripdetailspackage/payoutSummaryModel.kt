/*
 * Holds one payout row as six mutable strings, which init copies from the constructor arguments.
 * Payout_summar_Adapter reads them to fill each row's text, colour and image.
 */
package com.ixdevo.driver.tripdetailspackage

class payoutSummaryModel(payout_flow: String, payout_tittle: String, payout_amount: String, payout_transaction_date: String, payout_sub_tittle: String, payout_inv_img: String) {
    var payout_amount: String = ""
    /**
     * The adapter compares this field with "out" to choose the outgoing colour.
     */
    var payout_flow: String = ""
    var payout_inv_img: String = ""
    var payout_sub_tittle: String = ""
    var payout_tittle: String = ""
    var payout_transaction_date: String = ""

    init {
        this.payout_flow = payout_flow
        this.payout_tittle = payout_tittle
        this.payout_amount = payout_amount
        this.payout_transaction_date = payout_transaction_date
        this.payout_sub_tittle = payout_sub_tittle
        this.payout_inv_img = payout_inv_img
    }
}
