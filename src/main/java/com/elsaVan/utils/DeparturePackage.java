/*
 * Flight record filled elsewhere as plain strings, with dates and times kept as text and minute
 * differences as ints. compareTo orders records by scheduled arrival, or by scheduled departure
 * when the flight status list's static isDepart flag is set, so the same list sorts differently
 * depending on that shared flag.
 */
package com.elsaVan.utils;

import com.bribetix.iFlyPro.activities.FlightStatusListScreen;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeparturePackage implements Comparable {

	public String origin = "";
	public String destination = "";
	public String originName = "";
	public String destinationName = "";
	public String flightname = "";
	public String flightnumber = "";
	public String airlinecode = "";
	public String status = "";
	public String dtime = "";
	public String ddate = "";
	public String atime = "";
	public String adate = "";
	public String sdtime = "";
	public String sddate = "";
	public String satime = "";
	public String sadate = "";
	public String departureTerminal = "";
	public String arrivalTerminal = "";
	public String departureGate = "";
	public String arrivalGate = "";
	public String ScheduledAircraftType = "";
	/**
	 * Minute differences read by the list adapter: negative shows as delayed, positive as early.
	 */
	public int dstatus = 0;
	public int astatus = 0;
	public int ActualAirTime = 0;
	public int ScheduledAirTime = 0;
	public String departuredate = "";
	public String actualgatedeparturedate = "";
	public String actualrunwaydeparturedate = "";
	public String estimatedgatedeparturedate = "";
	public String estimatedrunwaydeparturedate = "";
	public String schedulegatedeparturedate = "";
	public String schedulerunwaydeparturedate = "";
	public String publisheddeparturedate = "";
	public String arrivaldate = "";
	public String actualgatearrivaldate = "";
	public String actualrunwayarrivaldate = "";
	public String estimatedgatearrivaldate = "";
	public String estimatedrunwayarrivaldate = "";
	public String schedulegatearrivaldate = "";
	public String schedulerunwayarrivaldate = "";
	public String publishedarrivaldate = "";

	public DeparturePackage() {
	}

	@Override
	public int compareTo(Object another) {
		String objDate, currDate;
		DeparturePackage obj = (DeparturePackage) another;
		objDate = obj.sadate + " " + obj.satime;
		currDate = sadate + " " + satime;

		if (FlightStatusListScreen.isDepart == true) {
			objDate = obj.sddate + " " + obj.sdtime;
			currDate = sddate + " " + sdtime;
		}

		// Expects the date and time joined as month abbreviation, day, year, 12-hour time and
		// AM/PM marker; month and marker are parsed in the default locale.
		String aFormat = "MMM dd, yyyy hh:mm aaa";

		DateFormat formatter = new SimpleDateFormat(aFormat);
		Date date1;
		try {
			date1 = formatter.parse(objDate);
			Date date2 = formatter.parse(currDate);

			// Compares this record against the other, so an earlier date here returns negative and
			// sorting gives ascending order.
			return date2.compareTo(date1);
		} catch (ParseException e) {
		} catch (Exception e) {
		}

		// Unparseable dates compare as equal, leaving their relative order to the sort.
		return 0;
	}

}
