/*
 * Shows one finished trip to the driver: rider name, photo and rating, addresses, times, distance,
 * revenue and two fare breakdown lists. onCreate picks the data source. A "trip_details_json"
 * intent extra is parsed at once by tripDetailsParserMethod; otherwise a POST through
 * ServiceManager delivers its reply to acceptServicelistener. Both paths fill the same lateinit
 * views, so intilizationofviews must run first. Both also save pickup and drop coordinates to the
 * "mapdattoshow" preferences before calling getMapAsync on the map fragment. support_layout is
 * shown before either path starts, and each path hides it on success or failure.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.android.volley.Request
import com.app.service.ServiceManager
import com.bumptech.glide.Glide
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView
import com.google.android.gms.maps.GoogleMap
import com.ixdevo.driver.R
import com.ixdevo.driver.Utils.CurrencySymbolConverter
import com.ixdevo.driver.Utils.SessionManager
import com.ixdevo.driver.tripdetailspackage.MyMapFragment

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the intent extras "rideid", and optionally "trip_details_json" with "ride_status". The two
 * data paths expect different JSON shapes: the network reply nests trip fields under
 * response.details, while the passed-in JSON nests them under ride_info.response.
 */
class ridesummarydetail : AppCompatActivity() {

    /**
     * Driver earnings breakdown, built from the "driver_earning" array. It is hidden when that
     * array is empty.
     */
    lateinit var mFareListView: ExpandableHeightListView
    /**
     * Passenger fare breakdown, built from the "passenger_fare" array with the same sign rules as
     * the driver list.
     */
    lateinit var passengerfarelist: ExpandableHeightListView
    lateinit var km: TextView
    lateinit var pickup_time: TextView
    lateinit var drop_time: TextView
    lateinit var Tv_tripdetail_rideId: TextView
    lateinit var my_rides_detail_cabname: TextView
    lateinit var driver_dashboard_ratting: RatingBar
    lateinit var paymenttypee: TextView
    lateinit var symbolblack: TextView
    /**
     * Receives the decimal part of driver_revenue with its leading dot. It is written only when
     * the revenue contains a dot, so a whole-number revenue leaves it as the layout set it.
     */
    lateinit var splitzeros: TextView
    lateinit var passengeramt: TextView
    lateinit var finalamt: TextView
    /**
     * Receives only the part of driver_revenue before the first dot, or the whole value when there
     * is no dot.
     */
    lateinit var total_amount_txt: TextView
    lateinit var pickup_address_txt: TextView
    lateinit var drop_address_txt: TextView
    lateinit var viewfarebreakup: TextView
    lateinit var layoutsummery_and_bill_details: RelativeLayout
    lateinit var my_rides_detail_mapview_layout: RelativeLayout
    lateinit var support_layout: LinearLayout
    lateinit var my_rides_detail_route_map_imageview: ImageView
    lateinit var my_ride_detail_driverImage: CircleImageView
    lateinit var scrollView_tripsummry: ScrollView
    lateinit var tripsummry_back: CardView
    /**
     * Assigned only when the intent carries "trip_details_json". intilizationofviews reads it only
     * when isJsonAvail is true, so it is never read unassigned.
     */
    lateinit var ride_status: String
    lateinit var dialog: Dialog
    lateinit var sm: SessionManager
    var price = ""
    /**
     * Set in onCreate before the views are bound. It decides both the visibility rule in
     * intilizationofviews and which data path runs.
     */
    var isJsonAvail = false
    var trip_deatils_json = ""
    /**
     * Stays empty until a "currency" key is parsed and is then prefixed to every amount. The
     * currency must therefore be parsed before any amount text or fare row is built, as both
     * parsers do.
     */
    var sCurrencySymbol = ""
    lateinit var mapFragment: MyMapFragment
    lateinit var googleMap: GoogleMap
    /**
     * Receives the reply to the trip view POST from onCreate. The trip is shown only when "status"
     * is the string "1"; any other status leaves the screen unfilled apart from hiding
     * support_layout.
     */
    internal var acceptServicelistener: ServiceManager.ServiceListener = object : ServiceManager.ServiceListener {
        override fun onCompleteListener(obj: Any) {
            // Hidden before parsing so the indicator goes away even when the status is not "1" or
            // the JSON fails to parse.
            support_layout.visibility = View.GONE
            val responseDetailsJson = obj.toString()
            try {
                val jobject = JSONObject(responseDetailsJson)
                val resp = jobject.getString("status")
                if (resp == "1") {

                    // The editor only collects coordinates here; nothing is written until the
                    // single apply call after both pickup and drop are read.
                    val mapdata = getSharedPreferences("mapdattoshow", Context.MODE_PRIVATE)
                    val editor = mapdata.edit()
                    scrollView_tripsummry.visibility = View.VISIBLE
                    // "response", "details" and "user_profile" are required. getJSONObject throws
                    // on a missing key, which jumps to the catch and leaves every view below
                    // unset.
                    val jobj_response = jobject.getJSONObject("response")
                    val jobj_details = jobj_response.getJSONObject("details")
                    val res_profile = jobj_response.getJSONObject("user_profile")
                    if (jobj_details.has("currency")) {
                        val currency = jobj_details.getString("currency")
                        val symbol = CurrencySymbolConverter.getCurrencySymbol(currency)
                        sCurrencySymbol = symbol
                        symbolblack.text = sCurrencySymbol
                    }
                    if (jobj_details.has("payment_method")) {
                        val payment_type = jobj_details.getString("payment_method")
                        paymenttypee.text = payment_type
                    }
                    if (jobj_details.has("driver_revenue")) {
                        val driver_revenue = jobj_details.getString("driver_revenue")
                        // Whole part and decimals are shown in separate views
                        if (true == driver_revenue.contains(".")) {
                            // Example: "125.50" splits into ["125", "50"], so total_amount_txt
                            // shows "125" and splitzeros shows ".50". Only the first two pieces
                            // are used.
                            val parts = "\\.".toRegex().split(driver_revenue.toString(), 0)
                            val dec = parts[0]
                            val decimal = parts[1]
                            total_amount_txt.text = dec
                            splitzeros.text = ".$decimal"
                        } else {
                            total_amount_txt.text = driver_revenue
                        }
                    }
                    if (jobj_details.has("invoice_src")) {
                        val invoice_src = jobj_details.getString("invoice_src")
                        // Values of three characters or fewer, including an empty string, skip the
                        // load and leave the image view as it was.
                        if (invoice_src.length > 3) {
                            Glide.with(applicationContext)
                                .load(invoice_src)
                                .into(my_rides_detail_route_map_imageview)
                        }
                    }

                    val userName = res_profile.getString("user_name")
                    my_rides_detail_cabname.text = userName
                    if (res_profile.has("user_review")) {
                        // Read as an integer here, while tripDetailsParserMethod reads the same
                        // key as a string and converts it.
                        val reviewcnt = res_profile.getInt("user_review")
                        driver_dashboard_ratting.rating = reviewcnt.toFloat()
                    }
                    if (res_profile.has("user_image")) {
                        var imgurl = ""
                        // A failing getString falls back to an empty string, which the length
                        // check below then skips.
                        imgurl = try {
                            res_profile.getString("user_image")
                        } catch (ex: Exception) {
                            ""
                        }
                        if (imgurl.length > 3) {
                            // Shows the placeholder drawable when the image fails to load.
                            Glide.with(applicationContext)
                                .load(imgurl)
                                .error(R.drawable.placeholder)
                                .into(my_ride_detail_driverImage)
                        }
                    }
                    // "pickup" is required, but its address and coordinates are used only when
                    // "location" is present. Once "location" exists, "latlong" is also required.
                    val pickup = jobj_details.getJSONObject("pickup")
                    if (pickup.has("location")) {
                        val add = pickup.getString("location")
                        pickup_address_txt.text = add
                        val latLong = pickup.getJSONObject("latlong")
                        if (latLong.has("lat")) {
                            val pickuplat = latLong.getString("lat")
                            // The key names are spelled exactly as written here and in the drop
                            // branch ("pickuplat", "pickuplong", "droplatt", "droplongg").
                            // Anything reading mapdattoshow must use the same spellings.
                            editor.putString("pickuplat", pickuplat)
                        }
                        if (latLong.has("lon")) {
                            val pickuplon = latLong.getString("lon")
                            editor.putString("pickuplong", pickuplon)
                        }
                    }
                    if (jobj_details.has("driver_revenue")) {
                        val finalamount = jobj_details.getString("driver_revenue")
                        // Shows the full revenue with the symbol. For example, symbol "$" and
                        // "125.50" give "$125.50", unlike the split display above.
                        finalamt.text = sCurrencySymbol + finalamount
                    }
                    val drop = jobj_details.getJSONObject("drop")
                    if (drop.has("location")) {
                        val dropAdd = drop.getString("location")
                        drop_address_txt.text = dropAdd
                        val latLong = drop.getJSONObject("latlong")
                        if (latLong.has("lat")) {
                            val dropLat = latLong.getString("lat")
                            editor.putString("droplatt", dropLat)
                        }
                        if (latLong.has("lon")) {
                            val dropLong = latLong.getString("lon")
                            editor.putString("droplongg", dropLong)
                        }
                    }
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // the values are readable before getMapAsync runs next.
                    editor.apply()
                    // Passes the fragment as its own map-ready callback, so MyMapFragment has to
                    // implement that callback. It runs after the coordinates above are stored.
                    mapFragment.getMapAsync(mapFragment)
                    if (jobj_details.has("pickup_date")) {
                        val pick_time = jobj_details.getString("pickup_date")
                        pickup_time.text = pick_time
                    } else {
                        pickup_time.text = "--:--"
                    }
                    if (jobj_details.has("drop_date")) {
                        val drop_time1 = jobj_details.getString("drop_date")
                        drop_time.text = drop_time1
                        // An empty drop_date also falls back to the "--:--" placeholder.
                        if (drop_time1 == "") {
                            drop_time.text = "--:--"
                        }
                    } else {
                        drop_time.text = "--:--"
                    }
                    // "summary" is required on this path, while tripDetailsParserMethod treats it
                    // as optional.
                    val summary = jobj_details.getJSONObject("summary")
                    if (summary.has("ride_distance")) {
                        var distance_unit = ""

                        if (jobj_details.has("distance_unit")) {
                            distance_unit = jobj_details.getString("distance_unit")
                        }
                        // Distance and unit go on two lines. For example, "12.4" and "km" give
                        // "12.4\nkm". Without "distance_unit" the second line is empty.
                        val distance = summary.getString("ride_distance") + "\n" + distance_unit
                        km.text = distance
                    }
                    // "driver_earning" is required, and each entry needs "title", "value" and
                    // "positive". A missing field throws and stops parsing at that entry.
                    val farelist = jobj_details.getJSONArray("driver_earning")
                    val summarylist: ArrayList<ridelistsummaryModel> =
                        java.util.ArrayList()

                    if (farelist.length() > 0) {
                        for (i in 0 until farelist.length()) {
                            val summary_response = farelist.getJSONObject(i)
                            val fare_tittle = summary_response.getString("title")
                            // The symbol comes before the number. A deducted entry then gets "-"
                            // in front, as in "-$5", and any other entry gets a leading space, as
                            // in " $5".
                            val value =
                                sCurrencySymbol + summary_response.getString("value")
                            val ispositivestatus = summary_response.getString("positive")
                            // "2" marks an amount that is deducted
                            if (ispositivestatus == "2") {
                                val Priceuplabel = "-$value"
                                summarylist.add(
                                    ridelistsummaryModel(
                                        1,
                                        fare_tittle,
                                        Priceuplabel
                                    )
                                )
                            } else {
                                val Priceupval = " $value"
                                summarylist.add(
                                    ridelistsummaryModel(
                                        1,
                                        fare_tittle,
                                        Priceupval
                                    )
                                )
                            }
                        }
                        val fareadapter =
                            ridelistsummaryModelAdapter(
                                applicationContext,
                                summarylist
                            )
                        // isExpanded lets the list take the full height of its rows inside the
                        // scroll view instead of scrolling on its own.
                        mFareListView.setAdapter(fareadapter)
                        mFareListView.isExpanded = true
                        mFareListView.visibility = View.VISIBLE
                    } else {
                        // An empty array hides the list rather than showing an empty block.
                        mFareListView.visibility = View.GONE
                    }
                    // "passenger_fare" is required in the same way as "driver_earning", with the
                    // same per-entry fields.
                    val farelistpassenger = jobj_details.getJSONArray("passenger_fare")
                    val summarylistpassenger: ArrayList<passengerlistsummaryModel> =
                        java.util.ArrayList()

                    if (farelistpassenger.length() > 0) {
                        for (i in 0 until farelistpassenger.length()) {
                            val summary_response =
                                farelistpassenger.getJSONObject(i)
                            val fare_tittle = summary_response.getString("title")
                            val value =
                                sCurrencySymbol + summary_response.getString("value")
                            val ispositivestatus = summary_response.getString("positive")
                            // As in the driver list, "2" marks a deducted amount and gets a
                            // leading minus.
                            if (ispositivestatus == "2") {
                                val Priceuplabelpass = "-$value"
                                summarylistpassenger.add(
                                    passengerlistsummaryModel(
                                        1,
                                        fare_tittle,
                                        Priceuplabelpass
                                    )
                                )
                            } else {
                                val Priceupvalpass = " $value"
                                summarylistpassenger.add(
                                    passengerlistsummaryModel(
                                        1,
                                        fare_tittle,
                                        Priceupvalpass
                                    )
                                )
                            }
                        }
                        val fareadapter =
                            passengerlistsummaryModelAdapter(
                                applicationContext,
                                summarylistpassenger
                            )
                        passengerfarelist.setAdapter(fareadapter)
                        passengerfarelist.isExpanded = true
                        passengerfarelist.visibility = View.VISIBLE
                    } else {
                        passengerfarelist.visibility = View.GONE
                    }
                }
            } catch (e: JSONException) {
                // Parse errors are only logged. The views filled before the failing key keep their
                // values, and the rest stay as the layout set them.
                e.printStackTrace()
            } catch (ex: Exception) {
                // Any other failure only hides support_layout again. It was already hidden at the
                // start of this method.
                support_layout.visibility = View.GONE
            }
        }

        override fun onErrorListener(error: Any) {
            // A failed request only hides support_layout. The trip stays unshown and no retry is
            // made.
            support_layout.visibility = View.GONE
        }
    }

