/*
 * Screen for adding one flight to a named trip. The flight number and confirmation code are typed
 * in. The airline and the two airports are picked in other screens and come back through
 * onActivityResult, and the departure date and time come from picker dialogs. On create it opens a
 * MyAddFlightsDatabase for the trip name in the intent, loads the stored airline, flight number
 * and date-time columns for duplicate checks, and records the page in the "recent" list. Save
 * validates the form, then an AsyncTask writes the row unless an identical flight exists and
 * closes the screen; onDestroy closes the database helper.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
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

import com.flurry.android.FlurryAgent;
import com.elsaVan.database.MyAddFlightsDatabase;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity is the click listener for every button, and onClick tells them apart by comparing
 * the view against each field.
 */
public class AddFlightDetailsActivity extends Activity implements View.OnClickListener{
	
	EditText et_flight_no,et_confirmation;
	Button img_btn_departure_airport,img_btn_arrival_airport,img_btn_airline,img_btn_departure_date_time;
	
	ImageButton img_btn_back,img_btn_add;
	Button img_btn_save_flight;
	/**
	 * Set only by the date and time dialog callbacks, so both stay null until the user confirms
	 * each picker; save treats null as a blank departure field.
	 */
	String pickedDate,pickedTime;
	String strFlightNo,strConfirmation,strDeptDateTime;
	
	String strAirline,strTripName,strDeptAirport,strArrivalAirport;
	
	TextView tv_trip_name;
	
	Boolean isFlightExists=false;
	Date date;
	/**
	 * Set true by the save handler for the current click only, and reset to false after any
	 * blank-field alert, so each click is checked afresh.
	 */
	Boolean isFlightBlank=false,isConfirmationBlank=false,isDateTimeBlank=false;
	 
	// this constant is used to identify the dialog that is to be displayed 
	// i.e. Date Picker or Time Picker dialog
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    // variables to set current date,month,year and time,minute,second into the widgets
    // initialized to 0 as their initial values
    int pickedYear = 0;
    int pickedMonth = 0;
    int pickedDay = 0;
	int pickedHour = 0;
	int pickedMinute = 0;
	int pickedSecond = 0;

	/**
	 * Replaced with fresh empty lists in onCreate and filled only after an insert, from the stored
	 * columns.
	 */
	ArrayList<String> arrayListAirline=new ArrayList<String>();
	ArrayList<String> arrayListTripName=new ArrayList<String>();
	ArrayList<String> arrayListFlightNo=new ArrayList<String>();
	ArrayList<String> arrayListDepartureAirport=new ArrayList<String>();
	ArrayList<String> arrayListArrivalAirport=new ArrayList<String>();
	ArrayList<String> arrayListDateTime=new ArrayList<String>();
	
