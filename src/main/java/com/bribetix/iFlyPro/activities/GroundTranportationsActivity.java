/*
 * Shows which ground-transportation categories have data for the airport whose code arrives in the
 * "FAACODE" extra, and opens the detail screen for the one the user taps. onCreate reads per-key
 * post counts from a comments XML file, appends them to four category buttons that all start
 * hidden, and records the page in the "recent" table. It then starts checkData, which parses each
 * category's XML file off the UI thread and, once done, makes visible only the buttons whose
 * parsed list is non-empty. The back and add buttons finish the screen or store it under "saved".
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.BusTrainListHandler;
import com.elsaVan.handlers.HotelShuttleListHandler;
import com.elsaVan.handlers.RentalCarListHandler;
import com.elsaVan.handlers.TexiLemosListHandler;
import com.elsaVan.handlers.UGCAllCommentsCountHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.R;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class GroundTranportationsActivity extends Activity implements View.OnClickListener {
	/**
	 * Static, so the last parsed counts are shared by every instance of this screen; it is filled
	 * in onCreate before any button text reads from it.
	 */
	static UGCAllCommentsCountHandler allcommentsHandler;
	ImageButton img_btn_back, img_btn_add;
	Button img_btn_busses_and_trains, img_btn_hotel_shuttles, img_btn_rental_cars, img_btn_taxis_and_limos;
	String faacode;
	static Activity openScreen = null;

	@Override
	protected void onStart() {
		super.onStart();
		// Opens an analytics session for as long as the screen is visible; onStop closes it, so
		// the two calls must stay paired.
		FlurryAgent.onStartSession(this, FlurryConstant.FLURRY_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openScreen = this;
		setContentView(R.layout.ground_tranportations_screen);
		
		// Only non-full versions get an ad view; any failure while adding it is ignored so the
		// screen still loads.
		if (!CommonFunctions.isFullVersion())
			try {
				((LinearLayout) findViewById(R.id.ad_container)).addView(HomeScreenActivity.getAdview(this), new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} catch (Exception e) {

			}

		Typeface helweticaBold = Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Bold.ttf");
		Typeface helweticaNormal = Typeface.createFromAsset(getAssets(), "fonts/Helvetica.ttf");

		TextView tv_airport_name = (TextView) findViewById(R.id.tv_airport_name);
		tv_airport_name.setTypeface(helweticaBold);

		// The airport code is kept in a field because saveRecent, saveSaved and each category
		// handler built in checkData all read it.
		faacode = getIntent().getStringExtra("FAACODE");
		tv_airport_name.setText(getIntent().getStringExtra("FAACODE") + " Airport");
		try {
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			// The handler is built with the airport code, and its datas map is read right below as
			// key-to-count pairs.
			allcommentsHandler = new UGCAllCommentsCountHandler(faacode);
			xr.setContentHandler(allcommentsHandler);
			AssetsUtils.parseFile(xr, AssetsUtils.getBaseURL(getBaseContext()) + "/aol-ugcData.xml");
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView tv_ground_transportation = (TextView) findViewById(R.id.tv_ground_transportation);
		tv_ground_transportation.setTypeface(helweticaNormal);

		TextView tv_ad = (TextView) findViewById(R.id.tv_ad);
		tv_ad.setTypeface(helweticaBold);

		img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);

		img_btn_add = (ImageButton) findViewById(R.id.img_btn_add);
		img_btn_add.setOnClickListener(this);

		img_btn_busses_and_trains = (Button) findViewById(R.id.img_btn_busses_and_trains);
		img_btn_busses_and_trains.setOnClickListener(this);
		// Each category button starts hidden; only checkData's onPostExecute can show it again, so
		// a category whose parse fails stays hidden.
		img_btn_busses_and_trains.setVisibility(View.GONE);

		// When the counts map has this key, its value becomes a second line on the button, e.g. a
		// count of 4 gives "\n(4 posts)". Without the key the label is left unchanged.
		if (allcommentsHandler.datas.containsKey("135")) {			
			img_btn_busses_and_trains.append("\n(" + allcommentsHandler.datas.get("135") + " posts)");
		}

		img_btn_hotel_shuttles = (Button) findViewById(R.id.img_btn_hotel_shuttles);
		img_btn_hotel_shuttles.setOnClickListener(this);
		img_btn_hotel_shuttles.setVisibility(View.GONE);

		if (allcommentsHandler.datas.containsKey("122")) {
			img_btn_hotel_shuttles.append("\n(" + allcommentsHandler.datas.get("122") + " posts)");
		}

		img_btn_rental_cars = (Button) findViewById(R.id.img_btn_rental_cars);
		img_btn_rental_cars.setOnClickListener(this);
		img_btn_rental_cars.setVisibility(View.GONE);

		if (allcommentsHandler.datas.containsKey("134")) {
			img_btn_rental_cars.append("\n(" + allcommentsHandler.datas.get("134") + " posts)");
		}

		img_btn_taxis_and_limos = (Button) findViewById(R.id.img_btn_taxis_and_limos);
		img_btn_taxis_and_limos.setOnClickListener(this);
		img_btn_taxis_and_limos.setVisibility(View.GONE);

		if (allcommentsHandler.datas.containsKey("153")) {
			img_btn_taxis_and_limos.append("\n(" + allcommentsHandler.datas.get("153") + " posts)");
		}

		// Runs on every creation, so reopening the screen tries the same insert again; a duplicate
		// is only logged inside saveRecent.
		saveRecent();
		
		// Shows only the categories that have data for this airport
		new checkData().execute();
	}

	public void onClick(View v) {
		// These checks are separate ifs, not else-ifs; each view matches at most one of them
		// because each field holds a different button.
		if (v == img_btn_back) {
			finish();
		}
		if (v == img_btn_add) {
			saveSaved();
		}

		if (v == img_btn_busses_and_trains) {
			Intent intent = new Intent(this, GroundTransportationInfoActivity.class);
			intent.putExtra("FAACODE", getIntent().getStringExtra("FAACODE"));
			// The "key" extra uses the same category strings that checkData.parsing matches, so
			// the detail screen gets the same category names.
			intent.putExtra("key", "Buses & Trains");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.GroundTransportationInfo);
			// Request code 567 is matched in onActivityResult to decide whether this screen closes
			// with its child.
			startActivityForResult(intent, 567);
		}

		if (v == img_btn_hotel_shuttles) {
			Intent intent = new Intent(this, GroundTransportationInfoActivity.class);
			intent.putExtra("FAACODE", getIntent().getStringExtra("FAACODE"));
			intent.putExtra("key", "Hotel Shuttles");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.GroundTransportationInfo);
			startActivityForResult(intent, 567);
		}
		if (v == img_btn_rental_cars) {
			Intent intent = new Intent(this, GroundTransportationInfoActivity.class);
			intent.putExtra("FAACODE", getIntent().getStringExtra("FAACODE"));
			intent.putExtra("key", "Rental Cars");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.GroundTransportationInfo);
			startActivityForResult(intent, 567);
		}
		if (v == img_btn_taxis_and_limos) {
			Intent intent = new Intent(this, GroundTransportationInfoActivity.class);
			intent.putExtra("FAACODE", getIntent().getStringExtra("FAACODE"));
			intent.putExtra("key", "Taxis & Limos");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.GroundTransportationInfo);
			startActivityForResult(intent, 567);
		}

	}

	void saveRecent() {
		DataBase db = new DataBase(getBaseContext());
		try {
			// The row stores a title, the launching intent and this class name, so the entry holds
			// what is needed to open this screen again.
			db.insert("recent", faacode + " Airport - Ground Transportation", getIntent(), getClass().getName());
		} catch (DataBase.AlreadyExistException e) {
			e.printStackTrace();
		}
	}

	void saveSaved() {
		DataBase db = new DataBase(getBaseContext());
		try {
			db.insert("saved", faacode + " Airport - Ground Transportation", getIntent(), getClass().getName());
			// Success and duplicate both end in an alert; on a duplicate the exception message is
			// shown to the user instead of the success text.
			CommonFunctions.showAlertDialog(GroundTranportationsActivity.this, "Saved pages",
					"Page successfully saved.View with \"Saved\" button on Home Screen", false);
		} catch (DataBase.AlreadyExistException e) {
			CommonFunctions.showAlertDialog(GroundTranportationsActivity.this, "Saved pages", e.getMessage(), false);
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the detail screen returns result code 1 for request 567, this screen finishes too;
		// any other result leaves it open.
		if (requestCode == 567) {
			if (resultCode == 1) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Results go into map, which is created in onPreExecute on the UI thread, filled in
	 * doInBackground and read in onPostExecute; AsyncTask runs these in that order.
	 */
	private class checkData extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog pd = new ProgressDialog(GroundTranportationsActivity.this);
		HashMap<View, Boolean> map;

		@Override
		protected void onPreExecute() {
			pd.setMessage("Please wait...");
			// The dialog cannot be dismissed by the user, so the buttons stay hidden behind it
			// until all four parses finish.
			pd.setCancelable(false);
			pd.show();
			map = new HashMap<View, Boolean>();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			parsing("Buses & Trains");
			parsing("Hotel Shuttles");
			parsing("Rental Cars");
			parsing("Taxis & Limos");

			return true;
		}
		
		/**
		 * Matches key case-insensitively to pick a button, an XML file name and a handler built
		 * with the airport code. The list reference comes from that handler class's static field,
		 * and its size is read after parse returns.
		 */
		public void parsing(String key) {
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();

				DefaultHandler myHandler = null;
				String targetFile = "";
				ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
				View v = null;
				if (key.equalsIgnoreCase("Buses & Trains")) {					
					v = img_btn_busses_and_trains;
					targetFile = "aol-busesTrainsData.xml";
					myHandler = new BusTrainListHandler(faacode);
					data = BusTrainListHandler.busTrainList;
				} else if (key.equalsIgnoreCase("Hotel Shuttles")) {
					targetFile = "aol-shuttlesData.xml";
					v = img_btn_hotel_shuttles;					
					myHandler = new HotelShuttleListHandler(faacode);
					data = HotelShuttleListHandler.dataList;
				} else if (key.equalsIgnoreCase("Rental Cars")) {
					v = img_btn_rental_cars;
					myHandler = new RentalCarListHandler(faacode);
					targetFile = "aol-rentalCarsData.xml";
					data = RentalCarListHandler.dataList;
				} else if (key.equalsIgnoreCase("Taxis & Limos")) {
					v = img_btn_taxis_and_limos;
					myHandler = new TexiLemosListHandler(faacode);
					targetFile = "aol-taxisLimosData.xml";
					data = TexiLemosListHandler.dataList;
				}

				xr.setContentHandler(myHandler);
				// The file is opened from the folder given by AssetsUtils.getBaseURL plus the
				// category's file name.
				xr.parse(new InputSource(new FileInputStream(AssetsUtils.getBaseURL(getBaseContext()) + "/" + targetFile)));
				// The entry is true only for a non-empty list; an exception anywhere above skips
				// this put, so that button gets no entry.
				map.put(v, data.size()>0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(final Boolean result) {
		 	pd.dismiss();
		 	
		 	Set<View> set = map.keySet();
		 	
		 	Iterator<View> itr = set.iterator();
		 	
		 	// Only buttons with an entry are touched; a button with no entry keeps the GONE state
		 	// set in onCreate.
		 	while(itr.hasNext())
		 	{
		 		View v = itr.next();
		 		
		 		if(map.get(v)){
		 			v.setVisibility(View.VISIBLE);
		 		}else {
					v.setVisibility(View.GONE);
				}
		 	}
		}
	};
}
