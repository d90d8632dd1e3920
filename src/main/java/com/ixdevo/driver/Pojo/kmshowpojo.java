/*
 * Plain holder for three strings, trip time, distance and fare, with no JSON annotations and no
 * Serializable marker; each getter returns null until its setter runs.
 */
package com.ixdevo.driver.Pojo;

public class kmshowpojo {
 private String triptime,distance,tripfare;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTriptime() {
        return triptime;
    }

    public void setTriptime(String triptime) {
        this.triptime = triptime;
    }

    public String getTripfare() {
        return tripfare;
    }

    public void setTripfare(String tripfare) {
        this.tripfare = tripfare;
    }
}
