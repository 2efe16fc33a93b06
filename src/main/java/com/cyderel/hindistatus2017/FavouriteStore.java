/*
 * Persists favourite status texts in a single SQLite table through a private open helper, with
 * add, remove, membership and list operations. Each method opens the database from the helper on
 * demand and keeps it in a shared field, so callers need no setup beyond construction.
 */
package com.cyderel.hindistatus2017;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

class FavouriteStore {
    private FavouriteDbHelper helper;
    private SQLiteDatabase database;
    private Cursor cursor;

    FavouriteStore(Context ctx) {
        helper = new FavouriteDbHelper(ctx);
    }

    /**
     * Inserts without checking for an existing row, so saving the same text twice stores two rows.
     */
    void addFavourite(String status) {
        database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status", status);
        database.insert("status_fav", null, values);

    }

    /**
     * Scans every row and returns true when any stored text contains the argument as a substring,
     * so a saved "Good morning friends" also matches "Good morning".
     */
    boolean isFavourite(String status) {
        database = helper.getReadableDatabase();
        cursor = database.query("status_fav", new String[]{"status"}, null, null, null, null, null);

        while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex("status");
            if (cursor.getString(index).contains(status)) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    ArrayList<String> getFavourites() {
        ArrayList<String> list = new ArrayList<>();
        database = helper.getReadableDatabase();
        cursor = database.query("status_fav", new String[]{"status"}, null, null, null, null, null);

        while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex("status");
            list.add(cursor.getString(index));
        }
        cursor.close();
        return list;
    }

    /**
     * Deletes every row whose text equals the argument exactly, including duplicates.
     */
    void removeFavourite(String status) {
        database = helper.getWritableDatabase();
        database.delete("status_fav", "status=?", new String[]{status});
    }

    private static class FavouriteDbHelper extends SQLiteOpenHelper {

        FavouriteDbHelper(Context context) {
            super(context, "status_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String query = "create table status_fav (_id INTEGER PRIMARY KEY AUTOINCREMENT,status VARCHAR(255))";
            db.execSQL(query);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading drops the table, so all saved favourites are lost.
            db.execSQL("DROP TABLE IF EXISTS status_fav");
            onCreate(db);
        }
    }
}
