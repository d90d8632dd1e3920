/*
 * Stores chat messages in one SQLite table with an autoincrement id and reads them back per ride
 * in insertion order. addChat writes one message at a time. getAllChatAfterId skips a number of a
 * ride's rows, so a caller that already shows some messages can fetch only the new ones. status is
 * a text column that updateStatus sets to "1" on every row, and clearTable deletes rows for one
 * ride or for all rides.
 */
package com.ixdevo.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdevo.driver.Pojo.ChatPojo;

import java.util.ArrayList;

/**
 * Chat history per ride.
 */
public class ChatDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "chatdb";
    private static final String TABLE_CHAT = "chat";

    public ChatDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ride_id and status are TEXT columns, so ride ids are compared as strings and status
        // holds "1" as text.
        db.execSQL("CREATE TABLE " + TABLE_CHAT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, type TEXT, time TEXT, status TEXT, ride_id TEXT, timecheck TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addChat(ChatPojo chat) {
        ContentValues values = new ContentValues();
        values.put("message", chat.getMessage());
        values.put("type", chat.getType());
        values.put("time", chat.getTime());
        values.put("status", chat.getStatus());
        values.put("ride_id", chat.getRide_id());
        values.put("timecheck", chat.getTimecheck());
        getWritableDatabase().insert(TABLE_CHAT, null, values);
    }

    /**
     * The ride's messages, oldest first.
     */
    public ArrayList<ChatPojo> getAllChatRideidvia(String rideId) {
        // An offset of 0 starts at the ride's first row, so this returns all of the ride's
        // messages.
        return getAllChatAfterId(0, rideId);
    }

    /**
     * The ride's messages after its first {@code count}, oldest first.
     */
    public ArrayList<ChatPojo> getAllChatAfterId(int count, String rideId) {
        ArrayList<ChatPojo> chats = new ArrayList<>();
        // Ordering by id gives insertion order, which the offset relies on. try-with-resources
        // closes the cursor even if reading a column throws.
        try (Cursor c = getReadableDatabase().query(TABLE_CHAT, new String[]{"id", "message", "type", "time", "status", "ride_id", "timecheck"},
                "ride_id=?", new String[]{rideId}, null, null, "id")) {
            // count is a row offset within this ride, not an id. moveToPosition fails when count
            // is at or past the row count, which leaves the list empty. With 5 rows and count 3,
            // rows 4 and 5 are returned; with count 5, none are.
            if (c.moveToPosition(count)) {
                do {
                    ChatPojo chat = new ChatPojo();
                    // The column indices follow the projection array above, not the table's column
                    // order.
                    chat.setID(c.getInt(0));
                    chat.setMessage(c.getString(1));
                    chat.setType(c.getString(2));
                    chat.setTime(c.getString(3));
                    chat.setStatus(c.getString(4));
                    chat.setRide_id(c.getString(5));
                    chat.setTimecheck(c.getString(6));
                    chats.add(chat);
                } while (c.moveToNext());
            }
        }
        return chats;
    }

    /**
     * Marks every stored message read.
     */
    public void updateStatus() {
        ContentValues values = new ContentValues();
        values.put("status", "1");
        getWritableDatabase().update(TABLE_CHAT, values, null, null);
    }

    /**
     * Deletes the ride's messages; an empty ride id clears the whole table.
     */
    public void clearTable(String rideId) {
        if (rideId.isEmpty()) {
            getWritableDatabase().delete(TABLE_CHAT, null, null);
        } else {
            // The ride id is bound as a parameter, so ids containing quotes are matched literally.
            getWritableDatabase().delete(TABLE_CHAT, "ride_id=?", new String[]{rideId});
        }
    }
}
