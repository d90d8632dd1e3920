package com.ixdevo.driver.OnlineOfflinePage

import android.content.Context

import org.json.JSONException
import org.json.JSONObject

class dashboardpagerepostiatry(private val listener: Listener) {
    fun getmobileresponse(response: String, context: Context) {
        try {
            val jobject = JSONObject(response)
            val status = jobject.getString("status")
            // Only the exact string "1" counts as success; anything else reports error 1. A
            // JSONException, including a missing "status", reports error 1 too.
            if (status != "1") {
                listener.onError(1)
            }
        } catch (e: JSONException) {
            listener.onError(1)
        }
    }
}
