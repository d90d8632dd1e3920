/*
 * Opens an SQLite database with a notificationtbb table of uniqueid and jsonmsg rows, and counts
 * those rows for callers that check whether a notification was already handled. The
 * package-private constructor lets a subclass keep the same schema in a different database file.
 */
package com.ixdevo.driver.qwikyservices;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Ride-request notifications already seen: one row per (uniqueid, jsonmsg) pair, written by the
 * push handlers with their own SQL on table notificationtbb.
 */
public class notificationdb extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "notificationdb";
    /**
     * Package-private, so only code in this package can refer to the table through this constant.
     */
    static final String TABLE_NAME = "notificationtbb";

    public notificationdb(Context context) {
        this(context, DATABASE_NAME);
    }

    notificationdb(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uniqueid TEXT, jsonmsg TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Number of stored rows.
     */
    public int getProfilesCount() {
        // queryNumEntries returns a long, which is cast down to int here.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_NAME);
    }

    /**
     * Number of stored rows with this jsonmsg (the ride the request is for).
     */
    public int getRideRequestCount(String jsonmsg) {
        // The message is bound as a parameter, so it is matched exactly, including any quotes
        // inside the JSON.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_NAME, "jsonmsg=?", new String[]{jsonmsg});
    }
}
