/*
 * Builds a POST with the user type, the driver id from the session and the availability given at
 * construction, and sends it through ServiceRequest. Each instance holds one availability value,
 * so every call to postChatRequest resends the same values.
 */
package com.ixdevo.driver.Utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.app.service.ServiceRequest;

import java.util.HashMap;

/**
 * Tells the server whether the driver can chat ("available" / "unavailable"). Nothing waits for
 * the reply; it is only logged.
 */
public class ChatAvailabilityCheck {

    private final Context context;
    private final String availability;

    public ChatAvailabilityCheck(Context context, String availability) {
        this.context = context;
        this.availability = availability;
    }

    public void postChatRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_type", "driver");
        // The driver id is read from the session's stored details at call time, so the driver must
        // be logged in before posting.
        params.put("id", new SessionManager(context).getUserDetails().get("driverid"));
        params.put("availability", availability);
        new ServiceRequest(context).makeServiceRequest("https://api.ridechat.example/v1/app/chat/availability", Request.Method.POST, params,
                new ServiceRequest.ServiceListener() {
                    @Override
                    public void onCompleteListener(String response) {
                        Log.d("ChatAvailabilityCheck", response);
                    }

                    @Override
                    public void onErrorListener() {
                    }
                });
    }
}
