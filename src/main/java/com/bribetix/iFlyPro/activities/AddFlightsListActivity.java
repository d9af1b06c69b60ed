/*
 * Lists the flights stored for one trip, whose name comes from the "trip_name" intent extra, and
 * lets the user add, edit or delete them. onCreate opens a MyAddFlightsDatabase scoped to that
 * trip, and onDestroy closes it. onResume reads the flight columns into parallel lists and builds
 * an AdapterForFlights from them. A tap re-reads the columns and hands the chosen row to
 * EditFlightDetailsActivity. A long press asks for confirmation, deletes that row and rebuilds the
 * adapter.
 */
package com.bribetix.iFlyPro.activities;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.database.MyAddFlightsDatabase;
import com.elsaVan.utils.AdapterForFlights;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AddFlightsListActivity extends ListActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener
{

	/**
	 * Parallel column lists: index i of each list belongs to the same flight, so the code assumes
	 * every select method returns rows in the same order.
	 */
	ArrayList<String> arrayListAirline					= new ArrayList<String>();
	ArrayList<String> arrayListFlightNo					= new ArrayList<String>();
	ArrayList<String> arrayListDepartureAirport			= new ArrayList<String>();
	ArrayList<String> arrayListArrivalAirport			= new ArrayList<String>();
	ArrayList<String> arrayListDateTime					= new ArrayList<String>();
	ArrayList<String> arrayListConfirmation				= new ArrayList<String>();
	ArrayList<Date> arrayListConvertedDateTime			= new ArrayList<Date>();

	/**
	 * Copies of the row last tapped or long-pressed; the delete dialog's Yes handler reads these
	 * fields when it runs.
	 */
	String strSelectedAirline;
	String strSelectedFlightNo;
	String strSelectedDateTime;
	String strSelectedArrivalAirport;
	String strSelectedDepartAirport;
	String strSelectedConfirmation;

	MyAddFlightsDatabase	addFlightsDatabase;
	Button					img_btn_add_flight;
	/**
	 * Static, so every instance shares it, and each onCreate overwrites it with its own intent's
	 * trip name.
	 */
	static String			strTripName;
	ImageButton				img_btn_back;
	TextView				tv_trip_description;
	ListView				listView;

	/**
	 * Opens an analytics session for as long as the screen is visible; onStop ends it.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, FlurryConstant.FLURRY_KEY);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_flights);
		// The ad banner is added only in the non-full version, and any failure is swallowed so the
		// rest of the screen still sets up.
		if (!CommonFunctions.isFullVersion())
		{
			try
			{
				((LinearLayout) findViewById(R.id.ad_container)).addView(HomeScreenActivity.getAdview(this),
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			catch (Exception e)
			{
			}
		}

		// If the extra is missing this is null, and the title below then reads "null Flights".
		strTripName = getIntent().getStringExtra("trip_name");

		addFlightsDatabase = new MyAddFlightsDatabase(AddFlightsListActivity.this, strTripName);

		listView = getListView();

		tv_trip_description = (TextView) findViewById(R.id.tv_trip_description);
		tv_trip_description.setText(strTripName + " Flights");

		img_btn_add_flight = (Button) findViewById(R.id.btn_add_flight);
		img_btn_add_flight.setOnClickListener(this);

		img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);

		(findViewById(R.id.img_btn_add)).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				saveSaved();
			}
		});

		listView.setOnItemLongClickListener(this);

		// Records this page under "recent" each time the screen is created.
		saveRecent();
	}

	/**
	 * Stores the page title, launching intent and class name under "recent"; a duplicate entry is
	 * only logged, so revisiting shows nothing.
	 */
	void saveRecent()
	{
		DataBase db = new DataBase(getBaseContext());
		try
		{
			db.insert("recent", "My Trips - " + strTripName + " Flights ", getIntent(), getClass().getName());
		}
		catch (DataBase.AlreadyExistException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same entry as saveRecent but under "saved", and the outcome is shown in a dialog; on a
	 * duplicate the exception's message is displayed instead.
	 */
	void saveSaved()
	{
		DataBase db = new DataBase(getBaseContext());

		try
		{
			db.insert("saved", "My Trips - " + strTripName + " Flights ", getIntent(), getClass().getName());
			CommonFunctions.showAlertDialog(this, "Saved pages", "Page successfully saved."
					+ "View with \"Saved\" button on Home Screen", false);
		}
		catch (DataBase.AlreadyExistException e)
		{
			CommonFunctions.showAlertDialog(this, "Saved pages", e.getMessage(), false);
			e.printStackTrace();
		}
	}

	/**
	 * Reloads on every resume, so flights added or edited in the screens started from here appear
	 * when the user returns.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if (addFlightsDatabase != null)
		{
			if (arrayListAirline != null)
			{
				arrayListAirline = addFlightsDatabase.selectAirline();
				arrayListFlightNo = addFlightsDatabase.selectFlightNo();
				arrayListDepartureAirport = addFlightsDatabase.selectDepartureAirport();
				arrayListArrivalAirport = addFlightsDatabase.selectArrivalAirport();
				arrayListDateTime = addFlightsDatabase.selectDateTime();

				setListAdapter(new AdapterForFlights(AddFlightsListActivity.this, arrayListAirline, arrayListFlightNo,
						arrayListDepartureAirport, arrayListArrivalAirport, arrayListDateTime));

			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		addFlightsDatabase.closeMyDB();
	}

	/**
	 * The add button opens the details form for this trip; the back button starts the trip list
	 * and finishes this screen instead of just popping it.
	 */
	@Override
	public void onClick(View v)
	{
		if (v == img_btn_add_flight)
		{
			Intent intent = new Intent(this, AddFlightDetailsActivity.class);
			intent.putExtra("trip_name", strTripName);
			FlurryAgent.logEvent(FlurryConstant.AddFlightDetails);
			startActivity(intent);
		}
		if (v == img_btn_back)
		{
			Intent intent = new Intent(this, MyTripsListActivity.class);
			startActivity(intent);
			FlurryAgent.logEvent(FlurryConstant.MyTripsList);
			finish();
		}
	}

	/**
	 * Parses text of the form abbreviated month, day, comma, year, space, 24-hour time, using the
	 * default locale for month names; returns null when the text does not match.
	 */
	public Date ConvertToDate(String dateString)
	{
		Date convertedDate = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy HH:mm");
		try
		{
			convertedDate = dateFormat.parse(dateString);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return convertedDate;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{

		// Columns are re-read rather than taken from the adapter's lists, and confirmation is
		// loaded only here, so position must still match the database order.
		arrayListAirline = addFlightsDatabase.selectAirline();
		arrayListDateTime = addFlightsDatabase.selectDateTime();
		arrayListArrivalAirport = addFlightsDatabase.selectArrivalAirport();
		arrayListDepartureAirport = addFlightsDatabase.selectDepartureAirport();
		arrayListFlightNo = addFlightsDatabase.selectFlightNo();
		arrayListConfirmation = addFlightsDatabase.selectConfirmation();

		strSelectedAirline = arrayListAirline.get(position);
		strSelectedArrivalAirport = arrayListArrivalAirport.get(position);
		strSelectedConfirmation = arrayListConfirmation.get(position);
		strSelectedDateTime = arrayListDateTime.get(position);
		strSelectedDepartAirport = arrayListDepartureAirport.get(position);
		strSelectedFlightNo = arrayListFlightNo.get(position);

		Intent i = new Intent(this, EditFlightDetailsActivity.class);

		i.putExtra("comingTripName", strTripName);
		i.putExtra("strSelectedAirline", strSelectedAirline);
		i.putExtra("strSelectedArrivalAirport", strSelectedArrivalAirport);
		i.putExtra("strSelectedConfirmation", strSelectedConfirmation);
		i.putExtra("strSelectedDateTime", strSelectedDateTime);
		i.putExtra("strSelectedDepartAirport", strSelectedDepartAirport);
		i.putExtra("strSelectedFlightNo", strSelectedFlightNo);
		// The "flag" extra is always "yes" from this screen.
		i.putExtra("flag", "yes");

		FlurryAgent.logEvent(FlurryConstant.EditFlightDetails);

		startActivity(i);

		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Only airline, flight number and date-time are loaded, because those three, with the trip
	 * name, identify the row to delete; returning true consumes the long press so no ordinary
	 * click follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> av, View v, final int position, long id)
	{
		arrayListAirline = addFlightsDatabase.selectAirline();
		arrayListFlightNo = addFlightsDatabase.selectFlightNo();
		arrayListDateTime = addFlightsDatabase.selectDateTime();

		strSelectedAirline = arrayListAirline.get(position);
		strSelectedFlightNo = arrayListFlightNo.get(position);
		strSelectedDateTime = arrayListDateTime.get(position);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Deleting...");
		dialog.setMessage("Do you want to delete flight");
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialoginterface, int buttons)
			{
				// The adapter still holds the old lists, so after the delete every displayed
				// column is re-read and a new adapter is set to refresh the view.
				addFlightsDatabase.removeFlight(strTripName, strSelectedAirline, strSelectedFlightNo,
						strSelectedDateTime);
				arrayListAirline = addFlightsDatabase.selectAirline();
				arrayListFlightNo = addFlightsDatabase.selectFlightNo();
				arrayListDateTime = addFlightsDatabase.selectDateTime();
				arrayListArrivalAirport = addFlightsDatabase.selectArrivalAirport();
				arrayListDepartureAirport = addFlightsDatabase.selectDepartureAirport();

				setListAdapter(new AdapterForFlights(AddFlightsListActivity.this, arrayListAirline, arrayListFlightNo,
															arrayListDepartureAirport, arrayListArrivalAirport,
															arrayListDateTime));

			}
		});

		// "No" does nothing beyond dismissing the dialog.
		dialog.setNegativeButton("No", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialogInterface, int buttons)
			{
			}
		});
		dialog.show();

		return true;
	}

}
