/*
 * Shows a driver's list of pay periods. On creation it reads optional date and amount extras,
 * shows a loading dialog and posts the session's driver id to a payment list service. The listener
 * parses the reply's currency and payments array into weeklistModel rows, installs a fresh
 * weelistadapter on the ListView and shows or hides the empty-state text. Tapping a row opens
 * rideslistActivity with that period's from date, to date and amount. The dialog has to be shown
 * before the request, because the success, failure, exception and error paths of the listener each
 * call dismissdialog.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.android.volley.Request
import com.app.service.ServiceManager
import com.ixdevo.driver.R
import com.ixdevo.driver.Utils.CurrencySymbolConverter
import com.ixdevo.driver.Utils.SessionManager

import java.text.SimpleDateFormat

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class weeklististActivity : AppCompatActivity() {
    lateinit var nodatatodiaplsy: TextView
    lateinit var sm: SessionManager
    lateinit var dialog: Dialog
    lateinit var listViewModelArrayList: ArrayList<weeklistModel>
    lateinit var listViewAdapter: weelistadapter
    lateinit var listView: ListView

    /**
     * These hold the incoming intent extras and stay empty strings when the extras are absent;
     * datetosspass ends up holding a display form of the date.
     */
    var dateto: String = ""
    var amountto: String = ""
    var datetosspass: String = ""
    /**
     * Filled from the reply's currency code and put in front of every row amount; it stays empty
     * if the reply has no currency key.
     */
    var sCurrencySymbol = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.weeklist_kotlin_summary)
        sm = SessionManager(applicationContext)
        if (intent.hasExtra("dateto")) {
            dateto = intent.getStringExtra("dateto")!!
            datetosspass = intent.getStringExtra("dateto")!!
        }
        if (intent.hasExtra("amount")) {
            amountto = intent.getStringExtra("amount")!!
        }
        // Reformats the yyyy-MM-dd extra as "MMM dd", a month abbreviation and a two-digit day
        // (day 5 prints as 05); if parsing fails, the exception is swallowed and datetosspass
        // keeps the raw extra.
        try {
            if (intent.hasExtra("dateto")) {
                dateto = intent.getStringExtra("dateto")!!
                val inputFormat = SimpleDateFormat("yyyy-MM-dd")
                val inputText = datetosspass
                val date = inputFormat.parse(inputText)
                val outputFormat = SimpleDateFormat("MMM dd")
                datetosspass = "" + outputFormat.format(date)
            }
        } catch (e: Exception) {
        }
        // The list is shared by reference, so the rows the listener adds and the item click lookup
        // both use this same instance.
        listViewModelArrayList = ArrayList()
        listViewAdapter = weelistadapter(this, listViewModelArrayList)
        nodatatodiaplsy = findViewById<TextView>(R.id.nodatatodiaplsy)
        val activity_trip_txt = findViewById<TextView>(R.id.activity_trip_txt)
        listView = findViewById<ListView>(R.id.recyclerView)
        val activity_back_image = findViewById<CardView>(R.id.activity_back_image)
        activity_trip_txt.text = getString(R.string.Weekly_report)
        activity_back_image.setOnClickListener { finish() }
        listViewModelArrayList.clear()
        showdialog()
        val params = HashMap<String, String>()
        // The driver id from the session details is cast to String and sent as the driver_id form
        // field of the POST request.
        val driverid = sm!!.userDetails["driverid"] as String
        params.put("driver_id", "" + driverid)
        val accept_service = ServiceManager(applicationContext, acceptServicelistener)
        accept_service.makeServiceRequest("https://api.driver.example/v1/api/driver/payment/list", Request.Method.POST, params)
        // The position indexes listViewModelArrayList directly, which works because the adapter is
        // built on that same list.
        listView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->

            val intent = Intent(this@weeklististActivity, rideslistActivity::class.java)
            intent.putExtra("date", "" + listViewModelArrayList!![position].from_date)
            intent.putExtra("dateto", "" + listViewModelArrayList!![position].to_date)
            intent.putExtra("amount", listViewModelArrayList!![position].amount)
            intent.putExtra("date_format", "dates_values")
            startActivity(intent)
        }
    }

    internal var acceptServicelistener: ServiceManager.ServiceListener = object : ServiceManager.ServiceListener {
        override fun onCompleteListener(`object`: Any) {
            try {
                val response = `object`.toString()
                val jobject = JSONObject(response)
                val status = jobject.getString("status")
                // Only a status of "1" (compared ignoring case) is treated as success; any other
                // value shows the empty-state text.
                if (status.equals("1", ignoreCase = true)) {
                    dismissdialog()

                    // The response field holds JSON text and is parsed a second time here;
                    // payments below is handled the same way.
                    val response1 = jobject.getString("response")
                    val responseObject = JSONObject(response1)
                    if (responseObject.has("currency")) {
                        val sCurrencyCode = responseObject.getString("currency")
                        sCurrencySymbol = CurrencySymbolConverter.getCurrencySymbol(sCurrencyCode)
                    }

                    if (responseObject.has("payments")) {
                        val payments = responseObject.getString("payments")
                        val arrayObjectPaymentsDetails = JSONArray(payments)
                        val count = arrayObjectPaymentsDetails.length()

                        for (i in 0 until count) {
                            val payment = arrayObjectPaymentsDetails.getJSONObject(i)
                            val amount = payment.getString("amount")
                            val total_rides = payment.getString("total_rides")
                            val pay_duration_from = payment.getString("pay_duration_from")
                            val pay_duration_to = payment.getString("pay_duration_to")
                            // The amount shown is the currency symbol joined to the raw amount
                            // string. Rows are appended, so a second reply would add to the rows
                            // already there.
                            listViewModelArrayList!!.add(weeklistModel(1, "", sCurrencySymbol + amount, total_rides, pay_duration_from, pay_duration_to))
                        }
                        listViewAdapter = weelistadapter(applicationContext, listViewModelArrayList)
                        listView.adapter = listViewAdapter
                        // The empty-state text is shown only when the array has zero items; if the
                        // payments key is missing, its visibility is left as it was.
                        if (arrayObjectPaymentsDetails.length() == 0) {
                            nodatatodiaplsy.visibility = View.VISIBLE
                        } else {
                            nodatatodiaplsy.visibility = View.GONE
                        }
                    }
                } else {
                    nodatatodiaplsy.visibility = View.VISIBLE
                    dismissdialog()
                }
            } catch (e: JSONException) {
                dismissdialog()
                e.printStackTrace()
            } catch (e: Exception) {
                dismissdialog()
            }
        }

        // Network errors close the dialog and show no message or empty-state text.
        override fun onErrorListener(error: Any) {
            dismissdialog()
        }
    }

    fun snackbar() {

    }

    /* Shows the loading dialog */
    fun showdialog() {
        // A new Dialog is built on every call and stored in the field, so dismissdialog closes
        // only the most recent one.
        dialog = Dialog(this@weeklististActivity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_loading)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Any exception thrown by dismiss is caught and ignored.
     */
    fun dismissdialog() {
        try {
            if (dialog != null) {
                dialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

}
