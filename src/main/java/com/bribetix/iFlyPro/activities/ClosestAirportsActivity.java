/*
 * Shows the three airports nearest the device's last known position, one per button, and opens
 * details for the one tapped. onCreate reads coordinates from MyLocation, then a background task
 * measures the distance to every airport in the AirpotsListHandler list and keeps those under 2000
 * miles. Back on the UI thread the distances are sorted, and the list is scanned again to find the
 * airports whose distance equals one of the three smallest. Tapping a button stores that airport's
 * code, city and country, parses its XML asset on a second background task, and then starts
 * AirportInformationListActivity with those values as extras.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.AirpotsListHandler;
import com.elsaVan.handlers.ExampleHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.MyLocation;
import com.bribetix.iFlyPro.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

public class ClosestAirportsActivity extends Activity implements View.OnClickListener {
double currentLat, currentLon;
ImageButton img_btn_back, img_btn_add;
Button btn_1, btn_2, btn_3;
Intent intent;
/**
 * Static, so it is shared by every instance of this screen; onCreate clears it before each new
 * search so results from an earlier visit are not mixed in.
 */
static ArrayList<Double> arrayList_ClosestAirports = new ArrayList<Double>();
/**
 * Filled in step with the distance list during the scan, holding each kept airport's code in the
 * same order the distances were added.
 */
static ArrayList<String> arrayList_ClosestAirportsName = new ArrayList<String>();
String faacode, sel_faacode, sel_city, sel_country, airportName1, city1, country1, airportName2, city2, country2, airportName3, city3, country3, code1, code2,
		code3;
double distanceInMiles1, distanceInMiles2, distanceInMiles3, distanceInKm1, distanceInKm2, distanceInKm3;
int counter1, counter2, counter3;
String TAG = "ClosestAirportsActivity";

