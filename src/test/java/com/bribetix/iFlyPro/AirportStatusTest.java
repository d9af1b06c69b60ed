/*
 * Robolectric tests for the delay board and the per-airport status screen, checked against a faked
 * status feed on the test server, server.faa, which tests add to or clear. They check the four
 * lists for arrival and departure delays, ground delays, ground stops and closures, the red icons
 * and buttons that flag activity, the page ID passed to the comments screen, and what happens when
 * the server cannot be reached.
 */
package com.bribetix.iFlyPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import com.elsaVan.stubs.FaaStatusFeed;
import com.elsaVan.utils.ServerUtil;
import com.bribetix.iFlyPro.activities.AirportInformationListActivity;
import com.bribetix.iFlyPro.activities.AirportStatusInnerActivity;
import com.bribetix.iFlyPro.activities.AirportStatusScreenActivity;
import com.bribetix.iFlyPro.activities.HomeScreenActivity;
import com.bribetix.iFlyPro.activities.PostUGCActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AirportStatusTest extends AppTest {
	/**
	 * An icon counts as red when its drawable was made from imgv_red; the Button form reads the
	 * left compound drawable, which may be null.
	 */
	static boolean red(ImageView icon) {
		return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.imgv_red;
	}

	static boolean red(Button button) {
		return button.getCompoundDrawables()[0] != null && shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.airport_status_red;
	}

	static String list(Activity screen, int id) {
		return shown(screen.findViewById(id));
	}

	@Test
	public void theBoardShowsTheFourListsOfTheFeed() {
		HomeScreenActivity home = home();
		AirportStatusScreenActivity board = start(AirportStatusScreenActivity.class, click(home, R.id.img_btn_airport_status));
		assertTrue(list(board, R.id.list1).startsWith("For Airport: LAX\nFor Reason: volume\nType: Arrival"));
		assertTrue(list(board, R.id.list2).startsWith("For Airport: SFO\nFor Reason: low ceilings"));
		assertTrue(list(board, R.id.list3).startsWith("For Airport: JFK\nFor Reason: thunderstorms"));
		assertEquals("No current Airport Closure\n", list(board, R.id.list4));
		// The ground-delay icon is red and the closure icon is not, since the feed starts with no
		// closure.
		assertTrue(red((ImageView) board.findViewById(R.id.imgv_green_ground_delays)));
		assertTrue(!red((ImageView) board.findViewById(R.id.imgv_green_airport_closures)));
		Intent comments = click(board, R.id.btn_comments);
		assertEquals(PostUGCActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("17", comments.getStringExtra("pageID"));
	}

	@Test
	public void oneAirportShowsOnlyItsEventsAndItsPageTurnsRed() {
		AirportInformationListActivity page = AirportGuideTest.airportPage("SFO");
		assertTrue(red((Button) page.findViewById(R.id.img_btn_airport_status)));
		AirportStatusInnerActivity status = start(AirportStatusInnerActivity.class, click(page, R.id.img_btn_airport_status));
		assertEquals("SFO Airport", text(status, R.id.tv_airport_status));
		// Only SFO's events appear: its ground delay sits in list2, and the other lists show their
		// "No current" line.
		assertEquals("No current Arrival Departure Delays\n", list(status, R.id.list1));
		assertTrue(list(status, R.id.list2).startsWith("For Airport: SFO"));
		assertEquals("No current Airport Ground Stop Delays\n", list(status, R.id.list3));
		assertEquals("17", click(status, R.id.btn_comments).getStringExtra("pageID"));
	}

	@Test
	public void groundStopsBeforeClosuresKeepTheClosures() {
		// Adds a closure for JFK, which already has a ground stop; both must show, the stop in
		// list3 and the closure in list4.
		server.faa.add("JFK", FaaStatusFeed.CLOSURE, "snow removal", -5, 30, "", "", "");
		Intent jfk = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AirportStatusInnerActivity.class).putExtra("Airport", "JFK");
		AirportStatusInnerActivity status = start(AirportStatusInnerActivity.class, jfk);
		assertTrue(list(status, R.id.list3).startsWith("For Airport: JFK\nFor Reason: thunderstorms"));
		assertTrue(list(status, R.id.list4).startsWith("For Airport: JFK\nFor Reason: snow removal\nStart: "));
	}

	@Test
	public void homeTurnsRedOnlyWhileTheFeedReportsSomething() {
		assertTrue(red((Button) home().findViewById(R.id.img_btn_airport_status)));
		// Clearing the feed turns the home button back from red, and the board then shows only "No
		// current" lines.
		server.faa.clear();
		assertTrue(!red((Button) home().findViewById(R.id.img_btn_airport_status)));
		AirportStatusScreenActivity board = start(AirportStatusScreenActivity.class, new Intent());
		assertEquals("No current Arrival Departure Delays\n", list(board, R.id.list1));
		assertEquals("No current Airport Ground Delays\n", list(board, R.id.list2));
	}

	@Test
	public void anUnreachableServerIsSaidAndNotShownAsNoDelay() {
		home();
		// After home() has run, points the server property at an unreachable local address; both
		// screens then toast the error, finish, and leave their lists empty rather than showing
		// "No current" text.
		System.setProperty(ServerUtil.SERVER_PROPERTY, "http://127.0.0.1:1");
		AirportStatusScreenActivity board = start(AirportStatusScreenActivity.class, new Intent());
		assertEquals("Unable to connect to server. Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
		assertTrue(board.isFinishing());
		assertEquals("", list(board, R.id.list1));
		Intent sfo = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AirportStatusInnerActivity.class).putExtra("Airport", "SFO");
		AirportStatusInnerActivity status = start(AirportStatusInnerActivity.class, sfo);
		assertTrue(status.isFinishing());
		assertEquals("", list(status, R.id.list2));
	}

	@Test
	public void aReasonWithAnAmpersandIsShownWhole() {
		// A reason containing & must reach the list whole, not cut at the ampersand.
		server.faa.add("LAX", FaaStatusFeed.CLOSURE, "wind & rain", -5, 30, "", "", "");
		AirportStatusScreenActivity board = start(AirportStatusScreenActivity.class, click(home(), R.id.img_btn_airport_status));
		assertTrue(list(board, R.id.list4), list(board, R.id.list4).startsWith("For Airport: LAX\nFor Reason: wind & rain\n"));
	}
}
