/*
 * Reads an airport status XML feed and sorts its four kinds of record into lists of string maps:
 * arrival/departure delays, ground delays, ground stops and closures. startElement sets a boolean
 * flag for each element it enters and resets that record's text accumulators, characters appends
 * text to the field picked by the nested flags, and endElement clears the flags. When a record
 * element closes, endElement also copies its values into a map and appends it to one of four
 * instance lists. A non-null airport code keeps only records whose ARPT equals it, while every
 * ARPT seen is added once to a static list. The status strings and that list are static, so every
 * instance shares them and they keep the last parse's values after it ends.
 */
package com.elsaVan.handlers;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AirportStatusHandler extends DefaultHandler {
	/**
	 * Reset to "" when an Update_Time element opens and built up from all of its text chunks, so
	 * it holds the text of the last such element parsed.
	 */
	public static String Update_Time = null;

	/**
	 * Accumulators for the arrival/departure record being read: ARPT and Reason are reset at each
	 * Delay start, Min, Max and Trend at each Arrival_Departure start, and Type is taken from that
	 * element's attribute.
	 */
	public static String Arrival_Departure_Delay_ARPT = null;
	public static String Arrival_Departure_Delay_Reason = null;
	public static String Arrival_Departure_Delay_Type = null;
	public static String Arrival_Departure_Delay_Min = null;
	public static String Arrival_Departure_Delay_Max = null;
	public static String Arrival_Departure_Delay_Trend = null;

	/**
	 * Accumulators for the current Ground_Delay record, all reset to "" when that element opens.
	 */
	public static String Ground_Delay_ARPT = null;
	public static String Ground_Delay_Reason = null;
	public static String Ground_Delay_Avg = null;
	public static String Ground_Delay_Max = null;

	/**
	 * Accumulators for the current ground stop record; ARPT, Reason and End_Time are reset to ""
	 * when a Program element opens.
	 */
	public static String Ground_Stop_Delay_ARPT = null;
	public static String Ground_Stop_Delay_Reason = null;
	public static String Ground_Stop_Delay_Program = null;
	public static String Ground_Stop_Delay_End_Time = null;

	/**
	 * Accumulators for the current closure record, all reset to "" when an Airport element opens.
	 */
	public static String Airport_Closure_ARPT = null;
	public static String Airport_Closure_Reason = null;
	public static String Airport_Closure_Start = null;
	public static String Airport_Closure_Reopen = null;

	String update_Time;
	String Name;
	String ARPT;
	String Reason;
	String Arrival_Departure_Type;
	String Min;
	String Max;
	String Trend;
	String Avg;

	Context context;

	/**
	 * Each flag is set true by the matching start tag and false by its end tag; characters tests
	 * an outer list flag, then a record flag, then a field flag to decide where text goes.
	 */
	private boolean in_Update_Time = false;

	private boolean in_Delay_Type = false;
	private boolean in_Name = false;
	private boolean in_Arrival_Departure_Delay_List = false;
	private boolean in_Delay = false;
	private boolean in_ARPT = false;
	private boolean in_Reason = false;

	private boolean in_Arrival_Departure = false;
	private boolean in_Min = false;
	private boolean in_Max = false;
	private boolean in_Trend = false;

	private boolean in_Ground_Delay_List = false;
	private boolean in_Ground_Delay = false;
	private boolean in_Avg = false;

	private boolean in_Ground_Stop_List = false;
	private boolean in_Program = false;
	private boolean in_End_Time = false;

	private boolean in_Airport_Closure_List = false;
	private boolean in_Airport = false;
	private boolean in_Start = false;
	private boolean in_Reopen = false;
	int index = 0;
	/**
	 * Distinct ARPT codes from all four sections, in the order first seen; contains is checked
	 * before each add.
	 */
	public static ArrayList<String> arrayList_red_airports = new ArrayList<String>();
	/**
	 * One map per finished record, keyed by the child element names used in endElement.
	 */
	public ArrayList<HashMap<String, String>> arrayList_arrival_Departure_Delay_ARPT = new ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> arrayList_ground_Delay_ARPT = new ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> arrayList_ground_stop_delay_ARPT = new ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> arrayList_airport_closure_ARPT = new ArrayList<HashMap<String, String>>();
	/**
	 * Null means no filtering: every record is added to the instance lists.
	 */
	String airportCode = null;

	public AirportStatusHandler(String airportCode) {
		this.airportCode = airportCode;
		// The static list gets a new instance here, so each handler starts collecting red airports
		// from empty.
		arrayList_red_airports = new ArrayList<String>();
		arrayList_arrival_Departure_Delay_ARPT.clear();
		arrayList_ground_Delay_ARPT.clear();
		arrayList_ground_stop_delay_ARPT.clear();
		arrayList_airport_closure_ARPT.clear();

	}

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals("Update_Time")) {
			this.in_Update_Time = true;
			// Reset to "" because characters appends with +=; on a null String that would put the
			// text "null" in front of the value.
			Update_Time = "";
		}
		// characters ignores all text unless this flag is set, so records are collected only
		// inside a Delay_type element.
		if (localName.equals("Delay_type")) {
			this.in_Delay_Type = true;
		}
		if (localName.equals("Name")) {
			this.in_Name = true;
		}
		if (localName.equals("Arrival_Departure_Delay_List")) {
			this.in_Arrival_Departure_Delay_List = true;
		}
		if (localName.equals("Delay")) {
			this.in_Delay = true;
			// Only ARPT and Reason reset per Delay; each Arrival_Departure inside one Delay
			// becomes its own map sharing that Delay's ARPT and Reason.
			this.Arrival_Departure_Delay_ARPT = this.Arrival_Departure_Delay_Reason = "";
		}
		if (localName.equals("ARPT")) {
			this.in_ARPT = true;
		}
		if (localName.equals("Reason")) {
			this.in_Reason = true;
		}
		if (localName.equals("Arrival_Departure")) {
			this.in_Arrival_Departure = true;
			// Null if the element has no Type attribute; the value is stored in the map unchanged.
			this.Arrival_Departure_Delay_Type = attributes.getValue("Type");
			this.Arrival_Departure_Delay_Min = this.Arrival_Departure_Delay_Max = this.Arrival_Departure_Delay_Trend = "";

		}
		if (localName.equals("Min")) {
			this.in_Min = true;
		}
		if (localName.equals("Max")) {
			this.in_Max = true;
		}
		if (localName.equals("Trend")) {
			this.in_Trend = true;
		}
		if (localName.equals("Ground_Delay_List")) {
			this.in_Ground_Delay_List = true;
		}
		if (localName.equals("Ground_Delay")) {
			this.in_Ground_Delay = true;
			// All four ground delay values start empty for each record, so a missing child element
			// leaves "" in the map, not the previous record's text.
			this.Ground_Delay_ARPT = this.Ground_Delay_Reason = this.Ground_Delay_Avg = this.Ground_Delay_Max = "";
		}
		if (localName.equals("Avg")) {
			this.in_Avg = true;
		}
		if (localName.equals("Ground_Stop_List")) {
			this.in_Ground_Stop_List = true;
		}
		if (localName.equals("Program")) {
			this.in_Program = true;
			// Reset per Program so text from one ground stop record does not carry into the next.
			this.Ground_Stop_Delay_ARPT = this.Ground_Stop_Delay_Reason = this.Ground_Stop_Delay_End_Time = "";
		}
		if (localName.equals("End_Time")) {
			this.in_End_Time = true;
		}
		if (localName.equals("Avg")) {
			this.in_Avg = true;
		}
		if (localName.equals("Airport_Closure_List")) {
			this.in_Airport_Closure_List = true;
		}
		if (localName.equals("Airport")) {
			this.in_Airport = true;
			// Reset per Airport for the same reason as the other sections.
			this.Airport_Closure_ARPT = this.Airport_Closure_Reason = this.Airport_Closure_Start = this.Airport_Closure_Reopen = "";
		}
		if (localName.equals("Start")) {
			this.in_Start = true;
		}
		if (localName.equals("Reopen")) {
			this.in_Reopen = true;
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals("Update_Time")) {
			this.in_Update_Time = false;
		}
		if (localName.equals("Delay_type")) {
			this.in_Delay_Type = false;
		}
		if (localName.equals("Name")) {
			this.in_Name = false;
		}
		if (localName.equals("Arrival_Departure_Delay_List")) {
			this.in_Arrival_Departure_Delay_List = false;
		}
		if (localName.equals("Delay")) {
			this.in_Delay = false;
		}
		if (localName.equals("ARPT")) {

			this.in_ARPT = false;
		}
		if (localName.equals("Reason")) {
			this.in_Reason = false;
		}
		// Reused by each record type below; a fresh map is made for every record that closes.
		HashMap<String, String> map = null;
		if (localName.equals("Arrival_Departure")) {

			map = new HashMap<String, String>();
			map.put("Type", this.Arrival_Departure_Delay_Type);
			map.put("Reason", this.Arrival_Departure_Delay_Reason);
			map.put("Min", this.Arrival_Departure_Delay_Min);
			map.put("Max", this.Arrival_Departure_Delay_Max);
			map.put("ARPT", this.Arrival_Departure_Delay_ARPT);
			map.put("Trend", this.Arrival_Departure_Delay_Trend);
			// Filter: with airportCode "ABC", a record whose ARPT is "ABC" is added and one whose
			// ARPT is "XYZ" is dropped; with null, both are added.
			if (airportCode == null) {
				arrayList_arrival_Departure_Delay_ARPT.add(map);
			} else {
				// ARPT was set to "" when Delay opened, so equals here works on a string even if
				// no ARPT element appeared.
				if (this.Arrival_Departure_Delay_ARPT.equals(airportCode)) {
					arrayList_arrival_Departure_Delay_ARPT.add(map);
				}
			}

			this.in_Arrival_Departure = false;
		}
		if (localName.equals("Min")) {
			this.in_Min = false;
		}
		if (localName.equals("Max")) {
			this.in_Max = false;
		}
		if (localName.equals("Trend")) {

			this.in_Trend = false;
		}
		if (localName.equals("Ground_Delay_List")) {
			this.in_Ground_Delay_List = false;
		}
		if (localName.equals("Ground_Stop_List")) {
			this.in_Ground_Stop_List = false;
		}
		// Builds the ground delay map when its record closes, using the same filter rule as
		// arrival/departure records.
		if (localName.equals("Ground_Delay")) {

			map = new HashMap<String, String>();
			map.put("Reason", this.Ground_Delay_Reason);
			map.put("Max", this.Ground_Delay_Max);
			map.put("ARPT", this.Ground_Delay_ARPT);
			map.put("Avg", this.Ground_Delay_Avg);
			if (airportCode == null) {
				arrayList_ground_Delay_ARPT.add(map);
			} else {
				if (this.Ground_Delay_ARPT.equals(airportCode)) {
					arrayList_ground_Delay_ARPT.add(map);
				}
			}
			this.in_Ground_Delay = false;
		}
		if (localName.equals("Avg")) {
			this.in_Avg = false;
		}
		// Builds the ground stop map when a Program element closes.
		if (localName.equals("Program")) {
			map = new HashMap<String, String>();
			map.put("Reason", this.Ground_Stop_Delay_Reason);
			map.put("ARPT", this.Ground_Stop_Delay_ARPT);
			map.put("End_Time", this.Ground_Stop_Delay_End_Time);
			map.put("Program", this.Ground_Stop_Delay_Program);

			if (airportCode == null) {
				arrayList_ground_stop_delay_ARPT.add(map);
			} else {
				if (this.Ground_Stop_Delay_ARPT.equals(airportCode)) {
					arrayList_ground_stop_delay_ARPT.add(map);
				}
			}
			this.in_Program = false;
		}
		if (localName.equals("End_Time")) {
			this.in_End_Time = false;
		}
		if (localName.equals("Avg")) {
			this.in_Avg = false;
		}
		if (localName.equals("Airport_Closure_List")) {
			this.in_Airport_Closure_List = false;
		}
		// Builds the closure map when an Airport element closes.
		if (localName.equals("Airport")) {
			map = new HashMap<String, String>();
			map.put("Reason", this.Airport_Closure_Reason);
			map.put("Start", this.Airport_Closure_Start);
			map.put("ARPT", this.Airport_Closure_ARPT);
			map.put("Reopen", this.Airport_Closure_Reopen);
			if (airportCode == null) {
				arrayList_airport_closure_ARPT.add(map);
			} else {
				if (this.Airport_Closure_ARPT.equals(airportCode)) {
					arrayList_airport_closure_ARPT.add(map);
				}
			}
			this.in_Airport = false;
		}
		if (localName.equals("Start")) {
			this.in_Start = false;
		}
		if (localName.equals("Reopen")) {

			this.in_Reopen = false;
		}

	}

	/**
	 * Called to get tag characters ( ex:- in <name>iDROID</name> - to get
	 * iDROID)
	 * 
	 * @throws SAXException
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Update_Time is tested first and the rest sit in the else branch, so text inside
		// Update_Time goes nowhere else.
		if (this.in_Update_Time) {
			if (this.in_Update_Time) {

				Update_Time += (new String(ch, start, length));
			}
		} else if (this.in_Delay_Type) {

			// Name and each ARPT are assigned rather than appended, so every characters call
			// replaces the value set by the previous one.
			if (this.in_Name) {

				this.Name = (new String(ch, start, length));

			} else if (this.in_Arrival_Departure_Delay_List) {

				// ARPT and Reason are read directly under Delay; Min, Max and Trend are read only
				// inside an Arrival_Departure element.
				if (this.in_Delay) {

					if (this.in_ARPT) {

						this.Arrival_Departure_Delay_ARPT = (new String(ch,
								start, length));
						// Red-airport codes are collected before any airportCode filtering, so the
						// list covers every airport in the feed.
						if (!arrayList_red_airports
								.contains(this.Arrival_Departure_Delay_ARPT)) {
							arrayList_red_airports
									.add(this.Arrival_Departure_Delay_ARPT);
						}
					} else if (this.in_Reason) {

						// Appended because a SAX parser may deliver one element's text in several
						// characters calls.
						this.Arrival_Departure_Delay_Reason += (new String(ch,
								start, length));
					} else if (this.in_Arrival_Departure) {

						if (this.in_Min) {

							this.Arrival_Departure_Delay_Min += (new String(ch,
									start, length));
						} else if (this.in_Max) {

							this.Arrival_Departure_Delay_Max += (new String(ch,
									start, length));
						} else if (this.in_Trend) {

							this.Arrival_Departure_Delay_Trend += (new String(
									ch, start, length));
						}
					}
				}
			} else if (in_Ground_Delay_List) {

				// Shares the ARPT, Reason and Max flags with the other sections; the enclosing
				// list flag tested above decides which record gets the text.
				if (this.in_Ground_Delay) {

					if (this.in_ARPT) {

						this.Ground_Delay_ARPT = (new String(ch, start, length));
						if (!arrayList_red_airports
								.contains(this.Ground_Delay_ARPT)) {
							arrayList_red_airports.add(this.Ground_Delay_ARPT);
						}
					} else if (this.in_Reason) {

						this.Ground_Delay_Reason += (new String(ch, start,
								length));
					} else if (this.in_Avg) {

						this.Ground_Delay_Avg += (new String(ch, start, length));
					} else if (this.in_Max) {

						this.Ground_Delay_Max += (new String(ch, start, length));
					}

				}
			} else if (this.in_Ground_Stop_List) {

				// Ground stop text is read only while a Program element is open.
				if (this.in_Program) {

					if (this.in_ARPT) {

						this.Ground_Stop_Delay_ARPT = (new String(ch, start,
								length));
						if (!arrayList_red_airports
								.contains(this.Ground_Stop_Delay_ARPT)) {
							arrayList_red_airports.add(this.Ground_Stop_Delay_ARPT);
						}
					} else if (this.in_Reason) {

						this.Ground_Stop_Delay_Reason += (new String(ch, start,
								length));
					} else if (this.in_End_Time) {

						this.Ground_Stop_Delay_End_Time += (new String(ch,
								start, length));
					}
				}
			} else if (this.in_Airport_Closure_List) {

				// Closure text is read only while an Airport element is open.
				if (this.in_Airport) {

					if (this.in_ARPT) {

						this.Airport_Closure_ARPT = (new String(ch, start,
								length));
						if (!arrayList_red_airports
								.contains(this.Airport_Closure_ARPT)) {
							arrayList_red_airports
									.add(this.Airport_Closure_ARPT);
						}
					} else if (this.in_Reason) {

						this.Airport_Closure_Reason += (new String(ch, start,
								length));
					} else if (this.in_Start) {

						this.Airport_Closure_Start += (new String(ch, start,
								length));
					} else if (this.in_Reopen) {

						this.Airport_Closure_Reopen += (new String(ch, start,
								length));
					}
				}
			}
		}
	}
}
