/*
 * Holds one boolean flag, false until set, behind isIsboolean and setIsboolean.
 */
package com.ixdevo.driver.Pojo;

public class Sliderpojo {

    private boolean isboolean;

    public boolean isIsboolean() {
        return isboolean;
    }

    public void setIsboolean(boolean isboolean) {
        this.isboolean = isboolean;
    }

}
