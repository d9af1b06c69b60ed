/*
 * Owns the mytrips SQLite file and its trips and flights tables; trips are kept here by name,
 * while MyAddFlightsDatabase reaches flights through this same DatabaseHelper. The file opens on
 * the first getReadableDatabase or getWritableDatabase call and stays open until closeMyDB.
 */
package com.elsaVan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MyTripsDatabase {
	static final String DATABASE_NAME = "mytrips";
	static final int DATABASE_VERSION = 1;

	static final String Table_Trips = "trips";
	static final String Table_Flights = "flights";

	static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context ctx) {
			super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + Table_Trips + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, trip_name text)");
			// Flights carry the trip's name, not trips._id, so a trip and its flights are linked
			// only by matching trip_name text.
			db.execSQL("CREATE TABLE " + Table_Flights + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, trip_name text, airline text, flight_no text, "
					+ "confirmation text, departure_airport text, arrival_airport text, date_time text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private DatabaseHelper dbHelper;

	public MyTripsDatabase(Context ctx) {
		dbHelper = new DatabaseHelper(ctx);
	}

	public ArrayList<String> selectTripNames() {
		ArrayList<String> names = new ArrayList<String>();
		// Ordered by _id, so names come back in insertion order, with duplicates and nulls kept.
		Cursor c = dbHelper.getReadableDatabase().query(Table_Trips, new String[] { "trip_name" }, null, null, null, null, "_id");
		while (c.moveToNext())
			names.add(c.getString(0));
		c.close();
		return names;
	}

	public long insertData(String tripName) {
		ContentValues values = new ContentValues();
		values.put("trip_name", tripName);
		return dbHelper.getWritableDatabase().insert(Table_Trips, null, values);
	}

	/**
	 * Deletes every trip with this name; its flights remain until
	 * MyAddFlightsDatabase.removeFlightsForTrip is called.
	 */
	public int removeTrip(String tripName) {
		return dbHelper.getWritableDatabase().delete(Table_Trips, "trip_name=?", new String[] { tripName });
	}

	public void closeMyDB() {
		dbHelper.close();
	}
}
