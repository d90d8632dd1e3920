/*
 * Holder for one surge entry, filled in code rather than mapped from JSON: a center point and
 * colors as strings, a surge value, a hexacode string, and the outline as a list of Google Maps
 * LatLng points.
 */
package com.ixdevo.driver.Pojo;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class SurgePrice_Pojo {

    /**
     * Center coordinates are strings, unlike the LatLng path, so callers parse them separately.
     */
    private String centerLat;
    private String centerLng;
    /**
     * Null until setPathLatLng is called; the setter keeps the caller's list, so later changes to
     * that list show here.
     */
    private ArrayList<LatLng> pathLatLng;
    /**
     * Colors are kept as text and no format is checked here.
     */
    private String strokeColor;
    private String fillColor;

    public String getHexacode() {
        return hexacode;
    }

    public void setHexacode(String hexacode) {
        this.hexacode = hexacode;
    }

    private String hexacode;
    private String surge;

    public String getCenterLat() {
        return centerLat;
    }

    public void setCenterLat(String centerLat) {
        this.centerLat = centerLat;
    }

    public String getCenterLng() {
        return centerLng;
    }

    public void setCenterLng(String centerLng) {
        this.centerLng = centerLng;
    }

    public ArrayList<LatLng> getPathLatLng() {
        return pathLatLng;
    }

    public void setPathLatLng(ArrayList<LatLng> pathLatLng) {
        this.pathLatLng = pathLatLng;
    }

    public String getFillColor() {
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public String getSurge() {
        return surge;
    }

    public void setSurge(String surge) {
        this.surge = surge;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }
}
