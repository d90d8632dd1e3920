/*
 * Shows a driver's earnings for one billing period, chosen by offset, and lets the driver move
 * between periods, open the day, weekly, ride and payout screens, and ask for a payout. Each
 * billing request posts driver_id and offset, and its JSON answer goes to acceptServicelistener.
 * That listener fills the shared lists (list, dateaddlist, data1, storefloatvalue), the currency
 * symbol, invoice_id and the labels, then calls showlist to build the chart and summary adapters.
 * clickPosition later reads the same lists by chart position, so they must stay index-aligned. The
 * get-paid control sends a separate payout request carrying the invoice_id from the last billing
 * answer.
 */
package com.ixdevo.driver.tripdetailspackage

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.app.service.ServiceManager
import com.app.service.ServiceRequest
import com.ixdevo.driver.R
import com.ixdevo.driver.Utils.CurrencySymbolConverter
import com.ixdevo.driver.Utils.SessionManager
import com.ixdevo.driver.widgets.PkDialog
import com.briroto.driver.tripdetailspackage.tripdetailspackage.rideslistActivity
import com.briroto.driver.tripdetailspackage.tripdetailspackage.summarydetails
import com.briroto.driver.tripdetailspackage.tripdetailspackage.weeklististActivity

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Receives chart bar taps through ChartClickListener.clickPosition. offset starts at 0, where the
 * minus control is hidden, so the on-screen controls never take it below 0.
 */
class tripsummarydetails : AppCompatActivity(), ChartClickListener {

