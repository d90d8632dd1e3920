/*
 * Does one blocking reverse-geocode lookup and joins the first result's lines into one string. The
 * result is reported twice: as the return value, and through the callback posted to the main
 * looper. Exactly one of address and error ends up meaningful, and whether error is null decides
 * which callback method runs.
 */
package com.ixdevo.driver.Utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.ixdevo.driver.Interface.CallBack;

import java.io.IOException;
import java.util.List;

public class GeocoderHelper {

    /**
     * Reverse-geocodes the point to a one-line address and returns it, or "" when there is none.
     * The callback gets the address (onComplete) or the failure (onError) on the main thread, as
     * callers may run this on a background thread.
     */
    public String fetchCityName(Context context, double latitude, double longitude, final CallBack callback) {
        String address = "";
        String error = null;
        try {
            // Asks for at most one result and blocks until the geocoder answers, so a main-thread
            // caller stalls for the whole lookup.
            List<Address> found = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (found != null && !found.isEmpty()) {
                StringBuilder line = new StringBuilder();
                // Line indexes run up to getMaxAddressLineIndex inclusive, and lines are joined
                // with ", ". For example, "1 Main St" and "Springfield" give "1 Main St,
                // Springfield". With no lines the index is -1, the loop is skipped, and onComplete
                // gets "".
                for (int i = 0; i <= found.get(0).getMaxAddressLineIndex(); i++) {
                    line.append(i == 0 ? "" : ", ").append(found.get(0).getAddressLine(i));
                }
                address = line.toString();
            } else {
                error = "No address found";
            }
        } catch (IOException | IllegalArgumentException e) {
            // Prefixing "" keeps failure non-null even when the exception has no message, so
            // onError still runs, then with the text "null".
            error = "" + e.getMessage();
        }
        final String result = address;
        final String failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    callback.onComplete(result);
                } else {
                    callback.onError(failure);
                }
            }
        });
        // This is "" on failure, so the return value alone cannot tell a failure from an empty
        // address.
        return result;
    }
}
