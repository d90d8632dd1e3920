/*
 * Plain holder for one chat message with no JSON annotations: an integer id, ride id, status,
 * message text, type, time and a timecheck string, filled by one of the data constructors or by
 * setters.
 */
package com.ixdevo.driver.Pojo;

public class ChatPojo {
    /**
     * Package-private id, 0 unless set; get_id/getID and set_id/setID all read and write this same
     * field.
     */
    int _id;
    /**
     * Defaults to an empty string, so the no-argument and five-argument constructors leave it as
     * "" rather than null.
     */
    private String ride_id="";
    private String status;
    private String message;
    private String type;
    private String time;
    private String timecheck;


    public String getTimecheck() {
        return timecheck;
    }

    public void setTimecheck(String timecheck) {
        this.timecheck = timecheck;
    }

    /**
     * Sets the id and four message fields, but leaves ride_id at "" and timecheck null.
     */
    public ChatPojo(int id, String message, String time, String type, String status) {
        this._id = id;
        this.message = message;
        this.time = time;
        this.type = type;
        this.status = status;
    }

    public ChatPojo() {

    }
    /**
     * Sets every text field including ride_id and timecheck, but takes no id, so _id stays 0. The
     * argument order differs from the other constructor: message, type, time, status here versus
     * message, time, type, status there.
     */
    public ChatPojo(String message, String type, String time, String status,String ride_id,String timecheck) {
        this.message = message;
        this.type = type;
        this.time = time;
        this.status = status;
        this.ride_id=ride_id;
        this.timecheck=timecheck;

    }
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public int getID() {
        return this._id;
    }

    public void setID(int id) {
        this._id = id;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
