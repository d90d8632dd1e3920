/*
 * Constructing this class at once posts the driver and ride ids to a trip-view endpoint while a
 * loading dialog is shown. If the reply's status is "1", the returned ride object is wrapped as
 * {"ride_info": {"response": ...}}. It is saved to the local trip database only when its
 * ride_status is "Cancelled". The dialog is dismissed after a success, a non-1 status, a parse
 * exception or a request error.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage.tripsummaryutils

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import com.android.volley.Request
import com.app.service.ServiceRequest
import com.ixdevo.driver.R
import com.ixdevo.driver.tripdetailspackage.localdb.TripDetailsDbHelper
import org.json.JSONObject

/**
 * The request and the dialog start from init, so creating an instance is enough to trigger them,
 * and the context must be one a Dialog can be shown on.
 */
class TripSummarCancelRidesDetailsUtil(context: Context, driverId: String, rideId: String)
{
    private var mContext: Context

    /**
     * Assigned at the start of postRequestRetrieveTripDetails, before the request is sent, so both
     * listener callbacks find it set.
     */
    private lateinit var dialog: Dialog

    private var mRequest: ServiceRequest? = null

    private var tripDetailsDbHelper : TripDetailsDbHelper

    private var driver_id:String
    private var ride_id:String

    init
    {
        this.mContext = context
        tripDetailsDbHelper = TripDetailsDbHelper(context)

        this.driver_id = driverId
        this.ride_id = rideId

        // This call must stay after the assignments above, because the request body reads
        // driver_id and ride_id.
        postRequestRetrieveTripDetails("https://api.driverapp.example/v1/api/driver/trip/view")

    }

    private fun postRequestRetrieveTripDetails(url: String) {
        dialog = Dialog(mContext)
        dialog.window
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_loading)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        val loadingTextView = dialog.findViewById<View>(R.id.custom_loading_textview) as TextView
        loadingTextView.text = mContext.resources.getString(R.string.loading)

        println("-------------triplist----------------$url")

        var jsonParams = HashMap<String, String>()
        jsonParams.put("driver_id", driver_id)
        jsonParams.put("ride_id", ride_id)

        mRequest = ServiceRequest(mContext)
        mRequest!!.makeServiceRequest(url, Request.Method.POST, jsonParams, object : ServiceRequest.ServiceListener
        {
            override fun onCompleteListener(response: String)
            {
                println("--------------reponse-------------------" + response)

                Log.e("trip", response)

                try
                {
                    val `object` = JSONObject(response)

                    val status = `object`.getString("status")

                    println("triplist--status----$status")

                    if (status.equals("1", ignoreCase = true))
                    {
                        val jsonObject = `object`.getJSONObject("response")

                        // Stored in the same shape as a full ride_info response
                       val rawJSONString = "{\"ride_info\": {\"response\": ${jsonObject.toString()}}}"

                        // If the key is absent this stays empty, which never equals "Cancelled",
                        // so nothing is stored.
                        var rideStatus: String = ""

                        if(jsonObject.has("ride_status"))
                        {
                            rideStatus = jsonObject.getString("ride_status")
                        }

                        // getString throws when ride_id is missing, and control then goes to the
                        // catch block, which still dismisses the dialog.
                        val rideId = jsonObject.getString("ride_id")

                        if(rideStatus.equals("Cancelled", ignoreCase = true))
                        {
                            tripDetailsDbHelper.insertTripdeatils(rideId,driver_id,rawJSONString,"0")
                        }
                        dialog.dismiss()

                    }
                    else
                    {
                        `object`.getString("response")

                    }

                    dialog.dismiss()

                } catch (je: Exception) {
                    // This catches any Exception, including a malformed body or a missing "status"
                    // or "response" key.
                    je.printStackTrace()

                    dialog.dismiss()


                }

            }

            // On a failed request only the dialog is closed, and the local database is left
            // unchanged.
            override fun onErrorListener()
            {
                dialog.dismiss()
            }

        })
    }

}
