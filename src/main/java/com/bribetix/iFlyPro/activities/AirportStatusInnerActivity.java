/*
 * Shows the delay and closure status of one airport, whose code arrives in the launching intent's
 * "Airport" extra. onCreate starts a LoadData task, records the page in the "recent" table, and
 * adds an ad view in non-full versions. LoadData shows a progress dialog, downloads the status XML
 * and parses it off the UI thread with an AirportStatusHandler, then on the UI thread fills four
 * sections from the handler's lists and wires up the header buttons. onClick only reacts once that
 * wiring has run, and onDestroy relies on the dialog created when the task started.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.AirportStatusHandler;
import com.elsaVan.utils.AdapterArrivalDepartureDelay;
import com.elsaVan.utils.AdapterClosures;
import com.elsaVan.utils.AdapterGroundDelay;
import com.elsaVan.utils.AdapterGroundStopDelay;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.ServerUtil;
import com.bribetix.iFlyPro.R;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Handles its own header-button clicks; the button fields it compares against are assigned only
 * after a successful load.
 */
public class AirportStatusInnerActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Re-read in onPostExecute, so it always reflects the intent this activity was started with.
	 */
	Intent comingIntent = null;

	/**
	 * Used in the screen title, the database labels, the user-comment title, and as the filter
	 * passed to the XML handler.
	 */
	String AirportCode = null;
	/**
	 * Created in LoadData.onPreExecute and dismissed both after loading and in onDestroy.
	 */
	ProgressDialog pd;

	/*
	 * Header Button
	 */

	View img_btn_back, img_btn_add, img_btn_report_error, img_btn_comments;

	final Intent emailIntent = new Intent(Intent.ACTION_SEND);

	/**
	 * The analytics session is opened here and closed in onStop, so each visible period of the
	 * screen counts as one session.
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

	final String TAG = "AirportStatus";

	TextView tv_name_arrival_departure, tv_name_ground_delays,
			tv_name_ground_stop_delays, tv_name_airport_closures,tv_update_time;
	LinearLayout list1 = null, list2 = null, list3 = null, list4 = null;
	ImageView imgv_green_arrival_departure, imgv_green_ground_delays,
			imgv_green_ground_stop_delays, imgv_green_airport_closures;

	String DefaultString = "No current Delays";
	String urlName = new String(
			"http://www.fly.faa.gov/flyfaa/xmlAirportStatus.jsp");

	String urlName1 = new String(Environment.getExternalStorageDirectory()
			+ "/xmlAirportStatus.jsp33333.xml");
	/**
	 * Sent to the comment screen as a string extra, so 17 becomes "17".
	 */
	int PAGEID = 17;
	String ugcTitle = "Airport Status";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.airport_status_screen);
		comingIntent = getIntent();
		AirportCode = comingIntent.getStringExtra("Airport");
		// execute() runs onPreExecute on this thread before returning, so pd already exists once
		// onCreate finishes.
		loaddata = new LoadData();
		loaddata.execute();
		// A duplicate entry raises AlreadyExistException, which is printed and otherwise ignored,
		// so reopening the page is silent.
		saveRecent();

		// Any failure while building or attaching the ad is swallowed so that the status screen
		// still loads.
		if (!CommonFunctions.isFullVersion()) {
			try {
				LinearLayout ad_container = (LinearLayout) findViewById(R.id.ad_container);
				View addview = HomeScreenActivity.getAdview(this);
				ad_container.addView(addview, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} catch (Exception e) {

			}
		}

	}

	public String displayResult() {

		return null;
	}

	/**
	 * Compares by view identity; before onPostExecute assigns the button fields they are null and
	 * no listeners are set, so no branch can match.
	 */
	@Override
	public void onClick(View v) {

		if (v == img_btn_back)
			finish();

		if (v == img_btn_add)
			saveSaved();

		if (v == img_btn_report_error)
			CommonFunctions.ReportError(this, AirportCode, "Airport Status");
		// The title joins the section name and code, for example "Airport Status-XYZ".
		if (v == img_btn_comments) {
			Intent intent = new Intent(this, PostUGCActivity.class);
			intent.putExtra("pageID", "" + PAGEID);
			intent.putExtra("ugcTitle", ugcTitle + "-" + AirportCode);
			FlurryAgent.logEvent(FlurryConstant.PostUGC);
			startActivity(intent);

		}

	}

	/**
	 * Stores a label such as "XYZ Airport - Airport Status" along with the launching intent and
	 * this class name.
	 */
	void saveRecent() {
		DataBase dbHelper = new DataBase(getBaseContext());
		try {

			dbHelper.insert("recent", AirportCode + " Airport - Airport Status",
					getIntent(), this.getClass().getName());

		} catch (DataBase.AlreadyExistException e) {
			e.printStackTrace();
		}

	}

	/**
	 * On success a confirmation dialog is shown; a duplicate shows the exception's message in the
	 * same dialog instead.
	 */
	void saveSaved() {
		DataBase dbHelper = new DataBase(getBaseContext());
		try {

			dbHelper.insert("saved", AirportCode + " Airport - Airport Status",
					getIntent(), this.getClass().getName());
			CommonFunctions
					.showAlertDialog(
							this,
							"Saved pages",
							"Page successfully saved.View with \"Saved\" button on Home Screen",
							false);
		} catch (DataBase.AlreadyExistException e) {
			CommonFunctions.showAlertDialog(this, "Saved pages",
					e.getMessage(), false);
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * cancel(true) may interrupt the background download, and dismissing the dialog here keeps it
	 * from outliving the activity.
	 */
	@Override
	protected void onDestroy() {
		loaddata.cancel(true);
		pd.dismiss();
		super.onDestroy();
	}

	LoadData loaddata;

	/**
	 * Takes no real parameters; the Boolean result only tells onPostExecute whether fetching and
	 * parsing both succeeded.
	 */
	private class LoadData extends AsyncTask<String, Void, Boolean> {
		AirportStatusHandler myXMLHandler;

		protected void onPreExecute() {
			pd = new ProgressDialog(AirportStatusInnerActivity.this);
			pd.setMessage("Please Wait...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... urls) {

			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// never resolve external entities from the downloaded document
				xr.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				// The handler collects four lists for this airport, which onPostExecute reads
				// after parsing completes.
				myXMLHandler = new AirportStatusHandler(AirportCode);
				xr.setContentHandler(myXMLHandler);
				// The whole response is fetched into a string before parsing; a network, parser or
				// handler exception ends in a false result.
				xr.parse(new InputSource(new StringReader(
						ServerUtil.fetchUpdateXML("http://www.fly.faa.gov/flyfaa/xmlAirportStatus.jsp"))));

			} catch (Exception e) {
				return false;
			}
			return true;
		}

		/**
		 * Runs on the UI thread; on failure it shows a toast and closes the screen without
		 * touching any views.
		 */
		protected void onPostExecute(Boolean result) {
			pd.dismiss();
			if (!result) {
				Toast.makeText(AirportStatusInnerActivity.this, "Unable to connect to server. Please check your Internet Connection", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			
			try {
				comingIntent = getIntent();
				AirportCode = comingIntent.getStringExtra("Airport");

				// One bold font loaded from assets is applied to the headings and also passed to
				// each section adapter.
				Typeface helweticaBold = Typeface.createFromAsset(getAssets(),
						"fonts/Helvetica-Bold.ttf");

				TextView tv_airport_status = (TextView) findViewById(R.id.tv_airport_status);
				tv_airport_status.setTypeface(helweticaBold);

				TextView tv_usa_only = (TextView) findViewById(R.id.tv_usa_only);
				tv_usa_only.setTypeface(helweticaBold);
				tv_usa_only.setText("Airport Status");
				
				TextView tv_update_time = (TextView) findViewById(R.id.tv_update_time);
				tv_update_time.setTypeface(helweticaBold);



				tv_airport_status.setText(AirportCode + " Airport");

				tv_name_arrival_departure = (TextView) findViewById(R.id.tv_name_arrival_departure);
				tv_name_arrival_departure.setTypeface(helweticaBold);

				tv_name_ground_delays = (TextView) findViewById(R.id.tv_name_ground_delays);
				tv_name_ground_delays.setTypeface(helweticaBold);

				tv_name_ground_stop_delays = (TextView) findViewById(R.id.tv_name_ground_stop_delays);
				tv_name_ground_stop_delays.setTypeface(helweticaBold);

				tv_name_airport_closures = (TextView) findViewById(R.id.tv_name_airport_closures);
				tv_name_airport_closures.setTypeface(helweticaBold);

				

				/*
				 * Header Button
				 */

				img_btn_back = findViewById(R.id.img_btn_back);
				// Listeners are attached only here, after data arrived, so the header buttons do
				// nothing while loading or after a failure.
				img_btn_back.setOnClickListener(AirportStatusInnerActivity.this);

				img_btn_add = findViewById(R.id.img_btn_add);
				img_btn_add.setOnClickListener(AirportStatusInnerActivity.this);

				img_btn_report_error = findViewById(R.id.img_btn_report_error);
				img_btn_report_error
						.setOnClickListener(AirportStatusInnerActivity.this);

				img_btn_comments = findViewById(R.id.btn_comments);
				img_btn_comments
						.setOnClickListener(AirportStatusInnerActivity.this);

				/*
				 * LISTS 1,2,3,4
				 */
				list1 = (LinearLayout) findViewById(R.id.list1);
				list2 = (LinearLayout) findViewById(R.id.list2);
				list3 = (LinearLayout) findViewById(R.id.list3);
				list4 = (LinearLayout) findViewById(R.id.list4);

				imgv_green_arrival_departure = (ImageView) findViewById(R.id.imgv_green_arrival_departure);
				imgv_green_ground_delays = (ImageView) findViewById(R.id.imgv_green_ground_delays);
				imgv_green_ground_stop_delays = (ImageView) findViewById(R.id.imgv_green_ground_stop_delays);
				imgv_green_airport_closures = (ImageView) findViewById(R.id.imgv_green_airport_closures);

				// These lists are read straight from the handler's fields, so they hold whatever
				// the parse collected.
				ArrayList<HashMap<String, String>> arrayList_arrival_Departure_Delay_ARPT = myXMLHandler.arrayList_arrival_Departure_Delay_ARPT;
				ArrayList<HashMap<String, String>> arrayList_ground_Delay_ARPT = myXMLHandler.arrayList_ground_Delay_ARPT;
				ArrayList<HashMap<String, String>> arrayList_ground_stop_delay_ARPT = myXMLHandler.arrayList_ground_stop_delay_ARPT;
				ArrayList<HashMap<String, String>> arrayList_airport_closure_ARPT = myXMLHandler.arrayList_airport_closure_ARPT;

				// The time shown is when this device displayed the data, in a 12-hour clock with
				// an AM/PM marker, not a time taken from the feed.
				SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy hh:mm:ss aa");
				String Update_Time = formatter.format(new Date());
				
				tv_update_time.setText("Update Time: " + Update_Time);

				// Each section's indicator turns red only when its list has entries; otherwise it
				// keeps the image the layout gives it.
				if (arrayList_arrival_Departure_Delay_ARPT.size() > 0)
					imgv_green_arrival_departure
							.setImageResource(R.drawable.imgv_red);
				// The adapter runs even for an empty list, so each section is always filled by its
				// adapter.
				new AdapterArrivalDepartureDelay(
						AirportStatusInnerActivity.this,
						arrayList_arrival_Departure_Delay_ARPT, list1,
						helweticaBold).fillup();

				if (arrayList_ground_Delay_ARPT.size() > 0) {
					imgv_green_ground_delays
							.setImageResource(R.drawable.imgv_red);
				}
				new AdapterGroundDelay(AirportStatusInnerActivity.this,
						arrayList_ground_Delay_ARPT, list2, helweticaBold)
						.fillup();

				if (arrayList_ground_stop_delay_ARPT.size() > 0) {
					imgv_green_ground_stop_delays
							.setImageResource(R.drawable.imgv_red);
				}
				new AdapterGroundStopDelay(AirportStatusInnerActivity.this,
						arrayList_ground_stop_delay_ARPT, list3, helweticaBold)
						.fillup();

				if (arrayList_airport_closure_ARPT.size() > 0) {
					imgv_green_airport_closures
							.setImageResource(R.drawable.imgv_red);
				}
				new AdapterClosures(AirportStatusInnerActivity.this,
						arrayList_airport_closure_ARPT, list4, helweticaBold)
						.fillup();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
