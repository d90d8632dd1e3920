/*
 * Wraps the parsed driver/login reply and reads each field on demand from the held JSONObject, so
 * nothing is copied or checked up front; ServiceManager builds one and compares getStatus() with
 * "1" to choose its listener.
 */
package com.app.dao;

import org.json.JSONObject;

/**
 * The driver/login reply: {"status", "response" (message), "driver_image", "driver_id",
 * "driver_name", "email", "vehicle_number", "vehicle_model", "category", "sec_key", "key",
 * "is_alive_other"}. A missing key reads as "".
 */
public class LoginDetails {
    /**
     * Held as given; every getter calls optString on it, which also turns a non-string value such
     * as the number 1 into its text "1".
     */
    private final JSONObject json;

    public LoginDetails(JSONObject json) {
        this.json = json;
    }

    public String getStatus() {
        return json.optString("status");
    }

    public String getResponse() {
        return json.optString("response");
    }

    public String getDriverImage() {
        return json.optString("driver_image");
    }

    public String getDriverId() {
        return json.optString("driver_id");
    }

    public String getDriverName() {
        return json.optString("driver_name");
    }

    public String getEmail() {
        return json.optString("email");
    }

    public String getVehicleNumber() {
        return json.optString("vehicle_number");
    }

    public String getVehicleModel() {
        return json.optString("vehicle_model");
    }

    public String getCategory() {
        return json.optString("category");
    }

    public String getSec_key() {
        return json.optString("sec_key");
    }

    public String getKey() {
        return json.optString("key");
    }

    public String getIs_alive_other() {
        return json.optString("is_alive_other");
    }
}
