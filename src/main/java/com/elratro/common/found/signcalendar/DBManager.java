/*
 * Keeps signed days in a SQLite table keyed by date, so each date has at most one row. The
 * constructor opens a writable database once through the nested helper, which creates the table on
 * the first open. add, deleteDay and query share that one connection until closeDB closes it.
 */
package com.elratro.common.found.signcalendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed days, kept in a local SQLite table (one row per date).
 */
public class DBManager {

    private static final String DB_NAME = "sign_calendar.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "sign_day";

    private final SQLiteDatabase db;

    public DBManager(Context context) {
        db = new Helper(context).getWritableDatabase();
    }

    /** Stores the days; a day already stored is replaced. */
    public void add(ArrayList<sqlit> days) {
        // One transaction for the batch: if the loop throws, endTransaction runs without
        // setTransactionSuccessful and every insert made so far is rolled back.
        db.beginTransaction();
        try {
            for (sqlit day : days) {
                ContentValues values = new ContentValues();
                values.put("date", day.date);
                values.put("sign", day.sign);
                // CONFLICT_REPLACE on the date primary key overwrites the row already stored for
                // that date instead of failing.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Removes the row of the day's date. */
    public void deleteDay(sqlit day) {
        db.delete(TABLE, "date = ?", new String[]{day.date});
    }

    /** All stored days, in date order. */
    public List<sqlit> query() {
        List<sqlit> days = new ArrayList<sqlit>();
        // Sorting the text column gives calendar order as long as dates are zero-padded
        // yyyy-MM-dd.
        Cursor cursor = db.query(TABLE, new String[]{"date", "sign"}, null, null, null, null, "date");
        try {
            while (cursor.moveToNext()) {
                days.add(new sqlit(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return days;
    }

    public void closeDB() {
        db.close();
    }

    // Creates the table
    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (date TEXT PRIMARY KEY, sign TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
