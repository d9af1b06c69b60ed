/*
 * Robolectric tests for an airport's parking and ground transportation screens, reached from the
 * airport page that AirportGuideTest.airportPage opens. webText gathers the HTML given to each
 * WebView under a view, so the tests can search the rendered content without a browser. The ground
 * tests check the category buttons, their post counts, which categories are hidden, and reopening
 * the screen from the Recent list.
 */
package com.bribetix.iFlyPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bribetix.iFlyPro.activities.AirportInformationListActivity;
import com.bribetix.iFlyPro.activities.GroundTranportationsActivity;
import com.bribetix.iFlyPro.activities.GroundTransportationInfoActivity;
import com.bribetix.iFlyPro.activities.HomeScreenActivity;
import com.bribetix.iFlyPro.activities.ParkingInfoActivity;
import com.bribetix.iFlyPro.activities.SavedRecentListActivity;
import com.bribetix.iFlyPro.activities.TerminalMapActivity;

import org.junit.Test;

public class ParkingAndGroundTest extends AppTest {
	/**
	 * Walks the view tree depth first: each WebView adds the data from its last
	 * loadDataWithBaseURL call plus a newline, other leaves add nothing, and the text follows
	 * child order.
	 */
	static String webText(View view) {
		if (view instanceof WebView)
			return shadowOf((WebView) view).getLastLoadDataWithBaseURL().data + "\n";
		String all = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all += webText(((ViewGroup) view).getChildAt(i));
		return all;
	}

	static GroundTranportationsActivity ground(String code) {
		// Opens the airport page for the code and returns the ground screen started from its
		// ground transportation button.
		AirportInformationListActivity page = AirportGuideTest.airportPage(code);
		return start(GroundTranportationsActivity.class, click(page, R.id.img_btn_ground_transportatation));
	}

	@Test
	public void parkingShowsTheAirportsParkingOnce() {
		AirportInformationListActivity page = AirportGuideTest.airportPage("SFO");
		ParkingInfoActivity parking = start(ParkingInfoActivity.class, click(page, R.id.img_btn_parking_info));
		View sections = parking.findViewById(R.id.WebView01);
		// The parking sections are expected in this order, one per line.
		assertEquals("Introduction\nPayment Options\nCell Phone Lot\nShort Term\nLong Term\nContact\n", shown(sections));
		String web = webText(sections);
		assertTrue(web, web.contains("First hour") && web.contains("$36.00"));
		// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one counts
		// every occurrence; the office text must appear exactly once.
		assertEquals(1, web.split("Parking office", -1).length - 1);
		// The comment button shows the count 1, and its intent carries page ID 23.
		assertEquals("1", text(parking, R.id.img_btn_comment));
		assertEquals(TerminalMapActivity.class.getName(), click(parking, R.id.img_btn_terminal_map).getComponent().getClassName());
		assertEquals("23", click(parking, R.id.img_btn_comment).getStringExtra("pageID"));
	}

	@Test
	public void groundTransportationListsTheCategoriesAndTheirServices() {
		GroundTranportationsActivity ground = ground("SFO");
		// Each category label carries its post count on a second line.
		assertEquals("Buses & Trains\n(1 posts)", text(ground, R.id.img_btn_busses_and_trains));
		for (int id : new int[] { R.id.img_btn_busses_and_trains, R.id.img_btn_hotel_shuttles, R.id.img_btn_rental_cars, R.id.img_btn_taxis_and_limos })
			assertTrue(visible(ground, id));
		Intent rental = click(ground, R.id.img_btn_rental_cars);
		// The category name itself is passed as the key extra; two rental rows are expected, the
		// first with its phone number inside its web content.
		assertEquals("Rental Cars", rental.getStringExtra("key"));
		GroundTransportationInfoActivity info = start(GroundTransportationInfoActivity.class, rental);
		ListAdapter rows = ((ListView) info.findViewById(R.id.lst_transportation_list)).getAdapter();
		assertEquals(2, rows.getCount());
		View avis = rows.getView(0, null, null);
		assertEquals("Avis", text(avis, R.id.title));
		assertTrue(webText(avis).contains("650-877-6780"));
	}

	@Test
	public void categoriesWithoutEntriesAreHidden() {
		GroundTranportationsActivity ground = ground("LAX");
		assertTrue(visible(ground, R.id.img_btn_busses_and_trains));
		// For LAX only buses and trains have entries, so the other three buttons are hidden.
		assertTrue(!visible(ground, R.id.img_btn_hotel_shuttles));
		assertTrue(!visible(ground, R.id.img_btn_rental_cars));
		assertTrue(!visible(ground, R.id.img_btn_taxis_and_limos));
	}

	@Test
	public void groundTransportationReopensFromRecentWithItsCounts() throws Exception {
		ground("SFO");
		// Clearing the static allcommentsHandler by reflection means the count shown after
		// reopening cannot come from a handler left over from the first visit.
		java.lang.reflect.Field counts = GroundTranportationsActivity.class.getDeclaredField("allcommentsHandler");
		counts.setAccessible(true);
		counts.set(null, null);
		HomeScreenActivity home = home();
		SavedRecentListActivity recent = start(SavedRecentListActivity.class, click(home, R.id.img_btn_recent));
		// The recent title joins the airport code with the page name.
		assertEquals("SFO Airport - Ground Transportation", recent.getListView().getAdapter().getItem(0));
		shadowOf(recent.getListView()).performItemClick(0);
		GroundTranportationsActivity ground = start(GroundTranportationsActivity.class, next(recent));
		assertEquals("Buses & Trains\n(1 posts)", text(ground, R.id.img_btn_busses_and_trains));
	}
}
