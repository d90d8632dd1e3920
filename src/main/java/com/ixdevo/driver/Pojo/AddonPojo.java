/*
 * Holds one add-on row as plain fields with getters and setters; it does no parsing of its own.
 */
package com.ixdevo.driver.Pojo;

/**
 * A vehicle add-on checkbox row: server id, name and check_status, plus the user's choice.
 */
public class AddonPojo {
    private String id, name, check_status;
    /**
     * This flag is separate from the server's check_status text. Setting either one never changes
     * the other, so the caller keeps them in step.
     */
    private boolean status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
