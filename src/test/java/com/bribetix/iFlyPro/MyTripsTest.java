/*
 * Robolectric tests for the trip and flight screens: adding, listing, editing and deleting trips
 * and the flights stored under them. The static helpers wrap repeated user steps: adding a trip
 * and reopening the list from the intent the save returns, reading a row's text, confirming a
 * long-press delete, and answering the date and time pickers. Flights are also written and read
 * directly through MyAddFlightsDatabase, keyed by trip name, to check what the screens store and
 * remove. The flight test keeps an ActivityController for the flights list so it can cycle the
 * lifecycle and read the list after each child screen finishes.
 */
package com.bribetix.iFlyPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elsaVan.database.MyAddFlightsDatabase;
import com.bribetix.iFlyPro.activities.AddFlightDetailsActivity;
import com.bribetix.iFlyPro.activities.AddFlightsListActivity;
import com.bribetix.iFlyPro.activities.AddTripsActivity;
import com.bribetix.iFlyPro.activities.EditFlightDetailsActivity;
import com.bribetix.iFlyPro.activities.MyTripsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MyTripsTest extends AppTest {
	/**
	 * Returns null when saving produces no intent, as for a refused name; otherwise a new list is
	 * started from that intent, so callers must continue with the returned instance rather than
	 * the old one.
	 */
	static MyTripsListActivity addTrip(MyTripsListActivity trips, String name) {
		AddTripsActivity add = start(AddTripsActivity.class, click(trips, R.id.btn_add_trip));
		((EditText) add.findViewById(R.id.et_name)).setText(name);
		Intent back = click(add, R.id.btn_save_trip);
		return back == null ? null : start(MyTripsListActivity.class, back);
	}

	static String row(ListView list, int i, int id) {
		// Builds the row view fresh from the adapter with no view to recycle, then reads one of
		// its text views.
		return text(list.getAdapter().getView(i, null, list), id);
	}

	static void longPressAndConfirm(ListView list, int i) {
		// Calls the long-click listener directly with no view, passing the position as both
		// position and id, then confirms the delete and idles so it completes.
		list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Sets the date and time dialogs that the button opens. */
	static void pickDateTime(Activity screen, Integer year, int month, int day, Integer hour, int minute) {
		// A null year or hour cancels that picker and keeps the earlier value. The month is
		// zero-based as in DatePickerDialog, so 2 gives Mar and 3 gives Apr.
		screen.findViewById(R.id.img_btn_departure_date_time).performClick();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The shown-dialog history also holds pickers from earlier clicks, so only those still
			// showing are answered.
			if (!d.isShowing())
				continue;
			if (d instanceof DatePickerDialog && year != null) {
				((DatePickerDialog) d).updateDate(year, month, day);
				((DatePickerDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			} else if (d instanceof TimePickerDialog && hour != null) {
				((TimePickerDialog) d).updateTime(hour, minute);
				((TimePickerDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			} else if (d instanceof DatePickerDialog || d instanceof TimePickerDialog)
				d.cancel();
		}
		idle();
	}

	@Test
	public void tripsAreAddedListedAndDeletedWithTheirFlights() {
		MyTripsListActivity trips = start(MyTripsListActivity.class, click(home(), R.id.img_btn_my_trips));
		// The list starts empty, and each added trip appears above the older ones, so Alaska is
		// row 0 and Hawaii is row 1.
		assertEquals(0, trips.getListView().getAdapter().getCount());
		trips = addTrip(trips, "Hawaii");
		trips = addTrip(trips, "Alaska");
		assertEquals("Alaska", row(trips.getListView(), 0, R.id.tv_trip_name));
		assertEquals("Hawaii", row(trips.getListView(), 1, R.id.tv_trip_name));

		// A flight is written directly under the Hawaii name; deleting row 1, Hawaii, must remove
		// that flight too.
		MyAddFlightsDatabase hawaii = new MyAddFlightsDatabase(trips, "Hawaii");
		hawaii.insertData("Hawaii", "UA-United Airlines", "1", "ABC123", "SFO", "LAX", "Mar 05, 2024 14:30 PM");
		longPressAndConfirm(trips.getListView(), 1);
		assertEquals(1, trips.getListView().getAdapter().getCount());
		assertEquals(0, hawaii.selectAirline().size());
	}

	@Test
	public void anEmptyOrRepeatedTripNameIsRefused() {
		MyTripsListActivity trips = start(MyTripsListActivity.class, click(home(), R.id.img_btn_my_trips));
		AddTripsActivity add = start(AddTripsActivity.class, click(trips, R.id.btn_add_trip));
		// Saving with no name shows the blank-name alert.
		click(add, R.id.btn_save_trip);
		assertEquals("Trip Name field should not be kept blank", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		trips = addTrip(trips, "Hawaii");
		// A second Hawaii gives no intent back, so addTrip returns null, and a freshly opened list
		// still holds one trip.
		assertEquals(null, addTrip(trips, "Hawaii"));
		assertEquals(1, start(MyTripsListActivity.class, click(home(), R.id.img_btn_my_trips)).getListView().getAdapter().getCount());
	}

	@Test
	public void aTripsFlightsAreAddedEditedTwiceAndDeleted() {
		MyTripsListActivity trips = addTrip(start(MyTripsListActivity.class, click(home(), R.id.img_btn_my_trips)), "Hawaii");
		shadowOf(trips.getListView()).performItemClick(0);
		// Built with setup() and kept as a controller, so the list can be read after a pause and
		// resume, as happens when a child screen finishes.
		ActivityController<AddFlightsListActivity> controller = Robolectric.buildActivity(AddFlightsListActivity.class, next(trips)).setup();
		AddFlightsListActivity flights = controller.get();
		assertEquals("Hawaii Flights", text(flights, R.id.tv_trip_description));

		AddFlightDetailsActivity add = start(AddFlightDetailsActivity.class, click(flights, R.id.btn_add_flight));
		Intent airline = click(add, R.id.img_btn_airline);
		assertEquals("AddFlightDetailsActivity", airline.getStringExtra("FROM"));
		// Each picker's answer is delivered as an activity result for the intent its button
		// produced: the airline as a code and a name, and each airport as an FAA code.
		shadowOf(add).receiveResult(airline, Activity.RESULT_OK, new Intent().putExtra("SelectedAirlineCode", "UA").putExtra("SelectedAirlineName", "United Airlines"));
		Intent from = click(add, R.id.img_btn_departure_airport);
		shadowOf(add).receiveResult(from, Activity.RESULT_OK, new Intent().putExtra("FAACODE", "SFO"));
		Intent to = click(add, R.id.img_btn_arrival_airport);
		shadowOf(add).receiveResult(to, Activity.RESULT_OK, new Intent().putExtra("FAACODE", "YVR"));
		// Year 2024, month 2, day 5 at 14:30 is expected later in the list row as Mar 05, 2024
		// 14:30 PM.
		pickDateTime(add, 2024, 2, 5, 14, 30);
		((EditText) add.findViewById(R.id.et_flight_no)).setText("914");
		((EditText) add.findViewById(R.id.et_confirmation)).setText("ABC123");
		click(add, R.id.btn_save_flight);
		assertTrue(add.isFinishing());

		controller.pause().stop().restart().start().resume();
		idle();
		// After the round trip the container holds exactly one child, and the row joins the
		// airline code and name with a dash.
		assertEquals(1, ((LinearLayout) flights.findViewById(R.id.ad_container)).getChildCount());
		ListView list = flights.getListView();
		assertEquals("UA-United Airlines", row(list, 0, R.id.tv_airline));
		assertEquals("Mar 05, 2024 14:30 PM", row(list, 0, R.id.tv_date_time));

		shadowOf(list).performItemClick(0);
		EditFlightDetailsActivity edit = start(EditFlightDetailsActivity.class, next(flights));
		// Only the time changes: the date stays Mar 05, and 9:05 shows as 09:05 AM.
		pickDateTime(edit, null, 0, 0, 9, 5);
		assertEquals("Mar 05, 2024 09:05 AM", text(edit, R.id.img_btn_departure_date_time));
		click(edit, R.id.btn_save_flight);
		controller.pause().stop().restart().start().resume();
		shadowOf(flights.getListView()).performItemClick(0);
		edit = start(EditFlightDetailsActivity.class, next(flights));
		// Only the date changes: month 3, day 1 gives Apr 01, while 09:05 AM is kept.
		pickDateTime(edit, 2024, 3, 1, null, 0);
		assertEquals("Apr 01, 2024 09:05 AM", text(edit, R.id.img_btn_departure_date_time));
		click(edit, R.id.btn_save_flight);
		controller.pause().stop().restart().start().resume();
		assertEquals("Apr 01, 2024 09:05 AM", row(flights.getListView(), 0, R.id.tv_date_time));

		// Deleting the only flight empties the list.
		longPressAndConfirm(flights.getListView(), 0);
		assertEquals(0, flights.getListView().getAdapter().getCount());
	}

	@Test
	public void aFlightWithoutItsDepartureTimeIsNotSaved() {
		MyTripsListActivity trips = addTrip(start(MyTripsListActivity.class, click(home(), R.id.img_btn_my_trips)), "Hawaii");
		shadowOf(trips.getListView()).performItemClick(0);
		AddFlightsListActivity flights = start(AddFlightsListActivity.class, next(trips));
		AddFlightDetailsActivity add = start(AddFlightDetailsActivity.class, click(flights, R.id.btn_add_flight));
		((EditText) add.findViewById(R.id.et_flight_no)).setText("914");
		((EditText) add.findViewById(R.id.et_confirmation)).setText("ABC123");
		// The date is set but the time picker is cancelled, so the save is refused with an alert,
		// the screen stays open and nothing is stored for Hawaii.
		pickDateTime(add, 2024, 2, 5, null, 0);
		click(add, R.id.btn_save_flight);
		assertEquals("Departure Date & Time field should not be kept blank", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(!add.isFinishing());
		assertEquals(0, new MyAddFlightsDatabase(add, "Hawaii").selectAirline().size());
	}
}
