/*
 * Lets the user look up flight status in one of three modes: by flight, by route, or by an
 * airport's departures or arrivals. It builds a query URL from those choices and passes it, with a
 * title and a time zone, to FlightStatusListScreen. onCreate reads the launch extras to prefill
 * the fields. It also sets zone, a GMT offset in hours held as a string, which getCalendar uses to
 * fill the time-period and date spinners. Airports and airlines picked on other screens come back
 * through onActivityResult and are written into the shared launch Intent global, so saveSaved
 * stores the current choices. Tab buttons change type, then call refreshLayout and refreshDate,
 * and refreshTime as well for the airport tab.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.AirpotsDetailsHandler;
import com.elsaVan.handlers.AirpotsListHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.KeyValuePair;
import com.bribetix.iFlyPro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

/**
 * A single onClick handles every button and field registered in onCreate, dispatching on view id.
 */
public class FlightStatusScreen extends Activity implements View.OnClickListener {

	/**
	 * Direction codes passed to callAirportWebService to choose a departure or arrival query;
	 * ARRIVAL is also compared against type in onCreate, where its value 1 equals ROUTE.
	 */
	private final int DEPARTURE = 0;
	private final int ARRIVAL = 1;

	/**
	 * Tab codes held in type and accepted from the "type" extra; each selects which section,
	 * button highlight and date spinner are active.
	 */
	private final int FLIGHT = 0;
	private final int ROUTE = 1;
	private final int AIRPORT = 2;

	
	/**
	 * Current tab; it stays AIRPORT when the extra is missing or unparsable.
	 */
	private int type;
	/**
	 * Hours from GMT as a decimal string such as "-5.0" or "5.5", parsed by getCalendar to show
	 * the selected airport's wall-clock time.
	 */
	private String zone;

