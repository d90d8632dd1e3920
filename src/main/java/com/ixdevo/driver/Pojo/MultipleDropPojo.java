/*
 * Holder for one drop entry with no JSON annotations: a location text, a status, a stop code and
 * latitude and longitude as strings, all set and read through the accessors.
 */
package com.ixdevo.driver.Pojo;

public class MultipleDropPojo {
    /**
     * Coordinates are kept as text and are null until set, so callers parse them before any
     * numeric use.
     */
    private String multi_lat;
    private String multi_lon;
    private String status;
    private String stopcode;
    private String PlaceLat;
    private String PlaceLong;
    private String location;
    private String Lat;
    private String lon;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStopcode() {
        return stopcode;
    }

    public void setStopcode(String stopcode) {
        this.stopcode = stopcode;
    }

    public String getMulti_lat() {
        return multi_lat;
    }

    public void setMulti_lat(String multi_lat) {
        this.multi_lat = multi_lat;
    }

    public String getMulti_lon() {
        return multi_lon;
    }

    public void setMulti_lon(String multi_lon) {
        this.multi_lon = multi_lon;
    }
}
