/*
 * Keeps a local SQLite table of trips, one row per ride id, with every field stored as text beside
 * an auto-increment COLID. InserData is the only way rows are added: it evicts the lowest-id row
 * once 300 rows are stored and then inserts only if the ride id is absent. A new row starts with
 * empty ride type and status. UpdateDataforcancelride then sets the status to "cancel", or
 * UpdateDataforcompleteride sets it to "1", so both need InserData to have stored the ride id
 * first. The count methods return the size of a query's cursor.
 */
package com.briroto.driver.tripdetailspackage.tripdetailspackage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Version 1 is passed to SQLiteOpenHelper, and onCreate runs only when the database is first
 * created, so a schema change also needs a higher version here and migration work in onUpgrade.
 */
class databasecreation(var context: Context) : SQLiteOpenHelper(context, DATBASE_NAME, null, 1) {

    override fun onCreate(db: SQLiteDatabase?) {
        // Only COLID is numeric; fares, distances and times are kept as strings. Because COLID is
        // AUTOINCREMENT, ids keep rising, and oldestrowid relies on that to find the earliest
        // insert.
        val createTable = "CREATE TABLE " + TABLE_NAME + " (" +
                COLID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLRIDEID + " VARCHAR," +
                COLPICKUP_ADDRESS + " VARCHAR," +
                COLDROP_ADDRESS + " VARCHAR," +
                COLTIMESTAMP + " VARCHAR," +
                COLESTIMATEKM + " VARCHAR," +
                COLESTIMATETIME + " VARCHAR," +
                COLETSIMATEFARE + " VARCHAR," +
                COLRIDEDATE + " VARCHAR," +
                COLFARESUMMARY + " VARCHAR," +
                COLPICKUPTIME + " VARCHAR," +
                COLDROPTIME + " VARCHAR," +
                COLMAPIMAGE + " VARCHAR," +
                COLAUTOTYPE + " VARCHAR," +
                COLDISTANCE + " VARCHAR," +
                COLTIMETAKEN + " VARCHAR," +
                COLRIDETYPE + " VARCHAR," +
                COLWAITINGTIME + " VARCHAR," +
                COLUSERID + " VARCHAR," +
                COLUSERNAME + " VARCHAR," +
                COLUSEREMAIL + " VARCHAR," +
                COLUSERPHNO + " VARCHAR," +
                COLUSERIMAGE + " VARCHAR," +
                COLUSERREVIEW + " VARCHAR," +
                COLSTATUSOFRIDE + " VARCHAR," +
                COLCANCELLATIONREASON + " VARCHAR)"


        db?.execSQL(createTable)
    }

    /**
     * Runs only when the version passed to the constructor rises; its body leaves the existing
     * table as it is.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    /**
     * Example: with 299 rows and a new RIDEID nothing is deleted and the insert brings the count
     * to 300. The next new RIDEID first deletes the lowest COLID, then inserts, so the count stays
     * at 300.
     */
    fun InserData(USERID: String, USERNAME: String, USEREMAIL: String, USERPHNO: String, USERIMAGE: String, USERREVIEW: String, RIDEID: String, PICKUP_ADDRESS: String, DROP_ADDRESS: String, TIMESTAMP: String, ESTIMATEKM: String, ESTIMATETIME: String, ETSIMATEFARE: String, RIDEDATE: String, FARESUMMARY: String, PICKUPTIME: String, DROPTIME: String, MAPIMAGE: String, AUTOTYPE: String, DISTANCE: String, TIMETAKEN: String, WAITINGTIME: String, CANCELLATIONREASON : String) {
        val query = "SELECT  * FROM " + TABLE_NAME
        val sqLiteDatabase = this.readableDatabase
        // This cursor is read only for its row count.
        val cursor = sqLiteDatabase.rawQuery(query, null)
        // keep at most 300 stored trips
        if (cursor.getCount() >= 300 && returncount(RIDEID) == 0) {
            // One row goes per call that adds a trip, so a table filled only through this method
            // never grows past 300. A call with an already stored RIDEID removes nothing.
            val oldestid = oldestrowid()
            sqLiteDatabase!!.delete(TABLE_NAME, COLID + "=?", arrayOf(oldestid))
        }
        cursor.close()


        // The duplicate check runs after eviction. Eviction only happens when RIDEID is absent, so
        // it never removes the row this check looks for.
        val checkquery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + COLRIDEID + "=?";
        val checkcursor = sqLiteDatabase!!.rawQuery(checkquery, arrayOf(RIDEID))
        if (checkcursor.count == 0) {

            var SQLITEDATABASE = this.writableDatabase
            var contentvalues = ContentValues()
            contentvalues.put(COLUSERID, USERID)
            contentvalues.put(COLUSERNAME, USERNAME)
            contentvalues.put(COLUSEREMAIL, USEREMAIL)
            contentvalues.put(COLUSERPHNO, USERPHNO)
            contentvalues.put(COLUSERIMAGE, USERIMAGE)
            contentvalues.put(COLUSERREVIEW, USERREVIEW)
            contentvalues.put(COLRIDEID, RIDEID)
            // Ride type stays empty until UpdateDataforcompleteride supplies one.
            contentvalues.put(COLRIDETYPE, "")
            contentvalues.put(COLPICKUP_ADDRESS, PICKUP_ADDRESS)
            contentvalues.put(COLDROP_ADDRESS, DROP_ADDRESS)
            contentvalues.put(COLTIMESTAMP, TIMESTAMP)
            contentvalues.put(COLESTIMATEKM, ESTIMATEKM)
            contentvalues.put(COLESTIMATETIME, ESTIMATETIME)
            contentvalues.put(COLETSIMATEFARE, ETSIMATEFARE)
            contentvalues.put(COLRIDEDATE, RIDEDATE)
            contentvalues.put(COLFARESUMMARY, FARESUMMARY)
            contentvalues.put(COLPICKUPTIME, PICKUPTIME)
            contentvalues.put(COLDROPTIME, DROPTIME)
            contentvalues.put(COLMAPIMAGE, MAPIMAGE)
            contentvalues.put(COLAUTOTYPE, AUTOTYPE)
            contentvalues.put(COLDISTANCE, DISTANCE)
            contentvalues.put(COLTIMETAKEN, TIMETAKEN)
            contentvalues.put(COLWAITINGTIME, WAITINGTIME)
            contentvalues.put(COLCANCELLATIONREASON, CANCELLATIONREASON)
            // An empty status marks a trip as neither cancelled nor completed, so
            // returncancelridecount does not count it.
            contentvalues.put(COLSTATUSOFRIDE, "")

            SQLITEDATABASE!!.insert(TABLE_NAME, null, contentvalues)

        }
        checkcursor.close()
    }

