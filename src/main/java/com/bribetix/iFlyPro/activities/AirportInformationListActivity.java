/*
 * Shows a menu of information buttons for one airport, chosen by the "FAACODE" intent extra.
 * onCreate starts FetchDataFromServer, which parses the airport's own XML file, four
 * ground-transport files, a parking file, a comment-count file and a remote airport-status feed,
 * each into a SAX handler's fields. Its onPostExecute then hides buttons with nothing behind them,
 * appends post counts to button labels, turns the status icon red when delays or closures are
 * listed, and calls doUpdate to fill the header and record the page as recent. The handlers'
 * static fields are read only after the background parse has finished. onClick opens the matching
 * detail activity and passes it the airport code and city.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.AirportStatusHandler;
import com.elsaVan.handlers.BusTrainListHandler;
import com.elsaVan.handlers.ExampleHandler;
import com.elsaVan.handlers.HotelShuttleListHandler;
import com.elsaVan.handlers.MyParkingInfoHandler;
import com.elsaVan.handlers.RentalCarListHandler;
import com.elsaVan.handlers.TexiLemosListHandler;
import com.elsaVan.handlers.UGCAllCommentsCountHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.KeyValuePair;
import com.elsaVan.utils.ServerUtil;
import com.bribetix.iFlyPro.Dialogs.UpgradeToProDialog;
import com.bribetix.iFlyPro.R;

import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class AirportInformationListActivity extends Activity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in finish, so it is non-null only while this screen is open.
	 */
	static AirportInformationListActivity	openScreen;
	/**
	 * Filled in doInBackground from the remote status feed, then read in onPostExecute to choose
	 * the status button's icon.
	 */
	static AirportStatusHandler				myXMLHandler;
	View											img_btn_back;
	View											img_btn_add;
	View											img_btn_airport_status;
	View											img_btn_flight_status;
	View											img_btn_terminal_map;
	View											img_btn_airlines;
	View											img_btn_food_bar_shop;
	View											img_btn_amenities_and_services;
	View											img_btn_parking_info;
	View											img_btn_ground_transportatation;
	View											img_btn_layover_ideas;
	View											img_btn_overview_and_history;

	/**
	 * Holds per-key post counts from the comment XML. onClick hands it to
	 * GroundTranportationsActivity through that class's static field.
	 */
	UGCAllCommentsCountHandler						allcommentsHandler;

	/**
	 * Static, so these three values are shared by every instance and keep the last airport opened.
	 */
	static String							city;
	static String							country;
	static String							faacode;
	/**
	 * Stays empty unless doUpdate finds both a city and a country. It is sent to the flight
	 * tracker as "airport_address".
	 */
	private String									airportAddress	= "";
	private UpgradeToProDialog upgradeToProDialog;

	@Override
	public void finish() {
		super.finish();
		// Clears the static reference after the normal finish so no finished activity is held by
		// it.
		openScreen = null;
	}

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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airport_information_list_screen);
		openScreen = this;
		// Requires the launching intent to carry extras. Without them getExtras() returns null and
		// this line throws.
		faacode = getIntent().getExtras().getString("FAACODE");
		img_btn_back = this.findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);
		img_btn_add = this.findViewById(R.id.img_btn_add);
		img_btn_add.setOnClickListener(this);
		img_btn_airport_status = this.findViewById(R.id.img_btn_airport_status);
		img_btn_airport_status.setOnClickListener(this);
		img_btn_flight_status = this.findViewById(R.id.img_btn_flight_status);
		img_btn_flight_status.setOnClickListener(this);
		img_btn_terminal_map = this.findViewById(R.id.img_btn_terminal_map);
		img_btn_terminal_map.setOnClickListener(this);
		img_btn_airlines = this.findViewById(R.id.img_btn_airlines);
		img_btn_airlines.setOnClickListener(this);
		img_btn_food_bar_shop = this.findViewById(R.id.img_btn_food_bar_shop);
		img_btn_food_bar_shop.setOnClickListener(this);
		img_btn_amenities_and_services = this.findViewById(R.id.img_btn_amenities_and_services);
		img_btn_amenities_and_services.setOnClickListener(this);
		img_btn_parking_info = this.findViewById(R.id.img_btn_parking_info);
		img_btn_parking_info.setOnClickListener(this);
		img_btn_ground_transportatation = this.findViewById(R.id.img_btn_ground_transportatation);
		img_btn_ground_transportatation.setOnClickListener(this);
		img_btn_layover_ideas = this.findViewById(R.id.img_btn_layover_ideas);
		img_btn_layover_ideas.setOnClickListener(this);
		img_btn_overview_and_history = this.findViewById(R.id.img_btn_overview_and_history);
		img_btn_overview_and_history.setOnClickListener(this);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Data loading starts before the ad is added. Buttons are only hidden or relabelled once
		// the task posts its result.
		fetchData = new FetchDataFromServer();
		fetchData.execute();

		// Only the free version gets an ad banner. Any failure while adding it is logged and the
		// screen still opens.
		if (!CommonFunctions.isFullVersion()) {
			try {

				((LinearLayout) findViewById(R.id.ad_container)).addView(HomeScreenActivity.getAdview(this),
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Kept as a field so onDestroy can cancel the task and dismiss its progress dialog.
	 */
	private FetchDataFromServer fetchData;

	@Override
	protected void onDestroy() {
		// cancel(true) may interrupt the background parse. The dialog is dismissed by hand so it
		// is not left attached to a destroyed window.
		fetchData.cancel(true);
		fetchData.pd.dismiss();
		super.onDestroy();
	}

	/**
	 * Runs on the UI thread from onPostExecute, after parsing() has filled ExampleHandler's static
	 * airport data. When that data is null, nothing here changes.
	 */
	public void doUpdate() {
		if (ExampleHandler.arrayList_AirportData != null) {
			// Only the first entry is read. A list that is present but empty would make get(0)
			// throw.
			KeyValuePair airportData = ExampleHandler.arrayList_AirportData.get(0);
			city = airportData.city;
			country = airportData.country;
			// The airport-status button is kept only when the country is "USA", compared without
			// regard to case.
			if (!"USA".equalsIgnoreCase(country)) {
				img_btn_airport_status.setVisibility(View.GONE);
			}
			TextView tv_abq_airport = (TextView) findViewById(R.id.tv_abq_airport);

			tv_abq_airport.setText(faacode + " Airport");
			TextView tv_albuquerque_usa = (TextView) findViewById(R.id.tv_albuquerque_usa);
			// The subtitle needs both city and country to be non-empty, but it shows the airport's
			// name followed by the country.
			if (city != null && city.length() > 0 && country != null && country.length() > 0) {
				airportAddress = airportData.name + ", " + country;
				tv_albuquerque_usa.setText(airportAddress);
			}

			if (ExampleHandler.airlines == null || ExampleHandler.airlines.size() == 0) {
				img_btn_airlines.setVisibility(View.GONE);
				
			}
			
			// The terminal-map button is hidden when the map value is null or blank. onClick later
			// reads this visibility for the "hasTerminal" extra.
			if (ExampleHandler.arrayList_AirportData != null
					&& (ExampleHandler.arrayList_AirportData.get(0).map == null || ExampleHandler.arrayList_AirportData
							.get(0).map.trim().equals(""))) {
				img_btn_terminal_map.setVisibility(View.GONE);
				
			}
			
			// Text shorter than 15 characters after trimming counts as no content, so the layover
			// button is hidden.
			if (ExampleHandler.arrayList_AirportData != null
					&& (ExampleHandler.arrayList_AirportData.get(0).layoverText == null || ExampleHandler.arrayList_AirportData
							.get(0).layoverText.trim().length() < 15)) {
				img_btn_layover_ideas.setVisibility(View.GONE);
				
			}
			
			if (ExampleHandler.arrayList_AirportData != null
					&& (ExampleHandler.arrayList_AirportData.get(0).textIntro == null || ExampleHandler.arrayList_AirportData
							.get(0).textIntro.trim().length() < 15)) {
				img_btn_overview_and_history.setVisibility(View.GONE);
				
			}
			// Saving as recent happens only when airport data was parsed, and after city and
			// country are set, so the label is complete.
			saveRecent();
		}
	}

	/**
	 * The background step parses every data source in sequence. Each parse catches its own
	 * exceptions, so one missing file does not stop the others, and the result is always true.
	 */
	private class FetchDataFromServer extends AsyncTask<String, Void, Boolean> {
		/**
		 * Created with the activity as context, shown in onPreExecute, and dismissed both in
		 * onPostExecute and in onDestroy.
		 */
		private final ProgressDialog	pd		= new ProgressDialog(AirportInformationListActivity.this);
		/**
		 * Written in doInBackground and read in onPostExecute. It first sums the four transport
		 * list sizes, then is reused for ground-transport post counts.
		 */
		int								count	= 0;

		@Override
		protected void onPreExecute() {
			pd.setMessage("Please Wait...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			count = 0;

			// The airport file is parsed first. doUpdate depends on it, and the four transport
			// parses add their list sizes to count.
			parsing();
			parsing("Buses & Trains");
			parsing("Hotel Shuttles");
			parsing("Rental Cars");
			parsing("Taxis & Limos");
			parsingParking();
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				myXMLHandler = new AirportStatusHandler(faacode);
				xr.setContentHandler(myXMLHandler);
				// Fetches the status XML over the network and parses it from a string. If the
				// fetch or parse fails, the error is logged and the handler keeps whatever it
				// holds.
				xr.parse(new InputSource(new StringReader(ServerUtil.fetchUpdateXML("http://www.fly.faa.gov/flyfaa/xmlAirportStatus.jsp"))));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				allcommentsHandler = new UGCAllCommentsCountHandler(faacode);

				xr.setContentHandler(allcommentsHandler);
				// Comment counts come from a local file under the assets base path, keyed by the
				// airport code given to the handler.
				xr.parse(new InputSource(new FileInputStream(AssetsUtils.getBaseURL(getBaseContext())+"/aol-ugcData.xml")));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}

		/**
		 * Fills MyParkingInfoHandler's static fields, which getParkingCounter later totals to
		 * decide whether to show the parking button.
		 */
		public void parsingParking() {
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				MyParkingInfoHandler myXMLHandler = new MyParkingInfoHandler(faacode);
				xr.setContentHandler(myXMLHandler);
				xr.parse(new InputSource(new FileInputStream(AssetsUtils.getBaseURL(getBaseContext()) + "/aol-parkingData.xml")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Maps each of four transport labels to a file, a handler and that handler's static result
		 * list. The labels are compared without regard to case.
		 */
		public void parsing(String key) {
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				DefaultHandler myHandler = null;
				String targetFile = "";
				// Starts as an empty list, so size() can still be read if no label matches.
				ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
				if (key.equalsIgnoreCase("Buses & Trains")) {
					targetFile = "aol-busesTrainsData.xml";
					myHandler = new BusTrainListHandler(faacode);
					data = BusTrainListHandler.busTrainList;
				} else if (key.equalsIgnoreCase("Hotel Shuttles")) {
					targetFile = "aol-shuttlesData.xml";
					myHandler = new HotelShuttleListHandler(faacode);
					data = HotelShuttleListHandler.dataList;
				} else if (key.equalsIgnoreCase("Rental Cars")) {
					myHandler = new RentalCarListHandler(faacode);
					targetFile = "aol-rentalCarsData.xml";
					data = RentalCarListHandler.dataList;
				} else if (key.equalsIgnoreCase("Taxis & Limos")) {
					myHandler = new TexiLemosListHandler(faacode);
					targetFile = "aol-taxisLimosData.xml";
					data = TexiLemosListHandler.dataList;
				}
				xr.setContentHandler(myHandler);
				xr.parse(new InputSource(new FileInputStream(AssetsUtils.getBaseURL(getBaseContext()) + "/" + targetFile	)));
				// The list reference is read right after the handler is built, and its size after
				// the parse. For example, 2 bus entries plus 3 rental-car entries give count 5.
				count = count + data.size();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void parsing() {
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				ExampleHandler myHandler = new ExampleHandler("airport");
				xr.setContentHandler(myHandler);
				// The airport file is named after the code, e.g. "ABQ" reads "ABQ.xml" under the
				// airport base path.
				xr.parse(new InputSource(new FileInputStream(AssetsUtils.getAirportBaseURL(getBaseContext()) + "/" + faacode + ".xml")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Adds the counts of eight keys. Some keys carry weights: with key "144"=1 and key "148"=1
		 * the result is 1×2 + 1×5 = 7. Missing keys add nothing.
		 */
		int getAmanitiescount() {
			int count = 0;
			if (allcommentsHandler.datas.containsKey("4")) {
				count = count + allcommentsHandler.datas.get("4");
			}
			if (allcommentsHandler.datas.containsKey("143")) {
				count = count + allcommentsHandler.datas.get("143");
			}
			if (allcommentsHandler.datas.containsKey("144")) {
				count = count + allcommentsHandler.datas.get("144") * 2;
			}
			if (allcommentsHandler.datas.containsKey("145")) {
				count = count + allcommentsHandler.datas.get("145");
			}
			if (allcommentsHandler.datas.containsKey("146")) {
				count = count + allcommentsHandler.datas.get("146") * 2;
			}
			if (allcommentsHandler.datas.containsKey("147")) {
				count = count + allcommentsHandler.datas.get("147");
			}
			if (allcommentsHandler.datas.containsKey("148")) {
				count = count + allcommentsHandler.datas.get("148") * 5;
			}
			if (allcommentsHandler.datas.containsKey("149")) {
				count = count + allcommentsHandler.datas.get("149");
			}
			return count;
		}

		/**
		 * Adds the counts of four keys with no weights. For example, "135"=3 and "122"=2 give 5.
		 */
		int getGroundTransporttationcount() {
			int count = 0;
			if (allcommentsHandler.datas.containsKey("135")) {
				count = count + allcommentsHandler.datas.get("135");
			}
			if (allcommentsHandler.datas.containsKey("122")) {
				count = count + allcommentsHandler.datas.get("122");
			}
			if (allcommentsHandler.datas.containsKey("134")) {
				count = count + allcommentsHandler.datas.get("134");
			}
			if (allcommentsHandler.datas.containsKey("153")) {
				count = count + allcommentsHandler.datas.get("153");
			}
			return count;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			pd.dismiss();
			// A count of zero means none of the four transport files listed anything for this
			// airport, so the button is hidden.
			if (count == 0) {
				img_btn_ground_transportatation.setVisibility(View.GONE);
			}
			if (getParkingCounter() == 0) {
				img_btn_parking_info.setVisibility(View.GONE);
			}
			// Each present key appends a second line such as "(12 posts)" to one button's label.
			// Buttons without a key keep their plain label.
			if (allcommentsHandler.datas.containsKey("89")) {
				Integer nums = allcommentsHandler.datas.get("89");
				((Button) img_btn_terminal_map).append("\n(" + String.valueOf(nums) + " posts)");
			}

			if (allcommentsHandler.datas.containsKey("23")) {
				Integer nums = allcommentsHandler.datas.get("23");
				((Button) img_btn_parking_info).append("\n(" + String.valueOf(nums) + " posts)");
			}

			// Reuses count after the visibility check above. The label is added only when the sum
			// is positive.
			count = getGroundTransporttationcount();
			if (count > 0) {
				((Button) img_btn_ground_transportatation).append("\n(" + count + " posts)");
			}

			if (allcommentsHandler.datas.containsKey("4")) {
				Integer nums = allcommentsHandler.datas.get("4");

				((Button) img_btn_overview_and_history).append("\n(" + String.valueOf(nums) + " posts)");
			}

			if (allcommentsHandler.datas.containsKey("21")) {
				Integer nums = allcommentsHandler.datas.get("21");

				((Button) img_btn_layover_ideas).append("\n(" + String.valueOf(nums) + " posts)");
			}

			// doUpdate runs after the labels are set. It may hide further buttons, based on the
			// parsed airport data.
			doUpdate();
			try {
				// The icon turns red when any of the four delay or closure lists has entries. The
				// catch also absorbs a missing handler or a missing drawable.
				if (myXMLHandler.arrayList_airport_closure_ARPT.size() > 0
						|| myXMLHandler.arrayList_arrival_Departure_Delay_ARPT.size() > 0
						|| myXMLHandler.arrayList_ground_Delay_ARPT.size() > 0
						|| myXMLHandler.arrayList_ground_stop_delay_ARPT.size() > 0) {
					((Button) img_btn_airport_status).setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.airport_status_red), 
							null, getResources().getDrawable(R.drawable.arrow), null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Counts parking items. introduction counts whenever it is non-null, but paymentOptions and
	 * contactInfo must also be non-empty. For example, an introduction, a "" payment entry and two
	 * hourly fees give 3.
	 */
	private int getParkingCounter() {
		int count = 0;
		if (MyParkingInfoHandler.introduction != null) {
			count++;
		}
		if (MyParkingInfoHandler.paymentOptions != null && !MyParkingInfoHandler.paymentOptions.equals("")) {
			count++;
		}
		count = count + MyParkingInfoHandler.arrayList_feeCost_handicap.size();
		count = count + MyParkingInfoHandler.arrayList_feeCost_cellPhoneLot.size();
		count = count + MyParkingInfoHandler.arrayList_feeCost_economy.size();
		count = count + MyParkingInfoHandler.arrayList_feeCost_hourly.size();
		count = count + MyParkingInfoHandler.arrayList_feeCost_shortTerm.size();
		count = count + MyParkingInfoHandler.arrayList_feeCost_longTerm.size();
		count = count + MyParkingInfoHandler.arrayList_feeCost_daily.size();
		count = count + MyParkingInfoHandler.arrayList_feeCost_valet.size();
		if (MyParkingInfoHandler.contactInfo != null && !MyParkingInfoHandler.contactInfo.equals("")) {
			count++;
		}
		return count;
	}

	void saveRecent() {
		DataBase db = new DataBase(getBaseContext());
		try {
			// The stored label looks like "ABQ Airport -City, Country". It is stored together with
			// the intent, so the entry can reopen this screen.
			db.insert("recent", faacode + " Airport -" + city + ", " + country, getIntent(), getClass().getName());
		} catch (DataBase.AlreadyExistException e) {
			e.printStackTrace();
		}
	}

	void saveSaved() {
		DataBase db = new DataBase(getBaseContext());
		try {
			db.insert("saved", faacode + " Airport -" + city + ", " + country, getIntent(), getClass().getName());
			// Unlike saveRecent, both outcomes show a dialog. A duplicate shows the exception's
			// message.
			CommonFunctions.showAlertDialog(this, "Saved pages", "Page successfully saved.View with \"Saved\" button on Home Screen", false);
		} catch (DataBase.AlreadyExistException e) {
			CommonFunctions.showAlertDialog(this, "Saved pages", e.getMessage(), false);
			e.printStackTrace();
		}
	}

	/**
	 * Each check compares the clicked view to a stored button by identity, so at most one branch
	 * runs per click.
	 */
	public void onClick(View v) {
		if (v == img_btn_back) {
			finish();
		}
		if (v == img_btn_add) {
			saveSaved();
		}
		if (v == img_btn_airport_status) {
			Intent intent = new Intent(this, AirportStatusInnerActivity.class);
			intent.putExtra("Airport", faacode);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.AirportStatusInner);
			startActivity(intent);
		}
		if (v == img_btn_flight_status) {
			// The flight tracker is for full versions only. Free users get the upgrade dialog, and
			// onActivityResult passes results back to it.
			if(!CommonFunctions.isFullVersion()){				
				upgradeToProDialog = new UpgradeToProDialog(this, null);
				upgradeToProDialog.show();
				return;
			}
			Intent intent = new Intent(this, FlightTrackerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("airport_code", faacode);
			intent.putExtra("airport_address", airportAddress);
			// The "gmtOffset" extra is always sent as null.
			String gmtOffset = null;
			intent.putExtra("gmtOffset", gmtOffset);
			FlurryAgent.logEvent(FlurryConstant.FlightStatus);
			startActivity(intent);
		}
		if (v == img_btn_terminal_map) {
			Intent intent = new Intent(this, TerminalMapActivity.class);
			intent.putExtra("FAACODE", faacode);
			intent.putExtra("city", city + ", " + country);
			FlurryAgent.logEvent(FlurryConstant.TerminalMap);
			startActivity(intent);
		}
		if (v == img_btn_airlines) {
			Intent intent = new Intent(this, AirlineSearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("FAACODE", faacode);
			intent.putExtra("city", city + ", " + country);
			// Tells the airline search whether a terminal map exists, using the visibility
			// doUpdate set on the map button.
			intent.putExtra("hasTerminal", img_btn_terminal_map.getVisibility() == View.VISIBLE);
			FlurryAgent.logEvent(FlurryConstant.AirlineSearch);
			startActivity(intent);
		}
		if (v == img_btn_food_bar_shop) {
			Intent intent = new Intent(this, FoodBarlistActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("FAACODE", faacode);
			FlurryAgent.logEvent(FlurryConstant.FoodBarlist);
			startActivity(intent);
		}
		if (v == img_btn_amenities_and_services) {
			Intent intent = new Intent(this, AmenitiesandServicesActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("FAACODE", faacode);
			FlurryAgent.logEvent(FlurryConstant.AmenitiesandServices);
			startActivity(intent);
		}
		if (v == img_btn_parking_info) {
			Intent intent = new Intent(this, ParkingInfoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("FAACODE", faacode);
			intent.putExtra("city", city + ", " + country);
			FlurryAgent.logEvent(FlurryConstant.ParkingInfo);
			startActivity(intent);
		}
		if (v == img_btn_ground_transportatation) {
			// The handler is passed through a static field before the activity starts, so the new
			// screen can read the comment counts.
			GroundTranportationsActivity.allcommentsHandler = allcommentsHandler;
			Intent intent = new Intent(this, GroundTranportationsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("FAACODE", faacode);
			FlurryAgent.logEvent(FlurryConstant.GroundTranportations);
			startActivity(intent);
		}
		// The layover and overview buttons open the same activity and differ only in their
		// "SERVICETYPE" extra.
		if (v == img_btn_layover_ideas) {
			Intent intent = new Intent(this, ServiceAmenitiesTypes.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("city", city + ", " + country);
			intent.putExtra("FAACODE", faacode);
			intent.putExtra("SERVICETYPE", "Layover Ideas");
			FlurryAgent.logEvent(FlurryConstant.ServiceAmenitiesTypes);
			startActivity(intent);
		}
		if (v == img_btn_overview_and_history) {
			Intent intent = new Intent(this, ServiceAmenitiesTypes.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("city", city + ", " + country);
			intent.putExtra("FAACODE", faacode);
			intent.putExtra("SERVICETYPE", "Overview & History");
			FlurryAgent.logEvent(FlurryConstant.ServiceAmenitiesTypes);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result goes to the upgrade dialog only if one was created by a flight-status click.
		if (upgradeToProDialog != null)
			upgradeToProDialog.onActivityResult(requestCode, resultCode, data);
	}
}
