/*
 * Exercises the flight status flow. The search screen takes an airline and flight number, a route
 * or an airport's departures, each chosen through a list screen whose result pick feeds back by
 * hand; the intent it builds opens the list screen, a row opens the detail, and the detail opens
 * the terminal map or the flight position map. Extra flights are added to server.flights, which
 * returns a departure string whose first ten characters serve as the date for list. Some tests
 * reach private static or instance fields by reflection, and one swaps the JVM's default time zone
 * and restores it.
 */
package com.bribetix.iFlyPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.bribetix.iFlyPro.activities.AirlineInfoScreen;
import com.bribetix.iFlyPro.activities.AirportSearchScreenActivity;
import com.bribetix.iFlyPro.activities.FlightStatusInfoScreen;
import com.bribetix.iFlyPro.activities.FlightStatusListScreen;
import com.bribetix.iFlyPro.activities.FlightStatusMapflightPosition;
import com.bribetix.iFlyPro.activities.FlightStatusScreen;
import com.bribetix.iFlyPro.activities.TerminalMapActivity;
import com.elsaVan.handlers.ExampleHandler;
import com.elsaVan.utils.ServerUtil;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FlightStatusTest extends AppTest {
	/** The screen as a saved page reopens it, from Home. */
	static FlightStatusScreen search() {
		// Runs the launcher and Home first, as a real start would, before opening the search
		// screen directly.
		home();
		return start(FlightStatusScreen.class, new Intent(RuntimeEnvironment.getApplication(), FlightStatusScreen.class));
	}

	/** Runs a picker the search screen opens and hands its answer back. */
	static void pick(FlightStatusScreen search, int field, String typed) {
		Intent picker = click(search, field);
		// The picker intent's class decides which list screen to build: the airline list or,
		// otherwise, the airport search list.
		boolean airline = picker.getComponent().getClassName().equals(AirlineInfoScreen.class.getName());
		android.app.ListActivity list = airline ? start(AirlineInfoScreen.class, picker) : start(AirportSearchScreenActivity.class, picker);
		((EditText) list.findViewById(R.id.et_search)).setText(typed);
		AirlinesAndHelpTest.tap(list, 0);
		// Activities built separately get no result routed between them, so the picked row's
		// result intent is handed to the search screen as RESULT_OK by hand.
		shadowOf(search).receiveResult(picker, Activity.RESULT_OK, shadowOf(list).getResultIntent());
	}

	static Intent route(FlightStatusScreen search, String from, String to) {
		// btn_route switches the form to route mode before its two airport fields are picked.
		click(search, R.id.btn_route);
		pick(search, R.id.edit_departure_airport, from);
		pick(search, R.id.edit_arrival_airport, to);
		return click(search, R.id.btn_route_status);
	}

	/** The list for a route on the day a one-off flight leaves, as a saved page reopens it. */
	static FlightStatusListScreen list(String from, String to, String departure) {
		FlightStatusScreen search = search();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightStatusListScreen.class).putExtra("title", from + " - " + to)
				.putExtra("url", search.makeRouteURL(from, to, departure.substring(0, 10))).putExtra("zone", "-8");
		return start(FlightStatusListScreen.class, intent);
	}

	static String row(FlightStatusListScreen list, int i, int id) {
		// Each row is built fresh from the adapter with the list as parent, so it can be read
		// without a layout pass.
		return text(list.getListView().getAdapter().getView(i, null, list.getListView()), id);
	}

	static FlightStatusInfoScreen detail(FlightStatusListScreen list, int i) {
		// The row click starts the detail, whose intent next() returns for start to build.
		shadowOf(list.getListView()).performItemClick(i);
		idle();
		return start(FlightStatusInfoScreen.class, next(list));
	}

	@Test
	public void searchByFlightNumberListsTheFlight() {
		FlightStatusScreen search = search();
		click(search, R.id.btn_flight);
		pick(search, R.id.edit_airline, "UA");
		((EditText) search.findViewById(R.id.edit_flight_no)).setText("914");
		Intent found = click(search, R.id.btn_flight_status);
		assertEquals("UA 914", found.getStringExtra("title"));
		String url = found.getStringExtra("url");
		// Each parameter is matched with its trailing ampersand, so for instance a url holding
		// flightNumber=9140 would not pass as 914.
		assertTrue(url, url.contains("Service=FlightHistoryGetRecordsService") && url.contains("airline.airlineCode=UA&")
				&& url.contains("flightNumber=914&"));
		FlightStatusListScreen list = start(FlightStatusListScreen.class, found);
		assertEquals(1, list.getListView().getAdapter().getCount());
		assertEquals("United Airlines", row(list, 0, R.id.txt_airline_name));
		assertEquals("SFO", row(list, 0, R.id.txt_origin));
		assertEquals("08:00 AM", row(list, 0, R.id.txt_departure_time));
	}

	@Test
	public void searchByRouteAndByAnAirportsDepartures() {
		FlightStatusScreen search = search();
		FlightStatusListScreen list = start(FlightStatusListScreen.class, route(search, "JFK", "LAX"));
		assertEquals("JFK - LAX", text(list, R.id.txt_title));
		assertEquals("100", row(list, 0, R.id.txt_flight_no));

		search = search();
		click(search, R.id.btn_airport);
		pick(search, R.id.edit_airport, "SFO");
		((Spinner) search.findViewById(R.id.spinner_timeperiods)).setSelection(2);
		Intent departures = click(search, R.id.btn_departures);
		assertTrue(departures.getStringExtra("url").contains("departureDateTimeMin=") && departures.getStringExtra("url").endsWith("T08:59"));
		list = start(FlightStatusListScreen.class, departures);
		assertEquals("914", row(list, 0, R.id.txt_flight_no));
		list.findViewById(R.id.btn_add).performClick();
		// The saved-page confirmation comes as an alert dialog, read with CommentsTest's helper.
		assertTrue(CommentsTest.message().startsWith("Page successfully saved"));
	}

	@Test
	public void theDetailShowsDelaysAndOpensTheArrivalTerminal() {
		FlightStatusInfoScreen info = detail(start(FlightStatusListScreen.class, route(search(), "JFK", "LAX")), 0);
		// Row 0 of JFK to LAX is a late flight: 20 minutes late leaving and 15 minutes late
		// arriving.
		assertEquals("Delayed 20 min", text(info, R.id.txt_departure_time_status));
		assertEquals("Delayed 15 min", text(info, R.id.txt_arrival_time_status));
		assertEquals("09:00 AM", text(info, R.id.txt_departure_scheduled_time));
		assertEquals(View.VISIBLE, info.findViewById(R.id.iv_arrival_terminal).getVisibility());
		Intent map = click(info, R.id.iv_arrival_terminal);
		assertEquals(TerminalMapActivity.class.getName(), map.getComponent().getClassName());
		// Terminal, gate and airport come from the flight's arrival data.
		assertEquals("4", map.getStringExtra("TerminalName"));
		assertEquals("41", map.getStringExtra("Gate"));
		assertEquals("LAX", map.getStringExtra("FAACODE"));
	}

	@Test
	public void anEarlyFlightSaysByHowMuchOnTheListAndTheDetail() {
		String leaves = server.flights.add("UA", "United Airlines", "3", "SFO", "LAX", 120, 80, -75, -70, false);
		FlightStatusListScreen list = list("SFO", "LAX", leaves);
		// The day's list may hold another SFO to LAX flight, so the row is found by flight number
		// 3 instead of assumed.
		int row = row(list, 0, R.id.txt_flight_no).equals("3") ? 0 : 1;
		assertEquals("Scheduled", row(list, row, R.id.txt_status));
		// Seventy-five minutes early reads as 1 hr, 15 min Early, the same on the row and on the
		// detail.
		assertEquals("1 hr, 15 min Early", row(list, row, R.id.txt_difference));
		FlightStatusInfoScreen info = detail(list, row);
		assertEquals("1 hr, 15 min Early", text(info, R.id.txt_departure_time_status));
		assertEquals("1 hr, 10 min Early", text(info, R.id.txt_arrival_time_status));
	}

	@Test
	public void aCancelledFlightAndNoFlightAreSaid() {
		FlightStatusListScreen list = start(FlightStatusListScreen.class, route(search(), "YVR", "SFO"));
		assertEquals("Cancelled", row(list, 0, R.id.txt_status));
		shadowOf(list.getListView()).performItemClick(0);
		assertEquals("Flight is Cancelled", ShadowToast.getTextOfLatestToast());

		list = start(FlightStatusListScreen.class, route(search(), "SFO", "YVR"));
		assertEquals("No flight records found", ShadowToast.getTextOfLatestToast());
		assertTrue(list.isFinishing());
	}

	static FlightStatusMapflightPosition map(FlightStatusInfoScreen info) {
		Intent intent = click(info, R.id.btn_map);
		return start(FlightStatusMapflightPosition.class, intent);
	}

	@Test
	public void theMapDrawsAFlightInTheAirAndItsAirportPins() {
		String leaves = server.flights.add("AA", "American Airlines", "77", "JFK", "SFO", -120, 360, 0, 0, false);
		FlightStatusInfoScreen info = detail(list("JFK", "SFO", leaves), 0);
		FlightStatusMapflightPosition map = map(info);
		MapView view = (MapView) map.findViewById(R.id.mapview);
		List<Overlay> overlays = view.getOverlays();
		// Three overlays are expected on the map, the flight and its airport pins as the test name
		// puts it.
		assertEquals(3, overlays.size());
		// Laying the view out and drawing it onto an offscreen bitmap makes the overlays' draw
		// code run before the detail's texts are read.
		view.layout(0, 0, 480, 800);
		view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		// a third of the way from JFK to SFO (2,586 miles), at cruise; the screen shows miles and km in turn
		String[] left = text(info, R.id.txt_distance).replaceAll(".*: ", "").split(" ");
		// A km reading is turned into miles at 0.621371 per km: two thirds of 2,586 miles, 1724,
		// remain, so for example 2775 km gives about 1724.3 miles, inside the 15-mile tolerance.
		double miles = Integer.parseInt(left[0]) * (left[1].equals("km") ? 0.621371 : 1);
		assertEquals(1724, miles, 15);
		String altitude = text(info, R.id.txt_altitude);
		// Either unit passes, since 35000 ft is 10668 m.
		assertTrue(altitude, altitude.endsWith("35000 ft") || altitude.endsWith("10668 m"));

		// GeoPoint takes microdegrees; JFK's point is projected to pixels and the tap lands 5
		// pixels above it.
		android.graphics.Point jfk = view.getProjection().toPixels(new GeoPoint(40639800, -73778900), null);
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, jfk.x, jfk.y - 5, 0));
		// The static airport list is emptied so the page's city and country below cannot come from
		// data left in memory.
		ExampleHandler.arrayList_AirportData.clear();
		// dialogWith finds the pin's popup by its arrow view; a null result would throw here.
		dialogWith(R.id.tmpArrow).findViewById(R.id.tmpArrow).performClick();
		idle();
		Intent page = next(map);
		assertEquals("JFK", page.getStringExtra("FAACODE"));
		assertEquals("New York", page.getStringExtra("CITY"));
		assertEquals("USA", page.getStringExtra("COUNTRY"));
	}

	@Test
	public void leavingTheMapForTheDetailStopsItsPanel() throws Exception {
		String leaves = server.flights.add("AA", "American Airlines", "80", "JFK", "SFO", -120, 360, 0, 0, false);
		Intent intent = click(detail(list("JFK", "SFO", leaves), 0), R.id.btn_map);
		// Nulls the detail screen's static openScreen field by reflection before the map is built.
		Field openScreen = FlightStatusInfoScreen.class.getDeclaredField("openScreen");
		openScreen.setAccessible(true);
		openScreen.set(null, null);
		ActivityController<FlightStatusMapflightPosition> controller = Robolectric.buildActivity(FlightStatusMapflightPosition.class, intent).setup();
		idle();
		Field unitsToggle = FlightStatusMapflightPosition.class.getDeclaredField("unitsToggle");
		unitsToggle.setAccessible(true);
		// unitsToggle holds the thread the map starts for its panel; it is taken now so it can be
		// joined once the activity is gone.
		Thread panel = (Thread) unitsToggle.get(controller.get());
		assertEquals(FlightStatusInfoScreen.class.getName(), click(controller.get(), R.id.btn_detail).getComponent().getClassName());
		// Pause, stop and destroy must end that thread; join waits up to five seconds before
		// isAlive is checked.
		controller.pause().stop().destroy();
		panel.join(5000);
		assertTrue(!panel.isAlive());
	}

	@Test
	public void theAirportsClockCountsTheDevicesDaylightSaving() {
		TimeZone device = TimeZone.getDefault();
		TimeZone summer = TimeZone.getTimeZone("Australia/Sydney");
		// Sydney keeps daylight time in the southern summer and New York in the northern, so
		// between them every date has one zone in daylight time.
		if (!summer.inDaylightTime(new java.util.Date()))
			summer = TimeZone.getTimeZone("America/New_York");
		try {
			// The device zone is swapped only inside try and restored in finally, so later tests
			// keep the JVM's own default.
			TimeZone.setDefault(summer);
			Calendar airport = Calendar.getInstance(TimeZone.getTimeZone("GMT-8"));
			// getCalendar("-8") must show the same hour of day as a GMT-8 calendar, with no hour
			// added from the device's daylight saving.
			assertEquals(airport.get(Calendar.HOUR_OF_DAY), FlightStatusScreen.getCalendar("-8").get(Calendar.HOUR_OF_DAY));
		} finally {
			TimeZone.setDefault(device);
		}
	}

	@Test
	public void aSavedDetailThatCannotLoadIsStillSaved() {
		search();
		// The server is made unreachable before the saved detail opens, so the load fails with a
		// toast, yet the add button must still save the page.
		System.setProperty(ServerUtil.SERVER_PROPERTY, "http://127.0.0.1:1");
		Intent saved = new Intent(RuntimeEnvironment.getApplication(), FlightStatusInfoScreen.class).putExtra("index", "0")
				.putExtra("saved", "yes").putExtra("url", "http://flights.example/development/xml").putExtra("title", "JFK - LAX");
		FlightStatusInfoScreen info = start(FlightStatusInfoScreen.class, saved);
		assertEquals("Unable to connect to server. Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.btn_add).performClick();
		assertTrue(CommentsTest.message().startsWith("Page successfully saved"));
	}

	@Test
	public void aFlightNotYetInTheAirHasNoPosition() {
		String leaves = server.flights.add("AA", "American Airlines", "78", "JFK", "SFO", 90, 360, 0, 0, false);
		FlightStatusInfoScreen info = detail(list("JFK", "SFO", leaves), 0);
		// A flight not yet airborne shows an empty distance and an invisible altitude instead of a
		// position.
		assertEquals("", text(info, R.id.txt_distance));
		assertEquals(View.INVISIBLE, info.findViewById(R.id.txt_altitude).getVisibility());
	}

	@Test
	public void aReopenedDetailOpensTheMapOfItsOwnFlight() {
		String leaves = server.flights.add("AA", "American Airlines", "79", "JFK", "LAX", -60, 360, 0, 0, false);
		FlightStatusListScreen list = list("JFK", "LAX", leaves);
		// With two rows, index 1 is the second flight; the map intent must carry that same index,
		// not the first row's.
		assertEquals(2, list.getListView().getAdapter().getCount());
		Intent saved = new Intent(RuntimeEnvironment.getApplication(), FlightStatusInfoScreen.class).putExtra("index", "1")
				.putExtra("saved", "yes").putExtra("url", list.getIntent().getStringExtra("url")).putExtra("title", "JFK - LAX");
		FlightStatusInfoScreen info = start(FlightStatusInfoScreen.class, saved);
		assertEquals(1, click(info, R.id.btn_map).getIntExtra("index", -1));
	}
}
