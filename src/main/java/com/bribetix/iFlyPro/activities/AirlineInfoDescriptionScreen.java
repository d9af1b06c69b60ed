/*
 * Shows one airline's details, passed in as Intent extras, and hides each button, and its row,
 * when the matching value is null or empty. Its buttons open the follow-up screens, the dialer or
 * the browser, or save the page. After filling the views, onCreate needs the static list
 * AirlinInfoHandler.arrayList_AirLineInfoList. When that list is still null, a background task
 * parses the airlines XML file first and calls doworkout when it finishes; otherwise doworkout
 * runs at once. doworkout picks this airline's destination list and decides whether the baggage
 * row stays visible. Each visit is stored as a recent page.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.AirlinInfoHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.airlineInfoDestinationKeyValPair;
import com.bribetix.iFlyPro.R;

import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AirlineInfoDescriptionScreen extends Activity implements View.OnClickListener{

	/**
	 * These fields hold the extras read in onCreate. A value is null when the caller left the key
	 * out, which is why the visibility checks below test for null or empty first.
	 */
	String airlineCode ;
	String airlinename;
	String phone1;
	String phone2;
	String url;
	String routMap;
	String onlineCheced;
	String checkedBaggageRulesNote;
	String carryOnBaggageRulesNote;
	ImageButton img_btn_back;
	ImageButton img_btn_add;
	TextView txt_aircode;
	TextView txt_airname;
	Button txt_phone1;
	Button txt_phone2;
	Button txt_url;
	Button txt_routmap;
	Button txt_onlineCheck;
	Button txt_checkInTime;
	Button txt_baggageRule;
	Button txt_carryOnBaggage;
	/**
	 * Set by doworkout from the shared-list entry whose code matches airlineCode; it stays null if
	 * no entry matches.
	 */
	public ArrayList<airlineInfoDestinationKeyValPair> list_destination;
	int PageId = 124;
	String ugctitle = "Airlines Served";
	
	/**
	 * Starts the analytics session when the screen becomes visible; onStop ends it, so the two
	 * calls must stay paired.
	 */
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
		setContentView(R.layout.airlines_info_description_screen);
		Bundle b= getIntent().getExtras();
		// Only non-full versions get an ad in ad_container. Any failure while building or adding
		// it is printed and ignored, so the screen still loads.
		if(!CommonFunctions.isFullVersion())
		{
		try {
			LinearLayout l=(LinearLayout)findViewById(R.id.ad_container);
			l.addView(HomeScreenActivity.getAdview( this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		// These keys must match the extras put by the launching screen;
		// AirlineInfoScreen.onListItemClick passes "aircode", "routmap", "onlineCheckIn" and the
		// rest under exactly these names.
		airlineCode=b.getString("aircode");
		airlinename=b.getString("airname");
		phone1=b.getString("phone1");
		phone2=b.getString("phone2");
		url=b.getString("url");
		routMap=b.getString("routmap");
		onlineCheced=b.getString("onlineCheckIn");
		checkedBaggageRulesNote=b.getString("checkedBaggageRulesNote");
		carryOnBaggageRulesNote=b.getString("carryOnBaggageRulesNote");
		
		img_btn_back = (ImageButton)findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);
		findViewById(R.id.btn_airport_search).setOnClickListener(this);
		img_btn_add = (ImageButton)findViewById(R.id.img_btn_add);
		img_btn_add.setOnClickListener(this);
		
		txt_aircode=(TextView) findViewById(R.id.txt_airCode);
		txt_airname=(TextView) findViewById(R.id.txt_airname);
		
		txt_phone1=(Button) findViewById(R.id.phone1);
		txt_phone2=(Button) findViewById(R.id.phone2);
		txt_url=(Button) findViewById(R.id.homepage);
		txt_routmap=(Button) findViewById(R.id.routmap);
		txt_onlineCheck=(Button) findViewById(R.id.onlinecheck);
		txt_checkInTime=(Button) findViewById(R.id.checkintime);
		txt_baggageRule=(Button) findViewById(R.id.baggagerule);
		txt_carryOnBaggage=(Button) findViewById(R.id.carryonbaggage);
		// Each phone button either shows its number or is hidden. Row lin1 is hidden only when
		// both numbers are missing, so one number is enough to keep the row.
		if(phone1!=null&&!phone1.equalsIgnoreCase(""))
		txt_phone1.setText(phone1);
		else
		{
			txt_phone1.setVisibility(View.GONE);
		}
		if(phone2!=null&&!phone2.equalsIgnoreCase(""))
		txt_phone2.setText(phone2);
		else
		{
			txt_phone2.setVisibility(View.GONE);
		}
		if((phone1==null||phone1.equalsIgnoreCase("")) &&	(phone2==null||phone2.equalsIgnoreCase("")))
		{
			findViewById(R.id.lin1).setVisibility(View.GONE);
		}
			// The home page button gets its own listener here rather than going through onClick,
			// and it opens the browser as a new task.
			if(url!=null&&!url.equalsIgnoreCase(""))
		{
			txt_url.setText("Home Page");
			txt_url.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					String u=url;
					if(!url.startsWith("htt"))
					{
						u="http://"+url;
					}
					i.setData(Uri.parse(u));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			});
		}
		else
		{
			txt_url.setVisibility(View.GONE);
		}if(routMap!=null&&!routMap.equalsIgnoreCase(""))
		{
			txt_routmap.setText("Route Map");
			txt_routmap.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(routMap));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			});
		}
		else
		{
			txt_routmap.setVisibility(View.GONE);
		}
		// Row lin2 holds the home page and route map buttons, and it is hidden only when both
		// values are null or empty.
		if(url==null||url.equalsIgnoreCase(""))
		{
			if(routMap==null||routMap.equalsIgnoreCase(""))
			findViewById(R.id.lin2).setVisibility(View.GONE);
		}
		if(onlineCheced!=null&&!onlineCheced.equalsIgnoreCase(""))
		txt_onlineCheck.setText("Online Check-in & Baggage Payment");
		else
			txt_onlineCheck.setVisibility(View.GONE);
		if(checkedBaggageRulesNote!=null&&!checkedBaggageRulesNote.equalsIgnoreCase(""))
			txt_checkInTime.setText("General Baggage Rules");
				else
					txt_checkInTime.setVisibility(View.GONE);
		// A missing carry-on note hides both the button and its row, lin4.
		if(carryOnBaggageRulesNote!=null&&!carryOnBaggageRulesNote.equalsIgnoreCase(""))
	    txt_carryOnBaggage.setText("Carry-on Baggage Rules & Fees");
		else
			{
				txt_carryOnBaggage.setVisibility(View.GONE);
				findViewById(R.id.lin4).setVisibility(View.GONE);
			}
		// The destination button is always shown. Whether its row, lin3, survives is settled later
		// in doworkout, once the destination list is known.
		txt_baggageRule.setText("Baggage Rules & Fees by Destination");
		
		// The home page and route map buttons keep the listeners set above; only these six buttons
		// are routed through onClick.
		txt_baggageRule.setOnClickListener(this);
		txt_onlineCheck.setOnClickListener(this);
		txt_checkInTime.setOnClickListener(this);
		txt_carryOnBaggage.setOnClickListener(this);
		
		txt_phone1.setOnClickListener(this);
		txt_phone2.setOnClickListener(this);
		
		
		
		txt_airname.setText(airlinename);
		txt_aircode.setText(airlineCode);
		
		// The shared list is static, so an earlier parse, here or in AirlineInfoScreen, is reused.
		// Only when the list is still null is the XML parsed on a background task, and doworkout
		// then runs from onPostExecute instead of now.
		if(AirlinInfoHandler.arrayList_AirLineInfoList==null)
		{
			FetchDataFromServer ds=new FetchDataFromServer();
			ds.execute();
		}
		else
			doworkout();
		
		//record this page in the recent pages
		saveRecent();
		
		
	}
	
	/**
	 * The loop scans every entry without stopping, so when codes repeat, the last case-insensitive
	 * match supplies list_destination.
	 */
	void doworkout()
	{
		for (int i = 0; i < AirlinInfoHandler.arrayList_AirLineInfoList.size(); i++) {
			if(AirlinInfoHandler.arrayList_AirLineInfoList.get(i).airlineCode.equalsIgnoreCase(airlineCode))
			{
					list_destination=AirlinInfoHandler.arrayList_AirLineInfoList.get(i).list_destination;
			}
		}
		// Row lin3 is hidden only when both baggage notes are null or empty and the destination
		// list is empty. Because of short-circuiting, the list size is read only after both notes
		// are found empty.
		if((checkedBaggageRulesNote==null||checkedBaggageRulesNote.equalsIgnoreCase(""))&&
				(carryOnBaggageRulesNote==null||carryOnBaggageRulesNote.equalsIgnoreCase(""))&&list_destination.size()<=0)
			findViewById(R.id.lin3).setVisibility(View.GONE);
	}
	
	void saveRecent()
	{
		// Stores this page under "recent" with the label "name -code", the launching Intent and
		// this class name. An AlreadyExistException, raised for a page already recorded, is only
		// printed.
		DataBase db=new DataBase(getBaseContext());
		try {
			db.insert("recent", airlinename+" -"+airlineCode,getIntent() , getClass().getName());
		} catch (DataBase.AlreadyExistException e) {
			e.printStackTrace();
		}
	}
	
	void saveSaved()
	{
		DataBase db=new DataBase(getBaseContext());
		try {
			// Stores the same record under "saved". The user sees a dialog on success, and also
			// when the insert raises AlreadyExistException, in which case the dialog shows the
			// exception message.
			db.insert("saved", airlinename+" -"+airlineCode, getIntent(), getClass().getName());
			CommonFunctions.showAlertDialog(AirlineInfoDescriptionScreen.this, "Saved pages", "Page successfully saved.View with \"Saved\" button on Home Screen", false);
		} catch (DataBase.AlreadyExistException e) {
			CommonFunctions.showAlertDialog(AirlineInfoDescriptionScreen.this, "Saved pages", e.getMessage(), false);
			e.printStackTrace();
		}
	}
	
	public void onPhoneClick(final String no)
	{
		// Asks before dialing. Because setCancelable(false) is set, only Yes or No closes the
		// dialog; Yes starts ACTION_CALL with a "tel:" URI built from the number.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you wish to call "+no+" now?")
		       .setCancelable(false)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   Intent callIntent = new Intent(Intent.ACTION_CALL);
					   callIntent.setData(Uri.parse("tel:"+no));
						startActivity(callIntent);
		           }
		       })
		       .setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void onWebsiteClick(String web)
	{
		// A null address does nothing. Any failure while starting the viewer, such as no app being
		// able to handle the URI, is caught and printed.
		if(web!=null)
		{
			try 
			{
				 Intent intent = new Intent(Intent.ACTION_VIEW); 
				 intent.setData(Uri.parse(web)); 
				 startActivity(intent);
			}
			catch(Exception e) {e.printStackTrace();}
		}
	}
	
	@Override
	public void onClick(View v) {
		// This check is not part of the else-if chain below. The search button matches none of the
		// later views, so it only opens airport search, with FLAG_ACTIVITY_CLEAR_TOP closing any
		// activities stacked above an existing instance of that screen.
		if (v.getId() == R.id.btn_airport_search){
			Intent intent = new Intent(this,AirportSearchScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.AirportSearchScreen);
			startActivity(intent);
		}
		if(v==img_btn_back)
		{
			finish();
		}
		else if(v==txt_onlineCheck)
		{
			// The three note buttons each open AirlinesInnerDescription with the airline name, a
			// title, the note text and an icon; only the title, text and icon differ between them.
			Intent i=new Intent(AirlineInfoDescriptionScreen.this, AirlinesInnerDescription.class);
			i.putExtra("airname", airlinename);
			i.putExtra("tittle", "Online Check-in & Baggage Payment");
			i.putExtra("desc", onlineCheced);
			i.putExtra("icon", R.drawable.onlinecheckedbaggagerules);
			FlurryAgent.logEvent(FlurryConstant.AirlinesInnerDescription1);
			startActivity(i);
		}
		else if(v==txt_checkInTime)
		{
			Intent i=new Intent(AirlineInfoDescriptionScreen.this, AirlinesInnerDescription.class);
			i.putExtra("airname", airlinename);
			i.putExtra("tittle", "General Baggage Rules");
			i.putExtra("desc", checkedBaggageRulesNote);
			i.putExtra("icon", R.drawable.checkedbaggagerules);
			FlurryAgent.logEvent(FlurryConstant.AirlinesInnerDescription1);
			startActivity(i);
		}
		else if(v==txt_carryOnBaggage)
		{
			Intent i=new Intent(AirlineInfoDescriptionScreen.this, AirlinesInnerDescription.class);
			i.putExtra("airname", airlinename);
			i.putExtra("tittle", "Carry-on Baggage Rules & Fees");
			i.putExtra("desc", carryOnBaggageRulesNote);
			i.putExtra("icon", R.drawable.carry_on);
			FlurryAgent.logEvent(FlurryConstant.AirlinesInnerDescription1);
			startActivity(i);
		}
		else if(v==txt_baggageRule)
		{
			// The destination screen receives the airline code instead of note text.
			Intent i=new Intent(AirlineInfoDescriptionScreen.this, AirlineInnerDestinationScreen.class);
			i.putExtra("airname", airlinename);
			i.putExtra("aircode", airlineCode);
			i.putExtra("tittle", "Baggage Rules & Fees by Destination");
			i.putExtra("icon", R.drawable.checked_baggage);
			FlurryAgent.logEvent(FlurryConstant.AirlineInnerDestination);
			startActivity(i);
		}
		else if(v==img_btn_add)
		{
			saveSaved();
		}
		else if(v==txt_phone1)
			onPhoneClick(phone1);
		else if(v==txt_phone2)
			onPhoneClick(phone2);
		else if(v==txt_url)
			onWebsiteClick(url);
		else if(v==txt_routmap)
			onWebsiteClick(routMap);
		
	}
	
	/**
	 * Parses the airlines XML file, located in the folder given by AssetsUtils.getBaseURL, with an
	 * AirlinInfoHandler on a worker thread while a progress dialog is shown.
	 */
	private class FetchDataFromServer extends AsyncTask<String, Void, Boolean> 
	{
		private final ProgressDialog pd = new ProgressDialog(AirlineInfoDescriptionScreen.this);
		
	   @Override
	    protected void onPreExecute() 
	    {
	    	pd.setMessage("Please Wait...");
			pd.show();
		  }
	 	   @Override
	    protected Boolean doInBackground(final String... args) 
	    {
	    	try 
	    	{
	    		SAXParserFactory spf = SAXParserFactory.newInstance();
	    		SAXParser sp = spf.newSAXParser();
	    		XMLReader xr = sp.getXMLReader();
	    		AirlinInfoHandler myHandler = new AirlinInfoHandler("airline");
	    		xr.setContentHandler(myHandler);
	    		FileInputStream inputStream= new FileInputStream(AssetsUtils.getBaseURL(getBaseContext())+"/aol-airlinesData.xml");
	    		xr.parse(new InputSource(inputStream));
	    	} 
	    	catch (Exception e) 
	    	{
	    		e.printStackTrace();
	    	}
			// Returns true even when parsing throws, so onPostExecute always dismisses the dialog
			// and runs doworkout.
			return true;
	    }
	  protected void onPostExecute(Boolean result) 
	  {
		  	pd.dismiss();
		  	// Runs on the UI thread, which doworkout needs because it changes view visibility.
		  	doworkout();
		  	
	  }
	}
}
