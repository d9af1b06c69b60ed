/*
 * Shows a list of flight statuses, fetched as XML from the URL in the launching intent, with
 * airline and status filters and a tap-through to a detail screen. onCreate starts
 * FetchDataFromServer. Its background step downloads and SAX-parses the response, and
 * calculateDateAndTime then fills each DeparturePackage with display dates, times and minute
 * offsets. onPostExecute shows the list or closes the screen. All later steps read the flights and
 * airline names from static lists on FlightStatusHandler, while packages and index hold the
 * current filtered subset and each entry's position in the full list.
 */
package com.bribetix.iFlyPro.activities;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.FlightStatusHandler;
import com.elsaVan.utils.AdapterFligthStatusList;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.DeparturePackage;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.ServerUtil;
import com.bribetix.iFlyPro.R;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class FlightStatusListScreen extends ListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	// ----------------------------------------------------------------------
	// Member Variables
	// ----------------------------------------------------------------------
	public static boolean isDepart = false;
	String title;
	/**
	 * Time zone passed to FlightStatusScreen.getCalendar whenever a timestamp is turned into a
	 * Calendar.
	 */
	String zone;
	/**
	 * Current filtered subset; when empty, the full static flight list is shown and clicks index
	 * into it directly.
	 */
	private ArrayList<DeparturePackage> packages;
	/**
	 * Parallel to packages: entry i holds, as a string, the position in
	 * FlightStatusHandler.arrayList_AirportList of packages.get(i).
	 */
	private ArrayList<String> index;
	int FilterIndex = 0;
	
	@Override
	protected void onStart()
	{
	  super.onStart();
	  // Paired with onEndSession in onStop so each visible period of the screen is one analytics
	  // session.
	  FlurryAgent.onStartSession(this, FlurryConstant.FLURRY_KEY);
	}

	@Override
	protected void onStop()
	{
	  super.onStop();
	  FlurryAgent.onEndSession(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_status_list);
		packages = new ArrayList<DeparturePackage>();
		index = new ArrayList<String>();

		// The intent must carry "title"; it is dereferenced without a null check just below, and
		// "zone" and "url" are read for later time conversion and fetching.
		title = getIntent().getStringExtra("title");
		zone = getIntent().getStringExtra("zone");
		this.isDepart = title.contains("Depart");
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(title);

		findViewById(R.id.img_btn_back).setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.btn_select_airline).setOnClickListener(this);
		findViewById(R.id.btn_filter).setOnClickListener(this);

		// The fetch runs off the UI thread; the list is only populated once onPostExecute runs.
		FetchDataFromServer data = new FetchDataFromServer(getIntent().getStringExtra("url"), title);
		data.execute();

	}

	void saveRecent() {
		DataBase db = new DataBase(getBaseContext());
		try {
			// Records this page, with its intent, in the "recent" table so it can be reopened; an
			// entry that already exists is only logged.
			db.insert("recent", title + " Flights List", getIntent(), this.getClass().getName());
		} catch (DataBase.AlreadyExistException e) {
			e.printStackTrace();
		}
	}

	void saveSaved() {
		DataBase db = new DataBase(getBaseContext());
		try {
			// Unlike saveRecent, the user is told the outcome either way, and a duplicate shows
			// the exception's message.
			db.insert("saved", title + " Flights List", getIntent(), this.getClass().getName());
			CommonFunctions.showAlertDialog(FlightStatusListScreen.this, "Saved pages",
					"Page successfully saved.View with \"Saved\" button on Home Screen", false);
		} catch (DataBase.AlreadyExistException e) {
			CommonFunctions.showAlertDialog(FlightStatusListScreen.this, "Saved pages", e.getMessage(), false);
			e.printStackTrace();
		}
	}

	public void parsing(String response) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			try {
				// Turning off external entities keeps the parser from fetching outside content
				// named in the response; parsers that reject these features just go on without
				// them.
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// parser does not support these features
			}
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// The handler collects its results in static lists on FlightStatusHandler, which
			// calculateDateAndTime reads next.
			FlightStatusHandler myHandler = new FlightStatusHandler("FlightHistory");
			xr.setContentHandler(myHandler);
			xr.parse(new InputSource(new StringReader(response)));
			// Runs only after a successful parse; any parse or setup exception skips it and is
			// dropped, leaving the flight list as the handler left it.
			calculateDateAndTime();
		} catch (Exception e) {
		}

	}

	/**
	 * For each flight, chooses the best known departure and arrival time plus the scheduled times,
	 * then stores formatted strings and the schedule-minus-actual offsets on the package; a
	 * failure on one entry is logged and the loop moves on.
	 */
	private void calculateDateAndTime() {
		ArrayList<DeparturePackage> flightstatuslist = FlightStatusHandler.arrayList_AirportList;
		for (int i = 0; i < flightstatuslist.size(); i++) {
			try {
				DeparturePackage dp = flightstatuslist.get(i);
				String departuredate = "";
				String arrivaldate = "";
				String departuredate1 = "";
				String arrivaldate1 = "";
				String scheduledeparturedate = "";
				String schedulearrivaldate = "";
				// Departure time is the first non-empty of actual gate, actual runway, estimated
				// gate, estimated runway, then the plain departure date; if that last field is
				// null, the catch copies it through as null.
				try {
					if (dp.actualgatedeparturedate != null && dp.actualgatedeparturedate.length() > 0) {
						departuredate = dp.actualgatedeparturedate;
					} else if (dp.actualrunwaydeparturedate != null && dp.actualrunwaydeparturedate.length() > 0) {
						departuredate = dp.actualrunwaydeparturedate;
					} else if (dp.estimatedgatedeparturedate != null && dp.estimatedgatedeparturedate.length() > 0) {
						departuredate = dp.estimatedgatedeparturedate;
					} else if (dp.estimatedrunwaydeparturedate != null && dp.estimatedrunwaydeparturedate.length() > 0) {
						departuredate = dp.estimatedrunwaydeparturedate;
					} else if (dp.departuredate.length() > 0) {
						departuredate = dp.departuredate;
					}

				} catch (NullPointerException e) {
					departuredate = dp.departuredate;
				}
				try {
					if (dp.actualgatearrivaldate != null && dp.actualgatearrivaldate.length() > 0) {
						arrivaldate = dp.actualgatearrivaldate;
					} else if (dp.actualrunwayarrivaldate != null && dp.actualrunwayarrivaldate.length() > 0) {
						arrivaldate = dp.actualrunwayarrivaldate;
					} else if (dp.estimatedgatearrivaldate != null && dp.estimatedgatearrivaldate.length() > 0) {
						arrivaldate = dp.estimatedgatearrivaldate;
					} else if (dp.estimatedrunwayarrivaldate != null && dp.estimatedrunwayarrivaldate.length() > 0) {
						arrivaldate = dp.estimatedrunwayarrivaldate;
					} else if (dp.arrivaldate.length() > 0) {
						arrivaldate = dp.arrivaldate;
					}
				} catch (NullPointerException e) {
					arrivaldate = dp.arrivaldate;
				}
				// A scheduled gate time makes the published departure time, when present, the
				// schedule, or else the gate schedule.
				if (dp.schedulegatedeparturedate != null && dp.schedulegatedeparturedate.length() > 0) {
					if (dp.publisheddeparturedate != null && dp.publisheddeparturedate.length() > 0) {
						scheduledeparturedate = dp.publisheddeparturedate;
					}else{
						scheduledeparturedate = dp.schedulegatedeparturedate;
					}

					if (dp.actualgatedeparturedate != null && dp.actualgatedeparturedate.length() > 0) {
						departuredate1 = dp.actualgatedeparturedate;
					} else if (dp.estimatedgatedeparturedate != null && dp.estimatedgatedeparturedate.length() > 0) {
						departuredate1 = dp.estimatedgatedeparturedate;
					}

				} 
				// The runway schedule is used only when the gate pass left the schedule or the
				// matching actual/estimated time empty, and it then overrides both.
				if ((dp.schedulerunwaydeparturedate != null && dp.schedulerunwaydeparturedate.length() > 0)
						&& (scheduledeparturedate.length() == 0 || departuredate1.length() == 0)) {
					if (dp.publisheddeparturedate != null && dp.publisheddeparturedate.length() > 0) {
						scheduledeparturedate = dp.publisheddeparturedate;
					}else{
						scheduledeparturedate = dp.schedulerunwaydeparturedate;
					}


					if (dp.actualrunwaydeparturedate != null && dp.actualrunwaydeparturedate.length() > 0) {
						departuredate1 = dp.actualrunwaydeparturedate;
					} else if (dp.estimatedrunwaydeparturedate != null && dp.estimatedrunwaydeparturedate.length() > 0) {
						departuredate1 = dp.estimatedrunwaydeparturedate;
					}

				} 

				if (dp.schedulegatearrivaldate != null && dp.schedulegatearrivaldate.length() > 0) {
					if (dp.publishedarrivaldate != null && dp.publishedarrivaldate.length() > 0) {
						schedulearrivaldate = dp.publishedarrivaldate;
					}else{
						schedulearrivaldate = dp.schedulegatearrivaldate;
					}

					if (dp.actualgatearrivaldate != null && dp.actualgatearrivaldate.length() > 0) {
						arrivaldate1 = dp.actualgatearrivaldate;
					} else if (dp.estimatedgatearrivaldate != null && dp.estimatedgatearrivaldate.length() > 0) {
						arrivaldate1 = dp.estimatedgatearrivaldate;
					}
				} 
				if (dp.schedulerunwayarrivaldate != null && dp.schedulerunwayarrivaldate.length() > 0 && (schedulearrivaldate.length() == 0 || arrivaldate1.length() == 0)) {
					if (dp.publishedarrivaldate != null && dp.publishedarrivaldate.length() > 0) {
						schedulearrivaldate = dp.publishedarrivaldate;
					}else{
						schedulearrivaldate = dp.schedulerunwayarrivaldate;
					}

					if (dp.actualrunwayarrivaldate != null && dp.actualrunwayarrivaldate.length() > 0) {
						arrivaldate1 = dp.actualrunwayarrivaldate;
					} else if (dp.estimatedrunwayarrivaldate != null && dp.estimatedrunwayarrivaldate.length() > 0) {
						arrivaldate1 = dp.estimatedrunwayarrivaldate;
					}
				}
				// Any of the four values still empty falls back to the chosen actual/estimated
				// time, so a flight with only plain dates shows the same time as both scheduled
				// and actual.
				if (arrivaldate1.equals("")) {
					arrivaldate1 = arrivaldate;
				}
				if (departuredate1.equals("")) {
					departuredate1 = departuredate;
				}
				if (schedulearrivaldate.equals("")) {
					schedulearrivaldate = arrivaldate;
				}
				if (scheduledeparturedate.equals("")) {
					scheduledeparturedate = departuredate;
				}
				if(dp.publisheddeparturedate != null && (scheduledeparturedate.equals(departuredate1) && !departuredate1.equals(departuredate))){
				}
				if(dp.publishedarrivaldate != null && (schedulearrivaldate.equals(arrivaldate1) && !arrivaldate1.equals(arrivaldate))){
				}
				// A null or malformed value yields two empty strings instead of throwing.
				String[] formateddate = getFormatedDateAndTime(departuredate);
				dp.ddate = formateddate[0];
				dp.dtime = formateddate[1];

				formateddate = getFormatedDateAndTime(arrivaldate);
				dp.adate = formateddate[0];
				dp.atime = formateddate[1];

				formateddate = getFormatedDateAndTime(scheduledeparturedate);
				dp.sddate = formateddate[0];
				dp.sdtime = formateddate[1];

				formateddate = getFormatedDateAndTime(schedulearrivaldate);
				dp.sadate = formateddate[0];
				dp.satime = formateddate[1];

				// Positive means earlier than scheduled and negative means later; a null time ends
				// this entry in the catch below, leaving the status fields untouched.
				dp.dstatus = getTimeDefference(scheduledeparturedate, departuredate, false);
				dp.astatus = getTimeDefference(schedulearrivaldate, arrivaldate, true);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The same list object was modified in place, so this assignment keeps the static
		// reference unchanged.
		FlightStatusHandler.arrayList_AirportList = flightstatuslist;

	}

	/**
	 * Expects "yyyy-MM-ddTHH:mm..." and returns {date, time}; for example a time part of 14:05
	 * gives a time string such as "02:05 PM", and the date uses the "MMM dd, yyyy" pattern.
	 */
	public String[] getFormatedDateAndTime(String customdate) {
		try {
			String[] splittedDate = customdate.split("T");
			String[] date = splittedDate[0].split("-");
			String[] Time = splittedDate[1].split(":");
			Calendar cal = null;
			try {
				// Falls back to the device's default calendar if the zone lookup throws.
				cal = FlightStatusScreen.getCalendar(zone);
			} catch (Exception e) {
				cal = Calendar.getInstance();
			}
			// Calendar months are zero-based, hence the minus one; seconds are not parsed.
			cal.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]), Integer.parseInt(Time[0]),
					Integer.parseInt(Time[1]));

			String formateddate = "";
			String formatedtime = "";

			String aFormat = "MMM dd, yyyy";
			SimpleDateFormat aDateFormat = new SimpleDateFormat(aFormat);
			formateddate = aDateFormat.format(cal.getTime());

			aFormat = "hh:mm aaa";
			SimpleDateFormat aDateFormat1 = new SimpleDateFormat(aFormat);
			formatedtime = aDateFormat1.format(cal.getTime());

			return new String[] { formateddate, formatedtime };
		} catch (Exception e) {

		}
		return new String[] { "", "" };
	}

	/**
	 * Returns date1 minus date2 in whole minutes, and 0 if either string is empty; parse errors
	 * propagate to the caller.
	 */
	private int getTimeDefference(String date1, String date2, boolean isArrival) {
		int difference = 0;
		if (date1.length() > 0 && date2.length() > 0) {
			String[] splittedDate1 = date1.split("T");
			String[] dt1 = splittedDate1[0].split("-");
			String[] Time1 = splittedDate1[1].split(":");
			Calendar cal1 = FlightStatusScreen.getCalendar(zone);
			cal1.set(Integer.parseInt(dt1[0]), Integer.parseInt(dt1[1]) - 1, Integer.parseInt(dt1[2]), Integer.parseInt(Time1[0]),
					Integer.parseInt(Time1[1]));

			String[] splittedDate2 = date2.split("T");
			String[] dt2 = splittedDate2[0].split("-");
			String[] time2 = splittedDate2[1].split(":");

			Calendar cal2 = FlightStatusScreen.getCalendar(zone);
			cal2.set(Integer.parseInt(dt2[0]), Integer.parseInt(dt2[1]) - 1, Integer.parseInt(dt2[2]), Integer.parseInt(time2[0]),
					Integer.parseInt(time2[1]));

			// Scheduled T10:30 and actual T10:45 on the same day give -15.0, so a late flight is
			// negative; set leaves seconds and milliseconds as they were, and rounding absorbs
			// small sub-minute gaps between the two calendars.
			double diffMinutes = ((cal1.getTimeInMillis() - cal2.getTimeInMillis())) / 60000.0;

			difference = (int) Math.round(diffMinutes);
		}
		return difference;
	}

	private class FetchDataFromServer extends AsyncTask<String, Void, Boolean> {
		/**
		 * Created with the activity as its context, shown in onPreExecute and dismissed in
		 * onPostExecute.
		 */
		private final ProgressDialog pd = new ProgressDialog(FlightStatusListScreen.this);
		String url;
		String title;
		/**
		 * isError stays true unless the fetch-and-parse block finishes without an exception;
		 * isErrorHandled marks failures the user has already been told about.
		 */
		boolean isError = true;
		boolean isErrorHandled = true;

		public FetchDataFromServer(String url2, String title2) {
			url = url2;
			title = title2;
		}

		@Override
		protected void onPreExecute() {
			// Clearing the static list first means onPostExecute's null check reflects only this
			// fetch, never an earlier screen's results.
			FlightStatusHandler.arrayList_AirportList = null;
			pd.setMessage("Please Wait...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			isError = true;
			isErrorHandled = false;
			try {
				// An empty response is retried, for at most three attempts in all; if all three
				// are empty, parsing is skipped and the no-records path follows.
				String response = ServerUtil.fetchUpdateXML(url);
				if (response.equals("")) {
					response = ServerUtil.fetchUpdateXML(url);
				}
				if (response.equals("")) {
					response = ServerUtil.fetchUpdateXML(url);
				}

				if (response.length() > 0)
					parsing(response);
				this.isError = false;

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (final UnknownHostException e) {
				// Network failures show a toast on the UI thread, because doInBackground cannot
				// touch views itself.
				FlightStatusListScreen.this.runOnUiThread(new Runnable() {

					public void run() {
						Toast.makeText(FlightStatusListScreen.this, "Unable to connect to server. Please check your Internet Connection",
								Toast.LENGTH_LONG).show();
					}
				});
				isErrorHandled = true;
			} catch (final SocketTimeoutException e) {
				FlightStatusListScreen.this.runOnUiThread(new Runnable() {

					public void run() {
						Toast.makeText(FlightStatusListScreen.this, "Unable to connect to server. Please check your Internet Connection",
								Toast.LENGTH_LONG).show();
					}
				});
				isErrorHandled = true;
			} catch (final IOException e) {
				FlightStatusListScreen.this.runOnUiThread(new Runnable() {

					public void run() {
						Toast.makeText(FlightStatusListScreen.this, "Unable to connect to server. Please check your Internet Connection",
								Toast.LENGTH_LONG).show();
					}
				});
				isErrorHandled = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The return value is not used; the outcome travels through isError, isErrorHandled
			// and the static list.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pd.dismiss();
			// A successful fetch that produced no flights, including a null list from an empty
			// response, closes the screen after a toast; errors already reported by a toast leave
			// it open.
			if (!isError && FlightStatusHandler.arrayList_AirportList != null && FlightStatusHandler.arrayList_AirportList.size() > 0) {
				refreshlist(false);
			} else if (!isError && !isErrorHandled) {
				Toast.makeText(FlightStatusListScreen.this, "No flight records found", Toast.LENGTH_LONG).show();
				FlightStatusListScreen.this.finish();
			}

		}
	}

	/**
	 * ShowBlank lets a filter that matched nothing show an empty list instead of falling back to
	 * all flights.
	 */
	private void refreshlist(boolean ShowBlank) {
		if (this.packages == null) {
			packages = new ArrayList<DeparturePackage>();
		}
		if (packages != null && packages.size() > 0) {
			setListAdapter(new AdapterFligthStatusList(this, packages));
		} else if (ShowBlank) {
			setListAdapter(new AdapterFligthStatusList(this, packages));
		} else {
			// Sorting happens only when the full list is shown. Because the sort is stable,
			// re-sorting an already sorted list keeps positions fixed, so indexes stored in the
			// index list stay valid.
			Collections.sort(FlightStatusHandler.arrayList_AirportList);
			setListAdapter(new AdapterFligthStatusList(this, FlightStatusHandler.arrayList_AirportList));
		}

		// Every refresh, including each filter change, tries to record the page in recents;
		// repeats are only logged.
		saveRecent();
		getListView().setOnItemClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_btn_back:
			onBackPressed();
			break;
		case R.id.btn_select_airline:
			selectAirline();
			break;
		case R.id.btn_add:
			saveSaved();
			break;
		case R.id.btn_filter:
			selectFilter();
			break;

		default:
			break;
		}
	}

	private void selectAirline() {
		// Sorts the shared airline list in place. Nothing opens if no airlines were parsed.
		Collections.sort(FlightStatusHandler.arrayList_Airlines);
		final ArrayList<String> arrayList_Airlines = FlightStatusHandler.arrayList_Airlines;
		if (arrayList_Airlines.size() > 0) {
			final AlertDialog.Builder editbuilder = new AlertDialog.Builder(this);
			editbuilder.setCancelable(true);
			editbuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {

				}
			});

			String[] airlineItems = new String[arrayList_Airlines.size() + 1];
			// Slot 0 is the "show all" choice, so airline i in the sorted list sits at item i + 1.
			airlineItems[0] = "All Airlines";
			final String[] items = airlineItems;
			for (int i = 0; i < arrayList_Airlines.size(); i++) {
				items[i + 1] = arrayList_Airlines.get(i);
			}
			editbuilder.setItems(items, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int item) {

					((Button) findViewById(R.id.btn_select_airline)).setText(items[item]);
					// Choosing "All Airlines" only resets when a filter is active; with no filter
					// the list is already complete and nothing is redrawn.
					if (item == 0 && packages.size() > 0) {
						packages = new ArrayList<DeparturePackage>();
						index = new ArrayList<String>();
						refreshlist(false);
					} else if (item > 0) {
						packages = new ArrayList<DeparturePackage>();
						index = new ArrayList<String>();
						// Always filters the full list, so an airline choice replaces any status
						// filter instead of combining with it.
						for (int i = 0; i < FlightStatusHandler.arrayList_AirportList.size(); i++) {
							DeparturePackage dp = FlightStatusHandler.arrayList_AirportList.get(i);
							if (dp.flightname.equalsIgnoreCase(items[item])) {
								packages.add(dp);
								index.add(i + "");
							}
						}
						refreshlist(true);
					}
				}

			});
			editbuilder.show();
		}
	}

	private void selectFilter() {
		AlertDialog.Builder editbuilder = new AlertDialog.Builder(this);
		editbuilder.setCancelable(true);
		String[] items;
		// The menu depends on the title, but "En-Route" is item 2 in every variant, which the
		// mapping below relies on.
		if (this.title.contains("Depart")) {
			items = new String[] { "All", "Scheduled", "En-Route" };
		} else if (this.title.contains("Arrival")) {
			items = new String[] { "All", "Landed", "En-Route" };
		} else {
			items = new String[] { "All", "Scheduled", "En-Route", "Landed" };
		}

		final String filterItems[] = items;
		editbuilder.setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {
				((Button) findViewById(R.id.btn_filter)).setText(filterItems[item]);
				packages = new ArrayList<DeparturePackage>();
				index = new ArrayList<String>();
				// "All" resets to the full list only when flights exist; otherwise it goes through
				// the match loop, which ends in a blank list.
				if (item == 0 && FlightStatusHandler.arrayList_AirportList.size() > 0) {
					refreshlist(false);
				} else {
					String status = filterItems[item];
					// "En-Route" flights are reported with status "Active"
					if (item == 2) {
						status = "Active";
					}
					for (int i = 0; i < FlightStatusHandler.arrayList_AirportList.size(); i++) {
						DeparturePackage dp = FlightStatusHandler.arrayList_AirportList.get(i);
						// Matching trims the flight's status and ignores case, so " landed"
						// matches "Landed"; like the airline filter, this replaces any earlier
						// filter.
						if (dp.status.trim().equalsIgnoreCase(status)) {
							packages.add(dp);
							index.add(i + "");
						}
					}
					refreshlist(true);
				}
			}

		});
		editbuilder.show();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no filter the row position is the full-list position; with a filter it is mapped
		// through index, so if matches sat at full positions 3 and 7, tapping row 1 passes 7.
		DeparturePackage clicked = this.packages.size() == 0 ? FlightStatusHandler.arrayList_AirportList.get(position)
				: this.packages.get(position);
		// Cancelled flights open no detail screen.
		if (clicked.status.equalsIgnoreCase("cancelled")) {
			Toast.makeText(FlightStatusListScreen.this, "Flight is Cancelled", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(FlightStatusListScreen.this, FlightStatusInfoScreen.class);
			if (this.packages.size() == 0) {
				intent.putExtra("index", position);
			} else {
				intent.putExtra("index", Integer.parseInt(index.get(position)));
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Passes the same URL and title along with the full-list position, so the detail
			// screen can find the same flight.
			intent.putExtra("url", "" + getIntent().getStringExtra("url"));
			intent.putExtra("title", this.title);
			FlurryAgent.logEvent(FlurryConstant.FlightStatusInfo);
			startActivity(intent);
		}
	}
}
