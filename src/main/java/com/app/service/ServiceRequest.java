/*
 * Sends requests through one Volley queue shared for the app's context. send builds a
 * StringRequest whose params are read when Volley builds the body, allows one attempt with a
 * 30-second timeout and no caching, and enqueues it; the instance remembers its latest request so
 * that cancelRequest can stop it. makeServiceRequest adapts the simpler listener and drops the
 * VolleyError.
 */
package com.app.service;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Sends one request through Volley: POST with params form-encoded, GET (method 0) with the query
 * in the URL. The listener is called on the main thread with the reply body.
 */
public class ServiceRequest {

    public interface ServiceListener {
        void onCompleteListener(String response);

        void onErrorListener();
    }

    private static RequestQueue queue;
    private static Context queueContext;

    private final Context context;
    private Request<String> request;

    public ServiceRequest(Context context) {
        // Keeps the application context so the shared queue never holds an activity; it is also
        // the object queue() compares when deciding whether to rebuild.
        this.context = context.getApplicationContext();
    }

    public void makeServiceRequest(String url, int method, Map<String, String> params, final ServiceListener listener) {
        // The VolleyError is discarded here; ServiceManager calls send directly so that it can
        // pass the error on.
        send(url, method, params, listener::onCompleteListener, error -> listener.onErrorListener());
    }

    void send(String url, int method, final Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        request = new StringRequest(method, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A value the caller left null (an optional document never picked) is sent empty.
                if (params != null) params.replaceAll((key, value) -> value == null ? "" : value);
                // The caller's own map is changed in place and returned; a null map returns null,
                // which Volley treats as no body parameters.
                return params;
            }
        };
        // One attempt only, so a slow POST is never sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        request.setShouldCache(false);
        queue(context).add(request);
    }

    /** Cancels the request in flight; neither listener method is called for it afterwards. */
    public void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    /** One queue for the app; a new application context (a new test) gets a new queue. */
    private static synchronized RequestQueue queue(Context context) {
        // A different context object, and not only a missing queue, triggers a rebuild; the old
        // queue is stopped first so its threads end.
        if (queue == null || queueContext != context) {
            if (queue != null) {
                queue.stop();
            }
            queue = Volley.newRequestQueue(context);
            queueContext = context;
        }
        return queue;
    }
}
