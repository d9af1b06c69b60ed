/*
 * Shows one section of an airport's guide text, picked by the SERVICETYPE extra, for the airport
 * in FAACODE. onCreate fills the header, decides whether the comments button is offered, and
 * starts LoadAirportData. Its background step parses that airport's XML file through
 * ExampleHandler. onPostExecute takes the first parsed entry, picks the field for the service type
 * with getText and renders it as HTML. The comments button opens PostUGCActivity with a page ID
 * that only two service types have.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.ExampleHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.KeyValuePair;
import com.bribetix.iFlyPro.R;


import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

public class ServiceAmenitiesTypes extends Activity implements View.OnClickListener {
	String faacode, serviceType, pageID;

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
		setContentView(R.layout.service_amenities_types);
		if (!CommonFunctions.isFullVersion()) {
			try {
				LinearLayout layout = (LinearLayout) findViewById(R.id.ad_container);
				layout.addView(HomeScreenActivity.getAdview(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		faacode = getIntent().getStringExtra("FAACODE");
		serviceType = getIntent().getStringExtra("SERVICETYPE");
		((TextView) findViewById(R.id.tv_airport_name)).setText(faacode + " Airport");
		((TextView) findViewById(R.id.tv_title)).setText(serviceType);
		findViewById(R.id.img_btn_back).setOnClickListener(this);
		// Only "Layover Ideas" and "Overview & History" get a page ID; for every other type pageID
		// stays null, and the comments button is hidden instead of wired.
		if ("Layover Ideas".equals(serviceType))
			pageID = "21";
		else if ("Overview & History".equals(serviceType))
			pageID = "4";
		if (pageID != null)
			findViewById(R.id.btn_comments).setOnClickListener(this);
		else
			findViewById(R.id.btn_comments).setVisibility(View.GONE);
		new LoadAirportData().execute();
	}

	/**
	 * Picks the field of the parsed entry by exact match on the service label; an unknown label
	 * gives null, which onPostExecute shows as empty text. serviceType must not be null, since
	 * each test calls equals on it.
	 */
	String getText(KeyValuePair o) {
		if (serviceType.equals("Baggage Carts/SkyCap")) return o.cartsSkycapText;
		if (serviceType.equals("Banking/ATM Services")) return o.bankingATMText;
		if (serviceType.equals("Business Services")) return o.businessServicesText;
		if (serviceType.equals("Currency Exchange")) return o.currencyExchangeText;
		if (serviceType.equals("Emergency/Medical Services")) return o.emergencyText;
		if (serviceType.equals("Guest Services")) return o.guestServices;
		if (serviceType.equals("Handicapped/Disabled Help")) return o.personsWithDisabilitiesText;
		if (serviceType.equals("Internet Access")) return o.internetText;
		if (serviceType.equals("Lost & Found")) return o.lostFoundText;
		if (serviceType.equals("Pets/Animals")) return o.petsText;
		if (serviceType.equals("Religious Facilities")) return o.chapelText;
		if (serviceType.equals("Smoking")) return o.smokingText;
		if (serviceType.equals("Traveler Assistance")) return o.travelersAssistanceText;
		if (serviceType.equals("Layover Ideas")) return o.layoverText;
		if (serviceType.equals("Overview & History")) return o.textIntro;
		// Joins the non-blank address parts, phone, email and URL, each trimmed and followed by
		// <br/>; for example city "Denver" and phone " 555 " with all else blank give
		// "Denver<br/>555<br/>", and all blank gives "".
		if (serviceType.equals("Contact Info")) {
			String text = "";
			for (String s : new String[] { o.address, o.city, o.state, o.postalCode, o.country, o.phone, o.email, o.url })
				if (s != null && s.trim().length() > 0)
					text += s.trim() + "<br/>";
			return text;
		}
		return null;
	}

	private class LoadAirportData extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog pd = new ProgressDialog(ServiceAmenitiesTypes.this);

		@Override
		protected void onPreExecute() {
			pd.setMessage("Please Wait...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setContentHandler(new ExampleHandler("airport"));
				// Any parse failure is printed and true is still returned, so onPostExecute runs
				// either way and uses whatever ExampleHandler.arrayList_AirportData holds.
				AssetsUtils.parseFile(xr, AssetsUtils.getAirportBaseURL(getBaseContext()) + "/" + faacode + ".xml");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pd.dismiss();
			// Only the first entry of the handler's static list is read; an empty list clears the
			// description.
			String text = ExampleHandler.arrayList_AirportData.isEmpty() ? null : getText(ExampleHandler.arrayList_AirportData.get(0));
			((TextView) findViewById(R.id.desc)).setText(text == null ? "" : Html.fromHtml(text));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_btn_back) {
			finish();
		}
		// Sends the airport, the page ID and the service type as the title. pageID is set here,
		// because the button only gets this listener when onCreate found a page ID.
		if (v.getId() == R.id.btn_comments) {
			Intent intent = new Intent(this, PostUGCActivity.class);
			intent.putExtra("FAACODE", faacode);
			intent.putExtra("pageID", pageID);
			intent.putExtra("ugcTitle", serviceType);
			FlurryAgent.logEvent(FlurryConstant.PostUGC);
			startActivity(intent);
		}
	}
}
