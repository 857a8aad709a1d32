/*
 * Keeps two local SQLite tables through SQLiteOpenHelper. One holds stitching rows (line code,
 * unit name and a piece count stored as text), the other bale scan rows (bale number and scanned
 * stage). Each write method opens the writable database, changes it and closes it, while the read
 * methods open a readable handle and close only their cursor. Callers insert rows, read them back
 * one at a time, in full or as a per-line piece sum, and empty each table with its delete method.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import melvovex.stitching.BaleScannedStatusModel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 2;
    // Database Name
    private static final String DATABASE_NAME = "TanaProduction.db";
    //Table Name
    private static final String TABLE_Stitching = "TBL_Stitching";
    private static final String TABLE_BaleScannedStatus = "TABLE_BaleScannedStatus";
    //Menu Table Columns
    private static final String IndexIDD = "id";
    private static final String lineCode = "lineCode";
    private static final String UnitName = "UnitName";
    private static final String peices = "peices";

    private static final String IndexID = "id";
    private static final String baleNo = "baleNo";
    private static final String scannedStageNo = "scannedStageNo";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because id is INTEGER PRIMARY KEY, SQLite assigns it on insert; every other column,
        // peices included, is TEXT.
        String CREATE_MENU_TABLE = "CREATE TABLE " + TABLE_Stitching + "("
                + IndexIDD + " INTEGER PRIMARY KEY," + lineCode + " TEXT,"
                + UnitName + " TEXT," + peices + " TEXT" + ")";
        db.execSQL(CREATE_MENU_TABLE);

        String BALE_TABLE = "CREATE TABLE " + TABLE_BaleScannedStatus + "("
                + IndexID + " INTEGER PRIMARY KEY," + baleNo + " TEXT,"
                + scannedStageNo + " TEXT" + ")";
        db.execSQL(BALE_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Stitching);
        // Create tables again
        onCreate(db);
    }

    /**
     * inserts one stitching row into the table
     */
    public void addStitchingData(DBModel dbModel) {
        // The id is left out of the values so that SQLite generates it.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(lineCode, dbModel.getLineCode());
        values.put(UnitName, dbModel.getUnitName());
        values.put(peices, dbModel.getPeices());
        // Inserting Row
        db.insert(TABLE_Stitching, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Follows the same open, insert and close steps as addStitchingData, but for the bale table.
     */
    public void addBaleScanData(BaleScannedStatusModel baleScannedStatusModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(baleNo, baleScannedStatusModel.getBaleNo());
        values.put(scannedStageNo, baleScannedStatusModel.getScannedStageNo());
        // Inserting Row
        db.insert(TABLE_BaleScannedStatus, null, values);
        db.close(); // Closing database connection
    }

    /**
     * to get all value from table
     *
     * @return a list of row of table
     */
    public List<DBModel> getAllData() {
        List<DBModel> arrayList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_Stitching;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DBModel um = new DBModel();
                // Columns are read by position, where 0 is id and 1 to 3 follow the CREATE TABLE
                // order, so reordering the schema would shift these reads.
                um.setLineCode(cursor.getString(1));
                um.setUnitName(cursor.getString(2));
                um.setPeices(cursor.getString(3));
                arrayList.add(um);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return list
        return arrayList;
    }

    /**
     * Returns the first row matching both line code and unit name, or null when none match; only
     * the line code argument is trimmed.
     */
    public DBModel getSingleLineData(String LineCodeData, String UnitCodeData) {
        String selectQuery = "SELECT  * FROM " + TABLE_Stitching + " WHERE " + lineCode + " = ? AND " + UnitName + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(LineCodeData).trim(), String.valueOf(UnitCodeData)});
        DBModel um = null;
        if (cursor.getCount() > 0) {
            if (cursor != null) {
                cursor.moveToFirst();
            }
            um = new DBModel();
            um.setLineCode(cursor.getString(1));
            um.setUnitName(cursor.getString(2));
            um.setPeices(cursor.getString(3));
            cursor.close();
        }
        return um;
    }

    public String getSingleLinePiece(String LineCodeData, String UnitCodeData) {
        // An aggregate query always returns exactly one row; with no matching rows SUM yields NULL
        // in that row.
        String selectQuery = "SELECT SUM(" + peices + ") AS 'peices'" + " FROM " + TABLE_Stitching + " WHERE " + lineCode + " = ? AND " + UnitName + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(LineCodeData).trim(), String.valueOf(UnitCodeData)});
        String lineWisePiece = "";
        if (cursor.moveToFirst()) {
            lineWisePiece = cursor.getString(cursor.getColumnIndex("peices"));
        } else {
            lineWisePiece = "0";
        }
        // getString returns null for the NULL sum of zero matches, so this reports "0" instead.
        if (lineWisePiece == null) {
            lineWisePiece = "0";
        }
        cursor.close();
        return lineWisePiece;
    }

    /**
     * Only the first matching row's stage is appended, followed by a single space; when no bale
     * matches, the result has no characters.
     */
    public String getbaleData(String BaleCodeData) {
        StringBuilder sb = new StringBuilder();
        String selectQuery = "SELECT " + scannedStageNo
                + " FROM " + TABLE_BaleScannedStatus
                + " WHERE " + baleNo + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(BaleCodeData).trim()});
        if (cursor.moveToFirst()) {
            // The column name looked up here is the same text as the scannedStageNo constant used
            // in the query.
            sb.append(cursor.getString(cursor.getColumnIndex("scannedStageNo")));
            sb.append(" ");
        }
        cursor.close();
        return sb.toString();
    }


    //    DELETE DATA
    public void deleteTblStiching() {
        // Deletes every row and keeps the table and its schema.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_Stitching);
        db.close();
    }
    //    DELETE DATA
    public void deleteTblBaleData() {
        // Deletes every bale scan row and keeps the table.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_BaleScannedStatus);
        db.close();
    }

}
