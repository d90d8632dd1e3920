/*
 * Gson fills id and name from the JSON keys of the same names. Only name has a setter, so id keeps
 * the server's value.
 */
package com.ixdevo.driver.Pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of registration/init "countries".
 */
public class Countries {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
