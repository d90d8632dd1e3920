/*
 * Keeps three SQLite tables in one database file: a single-row driver status, an append-only list
 * of trip GPS points read back in insertion order, and a single-row rider record. Each write opens
 * the writable database through the helper, and each read closes its cursor. The tables are
 * created on the first open, at schema version 1.
 */
package com.ixdevo.driver.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.maps.model.LatLng;
import com.ixdevo.driver.Pojo.UserPojo;

import java.util.ArrayList;

/**
 * Local store of the driver's current status (one row), the GPS points of the trip meter, and
 * the riders of the active rides.
 */
public class GEODBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "geodb";
    private static final String TABLE_STATUS = "driverstatus";
    private static final String TABLE_LATLONG = "latlong";
    private static final String TABLE_USER = "userdata";

    public GEODBHelper(Context context) {
        // Version 1; a higher number would make SQLiteOpenHelper call onUpgrade on the existing
        // tables.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_STATUS + " (status TEXT)");
        // The autoincrement id gives the order that getDataDistance sorts by; time is stored as
        // text, exactly as the caller formats it.
        db.execSQL("CREATE TABLE " + TABLE_LATLONG + " (id INTEGER PRIMARY KEY AUTOINCREMENT, ride_id TEXT, latitude REAL, longitude REAL, time TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_USER + " (ride_id TEXT, user_id TEXT, btn_group TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Replaces the stored status.
     */
    public void insertDriverStatus(String status) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting before inserting keeps at most one row, so retriveStatus always reads the
        // latest status written.
        db.delete(TABLE_STATUS, null, null);
        ContentValues values = new ContentValues();
        values.put("status", status);
        db.insert(TABLE_STATUS, null, values);
    }

    /**
     * The stored status, or "" before any was stored.
     */
    public String retriveStatus() {
        try (Cursor c = getReadableDatabase().query(TABLE_STATUS, new String[]{"status"}, null, null, null, null, null)) {
            // moveToFirst fails on an empty table, which gives ""; a stored null comes back as
            // null.
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }

    public void insertLatLong(String rideId, double lat, double lon, String time) {
        ContentValues values = new ContentValues();
        values.put("ride_id", rideId);
        values.put("latitude", lat);
        values.put("longitude", lon);
        values.put("time", time);
        // Points from every ride share this table; ride_id is stored but never read or used as a
        // filter here.
        getWritableDatabase().insert(TABLE_LATLONG, null, values);
    }

    /**
     * Every stored point in the order stored; the argument does not narrow it.
     */
    public ArrayList<LatLng> getDataDistance(String flag) {
        ArrayList<LatLng> points = new ArrayList<>();
        // Sorted by id, so points come back in the order they were inserted: three inserts return
        // first, second, third.
        try (Cursor c = getReadableDatabase().query(TABLE_LATLONG, new String[]{"latitude", "longitude"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                points.add(new LatLng(c.getDouble(0), c.getDouble(1)));
            }
        }
        return points;
    }

    /**
     * Clears the stored points.
     */
    public void Delete(String flag) {
        // The flag is ignored; the points of every ride are removed.
        delete_latlongtable();
    }

    public void delete_latlongtable() {
        getWritableDatabase().delete(TABLE_LATLONG, null, null);
    }

    /**
     * Replaces the stored rides with this one.
     */
    public void insertUserData(String rideId, String userId, String btnGroup) {
        SQLiteDatabase db = getWritableDatabase();
        // Cleared first, like the status table, so getUserData returns at most one rider.
        db.delete(TABLE_USER, null, null);
        ContentValues values = new ContentValues();
        values.put("ride_id", rideId);
        values.put("user_id", userId);
        values.put("btn_group", btnGroup);
        db.insert(TABLE_USER, null, values);
    }

    public ArrayList<UserPojo> getUserData() {
        ArrayList<UserPojo> users = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE_USER, new String[]{"ride_id", "user_id", "btn_group"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                UserPojo user = new UserPojo();
                user.setRide_id(c.getString(0));
                user.setUser_id(c.getString(1));
                user.setBtn_group(c.getString(2));
                users.add(user);
            }
        }
        return users;
    }
}
