/*
 * Reuses notificationdb's schema and count methods through its constructor that takes a name, so
 * the same table lives in a separate database file.
 */
package com.ixdevo.driver.qwikyservices;

import android.content.Context;

/**
 * Cancelled-ride notifications already seen, by ride id (uniqueid); same table as notificationdb,
 * in a database file of its own.
 */
public class notificationdbcancelRide extends notificationdb {

    public static final String DATABASE_NAME = "notificationdbcancelRide";

    public notificationdbcancelRide(Context context) {
        super(context, DATABASE_NAME);
    }
}
