/*
 * Gson-mapped reply holding a status string and a Response with three lists, locations, countries
 * and add_ons_list, each filled from the matching JSON key and empty when created with new.
 */
package com.ixdevo.driver.Pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Registerationinit implements Serializable {

    /**
     * Public as well as exposed by a getter, so it can be written directly without going through
     * setStatus.
     */
    @SerializedName("status")
    public String status;

    @SerializedName("response")
    Response ResponseObject;

    public String getStatus() {
        return status;
    }

    public Response getResponse() {
        return ResponseObject;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResponse(Response response) {
        this.ResponseObject = response;
    }


    public class Response {
        @SerializedName("locations")
        ArrayList<Locations> locations = new ArrayList<>();

        public ArrayList<Locations> getLocations() {
            return locations;
        }

        public void setLocations(ArrayList<Locations> locations) {
            this.locations = locations;
        }

        public  ArrayList<Countries> getCountries() {
            return countries;
        }

        public void setCountries( ArrayList<Countries> countries) {
            this.countries = countries;
        }

        @SerializedName("countries")
       ArrayList<Countries> countries = new ArrayList<>();


        /**
         * Elements use the Addon_category nested here, a separate type from
         * Category.Addon_category; this one also carries check_status, so the two cannot be
         * swapped.
         */
        @SerializedName("add_ons_list")
        ArrayList<Addon_category> add_ons_list = new ArrayList<>();

        public ArrayList<Addon_category> getAdd_ons_list() {
            return add_ons_list;
        }

        public void setAdd_ons_list(ArrayList<Addon_category> add_ons_list) {
            this.add_ons_list = add_ons_list;
        }
        /**
         * Non-static inner class of Response, so a manual instance needs an enclosing Response
         * instance.
         */
        public class Addon_category {

            @SerializedName("id")
            public String id;
            @SerializedName("name")
            public String name;
            @SerializedName("check_status")
            public String check_status;
        }

    }
}
