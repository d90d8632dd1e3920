/*
 * Holds a seat value and a select value as strings, both null until set.
 */
package com.ixdevo.driver.Pojo;

public class PoolRateCard {
    private String seat;
    private String select;

    public String getSeat() {
        return seat;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }
}
