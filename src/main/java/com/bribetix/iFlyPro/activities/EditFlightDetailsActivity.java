/*
 * Lets the user edit one saved flight of a trip. onCreate reads the flight's current values from
 * the launching intent into the strSelected fields and shows them in the form, and onClick routes
 * each button to the date and time pickers, a search screen or the save task. The picker listeners
 * rebuild the departure button's label from the picked parts, falling back to pieces of the
 * original date-time string, while onActivityResult writes chosen airline and airport values into
 * their buttons. The button labels and the two text fields hold the edited values until save, when
 * UpdatingDataIntoDatabse passes old and new values to MyAddFlightsDatabase.updateRecord on a
 * worker thread and then closes the screen.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.elsaVan.database.MyAddFlightsDatabase;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.R;

import java.util.ArrayList;
import java.util.Calendar;

public class EditFlightDetailsActivity extends Activity implements
		View.OnClickListener {

	TextView tv_add_flight, tv_trip_name;
	Button img_btn_airline, img_btn_arrival_airport,
			img_btn_departure_airport, img_btn_departure_date_time,
			img_btn_save_flight;
	EditText et_confirmation, et_flight_no;
	ImageButton img_btn_back;
	/**
	 * Values of the flight as it was when the screen opened; the airline, flight number and
	 * date-time from these are passed to updateRecord next to the new values, and
	 * strSelectedDateTime also supplies fallback parts for the date-time label.
	 */
	String strSelectedAirline, strSelectedArrivalAirport,
			strSelectedConfirmation, strSelectedDateTime,
			strSelectedDepartAirport, strSelectedFlightNo;
	/**
	 * Filled from the form just before saving; strNewDateTime is also set by both picker listeners
	 * to build the button label.
	 */
	String strNewAirline, strNewArrivalAirport,
			strNewConfirmation, strNewDateTime, strNewDepartAirport,
			strNewFlightNo;
	String strTripName;

	@Override
	protected void onStart() {
		super.onStart();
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
		setContentView(R.layout.add_flight_details);
		// In the non-full version an ad view is added to ad_container; any exception here is
		// swallowed, so the form still opens without the ad.
		if (!CommonFunctions.isFullVersion()) {
			try {
				LinearLayout ad_container = (LinearLayout) findViewById(R.id.ad_container);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				ad_container.addView(HomeScreenActivity.getAdview(this), params);
			} catch (Exception e) {
			}
		}

		Intent comingIntent = getIntent();
		strTripName = comingIntent.getStringExtra("comingTripName");
		strSelectedAirline = comingIntent.getStringExtra("strSelectedAirline");
		strSelectedArrivalAirport = comingIntent
				.getStringExtra("strSelectedArrivalAirport");
		strSelectedConfirmation = comingIntent
				.getStringExtra("strSelectedConfirmation");
		strSelectedDateTime = comingIntent.getStringExtra("strSelectedDateTime");
		strSelectedDepartAirport = comingIntent
				.getStringExtra("strSelectedDepartAirport");
		strSelectedFlightNo = comingIntent.getStringExtra("strSelectedFlightNo");

		// Saving needs this helper, so the caller must pass comingTripName for the update to reach
		// the database.
		if (strTripName != null) {
			addFlightsDatabase = new MyAddFlightsDatabase(this, strTripName);
		}

		strSelectedAirline = comingIntent.getStringExtra("strSelectedAirline");
		strSelectedFlightNo = comingIntent.getStringExtra("strSelectedFlightNo");
		strSelectedDateTime = comingIntent.getStringExtra("strSelectedDateTime");
		strSelectedDepartAirport = comingIntent
				.getStringExtra("strSelectedDepartAirport");
		strSelectedArrivalAirport = comingIntent
				.getStringExtra("strSelectedArrivalAirport");
		strSelectedConfirmation = comingIntent
				.getStringExtra("strSelectedConfirmation");

		tv_add_flight = (TextView) findViewById(R.id.tv_add_flight);
		tv_add_flight.setText("Edit Flight");
		tv_trip_name = (TextView) findViewById(R.id.tv_trip_name);
		tv_trip_name.setText("");

		et_confirmation = (EditText) findViewById(R.id.et_confirmation);
		et_flight_no = (EditText) findViewById(R.id.et_flight_no);

		// An absent extra leaves the field or button label empty, since setText with null shows an
		// empty text.
		et_confirmation.setText(strSelectedConfirmation);
		et_flight_no.setText(strSelectedFlightNo);

		img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);

		img_btn_airline = (Button) findViewById(R.id.img_btn_airline);
		img_btn_arrival_airport = (Button) findViewById(R.id.img_btn_arrival_airport);
		img_btn_departure_airport = (Button) findViewById(R.id.img_btn_departure_airport);
		img_btn_departure_date_time = (Button) findViewById(R.id.img_btn_departure_date_time);

		img_btn_airline.setText(strSelectedAirline);
		img_btn_arrival_airport.setText(strSelectedArrivalAirport);
		img_btn_departure_airport.setText(strSelectedDepartAirport);
		img_btn_departure_date_time.setText(strSelectedDateTime);

		img_btn_arrival_airport.setOnClickListener(this);
		img_btn_departure_airport.setOnClickListener(this);
		img_btn_airline.setOnClickListener(this);
		img_btn_departure_date_time.setOnClickListener(this);

		img_btn_save_flight = (Button) findViewById(R.id.btn_save_flight);
		img_btn_save_flight.setOnClickListener(this);
		// The pickers open at the current date and time, not at the flight's stored date-time.
		final Calendar c = Calendar.getInstance();
		pickedYear = c.get(Calendar.YEAR);
		pickedMonth = c.get(Calendar.MONTH);
		pickedDay = c.get(Calendar.DAY_OF_MONTH);
		pickedHour = c.get(Calendar.HOUR_OF_DAY);
		pickedMinute = c.get(Calendar.MINUTE);

	}

	MyAddFlightsDatabase addFlightsDatabase;

	public void onClick(View v) {
		if (v == img_btn_back) {
			finish();
		}
		// Both dialogs are requested. Each listener rebuilds the full label on its own, so picking
		// only a date or only a time still gives a complete label.
		if (v == img_btn_departure_date_time) {
			showDialog(DATE_DIALOG_ID);
			showDialog(TIME_DIALOG_ID);
		}
		if (v == img_btn_save_flight) {
			UpdatingDataIntoDatabse task = new UpdatingDataIntoDatabse();
			task.execute();
		}
		// if user clicks on airline button
		if (v == img_btn_airline) {
			// Request codes 100, 200 and 300 tell onActivityResult which button receives the
			// returned value.
			Intent intent = new Intent(EditFlightDetailsActivity.this,
					AirlineInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("FROM", "AddFlightDetailsActivity");
			FlurryAgent.logEvent(FlurryConstant.AirlineInfo);
			startActivityForResult(intent, 100);

		}
		// if user clicks on departure airport button
		if (v == img_btn_departure_airport) {
			Intent intent = new Intent(EditFlightDetailsActivity.this,
					AirportSearchScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The departure and arrival searches open the same screen and differ only in the FROM
			// suffix and the request code.
			intent.putExtra("FROM", "AddFlightDetailsActivity-departure");
			FlurryAgent.logEvent(FlurryConstant.AirportSearchScreen);
			startActivityForResult(intent, 200);
		}
		// if user clicks on arrival airport button
		if (v == img_btn_arrival_airport) {
			Intent intent = new Intent(EditFlightDetailsActivity.this,
					AirportSearchScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("FROM", "AddFlightDetailsActivity-arrival");
			FlurryAgent.logEvent(FlurryConstant.AirportSearchScreen);
			startActivityForResult(intent, 300);
		}
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dateOfMonth) {
			pickedYear = year;
			pickedMonth = monthOfYear;
			pickedDay = dateOfMonth;
			String myMonth = null;
			switch (monthOfYear) {
			case 0:
				myMonth = "Jan";
				break;
			case 1:
				myMonth = "Feb";
				break;
			case 2:
				myMonth = "Mar";
				break;
			case 3:
				myMonth = "Apr";
				break;
			case 4:
				myMonth = "May";
				break;
			case 5:
				myMonth = "Jun";
				break;
			case 6:
				myMonth = "Jul";
				break;
			case 7:
				myMonth = "Aug";
				break;
			case 8:
				myMonth = "Sep";
				break;
			case 9:
				myMonth = "Oct";
				break;
			case 10:
				myMonth = "Nov";
				break;
			case 11:
				myMonth = "Dec";
				break;
			}
			// Month index 2 maps to Mar, and a day below 10 gets a leading zero, so day 5 becomes
			// "Mar 05, " followed by the year.
			pickedDate = myMonth + " " + (dateOfMonth < 10 ? "0" + dateOfMonth : dateOfMonth) + ", " + year;

			/* Create the String to be Displayed on Button */
			String strDeptDate;
			String strDeptTime = null;
			// The original label is split on spaces. With three or more tokens the first three
			// form the date part; with four or more, whatever follows the date part, trimmed, is
			// the time part, e.g. "09:30 AM". With fewer than three tokens the whole string counts
			// as the date and the time part is empty.
			String[] strArray = strSelectedDateTime.split(" ");
			for (int i = 0; i < strArray.length; i++) {
				System.out.println("Array elements are ::: " + strArray[i]);
			}
			strDeptDate = strArray.length >= 3 ? strArray[0] + " " + strArray[1] + " " + strArray[2] : strSelectedDateTime;
			strDeptTime = strArray.length >= 4 ? strSelectedDateTime.substring(strDeptDate.length()).trim() : "";
			// Of the four cases the last matching one wins. pickedDate was just set and is never
			// null here, so only the first or third case can apply: the original time part is kept
			// until a time has been picked.
			if (pickedDate != null) {
				if (pickedTime == null) {
					strNewDateTime = pickedDate + " " + strDeptTime;
				}
			}
			if (pickedTime != null) {
				if (pickedDate == null) {
					strNewDateTime = strDeptDate + " " + pickedTime;
				}
			}
			if (pickedDate != null) {
				if (pickedTime != null) {
					strNewDateTime = pickedDate + " " + pickedTime;
				}
			}
			if (pickedDate == null) {
				if (pickedTime == null) {
					strNewDateTime = strSelectedDateTime;
				}
			}
			img_btn_departure_date_time.setText(strNewDateTime);
		}

	};

	// the callback received when the user "sets" the time in the dialog
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			pickedHour = hourOfDay;
			pickedMinute = minute;

			// The hour stays in 24-hour form with an AM/PM suffix added, so hourOfDay 14 and
			// minute 5 give "14:05 PM", and hourOfDay 9 gives "09:05 AM".
			pickedTime = (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":" + (minute < 10 ? "0" + minute : minute) + " " + (hourOfDay >= 12 ? "PM" : "AM");
			/* Create the String to be Displayed on Button */
			String strDeptDate;
			String strDeptTime = null;
			String[] strArray = strSelectedDateTime.split(" ");
			for (int i = 0; i < strArray.length; i++) {
				System.out.println("Array elements are ::: " + strArray[i]);
			}
			strDeptDate = strArray.length >= 3 ? strArray[0] + " " + strArray[1] + " " + strArray[2] : strSelectedDateTime;
			strDeptTime = strArray.length >= 4 ? strSelectedDateTime.substring(strDeptDate.length()).trim() : "";
			// pickedTime was set just above, so only the second or third case can match; with no
			// date picked yet, the original date part is kept in front of the new time.
			if (pickedDate != null) {
				if (pickedTime == null) {
					strNewDateTime = pickedDate + " " + strDeptTime;
				}
			}
			if (pickedTime != null) {
				if (pickedDate == null) {
					strNewDateTime = strDeptDate + " " + pickedTime;
				}
			}
			if (pickedDate != null) {
				if (pickedTime != null) {
					strNewDateTime = pickedDate + " " + pickedTime;
				}
			}
			if (pickedDate == null) {
				if (pickedTime == null) {
					strNewDateTime = strSelectedDateTime;
				}
			}
			img_btn_departure_date_time.setText(strNewDateTime);
		}
	};
	String pickedDate, pickedTime;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog to choose which picker to build.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	// variable declaration
	int pickedYear = 0;
	int pickedMonth = 0;
	int pickedDay = 0;
	int pickedHour = 0;
	int pickedMinute = 0;
	int pickedSecond = 0;

	@Override
	// Function to show the datepicker and the time picker
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, pickedYear,
					pickedMonth, pickedDay);
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, mTimeSetListener, pickedHour,
					pickedMinute, false);
		}
		// Any id other than the two picker ids gets no dialog.
		return null;
	}

	ArrayList<String> arrayListAirline = new ArrayList<String>();
	ArrayList<String> arrayListTripName = new ArrayList<String>();
	ArrayList<String> arrayListFlightNo = new ArrayList<String>();
	ArrayList<String> arrayListDepartureAirport = new ArrayList<String>();
	ArrayList<String> arrayListArrivalAirport = new ArrayList<String>();
	ArrayList<String> arrayListDateTime = new ArrayList<String>();
	ArrayList<String> arrayListConfirmation = new ArrayList<String>();

	/**
	 * Runs the database update off the UI thread while a progress dialog is shown.
	 */
	private class UpdatingDataIntoDatabse extends
			AsyncTask<String, Void, Boolean> {
		private final ProgressDialog pd = new ProgressDialog(
				EditFlightDetailsActivity.this);

		/**
		 * Runs on the UI thread before doInBackground, so the progress dialog is visible before
		 * the update starts.
		 */
		protected void onPreExecute() {
			pd.setMessage("Updating Data...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			updateDataIntoDatabase();
			// The result is always true and onPostExecute does not read it.
			return true;
		}

		protected void onPostExecute(Boolean result) {
			// The screen closes after the update has returned; the progress dialog is dismissed in
			// the same callback.
			finish();
			pd.dismiss();

		}

	}

	public void updateDataIntoDatabase() {

		// Values are read back from the widgets, so whatever the pickers and search screens last
		// set is saved, and untouched fields save their original labels.
		strNewAirline = img_btn_airline.getText().toString();
		strNewFlightNo = et_flight_no.getText().toString();
		strNewConfirmation = et_confirmation.getText().toString();
		strNewDepartAirport = img_btn_departure_airport.getText().toString();
		strNewArrivalAirport = img_btn_arrival_airport.getText().toString();
		strNewDateTime = img_btn_departure_date_time.getText().toString();

		// The trip name and the old airline, flight number and date-time come first, followed by
		// all six new values including confirmation and both airports.
		addFlightsDatabase.updateRecord(strTripName, strSelectedAirline,
				strSelectedFlightNo, strSelectedDateTime, strNewAirline,
				strNewFlightNo, strNewConfirmation, strNewDepartAirport,
				strNewArrivalAirport, strNewDateTime);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// a cancelled child activity returns no intent
		String airportNameToSet = data != null ? data.getStringExtra("FAACODE") : null;
		// Results are matched by request code and applied only on RESULT_OK. The airline label
		// joins the code and name with a hyphen, so code X and name Y show as "X-Y".
		if (requestCode == 100 && resultCode == RESULT_OK) {
			String airlineCode = data.getStringExtra("SelectedAirlineCode");
			String airlineName = data.getStringExtra("SelectedAirlineName");
			img_btn_airline.setText(airlineCode + "-" + airlineName);
		} else {
			if (requestCode == 200 && resultCode == RESULT_OK) {
				img_btn_departure_airport.setText(airportNameToSet);
			} else {
				if (requestCode == 300 && resultCode == RESULT_OK) {
					img_btn_arrival_airport.setText(airportNameToSet);
				}
			}
		}
		// Shown when any of the three child screens returns RESULT_CANCELED, whatever its request
		// code.
		if (resultCode == RESULT_CANCELED) {

			Toast toast = Toast.makeText(EditFlightDetailsActivity.this,
					"Datepicker Cancled", 10000);
			toast.show();
		}
	}

}
