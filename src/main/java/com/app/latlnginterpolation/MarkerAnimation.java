/*
 * Animates a map marker by posting a Runnable to the main looper again and again; each frame takes
 * the elapsed time, eases it with an accelerate-decelerate curve and asks the given
 * LatLngInterpolator for the position.
 */
package com.app.latlnginterpolation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MarkerAnimation {

    private static final float DURATION_MS = 2000;

    /**
     * Moves the marker from where it is to finalPosition over two seconds, one step a frame.
     */
    public static void animateMarkerToGB(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        final LatLng startPosition = marker.getPosition();
        final Handler handler = new Handler(Looper.getMainLooper());
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Elapsed time over 2000 ms, capped at 1: after 1000 ms t is 0.5, after 2500 ms it
                // is 1, so the last frame lands exactly on finalPosition.
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / DURATION_MS);
                marker.setPosition(latLngInterpolator.interpolate(interpolator.getInterpolation(t), startPosition, finalPosition));
                if (t < 1) {
                    // About 16 ms apart, roughly one frame at 60 Hz; rescheduling stops once t
                    // reaches 1.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }
}
