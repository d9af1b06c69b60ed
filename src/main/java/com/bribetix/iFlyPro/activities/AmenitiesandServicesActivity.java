/*
 * Shows the amenity and service category buttons for one airport, identified by the FAACODE extra
 * of the launching intent. onCreate wires the buttons and starts FetchDataFromServer. That task
 * searches the shared ExampleHandler.arrayList_AirportData for the airport and, if it is absent,
 * parses a local XML file. onPostExecute then runs doUpdate, which hides every button whose data
 * is empty and records the page under "recent". A category tap opens ServiceAmenitiesTypes with
 * the airport code and a SERVICETYPE label, while the add button stores the page under "saved".
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.ExampleHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.KeyValuePair;
import com.bribetix.iFlyPro.R;

import java.io.FileInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AmenitiesandServicesActivity extends Activity implements View.OnClickListener{
	
	View img_btn_back;
	View img_btn_add; 
	
/**
 * One view per category; each is hidden in doUpdate when its data is blank, and each maps to a
 * fixed SERVICETYPE label in onClick.
 */
View img_btn_baggage_cart_skycap;
	
	View img_btn_banking_and_atm;
	
View img_btn_contact_info;
	
	View img_btn_business_service;
	
	View img_btn_currency_exchange;
	
	View img_btn_emergency_medical_help;
	
	View img_btn_guest_services;
	
	View img_btn_handicapped_help;
	
	View img_btn_internet_access;
	
	View img_btn_lost_and_found;
	
	View img_btn_pets_animals;
	
	View img_btn_religious_facilities;
	
	View img_btn_smoking;
	
	View img_btn_travelers_assistance;
	
	/**
	 * Airport code taken from the intent; used for the lookup, the XML file name, the title and
	 * the database entries.
	 */
	String faacode = null;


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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amenities_and_services_screen);
		// Ads are added only in the non-full version, and any exception is swallowed so the screen
		// still loads without the ad.
		if (!CommonFunctions.isFullVersion()) {
			try {
				LinearLayout layout = (LinearLayout) findViewById(R.id.ad_container);
				layout.addView(HomeScreenActivity.getAdview(this),
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			} catch (Exception e) {
				
			}
		} 
		// Both font files must exist under assets/fonts, because createFromAsset is not guarded
		// here.
		Typeface helweticaBold = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica-Bold.ttf");
		Typeface helweticaNormal = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica.ttf");
		TextView tv_abq_airport = (TextView) findViewById(R.id.tv_abq_airport);
		tv_abq_airport.setTypeface(helweticaBold);
		TextView tv_albuquerque_usa = (TextView) findViewById(R.id.tv_albuquerque_usa);
		tv_albuquerque_usa.setTypeface(helweticaNormal); 
		TextView tv_ad = (TextView) findViewById(R.id.tv_ad);
		tv_ad.setTypeface(helweticaBold);

		
		img_btn_back = findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);
		
		img_btn_add = findViewById(R.id.img_btn_add);
		img_btn_add.setOnClickListener(this);
		
		img_btn_baggage_cart_skycap=findViewById(R.id.img_btn_baggage_cart_skycap);
		img_btn_baggage_cart_skycap.setOnClickListener(this);

		
		img_btn_banking_and_atm=findViewById(R.id.img_btn_banking_and_atm);
		img_btn_banking_and_atm.setOnClickListener(this);
		
		
		img_btn_contact_info=findViewById(R.id.img_btn_contact_info);
		img_btn_contact_info.setOnClickListener(this);
		
		img_btn_business_service=findViewById(R.id.img_btn_business_service);
		img_btn_business_service.setOnClickListener(this);
		
		img_btn_currency_exchange=findViewById(R.id.img_btn_currency_exchange);
		img_btn_currency_exchange.setOnClickListener(this);
		
		img_btn_emergency_medical_help=findViewById(R.id.img_btn_emergency_medical_help);
		img_btn_emergency_medical_help.setOnClickListener(this);
		
		img_btn_guest_services=findViewById(R.id.img_btn_guest_services);
		img_btn_guest_services.setOnClickListener(this);
		
		img_btn_handicapped_help=findViewById(R.id.img_btn_handicapped_help);
		img_btn_handicapped_help.setOnClickListener(this);
		
		img_btn_internet_access=findViewById(R.id.img_btn_internet_access);
		img_btn_internet_access.setOnClickListener(this);
		
		img_btn_lost_and_found=findViewById(R.id.img_btn_lost_and_found);
		img_btn_lost_and_found.setOnClickListener(this);
		
		img_btn_pets_animals=findViewById(R.id.img_btn_pets_animals);
		img_btn_pets_animals.setOnClickListener(this);
		
		img_btn_religious_facilities=findViewById(R.id.img_btn_religious_facilities);
		img_btn_religious_facilities.setOnClickListener(this);
		
		img_btn_smoking=findViewById(R.id.img_btn_smoking);
		img_btn_smoking.setOnClickListener(this);
		
		img_btn_travelers_assistance=findViewById(R.id.img_btn_travelers_assistance);
		img_btn_travelers_assistance.setOnClickListener(this);
		
		// The launching intent must carry extras with a FAACODE string: a missing bundle throws
		// here, and a null code would fail later in equalsIgnoreCase.
		Bundle bundle = getIntent().getExtras();

		faacode = bundle.getString("FAACODE");
		tv_abq_airport.setText(faacode + " Airport");

		// Loading runs off the UI thread; the buttons stay visible until doUpdate runs after it.
		new FetchDataFromServer().execute();

	}
	
	private class FetchDataFromServer extends
		  AsyncTask<String, Void, Boolean> {
		  /**
		   * Filled from the matching list entry during the background scan.
		   */
		  String city = "";
		  String country = "";
		  /**
		   * Bound to the activity at task construction; shown in onPreExecute and dismissed in
		   * onPostExecute, both on the UI thread.
		   */
		  private final ProgressDialog pd = new ProgressDialog(
		    AmenitiesandServicesActivity.this);

		  @Override
		  protected void onPreExecute() {
		   pd.setMessage("Please Wait...");
		   pd.show();
		  }

		  @Override
		  protected Boolean doInBackground(String... params) {
		   boolean isFound = false;
		   // The comparison ignores case and the loop does not stop at a hit, so with duplicate
		   // codes the last matching entry supplies city and country.
		   for (int i = 0; i < ExampleHandler.arrayList_AirportData.size(); i++) {
		    if (faacode.equalsIgnoreCase(ExampleHandler.arrayList_AirportData
		      .get(i).faaCode)) {
		     city = ExampleHandler.arrayList_AirportData.get(i).city;
		     country = ExampleHandler.arrayList_AirportData.get(i).country;
		     isFound = true;
		    }
		   }
		   // Airport not loaded yet: read it from its local XML file
		   if (isFound == false) {
		    parsing();
		   }
		   // Returns true whether or not the airport was found or the parse succeeded.
		   return true;
		  }

		  public void parsing() {

		   try {

		    SAXParserFactory spf = SAXParserFactory.newInstance();
		    SAXParser sp;

		    sp = spf.newSAXParser();

		    XMLReader xr = sp.getXMLReader();
		    // The handler is created for "airport" data; doUpdate reads
		    // ExampleHandler.arrayList_AirportData afterwards, so whatever entry is there after
		    // parsing decides the buttons.
		    ExampleHandler myHandler = new ExampleHandler("airport");

		    xr.setContentHandler(myHandler);
		    String path = "";
		    InputSource is = null;

		    // For a code "XYZ", the path is the airport base directory plus "/XYZ.xml".
		    path = AssetsUtils
		      .getAirportBaseURL(AmenitiesandServicesActivity.this
		        .getBaseContext())
		      + "/" + faacode + ".xml";

		    // If the file is missing or the XML is bad, the exception is caught below, nothing is
		    // added, and doUpdate finds no entry, so all buttons stay visible.
		    FileInputStream fis = new FileInputStream(path);
		    is = new InputSource(fis);

		    xr.parse(is);

		   } catch (Exception e) {
		   }

		  }

		  @Override
		  protected void onPostExecute(Boolean result) {
		   pd.dismiss();
		   // doUpdate runs on the UI thread, which it needs because it changes view visibility.
		   doUpdate();
		  }

		 }
	
	public void doUpdate() {
		KeyValuePair object = null;
		// As in doInBackground, the last case-insensitive match wins.
		for (int i = 0; i < ExampleHandler.arrayList_AirportData.size(); i++)
			if (faacode.equalsIgnoreCase(ExampleHandler.arrayList_AirportData.get(i).faaCode))
				object = ExampleHandler.arrayList_AirportData.get(i);
		// With no matching entry, nothing is hidden; buttons are only ever set GONE here and never
		// made visible again.
		if (object != null) {
			
			// Null text, or text that is only whitespace, counts as no data; the same rule applies
			// to each text check below.
			if (object.cartsSkycapText == null
					|| object.cartsSkycapText.trim().equals("")) {
				img_btn_baggage_cart_skycap.setVisibility(View.GONE);
			}
			
			if (object.bankingATMText == null
					|| object.bankingATMText.trim().equals("")) {
				img_btn_banking_and_atm.setVisibility(View.GONE);
			}
			
			
			// Contact info is hidden only when url, address and phone are all null; empty strings
			// still keep the button.
			if ((object.url == null)
					&& (object.address == null)
					&& (object.phone == null)) {
				img_btn_contact_info.setVisibility(View.GONE);
				
			}
			
			if (object.businessServicesText == null
					|| object.businessServicesText.trim().equals("")) {
				img_btn_business_service.setVisibility(View.GONE);
			}
			
			if (object.currencyExchangeText == null
					|| object.currencyExchangeText.trim().equals("")) {
				img_btn_currency_exchange.setVisibility(View.GONE);
			}
			
			if (object.emergencyText == null
					|| object.emergencyText.trim().equals("")) {
				img_btn_emergency_medical_help.setVisibility(View.GONE);
			}
			
			if (object.guestServices == null
					|| object.guestServices.trim().equals("")) {
				img_btn_guest_services.setVisibility(View.GONE);
			}
			
			if (object.personsWithDisabilitiesText == null
					|| object.personsWithDisabilitiesText.trim().equals("")) {
				img_btn_handicapped_help.setVisibility(View.GONE);
			}
			
			if (object.internetText == null
					|| object.internetText.trim().equals("")) {
				img_btn_internet_access.setVisibility(View.GONE);
			}
			
			if (object.lostFoundText == null
					|| object.lostFoundText.trim().equals("")) {
				img_btn_lost_and_found.setVisibility(View.GONE);
			}
			
			if (object.petsText == null
					|| object.petsText.trim().equals("")) {
				img_btn_pets_animals.setVisibility(View.GONE);
			}
			if (object.chapelText== null
					|| object.chapelText.trim().equals("")) {
				
				img_btn_religious_facilities.setVisibility(View.GONE);
			}
			
			if (object.smokingText == null
					|| object.smokingText.trim().equals("")) {
				img_btn_smoking.setVisibility(View.GONE);
			}
			
			if (object.travelersAssistanceText == null
					|| object.travelersAssistanceText.trim().equals("")) {
				img_btn_travelers_assistance.setVisibility(View.GONE);
			}
			
		}
		// The page is recorded as recent even when no airport entry was found.
		saveRecent();
		
	}

	@Override
	public void onClick(View v) {
		// finish() does not return, so the remaining checks still run; none match the back view,
		// so no activity is started.
		if (v == img_btn_back) {
			finish();
		}
		
		if (v == img_btn_add) {
			saveSaved();
		}
		// The intent is built and the Flurry event is logged on every click, including back and
		// add, before the category checks run.
		Intent intent = new Intent(this,
				ServiceAmenitiesTypes.class);
		// If ServiceAmenitiesTypes is already in the back stack, the activities above it are
		// cleared instead of a new copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("FAACODE", faacode);
		FlurryAgent.logEvent(FlurryConstant.ServiceAmenitiesTypes);
		if (v == img_btn_baggage_cart_skycap) {
			// The label string is what the next screen receives as SERVICETYPE; each button below
			// sends its own fixed label.
			String str_name="Baggage Carts/SkyCap";
			intent.putExtra("SERVICETYPE", str_name);
			startActivity(intent);
		}
		
		if (v == img_btn_banking_and_atm) {
			String str_name="Banking/ATM Services";
			intent.putExtra("SERVICETYPE", str_name);
			startActivity(intent);
		}
		
		if (v == img_btn_contact_info) {
			String str_name="Contact Info";
			intent.putExtra("SERVICETYPE", str_name);
			startActivity(intent);
		}
		
		if (v == img_btn_business_service) {
			String str_name="Business Services";
			intent.putExtra("SERVICETYPE", str_name);
			startActivity(intent);
		}
		
		if (v == img_btn_currency_exchange) {
			String str_name="Currency Exchange";
			intent.putExtra("SERVICETYPE", str_name);
			startActivity(intent);
		}
		
		if (v == img_btn_emergency_medical_help) {
			String str_name="Emergency/Medical Services";
			intent.putExtra("SERVICETYPE", str_name);
			startActivity(intent);
		}
		
		if (v == img_btn_guest_services) {
			String str_name="Guest Services";
			intent.putExtra("SERVICETYPE", str_name);
			startActivity(intent);
		}
		
		if (v == img_btn_handicapped_help) {
			String str_name="Handicapped/Disabled Help";
			intent.putExtra("SERVICETYPE", str_name);
			startActivity(intent);
		}
		
		if (v == img_btn_internet_access) {
			String str_name="Internet Access";
			intent.putExtra("SERVICETYPE", str_name);
			startActivity(intent);
		}
		
		if (v == img_btn_lost_and_found) {
			String str_name="Lost & Found";
			intent.putExtra("SERVICETYPE", str_name);
			startActivity(intent);
		}
		
		if (v == img_btn_pets_animals) {
			String str_name="Pets/Animals";
			intent.putExtra("SERVICETYPE", str_name);
			startActivity(intent);
		}
		
		if (v == img_btn_religious_facilities) {
			String str_name="Religious Facilities";
			intent.putExtra("SERVICETYPE", str_name);
			startActivity(intent);
		}
		
		if (v == img_btn_smoking) {
			String str_name="Smoking";
			intent.putExtra("SERVICETYPE", str_name);
			startActivity(intent);
		}
		
		if (v == img_btn_travelers_assistance) {
			String str_name="Traveler Assistance";
			intent.putExtra("SERVICETYPE", str_name);
			startActivity(intent);
		}
		
	
		
	}
	/**
	 * Stores the title "<code> Airport AmenitiesAndServices" with the launching intent and this
	 * class name, so the entry can reopen the page with the same extras.
	 */
	void saveRecent() {
		DataBase dBase = new DataBase(getBaseContext());
		try {
			dBase.insert("recent", faacode + " Airport AmenitiesAndServices",
					getIntent(), this.getClass().getName());
		} catch (DataBase.AlreadyExistException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Same insert as saveRecent but into "saved", and it tells the user the result.
	 */
	void saveSaved() {
		DataBase dBase = new DataBase(getBaseContext());
		try {
			dBase.insert("saved", faacode + " Airport AmenitiesAndServices",
					getIntent(), this.getClass().getName());
			CommonFunctions.showAlertDialog(AmenitiesandServicesActivity.this,
					"Saved pages", "Page successfully saved."
							+ "View with \"Saved\" button on Home Screen",
					false);
		} catch (DataBase.AlreadyExistException e) {
			// On a duplicate, the exception's own message is shown as the alert text.
			CommonFunctions.showAlertDialog(AmenitiesandServicesActivity.this,
					"Saved pages", e.getMessage(), false);
			e.printStackTrace();
		}
	}
}
