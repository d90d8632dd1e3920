/*
 * Loads and lists a driver's activity for one date or a date range. onCreate reads the intent
 * extras, builds a "MMM dd" header label, shows a loading dialog and posts the driver id and raw
 * dates through ServiceManager. acceptServicelistener then parses the JSON reply into
 * ridelistModel rows, binds a new adapter, switches the empty-state text and dismisses the dialog.
 * The click listener indexes the same listViewModelArrayList that the reply fills, so taps only
 * reach rows the response has added.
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
import android.widget.LinearLayout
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
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class rideslistActivity : AppCompatActivity() {
    /**
     * Raw "date" extra, sent unchanged as the request's "date" field and also parsed for the
     * header label.
     */
    var gettingdate = ""
    var sCurrencySymbol = ""
    /**
     * Raw "dateto" extra, sent as "date_to"; it stays empty when the extra is absent, so the
     * request then carries an empty end date.
     */
    var dateto = ""
    var amountto = ""
    var datetosspass = ""
    /**
     * Header text: a start label plus an end label joined by "-", or the start label alone when no
     * end label was produced.
     */
    var from_to_date = ""
    var datetopass_from_date = ""
    var datetosspass_to_date = ""
    var datetosspass_end = ""
    /**
     * Value of the "date_format" extra; only "dates_values" changes behaviour, switching parsing
     * to day-month-year input.
     */
    var weeksactivity_page = ""
    lateinit var amount: TextView
    lateinit var date: TextView
    lateinit var date_layout_bg: LinearLayout
    lateinit var dialog: Dialog
    var offset = 0
    lateinit var nodatatodiaplsy: TextView
    /**
     * Backing list for the ListView; the response listener appends rows, and click positions index
     * into it.
     */
    lateinit var listViewModelArrayList: ArrayList<ridelistModel>
    lateinit var listViewAdapter: ListViewModelAdapter
    lateinit var listView: ListView
    lateinit var sm: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.trip_kotlin_summary)
        sm = SessionManager(applicationContext)

        gettingdate = intent.getStringExtra("date")

        val gettingfromdate = intent.getStringExtra("date")

        if (intent.hasExtra("date_format")) {
            weeksactivity_page = intent.getStringExtra("date_format")
        }

        if (intent.hasExtra("dateto")) {
            dateto = intent.getStringExtra("dateto")
            datetosspass_to_date = intent.getStringExtra("dateto")
        }


        if (intent.hasExtra("amount")) {
            amountto = intent.getStringExtra("amount")
        }
        // In this first pass the input is parsed with the year-first pattern. Any parse failure is
        // swallowed, which leaves that label empty, so the header may show only the start label or
        // nothing.
        try {
            if (intent.hasExtra("date")) {
                val datethrough = SimpleDateFormat("yyyy-MM-ddd")
                val datelan = datethrough.parse(gettingfromdate)
                val datewithAMPM_fordisplay_intrip = SimpleDateFormat("MMM dd").format(datelan)
                datetopass_from_date = "" + datewithAMPM_fordisplay_intrip
            }
            if (intent.hasExtra("dateto")) {
                dateto = intent.getStringExtra("dateto")
                datetosspass_to_date = intent.getStringExtra("dateto")

                val datethrough = SimpleDateFormat("yyyy-MM-ddd")
                val datelan = datethrough.parse(datetosspass_to_date)
                val datewithAMPM_fordisplay_intrip = SimpleDateFormat("MMM dd").format(datelan)
                datetosspass_end = "" + datewithAMPM_fordisplay_intrip
            }
        } catch (e: Exception) {
        }
        // Joins the labels only when an end label exists; otherwise the start label stands alone.
        from_to_date = if (!datetosspass_end.equals("")) {
            datetopass_from_date + "-" + datetosspass_end
        } else {
            datetopass_from_date + ""
        }

        // For "dates_values" both labels are rebuilt from day-month-year strings. The result
        // overwrites the first pass, and the header is recomputed with the same joining rule.
        if (weeksactivity_page.equals("dates_values")) {
            if (intent.hasExtra("date")) {
                val datethrough = SimpleDateFormat("dd-MM-yyyy")
                val datelan = datethrough.parse(gettingfromdate)
                val datewithAMPM_fordisplay_intrip = SimpleDateFormat("MMM dd").format(datelan)

                datetopass_from_date = datewithAMPM_fordisplay_intrip
            }
            if (intent.hasExtra("dateto")) {
                dateto = intent.getStringExtra("dateto")
                datetosspass_to_date = intent.getStringExtra("dateto")

                val datethrough = SimpleDateFormat("dd-MM-yyyy")
                val datelan = datethrough.parse(datetosspass_to_date)
                val datewithAMPM_fordisplay_intrip = SimpleDateFormat("MMM dd").format(datelan)

                datetosspass_end = datewithAMPM_fordisplay_intrip
            }

            from_to_date = if (!datetosspass_end.equals("")) {
                datetopass_from_date + "-" + datetosspass_end
            } else {
                datetopass_from_date

            }
        }


        // This adapter is never attached to the ListView; the listener builds and attaches its own
        // once data arrives.
        listViewModelArrayList = ArrayList()
        listViewAdapter = ListViewModelAdapter(this, listViewModelArrayList)

        nodatatodiaplsy = findViewById(R.id.nodatatodiaplsy)


        val text = findViewById<TextView>(R.id.activity_trip_txt)
        listView = findViewById(R.id.recyclerView)

        date = findViewById(R.id.date)
        amount = findViewById(R.id.amount)

        date_layout_bg = findViewById(R.id.date_layout_bg)


        // Amount text comes straight from the "amount" extra, not from the fetched activity.
        amount.setText(amountto)
        date.setText(from_to_date)


        val btn_back = findViewById<CardView>(R.id.activity_back_image)

        text.setText(getString(R.string.Trip_Summary))
        btn_back.setOnClickListener { finish() }
        listViewModelArrayList.clear()
        // The dialog stays up until the listener calls dismissdialog. That happens on success, on
        // a non-"1" status, on a parse failure or on a network error.
        showdialog()

        var fromJsonToMap = HashMap<String, String>()

        // Driver id comes from the stored session; both dates are sent as received, not as the
        // formatted labels.
        val user: HashMap<String, String> = sm.userDetails
        val driverid = "" + user["driverid"]
        fromJsonToMap.put("driver_id", "" + driverid)
        fromJsonToMap.put("date", "" + gettingdate)
        fromJsonToMap.put("date_to", "" + dateto)
        var serviceManager = ServiceManager(applicationContext, acceptServicelistener)
        serviceManager.makeServiceRequest("https://backend.example/v1/api/driver/activity", Request.Method.POST, fromJsonToMap)


        // Decides per tapped row, using the statustype the listener stored for that position.
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The listener stores "1" for ride rows and "3" for other activities, so only ride
                // rows reach the detail screen.
                var cstatus = listViewModelArrayList.get(position).statustype
                // Cancelled rides and non-ride entries (status "3") have no detail screen
                if ("cancel".equals(cstatus)) {

                    snackbar()
                } else if ("3".equals(cstatus)) {

                    snackbar()
                } else {
                    // Every extra is a String built from a field of the tapped row.
                    val intent = Intent(this@rideslistActivity, ridesummarydetail::class.java)
                    intent.putExtra("rideid", "" + listViewModelArrayList.get(position).dropaddress)
                    intent.putExtra("pickupaddress", "" + listViewModelArrayList.get(position).title)
                    intent.putExtra("dropaddress", "" + listViewModelArrayList.get(position).dropaddress)
                    intent.putExtra("price", "" + listViewModelArrayList.get(position).cancelreason)
                    startActivity(intent)
                }
            }

        }
    }

    /**
     * Parses the activity reply and drives all visible state changes after the request.
     */
    internal var acceptServicelistener: ServiceManager.ServiceListener = object : ServiceManager.ServiceListener {
        override fun onCompleteListener(`object`: Any) {
            try {
                var sResponse = `object`.toString()
                var jobject = JSONObject(sResponse)
                var sstatus = jobject.getString("status")
                // Only a status of "1", ignoring case, is treated as data; any other status shows
                // the empty-state text.
                if (sstatus.equals("1", ignoreCase = true)) {
                    dismissdialog()
                    var sdata = jobject.getString("response")
                    var jObject = JSONObject(sdata)

                    // The currency symbol is resolved before the loop so each ride price gets it
                    // as a prefix. Without a "currency" key the previous value is kept, which
                    // starts empty.
                    if (jObject.has("currency")) {
                        var sCurrency_code = jObject.getString("currency")
                        sCurrencySymbol = CurrencySymbolConverter.getCurrencySymbol(sCurrency_code)
                    }


                    if (jObject.has("activity_list")) {
                        var sactivity_lists = jObject.getString("activity_list")
                        var jsonArray = JSONArray(sactivity_lists)
                        var length = jsonArray.length()
                        // Each entry branches on "activity". A "ride" entry keeps id, type,
                        // earning, payment, category and time with status "1". Anything else keeps
                        // only its name and time with status "3", and the click listener then
                        // ignores that row.
                        for (i in 0 until length) {
                            val singleObject = jsonArray.getJSONObject(i)
                            var activitytype = singleObject.getString("activity")
                            if (activitytype.equals("ride")) {
                                var rideidlist = singleObject.getString("ride_id")
                                var ridetype = singleObject.getString("ride_type")
                                var price = sCurrencySymbol + singleObject.getString("driver_earning")
                                var Paymentmethod = singleObject.getString("payment_type")
                                var rating = singleObject.getString("ratting")
                                var category_name = singleObject.getString("category")
                                var android_ride_status = "1"
                                var timedate = singleObject.getString("activity_time")

                                // The rating is read here but not stored in the row.
                                listViewModelArrayList.add(ridelistModel(1, ridetype
                                        , timedate, rideidlist, price, android_ride_status, Paymentmethod, category_name))

                            } else {
                                var activity = singleObject.getString("activity")
                                var activity_time = singleObject.getString("activity_time")
                                listViewModelArrayList.add(ridelistModel(1, activity, activity_time, "", "", "3", "", ""))
                            }
                        }
                        // A fresh adapter is bound on each successful reply, built on
                        // applicationContext.
                        listViewAdapter = ListViewModelAdapter(applicationContext, listViewModelArrayList)
                        listView.setAdapter(listViewAdapter)
                        // Visibility follows the array length. When "activity_list" is missing, it
                        // is left unchanged even though the dialog closes.
                        if (jsonArray.length() == 0) {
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
                nodatatodiaplsy.visibility = View.VISIBLE
                dismissdialog()
                e.printStackTrace()
            } catch (e: Exception) {
                nodatatodiaplsy.visibility = View.VISIBLE
                dismissdialog()
            }


        }

        // Network errors only close the dialog; the empty-state text keeps its current visibility.
        override fun onErrorListener(error: Any) {
            dismissdialog()
        }


    }

    /**
     * Creates a new Dialog on each call and assigns the lateinit field, with a transparent
     * background and no title. Touches outside it do not close it.
     */
    fun showdialog() {
        dialog = Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_loading)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Any exception is swallowed, including the one a lateinit dialog raises when it was never
     * assigned, so calling this early is harmless.
     */
    fun dismissdialog() {
        try {
            if (dialog != null) {
                dialog.dismiss()
            }
        } catch (e: java.lang.Exception) {
            // ignored
        }
    }

    fun snackbar() {

    }

}
