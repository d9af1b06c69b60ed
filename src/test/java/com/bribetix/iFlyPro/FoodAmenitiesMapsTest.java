/*
 * Covers the airport guide's food, amenities and map screens, mostly over SFO. food opens the food
 * and shop list from SFO's airport page; the tests filter it by type, search it, and open a
 * place's comments or map. Other tests rewrite the airport XML files the launcher placed in
 * storage, to drop the map or to merge two airports, then check which amenity buttons show, how
 * the terminal map places pins from degree or decimal coordinates and from a gate, and how map
 * amenities are chosen near a gate or the device.
 */
package com.bribetix.iFlyPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetix.iFlyPro.activities.AirportInformationListActivity;
import com.bribetix.iFlyPro.activities.AmenitiesandServicesActivity;
import com.bribetix.iFlyPro.activities.FoodBarlistActivity;
import com.bribetix.iFlyPro.activities.ServiceAmenitiesTypes;
import com.bribetix.iFlyPro.activities.TerminalMapActivity;
import com.bribetix.iFlyPro.activities.TerminalMapAmenitiesActivity;
import com.elsaVan.handlers.ExampleHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.DegreeToGeo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FoodAmenitiesMapsTest extends AppTest {
	static FoodBarlistActivity food() {
		// AirportGuideTest opens SFO's airport page; the food button's intent then opens the list.
		AirportInformationListActivity page = AirportGuideTest.airportPage("SFO");
		return start(FoodBarlistActivity.class, click(page, R.id.img_btn_food_bar_shop));
	}

	static String row(ListAdapter rows, int i, int id) {
		// Rows are built from the adapter with no parent, which is enough to read their texts.
		return text(rows.getView(i, null, null), id);
	}

	static ListAdapter rows(FoodBarlistActivity food) {
		return ((ListView) food.findViewById(android.R.id.list)).getAdapter();
	}

	static void choose(int item) {
		// Clicks an item in the newest alert dialog's list, then idles so the choice has taken
		// effect on the screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void foodListsFiltersAndSearchesThePlaces() {
		FoodBarlistActivity food = food();
		assertEquals(1, ((LinearLayout) food.findViewById(R.id.ad_container)).getChildCount());
		ListAdapter rows = rows(food);
		assertEquals(4, rows.getCount());
		assertEquals("Burger Joint - Restaurant", row(rows, 1, R.id.txt_name));
		// Row 1 is Burger Joint: its second line gives terminal, gate and side of security, and
		// its comments button shows the count 1.
		assertEquals("Terminal 2, Gate 54, After Security", row(rows, 1, R.id.txt_senttime));
		assertEquals("1", row(rows, 1, R.id.img_btn_comments));

		food.findViewById(R.id.btn_select_type).performClick();
		// One entry comes before these types in the dialog, so Bar, at index 2 here, is item 3.
		String[] types = new String[] { "ATM", "After Security", "Bar", "Before Security", "Cafe", "Restaurant" };
		choose(java.util.Arrays.asList(types).indexOf("Bar") + 1);
		assertEquals(1, rows(food).getCount());
		assertEquals("Sky Bar - Bar", row(rows(food), 0, R.id.txt_name));

		EditText search = (EditText) food.findViewById(R.id.edt_search);
		search.setText("peet");
		// The search runs on Enter going down; the key-up that follows must leave both the text
		// and the filtered rows unchanged.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("Peet's Coffee - Cafe", row(rows(food), 0, R.id.txt_name));
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("peet", search.getText().toString());
		assertEquals("Peet's Coffee - Cafe", row(rows(food), 0, R.id.txt_name));
		search.setText("zzz");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// A search with no match answers with a Nothing Found dialog; row 0's comments button then
		// still opens comments for SFO-4.
		assertEquals("Nothing Found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		rows(food).getView(0, null, null).findViewById(R.id.img_btn_comments).performClick();
		assertEquals("SFO-4", next(food).getStringExtra("foodbarID"));
	}

	@Test
	public void aPlaceIsRatedAndMappedWhereItHasALocation() {
		FoodBarlistActivity food = food();
		ListView list = (ListView) food.findViewById(android.R.id.list);
		// Built with the real list as parent, so the row's buttons start screens from the food
		// activity.
		View burger = list.getAdapter().getView(1, null, list);
		burger.findViewById(R.id.img_btn_comments).performClick();
		Intent comments = next(food);
		assertEquals("SFO-1", comments.getStringExtra("foodbarID"));
		assertEquals("150", comments.getStringExtra("pageID"));
		burger.findViewById(R.id.img_btn_location).performClick();
		Intent map = next(food);
		assertEquals("Terminal 2", map.getStringExtra("TerminalName"));
		// The Location extra joins name, type, latitude and longitude with ##, here in degrees,
		// minutes and seconds.
		assertTrue(map.getStringExtra("Location").startsWith("Burger Joint##Restaurant##37°36'59\"N##122°23'05\"W##"));

		list.getAdapter().getView(2, null, list).findViewById(R.id.img_btn_location).performClick();
		// Row 2 has no coordinates, so the location button answers with a toast.
		assertEquals("Location not available.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapItHidesWithItsWordWhereTheAirportHasNoMap() throws Exception {
		launch();
		File sfo = new File(AssetsUtils.getAirportBaseURL(RuntimeEnvironment.getApplication()), "SFO.xml");
		// Removes the map element from SFO's stored XML before the food screen reads it.
		Files.write(sfo.toPath(), new String(Files.readAllBytes(sfo.toPath()), "UTF-8").replace("<map>SFO-overview.png</map>", "").getBytes("UTF-8"));
		// The parent of img_btn_location holds the label as its second child, and that whole
		// button is what must be hidden.
		ViewGroup button = (ViewGroup) rows(food()).getView(1, null, null).findViewById(R.id.img_btn_location).getParent();
		assertEquals("Map it", ((TextView) button.getChildAt(1)).getText());
		assertEquals(View.INVISIBLE, button.getVisibility());
	}

	@Test
	public void amenitiesShowTheServicesTheAirportHasAndTheirText() {
		AirportInformationListActivity page = AirportGuideTest.airportPage("SFO");
		AmenitiesandServicesActivity amenities = start(AmenitiesandServicesActivity.class, click(page, R.id.img_btn_amenities_and_services));
		// Only services the SFO file describes show their buttons: banking does, smoking does not.
		assertTrue(visible(amenities, R.id.img_btn_banking_and_atm));
		assertTrue(!visible(amenities, R.id.img_btn_smoking));
		ServiceAmenitiesTypes banking = start(ServiceAmenitiesTypes.class, click(amenities, R.id.img_btn_banking_and_atm));
		assertEquals("Banking/ATM Services", text(banking, R.id.tv_title));
		assertEquals("ATMs are located in every terminal.", text(banking, R.id.desc));
		// Banking has no comments button, while layover ideas opens comments for page 21.
		assertTrue(!visible(banking, R.id.btn_comments));

		ServiceAmenitiesTypes layover = start(ServiceAmenitiesTypes.class, click(page, R.id.img_btn_layover_ideas));
		assertTrue(text(layover, R.id.desc).startsWith("With more than three hours"));
		assertEquals("21", click(layover, R.id.btn_comments).getStringExtra("pageID"));
	}

	static Intent amenitiesIntent(String code) {
		return new Intent(RuntimeEnvironment.getApplication(), AmenitiesandServicesActivity.class).putExtra("FAACODE", code);
	}

	@Test
	public void amenitiesFollowTheAirportAskedForAndOpenWithoutItsFile() throws Exception {
		launch();
		java.nio.file.Path dir = java.nio.file.Paths.get(AssetsUtils.getAirportBaseURL(RuntimeEnvironment.getApplication()));
		// The XML declaration is stripped from both files so they can sit inside one airports
		// root, with LAX written first in SFO.xml.
		String lax = new String(java.nio.file.Files.readAllBytes(dir.resolve("LAX.xml")), "UTF-8").replaceFirst("<\\?xml.*\\?>", "");
		String sfo = new String(java.nio.file.Files.readAllBytes(dir.resolve("SFO.xml")), "UTF-8").replaceFirst("<\\?xml.*\\?>", "");
		java.nio.file.Files.write(dir.resolve("SFO.xml"), ("<airports>" + lax + sfo + "</airports>").getBytes("UTF-8"));
		// Emptied so no airport data kept in memory since the launch can stand in for the merged
		// file.
		ExampleHandler.arrayList_AirportData.clear();
		AmenitiesandServicesActivity amenities = start(AmenitiesandServicesActivity.class, amenitiesIntent("SFO"));
		assertTrue(visible(amenities, R.id.img_btn_banking_and_atm));
		// These must be SFO's buttons even though LAX comes first in the file.
		assertTrue(!visible(amenities, R.id.img_btn_currency_exchange));

		amenities = start(AmenitiesandServicesActivity.class, amenitiesIntent("OAK"));
		// OAK has no file of its own; the screen still opens and titles itself from the code.
		assertEquals("OAK Airport", text(amenities, R.id.tv_abq_airport));
	}

	static ImageView pin(TerminalMapActivity map, int index) {
		// Pins start at child 1 of the middle layout, so pin i is child i + 1.
		return (ImageView) ((RelativeLayout) map.findViewById(R.id.relative_layout_middle)).getChildAt(index + 1);
	}

	static Intent mapIntent(String terminal) {
		return new Intent(RuntimeEnvironment.getApplication(), TerminalMapActivity.class).putExtra("FAACODE", "SFO").putExtra("TerminalName", terminal);
	}

	@Test
	public void theTerminalMapPlacesPinsGivenInDegreesOrDecimalsAndTheGate() {
		launch();
		Intent pins = mapIntent("Terminal 2").putExtra("Location",
				"Burger Joint##Restaurant##37°36'59\"N##122°23'05\"W##" + R.drawable.pin_restaurant + "~~Sky Bar##Bars##37.615833##-122.383333##" + R.drawable.pin_bar);
		TerminalMapActivity map = start(TerminalMapActivity.class, pins);
		assertEquals("Terminal 2", text(map, R.id.tv_mapname));
		RelativeLayout.LayoutParams burger = (RelativeLayout.LayoutParams) pin(map, 0).getLayoutParams();
		RelativeLayout.LayoutParams bar = (RelativeLayout.LayoutParams) pin(map, 1).getLayoutParams();
		// The degree parsers must give the same value when the degree sign arrives as its two
		// UTF-8 bytes read one by one, the Â° pair.
		assertEquals(DegreeToGeo.degreeToLatitude("37°36'59\"N"), DegreeToGeo.degreeToLatitude("37\u00c2\u00b036'59\"N"), 1e-9);
		assertEquals(DegreeToGeo.degreeToLongitude("122°23'05\"W"), DegreeToGeo.degreeToLongitude("122\u00c2\u00b023'05\"W"), 1e-9);
		int width = ((ImageView) map.findViewById(R.id.image)).getDrawable().getIntrinsicWidth();
		int height = ((ImageView) map.findViewById(R.id.image)).getDrawable().getIntrinsicHeight();
		// Margins are checked as fractions of the map image's intrinsic size within one pixel;
		// with a 700-pixel-wide image, for example, Burger Joint's left margin would be 15/35 ×
		// 700 = 300.
		assertEquals(15.0 / 35 * width, burger.leftMargin, 1);
		assertEquals(11.0 / 25 * height, burger.topMargin, 1);
		assertEquals(20.0 / 35 * width, bar.leftMargin, 1);
		assertEquals(13.0 / 25 * height, bar.topMargin, 1);

		// A terminal given only as 2, with a gate, still shows as Terminal 2 and places one pin
		// tagged Gate 54 at 16/35 of the width.
		TerminalMapActivity gate = start(TerminalMapActivity.class, mapIntent("2").putExtra("Gate", "54"));
		assertEquals("Terminal 2", text(gate, R.id.tv_mapname));
		assertEquals("Gate 54", pin(gate, 0).getTag());
		assertEquals(16.0 / 35 * width, ((RelativeLayout.LayoutParams) pin(gate, 0).getLayoutParams()).leftMargin, 1);

		// The amenities button hands the map's own terminal name on.
		Intent amenities = click(gate, R.id.btn_map_aminities);
		assertEquals("Terminal 2", amenities.getStringExtra("Terminal"));
	}

	@Test
	public void theAirportPageOpensTheOverviewMap() {
		AirportInformationListActivity page = AirportGuideTest.airportPage("SFO");
		TerminalMapActivity map = start(TerminalMapActivity.class, click(page, R.id.img_btn_terminal_map));
		assertEquals("Overview Map", text(map, R.id.tv_mapname));
		// The overview map passes Overview Map on as its terminal.
		assertEquals("Overview Map", click(map, R.id.btn_map_aminities).getStringExtra("Terminal"));
	}

	@Test
	public void mapAmenitiesSelectNearAGateOrTheDeviceAndGoToTheMap() {
		launch();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TerminalMapAmenitiesActivity.class).putExtra("FAACODE", "SFO").putExtra("Terminal", "Terminal 2");
		TerminalMapAmenitiesActivity amenities = start(TerminalMapAmenitiesActivity.class, intent);
		// SFO's Terminal 2 lists two amenities.
		assertEquals(2, amenities.getListView().getAdapter().getCount());
		amenities.findViewById(R.id.btn_search).performClick();
		// Item 1 of the search dialog, then item 0 of the dialog it opens, must pick Burger Joint,
		// whose location goes on in decimals when go is pressed.
		choose(1);
		choose(0);
		Intent map = click(amenities, R.id.btn_go);
		assertTrue(map.getStringExtra("Location").startsWith("Burger Joint##Restaurants##37.61"));
		assertEquals("Terminal 2", map.getStringExtra("TerminalName"));

		// The device is placed next to Sky Bar's point and the screen is reopened after a launch;
		// choosing item 0 now starts the map at once with Sky Bar.
		AirportGuideTest.locate(37.61611, -122.38333);
		launch();
		amenities = start(TerminalMapAmenitiesActivity.class, intent);
		amenities.findViewById(R.id.btn_search).performClick();
		choose(0);
		assertTrue(next(amenities).getStringExtra("Location").startsWith("Sky Bar##Bars##"));

		// The same intent, switched to JFK: after clearing all, go with nothing chosen must ask
		// for an amenity first.
		TerminalMapAmenitiesActivity none = start(TerminalMapAmenitiesActivity.class, intent.putExtra("FAACODE", "JFK"));
		none.findViewById(R.id.btn_clearAll).performClick();
		none.findViewById(R.id.btn_go).performClick();
		assertEquals("Please first select an amenity", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
