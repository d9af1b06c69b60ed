/*
 * Reads and writes the flights table through MyTripsDatabase's DatabaseHelper, so it uses the same
 * database file and schema. Each select method reads one column for the trip name fixed at
 * construction, ordered by _id, so the lists line up row by row if nothing is written between
 * calls. Writes take the trip name as an argument and identify a flight by trip, airline, flight
 * number and date-time together.
 */
package com.elsaVan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

// The flights of one trip, in the table beside MyTripsDatabase's trips.
public class MyAddFlightsDatabase {
	private MyTripsDatabase.DatabaseHelper dbHelper;
	private String tripName;

	public MyAddFlightsDatabase(Context ctx, String tripName) {
		dbHelper = new MyTripsDatabase.DatabaseHelper(ctx);
		// Null becomes "" so select always binds a non-null argument; it then matches only rows
		// whose trip_name is the empty string.
		this.tripName = tripName == null ? "" : tripName;
	}

	private ArrayList<String> select(String column) {
		ArrayList<String> values = new ArrayList<String>();
		Cursor c = dbHelper.getReadableDatabase().query(MyTripsDatabase.Table_Flights, new String[] { column }, "trip_name=?",
				new String[] { tripName }, null, null, "_id");
		while (c.moveToNext())
			values.add(c.getString(0) == null ? "" : c.getString(0));
		c.close();
		return values;
	}

	public ArrayList<String> selectAirline() {
		return select("airline");
	}

	public ArrayList<String> selectFlightNo() {
		return select("flight_no");
	}

	public ArrayList<String> selectDepartureAirport() {
		return select("departure_airport");
	}

	public ArrayList<String> selectArrivalAirport() {
		return select("arrival_airport");
	}

	public ArrayList<String> selectDateTime() {
		return select("date_time");
	}

	public ArrayList<String> selectConfirmation() {
		return select("confirmation");
	}

	/**
	 * Shared by insert and update; trip_name is left out, so updateRecord never moves a flight to
	 * another trip.
	 */
	private ContentValues values(String airline, String flightNo, String confirmation, String departureAirport, String arrivalAirport,
			String dateTime) {
		ContentValues values = new ContentValues();
		values.put("airline", airline);
		values.put("flight_no", flightNo);
		values.put("confirmation", confirmation);
		values.put("departure_airport", departureAirport);
		values.put("arrival_airport", arrivalAirport);
		values.put("date_time", dateTime);
		return values;
	}

	public long insertData(String tripName, String airline, String flightNo, String confirmation, String departureAirport,
			String arrivalAirport, String dateTime) {
		ContentValues values = values(airline, flightNo, confirmation, departureAirport, arrivalAirport, dateTime);
		values.put("trip_name", tripName);
		return dbHelper.getWritableDatabase().insert(MyTripsDatabase.Table_Flights, null, values);
	}

	/**
	 * Deletes every row matching all four values, duplicates included, and returns how many went;
	 * 0 means no match.
	 */
	public int removeFlight(String tripName, String airline, String flightNo, String dateTime) {
		return dbHelper.getWritableDatabase().delete(MyTripsDatabase.Table_Flights, "trip_name=? AND airline=? AND flight_no=? AND date_time=?",
				new String[] { tripName, airline, flightNo, dateTime });
	}

	public int removeFlightsForTrip(String tripName) {
		return dbHelper.getWritableDatabase().delete(MyTripsDatabase.Table_Flights, "trip_name=?", new String[] { tripName });
	}

	/**
	 * The old airline, flight number and date-time select the rows; all six columns are then
	 * overwritten, changed or not. Returns the count updated.
	 */
	public int updateRecord(String tripName, String oldAirline, String oldFlightNo, String oldDateTime, String airline, String flightNo,
			String confirmation, String departureAirport, String arrivalAirport, String dateTime) {
		return dbHelper.getWritableDatabase().update(MyTripsDatabase.Table_Flights,
				values(airline, flightNo, confirmation, departureAirport, arrivalAirport, dateTime),
				"trip_name=? AND airline=? AND flight_no=? AND date_time=?", new String[] { tripName, oldAirline, oldFlightNo, oldDateTime });
	}

	public void closeMyDB() {
		dbHelper.close();
	}
}
