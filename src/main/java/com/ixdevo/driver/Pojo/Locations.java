/*
 * Gson fills id and city from the JSON keys of the same names. Only city has a setter, so id stays
 * as the reply sent it.
 */
package com.ixdevo.driver.Pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One service location of registration/init "locations".
 */
public class Locations {
    @SerializedName("id")
    private String id;
    @SerializedName("city")
    private String city;

    public String getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
