/*
 * Gson fills the list from the reply's "response" array; status is not mapped, and the list stays
 * null when the key is absent.
 */
package com.cabilye.driver.Registeration;

import com.google.gson.annotations.SerializedName;
import com.ixdevo.driver.Pojo.Response;

import java.util.ArrayList;

/**
 * Gson model of the boarding_office reply: {"status", "response": [office, ...]}.
 */
public class Boading_pojo {
    @SerializedName("response")
    private ArrayList<Response> response;

    public ArrayList<Response> getResponse() {
        return response;
    }
}