	/**
	 * Parallel lists loaded in onCreate; the duplicate check takes index i in each of them to
	 * describe the same stored flight.
	 */
	ArrayList<String> arrayListAirlineCheck=null;
	ArrayList<String> arrayListFlightNoCheck=null;
	ArrayList<String> arrayListDateTimeCheck=null;
	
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_flight_details);
		// Ads are added only when the full version check fails. Any exception, such as a missing
		// container, is swallowed so the screen still opens.
		if(CommonFunctions.isFullVersion()==false){
			try{
				LinearLayout l=(LinearLayout) findViewById(R.id.ad_container);
				l.addView(HomeScreenActivity.getAdview(this),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			}catch (Exception e) {
			}

		}
		// The trip name keys the database helper and also the titles stored in the recent and
		// saved lists.
		strTripName=getIntent().getStringExtra("trip_name");
		if(strTripName!=null){
			addFlightsDatabase=new MyAddFlightsDatabase(AddFlightDetailsActivity.this, strTripName);
		}
		
		et_flight_no=(EditText) findViewById(R.id.et_flight_no);
		et_confirmation=(EditText) findViewById(R.id.et_confirmation);
		img_btn_airline=(Button) findViewById(R.id.img_btn_airline);
		img_btn_arrival_airport=(Button) findViewById(R.id.img_btn_arrival_airport);
		img_btn_departure_airport=(Button) findViewById(R.id.img_btn_departure_airport);
		
		arrayListAirline=new ArrayList<String>();
		arrayListTripName=new ArrayList<String>();
		arrayListFlightNo=new ArrayList<String>();
		arrayListDepartureAirport=new ArrayList<String>();
		arrayListArrivalAirport=new ArrayList<String>();
		arrayListDateTime=new ArrayList<String>();
		
		arrayListAirlineCheck=new ArrayList<String>();
		arrayListFlightNoCheck=new ArrayList<String>();
		arrayListDateTimeCheck=new ArrayList<String>();
		
		tv_trip_name=(TextView) findViewById(R.id.tv_trip_name);
		tv_trip_name.setText(strTripName);

		img_btn_save_flight=(Button) findViewById(R.id.btn_save_flight);
		img_btn_save_flight.setOnClickListener(this);
		
		img_btn_back=(ImageButton) findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);
		
		img_btn_add=(ImageButton) findViewById(R.id.img_btn_add);
		img_btn_add.setOnClickListener(this);
		
		img_btn_departure_date_time=(Button) findViewById(R.id.img_btn_departure_date_time);
		img_btn_departure_date_time.setOnClickListener(this);
		
		img_btn_arrival_airport.setOnClickListener(this);
		img_btn_departure_airport.setOnClickListener(this);
		img_btn_airline.setOnClickListener(this);
		
		// Both branches end with a helper built for strTripName and the three check lists read
		// from it; the else covers a missing trip name extra.
		if(addFlightsDatabase!=null){
			arrayListAirlineCheck=addFlightsDatabase.selectAirline();
			arrayListFlightNoCheck=addFlightsDatabase.selectFlightNo();
			arrayListDateTimeCheck=addFlightsDatabase.selectDateTime();
		}else {
			addFlightsDatabase=new MyAddFlightsDatabase(AddFlightDetailsActivity.this, strTripName);
			arrayListAirlineCheck=addFlightsDatabase.selectAirline();
			arrayListFlightNoCheck=addFlightsDatabase.selectFlightNo();
			arrayListDateTimeCheck=addFlightsDatabase.selectDateTime();
		}
		// Seeds the picker values with the current date and time, so the dialogs first open on
		// now.
		final Calendar c=Calendar.getInstance();
        pickedYear =  c.get(Calendar.YEAR);
        pickedMonth = c.get(Calendar.MONTH);
        pickedDay = c.get(Calendar.DATE);
        pickedHour = c.get(Calendar.HOUR_OF_DAY);
        pickedMinute = c.get(Calendar.MINUTE);
        
        saveRecent();

   }
	/**
	 * Records this screen and its launching intent under "recent"; an entry that already exists is
	 * only logged.
	 */
	void saveRecent(){
		DataBase db=new  DataBase(getBaseContext());
		try {
			db.insert("recent", "My Trips - "+strTripName+" - Add Flight", getIntent(), this.getClass().getName());
		} catch (DataBase.AlreadyExistException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as saveRecent but for the "saved" list. It tells the user either that the page was
	 * saved or the message from the already-exists exception.
	 */
	void saveSaved(){
		DataBase db=new  DataBase(getBaseContext());
		try {
			db.insert("saved", "My Trips - "+strTripName+" - Add Flight", getIntent(), this.getClass().getName());
			CommonFunctions.showAlertDialog(AddFlightDetailsActivity.this, "Saved pages", "Page successfully saved.View with \"Saved\" button on Home Screen",false);
		} catch (DataBase.AlreadyExistException e) {
			CommonFunctions.showAlertDialog(AddFlightDetailsActivity.this, "Saved pages", e.getMessage(),false);
			e.printStackTrace();
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onCreate assigns the helper on both of its paths before this can run.
		addFlightsDatabase.closeMyDB();
	}
	/**
	 * The checks are separate ifs, but a view equals at most one button, so only one branch acts
	 * per click.
	 */
	public void onClick(View v) {
		if(v==img_btn_back){
			finish();
		}
		if(v==img_btn_add){
			saveSaved();
		}
		if(v==img_btn_airline){
			
			Intent intent = new Intent(AddFlightDetailsActivity.this, AirlineInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("FROM", "AddFlightDetailsActivity");
			FlurryAgent.logEvent(FlurryConstant.AirlineInfo);
			startActivityForResult(intent, 100);
		}
		if(v==img_btn_departure_airport){
			
			Intent intent = new Intent(AddFlightDetailsActivity.this, AirportSearchScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("FROM", "AddFlightDetailsActivity-departure");
			FlurryAgent.logEvent(FlurryConstant.AirportSearchScreen);
			startActivityForResult(intent, 200);
		}
		if(v==img_btn_arrival_airport){
			
			Intent intent = new Intent(AddFlightDetailsActivity.this, AirportSearchScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("FROM", "AddFlightDetailsActivity-arrival");
			FlurryAgent.logEvent(FlurryConstant.AirportSearchScreen);
			startActivityForResult(intent, 300);
		}
		if(v==img_btn_save_flight){

			// The flags are only set true here. Each alert branch below sets them back, so a later
			// click is not judged by this one.
			if ((et_flight_no.getText().toString().equals(""))|| (et_flight_no.getText().toString() == null)) {
				isFlightBlank=true;
			}
			if ((et_confirmation.getText().toString().equals(""))|| (et_confirmation.getText().toString() == null)) {
				isConfirmationBlank=true;
			}

			// Blank text fields are reported before the date and time, so a fully empty form only
			// mentions flight and confirmation.
			if(isFlightBlank && isConfirmationBlank){
				AlertDialog.Builder dialog=new AlertDialog.Builder(this);
				dialog.setTitle("Alert");
				dialog.setMessage("Flight & Confirmation field should not be kept blank");
				dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int arg) {
						
					}
				});
				dialog.show();
				isFlightBlank=false;
				isConfirmationBlank=false;
			}
			else if(isFlightBlank && !isConfirmationBlank){
				AlertDialog.Builder dialog=new AlertDialog.Builder(this);
				dialog.setTitle("Alert");
				dialog.setMessage("Flight field should not be kept blank");
				dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int arg) {
						
					}
				});
				dialog.show();
				isFlightBlank=false;
				isConfirmationBlank=false;
			}
			else if(isConfirmationBlank && !isFlightBlank){
				AlertDialog.Builder dialog=new AlertDialog.Builder(this);
				dialog.setTitle("Alert");
				dialog.setMessage("Confirmation field should not be kept blank");
				dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialoginterface, int arg) {
						
					}
				});
				dialog.show();
				isFlightBlank=false;
				isConfirmationBlank=false;
			}
			else if(pickedDate==null || pickedTime==null){
				new AlertDialog.Builder(this).setTitle("Alert").setMessage("Departure Date & Time field should not be kept blank")
						.setPositiveButton("Ok", null).show();
			}
			else{
					// The write runs off the main thread, and the task then closes this screen.
					SavingDataIntoDatabse savingDataIntoDatabse=new SavingDataIntoDatabse();
				savingDataIntoDatabse.execute();
			}
		
	}
		// Both managed dialogs are requested together, and the time dialog, shown second, sits
		// above the date dialog. showDialog builds a dialog only on the first request for an id
		// and reuses it afterwards, so the values seeded in onCreate apply only to the first
		// opening.
		if(v==img_btn_departure_date_time){
			showDialog(DATE_DIALOG_ID);
			showDialog(TIME_DIALOG_ID);
		}
	}
	/**
	 * Parses text shaped as a month abbreviation, two-digit day, comma, four-digit year and a
	 * 24-hour "HH:mm" time. On any parse failure it logs the exception and returns null.
	 */
	public Date ConvertToDate(String dateString)
	{
		
	    Date convertedDate = null;
	    SimpleDateFormat dateFormat=new SimpleDateFormat("MMM dd, yyyy HH:mm");

	    try {
	        convertedDate = dateFormat.parse(dateString);

	       
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	    
	    return convertedDate;
	}
	 @Override
	protected Dialog onCreateDialog(int id) {
		 Dialog dialog=null;
	     switch(id){
	     case DATE_DIALOG_ID:
	    	 dialog = new DatePickerDialog(this , mDateSetListener , pickedYear , pickedMonth , pickedDay);
	    	 
	            break;

	     case TIME_DIALOG_ID:
	    	 
	    	dialog = new TimePickerDialog(this , mTimeSetListener , pickedHour , pickedMinute ,false);
	    	 
	    	 break;
	     }
	     return dialog;
	}
		// the call back received when the user "sets" the Date in the dialog
		 @SuppressWarnings("unused")
		private   DatePickerDialog.OnDateSetListener mDateSetListener =
		                	new DatePickerDialog.OnDateSetListener() {
		                		
		                        // Stores the raw picked values, then builds pickedDate as month
		                        // abbreviation, zero-padded day and year; monthOfYear 2 and day 5
		                        // give "Mar 05, " followed by the year. The button label joins
		                        // this with the current pickedTime. Only this callback updates the
		                        // label, so a time picked after the date appears only when the
		                        // date is set again.
		                        public void onDateSet(DatePicker view, int year, 
		                                              int monthOfYear, int dateOfMonth) {
		                        	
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
		                            pickedDate= myMonth+" "+(dateOfMonth<10?"0"+dateOfMonth:dateOfMonth)+", "+year;
		                            img_btn_departure_date_time.setText(pickedDate+" "+pickedTime);
		                        }

		                    };
		// the call back received when the user "sets" the Time in the dialog
		 @SuppressWarnings("unused")
		 private   TimePickerDialog.OnTimeSetListener mTimeSetListener =
		            new TimePickerDialog.OnTimeSetListener() {
		                // Builds pickedTime from the 24-hour values with zero padding and an AM or
		                // PM suffix, PM for hour 12 or later. Hour 14 and minute 5 give "14:05
		                // PM", and 9 and 30 give "09:30 AM"; the hour itself is never turned into
		                // a 12-hour value.
		                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		                    pickedHour = hourOfDay;
		                    pickedMinute =minute;
		                    String am="AM";
		                    if(pickedHour>=12)
		                    	am="PM";
		                    pickedTime= (hourOfDay<10?"0"+hourOfDay:hourOfDay)+ ":" +( minute<10 ? "0"+minute:minute)+" "+am;
		                }
		                
		            };
		            /**
		             * Runs from the background task. Reads the form into the str fields, with the
		             * departure text being pickedDate and pickedTime joined by a space, then
		             * inserts the flight unless a stored one matches.
		             */
		            public void saveDataIntoDatabase(){
			strFlightNo=et_flight_no.getText().toString();
			strConfirmation=et_confirmation.getText().toString();
			strDeptDateTime=pickedDate+" "+pickedTime;
			strAirline=img_btn_airline.getText().toString();
			strDeptAirport=img_btn_departure_airport.getText().toString();
			strArrivalAirport=img_btn_arrival_airport.getText().toString();
			
			if(addFlightsDatabase!=null){
				// The airline list bounds the loop. A stored flight matches only when airline,
				// flight number and trimmed date-time all equal the entries at the same index i,
				// ignoring case.
				for(int i=0;i<arrayListAirlineCheck.size();i++){
					if(strAirline.equalsIgnoreCase(arrayListAirlineCheck.get(i)) && strFlightNo.equalsIgnoreCase(arrayListFlightNoCheck.get(i)) && strDeptDateTime.trim().equalsIgnoreCase(arrayListDateTimeCheck.get(i).trim())){
						isFlightExists=true;
					}
				}
				
			}
				// A match skips the insert with no message, and the task still finishes the
				// screen.
				if(isFlightExists==false){
					if(addFlightsDatabase!=null){
						addFlightsDatabase.insertData(strTripName, strAirline, strFlightNo, strConfirmation, strDeptAirport, strArrivalAirport, strDeptDateTime);
	
					
						// Reloads the columns after the insert; the task finishes the screen right
						// after, so this screen reads them no further.
						arrayListAirline=addFlightsDatabase.selectAirline();
						arrayListFlightNo=addFlightsDatabase.selectFlightNo();
						arrayListDepartureAirport=addFlightsDatabase.selectDepartureAirport();
						arrayListArrivalAirport=addFlightsDatabase.selectArrivalAirport();
						arrayListDateTime=addFlightsDatabase.selectDateTime();
						isFlightExists=false;
					}else {
						addFlightsDatabase=new MyAddFlightsDatabase(AddFlightDetailsActivity.this, strTripName);
						addFlightsDatabase.insertData(strTripName, strAirline, strFlightNo, strConfirmation, strDeptAirport, strArrivalAirport, strDeptDateTime);
						
						arrayListAirline=addFlightsDatabase.selectAirline();
						arrayListFlightNo=addFlightsDatabase.selectFlightNo();
						arrayListDepartureAirport=addFlightsDatabase.selectDepartureAirport();
						arrayListArrivalAirport=addFlightsDatabase.selectArrivalAirport();
						arrayListDateTime=addFlightsDatabase.selectDateTime();
						isFlightExists=false;
					}
					
				}
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A child screen that returns no data is ignored, and each branch also requires RESULT_OK.
		if(data!=null){
			// Both airport results use the FAACODE extra, so it is read before the request code is
			// checked.
			String airportNameToSet = data.getStringExtra("FAACODE");
			// Request codes match onClick: 100 is the airline screen, 200 the departure airport
			// search and 300 the arrival one. The airline label is the code and name joined by a
			// hyphen.
			if (requestCode ==100 && resultCode==RESULT_OK) {
				String airlineCode = data.getStringExtra("SelectedAirlineCode");
				String airlineName = data.getStringExtra("SelectedAirlineName");
				img_btn_airline.setText(airlineCode+"-"+airlineName);
			}
			else if (requestCode ==200 && resultCode==RESULT_OK) {
				img_btn_departure_airport.setText(airportNameToSet);
			}
			else if (requestCode ==300 && resultCode==RESULT_OK) {
				img_btn_arrival_airport.setText(airportNameToSet);
			}
		}

	}
	/**
	 * Shows a progress dialog while saveDataIntoDatabase runs, then finishes the activity. The
	 * result is always true, so a skipped duplicate ends the same way as an insert.
	 */
	private class SavingDataIntoDatabse extends AsyncTask<String, Void, Boolean>{

		/**
		 * Built with the activity as context when the task object is created, which happens in
		 * onClick on the main thread.
		 */
		private final ProgressDialog pd = new ProgressDialog( AddFlightDetailsActivity.this);

		protected void onPreExecute() {
			pd.setMessage("Saving Data...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			saveDataIntoDatabase();
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			// Finishes the activity first, then dismisses the progress dialog attached to its
			// window.
			finish();
			pd.dismiss();
		}

	}
}
