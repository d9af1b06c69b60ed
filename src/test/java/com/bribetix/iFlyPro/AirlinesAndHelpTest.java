/*
 * Robolectric tests that drive the airline directory, an airport's airline list and the traveler
 * help pages through real clicks, using helpers inherited from AppTest such as start, click, next
 * and text. Each test begins at home() or a launched app and checks the rows, texts and intents
 * the screens produce. The expected names, fees and counts match the data the app loads during the
 * test run.
 */
package com.bribetix.iFlyPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bribetix.iFlyPro.activities.AirlineInfoDescriptionScreen;
import com.bribetix.iFlyPro.activities.AirlineInfoScreen;
import com.bribetix.iFlyPro.activities.AirlineInnerDestinationScreen;
import com.bribetix.iFlyPro.activities.AirlineSearchActivity;
import com.bribetix.iFlyPro.activities.AirlinesInnerDescription;
import com.bribetix.iFlyPro.activities.AirportInformationListActivity;
import com.bribetix.iFlyPro.activities.TravelWithKidsActivity;
import com.bribetix.iFlyPro.activities.TravelerHelpActivity;
import com.bribetix.iFlyPro.activities.TravelerHelpDetailActivity;
import com.bribetix.iFlyPro.activities.TravelerWithKidsDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AirlinesAndHelpTest extends AppTest {
	/**
	 * Clicks a row on the shadowed ListView and calls idle() before next(), which returns the
	 * intent the screen started, or null when it started none.
	 */
	static Intent tap(android.app.ListActivity screen, int row) {
		shadowOf(screen.getListView()).performItemClick(row);
		idle();
		return next(screen);
	}

	/**
	 * Builds the row view fresh from the adapter, with no parent, and reads its airlineName text.
	 */
	static String name(ListAdapter rows, int i) {
		return text(rows.getView(i, null, null), R.id.airlineName);
	}

	@Test
	public void theDirectoryOpensAnAirlineItsNotesAndFeesByDestination() {
		AirlineInfoScreen directory = start(AirlineInfoScreen.class, click(home(), R.id.img_btn_airline_info));
		ListAdapter rows = directory.getListView().getAdapter();
		assertEquals(3, rows.getCount());
		assertEquals("American Airlines AA", name(rows, 1));
		((EditText) directory.findViewById(R.id.et_search)).setText("ua");
		// Typing into the search field refilters the list, so the adapter is fetched again after
		// each change; "" restores the full list before the row tap below.
		assertEquals("United Airlines UA", name(directory.getListView().getAdapter(), 0));
		((EditText) directory.findViewById(R.id.et_search)).setText("zz");
		assertEquals(0, directory.getListView().getAdapter().getCount());
		((EditText) directory.findViewById(R.id.et_search)).setText("");

		AirlineInfoDescriptionScreen aa = start(AirlineInfoDescriptionScreen.class, tap(directory, 1));
		assertEquals("1-800-433-7300", text(aa, R.id.phone1));
		AirlinesInnerDescription carryOn = start(AirlinesInnerDescription.class, click(aa, R.id.carryonbaggage));
		assertEquals("One carry-on bag up to 22 x 14 x 9 in. plus one personal item.", text(carryOn, R.id.desc));
		AirlineInnerDestinationScreen fees = start(AirlineInnerDestinationScreen.class, click(aa, R.id.baggagerule));
		String shown = shown(fees.findViewById(R.id.ll_desti));
		// The fee table is compared as joined lines: the start covers the first destination and
		// the end the last, leaving the middle unchecked.
		assertTrue(shown, shown.startsWith("Within the U.S.\n62 in. / 50 lb\n1st bag $30, 2nd bag $40\n51-70 lb: $100\n63-126 in.: $200\nFirst: 2 bags free\n"));
		assertTrue(shown, shown.endsWith("Transatlantic\n1st bag free, 2nd bag $100\n"));
	}

	@Test
	public void anAirlineWithoutDestinationsHasNoFeesButton() {
		AirlineInfoScreen directory = start(AirlineInfoScreen.class, click(home(), R.id.img_btn_airline_info));
		AirlineInfoDescriptionScreen ac = start(AirlineInfoDescriptionScreen.class, tap(directory, 0));
		assertEquals("Air Canada", text(ac, R.id.txt_airname));
		// Air Canada, row 0, has no destinations, so lin3 is set to GONE.
		assertEquals(View.GONE, ac.findViewById(R.id.lin3).getVisibility());
	}

	@Test
	public void asAPickerTheDirectoryReturnsTheAirline() {
		launch();
		// With the flightStatus extra the directory acts as a picker: tapping row 2 sets a result
		// intent with the code and name instead of opening the airline.
		Intent forFlights = new Intent(RuntimeEnvironment.getApplication(), AirlineInfoScreen.class).putExtra("flightStatus", true);
		AirlineInfoScreen picker = start(AirlineInfoScreen.class, forFlights);
		tap(picker, 2);
		Intent back = shadowOf(picker).getResultIntent();
		assertEquals("UA", back.getStringExtra("airlineCode"));
		assertEquals("United Airlines", back.getStringExtra("airlineName"));
	}

	@Test
	public void theAirportsAirlinesLinkTheTerminalsOnTheMap() {
		AirportInformationListActivity page = AirportGuideTest.airportPage("SFO");
		AirlineSearchActivity airlines = start(AirlineSearchActivity.class, click(page, R.id.img_btn_airlines));
		ListView list = airlines.getListView();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("2", text(airlines, R.id.btn_comments));
		View aa = null, ac = null;
		// Rows are found by name, not position, so the checks do not rely on list order.
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			String name = text(row, R.id.airlineName);
			if (name.equals("American Airlines AA"))
				aa = row;
			if (name.equals("Air Canada AC"))
				ac = row;
		}
		aa.findViewById(R.id.airlineTerminal).performClick();
		Intent map = next(airlines);
		assertEquals("Terminal 2", map.getStringExtra("TerminalName"));
		ac.findViewById(R.id.airlineTerminal).performClick();
		// Air Canada's terminal link starts nothing, so next gives null.
		assertNull(next(airlines));

		// Clicking flight status starts no screen and shows a dialog holding btn_upgrade instead.
		assertNull(click(airlines, R.id.btn_flight_status));
		assertTrue(dialogWith(R.id.btn_upgrade).isShowing());
	}

	/**
	 * Returns the HTML last passed to loadDataWithBaseURL, which is how the help detail screens
	 * show their content.
	 */
	static String page(WebView view) {
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void aHelpTopicShowsAllItsSections() {
		TravelerHelpActivity help = start(TravelerHelpActivity.class, click(home(), R.id.img_btn_traveler_help));
		Intent topic = click(help, R.id.img_btn_airport_identification);
		assertEquals("Airport Identification", topic.getStringExtra("key"));
		TravelerHelpDetailActivity detail = start(TravelerHelpDetailActivity.class, topic);
		String data = page((WebView) detail.findViewById(R.id.WebView01));
		assertTrue(data, data.contains("Adults") && data.contains("a <b>passport</b>") && data.contains("Children"));
		assertEquals("1", text(detail, R.id.img_btn_comment));
	}

	@Test
	public void aKidsTopicShowsItsSection() {
		TravelerHelpActivity help = start(TravelerHelpActivity.class, click(home(), R.id.img_btn_traveler_help));
		TravelWithKidsActivity kids = start(TravelWithKidsActivity.class, click(help, R.id.img_btn_travel_with_kids));
		TravelerWithKidsDetailActivity infants = start(TravelerWithKidsDetailActivity.class, click(kids, R.id.img_btn_flying_with_infants));
		String data = page((WebView) infants.findViewById(R.id.WebView01));
		assertTrue(data, data.contains("Lap children") && data.contains("Infants under two"));
	}
}
