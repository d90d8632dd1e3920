/*
 * Plain holder for a chosen location's latitude, longitude and label, kept as strings that start
 * null and have no JSON mapping.
 */
package com.ixdevo.driver.Pojo;

public class setdestinationpojo {
    private String Selected_Latitude,Selected_Longitude,Selected_Location;

    public String getSelected_Location() {
        return Selected_Location;
    }

    /**
     * The parameter name differs from the field only in case. Java names are case-sensitive, so
     * the bare assignment writes the field without needing this.
     */
    public void setSelected_Location(String selected_Location) {
        Selected_Location = selected_Location;
    }

    public String getSelected_Latitude() {
        return Selected_Latitude;
    }

    public void setSelected_Latitude(String selected_Latitude) {
        Selected_Latitude = selected_Latitude;
    }

    public String getSelected_Longitude() {
        return Selected_Longitude;
    }

    public void setSelected_Longitude(String selected_longitude) {
        Selected_Longitude = selected_longitude;
    }

}