@Override
protected void onStart() {
	super.onStart();
	// Paired with onEndSession in onStop so each visible period of this screen is one analytics
	// session.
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
	setContentView(R.layout.closest_airport);
	// The ad view is added only when the app is not the full version; any failure while adding it
	// is ignored, so the screen still loads without an ad.
	if (!CommonFunctions.isFullVersion()) {
		try {
			LinearLayout ly = (LinearLayout) findViewById(R.id.ad_container);
			ly.addView(HomeScreenActivity.getAdview(ClosestAirportsActivity.this), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		catch (Exception e) {
		}
	}
	arrayList_ClosestAirports.clear();
	arrayList_ClosestAirportsName.clear();
	Typeface helweticaBold = Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Bold.ttf");
	Typeface helvetica = Typeface.createFromAsset(getAssets(), "fonts/Helvetica.ttf");
	TextView tv_closest_airports = (TextView) findViewById(R.id.tv_closest_airports);
	tv_closest_airports.setTypeface(helweticaBold);
	TextView tv_ad = (TextView) findViewById(R.id.tv_ad);
	tv_ad.setTypeface(helweticaBold);
	img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
	img_btn_back.setOnClickListener(this);
	img_btn_add = (ImageButton) findViewById(R.id.img_btn_add);
	img_btn_add.setOnClickListener(this);
	btn_1 = (Button) findViewById(R.id.btn_1);
	btn_1.setOnClickListener(this);
	btn_2 = (Button) findViewById(R.id.btn_2);
	btn_2.setOnClickListener(this);
	btn_3 = (Button) findViewById(R.id.btn_3);
	btn_3.setOnClickListener(this);
	// The position comes from values MyLocation has already stored; this screen does not request a
	// fresh fix.
	currentLat = MyLocation.LocationResult.latitude;
	currentLon = MyLocation.LocationResult.longetude;
	// The scan runs off the UI thread behind a progress dialog, and its onPostExecute fills in the
	// buttons.
	FetchDataFromServer ds = new FetchDataFromServer();
	ds.execute();
	saveRecent();
}

void saveRecent() {
	DataBase db = new DataBase(getBaseContext());
	try {
		// Records this page in the "recent" table; if it is already there, the exception is only
		// printed.
		db.insert("recent", "Closest Airport", getIntent(), getClass().getName());
	}
	catch (DataBase.AlreadyExistException e) {
		e.printStackTrace();
	}
}

void saveSaved() {
	DataBase db = new DataBase(getBaseContext());
	try {
		db.insert("saved", "Closest Airport", getIntent(), getClass().getName());
		// The user sees a dialog either way: the success text here, or the database's own message
		// when the page is already saved.
		CommonFunctions.showAlertDialog(ClosestAirportsActivity.this, "Saved pages", "Page successfully saved."
				+ "View with \"Saved\" button on Home Screen", false);
	}
	catch (DataBase.AlreadyExistException e) {
		CommonFunctions.showAlertDialog(ClosestAirportsActivity.this, "Saved pages", e.getMessage(), false);
		e.printStackTrace();
	}
}

private class FetchDataFromServer extends AsyncTask<String, Void, Boolean> {
	private final ProgressDialog pd = new ProgressDialog(ClosestAirportsActivity.this);

	protected void onPreExecute() {
		pd.setMessage("Please Wait...");
		pd.show();
	}

	protected Boolean doInBackground(String... arg0) {
		// Runs on the worker thread and only fills the static distance lists; views are touched
		// later, in onPostExecute.
		compareWithAllAirports();
		return true;
	}

	protected void onPostExecute(Boolean result) {
		sortArrayList();
		print();
		pd.dismiss();
	}
}

/**
 * Sorting puts the smallest distances at indices 0 to 2. Each airport's distance is then
 * recomputed from the same inputs, so it produces the same double and an exact == match is
 * reliable. The size checks skip a slot when fewer than three airports were within range; those
 * fields then keep their earlier values (null and 0.0 on first use).
 */
private void sortArrayList() {
	Collections.sort(arrayList_ClosestAirports);
	for (int i = 0; i < AirpotsListHandler.arrayList_AirportList.size(); i++) {
		double lat = Double.valueOf(AirpotsListHandler.arrayList_AirportList.get(i).latitude);
		double lon = Double.valueOf(AirpotsListHandler.arrayList_AirportList.get(i).longitude);
		faacode = AirpotsListHandler.arrayList_AirportList.get(i).faaCode;
		double d = distance(lat, lon, currentLat, currentLon);
		// match each airport back to one of the three smallest sorted distances
		if (arrayList_ClosestAirports.size() > 0 && d == arrayList_ClosestAirports.get(0)) {
			airportName1 = AirpotsListHandler.arrayList_AirportList.get(i).name;
			city1 = AirpotsListHandler.arrayList_AirportList.get(i).city;
			country1 = AirpotsListHandler.arrayList_AirportList.get(i).country;
			code1 = AirpotsListHandler.arrayList_AirportList.get(i).faaCode;
			distanceInMiles1 = d;
			// Miles are turned into kilometres with a factor of 1.6, e.g. 69.09 miles gives
			// 110.544 km.
			distanceInKm1 = 1.6 * distanceInMiles1;
		}
		else if (arrayList_ClosestAirports.size() > 1 && d == arrayList_ClosestAirports.get(1)) {
			airportName2 = AirpotsListHandler.arrayList_AirportList.get(i).name;
			city2 = AirpotsListHandler.arrayList_AirportList.get(i).city;
			country2 = AirpotsListHandler.arrayList_AirportList.get(i).country;
			code2 = AirpotsListHandler.arrayList_AirportList.get(i).faaCode;
			distanceInMiles2 = d;
			distanceInKm2 = 1.6 * distanceInMiles2;
		}
		else if (arrayList_ClosestAirports.size() > 2 && d == arrayList_ClosestAirports.get(2)) {
			airportName3 = AirpotsListHandler.arrayList_AirportList.get(i).name;
			city3 = AirpotsListHandler.arrayList_AirportList.get(i).city;
			country3 = AirpotsListHandler.arrayList_AirportList.get(i).country;
			code3 = AirpotsListHandler.arrayList_AirportList.get(i).faaCode;
			distanceInMiles3 = d;
			distanceInKm3 = 1.6 * distanceInMiles3;
		}
	}
}

private void compareWithAllAirports() {
	for (int i = 0; i < AirpotsListHandler.arrayList_AirportList.size(); i++) {
		double lat = Double.valueOf(AirpotsListHandler.arrayList_AirportList.get(i).latitude);
		double lon = Double.valueOf(AirpotsListHandler.arrayList_AirportList.get(i).longitude);
		faacode = AirpotsListHandler.arrayList_AirportList.get(i).faaCode;
		double d = distance(lat, lon, currentLat, currentLon);
		// Only airports closer than 2000 miles become candidates, so the sort and the later
		// matching work on a shorter list.
		if (d < 2000) {
			arrayList_ClosestAirports.add(d);
			arrayList_ClosestAirportsName.add(faacode);
		}
	}
}

/**
 * Uses the spherical law of cosines. acos gives the central angle in radians, and this is turned
 * into degrees. Multiplying by 60 gives nautical miles, since one minute of arc is about one
 * nautical mile, and the factor 1.1515 then turns those into statute miles. Example: two points on
 * the equator one degree of longitude apart give cos(1°), then 1°, then 60 × 1.1515 = 69.09 miles.
 */
private double distance(double lat1, double lon1, double lat2, double lon2) {
	double theta = lon1 - lon2;
	double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
	dist = Math.acos(dist);
	dist = rad2deg(dist);
	dist = dist * 60 * 1.1515;
	return (dist);
}

private double deg2rad(double deg) {
	return (deg * Math.PI / 180.0);
}

private double rad2deg(double rad) {
	return (rad * 180 / Math.PI);
}

/**
 * HTML line breaks put the name and code, the city and country, and the distance on separate lines
 * inside each button.
 */
private void print() {
	btn_1.setText(Html.fromHtml(airportName1 + " " + code1 + "<br/><br/>" + city1 + ", " + country1 + "<br/><br/>Distance: "
			+ twoDecimalPlaces(distanceInMiles1) + " miles (" + twoDecimalPlaces(distanceInKm1) + " Km)"));
	btn_2.setText(Html.fromHtml(airportName2 + " " + code2 + "<br/><br/>" + city2 + ", " + country2 + "<br/><br/>Distance: "
			+ twoDecimalPlaces(distanceInMiles2) + " miles (" + twoDecimalPlaces(distanceInKm2) + " Km)"));
	btn_3.setText(Html.fromHtml(airportName3 + " " + code3 + "<br/><br/>" + city3 + ", " + country3 + "<br/><br/>Distance: "
			+ twoDecimalPlaces(distanceInMiles3) + " miles (" + twoDecimalPlaces(distanceInKm3) + " Km)"));
	btn_1.setTextColor(Color.WHITE);
	btn_2.setTextColor(Color.WHITE);
	btn_3.setTextColor(Color.WHITE);
}

/**
 * new BigDecimal(double) keeps the exact binary value, so HALF_UP rounding to two places is
 * applied to that value. A number stored just below a .xx5 boundary therefore rounds down.
 */
private static BigDecimal twoDecimalPlaces(double value1) {
	BigDecimal value = new BigDecimal(value1);
	return value.setScale(2, RoundingMode.HALF_UP);
}

@Override
public void onClick(View v) {

	// Each airport button copies its slot's code, city and country into the sel_ fields, which
	// FetchDataFromServer1 reads when it finishes.
	if (v == btn_1) {
		sel_faacode = code1;
		sel_city = city1;
		sel_country = country1;
		FetchDataFromServer1 ds = new FetchDataFromServer1();
		ds.execute();
	}
	if (v == btn_2) {
		sel_faacode = code2;
		sel_city = city2;
		sel_country = country2;
		FetchDataFromServer1 ds = new FetchDataFromServer1();
		ds.execute();
	}
	if (v == btn_3) {
		sel_faacode = code3;
		sel_city = city3;
		sel_country = country3;
		FetchDataFromServer1 ds = new FetchDataFromServer1();
		ds.execute();
	}
	if (v == img_btn_back) {
		finish();
	}
	if (v == img_btn_add) {
		saveSaved();
	}
}

private class FetchDataFromServer1 extends AsyncTask<String, Void, Boolean> {
	private final ProgressDialog pd = new ProgressDialog(ClosestAirportsActivity.this);

	protected void onPreExecute() {
		pd.setMessage("Please Wait...");
		pd.show();
	}

	protected Boolean doInBackground(String... arg0) {
		// parsing catches every exception, so this always returns true, and the next activity
		// starts even if the XML could not be read.
		parsing();
		return true;
	}

	protected void onPostExecute(Boolean result) {
		pd.dismiss();
		// The dialog is dismissed before the next screen starts. The selected code, city and
		// country travel as intent extras.
		Intent intent = new Intent(ClosestAirportsActivity.this, AirportInformationListActivity.class);
		intent.putExtra("FAACODE", sel_faacode);
		intent.putExtra("CITY", sel_city);
		intent.putExtra("COUNTRY", sel_country);
		FlurryAgent.logEvent(FlurryConstant.AirportInformationList);
		startActivity(intent);
	}
}

public void parsing() {
	try {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		ExampleHandler myHandler = new ExampleHandler("airport");
		xr.setContentHandler(myHandler);
		// Builds the asset path from the airport base location plus the selected code with an .xml
		// suffix, and feeds it to the reader that uses ExampleHandler.
		AssetsUtils.parseFile(xr, AssetsUtils.getAirportBaseURL(getBaseContext()) + "/" + sel_faacode + ".xml");
	}
	catch (Exception e) {
	}
}
}
