/*
 * Fetches app settings for the logged-in driver from the server, copies them into the session
 * store, and then starts a chat connection. onHandleIntent runs an AsynTask and waits for it. The
 * task's background step posts the driver id read from SessionManager, and onPostExecute passes
 * the raw reply to getAppResponse. That parser writes values into this service's properties and
 * into the session. Only when status is "1" and the info object is non-empty does it set the
 * language, save the profile values and call MaintainThread, which reads back the XMPP host values
 * that the parser stored a moment earlier.
 */
package com.app.api

import android.app.IntentService
import android.content.Intent
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Build
import android.util.Base64
import android.util.Log
import com.android.volley.Request
import com.app.parser.RequestHandler
import com.app.xmpp.MyXMPP
import com.google.android.gms.common.api.Result
import com.ixdevo.driver.Utils.SessionManager
import java.io.UnsupportedEncodingException
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class backgrounddetailgettingservice : IntentService("MyIntentService") {

    /**
     * Holds the task for the current intent and is replaced on every call to onHandleIntent.
     */
    private var task: AsynTask? = null
    private var session: SessionManager? = null

    private var app_identity_name: String = ""
    private var server_mode: String? = null
    private var site_mode: String? = null
    private var site_string: String? = null
    private var site_url: String? = null
    private var Language_code: String = ""
    private var driver_image: String = ""
    private var driverName: String = ""

    private var isAppInfoAvailable: Boolean = false
    private var place_api: String = ""

    private val pushtype: String = ""
    private var ongoing_ride_id: String = ""
    var PHONEMASKINGSTATUS = ""

    override fun onHandleIntent(intent: Intent?) {
        session = SessionManager(applicationContext)
        // The task is an inner class, so its callbacks reach session and getAppResponse through
        // this service instance.
        task = AsynTask()
        // On this API level and later, execute() runs tasks one at a time on a shared serial
        // executor, so the thread pool keeps this request from waiting behind other AsyncTasks.
        // get() keeps this worker thread, and so the service, alive until the request is done and
        // its result is queued for onPostExecute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get()
        } else {
            task!!.execute().get()
        }
    }

    inner class AsynTask : AsyncTask<Void, Void, String>() {

        override fun onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs on a worker thread. If the stored user details have no "driverid" entry, the string
         * concatenation below gives the text "null" instead of failing.
         */
        override fun doInBackground(vararg params: Void?): String {
            val requestHandler = object : RequestHandler() {
                override fun canHandleRequest(data: Request<*>): Boolean {
                    return false
                }

                override fun load(request: Request<*>, networkPolicy: Int): Result? {
                    return null
                }

            }
            val userDetails: HashMap<String, String> = session!!.getUserDetails()
            val driverId: String = "" + userDetails.get("driverid");
            val postParams = HashMap<String, String>()
            postParams["user_type"] = "driver"
            postParams["id"] = driverId
            // The reply text goes to onPostExecute without being parsed.
            val result = requestHandler.sendPostRequest("https://api.example/v1/api/get-app-info", postParams)
            Log.i("result", result)
            return result
        }

        /**
         * Runs on the main thread, so all parsing, session writes and the configuration update
         * happen there, not on the service's worker thread.
         */
        override fun onPostExecute(status: String) {
            super.onPostExecute(status)
            Log.i("stauts", status)
            getAppResponse(status)
        }
    }

    /**
     * Parses the app info response.
     */

    private fun getAppResponse(response: String?) {
        try {
            System.out.println("response+++++$response")
            // A reply that is not a JSON object throws JSONException here. The catch at the end
            // handles it, and no settings are changed.
            val jobj = JSONObject(response)
            var status: String = jobj.getString("status")
            var aboutUs: String = ""
            var customerService: String = ""
            var customerAddress: String = ""
            var siteUrl: String = ""
            // Status "1", with case ignored, is the only success value. Any other status, an empty
            // response object or an empty info object clears isAppInfoAvailable and skips
            // everything after the parsing.
            if (status.equals("1", ignoreCase = true)) {
                val responseObject = jobj.getJSONObject("response")
                if (responseObject.length() > 0) {
                    val info = responseObject.getJSONObject("info")
                    if (info.length() > 0) {
                        // Each getString without a has() guard needs its key. If any of those keys
                        // is missing, JSONException stops the rest of the parsing, but session
                        // writes already made, such as setXmpp, stay in place.
                        siteUrl = info.getString("site_url")
                        var xmppHostUrl: String = info.getString("xmpp_host_url")
                        var xmppHostName: String = info.getString("xmpp_host_name")
                        // These host values must be stored before MaintainThread runs, because it
                        // reads them back from the session and not from these locals.
                        session!!.setXmpp(xmppHostUrl, xmppHostName)
                        app_identity_name = info.getString("app_identity_name")

                        server_mode = info.getString("server_mode")
                        site_mode = info.getString("site_mode")
                        site_string = info.getString("site_mode_string")
                        site_url = info.getString("site_url")

                        // Optional keys like this one are saved only when present, so a missing
                        // key leaves the earlier stored value in the session.
                        if (info.has("android_driver_places_ap")) {
                            place_api = info.getString("android_driver_places_ap")
                            session!!.setPlaceSearch(place_api)
                        }

                        aboutUs = info.getString("about_content")
                        driver_image = info.getString("driver_image")

                        driverName = info.getString("driver_name")
                        Language_code = info.getString("lang_code")


                        // Only "yes", in any case, turns the flag on. Any other value turns it
                        // off, and a missing key leaves the stored flag unchanged.
                        if (info.has("disabled_person")) {
                            if (info.getString("disabled_person").equals("yes", ignoreCase = true)) {
                                session!!.setDisableperson(true)
                            } else {
                                session!!.setDisableperson(false)
                            }
                        }

                        val key_app_name = info.getString("app_name")
                        val key_identifier = info.getString("version_identifier")
                        val key_global_function = info.getString("global_function_name")

                        // These three values arrive Base64-encoded and are decoded to UTF-8 text
                        // before they are stored together. Malformed input makes Base64.decode
                        // throw IllegalArgumentException, which passes both catch blocks.
                        val data = Base64.decode(key_app_name, Base64.DEFAULT)
                        val text = String(data, charset("UTF-8"))

                        val data1 = Base64.decode(key_identifier, Base64.DEFAULT)
                        val text1 = String(data1, charset("UTF-8"))

                        val data2 = Base64.decode(key_global_function, Base64.DEFAULT)
                        val text2 = String(data2, charset("UTF-8"))
                        session!!.setS3Info(text, text1, text2)

                        if (info.has("ongoing_ride_id")) {
                            ongoing_ride_id = info.getString("ongoing_ride_id")
                        }
                        if (info.has("customer_service_number")) {
                            customerService = info.getString("customer_service_number")
                        }

                        if (info.has("site_contact_address")) {
                            customerAddress = info.getString("site_contact_address")
                        }

                        // Stored both in the public property and in the session.
                        if (info.has("phone_masking_status")) {
                            PHONEMASKINGSTATUS = info.getString("phone_masking_status")
                            session!!.setKeyPhoneMaskingStatus(PHONEMASKINGSTATUS)
                        }

                        isAppInfoAvailable = true
                    } else {
                        isAppInfoAvailable = false
                    }
                } else {
                    isAppInfoAvailable = false
                }
            } else {
                isAppInfoAvailable = false
            }


            if (status.equals("1", true) && isAppInfoAvailable) {
                // The when below maps "en", "es" and "ta" to that locale and saves the code in
                // both session slots. Any other code, including an empty lang_code, falls back to
                // English.
                session!!.getLanaguage();
                //language set
                val languageLocale: Locale? = when (Language_code) {
                    "en" -> {
                        val locale: Locale = Locale("en")
                        session!!.setlamguage("en", "en")
                        locale
                    }
                    "es" -> {
                        val locale: Locale = Locale("es")
                        session!!.setlamguage("es", "es")
                        locale
                    }
                    "ta" -> {
                        val locale: Locale = Locale("ta")
                        session!!.setlamguage("ta", "ta")
                        locale
                    }
                    else -> {
                        val locale: Locale = Locale("en")
                        session!!.setlamguage("en", "en")
                        locale
                    }

                }
                // Setting the default locale and updating the application resources' configuration
                // makes later resource lookups use the chosen language.
                Locale.setDefault(languageLocale)
                val config = Configuration()
                config.locale = languageLocale
                applicationContext.resources.updateConfiguration(config,
                        applicationContext.resources.displayMetrics)


                // Locals such as customerService, customerAddress and aboutUs stay empty strings
                // when their optional keys were absent, and those empty values are saved as they
                // are.
                session!!.setDriver_image(driver_image)
                session!!.setcustomerdetail(customerService, customerAddress)
                session!!.setaboutus(aboutUs, siteUrl)
                session!!.setAgent(app_identity_name)
                session!!.setdriver_image(driver_image)
                session!!.setdriverNameUpdate(driverName)


                // The chat connection starts last, after the host values and session data it reads
                // are in place.
                MaintainThread()
            }
        } catch (e: JSONException) {
            e.printStackTrace()


        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    /**
     * Connects only when a session exists, user details are present and the session reports a
     * login. The stored host name, host URL, driver id and "seckey" go to MyXMPP.getInstance, and
     * any exception from creating or connecting is printed and dropped.
     */
    private fun MaintainThread() {
        if (session != null) {
            if (session!!.getUserDetails() != null) {
                val xmpp: HashMap<String, String> = session!!.getXmpp()
                val xmpphostName = xmpp.get("xmpphostName")
                val xmpphostUrl = xmpp.get("xmpphostUrl")
                val userDetails: HashMap<String, String> = session!!.getUserDetails()
                val driverId = userDetails.get("driverid")
                val mAuth = userDetails.get("seckey")

                if (session!!.isLoggedIn()) {
                    try {
                        val connection: MyXMPP = MyXMPP.getInstance(applicationContext, xmpphostName, xmpphostUrl, driverId, mAuth)
                        connection.connect("onCreate")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