    /**
     * Loading dialog. Each showdialog call replaces it with a new one, so dismissdialog closes
     * only the one created most recently.
     */
    lateinit var dialog: Dialog
  lateinit  var listViewAdapter: chartdowndataAdapter
    lateinit  var listViewAdapter2: chartSummeryListAdapter
    lateinit var summarydetailsd: LinearLayout
    lateinit var tripSummaryRecyclerView: RecyclerView
    lateinit var price_list: RecyclerView
   /**
    * Holds the "date" field of the charted days, in the same order as list and data1.
    * clickPosition indexes it by chart position.
    */
   lateinit var dateaddlist: ArrayList<String>
   /**
    * Holds every day_earning amount as a float string, including days past the seventh. It is used
    * only to find the largest amount.
    */
   lateinit var storefloatvalue: ArrayList<String>
    lateinit var BarEntryLabels: ArrayList<String>
    var hasLabels: Boolean = false
    /**
     * Prefix for every amount label. It is replaced only when a response carries currency, so
     * otherwise it keeps the previous response's symbol, or empty before the first one.
     */
    var sCurrencySymbol: String = ""
    lateinit var typeface: Typeface
     lateinit var getpaidtv:TextView
     lateinit var balance:TextView
   lateinit var tab_for_daily_summary: TextView
     lateinit var sm: SessionManager
    /**
     * Chart entries of the form "<label>,<percent>", handed to chartdowndataAdapter.
     */
    lateinit var data1: ArrayList<String>
    lateinit var addoffset: LinearLayout
    lateinit var minusoffset: LinearLayout
    lateinit var hidescroll: ScrollView
    lateinit var hideview: View
    lateinit var nodatatodiaplsy: TextView
    lateinit var amountT: TextView
    lateinit var total_ridesT: TextView
    lateinit var billing_periodT: TextView
    lateinit var total_onlinehoursT: TextView
    /**
     * Sent as the offset field of each billing request. addoffset raises it by one and minusoffset
     * lowers it by one.
     */
    var offset = 0
   lateinit var bottom_layout:LinearLayout
    lateinit var tab_for_daily_summary_payout:TextView
   lateinit var clickmonth:LinearLayout
   /**
    * Set from the last billing response that had invoice_id. It is sent with the payout request
    * and passed to PayoutSummary and the instant pay screen. A later response without invoice_id
    * leaves the earlier value in place.
    */
   var invoice_id =""
   lateinit var largeamount:TextView
     /**
      * Shared by every billing request (onResume, add and minus). The fields are read in a set
      * order: currency first so later labels get the symbol, and day_earning before amount because
      * showlist reads the lists that day_earning fills. Any status other than "1" shows the empty
      * state instead.
      */
     internal  var acceptServicelistener: ServiceManager.ServiceListener = object : ServiceManager.ServiceListener {
        override fun onCompleteListener(obj: Any) {
            try {
                val object1 = JSONObject(obj.toString())
                val response_status = object1.getString("status")

                if (response_status.equals("1", ignoreCase = true)) {
                    bottom_layout.visibility = View.VISIBLE
                    hidescroll.visibility = View.VISIBLE
                    addoffset.visibility = View.VISIBLE
                    price_list.visibility = View.VISIBLE
                    tab_for_daily_summary.visibility = View.VISIBLE


                    dismissdialog()

                    val response_object = object1.getString("response")
                    val getobj = JSONObject(response_object)

                    if (getobj.has("currency")) {
                        val currency = getobj.getString("currency")
                        val currencySymbol = CurrencySymbolConverter.getCurrencySymbol(currency)


                        sCurrencySymbol=currencySymbol
                    }

                    if (getobj.has("day_earning")) {

                        val dayEarning = getobj.getString("day_earning")
                        val array = JSONArray(dayEarning)

                        // All four lists are cleared together so their indexes line up with the
                        // new days. A response without day_earning leaves the previous period's
                        // lists untouched.
                        list.clear()
                        dateaddlist.clear()
                        storefloatvalue.clear()
                        data1.clear()
                        var number: Float = 0f

                        for (m in 0 until array.length()) {
                            val amount = array.getJSONObject(m).getString("amount")
                            // A non-numeric amount counts as 0, so the rest of the response is
                            // still shown.
                            number = amount.toFloatOrNull() ?: 0f
                            storefloatvalue.add(number.toString())


                        }

                        // Largest amount over all days, including those past the seventh, so a
                        // large later day makes the charted bars shorter. For example, amounts 20,
                        // 40 and 80 give 80.
                        var maxValue: Float = 0f
                        if (storefloatvalue.size>0){
                            maxValue = storefloatvalue[0].toFloat()

                            for (i in storefloatvalue.indices) {
                                if (storefloatvalue[i].toFloat() > maxValue) {
                                    maxValue = storefloatvalue[i].toFloat()
                                }
                            }
                        }


                        // only the first seven days are charted
                        for (m in 0 until array.length()) {
                             if (m<7){
                          var obget = array.getJSONObject(m)
                                val amount = obget.getString("amount")
                                val number=amount.toFloatOrNull() ?: 0f

                                // Bar height is the day's percent of the largest amount. For
                                // example, 50 against a maximum of 200 gives 25, and 15 gives 7.5,
                                // which is raised to 10 below. A zero amount stays at 0, also
                                // when every day is 0.
                                val perc1=if (maxValue > 0) 100*(number/maxValue) else 0f
                                val notime = obget.getString("date")
                                val dataonchart = obget.getString("chart_date")
                                // Stores the parsed amount as a float string, so "50" becomes
                                // "50.0". clickPosition and showlist both build their labels from
                                // this value.
                                list.add(number.toString())

                                dateaddlist.add(notime)

                                // bars between 0% and 10% are drawn at 10%
                                if (perc1.toFloat()>0&&perc1.toFloat()<10){
                                    // Each chart entry is "<first two characters of
                                    // chart_date>,<percent>"; a shorter chart_date is used whole.
                                    data1 .add(dataonchart.take(2)+","+10)

                                }else{
                                    data1 .add(dataonchart.take(2)+","+perc1)

                                }
                            }

                        }
                        // With at least one day, the chart is shown and largeamount gets the
                        // symbol and maximum but stays GONE. The amount block below can change
                        // these visibilities again.
                        if (array.length()>0){
                            tripSummaryRecyclerView.visibility=View.VISIBLE
                            nodatatodiaplsy.visibility=View.INVISIBLE
                            largeamount.visibility=View.GONE
                            // Recomputes the same maximum over storefloatvalue as the loop above.
                            var maxValue: Float = storefloatvalue[0].toFloat()

                            for (i in storefloatvalue.indices) {
                                if (storefloatvalue[i].toFloat() > maxValue) {
                                    maxValue = storefloatvalue[i].toFloat()
                                }
                            }
                            largeamount.text=sCurrencySymbol+maxValue
                        }else{
                            nodatatodiaplsy.visibility=View.VISIBLE
                            tripSummaryRecyclerView.visibility=View.GONE
                            largeamount.visibility=View.GONE
                        }





                    }
                    if (getobj.has("billing_period")) {
                        val billing_period = getobj.getString("billing_period")
                        billing_periodT.text = billing_period
                        tab_for_daily_summary_payout.text = billing_period
                    }
                    // When present, payout_date replaces the billing period text just written to
                    // the payout tab. billing_periodT keeps the billing period.
                    if (getobj.has("payout_date")) {
                        val payout_date = getobj.getString("payout_date")
                        tab_for_daily_summary_payout.text = "Payout Date $payout_date"
                    }


                    // Only the exact string "0" counts as the empty state, and it overrides the
                    // visibility chosen by day_earning. A value such as "0.00" counts as non-zero.
                    if (getobj.has("amount")) {
                        val amount = getobj.getString("amount")

                        amountT.text = "$sCurrencySymbol$amount"

                        // showlist reads dateaddlist[0] and list[0] from the day_earning block
                        // above, or an empty date and 0 when this response has no days.
                        showlist(amount)
                        if (amount.equals("0")){
                            nodatatodiaplsy.visibility=View.VISIBLE
                            tripSummaryRecyclerView.visibility=View.GONE
                            largeamount.visibility=View.GONE
                        }else{
                            nodatatodiaplsy.visibility=View.INVISIBLE
                            tripSummaryRecyclerView.visibility=View.VISIBLE
                            largeamount.visibility=View.GONE
                        }
                    }
                    if (getobj.has("total_rides")) {
                        val total_rides = getobj.getString("total_rides")
                        total_ridesT.text = total_rides
                    }
                    if (getobj.has("invoice_id")) {
                        val invoice_id = getobj.getString("invoice_id")
                        // Assigned to the activity field, not to the local of the same name, so
                        // the payout request and payout screens see it.
                        this@tripsummarydetails.invoice_id = invoice_id
                    }
                    if (getobj.has("total_onlinehours")) {
                        val total_onlinehours = getobj.getString("total_onlinehours")
                        total_onlinehoursT.text = total_onlinehours
                    }
                    if (getobj.has("cashout")) {

                        val cashout=getobj.getJSONObject("cashout")

                        var earningamt=""
                        earningamt=cashout.getString("earning_amount")


                       // The balance uses the currency stored in the session, not the currency
                       // from this response.
                       balance.text="Balance "+ CurrencySymbolConverter.getCurrencySymbol(sm.getcurrency())+earningamt

                        // A cashout_status of "1" shows the get-paid control; any other value
                        // hides it.
                        if ( getobj.getJSONObject("cashout").getString("cashout_status").equals("1")){

                            getpaidtv.visibility=View.VISIBLE
                        }else{
                            getpaidtv.visibility=View.GONE
                        }

                    }

                } else {


                    nodatatodiaplsy.visibility=View.VISIBLE
                    tripSummaryRecyclerView.visibility=View.GONE

                    // The amount and daily-tab click handlers compare against this exact "$0" text
                    // and show a no-data toast instead of opening details. The chart lists are not
                    // cleared here.
                    amountT.text="$0"
                    balance.text=getString(R.string.balance_txt)+"$0"
                    bottom_layout.visibility = View.GONE
                    addoffset.visibility = View.GONE
                    price_list.visibility = View.GONE
                    billing_periodT.text = getString(R.string.end_of_earnings)
                    tab_for_daily_summary.visibility = View.GONE
                    dismissdialog()
                }

            } catch (e: org.json.JSONException) {
                dismissdialog()
                e.printStackTrace()
            }catch (e:Exception){
                dismissdialog()
            }

        }

        // A failed request only closes the dialog. offset has already changed, so the next
        // request, such as the one in onResume, asks for the new period.
        override fun onErrorListener(obj: Any) {
            dismissdialog()

        }

    }

