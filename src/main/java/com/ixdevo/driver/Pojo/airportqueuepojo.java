/*
 * Maps a reply whose response carries an "airport_bound" array. Each boundary has a type, an id
 * and two point lists, "coordinates" and "hub_cordinates". Both point classes hold lat and lon as
 * strings under identical keys, so the lists share a shape and differ only in which JSON key fills
 * them. Callers walk getResponse().getAirport_bound() and then each boundary's two lists, parsing
 * the strings before any numeric use.
 */
package com.ixdevo.driver.Pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class airportqueuepojo implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    Response ResponseObject;

    public class Response {
        @SerializedName("airport_bound")
        ArrayList<Airport_bound> airport_bound = new ArrayList<Airport_bound>();

        public ArrayList<Airport_bound> getAirport_bound() {
            return airport_bound;
        }

        public void setAirport_bound(ArrayList<Airport_bound> airport_bound) {
            this.airport_bound = airport_bound;
        }

        public class Airport_bound {

            @SerializedName("boundary_type")
            private String boundary_type;
            @SerializedName("id")
            private String id;

            /**
             * ArrayList keeps the order of the JSON array, so points come back in the order the
             * reply lists them.
             */
            @SerializedName("coordinates")
            ArrayList<Coordinates> coordinates = new ArrayList<Coordinates>();

            /**
             * The annotation string is the exact key Gson matches. The field and getter reuse that
             * key as written, so renaming the Java side leaves the mapping intact, while editing
             * the string stops this list from being filled.
             */
            @SerializedName("hub_cordinates")
            ArrayList<Hub_cordinates> hub_cordinates = new ArrayList<Hub_cordinates>();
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


            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
            public String getBoundary_type() {
                return boundary_type;
            }

            public void setBoundary_type(String boundary_type) {
                this.boundary_type = boundary_type;
            }
            /**
             * Latitude and longitude stay strings, so a malformed value surfaces only when a
             * caller parses it, not during mapping; a missing key leaves null.
             */
            public class Hub_cordinates {

                @SerializedName("lat")
                private String lat;

                @SerializedName("lon")
                private String lon;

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
             * Same keys and types as Hub_cordinates but a distinct class, so a Coordinates value
             * cannot go into the hub list or the reverse.
             */
            public class Coordinates {

                @SerializedName("lat")
                private String lat;

                @SerializedName("lon")
                private String lon;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public Response getResponse() {
        return ResponseObject;
    }

    public void setResponse(Response response) {
        this.ResponseObject = response;
    }
}
