/*
 * Robolectric tests for the airport guide: searching and filtering the airport list, the airport
 * page and which of its buttons appear, the search screen used as a picker, and the
 * closest-airports screen fed by a faked GPS location. The helpers open the search from home, tap
 * rows and reach an airport page by code; AirlinesAndHelpTest and AirportStatusTest reuse
 * airportPage. Counts, names and distances match the airport data the app loads during the test
 * run.
 */
package com.bribetix.iFlyPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import com.bribetix.iFlyPro.activities.AirportInformationListActivity;
import com.bribetix.iFlyPro.activities.AirportSearchScreenActivity;
import com.bribetix.iFlyPro.activities.ClosestAirportsActivity;
import com.bribetix.iFlyPro.activities.HomeScreenActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class AirportGuideTest extends AppTest {
	static AirportSearchScreenActivity search(HomeScreenActivity home) {
		return start(AirportSearchScreenActivity.class, click(home, R.id.img_btn_airport_guide));
	}

	/**
	 * Same pattern as the other tap helpers: click the row, idle, then return the intent the
	 * screen started.
	 */
	static Intent tap(AirportSearchScreenActivity search, int row) {
		shadowOf(search.getListView()).performItemClick(row);
		idle();
		return next(search);
	}

	/** The airport page as the search opens it. */
	static AirportInformationListActivity airportPage(String code) {
		// Filters by the code and taps row 0, so the code must make its airport the first match.
		AirportSearchScreenActivity search = search(home());
		((EditText) search.findViewById(R.id.et_search)).setText(code);
		return start(AirportInformationListActivity.class, tap(search, 0));
	}

	@Test
	public void searchListsFiltersAndOpensTheAirport() {
		AirportSearchScreenActivity search = search(home());
		ListView list = search.getListView();
		// Four airports in all; "los" leaves one, and tapping it opens the page with LAX in
		// FAACODE.
		assertEquals(4, list.getAdapter().getCount());
		((EditText) search.findViewById(R.id.et_search)).setText("los");
		assertEquals(1, search.getListView().getAdapter().getCount());
		Intent page = tap(search, 0);
		assertEquals(AirportInformationListActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("LAX", page.getStringExtra("FAACODE"));

		((EditText) search.findViewById(R.id.et_search)).setText("zz");
		assertEquals(0, search.getListView().getAdapter().getCount());
	}

	@Test
	public void theAirportPageShowsTheAirportItsButtonsAndCounts() {
		AirportInformationListActivity page = airportPage("SFO");
		assertEquals("SFO Airport", text(page, R.id.tv_abq_airport));
		assertEquals("San Francisco International Airport, USA", text(page, R.id.tv_albuquerque_usa));
		for (int id : new int[] { R.id.img_btn_airport_status, R.id.img_btn_flight_status, R.id.img_btn_terminal_map, R.id.img_btn_airlines,
				R.id.img_btn_food_bar_shop, R.id.img_btn_amenities_and_services, R.id.img_btn_parking_info, R.id.img_btn_ground_transportatation,
				R.id.img_btn_layover_ideas, R.id.img_btn_overview_and_history })
			assertTrue(visible(page, id));
		// The button label carries the post count in parentheses after a line break.
		assertEquals("Parking Info\n(1 posts)", text(page, R.id.img_btn_parking_info));
		assertEquals("Layover Ideas\n(1 posts)", text(page, R.id.img_btn_layover_ideas));
		page.findViewById(R.id.img_btn_add).performClick();
		// Pressing add saves the page and says so in an alert dialog, read here as the latest one
		// shown.
		assertTrue(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Page successfully saved"));
	}

	@Test
	public void buttonsHideWhereTheAirportHasNoData() {
		// JFK has no terminal map or layover data while YVR has no status or parking, so each page
		// hides different buttons and keeps the rest.
		AirportInformationListActivity jfk = airportPage("JFK");
		assertFalse(visible(jfk, R.id.img_btn_terminal_map));
		assertFalse(visible(jfk, R.id.img_btn_layover_ideas));
		assertTrue(visible(jfk, R.id.img_btn_overview_and_history));
		AirportInformationListActivity yvr = airportPage("YVR");
		assertFalse(visible(yvr, R.id.img_btn_airport_status));
		assertFalse(visible(yvr, R.id.img_btn_parking_info));
		assertTrue(visible(yvr, R.id.img_btn_layover_ideas));
	}

	@Test
	public void anAirportFileWithoutACountryOpensWithoutTheStatusButton() throws Exception {
		launch();
		// Replaces the stored SFO.xml with a file that has no country element, then opens the page
		// directly by FAACODE. The page still opens with its header but without the status button.
		java.io.File sfo = new java.io.File(com.elsaVan.utils.AssetsUtils.getAirportBaseURL(RuntimeEnvironment.getApplication()), "SFO.xml");
		java.nio.file.Files.write(sfo.toPath(), "<airport><FAAcode>SFO</FAAcode><name>San Francisco International Airport</name><city>San Francisco</city></airport>".getBytes("UTF-8"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AirportInformationListActivity.class).putExtra("FAACODE", "SFO");
		AirportInformationListActivity page = start(AirportInformationListActivity.class, intent);
		assertEquals("SFO Airport", text(page, R.id.tv_abq_airport));
		assertFalse(visible(page, R.id.img_btn_airport_status));
	}

	@Test
	public void thePickerReturnsTheAirportToItsCaller() {
		launch();
		// The arrival FROM extra turns the search into a picker that returns FAACODE; the
		// flightStatus extra instead returns faacode, city and gmtOffset under lower-case keys.
		Intent forTrip = new Intent(RuntimeEnvironment.getApplication(), AirportSearchScreenActivity.class).putExtra("FROM", "AddFlightDetailsActivity-arrival");
		AirportSearchScreenActivity picker = start(AirportSearchScreenActivity.class, forTrip);
		tap(picker, 3);
		ShadowActivity result = shadowOf(picker);
		assertEquals("YVR", result.getResultIntent().getStringExtra("FAACODE"));

		Intent forFlights = new Intent(RuntimeEnvironment.getApplication(), AirportSearchScreenActivity.class).putExtra("flightStatus", true);
		picker = start(AirportSearchScreenActivity.class, forFlights);
		((EditText) picker.findViewById(R.id.et_search)).setText("SFO");
		tap(picker, 0);
		Intent back = shadowOf(picker).getResultIntent();
		assertEquals("SFO", back.getStringExtra("faacode"));
		assertEquals("San Francisco, USA", back.getStringExtra("city"));
		assertEquals("-8", back.getStringExtra("gmtOffset"));
	}

	/**
	 * Grants fine location and sets the GPS provider's last known location on the shadowed
	 * LocationManager; call it before opening the screen that reads it.
	 */
	static void locate(double latitude, double longitude) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	@Test
	public void closestAirportsAreTheThreeNearestWithin2000Miles() {
		// Central San Francisco: SFO is first at 11.05 miles, and the km figure is miles times 1.6
		// here (11.05 * 1.6 = 17.68); LAX and YVR follow.
		locate(37.7749, -122.4194);
		HomeScreenActivity home = home();
		ClosestAirportsActivity closest = start(ClosestAirportsActivity.class, click(home, R.id.img_btn_closest));
		String first = text(closest, R.id.btn_1), second = text(closest, R.id.btn_2), third = text(closest, R.id.btn_3);
		assertTrue(first, first.startsWith("San Francisco International Airport SFO") && first.contains("Distance: 11.05 miles (17.68 Km)"));
		assertTrue(second, second.startsWith("Los Angeles International Airport LAX"));
		assertTrue(third, third.startsWith("Vancouver International Airport YVR"));
		Intent page = click(closest, R.id.btn_1);
		assertEquals("SFO", page.getStringExtra("FAACODE"));
	}

	@Test
	public void airportsBeyond2000MilesAreLeftOut() {
		// From Boston only JFK falls within the limit, so the second slot stays unfilled and shows
		// "null null".
		locate(42.3601, -71.0589);
		ClosestAirportsActivity closest = start(ClosestAirportsActivity.class, click(home(), R.id.img_btn_closest));
		assertTrue(text(closest, R.id.btn_1).startsWith("John F. Kennedy International Airport JFK"));
		assertTrue(text(closest, R.id.btn_2).startsWith("null null"));
	}
}