    var DEFAULT_DATA = 0
    var SUBCOLUMNS_DATA = 1
    var STACKED_DATA = 2
    var NEGATIVE_SUBCOLUMNS_DATA = 3
    var NEGATIVE_STACKED_DATA = 4
    var dataType = DEFAULT_DATA
    var hasAxes = true
    var hasAxesNames = true
    var hasLabelForSelected = true
   /**
    * Amounts of the charted days as float strings, aligned with dateaddlist. It is declared after
    * the listener but created in onCreate before any request can be sent.
    */
   lateinit var list: ArrayList<String>

    /**
     * Creates all lists and looks up all views before any request can fire. onResume, which runs
     * after onCreate, sends the first billing request, and the showdialog at the end of onCreate
     * covers that request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layoutforchart)
        sm = SessionManager(applicationContext)
        list =ArrayList()
        dateaddlist= ArrayList()
        data1= ArrayList()
        storefloatvalue= ArrayList()
        BarEntryLabels = ArrayList()

        hidescroll=findViewById(R.id.hidescroll)

        typeface = Typeface.createFromAsset(applicationContext.assets,"fonts/verdanab.ttf")

        tripSummaryRecyclerView=findViewById(R.id.recyclervi)
        price_list=findViewById(R.id.price_list)
        tab_for_daily_summary_payout=findViewById(R.id.tab_for_daily_summary_payout)
        clickmonth=findViewById(R.id.clickmonth)
        hideview=findViewById(R.id.hideview)
        nodatatodiaplsy=findViewById(R.id.nodatatodiaplsy)
        largeamount=findViewById(R.id.largeamount)
        getpaidtv=findViewById(R.id.getpaidtv)
        balance=findViewById(R.id.balance)
        val view_image:CardView=findViewById(R.id.activity_back_image)

        minusoffset = findViewById(R.id.minusoffset)
        addoffset = findViewById(R.id.addoffset)
        summarydetailsd=findViewById(R.id.summarydetailsd)
        billing_periodT= findViewById(R.id.fromto)
        amountT= findViewById(R.id.amount)
        total_ridesT= findViewById(R.id.trips)
        total_onlinehoursT= findViewById(R.id.tripsonline)
        bottom_layout = findViewById(R.id.bottom_la)
        tab_for_daily_summary = findViewById(R.id.tab_for_daily_summary)
        // offset is 0 on first creation, so the minus control starts hidden.
        if (offset == 0) {
            minusoffset.visibility = View.INVISIBLE
        } else {
            minusoffset.visibility = View.VISIBLE
        }

        // Opens the day summary for the current offset unless the amount label is the "$0" written
        // by the empty state.
        amountT.setOnClickListener {
            if (amountT.text.toString().equals("$0")){
                Toast.makeText(this,getString(R.string.no_date_availabe),Toast.LENGTH_SHORT).show()
            }else{
                val sub_list = Intent(this, summarydetails::class.java)
                sub_list.putExtra("offset", ""+offset)
                startActivity(sub_list)
            }

        }
        // Same check and target as the amount label, so either control opens the day summary.
        tab_for_daily_summary.setOnClickListener {
            if (amountT.text.toString().equals("$0")){
                Toast.makeText(this,getString(R.string.no_date_availabe),Toast.LENGTH_SHORT).show()
            }else{
                val sub_list = Intent(this, summarydetails::class.java)
                sub_list.putExtra("offset", ""+offset)
                startActivity(sub_list)
            }

        }
        // Requests a payout for invoice_id with request type "0". On success it opens the instant
        // pay screen.
        getpaidtv.setOnClickListener {
            instanpay_api("https://driver-api.example/v1/api/driver/payout/request","0")

        }


       // Opens the weekly list for the same offset, passed as a string.
       clickmonth.setOnClickListener {
            val sub_list = Intent(this, weeklististActivity::class.java)
            sub_list.putExtra("offset", ""+offset)
            startActivity(sub_list)
        }




        // Passes invoice_id as last received, which is empty until a response carries it.
        tab_for_daily_summary_payout.setOnClickListener {


            val sub_list = Intent(this, PayoutSummary::class.java)
            sub_list.putExtra("invoice_id", invoice_id)
            startActivity(sub_list)
        }

        view_image.setOnClickListener {

            finish()
        }

        // Moves one period further, with no upper bound, and refetches. A new loading dialog is
        // shown, and the listener closes it.
        addoffset.setOnClickListener {
            offset = offset + 1
            if (offset == 0) {
                minusoffset.visibility = View.INVISIBLE
            } else {
                minusoffset.visibility = View.VISIBLE
            }

            showdialog()
            val user_details = java.util.HashMap<String, String>()
            user_details["driver_id"] = ""+sm.getUserDetails()["driverid"]
            user_details["offset"] = ""+offset
            val mServiceManager = ServiceManager(applicationContext, acceptServicelistener)
            mServiceManager.makeServiceRequest("https://driver-api.example/v1/api/driver/billing", Request.Method.POST, user_details)

        }
        // Both branches send the same request. They differ only in the minus control's visibility,
        // which is hidden at 0.
        minusoffset.setOnClickListener {
            offset = offset - 1
            if (offset == 0) {
                minusoffset.visibility = View.INVISIBLE
                showdialog()
                val user_details = java.util.HashMap<String, String>()
                user_details["driver_id"] = ""+sm.getUserDetails()["driverid"]
                user_details["offset"] = ""+offset
                val mServiceManager = ServiceManager(applicationContext, acceptServicelistener)
                mServiceManager.makeServiceRequest("https://driver-api.example/v1/api/driver/billing", Request.Method.POST, user_details)

            } else {
                minusoffset.visibility = View.VISIBLE
                showdialog()
                val user_details = java.util.HashMap<String, String>()
                user_details["driver_id"] = ""+sm.getUserDetails()["driverid"]
                user_details["offset"] = ""+offset
                val mServiceManager = ServiceManager(applicationContext, acceptServicelistener)
                mServiceManager.makeServiceRequest("https://driver-api.example/v1/api/driver/billing", Request.Method.POST, user_details)

            }
        }


        showdialog()


    }
    /**
     * Refetches on every return to this screen, for example after the day or payout screens, and
     * keeps the current offset. Apart from the first resume, no loading dialog is shown for this
     * request.
     */
    override fun onResume() {
        super.onResume()

        val user_details = java.util.HashMap<String, String>()
        user_details["driver_id"] =""+ sm.getUserDetails()["driverid"]
        user_details["offset"] = ""+offset
        val mServiceManager = ServiceManager(applicationContext, acceptServicelistener)
        mServiceManager.makeServiceRequest("https://driver-api.example/v1/api/driver/billing", Request.Method.POST, user_details)


    }

