/*
 * Stores call records in one SQLite table and turns rows into CallRecord objects and back. Inserts
 * and updates copy every field except the id from a CallRecord into ContentValues. Deletes and
 * updates then find the row by the record's id. The readers all use SELECT *, which returns
 * columns in creation order: id, contact_name, phone_number, call_state, call_time, file_name,
 * isLocked. They read those columns by position 0 to 6, so the column order in
 * CREATE_RECORDS_TABLE and the cursor indexes must change together.
 */
package polis.app.callrecorder.pro.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Database class
 * onCreate it will create the data table
 * with records information
 */
public class CallRecordDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "callRecorder";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_RECORDS = "tbl_records";
    private static final String KEY_ID = "id";
    private static final String KEY_CONTACT_NAME = "contact_name";
    private static final String KEY_PHONE_NUMBER = "phone_number";
    private static final String KEY_CALL_STATE = "call_state";
    private static final String KEY_CALL_TIME = "call_time";
    private static final String KEY_FILE_NAME = "file_name";
    private static final String KEY_IS_LOCKED = "isLocked";

    public CallRecordDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void migrate(SQLiteDatabase db) {
    }

    public Cursor searchSuggestions(Uri uri) {
        // The last path segment of the suggestion URI is the typed text, lowercased with the
        // device locale.
        String query = uri.getLastPathSegment()
                .toLowerCase(Locale.getDefault());
        String pattern = "%" + query + "%";

        // Aliases _id and suggest_text_1/2 give the cursor the column names search suggestions
        // expect. The WHERE clause filters on those aliases, so it matches the contact name or the
        // phone number.
        query = "SELECT "
                + KEY_ID + " AS _id," + KEY_CONTACT_NAME + " AS suggest_text_1,"
                + KEY_PHONE_NUMBER + " AS suggest_text_2,"
                + KEY_CONTACT_NAME + " AS suggest_intent_data"
                + " FROM " + TABLE_RECORDS
                + " WHERE suggest_text_1 LIKE ? OR suggest_text_2 LIKE ?";

        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery(query, new String[]{pattern, pattern});
    }

    public ArrayList<CallRecord> searchRecords(String query) {
        ArrayList<CallRecord> callRecords = new ArrayList<CallRecord>();
        // The text is wrapped in % wildcards, so it matches anywhere in the value. For example,
        // "55" becomes "%55%", which matches the number 0155512.
        String pattern = "%" + query + "%";
        String selectQuery = "SELECT  * FROM " + TABLE_RECORDS + " WHERE " + KEY_CONTACT_NAME + " LIKE ? OR " + KEY_PHONE_NUMBER + " LIKE ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{pattern, pattern});

        // If no row matches, moveToFirst returns false and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                CallRecord callRecord = new CallRecord();
                // The id is read as text and parsed back to an int.
                callRecord.setId(Integer.parseInt(cursor.getString(0)));
                callRecord.setContactName(cursor.getString(1));
                callRecord.setPhoneNumber(cursor.getString(2));
                callRecord.setCallState(cursor.getString(3));
                callRecord.setCallTime(cursor.getLong(4));
                callRecord.setFileName(cursor.getString(5));
                callRecord.setLocked(cursor.getInt(6));

                callRecords.add(callRecord);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return callRecords;
    }

    /**
     * Drops the table before creating it again, so every stored record is lost. The CREATE
     * statement must stay the same as the one in onCreate.
     */
    public void recreateTable() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORDS);
        String CREATE_RECORDS_TABLE = "CREATE TABLE " + TABLE_RECORDS + "(" + KEY_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_CONTACT_NAME + " TEXT,"
                + KEY_PHONE_NUMBER + " TEXT," + KEY_CALL_STATE + " TEXT,"
                + KEY_CALL_TIME + " NUMERIC," + KEY_FILE_NAME + " TEXT,"
                + KEY_IS_LOCKED + " INTEGER" + ");";
        db.execSQL(CREATE_RECORDS_TABLE);
        db.close();

    }

    /**
     * The id is not copied into the values. AUTOINCREMENT assigns a new id, and the passed record
     * keeps its own id unchanged.
     */
    public void insertRecord(CallRecord callRecord) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_CONTACT_NAME, callRecord.getContactName());
        values.put(KEY_PHONE_NUMBER, callRecord.getPhoneNumber());
        values.put(KEY_CALL_STATE, callRecord.getCallState());
        values.put(KEY_CALL_TIME, callRecord.getCallTime());
        values.put(KEY_FILE_NAME, callRecord.getFileName());
        values.put(KEY_IS_LOCKED, callRecord.getLocked());


        db.insert(TABLE_RECORDS, null, values);
        db.close();
    }

    public ArrayList<CallRecord> getAllRecords() {
        ArrayList<CallRecord> callRecords = new ArrayList<>();
        // Sorted by call_time from newest to oldest.
        String selectQuery = "SELECT  * FROM " + TABLE_RECORDS + " ORDER BY " + KEY_CALL_TIME + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                CallRecord callRecord = new CallRecord();
                callRecord.setId(Integer.parseInt(cursor.getString(0)));
                callRecord.setContactName(cursor.getString(1));
                callRecord.setPhoneNumber(cursor.getString(2));
                callRecord.setCallState(cursor.getString(3));
                callRecord.setCallTime(cursor.getLong(4));
                callRecord.setFileName(cursor.getString(5));
                callRecord.setLocked(cursor.getInt(6));

                callRecords.add(callRecord);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return callRecords;
    }

    /**
     * Only the id is used to find the row. A record whose id was never set (still 0) matches no
     * AUTOINCREMENT row, which starts at 1.
     */
    public void deleteRecord(CallRecord callRecord) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_RECORDS, KEY_ID + " = ?",
                new String[]{String.valueOf(callRecord.getId())});
        db.close();
    }

    /**
     * Writes every column of the row whose id equals the record's id. Returns the number of rows
     * changed, which is 0 when no row has that id.
     */
    public int updateRecord(CallRecord callRecord) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_CONTACT_NAME, callRecord.getContactName());
        values.put(KEY_PHONE_NUMBER, callRecord.getPhoneNumber());
        values.put(KEY_CALL_STATE, callRecord.getCallState());
        values.put(KEY_CALL_TIME, callRecord.getCallTime());
        values.put(KEY_FILE_NAME, callRecord.getFileName());
        values.put(KEY_IS_LOCKED, callRecord.getLocked());

        return db.update(TABLE_RECORDS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(callRecord.getId())});
    }

    /**
     * Uses the same newest-first order and reads only the first row. If the table is empty, it
     * returns a blank CallRecord with id 0 and null fields.
     */
    public CallRecord getLastRecord() {
        CallRecord callRecord = new CallRecord();
        String selectQuery = "SELECT  * FROM " + TABLE_RECORDS + " ORDER BY " + KEY_CALL_TIME + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            callRecord.setId(Integer.parseInt(cursor.getString(0)));
            callRecord.setContactName(cursor.getString(1));
            callRecord.setPhoneNumber(cursor.getString(2));
            callRecord.setCallState(cursor.getString(3));
            callRecord.setCallTime(cursor.getLong(4));
            callRecord.setFileName(cursor.getString(5));
            callRecord.setLocked(cursor.getInt(6));
        }
        cursor.close();

        return callRecord;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Dropping first lets onUpgrade reuse this method to rebuild the table from scratch.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORDS);
        String CREATE_RECORDS_TABLE = "CREATE TABLE " + TABLE_RECORDS + "(" + KEY_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_CONTACT_NAME + " TEXT,"
                + KEY_PHONE_NUMBER + " TEXT," + KEY_CALL_STATE + " TEXT,"
                + KEY_CALL_TIME + " NUMERIC," + KEY_FILE_NAME + " TEXT,"
                + KEY_IS_LOCKED + " INTEGER" + ");";
        db.execSQL(CREATE_RECORDS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 to 2 goes through migrate. Any other pair of versions
        // recreates the table through onCreate and discards the stored rows.
        if (newVersion == 2 && oldVersion == 1) {
            migrate(db);
        } else {
            onCreate(db);
        }
    }
}
