/*
 * Holds one trip's meter readings in memory: the GPS service adds distance with addDistance,
 * stores position, speed and stopped time, then calls update() so the registered screen callback
 * redraws. The counters start at zero and isFirstTime at true until a caller clears it; only
 * curSpeed is volatile, for the background loop that reads it.
 */
package com.app.foregroundservice.model;

/**
 * Trip-meter state shared by the GPS trip service and the trip screen. update() tells the screen
 * to redraw.
 */
public class DataTripPage {

    public interface onGpsServiceUpdate {
        void update();
    }

    private onGpsServiceUpdate onGpsServiceUpdate;
    private boolean isRunning;
    private boolean isFirstTime = true;
    /** Metres. */
    private double distance;
    private double currentLat;
    private double currentLon;
    /** km/h; read by a background loop. */
    private volatile double curSpeed;
    /** Seconds. */
    private int timeStopped;

    public void setOnGpsServiceUpdate(onGpsServiceUpdate onGpsServiceUpdate) {
        this.onGpsServiceUpdate = onGpsServiceUpdate;
    }

    /**
     * Does nothing until a screen has registered a callback, so the service may call it before any
     * screen exists.
     */
    public void update() {
        if (onGpsServiceUpdate != null) {
            onGpsServiceUpdate.update();
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public void setFirstTime(boolean firstTime) {
        isFirstTime = firstTime;
    }

    /**
     * Only ever adds to the running total; no method here resets it. For example, 120 then 35.5
     * gives 155.5 metres.
     */
    public void addDistance(double metres) {
        distance += metres;
    }

    public double getDistance() {
        return distance;
    }

    public void setCurrentLat(double currentLat) {
        this.currentLat = currentLat;
    }

    public void setCurrentLon(double currentLon) {
        this.currentLon = currentLon;
    }

    public void setCurSpeed(double curSpeed) {
        this.curSpeed = curSpeed;
    }

    public double getCurSpeed() {
        return curSpeed;
    }

    public void setTimeStopped(int timeStopped) {
        this.timeStopped = timeStopped;
    }
}
