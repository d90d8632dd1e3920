/*
 * Wraps ServiceRequest.send so that a single listener receives either parsed login details or the
 * raw reply text. Only a URL ending in /driver/login is parsed; every other reply passes straight
 * through, and network errors reach onErrorListener unchanged.
 */
package com.app.service;

import android.content.Context;

import com.app.dao.LoginDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Same transport as ServiceRequest, with the listener given up front and the result as an Object:
 * the driver/login reply as LoginDetails (status "1" to onCompleteListener, any other to
 * onErrorListener), any other reply as its body String; a failed request gives the VolleyError.
 */
public class ServiceManager {

    public interface ServiceListener {
        void onCompleteListener(Object object);

        void onErrorListener(Object error);
    }

    private final Context context;
    private final ServiceListener listener;

    public ServiceManager(Context context, ServiceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void makeServiceRequest(final String url, int method, Map<String, String> params) {
        new ServiceRequest(context).send(url, method, params, response -> {
            if (!url.endsWith("/driver/login")) {
                listener.onCompleteListener(response);
                return;
            }
            LoginDetails details;
            try {
                // A body that is not a JSON object goes to onErrorListener as the raw String
                // rather than as LoginDetails.
                details = new LoginDetails(new JSONObject(response));
            } catch (JSONException e) {
                listener.onErrorListener(response);
                return;
            }
            // Compared as text, so a status sent as the JSON number 1 also matches, because
            // optString turns it into "1".
            if ("1".equals(details.getStatus())) {
                listener.onCompleteListener(details);
            } else {
                listener.onErrorListener(details);
            }
        }, listener::onErrorListener);
    }
}
