/*
 * Shows a driver's payout balance and transaction history for one invoice. onCreate binds views,
 * takes the invoice id from the launching intent, shows a loading dialog and posts the driver and
 * invoice ids to the payout history endpoint through ServiceManager. The reply arrives in
 * acceptServicelistener, which fills in the balance and currency symbol and then shows either an
 * empty-state message or a RecyclerView of payoutSummaryModel rows. Every outcome (success,
 * request error or parse failure) dismisses the dialog.
 */
package com.ixdevo.driver.tripdetailspackage

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.app.service.ServiceManager
import com.ixdevo.driver.R
import com.ixdevo.driver.Utils.CurrencySymbolConverter
import com.ixdevo.driver.Utils.SessionManager

import org.json.JSONException
import org.json.JSONObject

class PayoutSummary : AppCompatActivity() {
    lateinit var back: ImageView
    lateinit var payout_summary_list: RecyclerView
    lateinit var payout_no_transaction: TextView
    lateinit var payoutsum_adapter: Payout_summar_Adapter
    /**
     * The response handler fills this list and hands it to the adapter; it is created empty in
     * onCreate and never cleared.
     */
    lateinit var payoutlistViewModelArrayList: ArrayList<payoutSummaryModel>
    lateinit var total_amt: TextView
    lateinit var total_amt_currency_symbole: TextView
    var total_amount = ""
    var sCurrencySymbol = ""
    var Invoice_id = ""
    lateinit var dialog: Dialog
    lateinit var sm: SessionManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payout_summary)
        payoutlistViewModelArrayList = ArrayList<payoutSummaryModel>()
        // This must run before the request is built, because it sets sm, which is read for
        // driver_id below, and the views that the response handler writes to.
        intmethod()
        // Throws NullPointerException when the intent carries no invoice_id, before any dialog is
        // shown or request is sent.
        Invoice_id = intent.getStringExtra("invoice_id")!!
        showdialog()
        val params = HashMap<String, String>()
        // If the lookup yields null, the "" prefix sends the text "null" as driver_id.
        params["driver_id"] = "" + sm.getUserDetails().get("driverid")
        params["invoice_id"] = "" + Invoice_id

        ServiceManager(applicationContext, acceptServicelistener).makeServiceRequest(
            "https://api.example/v1/api/driver/payout/history",
            Request.Method.POST,
            params
        )

    }

    private fun intmethod() {
        sm = SessionManager(this@PayoutSummary)
        total_amt = findViewById<TextView>(R.id.total_amt_payout)
        total_amt_currency_symbole = findViewById<TextView>(
            R.id.total_amt_currency_symbole
        )
        payout_summary_list = findViewById<RecyclerView>(R.id.payout_summary_list)
        back = findViewById<ImageView>(R.id.book_navigation_layout_payout)
        payout_no_transaction = findViewById<TextView>(R.id.payout_no_transaction)

        payout_summary_list.layoutManager = LinearLayoutManager(
            this@PayoutSummary, LinearLayoutManager.VERTICAL, false
        )
        back.setOnClickListener {
            finish()
        }
    }

    /**
     * The listener is initialized as a property at construction, so it already exists when
     * onCreate passes it to ServiceManager.
     */
    internal var acceptServicelistener: ServiceManager.ServiceListener =
        object : ServiceManager.ServiceListener {
            override fun onCompleteListener(result: Any?) {
                try {
                    val responseObj = JSONObject(result.toString())
                    // A missing status throws JSONException into the catch; any status other than
                    // "1" updates no views and only dismisses the dialog below.
                    val status = responseObj.getString("status")
                    if (status == "1") {
                        dismissdialog()
                        val response = responseObj.getString("response")

                        println("-----PayoutSummary---" + response)

                        // The response value is read as text and parsed into its own object
                        // holding the balance, count, currency and history.
                        val responseobjpayout = JSONObject(response)
                        total_amount = responseobjpayout.getString("balance_amount")
                        val transactionsCount = responseobjpayout.getString("transactions_count")
                        val currency = responseobjpayout.getString("currency")
                        sCurrencySymbol = CurrencySymbolConverter.getCurrencySymbol(currency)
                        total_amt_currency_symbole.setText(sCurrencySymbol)
                        total_amt.setText(total_amount)
                        // The count is compared as text, so only the exact string "0" shows the
                        // empty-state message; any other value shows the list.
                        if (transactionsCount == "0") {
                            payout_no_transaction.setVisibility(View.VISIBLE)
                            payout_summary_list.setVisibility(View.GONE)
                        }else {
                            payout_no_transaction.setVisibility(View.GONE)
                            payout_summary_list.setVisibility(View.VISIBLE)
                            // Without a history key the list is made visible but no adapter is
                            // set, so it stays empty.
                            if (responseobjpayout.has("history")) {
                                val historyArray = responseobjpayout.getJSONArray("history")

                                // Each entry needs all six keys. A missing one throws
                                // JSONException, which skips the adapter setup, while rows already
                                // added stay in the list.
                                for (i in 0 until historyArray.length()) {
                                    val historyObject = historyArray.getJSONObject(i)
                                    val pay_flow = historyObject.getString("pay_flow")
                                    val pay_title = historyObject.getString("pay_title")
                                    val amount = historyObject.getString("amount")
                                    val transaction_date =
                                        historyObject.getString("transaction_date")
                                    val pay_sub_title = historyObject.getString("pay_sub_title")
                                    val icon_src = historyObject.getString("icon_src")
                                    payoutlistViewModelArrayList.add(
                                        payoutSummaryModel(
                                            pay_flow,
                                            pay_title,
                                            amount,
                                            transaction_date,
                                            pay_sub_title,
                                            icon_src
                                        )
                                    )

                                }
                                payoutsum_adapter = Payout_summar_Adapter(
                                    this@PayoutSummary,
                                    payoutlistViewModelArrayList
                                )
                                payout_summary_list.adapter = payoutsum_adapter
                            }
                        }
                    }

                    // This runs after every parsed status, including ones other than "1".
                    dismissdialog()

                } catch
                    (e: JSONException) {
                    e.printStackTrace()
                    dismissdialog()
                }
            }

            // A failed request only closes the loading dialog and leaves the views unchanged.
            override fun onErrorListener(result: Any?) {
                dismissdialog()
            }
        }

    fun showdialog() {
        dialog = Dialog(
            this@PayoutSummary,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar
        )
        // Clears the window background so only the custom_loading content is drawn.
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_loading)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    fun dismissdialog() {
        try {
            // dialog is lateinit, so reading it before showdialog has run throws
            // UninitializedPropertyAccessException, which the empty catch absorbs.
            if (dialog != null) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
        }
    }
}