	/**
	 * The launching Intent, reused as mutable state: onActivityResult writes the picked airports,
	 * airline and tab into it, and saveSaved stores it so a saved page reopens with them.
	 */
	Intent global;
	/**
	 * Label appended to recent and saved entry names; it holds the last chosen airport or airline
	 * code.
	 */
	private String AirportName;

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics session opened here and closed in onStop, so the two calls stay paired with
		// the screen's visibility.
		FlurryAgent.onStartSession(this, FlurryConstant.FLURRY_KEY);

	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_status_screen);
		
		global = getIntent();

		type = AIRPORT;

		try {
			// getExtras() returning null, or a missing "type" value, throws NullPointerException,
			// and both are caught to keep AIRPORT; toString lets the extra be stored as either an
			// int or a string.
			type = Integer.parseInt(getIntent().getExtras().get("type")
					.toString());
		} catch (Exception e) {
			type = AIRPORT;
		}

		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("FAACODE")) {

			String faacode = getIntent().getStringExtra("FAACODE");
			String city = getIntent().getStringExtra("city");

			// When no city extra came with the code, look the FAA code up in the shared airport
			// list to build "city, country".
			if (city == null 
					&& AirpotsListHandler.arrayList_AirportList != null
					&& AirpotsListHandler.arrayList_AirportList.size() > 0) {
				for (int i = 0; i < AirpotsListHandler.arrayList_AirportList
						.size(); i++) {
					KeyValuePair obj = AirpotsListHandler.arrayList_AirportList
							.get(i);
					if (obj.faaCode.equals(faacode)) {
						city = obj.city + ", " + obj.country;
						// Setting i to the list size ends the loop after the first match.
						i = AirpotsListHandler.arrayList_AirportList.size();
					}
				}
			}

			AirportName = faacode;
			// ARRIVAL equals ROUTE (1), so this prefills the arrival field when the screen opens
			// on the route tab.
			if (type == ARRIVAL) {
				String faacode2 = getIntent().getStringExtra("FAACODE2");
				String city2 = getIntent().getStringExtra("city2");
				if (faacode2 != null)
					((EditText) findViewById(R.id.edit_arrival_airport))
							.setText(faacode2 + " -" + city2);
			}
			// Fields hold "CODE -City"; the code is later recovered by splitting on "-".
			if (faacode != null) {
				((EditText) findViewById(R.id.edit_airport))
						.setText(faacode + " -" + city);
				((EditText) findViewById(R.id.edit_departure_airport))
						.setText(faacode + " -" + city);
			}

			// With an airport, use its GMT offset from asset data; otherwise use the device's
			// standard offset in hours, e.g. -18000000 ms / 3600000 gives "-5.0", with DST_OFFSET
			// not included.
			zone = getOffset(faacode);
		} else
			zone = Calendar.getInstance().get(Calendar.ZONE_OFFSET) / 3600000f
					+ "";

		if (type == FLIGHT) {
			AirportName = getIntent().getStringExtra("airlineCode");
			((EditText) findViewById(R.id.edit_airline))
					.setText(getIntent()
							.getStringExtra("airlineCode")
							+ " -"
							+ getIntent()
									.getStringExtra("airlineName"));
		}

		// Only when launched with no extras at all, fall back to the airport last chosen in
		// AirportInformationListActivity's static fields.
		if (global.getExtras() == null
				&& AirportInformationListActivity.faacode != null) {
			String faacode = AirportInformationListActivity.faacode;
			String city = AirportInformationListActivity.city + ", "
					+ AirportInformationListActivity.country;
			AirportName = faacode;
			((EditText) findViewById(R.id.edit_airport))
					.setText(faacode + " -" + city);
			((EditText) findViewById(R.id.edit_departure_airport))
					.setText(faacode + " -" + city);
		}
		((EditText) findViewById(R.id.edit_airport)).setOnClickListener(this);
		((EditText) findViewById(R.id.edit_departure_airport))
				.setOnClickListener(this);
		((EditText) findViewById(R.id.edit_airline)).setOnClickListener(this);
		((EditText) findViewById(R.id.edit_arrival_airport))
				.setOnClickListener(this);

		((ImageButton) findViewById(R.id.img_btn_back))
				.setOnClickListener(this);
		((ImageButton) findViewById(R.id.img_btn_add)).setOnClickListener(this);

		findViewById(R.id.btn_departures).setOnClickListener(this);
		findViewById(R.id.btn_arrivals).setOnClickListener(this);
		findViewById(R.id.btn_flight).setOnClickListener(this);
		findViewById(R.id.btn_route).setOnClickListener(this);
		findViewById(R.id.btn_airport).setOnClickListener(this);
		findViewById(R.id.btn_flight_status).setOnClickListener(this);
		findViewById(R.id.btn_route_status).setOnClickListener(this);

		// refreshLayout runs first so the section for type is visible; refreshTime and refreshDate
		// then build spinners from zone, which must already be set above.
		refreshLayout();
		refreshTime();
		refreshDate();

		// Records the launch Intent in recent history once per creation.
		saveRecent();
	}

	/**
	 * Shifts the current instant back by the device's full offset, standard plus DST, so the
	 * calendar's local fields read as GMT wall-clock time; at +2:00 with no DST, 7,200,000 ms are
	 * subtracted.
	 */
	private static Calendar getGMTCalender() {

		Calendar cal = Calendar.getInstance();
		int offset = cal.get(Calendar.ZONE_OFFSET)
				+ cal.get(Calendar.DST_OFFSET);
		float gmtOffset = offset / 3600000f;
		long miliseconds = cal.getTimeInMillis();
		miliseconds -= (int) (gmtOffset * 60f * 60f * 1000f);
		// Setting timezoneoffset
		cal.setTimeInMillis(miliseconds);

		return cal;
	}

	/**
	 * Returns a calendar whose fields show zone's wall-clock time by starting from the GMT-shifted
	 * calendar and adding zone hours; "5.5" adds 19,800,000 ms. An unparsable or null zone falls
	 * back to the device's local time.
	 */
	public static Calendar getCalendar(String zone) {
		Calendar cal;

		try {
			cal = getGMTCalender();
			float gmtOffset = Float.parseFloat(zone);
			long miliseconds = cal.getTimeInMillis();
			miliseconds += (int) (gmtOffset * 60f * 60f * 1000f);
			//Setting timezoneoffset
			cal.setTimeInMillis(miliseconds);
		} catch (Exception e) {
			cal = Calendar.getInstance();
		}

		return cal;
	}

	private void refreshTime() {

		// Eight three-hour windows; their index order must match the minTime/maxTime switch in
		// callAirportWebService.
		String[] timePeriods = { "00:00 AM to 02:59 AM",
				"03:00 AM to 05:59 AM", "06:00 AM to 08:59 AM",
				"09:00 AM to 11:59 AM", "12:00 PM to 02:59 PM",
				"03:00 PM to 05:59 PM", "06:00 PM to 08:59 PM",
				"09:00 PM to 11:59 PM" };

		Spinner spinner_time = (Spinner) findViewById(R.id.spinner_timeperiods);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.list_item, timePeriods);
		spinner_time.setAdapter(adapter);
		// Get Current Hour
		int sel = getCalendar(zone).get(Calendar.HOUR_OF_DAY)
				/ (24 / timePeriods.length);
		spinner_time.setSelection(sel);
	}

	private void refreshDate() {

		Calendar cal = getCalendar(zone);

		String aFormat = "MMM dd, yyyy";
		SimpleDateFormat aDateFormat = new SimpleDateFormat(aFormat);
		String today = aDateFormat.format(cal.getTime());
		// Steps of -1, then +2, then +1 from today give yesterday, tomorrow and the day after
		// using one calendar.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		String yesterday = aDateFormat.format(cal.getTime());
		cal.add(Calendar.DAY_OF_MONTH, 2);
		String tomorrow = aDateFormat.format(cal.getTime());
		cal.add(Calendar.DAY_OF_MONTH, 1);
		String dayAfterTomorrow = aDateFormat.format(cal.getTime());

		// Order is yesterday, today, tomorrow, day after; getDate maps positions 0 to 3 back to
		// these day offsets, so both must stay aligned, and position 1 (today) is preselected.
		String[] date = { yesterday, "Today (" + today + ")", tomorrow,
				dayAfterTomorrow };

		// Only the current tab's date spinner is rebuilt; getDate reads that same tab's spinner.
		switch (type) {
		case FLIGHT:
			Spinner spinnerDate = (Spinner) findViewById(R.id.spinner_flight_date);	
			spinnerDate.setAdapter(new ArrayAdapter<String>(this,
					R.layout.list_item, date));
			spinnerDate.setSelection(1);
			break;

		case ROUTE:
			Spinner spinnerDate1 = (Spinner) findViewById(R.id.spinner_route_date);			
			spinnerDate1.setAdapter(new ArrayAdapter<String>(this,
					R.layout.list_item, date));
			spinnerDate1.setSelection(1);
			break;

		case AIRPORT:
			Spinner spinnerDate2 = (Spinner) findViewById(R.id.spinner_airport_date);
			spinnerDate2.setAdapter(new ArrayAdapter<String>(this,
					R.layout.list_item, date));
			spinnerDate2.setSelection(1);
			break;
		default:
			break;
		}

	}

	private void refreshLayout() {
		// Highlights the button for type and shows only its section; each case hides the other two
		// sections.
		switch (type) {
		case FLIGHT:
			((Button) findViewById(R.id.btn_flight))
					.setBackgroundResource(R.drawable.flight_sl);
			((Button) findViewById(R.id.btn_route))
					.setBackgroundResource(R.drawable.route_ns);
			((Button) findViewById(R.id.btn_airport))
					.setBackgroundResource(R.drawable.fsairport_ns);

			((LinearLayout) findViewById(R.id.ll_aiport))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ll_route))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ll_Flight))
					.setVisibility(View.VISIBLE);

			break;
		case ROUTE:
			((Button) findViewById(R.id.btn_flight))
					.setBackgroundResource(R.drawable.flight_ns);
			((Button) findViewById(R.id.btn_route))
					.setBackgroundResource(R.drawable.route_sl);
			((Button) findViewById(R.id.btn_airport))
					.setBackgroundResource(R.drawable.fsairport_ns);

			((LinearLayout) findViewById(R.id.ll_aiport))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ll_Flight))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ll_route))
					.setVisibility(View.VISIBLE);

			break;
		case AIRPORT:
			((Button) findViewById(R.id.btn_flight))
					.setBackgroundResource(R.drawable.flight_ns);
			((Button) findViewById(R.id.btn_route))
					.setBackgroundResource(R.drawable.route_ns);
			((Button) findViewById(R.id.btn_airport))
					.setBackgroundResource(R.drawable.fsairport_sl);

			((LinearLayout) findViewById(R.id.ll_Flight))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ll_route))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ll_aiport))
					.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_back:
			onBackPressed();
			break;

		case R.id.img_btn_add:
			saveSaved();
			break;

		case R.id.btn_flight_status:
			callFlightWebService();
			break;

		case R.id.btn_departures:
			callAirportWebService(DEPARTURE);
			break;

		case R.id.btn_arrivals:
			callAirportWebService(ARRIVAL);
			break;

		case R.id.btn_flight:
			// Each tab switch is skipped when that tab is already shown, so its spinner selections
			// are not reset.
			if (type != FLIGHT) {
				type = FLIGHT;
				refreshLayout();
				refreshDate();
			}
			break;
		case R.id.btn_route:
			if (type != ROUTE) {
				((EditText) findViewById(R.id.edit_departure_airport))
						.requestFocus();
				type = ROUTE;
				refreshLayout();
				refreshDate();
			}
			break;

		case R.id.btn_airport:
			if (type != AIRPORT) {
				// Switching to airport resets zone to the device's standard offset, as onCreate
				// does without an airport, and rebuilds the time slots, which only the airport
				// section uses.
				zone = Calendar.getInstance().get(Calendar.ZONE_OFFSET)
						/ 3600000f + "";
				type = AIRPORT;
				refreshLayout();
				refreshTime();
				refreshDate();
			}
			break;

		case R.id.btn_route_status:
			callRouteWebService();
			break;

		case R.id.edit_airport:
		// Both fields open the same airport search under request 777, and its result fills both
		// fields.
		case R.id.edit_departure_airport: {
			Intent intent = new Intent(FlightStatusScreen.this,
					AirportSearchScreenActivity.class);
			intent.putExtra("flightStatus", true);
			FlurryAgent.logEvent(FlurryConstant.AirportSearchScreen);
			startActivityForResult(intent, 777);
		}
			break;

		// Request 778 marks a search result meant for the arrival field only.
		case R.id.edit_arrival_airport: {
			Intent intent = new Intent(FlightStatusScreen.this,
					AirportSearchScreenActivity.class);
			intent.putExtra("flightStatus", true);
			FlurryAgent.logEvent(FlurryConstant.AirportSearchScreen);
			startActivityForResult(intent, 778);
		}
			break;

		// The airline choice comes back under request 779.
		case R.id.edit_airline: {
			Intent i = new Intent(FlightStatusScreen.this,
					AirlineInfoScreen.class);
			i.putExtra("flightStatus", true);
			FlurryAgent.logEvent(FlurryConstant.AirlineInfo);
			startActivityForResult(i, 779);

		}
			break;

		}

	}

	/**
	 * Reads the airport code, maps the chosen slot to an HH:mm range and builds a departure or
	 * arrival URL; the type parameter shadows the tab field and holds DEPARTURE or ARRIVAL.
	 */
	private void callAirportWebService(int type) {
		String airport = ((EditText) findViewById(R.id.edit_airport)).getText()
				.toString();
		// "JFK -New York, USA" becomes "JFK"; text without "-" is used whole.
		if (airport.contains("-"))
			airport = airport.split("-")[0].trim();
		String date = null;
		String minTime = "", maxTime = "";

		if (airport.length() == 0) {
			Toast.makeText(this, "Please select Airprot.", Toast.LENGTH_SHORT)
					.show();
		} else {

			int timeindex = ((Spinner) findViewById(R.id.spinner_timeperiods))
					.getSelectedItemPosition();

			// Slot positions follow timePeriods in refreshTime; position 4 gives 12:00 to 14:59 in
			// 24-hour form.
			switch (timeindex) {
			case 0:
				minTime = "00:00";
				maxTime = "02:59";
				break;
			case 1:
				minTime = "03:00";
				maxTime = "05:59";
				break;
			case 2:
				minTime = "06:00";
				maxTime = "08:59";
				break;
			case 3:
				minTime = "09:00";
				maxTime = "11:59";
				break;
			case 4:
				minTime = "12:00";
				maxTime = "14:59";
				break;
			case 5:
				minTime = "15:00";
				maxTime = "17:59";
				break;
			case 6:
				minTime = "18:00";
				maxTime = "20:59";
				break;
			case 7:
				minTime = "21:00";
				maxTime = "23:59";
				break;
			default:
				break;
			}

			date = getDate();
			String url = "";
			String title = airport;
			if (type == DEPARTURE) {
				url = makeDepartureURL(airport, date, minTime, maxTime);
				title += " Departures";
			} else if (type == ARRIVAL) {
				url = makeArrivalURL(airport, date, minTime, maxTime);
				title += " Arrivals";
			}
			passtoFlightStatus(url, title);
		}

	}

	private void callFlightWebService() {

		// Without a "-", split returns the whole text, so a typed code is used as it stands; the
		// flight number is passed without a check.
		String airlineCode = ((EditText) findViewById(R.id.edit_airline))
				.getText().toString().split("-")[0].trim();
		String flightNo = ((EditText) findViewById(R.id.edit_flight_no))
				.getText().toString();

		if (airlineCode.length() == 0)
			Toast.makeText(this, "Please select Airline.", Toast.LENGTH_SHORT)
					.show();
		else {
			String date = getDate();
			String title = airlineCode + " " + flightNo;
			String url = makeFlightURL(airlineCode, flightNo, date);
			passtoFlightStatus(url, title);
		}
	}

	private void callRouteWebService() {

		String departureAirport = ((EditText) findViewById(R.id.edit_departure_airport))
				.getText().toString().trim();
		String arrivalAirport = ((EditText) findViewById(R.id.edit_arrival_airport))
				.getText().toString().trim();
		// Both fields are cut to the code before the first "-", and a query needs both of them.
		if (departureAirport.contains("-"))
			departureAirport = departureAirport.split("-")[0].trim();
		if (arrivalAirport.contains("-"))
			arrivalAirport = arrivalAirport.split("-")[0].trim();

		if (departureAirport.length() == 0 || arrivalAirport.length() == 0)
			Toast.makeText(this, "Please select Airport.", Toast.LENGTH_SHORT)
					.show();
		else {
			String date = getDate();
			String title = departureAirport + " - " + arrivalAirport;
			String url = makeRouteURL(departureAirport, arrivalAirport, date);
			passtoFlightStatus(url, title);
		}
	}

	/**
	 * Turns the current tab's date spinner position into a yyyy-MM-dd day in zone's time: position
	 * 0 subtracts a day, 2 adds one, 3 adds two, and 1 (today) or any other position keeps the
	 * date.
	 */
	private String getDate() {
		// Read the date spinner of the currently shown tab
		int spinnerId = R.id.spinner_airport_date;
		if (type == FLIGHT)
			spinnerId = R.id.spinner_flight_date;
		else if (type == ROUTE)
			spinnerId = R.id.spinner_route_date;
		int dateindex = ((Spinner) findViewById(spinnerId))
				.getSelectedItemPosition();
		Calendar cal = getCalendar(zone);

		String aFormat = "yyyy-MM-dd";
		SimpleDateFormat aDateFormat = new SimpleDateFormat(aFormat);

		switch (dateindex) {
		case 0:
			cal.add(Calendar.DAY_OF_MONTH, -1);
			break;

		case 2:
			cal.add(Calendar.DAY_OF_MONTH, 1);
			break;
		case 3:
			cal.add(Calendar.DAY_OF_MONTH, 2);

			break;
		}

		return aDateFormat.format(cal.getTime());

	}

	/**
	 * Reads the GMTOffset value for an airport from its XML asset file through
	 * AirpotsDetailsHandler, which leaves the result in its static details field; any parser or
	 * file failure returns the current zone, leaving it unchanged.
	 */
	String getOffset(String faacode) {
		String details = "";

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			AirpotsDetailsHandler myHandler = new AirpotsDetailsHandler(
					"GMTOffset");
			xr.setContentHandler(myHandler);
			AssetsUtils.parseFile(xr, AssetsUtils.getAirportBaseURL(getBaseContext())+"/" + faacode + ".xml");
			details = AirpotsDetailsHandler.details;

		} catch (Exception e) {
			details = zone;
		}

		return details;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 777:
			if (resultCode == RESULT_OK) {

				String faacode = data.getStringExtra("faacode");
				String city = data.getStringExtra("city");
				// Writing into global makes a later saveSaved reopen this screen with the picked
				// airport and the current tab.
				global.putExtra("FAACODE", faacode);
				global.putExtra("city", city);
				global.putExtra("type", type);
				AirportName = faacode;
				((EditText) findViewById(R.id.edit_airport)).setText(faacode
						+ " -" + city);
				((EditText) findViewById(R.id.edit_departure_airport))
						.setText(faacode + " -" + city);
				try {

					// Prefer the offset returned by the search screen, else read it from the asset
					// file; the date and time spinners are then rebuilt for the new zone.
					if (data.getStringExtra("gmtOffset") != null)
						zone = data.getStringExtra("gmtOffset");
					else
						zone = getOffset(data.getStringExtra("faacode"));

					refreshDate();
					refreshTime();

				} catch (Exception e) {
				}

			}
			break;

		case 778:
			if (resultCode == RESULT_OK) {
				String faacode = data.getStringExtra("faacode");
				String city = data.getStringExtra("city");
				global.putExtra("FAACODE2", faacode);
				global.putExtra("city2", city);
				global.putExtra("type", type);
				// The arrival code also becomes AirportName, so saved entries carry the last
				// airport picked.
				AirportName = faacode;
				((EditText) findViewById(R.id.edit_arrival_airport))
						.setText(faacode + " -" + city);
				try {

					// zone follows the arrival airport here, so the spinners show that airport's
					// time.
					if (data.getStringExtra("gmtOffset") != null)
						zone = data.getStringExtra("gmtOffset");
					else
						zone = getOffset(data.getStringExtra("faacode"));

					refreshDate();
					refreshTime();

				} catch (Exception e) {
				}

			}
			break;

		case 779: {
			if (resultCode == RESULT_OK) {

				// An airline result changes only the stored extras, the label and the field; zone
				// and the spinners stay as they were.
				global.putExtra("type", type);
				global.putExtra("airlineCode",
						data.getStringExtra("airlineCode"));
				global.putExtra("airlineName",
						data.getStringExtra("airlineName"));
				AirportName = data.getStringExtra("airlineCode");
				((EditText) findViewById(R.id.edit_airline)).setText(data
						.getStringExtra("airlineCode")
						+ " - "
						+ data.getStringExtra("airlineName"));

			}
		}
			break;

		default:
			break;
		}
	}

	/**
	 * The list screen gets the finished URL, a display title and zone, so it can show times in the
	 * same offset.
	 */
	void passtoFlightStatus(String url, String title) {
		Intent intent = new Intent(FlightStatusScreen.this,
				FlightStatusListScreen.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("zone", zone);
		FlurryAgent.logEvent(FlurryConstant.FlightStatusList);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Defers to the default back handling; the back image button also routes here.
		super.onBackPressed();
	}

	/**
	 * Values are concatenated without URL encoding; date and times form values like
	 * "<date>T12:00", and airport queries cover only the chosen three-hour window.
	 */
	public String makeDepartureURL(String Airport, String Date, String mintime,
			String maxtime) {
		String url = "https://www.pathfinder-xml.com/development/xml?Service=FlightHistoryGetRecordsService&"
				+ "login.guid=YOUR_PATHFINDER_GUID&"
				+ "info.flightHistoryGetRecordsRequestedData.codeshares=true&"
				+ "info.flightHistoryGetRecordsRequestedData.aggregatedAirports=true&"
				+ "info.flightHistoryGetRecordsRequestedData.airlineDetails=true&"
				+ "info.specificationFlights[0].searchCodeshares=false&"
				+ "info.specificationDepartures[0].airport.airportCode="
				+ Airport
				+ "&"
				+ "info.specificationDateRange.departureDateTimeMin="
				+ Date
				+ "T"
				+ mintime
				+ "&"
				+ "info.specificationDateRange.departureDateTimeMax="
				+ Date
				+ "T" + maxtime;

		return url;
	}

	/**
	 * Same query shape as departures, but it filters on the arrival airport and arrival time
	 * window.
	 */
	public String makeArrivalURL(String Airport, String Date, String mintime,
			String maxtime) {
		String url = "https://www.pathfinder-xml.com/development/xml?Service=FlightHistoryGetRecordsService&"
				+ "login.guid=YOUR_PATHFINDER_GUID&"
				+ "info.flightHistoryGetRecordsRequestedData.codeshares=true&"
				+ "info.flightHistoryGetRecordsRequestedData.aggregatedAirports=true&"
				+ "info.flightHistoryGetRecordsRequestedData.airlineDetails=true&"
				+ "info.specificationFlights[0].searchCodeshares=false&"
				+ "info.specificationArrivals[0].airport.airportCode="
				+ Airport
				+ "&"
				+ "info.specificationDateRange.arrivalDateTimeMin="
				+ Date
				+ "T"
				+ mintime
				+ "&"
				+ "info.specificationDateRange.arrivalDateTimeMax="
				+ Date
				+ "T" + maxtime;
		return url;
	}

	/**
	 * Route queries filter on both airports and span the whole chosen day, 00:00 to 23:59.
	 */
	public String makeRouteURL(String departureAirport, String arrivalAirport,
			String Date) {
		String url = "https://www.pathfinder-xml.com/development/xml?Service=FlightHistoryGetRecordsService&"
				+ "login.guid=YOUR_PATHFINDER_GUID&"
				+ "info.flightHistoryGetRecordsRequestedData.codeshares=true&"
				+ "info.flightHistoryGetRecordsRequestedData.aggregatedAirports=true&"
				+ "info.flightHistoryGetRecordsRequestedData.airlineDetails=true&"
				+ "info.specificationFlights[0].searchCodeshares=false&"
				+ "info.specificationDepartures[0].airport.airportCode="
				+ departureAirport
				+ "&"
				+ "info.specificationArrivals[0].airport.airportCode="
				+ arrivalAirport
				+ "&"
				+ "info.specificationDateRange.departureDateTimeMin="
				+ Date
				+ "T00:00"
				+ "&" + "info.specificationDateRange.departureDateTimeMax=" + Date + "T23:59";
		return url;
	}

	/**
	 * Flight queries filter on airline code and flight number and span the whole chosen day.
	 */
	public String makeFlightURL(String airlineCode, String flightNumber,
			String Date) {
		String url = "https://www.pathfinder-xml.com/development/xml?Service=FlightHistoryGetRecordsService&"
				+ "login.guid=YOUR_PATHFINDER_GUID&"
				+ "info.flightHistoryGetRecordsRequestedData.codeshares=true&"
				+ "info.flightHistoryGetRecordsRequestedData.aggregatedAirports=true&"
				+ "info.flightHistoryGetRecordsRequestedData.airlineDetails=true&"
				+ "info.specificationFlights[0].searchCodeshares=false&"
				+ "info.specificationFlights[0].airline.airlineCode="
				+ airlineCode
				+ "&"
				+ "info.specificationFlights[0].flightNumber="
				+ flightNumber
				+ "&"
				+ "info.specificationDateRange.departureDateTimeMin="
				+ Date
				+ "T00:00"
				+ "&" + "info.specificationDateRange.departureDateTimeMax=" + Date + "T23:59";
		return url;
	}

	/**
	 * Stores the launch Intent under "recent" as "Flight Status " plus AirportName; if an entry
	 * already exists, only its stack trace is printed.
	 */
	void saveRecent() {
		DataBase db = new DataBase(getBaseContext());
		try {
			db.insert("recent", "Flight Status "
					+ (AirportName != null ? AirportName : ""), getIntent(),
					getClass().getName());
		} catch (DataBase.AlreadyExistException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves global, holding the picked values, under "saved" with a name built from the tab and
	 * AirportName; a duplicate shows the exception's message in the dialog instead.
	 */
	void saveSaved() {
		DataBase db = new DataBase(getBaseContext());
		try {
			String tmp = "Flight";

			if (type == ROUTE)
				tmp = "Route";
			if (type == AIRPORT)
				tmp = "Airport";

			db.insert("saved", "Flight Status " + tmp + " "
					+ (AirportName != null ? AirportName : ""), global, getClass()
					.getName());
			CommonFunctions.showAlertDialog(this, "Saved pages",
					"Page successfully saved."
							+ "View with \"Saved\" button on Home Screen", false);
		} catch (DataBase.AlreadyExistException e) {
			CommonFunctions.showAlertDialog(this, "Saved pages", e.getMessage(),
					false);
		}
	}
}
