/*
 * Maps a reply that has a status string and a response object whose "vehicles" array becomes a
 * list of entries typed by the nested Vehicles class below. Each entry holds six strings: number,
 * maker, model, default flag, verify status and id. Flags and ids stay as text, so callers compare
 * or parse them themselves. Getters and setters only read and write the fields.
 */
package com.ixdevo.driver.Pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Vehiclelist_pojo implements Serializable {
    @SerializedName("status")
    private String status;

    @SerializedName("response")
    Response ResponseObject;


    public class Response {
        @SerializedName("vehicles")
        ArrayList<Vehicles> vehicles = new ArrayList<Vehicles>();

        public ArrayList<Vehicles> getVehicles() {
            return vehicles;
        }

        public void setVehicles(ArrayList<Vehicles> vehicles) {
            this.vehicles = vehicles;
        }
        /**
         * Each instance mirrors one object of the "vehicles" array. Gson matches keys by the
         * annotation strings, so Java field names can change freely but editing a string changes
         * which key fills the field.
         */
        public class Vehicles {
            @SerializedName("vehicle_number")
            private String vehicle_number;
            @SerializedName("vehicle_maker")
            private String vehicle_maker;
            @SerializedName("vehicle_model")
            private String vehicle_model;
            /**
             * Kept as a String, so checking for the default vehicle means comparing text, not
             * testing a boolean, and a missing key reads as null.
             */
            @SerializedName("is_default")
            private String is_default;
            @SerializedName("verify_status")
            private String verify_status;
            @SerializedName("vehicle_id")
            private String vehicle_id;

            public String getVehicle_number() {
                return vehicle_number;
            }

            public void setVehicle_number(String vehicle_number) {
                this.vehicle_number = vehicle_number;
            }

            public String getVehicle_maker() {
                return vehicle_maker;
            }

            public void setVehicle_maker(String vehicle_maker) {
                this.vehicle_maker = vehicle_maker;
            }

            public String getVehicle_model() {
                return vehicle_model;
            }

            public void setVehicle_model(String vehicle_model) {
                this.vehicle_model = vehicle_model;
            }

            public String getIs_default() {
                return is_default;
            }

            public void setIs_default(String is_default) {
                this.is_default = is_default;
            }
            public String getVerify_status() {
                return verify_status;
            }

            public void setVerify_status(String verify_status) {
                this.verify_status = verify_status;
            }
            public String getVehicle_id() {
                return vehicle_id;
            }

            public void setVehicle_id(String vehicle_id) {
                this.vehicle_id = vehicle_id;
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
