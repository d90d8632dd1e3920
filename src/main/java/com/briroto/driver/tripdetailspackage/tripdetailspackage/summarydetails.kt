/*
 * Shows a driver's earnings summary for one billing period, picked by an integer offset, and loads
 * it from the ride summary endpoint. onCreate reads the starting offset from the launching intent,
 * wires the buttons and posts driver_id with offset. The addoffset and minusoffset buttons change
 * offset and post the same request again. Every request first calls showdialog, and the shared
 * acceptServicelistener parses the reply. It rebuilds the header rows and detail lists handed to
 * summarylistModelAdapter, fills the period and amount texts, and stores billing_from and
 * billing_to for the drill-down into rideslistActivity.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.android.volley.Request
import com.app.service.ServiceManager
import com.ixdevo.driver.R
import com.ixdevo.driver.Utils.CurrencySymbolConverter
import com.ixdevo.driver.Utils.SessionManager

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Activity whose state lives in its fields, so every reply from any offset request overwrites the
 * same lists, texts and dates.
 */
class summarydetails : AppCompatActivity() {

    /**
     * Header rows for the list, cleared and refilled on each successful reply.
     */
    lateinit var listViewModelArrayList: ArrayList<summarylistModel>
    lateinit var sm: SessionManager
    lateinit var minusoffset: LinearLayout
    lateinit var list: ArrayList<String>
    /**
     * Period index sent as the offset parameter; 0 is the lowest value the buttons expect, and at
     * 0 the minus button is hidden.
     */
    var offset: Int = 0
    lateinit var addoffset: LinearLayout
    lateinit var fullclick: LinearLayout
    lateinit var billing_periodT: TextView
    lateinit var amountT: TextView
    lateinit var recyclerView: ListView
    lateinit var nodatatodiaplsy: TextView
    lateinit var dialog: Dialog
    /**
     * One summaryinsideModel per response section that is present, reassigned to a fresh list on
     * each successful reply.
     */
    lateinit var summodel: List<summaryinsideModel>
    lateinit var listViewAdapter: summarylistModelAdapter

    lateinit var hidescroll: LinearLayout


