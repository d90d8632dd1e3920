/*
 * Shows a trip's pickup and drop points on a map. On inflation it copies optional
 * R.styleable.MyyMap attributes into its public fields. Once the map is ready it reads both
 * coordinate pairs from the "mapdattoshow" preferences, adds a titled marker for each, applies the
 * silver style and zooms to the pickup point at level 12.
 */
package com.ixdevo.driver.tripdetailspackage

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.ixdevo.driver.R

class MyMapFragment() : SupportMapFragment(), OnMapReadyCallback {


    private lateinit var mMap: GoogleMap
    var initial_latitude = -34.0
    var initial_longitude = 151.0
    var initial_marker = "Pick up"
    var drop_marker = "Drop"
    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)
        // The MyyMap_* indices are positions within R.styleable.MyyMap, not attribute ids.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MyyMap, 0, 0
        )
        // Read the optional initial position and marker title from the layout attributes.
        try {
            // The value is read as a Float and widened back to Double, so precision beyond about
            // seven significant digits is lost; an absent attribute returns the current default,
            // e.g. -34.0 stays -34.0.
            initial_latitude = typedArray.getFloat(
                R.styleable.MyyMap_initial_latitude,
                initial_latitude.toFloat()
            ).toDouble()
            initial_longitude = typedArray.getFloat(
                R.styleable.MyyMap_initial_longitude,
                initial_longitude.toFloat()
            ).toDouble()
            // getString yields null for a missing attribute, so the "Pick up" default then
            // remains.
            typedArray.getString(R.styleable.MyyMap_initial_marker)?.let {
                initial_marker = it
            }
        } catch (e: Exception) {
        }
        // This runs after the catch, so the typed array is recycled even when a read above throws.
        typedArray.recycle()


    }


    override fun onMapReady(googleMap: GoogleMap) {
        val passingdataabouttrip = this.context?.getSharedPreferences("mapdattoshow", Context.MODE_PRIVATE)

        val pickuplat = "" + (passingdataabouttrip?.getString("pickuplat", ""))
        val pickuplong = "" + passingdataabouttrip?.getString("pickuplong", "")
        val droplat = "" + passingdataabouttrip?.getString("droplatt", "")
        val droplong = "" + passingdataabouttrip?.getString("droplongg", "")
        // mMap is stored before parsing, so it is set even when the method returns early.
        mMap = googleMap


        // Without stored coordinates (or without a context) there is nothing to mark.
        val pickupmarker = LatLng(pickuplat.toDoubleOrNull() ?: return, pickuplong.toDoubleOrNull() ?: return)
        // All four values must parse before anything is drawn, so a missing drop coordinate also
        // suppresses the pickup marker.
        val dropmarker = LatLng(droplat.toDoubleOrNull() ?: return, droplong.toDoubleOrNull() ?: return)
        mMap.addMarker(MarkerOptions()
            .position(pickupmarker)
            .title(initial_marker)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup_pointer_small)))

        mMap.addMarker(MarkerOptions()
            .position(dropmarker)
            .title(drop_marker)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.drop_pointer_small)))
        mMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                getContext(), R.raw.silver
            )
        )


        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pickupmarker, 12f));
    }


}
