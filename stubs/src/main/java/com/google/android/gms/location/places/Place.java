// Stand-in for com.google.android.gms.location.places.Place of the old Google Places API
// (play-services-places), which no registry serves: only the members the app calls.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
