/*
 * Takes a push message as a JSON string in the "messageObject" extra and opens the ads screen with
 * its title, message and optional banner.
 */
package com.app.api

import android.content.Intent
import androidx.core.app.JobIntentService
import com.ixdevo.driver.AdsPage
import com.ixdevo.driver.Utils.SessionManager
import org.json.JSONObject

class duplicateidservice : JobIntentService() {

    private var session: SessionManager? = null

    var messageObject = ""

    /**
     * Work without the extra is ignored. A malformed string throws from the JSONObject
     * constructor, outside the try block.
     */
    override fun onHandleWork(intent: Intent) {
        if (intent.hasExtra("messageObject")) {
            messageObject = intent.getStringExtra("messageObject")!!;
            session = SessionManager(applicationContext)
            val jsonObject = JSONObject(messageObject);
            try {
                display_Ads(jsonObject);
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Opens the ads page with the title, message and optional banner from the given message.
     */
    @Throws(Exception::class)
    private fun display_Ads(messageObject: JSONObject) {

        val adsIntent = Intent(applicationContext, AdsPage::class.java)
        // key1 and key2 are required, and a missing one stops the screen from opening.
        adsIntent.putExtra("AdsTitle", messageObject.getString("key1"))
        adsIntent.putExtra("AdsMessage", messageObject.getString("key2"))
        if (messageObject.has("key3")) {
            adsIntent.putExtra("AdsBanner", messageObject.getString("key3"))
        }

        // Needed because the activity is started from the application context.
        adsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        applicationContext.startActivity(adsIntent)

    }
}
