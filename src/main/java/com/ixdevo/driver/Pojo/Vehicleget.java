/*
 * Holds a Gson-mapped reply made of a status string and a nested response whose "vehicles" array
 * becomes a list of Vehicles; callers reach the list through getResponse().getVehicles().
 */
package com.ixdevo.driver.Pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Vehicleget implements Serializable {

    @SerializedName("status")
    private String status;

    /**
     * The Java field name differs from the JSON key, so only the annotation string decides which
     * key Gson reads into it.
     */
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
