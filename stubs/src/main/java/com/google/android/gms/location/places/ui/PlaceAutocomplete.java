// Stand-in for com.google.android.gms.location.places.ui.PlaceAutocomplete of the old Google
// Places API (play-services-places), which no registry serves: only the members the app calls.
// The picked place travels in the result Intent as the extras named below.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {

    public static final String EXTRA_NAME = "place_name";
    public static final String EXTRA_ADDRESS = "place_address";
    public static final String EXTRA_LATITUDE = "place_latitude";
    public static final String EXTRA_LONGITUDE = "place_longitude";
    public static final String EXTRA_STATUS = "place_status";

    public static Place getPlace(Context context, final Intent intent) {
        return new Place() {
            @Override
            public CharSequence getName() {
                return intent.getStringExtra(EXTRA_NAME);
            }

            @Override
            public CharSequence getAddress() {
                return intent.getStringExtra(EXTRA_ADDRESS);
            }

            @Override
            public LatLng getLatLng() {
                return new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
            }
        };
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(intent.getIntExtra(EXTRA_STATUS, CommonStatusCodes.ERROR));
    }
}
