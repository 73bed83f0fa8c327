/*
 * Stores a history of opened videos in a single SQLite table and reads it back. DataHelper wraps a
 * nested SQLiteOpenHelper that holds the database name, column names and table statements. Each
 * public method opens the writable database through that helper and runs one insert, update, query
 * or delete. getData flattens rows into semicolon-separated lines that callers must split again,
 * and findData returns the matching row ids joined as text.
 */
package com.pritaza.floattubefree.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.pritaza.floattubefree.Model.VideoInfo;

public class DataHelper {

    /**
     * SQLiteOpenHelper caches the opened database, so the repeated getWritableDatabase calls below
     * reuse one connection.
     */
    myDbHelper myHelper;

    public DataHelper(Context context) {
        myHelper = new myDbHelper(context);
    }

    //Insert to SQLite
    public long insertData(VideoInfo videoInfo) {
        // Only title, video id and date are written. The row id comes from AUTOINCREMENT and is
        // returned, or -1 if the insert fails.
        SQLiteDatabase db = myHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myDbHelper.TITLE, videoInfo.getVideoTitle());
        contentValues.put(myDbHelper.VIDEO_ID, videoInfo.getVideoID());
        contentValues.put(myDbHelper.DATE_OPENED, videoInfo.getDateOpened());
        return db.insert(myDbHelper.TABLE_NAME, null, contentValues);
    }

    public void updateData(VideoInfo videoInfo) {
        SQLiteDatabase db = myHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(myDbHelper.DATE_OPENED, videoInfo.getDateOpened());
        // Only the date column changes, on the row whose _id equals the UID. A UID of 0, as left
        // by the two-argument VideoInfo constructor, matches no row, since AUTOINCREMENT ids start
        // at 1.
        db.update(myDbHelper.TABLE_NAME, cv, "_id = " + videoInfo.getUID(), null);
    }

    public String findData(String videoId) {
        SQLiteDatabase db = myHelper.getWritableDatabase();
        String selectQuery = "SELECT _id FROM " + myDbHelper.TABLE_NAME + " WHERE " + myDbHelper.VIDEO_ID + " = ?";
        // The id is bound as a selection argument. Several rows for one video id give their ids
        // joined with no separator: ids 3 and 12 give "312". With no match, nothing is appended.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(videoId)});
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            int cid = cursor.getInt(cursor.getColumnIndex(myDbHelper.UID));
            buffer.append(cid);
        }
        cursor.close();
        return buffer.toString();
    }

    //get from SQLite
    public String getData() {
        SQLiteDatabase db = myHelper.getWritableDatabase();
        String[] columns = {myDbHelper.UID, myDbHelper.TITLE, myDbHelper.VIDEO_ID, myDbHelper.DATE_OPENED};
        // Rows are ordered by the stored date text as a string comparison, not by time.
        String sortOrder = myDbHelper.DATE_OPENED;
        Cursor cursor = db.query(myDbHelper.TABLE_NAME, columns, null, null, null, null, sortOrder);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            int cid = cursor.getInt(cursor.getColumnIndex(myDbHelper.UID));
            String name = cursor.getString(cursor.getColumnIndex(myDbHelper.TITLE));
            String videoId = cursor.getString(cursor.getColumnIndex(myDbHelper.VIDEO_ID));
            String dateOpened = cursor.getString(cursor.getColumnIndex(myDbHelper.DATE_OPENED));
            // Each row becomes id;title;videoId;date plus a newline, so fields holding ';' or a
            // newline cannot be split back apart reliably.
            buffer.append(cid + ";" + name + ";" + videoId + ";" + dateOpened + "\n");
        }
        cursor.close();
        return buffer.toString();
    }

    public void clearData() {
        SQLiteDatabase db = myHelper.getWritableDatabase();
        try {
            // Deletes every row but keeps the table. A failure is only printed.
            db.execSQL("DELETE FROM " + myDbHelper.TABLE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class myDbHelper extends SQLiteOpenHelper {

        //db_name
        private static final String DATABASE_NAME = "FloatTubeHistory";
        //table name
        private static final String TABLE_NAME = "History";
        //table columns
        private static final String UID = "_id";
        private static final String TITLE = "title";
        private static final String VIDEO_ID = "video_id";
        private static final String DATE_OPENED = "dateOpened";
        private static final int DATABASE_Version = 1;
        private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + TITLE + " VARCHAR(255) ," + VIDEO_ID + " VARCHAR(255) ," + DATE_OPENED + " VARCHAR(225));";
        private static final String CREATE_TABLE_IF = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + TITLE + " VARCHAR(255) ," + VIDEO_ID + " VARCHAR(255) ," + DATE_OPENED + " VARCHAR(225));";
        private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
        private Context context;

        public myDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_Version);
            this.context = context;
        }


        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(CREATE_TABLE_IF);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            try {
                // Running the IF NOT EXISTS statement on every open rebuilds the table if it is
                // missing from an existing file, and does nothing otherwise.
                db.execSQL(CREATE_TABLE_IF);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                Toast.makeText(context, "OnUpgrade", Toast.LENGTH_LONG).show();
                // A version change discards all history, because the table is dropped and rebuilt
                // empty.
                db.execSQL(DROP_TABLE);
                onCreate(db);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();

            }
        }
    }

}
