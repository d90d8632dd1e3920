/*
 * Plain holder for one search-result row, filled through setters by whoever builds the list.
 */
package com.ixdevo.driver.Pojo;

/**
 * One place prediction: description, place_id and saved-place type ("home", "work" or "").
 */
public class LocationSearchPojo {
    /**
     * The prediction's description is stored in address; placeId is what identifies the place.
     */
    private String address, placeId, type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
