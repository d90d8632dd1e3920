/*
 * Gson builds each office from its id, name and boarding location keys, plus a nested coordinate
 * object. The coordinates are read through getGeo_location.
 */
package com.ixdevo.driver.Pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One boarding (inspection) office of the boarding_office reply.
 */
public class Response {
    @SerializedName("id")
    private String id;
    @SerializedName("boarding_location")
    private String boarding_location;
    @SerializedName("office_name")
    private String office_name;
    /**
     * This is null when the reply has no geo_location key for an office, so callers must check it
     * before reading lat and lng.
     */
    @SerializedName("geo_location")
    private Geo_location geo_location;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBoarding_location(String boarding_location) {
        this.boarding_location = boarding_location;
    }

    public String getOffice_name() {
        return office_name;
    }

    public void setOffice_name(String office_name) {
        this.office_name = office_name;
    }

    public Geo_location getGeo_location() {
        return geo_location;
    }

    /**
     * The class is static nested so Gson can create it without an outer Response instance. lat and
     * lng stay strings and must be parsed, e.g. with Double.parseDouble, before use as
     * coordinates.
     */
    public static class Geo_location {
        @SerializedName("lat")
        private String lat;
        @SerializedName("lng")
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