    /**
     * Returns how many rows carry this ride id. InserData reads 0 as "not stored yet", and that is
     * what lets it evict a row.
     */
    fun returncount(RIDEIDD: String): Int {

        val checkquery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + COLRIDEID + "=?";
        var sqLiteDatabase = this.readableDatabase
        val checkcursor = sqLiteDatabase!!.rawQuery(checkquery, arrayOf(RIDEIDD))
        // use closes the cursor even if reading the count throws.
        return checkcursor.use { it.count }
    }
    /**
     * Counts only rows that UpdateDataforcancelride marked; completed rows hold "1" and are left
     * out.
     */
    fun returncancelridecount(): Int {

        val checkquery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + COLSTATUSOFRIDE + "='cancel'";
        var sqLiteDatabase = this.readableDatabase
        val checkcursor = sqLiteDatabase!!.rawQuery(checkquery, null)
        return checkcursor.use { it.count }
    }

    /**
     * Writes the reason and the status "cancel" on every row with this RIDEID. For an unknown id
     * the table is unchanged and no row is added. All other columns keep their values.
     */
    fun UpdateDataforcancelride(RIDEID: String,CANCELLATIONREASON : String) {

        val checkquery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + COLRIDEID + "=?";
        var sqLiteDatabase = this.readableDatabase
        val checkcursor = sqLiteDatabase!!.rawQuery(checkquery, arrayOf(RIDEID))
        if (checkcursor.getCount() != 0) {
            val columnValue = ContentValues()
            var db = this.writableDatabase
            columnValue.put(COLCANCELLATIONREASON, CANCELLATIONREASON)
            columnValue.put(COLSTATUSOFRIDE, "cancel")
            db.update(TABLE_NAME, columnValue, COLRIDEID + "=?", arrayOf(RIDEID))
        }
        checkcursor.close()
    }

    /**
     * On completion the paid amount replaces the estimated fare in COLETSIMATEFARE, the summary
     * goes into COLFARESUMMARY, the drop address is replaced and the status becomes "1". An
     * unknown RIDEID changes nothing.
     */
    fun UpdateDataforcompleteride(RIDEID: String,RIDETYPE : String,successrep : String,paidamount : String, dropaddress : String) {

        val checkquery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + COLRIDEID + "=?";
        var sqLiteDatabase = this.readableDatabase
        val checkcursor = sqLiteDatabase!!.rawQuery(checkquery, arrayOf(RIDEID))
        if (checkcursor.getCount() != 0) {
            val columnValue = ContentValues()
            var db = this.writableDatabase
            columnValue.put(COLFARESUMMARY, successrep)
            columnValue.put(COLETSIMATEFARE, paidamount)
            columnValue.put(COLDROP_ADDRESS, dropaddress)
            columnValue.put(COLRIDETYPE, RIDETYPE)
            columnValue.put(COLSTATUSOFRIDE, "1")
            db.update(TABLE_NAME, columnValue, COLRIDEID + "=?", arrayOf(RIDEID))
        }
        checkcursor.close()
    }


    /**
     * Returns the COLID of the oldest row (the lowest id), or an empty string when the table has
     * no rows.
     */
    fun oldestrowid() : String {
        var oldestid = ""
        var sqLiteDatabase = this.readableDatabase
        // Ascending COLID puts the earliest inserted row first, because AUTOINCREMENT never hands
        // out an old id again.
        val query = "SELECT  * FROM " + TABLE_NAME + " ORDER BY " + COLID
        val cursor = sqLiteDatabase.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            oldestid = cursor.getString(cursor.getColumnIndex(COLID))
        }
        cursor.close()
        return oldestid
    }

    /**
     * Returns the total number of stored trips, at most 300 when every row came through InserData.
     */
    fun comparesqlitecount()  : Int {
        val query = "SELECT  * FROM " + TABLE_NAME
        var sqLiteDatabase = this.readableDatabase
        val cursor = sqLiteDatabase.rawQuery(query, null)
        return cursor.use { it.count }
    }


}
