/*
 * Lists the user's saved trips alphabetically, opens a trip's flights on tap and deletes a trip
 * with its flights after a long-press confirmation. Each creation records this page in the
 * "recent" table, and the add button stores it in "saved". The trip list is read from
 * MyTripsDatabase and rebuilt into a new adapter after each deletion; flights are removed through
 * a MyAddFlightsDatabase opened for the chosen trip.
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

import com.flurry.android.FlurryAgent;
import com.elsaVan.database.MyAddFlightsDatabase;
import com.elsaVan.database.MyTripsDatabase;
import com.elsaVan.utils.AdapterForMyTrips;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.R;

import java.util.ArrayList;
import java.util.Collections;

public class MyTripsListActivity extends ListActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

	ImageButton img_btn_back;
	Button img_btn_add_trip;
	MyTripsDatabase myTripsDatabase;
	/**
	 * Sorted trip names backing the adapter, so a list position maps straight to a trip name.
	 */
	ArrayList<String> arrayListTripName = null, arrayListTripNameSorted = null;
	/**
	 * Trip picked by the last long-press, read later by the delete confirmation listener.
	 */
	String trip_name;
	MyAddFlightsDatabase addFlightsDatabase;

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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_trips);
		
		// Opened here and closed in onDestroy.
		myTripsDatabase = new MyTripsDatabase(this);
		
		/** banner ad for the free version **/
	    if(!CommonFunctions.isFullVersion()){
		    try{
				LinearLayout ad_container = (LinearLayout) findViewById(R.id.ad_container);
				ad_container.addView(HomeScreenActivity.getAdview(this) , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		    }
			catch(Exception e){e.printStackTrace();}		
		
	    }
		
		arrayListTripName = new ArrayList<String>();
		arrayListTripNameSorted = new ArrayList<String>();
		img_btn_add_trip = (Button) findViewById(R.id.btn_add_trip);
		img_btn_add_trip.setOnClickListener(this);
		img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);
		findViewById(R.id.img_btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSaved();
			}
		});
		
		if (myTripsDatabase != null) {
			arrayListTripName = myTripsDatabase.selectTripNames();
		} else {
			myTripsDatabase = new MyTripsDatabase(this);
			arrayListTripName = myTripsDatabase.selectTripNames();
		}

		// Sorting happens before the adapter is built, so rows appear in alphabetical order.
		Collections.sort(arrayListTripName);
		getListView().setOnItemLongClickListener(this);
		if (arrayListTripName != null) {
			setListAdapter(new AdapterForMyTrips(this, arrayListTripName));
		}
		// Recorded on every creation; if the entry is already there the exception is only logged.
		saveRecent();
	}
	
	void saveRecent()
	{
		DataBase db = new DataBase(getBaseContext());
		try {
			db.insert("recent","My Trips", getIntent(), getClass().getName());
		} catch (DataBase.AlreadyExistException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows a success alert, or the exception's message when this page is already saved.
	 */
	void saveSaved()
	{
		DataBase db = new DataBase(getBaseContext());
		try {
			db.insert("saved" , "My Trips", getIntent(), getClass().getName());
			CommonFunctions.showAlertDialog(this, "Saved pages", "Page successfully saved.View with \"Saved\" button on Home Screen", false);
		} catch (DataBase.AlreadyExistException e) {
			CommonFunctions.showAlertDialog(this, "Saved pages", e.getMessage(), false);
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		myTripsDatabase.closeMyDB();
	}
	
	@Override
	public void onClick(View v) {
		if (v == img_btn_add_trip) {
			Intent intent = new Intent(this, AddTripsActivity.class);
			FlurryAgent.logEvent(FlurryConstant.AddTrips);
			startActivity(intent);
		}
		if (v == img_btn_back) {
			finish();
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, AddFlightsListActivity.class);
		// The row position indexes the same sorted list the adapter was built from.
		intent.putExtra("trip_name", arrayListTripName.get(position));
		FlurryAgent.logEvent(FlurryConstant.AddFlightsList);
		startActivity(intent);
		// This list closes once a trip is opened.
		finish();
	}
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Deleting...");
		// Stored in a field so the anonymous Yes listener deletes the trip chosen here.
		trip_name = arrayListTripName.get(position);
		dialog.setMessage("Do you want to delete trip details for "+ trip_name);
		// Flight database opened for this trip so its flights can be removed with the trip.
		addFlightsDatabase = new MyAddFlightsDatabase(this, trip_name);
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialoginterface, int which) {
				// Removes the trip, then its flights, then reloads and re-sorts names and replaces
				// the adapter so the row disappears.
				myTripsDatabase.removeTrip(trip_name);
				addFlightsDatabase.removeFlightsForTrip(trip_name);
				arrayListTripName = myTripsDatabase.selectTripNames();
				Collections.sort(arrayListTripName);
				if (arrayListTripName != null) {
					setListAdapter(new AdapterForMyTrips(MyTripsListActivity.this, arrayListTripName));
				}
			}
		});
		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
		// Returning true consumes the long-press, so onListItemClick does not also open the trip.
		return true;
	}
}
