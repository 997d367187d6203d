/*
 * Stores hotel records offline in one SQLite table whose rows hold an integer id, a name and a
 * text data value. SQLiteOpenHelper creates the table on first open. On a version change it drops
 * and recreates the table, so stored rows are lost on upgrade. Callers write HotelOffline objects
 * through add, update-or-insert, update and delete methods. They read them back by id, by name,
 * all at once or as a count, and each method opens its own handle through getReadableDatabase or
 * getWritableDatabase.
 */
package com.fennodex.offlinedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "contactsManager";

	// Table name
	private static final String TABLE_HOTEL_DETAIL = "HotelDetail";

	// Table columns names
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_DATA = "data";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because id is INTEGER PRIMARY KEY, SQLite assigns it on insert when none is given. The
		// insert paths put only name and data, so each new row gets its id this way.
		String CREATE_HOTEL_DETAIL_TABLE = "CREATE TABLE " + TABLE_HOTEL_DETAIL + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
				+ KEY_DATA + " TEXT" + ")";
		db.execSQL(CREATE_HOTEL_DETAIL_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HOTEL_DETAIL);

		// Create tables again
		onCreate(db);
	}

	// Adding new record
	public void addRecord(HotelOffline HData) {
		// Any id held in HData is ignored, and the id SQLite assigns is not written back to HData.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, HData.getName());
		values.put(KEY_DATA, HData.getData());

		// Inserting Row
		db.insert(TABLE_HOTEL_DETAIL, null, values);
		db.close(); // Closing database connection
	}

	// Getting single record
	public HotelOffline getRecord(int id) {
		// A row with this id must exist: when none matches, moveToFirst leaves the cursor before
		// the first row and the getString read below throws.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_HOTEL_DETAIL, new String[] { KEY_ID,
				KEY_NAME, KEY_DATA }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		HotelOffline record = new HotelOffline(Integer.parseInt(cursor
				.getString(0)), cursor.getString(1), cursor.getString(2));
		cursor.close();
		// return record
		return record;
	}

	// Getting single record
	public HotelOffline getSingleRecord(String name) {
		// Returns null instead of throwing when no row has this name or the query fails. The
		// missing-row read throws inside the inner try, the finally closes the cursor, and the
		// outer catch logs and leaves record null. With duplicate names, only the first row
		// returned is used.
		HotelOffline record = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.query(TABLE_HOTEL_DETAIL, new String[] { KEY_ID,
					KEY_NAME, KEY_DATA }, KEY_NAME + "=?",
					new String[] { String.valueOf(name) }, null, null, null,
					null);
			if (cursor != null)
				cursor.moveToFirst();

			try {
				record = new HotelOffline(Integer.parseInt(cursor.getString(0)),
						cursor.getString(1), cursor.getString(2));// return record
			} finally {
				if (cursor != null)
					cursor.close();
			}

		} catch (Exception e) {
			Log.d("getSingleRecordException", e.toString());
		}
		return record;
	}

	// Updating the record with this name, or inserting it if none exists
	public void updateAddSingleRecord(String name, HotelOffline HData) {
		// Looks up by name first. When a row matches, every row with that name gets HData's name
		// and data and keeps its id; when none matches, a new row is inserted. An HData whose name
		// differs from name renames the matched rows.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_HOTEL_DETAIL, new String[] { KEY_ID,
				KEY_NAME, KEY_DATA }, KEY_NAME + "=?",
				new String[] { String.valueOf(name) }, null, null, null,
				null);

		// moveToFirst is false on an empty result, which sends an unknown name to the insert
		// branch.
		if(cursor!=null && cursor.moveToFirst()){
			ContentValues values = new ContentValues();
			values.put(KEY_NAME, HData.getName());
			values.put(KEY_DATA, HData.getData());

			db.update(TABLE_HOTEL_DETAIL, values, KEY_NAME + " = ?",
					new String[] { String.valueOf(name) });
			HotelOffline record = new HotelOffline(Integer.parseInt(cursor.getString(0)),
					cursor.getString(1), cursor.getString(2));
			cursor.close();
		}
		else{
			if (cursor != null)
				cursor.close();

			ContentValues values = new ContentValues();
			values.put(KEY_NAME, HData.getName());
			values.put(KEY_DATA, HData.getData());

			// Inserting Row
			db.insert(TABLE_HOTEL_DETAIL, null, values);
			db.close(); // Closing database connection
		}
	}

	// Getting all records
	public List<HotelOffline> getAllRecords() {
		// Builds a new HotelOffline per row. An empty table returns an empty list, since
		// moveToFirst is false and the loop never runs.
		List<HotelOffline> recordList = new ArrayList<HotelOffline>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_HOTEL_DETAIL;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				HotelOffline HData = new HotelOffline();
				HData.setID(Integer.parseInt(cursor.getString(0)));
				HData.setName(cursor.getString(1));
				HData.setData(cursor.getString(2));
				// Adding record to list
				recordList.add(HData);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return record list
		return recordList;
	}

	// Updating single record
	public int updateRecord(HotelOffline HData) {
		// Matches on HData's id, not its name, and returns the number of rows changed: 1 when the
		// id exists, 0 when it does not, since id is the primary key.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, HData.getName());
		values.put(KEY_DATA, HData.getData());

		// updating row
		return db.update(TABLE_HOTEL_DETAIL, values, KEY_ID + " = ?",
				new String[] { String.valueOf(HData.getID()) });
	}

	// Deleting single record
	public void deleteRecord(HotelOffline HData) {
		// Only HData's id is used; an id with no row deletes nothing and reports nothing.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_HOTEL_DETAIL, KEY_ID + " = ?",
				new String[] { String.valueOf(HData.getID()) });
		db.close();
	}

	// Getting records count
	public int getRecordsCount() {
		// The count is the size of a cursor over the whole table, so every row is selected just to
		// count them.
		String countQuery = "SELECT  * FROM " + TABLE_HOTEL_DETAIL;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();

		// return count
		return count;
	}

}