    /**
     * The order matters: the content view is set, the extras are read into isJsonAvail and
     * ride_status, the views are bound, listeners are attached, and only then does one data path
     * start.
     */
    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        setContentView(R.layout.ridefullsummary)
        sm = SessionManager(applicationContext)
        val rideID = intent.getStringExtra("rideid")
        if (intent.hasExtra("trip_details_json")) {
            // A caller that passes "trip_details_json" must also pass "ride_status", because both
            // extras are forced non-null here.
            trip_deatils_json = intent.getStringExtra("trip_details_json")!!
            ride_status = intent.getStringExtra("ride_status")!!
            isJsonAvail = true
        } else {
            isJsonAvail = false
        }
        // Must run after setContentView and after isJsonAvail and ride_status are set, since it
        // reads both to decide visibility.
        intilizationofviews()
        viewfarebreakup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Tapping toggles the bill details. When opening, the scroll is delayed by 100 ms
                // so the newly visible layout is measured before fullScroll moves to the bottom.
                if (layoutsummery_and_bill_details.visibility == View.VISIBLE) {
                    layoutsummery_and_bill_details.visibility = View.GONE
                } else {
                    layoutsummery_and_bill_details.visibility = View.VISIBLE
                    scrollView_tripsummry.postDelayed(Runnable {
                        scrollView_tripsummry.fullScroll(
                            View.FOCUS_DOWN
                        )
                    }, 100)
                }
            }

        })
        tripsummry_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Closes this screen and returns to the previous one.
                finish()
            }

        })
        // The label is the Ride_Id string, a hyphen, then the ride id from the intent.
        Tv_tripdetail_rideId.text = getString(R.string.Ride_Id) + "-" + rideID
        // Shown before either path starts. tripDetailsParserMethod hides it at once, and
        // acceptServicelistener hides it when the reply or error arrives.
        support_layout.visibility = View.VISIBLE
        if (isJsonAvail) {
            tripDetailsParserMethod(trip_deatils_json)
        } else {
            // The request sends the driver id from the session and the ride id. Its reply or error
            // arrives later in acceptServicelistener.
            val manager = ServiceManager(applicationContext!!, acceptServicelistener)
            val params: MutableMap<String, String> = HashMap()
            // The empty-string prefix turns the map lookup result into a String for the params
            // map.
            params["driver_id"] = "" + sm.userDetails["driverid"]
            params["ride_id"] = "" + rideID
            manager.makeServiceRequest(
                "https://api.example/v1/api/driver/trip/view",
                Request.Method.POST,
                params
            )
        }
    }

    /**
     * Binds every lateinit view used by both parsers, so it must run before either one. It then
     * sets the payment type and fare-breakup visibility.
     */
    fun intilizationofviews() {
        // The fragment in the layout must be a MyMapFragment or this cast throws.
        mapFragment = supportFragmentManager.findFragmentById(R.id.tripsummery_view_map) as MyMapFragment
        layoutsummery_and_bill_details = findViewById(R.id.layoutsummery_and_bill_details)
        my_rides_detail_mapview_layout =
            findViewById(R.id.my_rides_detail_mapview_layout)
        scrollView_tripsummry = findViewById(R.id.scrollView_tripsummry)
        pickup_time = findViewById(R.id.pickup_time)
        viewfarebreakup = findViewById(R.id.viewfarebreakup)
        km = findViewById(R.id.km)
        finalamt = findViewById(R.id.finalamt)
        drop_time = findViewById(R.id.drop_time)
        my_rides_detail_cabname = findViewById(R.id.my_rides_detail_cabname)
        total_amount_txt = findViewById(R.id.total_amount_txt)
        pickup_address_txt = findViewById(R.id.pickup_address_txt)
        drop_address_txt = findViewById(R.id.drop_address_txt)
        support_layout = findViewById(R.id.support_layout)
        Tv_tripdetail_rideId = findViewById(R.id.tripsummry_rideidTv)
        symbolblack = findViewById(R.id.symbolblack)
        paymenttypee = findViewById(R.id.paymenttypee)
        splitzeros = findViewById(R.id.splitzeros)
        passengeramt = findViewById(R.id.passengeramt)
        tripsummry_back = findViewById(R.id.tripsummry_back)
        my_rides_detail_route_map_imageview =
            findViewById(R.id.my_rides_detail_route_map_imageview)
        my_ride_detail_driverImage = findViewById(R.id.my_ride_detail_driverImage)
        driver_dashboard_ratting = findViewById(R.id.driver_dashboard_ratting)
        mFareListView = findViewById(R.id.my_rides_payment_detail_listView)
        passengerfarelist = findViewById(R.id.passengerfarelist)
        // On the passed-in JSON path, a ride_status of "0" hides the payment type and the fare
        // breakup toggle. The network path always shows both.
        if (isJsonAvail) {
            if (ride_status == "0") {
                paymenttypee!!.visibility = View.GONE
                viewfarebreakup!!.visibility = View.GONE
            } else {
                paymenttypee!!.visibility = View.VISIBLE
                viewfarebreakup!!.visibility = View.VISIBLE
            }
        } else {
            paymenttypee!!.visibility = View.VISIBLE
            viewfarebreakup!!.visibility = View.VISIBLE
        }
    }

    /**
     * Parses trip JSON passed in the intent. It expects ride_info.response to hold the trip fields
     * directly, without a "details" level. There is no status check. Missing addresses show a
     * not-found text, and the passenger total is filled from summary.ride_fare.
     */
    fun tripDetailsParserMethod(trip_deatils_json: String) {
        // Hidden at once because no network wait is involved on this path.
        support_layout.visibility = View.GONE
        try {
            val new_trip_details = JSONObject(trip_deatils_json)
            val newjobj = new_trip_details.getJSONObject("ride_info")
            val mapdata = getSharedPreferences("mapdattoshow", Context.MODE_PRIVATE)
            val editor = mapdata.edit()
            scrollView_tripsummry.visibility = View.VISIBLE
            // "ride_info", "response" and "user_profile" are required; a missing one throws before
            // any view is filled.
            val jobj_response = newjobj.getJSONObject("response")
            val res_profile = jobj_response.getJSONObject("user_profile")
            if (jobj_response.has("currency")) {
                val currency = jobj_response.getString("currency")
                val symbol = CurrencySymbolConverter.getCurrencySymbol(currency)
                sCurrencySymbol = symbol
                symbolblack.text = sCurrencySymbol
            }
            if (jobj_response.has("payment_method")) {
                val payment_type = jobj_response.getString("payment_method")
                paymenttypee.text = payment_type
            }
            if (jobj_response.has("driver_revenue")) {
                val driver_revenue = jobj_response.getString("driver_revenue")
                // Whole part and decimals are shown in separate views
                if (true == driver_revenue.contains(".")) {
                    // Example: "80.75" gives "80" in total_amount_txt and ".75" in splitzeros.
                    val parts = "\\.".toRegex().split(driver_revenue.toString(), 0)
                    val dec = parts[0]
                    val decimal = parts[1]
                    total_amount_txt.text = dec
                    splitzeros.text = ".$decimal"
                } else {
                    total_amount_txt.text = driver_revenue
                }
            }
            if (jobj_response.has("invoice_src")) {
                // On this path the mere presence of "invoice_src" swaps the route image for the
                // map layout. Its value is never loaded.
                my_rides_detail_route_map_imageview.visibility = View.GONE
                my_rides_detail_mapview_layout.visibility = View.VISIBLE
            }
            val userName = res_profile.getString("user_name")
            my_rides_detail_cabname.text = userName
            if (res_profile.has("user_review")) {
                // The rating is read as a string and converted. A non-numeric value throws and is
                // caught by the general handler below, which skips everything after it.
                val reviewcnt = res_profile.getString("user_review")
                driver_dashboard_ratting.rating = reviewcnt.toFloat()
            }
            if (res_profile.has("user_image")) {
                var imgurl = ""
                imgurl = try {
                    res_profile.getString("user_image")
                } catch (ex: Exception) {
                    ""
                }
                if (imgurl.length > 3) {
                    Glide.with(applicationContext)
                        .load(imgurl)
                        .error(R.drawable.placeholder)
                        .into(my_ride_detail_driverImage)
                }
            }
            val pickup = jobj_response.getJSONObject("pickup")
            if (pickup.has("location")) {
                val add = pickup.getString("location")
                pickup_address_txt.text = add
                val latLong = pickup.getJSONObject("latlong")
                if (latLong.has("lat")) {
                    val pickuplat = latLong.getString("lat")
                    editor.putString("pickuplat", pickuplat)
                }
                if (latLong.has("lon")) {
                    val pickuplon = latLong.getString("lon")
                    editor.putString("pickuplong", pickuplon)
                }
            } else {
                // Without "location", the not-found text is shown and no pickup coordinates are
                // stored.
                pickup_address_txt.text =getString(R.string.Address_not_found)
            }
            if (jobj_response.has("driver_revenue")) {
                val finalamount = jobj_response.getString("driver_revenue")
                finalamt.text = sCurrencySymbol + finalamount
            }
            val drop = jobj_response.getJSONObject("drop")
            if (drop.has("location")) {
                val dropAdd = drop.getString("location")
                drop_address_txt.text = dropAdd
                val latLong = drop.getJSONObject("latlong")
                if (latLong.has("lat")) {
                    val dropLat = latLong.getString("lat")
                    editor.putString("droplatt", dropLat)
                }
                if (latLong.has("lon")) {
                    val dropLong = latLong.getString("lon")
                    editor.putString("droplongg", dropLong)
                }
            } else {
                // Without "location", the not-found text is shown and no drop coordinates are
                // stored.
                drop_address_txt.text = getString(R.string.Address_not_found)
            }
            editor.apply()
            // Runs after apply so the stored coordinates are in place before the map callback
            // fires.
            mapFragment.getMapAsync(mapFragment)
            if (jobj_response.has("pickup_date")) {
                val pick_time = jobj_response.getString("pickup_date")
                pickup_time.text = pick_time
            } else {
                pickup_time.text = "--:--"
            }
            // A missing or empty drop_date shows the "--:--" placeholder.
            if (jobj_response.has("drop_date") && jobj_response.getString("drop_date") != "") {
                val drop_time1 = jobj_response.getString("drop_date")
                drop_time.text = drop_time1
            } else {
                drop_time.text = "--:--"
            }
            if (drop_time.text.toString() == "") {
                drop_time.visibility = View.GONE
            }
            // "summary" is optional here. Without it, the passenger total and distance keep their
            // layout values.
            if (jobj_response.has("summary")) {
                val summ = jobj_response.getJSONObject("summary")
                if (summ.has("ride_fare")) {
                    val faretot = summ.getString("ride_fare")
                    // The passenger total appears only on this path. The network reply never fills
                    // passengeramt.
                    passengeramt.text = sCurrencySymbol + faretot
                }
                if (summ.has("ride_distance")) {
                    var distance_unit = ""

                    if (jobj_response.has("distance_unit")) {
                        distance_unit = jobj_response.getString("distance_unit")
                    }
                    val distance = summ.getString("ride_distance") + "\n" + distance_unit
                    km.text = distance
                }
            }
            // "driver_earning" is required here as well, and each entry needs "title", "value" and
            // "positive".
            val farelist = jobj_response.getJSONArray("driver_earning")
            val summarylist: ArrayList<ridelistsummaryModel> =
                java.util.ArrayList()

            if (farelist.length() > 0) {
                for (i in 0 until farelist.length()) {
                    val summary_response = farelist.getJSONObject(i)
                    val fare_tittle = summary_response.getString("title")
                    val value =
                        sCurrencySymbol + summary_response.getString("value")
                    val ispositivestatus = summary_response.getString("positive")
                    // "2" marks an amount that is deducted
                    if (ispositivestatus == "2") {
                        val Priceuplabel = "-$value"
                        summarylist.add(ridelistsummaryModel(1, fare_tittle, Priceuplabel))
                    } else {
                        // Non-deducted amounts get a leading space in place of the minus sign.
                        val Priceupval = " $value"
                        summarylist.add(ridelistsummaryModel(1, fare_tittle, Priceupval))
                    }
                }
                val fareadapter =
                    ridelistsummaryModelAdapter(applicationContext, summarylist)
                mFareListView.setAdapter(fareadapter)
                mFareListView.isExpanded = true
                mFareListView.visibility = View.VISIBLE
            } else {
                mFareListView.visibility = View.GONE
            }
            // "passenger_fare" is required and follows the same per-entry rules as the driver
            // list.
            val farelistpassenger = jobj_response.getJSONArray("passenger_fare")
            val summarylistpassenger: ArrayList<passengerlistsummaryModel> =
                java.util.ArrayList()

            if (farelistpassenger.length() > 0) {
                for (i in 0 until farelistpassenger.length()) {
                    val summary_response = farelistpassenger.getJSONObject(i)
                    val fare_tittle = summary_response.getString("title")
                    val value =
                        sCurrencySymbol + summary_response.getString("value")
                    val ispositivestatus = summary_response.getString("positive")
                    // As in the driver list, "2" marks a deducted amount and gets a leading minus.
                    if (ispositivestatus == "2") {
                        val Priceuplabelpass = "-$value"
                        summarylistpassenger.add(
                            passengerlistsummaryModel(
                                1,
                                fare_tittle,
                                Priceuplabelpass
                            )
                        )
                    } else{
                        val Priceupvalpass = " $value"
                        summarylistpassenger.add(
                            passengerlistsummaryModel(
                                1,
                                fare_tittle,
                                Priceupvalpass
                            )
                        )
                    }
                }
                val fareadapter =
                    passengerlistsummaryModelAdapter(applicationContext, summarylistpassenger)
                passengerfarelist.setAdapter(fareadapter)
                passengerfarelist.isExpanded = true
                passengerfarelist.visibility = View.VISIBLE
            } else {
                passengerfarelist.visibility = View.GONE
            }
        } catch (e: JSONException) {
            // Parse errors are only logged. Views filled before the failing key keep their values.
            e.printStackTrace()
        } catch (ex: Exception) {
            // Other failures, such as a rating that is not a number, end parsing at that point.
            // The views already filled keep their values.
            support_layout.visibility = View.GONE
        }
    }
}
