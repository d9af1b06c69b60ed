/*
 * Shows one help topic about travelling with children, picked by the "key" and "tagname" intent
 * extras. onCreate maps the key to a page id and an icon, wires the buttons, and then starts a
 * background task. That task reads an XML file under the AssetsUtils base path, parses it with
 * TravelerHandler, and counts user comments for the page id. Back on the UI thread it renders the
 * handler's static title and description lists as HTML in the WebView and shows the count on the
 * comment button. Each visit is written to the "recent" table, and the add button writes the page
 * to the "saved" table.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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

public class TravelerWithKidsDetailActivity extends Activity implements
		View.OnClickListener {
	Intent comingIntent = null;
	View img_btn_back, img_btn_flight_status, img_btn_airport_search,
			img_btn_add, img_btn_report_error, img_btn_comment;
	Button img_btn_airport_identification_info;
	TextView tv_airport_identification;
	String TAG = "TravelerWithKidsDetailActivity";

	/**
	 * Topic name from the intent. It is used as the header text, the button label, the comment
	 * title and the database label.
	 */
	String key = null;
	String data;
	WebView Wview;
	String tagname;
	/**
	 * Stays 0 when the key matches none of the topics below. Both the comment-count handler and
	 * PostUGCActivity receive it.
	 */
	int pageId = 0;
	String ugcTitle = "";

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this,
				FlurryConstant.FLURRY_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	private UpgradeToProDialog upgradeToProDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traveler_with_kids_detail_screen);

		// The ad is added only in the free version. A failure while building it is printed and the
		// screen still loads.
		if (!CommonFunctions.isFullVersion()) {
			try {
				((LinearLayout) findViewById(R.id.ad_container))
						.addView(HomeScreenActivity.getAdview(this),
								new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		comingIntent = getIntent();
		// key must be present, because it is dereferenced by the topic checks below without a null
		// check.
		key = comingIntent.getStringExtra("key");
		tagname = comingIntent.getStringExtra("tagname");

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

		ugcTitle = key;

		// Default icon, kept for keys that match no topic.
		int res = R.drawable.airport_identification;

		// The checks are independent and ignore case, but otherwise need the exact wording. For
		// example, "flying with infants" sets pageId 127 and the flying_with_infants icon.
		if (key.equalsIgnoreCase("Travel with Kids")) {
			pageId = 125;
			res = R.drawable.travelling_with_kids;
		}
		if (key.equalsIgnoreCase("Children Travel Requirement")) {
			pageId = 126;
			res = R.drawable.children_travel_requirements;
		}
		if (key.equalsIgnoreCase("Flying with Infants")) {
			pageId = 127;
			res = R.drawable.flying_with_infants;
		}
		if (key.equalsIgnoreCase("Flying with Toddlers")) {
			pageId = 128;
			res = R.drawable.flying_with_toddlers;
		}
		if (key.equalsIgnoreCase("Keeping Chidren Entertained")) {
			pageId = 133;
			res = R.drawable.keeping_kids_entertained;
		}
		if (key.equalsIgnoreCase("Kids & Airport Security")) {
			pageId = 132;
			res = R.drawable.kids_and_airport_security;
		}
		if (key.equalsIgnoreCase("Kids Carry-on Tips")) {
			pageId = 129;
			res = R.drawable.kids_carry_on_tips;
		}
		if (key.equalsIgnoreCase("Kids On Layovers")) {
			pageId = 131;
			res = R.drawable.layover_ideas;
		}
		if (key.equalsIgnoreCase("Preparing To Fly with Kids")) {
			pageId = 130;
			res = R.drawable.prepairing_tofly_with_children;
		}

		img_btn_airport_identification_info.setText(key);

		img_btn_airport_identification_info.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(res), null, null, null);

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

		// Started only after Wview is assigned, because onPostExecute writes into it.
		FetchDataFromServer ds = new FetchDataFromServer();
		ds.execute();

		// Runs on every onCreate, so recreating the activity records the visit again.
		saveRecent();
	}

	/**
	 * Loads and displays the topic text. The progress dialog is shown before the work and
	 * dismissed after rendering.
	 */
	private class FetchDataFromServer extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog pd = new ProgressDialog(
				TravelerWithKidsDetailActivity.this);
		/**
		 * Written in doInBackground and read in onPostExecute. AsyncTask makes the value visible
		 * across the two threads.
		 */
		int commentCount = 0;

		@Override
		protected void onPreExecute() {
			pd.setMessage("Please Wait...");
			pd.show();
		}

		/**
		 * Counts comments for the fixed "GENERAL" code and this page's id by reading the handler's
		 * static dataCount after the parse. Any exception leaves the result at 0.
		 */
		int getCount() {
			int dataCount = 0;
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();

				String aCode = "GENERAL";

				UGCCommentsCountHandler myHandler = new UGCCommentsCountHandler(
						aCode, pageId);

				xr.setContentHandler(myHandler);
				AssetsUtils.parseFile(xr, AssetsUtils.getBaseURL(getBaseContext()) + "/aol-ugcData.xml");

				dataCount = UGCCommentsCountHandler.dataCount;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return dataCount;
		}

		@Override
		protected Boolean doInBackground(final String... args) {

			// Parsing comes before counting. If the file read fails, the response is null and the
			// StringReader inside parsing throws. That exception is caught and printed, so nothing
			// new is parsed.
			String responseFromFile = getResponseFromAssest();
			parsing(responseFromFile);

			commentCount = getCount();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			((Button) img_btn_comment).setTextColor(getResources().getColor(
					R.color.commentCount));
			((Button) img_btn_comment).setText("" + commentCount);
			// Rendering happens before the dialog is dismissed, so the user never sees an empty
			// view between the two steps.
			disPlayData();
			pd.dismiss();
		}

		private void disPlayData() {

			data = "<html>";
			data += "<head></head>";
			data += "<body  bgcolor='#035785'>";

			// The font size comes from a string resource, so it can vary by resource qualifiers.
			data += "<div> <Font size='" + getString(R.string.fontSize)
					+ "' color='FFFFFF'>";

			String data1 = "";

			// Walks up to the longer of the two lists and skips null entries. Each kept entry gets
			// a <br/>, so title "A" with description "B" gives "A<br/>B<br/>".
			for (int i = 0; i < TravelerHandler.arrayList_title.size()
					|| i < TravelerHandler.arrayList_description.size(); i++) {
				if (TravelerHandler.arrayList_title.get(i) != null) {
					data1 += TravelerHandler.arrayList_title.get(i);
					data1 += "<br/>";
				}
				if (TravelerHandler.arrayList_description.get(i) != null) {
					data1 += TravelerHandler.arrayList_description.get(i);
					data1 += "<br/>";
				}
			}
			data += ConvertText(data1);

			data += "</Font></div>";
			data += "</body>";
			data += "</html>";

			// The asset base URL lets relative links in the generated HTML resolve against the
			// app's asset folder.
			Wview.getSettings().setJavaScriptEnabled(true);
			Wview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			Wview.loadDataWithBaseURL("file:///android_asset/googleCheckout.html",
					data, "text/html", "UTF-8", null);
			Wview.setBackgroundResource(R.drawable.rounded_bg_dark);
			Wview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(final View mV) {

		// Views are compared by reference. Each matching branch runs, and only the flight-status
		// branch can return early.
		if (mV == img_btn_back) {
			finish();
		}

		if (mV == img_btn_add) {
			saveSaved();
		}

		if (mV == img_btn_airport_search) {

			Intent intent = new Intent(TravelerWithKidsDetailActivity.this,
					AirportSearchScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.AirportSearchScreen);
			startActivity(intent);

		}

		if (mV == img_btn_comment) {

			Intent commentIntent = new Intent(
					TravelerWithKidsDetailActivity.this, PostUGCActivity.class);

			// Sent as a string, so page id 125 becomes "125".
			commentIntent.putExtra("pageID", "" + pageId);

			commentIntent.putExtra("ugcTitle", ugcTitle);
			FlurryAgent.logEvent(FlurryConstant.PostUGC);
			startActivity(commentIntent);
		}

		if (mV == img_btn_flight_status) {
			// In the free version the upgrade dialog is shown instead. It is kept in a field so
			// onActivityResult can forward results to it.
			if (!CommonFunctions.isFullVersion()) {
				upgradeToProDialog = new UpgradeToProDialog(
				TravelerWithKidsDetailActivity.this, null);
				upgradeToProDialog.show();
				return;
			}
			Intent intent = new Intent(TravelerWithKidsDetailActivity.this,
					FlightTrackerActivity.class);

			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.FlightStatus);
			startActivity(intent);

		}

		if (mV == img_btn_report_error) {

			CommonFunctions.ReportError(TravelerWithKidsDetailActivity.this,
					null, "Traveler Help");

		}
	}

	/**
	 * Html.fromHtml parses the markup, and toString then drops all styling, leaving plain text
	 * with newlines. Linkify.ALL wraps web addresses, emails, phone numbers and map addresses in
	 * link spans. Html.toHtml then writes the text back as HTML with anchor tags.
	 */
	String ConvertText(String Text) {
		Spanned sp1 = Html.fromHtml(Text);
		Spannable sp = new SpannableString(sp1.toString());
		Linkify.addLinks(sp, Linkify.ALL);
		return Html.toHtml(sp);
	}

	/**
	 * Parses the whole file into TravelerHandler, which is built with the tagname extra to select
	 * content. Any parse error is printed and the method returns normally.
	 */
	public void parsing(final String responseFromFile) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			TravelerHandler myTravelerHandler = new TravelerHandler(tagname);
			xr.setContentHandler(myTravelerHandler);
			xr.parse(new InputSource(new StringReader(responseFromFile)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads airport-tips-resources.xml with a FileInputStream from the AssetsUtils base path, not
	 * from the APK assets. Returns null if opening or reading fails.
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
	 * Decodes the stream as UTF-8 in 1024-char chunks. The input stream is closed in finally even
	 * when a read throws. A null stream yields an empty string.
	 */
	public String convertStreamToString(final InputStream is)
			throws IOException {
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
				is.close();
			}
			return writer.toString();

		} else {
			return "";
		}
	}

	/**
	 * Stores the label "Traveler Help - " plus the key, together with the launching intent and
	 * this class name. That is enough to reopen the same page later. A duplicate entry is only
	 * printed.
	 */
	void saveRecent() {

		DataBase db = new DataBase(getBaseContext());
		try {
			db.insert("recent", "Traveler Help - " + key, getIntent(),
					this.getClass().getName());
		} catch (DataBase.AlreadyExistException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts the page into the "saved" table. A success dialog appears on insert, and a duplicate
	 * shows the exception's message in the same kind of dialog.
	 */
	void saveSaved() {

		DataBase db = new DataBase(getBaseContext());
		try {
			db.insert("saved", "Traveler Help - " + key, getIntent(),
					this.getClass().getName());

			CommonFunctions
					.showAlertDialog(
							TravelerWithKidsDetailActivity.this,
							"Saved pages",
							"Page successfully saved.View with \"Saved\" button on Home Screen",
							false);
		} catch (DataBase.AlreadyExistException e) {
			CommonFunctions.showAlertDialog(
					TravelerWithKidsDetailActivity.this, "Saved pages",
					e.getMessage(), false);
			e.printStackTrace();
		}

	}
	
	/**
	 * Passes the result on only if the upgrade dialog was created earlier from the flight-status
	 * button.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (upgradeToProDialog != null)
			upgradeToProDialog.onActivityResult(requestCode, resultCode, data);
	}
}
