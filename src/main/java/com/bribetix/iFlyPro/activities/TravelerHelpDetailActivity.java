/*
 * Shows one traveler-help topic chosen by the "key" intent extra: onCreate maps the key to an
 * icon, an XML tag name and a numeric page id, then starts a background task. The task reads
 * airport-tips-resources.xml from the assets base directory, has TravelerHandler gather that tag's
 * titles and descriptions into its static lists, and counts stored comments for the page id in
 * aol-ugcData.xml. Back on the UI thread it writes the count onto the comment button and builds an
 * HTML page from those lists for the WebView. The buttons open comment posting, airport search,
 * the flight tracker (full version only) or error reporting, or save the page; each opening of the
 * screen is also recorded as recent.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.TravelerHandler;
import com.elsaVan.handlers.UGCCommentsCountHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.Dialogs.UpgradeToProDialog;
import com.bribetix.iFlyPro.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Screen for a single traveler-help topic; it handles its own button clicks and forwards activity
 * results to the upgrade dialog.
 */
public class TravelerHelpDetailActivity extends Activity implements View.OnClickListener {
	Intent comingIntent = null;
	String key = null;
	TextView tv_airport_identification;
	Button img_btn_airport_identification_info;
	View img_btn_back, img_btn_flight_status, img_btn_airport_search,
			img_btn_report_error, img_btn_add;
	View img_btn_comment;
	WebView Wview;
	String data;
	String TAG = "TravelerHelpDetailActivity";
	/**
	 * Page id sent to the comment screen and the comment counter; it stays 0 for any key that does
	 * not set it.
	 */
	int PageId = 0;
	/**
	 * Title passed to the comment screen; always equal to key.
	 */
	String ugcTitle;
	/**
	 * XML tag that TravelerHandler looks for; stays null when the key matches no branch below.
	 */
	String tagname;
	@Override
	protected void onStart() {
		super.onStart();
		// Starts an analytics session for each onStart; onStop ends it.
		FlurryAgent.onStartSession(this,
				FlurryConstant.FLURRY_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traveler_help_detail_screen);
		// The ad is only added in the non-full version, and any failure to build or attach it is
		// ignored so the screen still opens.
		if (!CommonFunctions.isFullVersion()) {
			try {
				((LinearLayout) findViewById(R.id.ad_container))
						.addView(HomeScreenActivity.getAdview(this),
								new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));
			} catch (Exception e) {

			}

		}
		comingIntent = getIntent();
		// The topic label chosen on the previous screen; it drives the icon, tag name and page id
		// below.
		key = comingIntent.getStringExtra("key");
		Typeface helweticaBold = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica-Bold.ttf");
		Typeface helweticaNormal = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica.ttf");
		TextView tv_traveler_help = (TextView) findViewById(R.id.tv_traveler_help);
		tv_traveler_help.setTypeface(helweticaBold);
		tv_airport_identification = (TextView) findViewById(R.id.tv_airport_identification);
		tv_airport_identification.setTypeface(helweticaNormal);
		tv_airport_identification.setText(key);
		img_btn_airport_identification_info = (Button) findViewById(R.id.img_btn_airport_identification_info);
		img_btn_flight_status = findViewById(R.id.img_btn_flight_status);
		img_btn_airport_search = findViewById(R.id.img_btn_airport_search);
		img_btn_report_error = findViewById(R.id.img_btn_report_error);
		img_btn_flight_status.setOnClickListener(this);
		img_btn_airport_search.setOnClickListener(this);
		img_btn_report_error.setOnClickListener(this);
		// Default icon for keys that match none of the cases below.
		int res = R.drawable.airport_identification;
		// Each case compares the key without regard to case. For example, "airport security"
		// selects the airport_security icon, tag "airport-security" and page id 77.
		if (key.equalsIgnoreCase("Airport Identification")) {
			res = R.drawable.airport_identification;
			tagname="airport-identification";
			PageId=107;
		}
		if (key.equalsIgnoreCase("Airport Security")) {
			res = R.drawable.airport_security;
			tagname="airport-security";
			PageId=77;
		}
		// This case and the next set no PageId, so the comment screen and the count lookup use 0.
		if (key.equalsIgnoreCase("Carry-on Regulations")) {
			res = R.drawable.carry_on;
			tagname="PENDING PENDING";
		}
		if (key.equalsIgnoreCase("Checked Baggage")) {
			res = R.drawable.checked_baggage;
			tagname="PENDING PENDING";
		}
		if (key.equalsIgnoreCase("Children Flying Alone")) {
			res = R.drawable.children_flying_alone;
			tagname="children-flying-alone";
			PageId=83;
		}
		if (key.equalsIgnoreCase("Customs Info")) {
			res = R.drawable.customs_info;
			tagname="customs";
			PageId=80;
		}
		if (key.equalsIgnoreCase("Frequent Flyer Programs")) {
			res = R.drawable.frequent_flyer;
			tagname="frequent-flyers";
			PageId=78;

		}
		if (key.equalsIgnoreCase("International Travel")) {
			res = R.drawable.international_travel;
			tagname="international-travel";
			PageId=75;

		}
		if (key.equalsIgnoreCase("Travel Insurance")) {
			res = R.drawable.travel_insurance;
			tagname="travel-insurance";
			PageId=82;

		}
		if (key.equalsIgnoreCase("Travel with Kids")) {
			res = R.drawable.travelling_with_kids;
			tagname="travel-with-kids";
			PageId=125;

		}
		if (key.equalsIgnoreCase("Travelling with Pets")) {
			res = R.drawable.travelling_with_pets;
			tagname="traveling-with-pets";
			PageId=74;

		}
		if (key.equalsIgnoreCase("Visas & Immunization Info")) {
			res = R.drawable.visas_and_immunization_info;
			tagname="visa-and-immunization-info";
			PageId=84;

		}
		if (key.equalsIgnoreCase("Getting Bumped")) {
			res = R.drawable.getting_bumped;
			tagname="getting-bumped";
			PageId=142;

		}
		if (key.equalsIgnoreCase("EU Travel Rules")) {
			res = R.drawable.eu_travelrules;
			tagname="eu-travel-rules";
			PageId=155;

		}
		ugcTitle = key;
		img_btn_airport_identification_info.setText(key);
		// Puts the chosen icon to the left of the topic text on the header button.
		img_btn_airport_identification_info
				.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(res), null, null, null);
		img_btn_back = findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);
		img_btn_add = findViewById(R.id.img_btn_add);
		img_btn_add.setOnClickListener(this);
		img_btn_flight_status = findViewById(R.id.img_btn_flight_status);
		img_btn_flight_status.setOnClickListener(this);
		img_btn_airport_search = findViewById(R.id.img_btn_airport_search);
		img_btn_airport_search.setOnClickListener(this);
		img_btn_report_error = findViewById(R.id.img_btn_report_error);
		img_btn_report_error.setOnClickListener(this);
		img_btn_comment = findViewById(R.id.img_btn_comment);
		img_btn_comment.setOnClickListener(this);
		Wview = (WebView) findViewById(R.id.WebView01);
		// tagname and PageId must already be set here, because the task reads them on its worker
		// thread.
		FetchDataFromServer ds = new FetchDataFromServer();
		ds.execute();
		// Every time the screen is created, the topic is logged under "recent".
		saveRecent();
	}

	public void onClick(View v) {
		// The checks are separate ifs, so the view is compared against each button in turn.
		if (v == img_btn_back) {
			finish();
		}
		if (v == img_btn_comment) {
			Intent intent = new Intent(TravelerHelpDetailActivity.this,
					PostUGCActivity.class);
			// The page id goes out as a string, for example "77".
			intent.putExtra("pageID", PageId + "");
			intent.putExtra("ugcTitle", ugcTitle);
			FlurryAgent.logEvent(FlurryConstant.PostUGC);
			startActivity(intent);
		}
		if (v == img_btn_airport_search) {
			// Airport Search Screen
			Intent intent = new Intent(TravelerHelpDetailActivity.this,
					AirportSearchScreenActivity.class);
			// CLEAR_TOP reuses an existing search screen in the back stack and closes the screens
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.AirportSearchScreen);
			startActivity(intent);
		}
		if (v == img_btn_add) {
			saveSaved();
		}
		if (v == img_btn_flight_status) {
			// The non-full version shows the upgrade dialog instead and stays on this screen. The
			// dialog is kept in a field so onActivityResult can reach it.
			if (!CommonFunctions.isFullVersion()) {
				upgradeToProDialog = new UpgradeToProDialog(this, null);
				upgradeToProDialog.show();
				return;
			}
			// Flight TrackerActivity
			Intent intent = new Intent(TravelerHelpDetailActivity.this,
					FlightTrackerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.FlightStatus);
			startActivity(intent);
		}
		if (v == img_btn_report_error) {
			CommonFunctions.ReportError(TravelerHelpDetailActivity.this, null,
					"Traveler Help");
		}
	}

	/**
	 * Loads and parses the topic content off the UI thread while a progress dialog is shown, then
	 * renders the result.
	 */
	private class FetchDataFromServer extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog pd = new ProgressDialog(
				TravelerHelpDetailActivity.this);

		@Override
		protected void onPreExecute() {
			pd.setMessage("Please Wait...");
			pd.show();
		}
		/**
		 * Written on the worker thread in doInBackground and read in onPostExecute.
		 */
		int commentCount=0;
		/**
		 * Returns how many stored comments match category "GENERAL" and the current PageId. Any
		 * parse or file error returns 0.
		 */
		int getCount() {
			int i = 0;
			try {
				/* Get a SAXParser from the SAXPArserFactory. */
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();

				/* Get the XMLReader of the SAXParser we created. */
				XMLReader xr = sp.getXMLReader();
				/*
				 * Create a new ContentHandler and apply it to the XML-Reader
				 */
				String aCode = "GENERAL";

				// The handler gets the category and page id so it counts only matching entries;
				// the total is then read from its static dataCount.
				UGCCommentsCountHandler myHandler = new UGCCommentsCountHandler(aCode, PageId);
				xr.setContentHandler(myHandler);

				/* Parse the local comments xml file. */
				xr.parse(new InputSource(new FileInputStream(AssetsUtils
						.getBaseURL(getBaseContext())
						+ "/aol-ugcData.xml")));
				/*
				 * Parsing has finished.
				 */
				i = UGCCommentsCountHandler.dataCount;
			} catch (Exception e1) {

			}
			return i;
		}

		@Override
		protected Boolean doInBackground(String... arg0) {

			// If the file cannot be read this is null; StringReader then throws, parsing swallows
			// the error, and the page is built from whatever the static lists already hold.
			String responseFromFile = getResponseFromAssest();
			parsing(responseFromFile);
			commentCount= getCount();
			
			return true;
		}

		/**
		 * Runs on the UI thread, so it is allowed to update the button and the WebView.
		 */
		protected void onPostExecute(Boolean result) {
			((Button) img_btn_comment).setTextColor(getResources().getColor(
					R.color.commentCount));
			((Button) img_btn_comment).setText(commentCount + "");
			disPlayData();
			pd.dismiss();
		}
	}

	/**
	 * Builds an HTML page from TravelerHandler's static lists. Most entries go into a main block
	 * that is run through ConvertText. Entries titled "Stand By for Security" are collected
	 * separately and added after it.
	 */
	private void disPlayData() {
		data = "<html>";

		data += "<head></head>";
		data += "<body bgcolor='#035785'> <div> <Font size='"+getString(R.string.fontSize)+"' color='FFFFFF'>";
		
		String data1 = "";
		String impAirportSecurityTableData ="";


		// Walks index by index while either list still has entries, pairing each title with the
		// description at the same position.
		for (int i = 0; i < TravelerHandler.arrayList_title.size()
				|| i < TravelerHandler.arrayList_description.size(); i++) {
			if(TravelerHandler.arrayList_title.get(i)!=null ){
				// A security title goes to the separate block. A line break is still added to the
				// main block for it.
				if(TravelerHandler.arrayList_title.get(i).equals("Stand By for Security")){
					impAirportSecurityTableData = impAirportSecurityTableData + TravelerHandler.arrayList_title.get(i);
					impAirportSecurityTableData += "<br/>";
				}
				else{
					data1 = data1 +TravelerHandler.arrayList_title.get(i);
				}
				data1 += "<br/>";
			}
			
			// A description is only used when its title at the same index is not null. A
			// description titled "Stand By for Security" has its tables restyled and goes to the
			// separate block.
			if(TravelerHandler.arrayList_description.get(i)!=null ){
				String desc = TravelerHandler.arrayList_description.get(i);
				if(TravelerHandler.arrayList_title.get(i)!=null) {
					if(TravelerHandler.arrayList_title.get(i).equals("Stand By for Security")){
						desc = desc.replace("<table>", "<table style='color:#cccccc;font-size:12px;' border='0px'>");
						impAirportSecurityTableData = impAirportSecurityTableData + desc;
						impAirportSecurityTableData += "<br/>";
					}
					else{
						data1 =  data1 + desc;
						data1 += "<br/>";
					}
				}
			
			}
			
		}
		
		data += ConvertText(data1);
		// The security block is only added when at least one such entry was found.
		if(!impAirportSecurityTableData.equals("")){
			data += impAirportSecurityTableData;
		}
		
		data += "</font></div>";
		data += "</body>";
		data += "</html>";
		Wview.getSettings().setJavaScriptEnabled(true);
		Wview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// The asset base URL makes relative links in the content resolve against the app's assets
		// folder.
		Wview.loadDataWithBaseURL("file:///android_asset/googleCheckout.html",
				data, "text/html", "UTF-8", null);
		Wview.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs Linkify over the text and returns the string form of the span.
	 */
	String ConvertText(String content) {
		Spannable sp = new SpannableString(content);
		Linkify.addLinks(sp, Linkify.ALL);
		return sp.toString();

	}

	/**
	 * Parses the XML text with a TravelerHandler for the current tagname. Results are kept in the
	 * handler's static lists, not returned, and every error is swallowed.
	 */
	public void parsing(String response) {
		try {

			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();
			/*
			 * Create a new ContentHandler and apply it to the XML-Reader
			 */

			TravelerHandler myTravelerHandler = new TravelerHandler(tagname);
			xr.setContentHandler(myTravelerHandler);

			/* Parse the xml-data from the given response. */
			xr.parse(new InputSource(new StringReader(response)));
			/*
			 * Parsing has finished.
			 */

		} catch (Exception e) {

		}
	}

	/**
	 * Reads the whole topic resource file from the assets base directory as UTF-8. It returns null
	 * if opening or reading fails.
	 */
	public String getResponseFromAssest() {
		String res = null;
		try {
			InputStream inputStream = new FileInputStream(
					AssetsUtils.getBaseURL(getBaseContext())
							+ "/airport-tips-resources.xml");
			res = convertStreamToString(inputStream);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;

	}

	/**
	 * Copies the stream into a string in 1024-char chunks, decoding as UTF-8. A null stream gives
	 * an empty string.
	 */
	public String convertStreamToString(InputStream is) throws IOException {
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is,
						"UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				// The stream is closed even when a read throws; the exception still reaches the
				// caller.
				is.close();
			}
			return writer.toString();
		} else {
			return "";
		}
	}

	/**
	 * A duplicate "recent" entry raises AlreadyExistException, which is only printed, so reopening
	 * a topic is silent.
	 */
	void saveRecent() {
		DataBase db = new DataBase(getBaseContext());
		try {
			db.insert("recent", "Traveler Help -" + key, getIntent(),
					getClass().getName());
		} catch (DataBase.AlreadyExistException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the page under "saved" with the same label and intent used for recent. Either outcome
	 * is shown to the user: success text, or the duplicate exception's message.
	 */
	void saveSaved() {
		DataBase db = new DataBase(getBaseContext());
		try {
			db.insert("saved", "Traveler Help -" + key, getIntent(),
					getClass().getName());
			CommonFunctions.showAlertDialog(TravelerHelpDetailActivity.this,
					"Saved pages",
					"Page successfully saved.View with \"Saved\" button on Home Screen",false);
		} catch (DataBase.AlreadyExistException e) {
			CommonFunctions.showAlertDialog(TravelerHelpDetailActivity.this,
					"Saved pages", e.getMessage(),false);
			e.printStackTrace();
		}
	}

	private UpgradeToProDialog upgradeToProDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only set once the flight-status button has shown the upgrade dialog; before that,
		// results are not forwarded.
		if (upgradeToProDialog != null)
			upgradeToProDialog.onActivityResult(requestCode, resultCode, data);

	}
}