     /**
      * position indexes list and dateaddlist, which hold only the charted days in chart order. For
      * example, "50.0" at position 2 gives the label symbol plus "50.0", unlike showlist's
      * whole-number label. The price list is updated and rideslistActivity opens with that date
      * and label.
      */
     override fun clickPosition(position: Int, chart_count: Int) {
         var sub_values: String = dateaddlist[position]
         var after_sub:Double=list[position].toDouble()

         price_list.visibility = View.VISIBLE
         listViewAdapter2 = chartSummeryListAdapter(this,position,sCurrencySymbol + "" + after_sub,sub_values,chart_count)

         val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
         price_list.layoutManager = layoutManager
         price_list.adapter = listViewAdapter2

         val sub_list = Intent(this, rideslistActivity::class.java)
         sub_list.putExtra("date",""+sub_values)
         sub_list.putExtra("amount",""+ sCurrencySymbol + "" + after_sub)

         startActivity(sub_list)
     }
    /**
     * Builds a fresh transparent loading dialog on each call and stores it in dialog. Only outside
     * touches are blocked from closing it.
     */
    fun showdialog() {


        dialog = Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);

        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
    /**
     * If showdialog has not run yet, reading the lateinit dialog throws, and the empty catch
     * ignores the error.
     */
    fun dismissdialog() {
        try {
            if (dialog != null) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
        }
    }
    /**
     * When amount is "0" the chart adapter is still built, but both lists stay hidden. Empty list
     * and dateaddlist give a 0 amount and an empty date.
     */
    fun showlist(amount: String) {
        if (amount.equals("0")){
            var sub_values: String = dateaddlist.getOrElse(0) { "" }
            // The label amount is truncated to a whole number, so "50.7" gives 50.
            var after_sub:Int=list.getOrElse(0) { "0" }.toFloat().toInt()
            tripSummaryRecyclerView.visibility=View.GONE
            price_list.visibility = View.GONE

            listViewAdapter = chartdowndataAdapter(this,data1,sCurrencySymbol + "" + after_sub,sub_values,this)
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            tripSummaryRecyclerView.layoutManager = layoutManager
            tripSummaryRecyclerView.adapter = listViewAdapter
        } else{
            tripSummaryRecyclerView.visibility=View.VISIBLE
            price_list.visibility = View.VISIBLE
            var sub_values: String = dateaddlist.getOrElse(0) { "" }
            var after_sub:Int=list.getOrElse(0) { "0" }.toFloat().toInt()
            listViewAdapter = chartdowndataAdapter(this,data1,sCurrencySymbol + "" + after_sub,sub_values,this)
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            tripSummaryRecyclerView.layoutManager = layoutManager
            tripSummaryRecyclerView.adapter = listViewAdapter


            price_list.visibility = View.VISIBLE

            // The summary list starts at position 0 with a chart count of 0, matching the first
            // charted day.
            listViewAdapter2 = chartSummeryListAdapter(this,0,sCurrencySymbol + "" + after_sub,sub_values,0)

            val layoutManager2 = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            price_list.layoutManager = layoutManager2
            price_list.adapter = listViewAdapter2
        }

    }
    /**
     * Shows its own loading dialog, separate from dialog, then posts driver_id, reqest_type and
     * invoice_id. A status of "1" opens the instant pay screen with invoice_id; any other status
     * shows the response text in an alert.
     */
    private fun instanpay_api(url: String, requestype: String) {


        val loading =Dialog(this)
        loading.getWindow()
        loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading.setContentView(R.layout.custom_loading);

        loading.setCanceledOnTouchOutside(false)
        loading.show()

        val loadingtv = loading.findViewById<TextView>(R.id.custom_loading_textview)
        loadingtv.text = resources.getString(R.string.loading)




        val user_id = sm.getUserDetails()["driverid"]


        val jsonParams = HashMap<String, String>()
        // Requires a driverid in the session; the !! throws otherwise, after the loading dialog is
        // already shown.
        jsonParams["driver_id"] = user_id!!
        jsonParams["reqest_type"] =  requestype
        jsonParams["invoice_id"] =  invoice_id



        ServiceRequest(this).makeServiceRequest(url, Request.Method.POST, jsonParams, object : ServiceRequest.ServiceListener {
            override fun onCompleteListener(response: String) {
                loading.dismiss()
                System.out.println("bank-----------------" + response)
                try {
                    val `object` = JSONObject(response)
                    val status = `object`.getString("status")
                    if (status.equals("1", ignoreCase = true)) {
                       startActivity(Intent(this@tripsummarydetails,com.ixdevo.driver.Instantpay::class.java).putExtra("invoice_id",invoice_id))
                    } else {

                        val message = `object`.getString("response")
                        val title = resources.getString(R.string.alert_sorry_label_title)
                        Alert(title, message)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            // On a request error the loading dialog closes and nothing else changes.
            override fun onErrorListener() {
                loading.dismiss()
            }
        })
    }
    /**
     * Shows a one-button dialog whose OK button only dismisses it.
     */
    private fun Alert(title: String, alert: String) {
        val alertDialog = PkDialog(this@tripsummarydetails)
        alertDialog.setDialogTitle(title)
        alertDialog.setDialogMessage(alert)
        alertDialog.setPositiveButton(resources.getString(R.string.alert_label_ok), View.OnClickListener { alertDialog.dismiss() })
        alertDialog.show()
    }
}