    // Fills the summary list and totals from the ride summary response
    internal var acceptServicelistener: ServiceManager.ServiceListener = object : ServiceManager.ServiceListener {
        // Converts the reply to a string and parses it as JSON before reading the status.
        override fun onCompleteListener(`object`: Any) {
            try {
                val result = `object`.toString()
                val `object` = JSONObject(result)
                val status = `object`.getString("status")


                // Only a status of "1", compared case-insensitively, counts as data; any other
                // status falls to the end-of-earnings branch.
                if (status.equals("1", ignoreCase = true)) {
                    hidescroll.visibility = View.VISIBLE
                    recyclerView.visibility = View.VISIBLE
                    addoffset.visibility = View.VISIBLE
                    // Cleared so that paging between offsets does not add a second set of header
                    // rows to the first.
                    listViewModelArrayList.clear()

                    // List.plus returns a new list, so summodel is reassigned after each section
                    // is added instead of being changed in place.
                    summodel = ArrayList<summaryinsideModel>()


                    // The dialog is closed before parsing, so an exception later in this block
                    // leaves it closed; the catch calls dismissdialog again, and that call
                    // swallows any error.
                    dismissdialog()
                    val response = `object`.getString("response")
                    val jsonObject = JSONObject(response)

                    // If the reply has no currency, the symbol from the previous reply, or the
                    // initial empty string, stays in use.
                    if (jsonObject.has("currency")) {
                        val currency = jsonObject.getString("currency")
                        sCurrencySymbol = CurrencySymbolConverter.getCurrencySymbol(currency)

                    }
                    // Each item becomes one "title,value" string; for example, title Base with
                    // value 12.50 and symbol $ gives "Base,$12.50". Only this section gets the
                    // currency prefix on its values.
                    if (jsonObject.has("net_breakup")) {
                        val list = ArrayList<String>()
                        val netfare = jsonObject.getString("net_breakup")
                        val jsonArray = JSONArray(netfare)

                        for (i in 0 until jsonArray.length()) {
                            val explrObject = jsonArray.getJSONObject(i)
                            val title =  explrObject.getString("title")
                            val value =  sCurrencySymbol + explrObject.getString("value")
                            val cb = "$title"+","+"$value"
                            list.add(cb)
                        }

                        // The detail list is added even when the array is empty, while the header
                        // row below is added only when it has items.
                        var lst =summaryinsideModel(list)
                        summodel=   summodel.plus(lst)

                        // The same header shape is used for all three sections; only the label
                        // string differs.
                        if (jsonArray.length() > 0) {
                            listViewModelArrayList.add(
                                summarylistModel(1,
                                    getString(R.string.Net_Fare),"",""
                                    ,"","1","","")
                            )
                        }
                    }
                    // Trip values are stored as sent, with no currency prefix.
                    if (jsonObject.has("trip_breakup")) {
                        val list = ArrayList<String>()
                        val netfare = jsonObject.getString("trip_breakup")
                        val jsonArray = JSONArray(netfare)
                        for (i in 0 until jsonArray.length()) {
                            val explrObject = jsonArray.getJSONObject(i)
                            val title =  explrObject.getString("title")
                            val value =   explrObject.getString("value")
                            val cb = "$title"+","+"$value"
                            list.add(cb)


                        }
                        var lst =summaryinsideModel(list)
                        summodel=   summodel.plus(lst)

                        if (jsonArray.length() > 0) {
                            listViewModelArrayList.add(
                                summarylistModel(1, getString(R.string.trips),"",""
                                    ,"","1","","")
                            )
                        }

                    }
                    // The key is read exactly as spelled here, so the response must use this
                    // spelling for ratings to appear.
                    if (jsonObject.has("ratting_stats")) {
                        val list = ArrayList<String>()
                        val netfare = jsonObject.getString("ratting_stats")
                        val jsonArray = JSONArray(netfare)

                        for (i in 0 until jsonArray.length()) {
                            val explrObject = jsonArray.getJSONObject(i)
                            val title =  explrObject.getString("title")
                            val value =   explrObject.getString("value")
                            val cb = "$title"+","+"$value"
                            list.add(cb)

                        }
                        var lst =summaryinsideModel(list)
                        summodel=   summodel.plus(lst)

                        if (jsonArray.length() > 0) {
                            listViewModelArrayList.add(
                                summarylistModel(1, getString(R.string.lbel_reviwe_header),"",""
                                    ,"","1","","")
                            )
                        }

                    }



                    // A new adapter is built from both lists on every successful reply instead of
                    // the old one being updated.
                    listViewAdapter = summarylistModelAdapter(
                        applicationContext,
                        listViewModelArrayList, summodel
                    )
                    listViewAdapter.notifyDataSetChanged()
                    recyclerView.setAdapter(listViewAdapter)

                    if (jsonObject.has("billing_period")) {
                        val billing_period = jsonObject.getString("billing_period")
                        billing_periodT.setText(billing_period)
                    }
                    if (jsonObject.has("net_fare")) {
                        val net_fare = jsonObject.getString("net_fare")
                        amountT.setText(sCurrencySymbol + net_fare)

                        // Zero is detected by string comparison against "0", "0.0" and "0.00"; any
                        // other spelling, such as "0.000", counts as nonzero and keeps the list
                        // visible.
                        if (net_fare.equals("0") || net_fare.equals("0.0") || net_fare.equals("0.00")) {
                            nodatatodiaplsy.setVisibility(View.VISIBLE)
                            recyclerView.visibility = View.GONE
                        } else {
                            nodatatodiaplsy.setVisibility(View.GONE)
                            recyclerView.visibility = View.VISIBLE
                        }
                    }
                    // Stored for the click handlers, which pass them on as the date and dateto
                    // extras; until a reply sets them they are empty strings.
                    if (jsonObject.has("billing_from")) {
                        billing_from = jsonObject.getString("billing_from")

                    }
                    if (jsonObject.has("billing_to")) {
                        billing_to = jsonObject.getString("billing_to")

                    }

                }  else {
                    // The amount is set to "$0", the exact text that the click handlers check to
                    // block navigation; addoffset is hidden so the driver cannot page further
                    // forward.
                    recyclerView.setVisibility(View.GONE)
                    billing_periodT.setText(getString(R.string.end_of_earnings))
                    addoffset.setVisibility(View.GONE)
                    amountT.setText("$0")
                    dismissdialog()

                }
            } catch (e: JSONException) {
                dismissdialog()
                e.printStackTrace()
            } catch (e: Exception) {
                dismissdialog()

            }

        }


        // On a network error offset has already been changed by the button, so the next request
        // continues from the new value.
        override fun onErrorListener(error: Any) {
            dismissdialog()

        }


    }
    var sCurrencySymbol: String = ""
    var billing_from: String = ""
    var billing_to: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layoutforsummary)

        listViewModelArrayList = ArrayList<summarylistModel>()
        sm = SessionManager(applicationContext)
        val intent = intent

        // Integer.parseInt throws if the offset extra is missing or not numeric, and onCreate has
        // no handling for that.
        offset = Integer.parseInt(intent.getStringExtra("offset"))
        list = ArrayList<String>()

        val back_image: CardView = findViewById(R.id.activity_back_image)
        minusoffset = findViewById(R.id.minusoffset)
        fullclick = findViewById(R.id.fullclick)
        addoffset = findViewById(R.id.addoffset)
        billing_periodT = findViewById(R.id.fromto)
        amountT = findViewById(R.id.amount)
        recyclerView = findViewById(R.id.recyclerView)
        hidescroll = findViewById(R.id.hidescroll)
        nodatatodiaplsy = findViewById(R.id.nodatatodiaplsy)
        // Opens the rides list for the stored period unless the displayed amount is literally
        // "$0". The check compares the text on screen, not the numeric fare.
        amountT.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!amountT.getText().toString().equals("$0")) {
                    val intent_place_route = Intent(this@summarydetails, rideslistActivity::class.java)
                    intent_place_route.putExtra("date", "" + billing_from)
                    intent_place_route.putExtra("dateto", "" + billing_to)
                    intent_place_route.putExtra("amount", "" + amountT.getText().toString())
                    startActivity(intent_place_route)
                } else {
                    Toast.makeText(
                        this@summarydetails,
                        getString(R.string.no_date_availabe),
                        Toast.LENGTH_SHORT
                    ).show()

                }
            }
        })
        // The whole row behaves exactly like a tap on the amount.
        fullclick.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!amountT.getText().toString().equals("$0")) {
                    val intent_place_route = Intent(this@summarydetails, rideslistActivity::class.java)
                    intent_place_route.putExtra("date", "" + billing_from)
                    intent_place_route.putExtra("dateto", "" + billing_to)
                    intent_place_route.putExtra("amount", "" + amountT.getText().toString())
                    startActivity(intent_place_route)
                } else {
                    Toast.makeText(
                        this@summarydetails,
                        getString(R.string.no_date_availabe),
                        Toast.LENGTH_SHORT
                    ).show()

                }
            }
        })




        if (offset == 0) {

            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when it reappears.
            minusoffset.setVisibility(View.INVISIBLE)
        } else {

            minusoffset.setVisibility(View.VISIBLE)

        }

        back_image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // Increments with no upper limit on the client; the failure branch hides this button when
        // the server reports no data.
        addoffset.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The offset is incremented before the request is built, so the request carries
                // the new value.
                offset++

                if (offset == 0) {
                    minusoffset.setVisibility(View.INVISIBLE)

                } else {
                    minusoffset.setVisibility(View.VISIBLE)
                }
                showdialog()
                val hash = HashMap<String, String>()
                val user = sm.getUserDetails()
                val driverid = user.get("driverid")
                hash.put("driver_id", "" + driverid)
                hash.put("offset", "" + offset)
                val serviceManager = ServiceManager(applicationContext, acceptServicelistener)
                serviceManager.makeServiceRequest("https://api.driverapp.example/v1/api/driver/ride/summary", Request.Method.POST, hash)
            }
        })


        // Both branches send the same request and differ only in whether the minus button stays
        // visible once offset reaches 0.
        minusoffset.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                offset--

                if (offset == 0) {
                    minusoffset.setVisibility(View.INVISIBLE)
                    showdialog()
                    val hash = HashMap<String, String>()
                    val user = sm.getUserDetails()
                    val driverid = user.get("driverid")
                    hash.put("driver_id", "" + driverid)
                    hash.put("offset", "" + offset)
                    val serviceManager = ServiceManager(applicationContext, acceptServicelistener)
                    serviceManager.makeServiceRequest("https://api.driverapp.example/v1/api/driver/ride/summary", Request.Method.POST, hash)
                } else {
                    minusoffset.setVisibility(View.VISIBLE)
                    showdialog()
                    val hash = HashMap<String, String>()
                    val user = sm.getUserDetails()
                    val driverid = user.get("driverid")
                    hash.put("driver_id", "" + driverid)
                    hash.put("offset", "" + offset)
                    val serviceManager = ServiceManager(applicationContext, acceptServicelistener)
                    serviceManager.makeServiceRequest("https://api.driverapp.example/v1/api/driver/ride/summary", Request.Method.POST, hash)
                }
            }
        })


        // Initial load for the offset passed in the intent; the driver id comes from the session,
        // and a missing id is sent as the text "null".
        showdialog()
        val hash = HashMap<String, String>()
        val user = sm.getUserDetails()
        val driverid = user.get("driverid")
        hash.put("driver_id", "" + driverid)
        hash.put("offset", "" + offset)
        val serviceManager = ServiceManager(applicationContext, acceptServicelistener)
        serviceManager.makeServiceRequest("https://api.driverapp.example/v1/api/driver/ride/summary", Request.Method.POST, hash)

    }

    /**
     * Builds a new loading dialog on each call and replaces the dialog field, so dismissdialog
     * only reaches the most recently created one.
     */
    fun showdialog() {
        dialog = Dialog(this@summarydetails, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
        // The transparent window background lets the custom_loading layout appear without the
        // theme's dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_loading)
        // Touches outside the dialog do not close it, so the screen stays blocked until a listener
        // callback dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog!!.show()

    }

    /**
     * Any error is swallowed, including the one thrown when showdialog has never run and the
     * lateinit dialog is unset.
     */
    fun dismissdialog() {
        try {
            dialog!!.dismiss()
        } catch (e: Exception) {
        }

    }
}
