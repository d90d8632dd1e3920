/*
 * Plain holder for one rider of an active ride; all three values are strings set one by one.
 */
package com.ixdevo.driver.Pojo;

/**
 * A rider of an active ride: ride id, rider user id and btn_group (the trip stage).
 */
public class UserPojo {
    /**
     * btn_group is kept as text, so any stage check compares strings rather than numbers.
     */
    private String ride_id, user_id, btn_group;

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBtn_group() {
        return btn_group;
    }

    public void setBtn_group(String btn_group) {
        this.btn_group = btn_group;
    }
}
