/*
 * Holds the parsed reply that lists airport boundaries: a status string and a Response whose
 * airport_bound list has one entry per boundary, each with an id, a boundary_type and two lists of
 * lon/lat points. Gson fills everything through the @SerializedName keys. All nested classes are
 * non-static inner classes, so manual construction needs an enclosing instance. Coordinates stay
 * as strings, so callers must parse them before using them as numbers.
 */
package com.ixdevo.driver.Pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Airportboundary implements Serializable
{

    @SerializedName("status")
    private String status;

    /**
     * Bound to the JSON key response by the annotation; null on a new instance until set.
     */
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


    public class Response
    {
        /**
         * Starts as an empty list when created with new; the getter returns the live list, not a
         * copy.
         */
        @SerializedName("airport_bound")
        ArrayList<Airport_bound> airport_bound = new ArrayList<>();

        public ArrayList<Airport_bound> getAirport_bound() {
            return airport_bound;
        }

        public void setAirport_bound(ArrayList<Airport_bound> airport_bound) {
            this.airport_bound = airport_bound;
        }

        public class Airport_bound
        {
            @SerializedName("id")
            private String id;

            @SerializedName("boundary_type")
            private String boundary_type;

            /**
             * Outline points, kept in the order of the JSON array because ArrayList preserves
             * insertion order.
             */
            @SerializedName("coordinates")
            ArrayList<Coordinates> coordinates = new ArrayList<>();

            public ArrayList<Coordinates> getCoordinates() {
                return coordinates;
            }

            public void setCoordinates(ArrayList<Coordinates> coordinates) {
                this.coordinates = coordinates;
            }

            public ArrayList<Hub_cordinates> getHub_cordinates() {
                return hub_cordinates;
            }

            public void setHub_cordinates(ArrayList<Hub_cordinates> hub_cordinates) {
                this.hub_cordinates = hub_cordinates;
            }

            /**
             * Second point list under the key hub_cordinates, spelled with one o after cord; the
             * annotation must keep that spelling to match the server. It is declared after its
             * accessors, which Java allows.
             */
            @SerializedName("hub_cordinates")
            ArrayList<Hub_cordinates> hub_cordinates = new ArrayList<>();

            public String getId() {
                return id;
            }

            public String getBoundary_type() {
                return boundary_type;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setBoundary_type(String boundary_type) {
                this.boundary_type = boundary_type;
            }

            /**
             * One point with longitude and latitude as text; a malformed value only fails when the
             * caller parses it, for example with Double.parseDouble.
             */
            public class Coordinates
            {
                @SerializedName("lon")
                private String lon;

                @SerializedName("lat")
                private String lat;

                public String getLon() {
                    return lon;
                }

                public String getLat() {
                    return lat;
                }

                public void setLon(String lon) {
                    this.lon = lon;
                }

                public void setLat(String lat) {
                    this.lat = lat;
                }
            }

            /**
             * Same shape as Coordinates but a separate type, so points from the two lists cannot
             * be mixed without converting each one.
             */
            public class Hub_cordinates
            {
                @SerializedName("lon")
                private String lon;

                @SerializedName("lat")
                private String lat;

                public String getLon() {
                    return lon;
                }

                public String getLat() {
                    return lat;
                }

                public void setLon(String lon) {
                    this.lon = lon;
                }

                public void setLat(String lat) {
                    this.lat = lat;
                }
            }
        }

    }
}
