/*
 * Defines how a marker's position between two points is computed for an animation fraction; Linear
 * blends latitude and longitude directly.
 */
package com.app.latlnginterpolation;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /**
     * Straight line from a to b, crossing the 180th meridian the short way.
     */
    class Linear implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;
            // For a at 170 and b at -170, the delta -340 becomes 20, so fraction 0.5 gives
            // longitude 180 instead of passing through 0.
            if (Math.abs(lngDelta) > 180) {
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            return new LatLng(lat, lngDelta * fraction + a.longitude);
        }
    }
}
