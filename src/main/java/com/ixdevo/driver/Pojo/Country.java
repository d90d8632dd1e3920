/*
 * Plain holder of one phone country entry, filled field by field through setters.
 */
package com.ixdevo.driver.Pojo;

/**
 * One entry of the phone country list (countries_code resource): ISO code, name, dial code.
 */
public class Country {
    /**
     * Each value is kept exactly as given to its setter. Nothing here checks or reformats the dial
     * code.
     */
    private String code, name, dialCode;
    private boolean common;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public void setCommon(boolean common) {
        this.common = common;
    }
}
