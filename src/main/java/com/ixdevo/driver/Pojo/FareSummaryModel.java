/*
 * Gson-mapped fare breakdown: the fare_summary key fills a list of rows, each with a title, a
 * value and two flags, has_unit and isbold, all kept as strings.
 */
package com.ixdevo.driver.Pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FareSummaryModel implements Serializable
{


    public ArrayList<Fare_summary> getFare_summary() {
        return fare_summary;
    }

    public void setFare_summary(ArrayList<Fare_summary> fare_summary) {
        this.fare_summary = fare_summary;
    }

    /**
     * Private and reached only through the accessors; it starts as an empty list, and the setter
     * stores the caller's list itself.
     */
    @SerializedName("fare_summary")
    private  ArrayList<Fare_summary> fare_summary = new ArrayList<>();

    /**
     * Non-static inner class; has_unit and isbold are strings, not booleans, so callers compare
     * their text when deciding how to show a row.
     */
    public class Fare_summary
    {
        @SerializedName("title")
        private String title;

        @SerializedName("value")
        private String value;

        @SerializedName("has_unit")
        private String has_unit;

        @SerializedName("isbold")
        private String isbold;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public String getHas_unit() {
            return has_unit;
        }

        public String getIsbold() {
            return isbold;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setHas_unit(String has_unit) {
            this.has_unit = has_unit;
        }

        public void setIsbold(String isbold) {
            this.isbold = isbold;
        }
    }
}
