/*
 * Gson maps one document requirement from the JSON keys named in the annotations. Every field, the
 * flags included, is a String. Every field has a setter, so the device can fill in or overwrite
 * values after parsing.
 */
package com.ixdevo.driver.Pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One required document of document/get; expirydate, image_front (uploaded file name) and
 * image_back (local path or URL) are filled in on the device.
 */
public class Documents {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("category")
    private String category;
    /**
     * is_req and is_exp stay as the flag text the server sent and are never turned into booleans,
     * so callers compare the strings themselves.
     */
    @SerializedName("is_req")
    private String is_req;
    @SerializedName("is_exp")
    private String is_exp;
    /**
     * Holds whatever the reply sent, or null when the key is absent, until the device sets a
     * value.
     */
    @SerializedName("expirydate")
    private String expirydate;
    /**
     * The annotations also apply when Gson serialises the object, so device-set values would be
     * written out under these same keys.
     */
    @SerializedName("image_front")
    private String image_front;
    @SerializedName("image_back")
    private String image_back;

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIs_req() {
        return is_req;
    }

    public void setIs_req(String is_req) {
        this.is_req = is_req;
    }

    public String getIs_exp() {
        return is_exp;
    }

    public void setIs_exp(String is_exp) {
        this.is_exp = is_exp;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }

    public String getImage_front() {
        return image_front;
    }

    public void setImage_front(String image_front) {
        this.image_front = image_front;
    }

    public String getImage_back() {
        return image_back;
    }

    public void setImage_back(String image_back) {
        this.image_back = image_back;
    }
}
