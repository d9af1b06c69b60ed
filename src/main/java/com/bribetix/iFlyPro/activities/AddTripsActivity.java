/*
 * Form for creating a new trip. On save, an empty name brings up an alert. Otherwise the name is
 * compared with the trip names in MyTripsDatabase. A duplicate clears the field and keeps the form
 * open without a message. A new name is inserted, the trip list is started and this screen
 * finishes, so back does not return to the form. Like the flight list, the page is recorded under
 * "recent" on creation and under "saved" via the add button.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.elsaVan.database.MyTripsDatabase;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.R;

import java.util.ArrayList;

public class AddTripsActivity extends Activity implements View.OnClickListener
{
	EditText et_name;
	MyTripsDatabase myTripsDatabase;
	ImageButton img_btn_back;
	Button img_btn_save_trip;
	ImageButton img_btn_add;

	ArrayList<String> arrayListTripName = null;
	/**
	 * Holds the existing names fetched for the duplicate check on each save.
	 */
	ArrayList<String> arrayListTripNameCheck = null;

	String trip_name;
	Boolean isTripExists = false;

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
		setContentView(R.layout.add_trip);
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
		// Opened here and closed in onDestroy.
		myTripsDatabase = new MyTripsDatabase(this);
		arrayListTripName = new ArrayList<String>();
		arrayListTripNameCheck = new ArrayList<String>();
		et_name = (EditText) findViewById(R.id.et_name);
		img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
		img_btn_save_trip = (Button) findViewById(R.id.btn_save_trip);
		img_btn_add = (ImageButton) findViewById(R.id.img_btn_add);
		img_btn_add.setOnClickListener(this);
		img_btn_back.setOnClickListener(this);
		img_btn_save_trip.setOnClickListener(this);

		saveRecent();
	}

	void saveRecent()
	{
		DataBase db = new DataBase(getBaseContext());
		try
		{
			// A duplicate "recent" entry is only logged.
			db.insert("recent", "My Trips - Add Trip", getIntent(), getClass().getName());		}
		catch (DataBase.AlreadyExistException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * On success or on a duplicate, the result is reported in a dialog using the exception's
	 * message.
	 */
	void saveSaved()
	{
		DataBase db = new DataBase(getBaseContext());

		try
		{
			db.insert("saved", "My Trips - Add Trip", getIntent(), getClass().getName());
			CommonFunctions.showAlertDialog(this, "Saved pages", "Page successfully saved."
					+ "View with \"Saved\" button on Home Screen", false);
		}
		catch (DataBase.AlreadyExistException e)
		{
			CommonFunctions.showAlertDialog(this, "Saved pages", e.getMessage(), false);
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		myTripsDatabase.closeMyDB();
	}

	@Override
	public void onClick(View v)
	{
		// These checks are independent ifs; at most one matches because each compares against a
		// different view.
		if (v == img_btn_back)
		{
			finish();
		}
		if (v == img_btn_add)
		{
			saveSaved();
		}
		if (v == img_btn_save_trip)
		{
			trip_name = et_name.getText().toString();

			// Only the zero-length string counts as blank; a name made of spaces is accepted as
			// typed.
			if (trip_name != null && !trip_name.equalsIgnoreCase(""))
			{
				// each save attempt checks the entered name afresh
				isTripExists = false;
				if (myTripsDatabase != null)
				{
					arrayListTripNameCheck = myTripsDatabase.selectTripNames();
					for (int i = 0; i < arrayListTripNameCheck.size(); i++)
					{
						// The comparison is exact and case-sensitive, so names differing only in
						// letter case are both allowed; the loop scans all names rather than
						// stopping at the first match.
						if (trip_name.equals(arrayListTripNameCheck.get(i)))
						{
							et_name.setText("");
							isTripExists = true;
						}

					}
				}
				else
				{
					// Recreates the helper when the field is null, then runs the same duplicate
					// scan.
					myTripsDatabase = new MyTripsDatabase(this);
					arrayListTripNameCheck = myTripsDatabase.selectTripNames();
					for (int i = 0; i < arrayListTripNameCheck.size(); i++)
					{
						if (trip_name.equals(arrayListTripNameCheck.get(i)))
						{
							et_name.setText("");
							isTripExists = true;
						}

					}

				}
				// Only a name matching no stored trip is inserted; after inserting, the trip list
				// is started and this form is finished.
				if (isTripExists == false)
				{
					if (myTripsDatabase != null)
					{
						myTripsDatabase.insertData(trip_name);

						arrayListTripName = myTripsDatabase.selectTripNames();
						Intent intent = new Intent(this, MyTripsListActivity.class);
						FlurryAgent.logEvent(FlurryConstant.MyTripsList);
						startActivity(intent);
						finish();
					}
					else
					{
						// Same insert-and-navigate path, after first creating the helper.
						myTripsDatabase = new MyTripsDatabase(this);
						myTripsDatabase.insertData(trip_name);

						arrayListTripName = myTripsDatabase.selectTripNames();
						Intent intent = new Intent(this, MyTripsListActivity.class);
						FlurryAgent.logEvent(FlurryConstant.MyTripsList);
						startActivity(intent);
						finish();
					}
				}
			}
			else
			{

				// The alert's Ok button only dismisses it, leaving the form open for another try.
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("Alert");
				dialog.setMessage("Trip Name field should not be kept blank");
				dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialoginterface, int buttons)
					{

					}
				});

				dialog.show();
			}
		}
	}
}
