/*
 * Lists the airlines from the shared parsed list and filters them as the user types. A tap then
 * either opens the airline's details or returns the choice to the caller. onCreate starts a
 * background task that parses and sorts the airlines XML file, and the task's onPostExecute puts
 * the shared list into the adapter. The field list is set to the same list each new adapter gets,
 * so a clicked row position indexes straight into it. Callers choose the mode through the
 * "flightStatus" boolean extra and the "FROM" extra.
 */
package com.bribetix.iFlyPro.activities;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.AirlinInfoHandler;
import com.elsaVan.handlers.AirpotsListHandler;
import com.elsaVan.utils.AdapterAirlineInfoSearch;
import com.elsaVan.utils.AirlineInfokeyValPair;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.R;

import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public  class AirlineInfoScreen  extends ListActivity implements View.OnClickListener
{
	EditText et_search;
	ImageButton img_btn_back;
	ImageButton img_btn_add;
	/**
	 * Never set to true in this class, so doInBackground always parses.
	 */
	boolean flag=false;

	AdapterAirlineInfoSearch airlineAdapter;

	ArrayList<AirlineInfokeyValPair> list;

	String typedText;
	String airlineCode ;
	String airlineName;
	String activityStarted = ""; // this variable is used when activity is started from AddFlightDetailsActivity.
	
	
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
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airlines_info_screen);
		if(!CommonFunctions.isFullVersion())
		{
			try {
				LinearLayout l=(LinearLayout)findViewById(R.id.ad_container);
				l.addView(HomeScreenActivity.getAdview( this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			} catch (Exception e) {
			}
		}
		Typeface helweticaBold = Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Bold.ttf");
		TextView tv_airport_search = (TextView)findViewById(R.id.tv_airport_search);
		tv_airport_search.setTypeface(helweticaBold);
		
		TextView tv_ad = (TextView)findViewById(R.id.tv_ad);
		tv_ad.setTypeface(helweticaBold);
		img_btn_add = (ImageButton)findViewById(R.id.img_btn_add);
		img_btn_add.setOnClickListener(this);
		
		// Null when no "FROM" extra is sent; onListItemClick checks for null before comparing it.
		activityStarted = getIntent().getStringExtra("FROM");
		
		img_btn_back=(ImageButton) findViewById(R.id.img_btn_back);
		et_search=(EditText) findViewById(R.id.et_search);
		img_btn_back.setOnClickListener(this);
		et_search.addTextChangedListener(new TextWatcher() 
		{
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s)
			{
				// Matching is a case-insensitive prefix test on name or code: typing "ba" keeps
				// any airline whose name or code starts with "ba", "Ba" or "BA". Empty text
				// restores the whole shared list, assigned directly.
				String str=s.toString().toLowerCase();
				list=new ArrayList<AirlineInfokeyValPair>();
				if(str==null||str.equals(""))
				{
					list=AirlinInfoHandler.arrayList_AirLineInfoList;
				}
				else
				{
					for (int i = 0; i < AirlinInfoHandler.arrayList_AirLineInfoList.size(); i++) {
						AirlineInfokeyValPair kpair=AirlinInfoHandler.arrayList_AirLineInfoList.get(i);
						if(kpair.airlineName.toLowerCase().startsWith(str)||kpair.airlineCode.toLowerCase().startsWith(str))
							list.add(kpair);
					}
				}
				// A new adapter is built on every keystroke, and list is replaced along with it,
				// so clicks map to the filtered rows.
				airlineAdapter= new AdapterAirlineInfoSearch(AirlineInfoScreen.this, list);
				setListAdapter(airlineAdapter);
			}
		});
		// Runs on every creation, even when the shared list is already filled, because flag is
		// false here.
		FetchDataFromServer ds=new FetchDataFromServer();
		ds.execute();
		
		// An optional "title" extra replaces the screen heading.
		if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("title"))
		{
			((TextView)findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		}

	}

	@Override
	public void onClick(View v) {
		if(v==img_btn_back)
		{
			onBackPressed();
		}
		else if(v==img_btn_add)
		{
			saveSaved();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	//triggers after click on any of the list row
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// In flight-status mode, the airline code and name are returned as the result and the
		// screen closes. While list is still null, the name and code are read from
		// AirpotsListHandler.arrayList_AirportList at the same position instead.
		if(getIntent().getBooleanExtra("flightStatus", false))
		{
			String faacode;
			String airlineName;

			if(list == null)
			{
				faacode = AirpotsListHandler.arrayList_AirportList.get(position).faaCode;
				airlineName = AirpotsListHandler.arrayList_AirportList.get(position).name;
			}
			else
			{
				faacode = list.get(position).airlineCode;
				airlineName = list.get(position).airlineName;
				
			}

			Intent i = new Intent();
			i.putExtra("airlineCode", faacode);
			i.putExtra("airlineName", airlineName);
			setResult(RESULT_OK, i);
			finish();
		}
		else
		{
			// These extra keys must match what AirlineInfoDescriptionScreen.onCreate reads.
			Intent i=new Intent(AirlineInfoScreen.this, AirlineInfoDescriptionScreen.class);
			i.putExtra("aircode", list.get(position).airlineCode);
			i.putExtra("airname", list.get(position).airlineName);
			i.putExtra("phone1", list.get(position).phone1);
			i.putExtra("phone2", list.get(position).phone2);
			i.putExtra("url", list.get(position).url);
			i.putExtra("routmap", list.get(position).routMap);
			i.putExtra("onlineCheckIn", list.get(position).onlineCheckedIn);
			i.putExtra("checkedBaggageRulesNote", list.get(position).checkedBaggag);
			i.putExtra("carryOnBaggageRulesNote", list.get(position).carryOnBaggag);

			// When the screen was opened from AddFlightDetailsActivity, the prepared Intent is not
			// used; the code and name go back as SelectedAirlineCode and SelectedAirlineName.
			if(activityStarted != null && activityStarted.equals("AddFlightDetailsActivity"))
			{
				Intent returnIntent = new Intent();
				returnIntent.putExtra("SelectedAirlineCode",list.get(position).airlineCode);
				returnIntent.putExtra("SelectedAirlineName",list.get(position).airlineName);
				setResult(RESULT_OK,returnIntent);   
				finish();
			}
			else
			{	
				FlurryAgent.logEvent(FlurryConstant.AirlineInfoDescription);
				startActivity(i);
			}
		}

	}
	
	void saveSaved()
	{
		DataBase db=new DataBase(getBaseContext());
		try {
			// Uses a fixed label rather than any typed text. A repeat save that raises
			// AlreadyExistException shows the exception's message in the dialog instead.
			db.insert("saved", "Airline Search", getIntent(), getClass().getName());
			CommonFunctions.showAlertDialog(AirlineInfoScreen.this, "Saved pages", "Page successfully saved.View with \"Saved\" button on Home Screen", false);
		} catch (DataBase.AlreadyExistException e) {
			CommonFunctions.showAlertDialog(AirlineInfoScreen.this, "Saved pages", e.getMessage(), false);
			e.printStackTrace();
		}
	}


	/**
	 * Parses the airlines XML file from the AssetsUtils base folder and then calls doSorting. Any
	 * exception, including a missing file, is printed and swallowed, so doSorting runs only after
	 * a parse that did not throw.
	 */
	public void parsing()
	{	
		try 
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			AirlinInfoHandler myHandler = new AirlinInfoHandler("airline");
			xr.setContentHandler(myHandler);
			FileInputStream inputStream=new  FileInputStream(AssetsUtils.getBaseURL(getBaseContext())+"/aol-airlinesData.xml");
			xr.parse(new InputSource(inputStream));
			myHandler.doSorting();
		} 
		catch (Exception e) 
		{
				e.printStackTrace();
		}
		}

	private class FetchDataFromServer extends AsyncTask<String, Void, Boolean> 
	{
		private final ProgressDialog pd = new ProgressDialog(AirlineInfoScreen.this);

		@Override
		protected void onPreExecute() 
		{
			pd.setMessage("Please Wait...");
			pd.show();
		}
		@Override
		protected Boolean doInBackground(final String... args) 
		{
			if (flag==false) {
				parsing();
			}
			return true;
		}
		protected void onPostExecute(Boolean result) 
		{
			pd.dismiss(); 

			// Runs on the UI thread after parsing and replaces any filter typed in the meantime
			// with the full shared list.
			list=AirlinInfoHandler.arrayList_AirLineInfoList;
			airlineAdapter= new AdapterAirlineInfoSearch(AirlineInfoScreen.this, list);
			setListAdapter(airlineAdapter);
		}

	}

	@Override
	public void onBackPressed()
	{
		// In flight-status mode, Back reports RESULT_CANCELED, so the caller can tell that no
		// airline was chosen.
		if(getIntent().getBooleanExtra("flightStatus", false))
		{
			setResult(RESULT_CANCELED);
			finish();
		}
		else
		{
			super.onBackPressed();
		}
	}
}
