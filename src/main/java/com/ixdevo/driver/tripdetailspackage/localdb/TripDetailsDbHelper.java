/*
 * Keeps one row per ride id in SQLite, storing the driver id, ride_info and a flag, all as text.
 */
package com.ixdevo.driver.tripdetailspackage.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Details of the driver's cancelled rides (the ride_info JSON), one row per ride.
 */
public class TripDetailsDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tripdetailsdb";
    private static final String TABLE_NAME = "tripdetails";

    public TripDetailsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making ride_id the PRIMARY KEY is what lets the CONFLICT_REPLACE insert below replace a
        // ride's row instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (ride_id TEXT PRIMARY KEY, driver_id TEXT, ride_info TEXT, flag TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the ride's details, replacing any stored for the same ride.
     */
    public void insertTripdeatils(String rideId, String driverId, String rideInfo, String flag) {
        ContentValues values = new ContentValues();
        values.put("ride_id", rideId);
        values.put("driver_id", driverId);
        values.put("ride_info", rideInfo);
        values.put("flag", flag);
        // A replace deletes the old row and inserts the new one, so every column is overwritten; a
        // flag stored earlier is lost unless it is passed again.
        getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
