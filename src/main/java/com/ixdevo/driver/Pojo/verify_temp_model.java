/*
 * Plain holder for one checklist row, built with setters. Its type field tells documents and
 * photos apart.
 */
package com.ixdevo.driver.Pojo;

/**
 * One row of the verification checklist; type is "" for a document and "Image" for a photo.
 */
public class verify_temp_model {
    /**
     * verify_status and expiryDate are stored as the text given. No date parsing or status check
     * happens here, so formatting is up to whoever fills or shows the row.
     */
    private String name, verify_status, expiryDate, type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(String verify_status) {
        this.verify_status = verify_status;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
