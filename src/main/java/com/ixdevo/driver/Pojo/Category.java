/*
 * Gson-mapped category with an id, a category name and a list of add-on categories, each holding
 * an id and a name; the fields are public, so they can be read directly as well as through the
 * list accessors.
 */
package com.ixdevo.driver.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category {

    @SerializedName("id")
    public String id;

    @SerializedName("category")
    public String category;

    public ArrayList<Addon_category> getAddon_category() {
        return addon_category;
    }

    public void setAddon_category(ArrayList<Addon_category> addon_category) {
        this.addon_category = addon_category;
    }

    @SerializedName("addon_category")
    public  ArrayList<Addon_category> addon_category =  new ArrayList<>();


    /**
     * Non-static inner class, so a manual instance needs an enclosing Category.
     */
    public class Addon_category {

        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
    }
}
