/*
 * Shows one flight on a map: origin and destination pins, a route line coloured by flight status,
 * a rotated plane icon at the last reported position, and a floating info panel with time,
 * distance, altitude and speed. onCreate takes the flight record from the static
 * FlightStatusHandler list at the given index, or refetches that list first with
 * FetchDataFromServer. Doworkout then resolves airport coordinates, builds the panel and starts
 * LoadData. LoadData downloads positional XML through parsing() off the UI thread, then rebuilds
 * the overlays and unit strings on the UI thread. The unitsToggle thread flips the panel between
 * imperial and metric every 2 seconds until isOpen is cleared by onBackPressed or onDestroy.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.elsaVan.handlers.AirportStatusHandler;
import com.elsaVan.handlers.AirpotsListHandler;
import com.elsaVan.handlers.FlightPositionalUpdatesHandler;
import com.elsaVan.handlers.FlightStatusHandler;
import com.elsaVan.handlers.USAAirpotsListHandler;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.Debugger;
import com.elsaVan.utils.DeparturePackage;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.KeyValuePair;
import com.elsaVan.utils.LocationSelectOverlay;
import com.elsaVan.utils.ServerUtil;
import com.bribetix.iFlyPro.R;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/************************
 * Class used for to show the flights on maps
 */
 public class FlightStatusMapflightPosition extends MapActivity implements View.OnClickListener {
	/**
	 * Taken from the "title" extra; shown in the header and used as the label of recent and saved
	 * entries.
	 */
	String flight_info;
	String title;
	/**
	 * Position in FlightStatusHandler.arrayList_AirportList; FetchDataFromServer may reassign it,
	 * and it is passed on to FlightStatusInfoScreen.
	 */
	int index;
	/**
	 * Written on the UI thread and read by the unitsToggle loop; volatile so the loop sees the
	 * change and exits.
	 */
	volatile boolean isOpen;

	/**
	 * These defaults are replaced from dp in Doworkout before anything reads them.
	 */
	public String airLine = "AV";
	public String flight = "285";
	public String origin = "AV", destination = "285";
	public String originCity = "", destinationCity = "";
	/**
	 * Decimal degrees set by getlatlong; they stay 0.0 when an airport code is not found in the
	 * airport list.
	 */
	private double origin_lat = 0.0;
	private double origin_long = 0.0;
	private double destination_lat = 0.0;
	private double destination_long = 0.0;
	/**
	 * Formatted as "N min", or "H hr M min" from 60 minutes up; empty until LoadData gets a
	 * position.
	 */
	String time_to_land = "";
	String time_in_flight = "";
	String aircraft_type;
	/**
	 * Two-slot arrays: index 0 holds the imperial text and index 1 the metric text; filled by
	 * LoadData and read by unitsToggle.
	 */
	String[] distance;
	String[] altitude;
	String[] speed;
	/**
	 * Which set the next unitsToggle tick shows: true means imperial, then the flag flips.
	 */
	boolean inMile;
	int aircraft_margin;
	/**
	 * totaldistance and distancevalue are in metres from Location.distanceTo; distancemile is
	 * distancevalue in miles.
	 */
	double totaldistance;
	double distancemile;
	double distancevalue;
	MapView mapview;
	FlightPositionalUpdatesHandler handler;
	PopupPanel panel;
	MapController mapController;
	TextView txt_origin, txt_destination, txt_aircraft_type, txt_land_time,
			txt_speed, txt_altitude, txt_distance;
	ImageView iv_aircraft;
	View iv_runway;
	View iv_runway_dotted;
	int zoom = 0;
	/**
	 * Current flight record; Doworkout and getURL need it to be non-null.
	 */
	DeparturePackage dp;
	/**
	 * Progress dialog of LoadData; FetchDataFromServer keeps its own.
	 */
	ProgressDialog pd;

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
		setContentView(R.layout.flightmapposition);

		// Going through toString accepts the extra whether it was stored as an int or a String; a
		// missing extra throws here.
		index = Integer.parseInt(getIntent().getExtras().get("index")
				.toString());
		flight_info = getIntent().getStringExtra("title");
		title = getIntent().getStringExtra("title2");

		// Fill the the airport details provided by previous screen
		((TextView) findViewById(R.id.txt_flight_info)).setText(flight_info);
		((TextView) findViewById(R.id.txt_title)).setText(title);

		// Refetch when the intent came back from the recent or saved database (saveRecent and
		// saveSaved add "saved"), or when the shared list is missing or too short for index;
		// otherwise reuse the record already in memory.
		if (getIntent().getExtras().containsKey("saved")
				|| FlightStatusHandler.arrayList_AirportList == null
				|| FlightStatusHandler.arrayList_AirportList.size() <= index) {
			FetchDataFromServer data = new FetchDataFromServer(getIntent()
					.getStringExtra("url"),
					getIntent().getStringExtra("title2"));
			data.execute();
		} else {
			dp = FlightStatusHandler.arrayList_AirportList.get(index);
			Doworkout();
		}// if else .. Already saved screen

	}

	/**
	 * Precondition: dp is set and this runs on the UI thread. It is called once per activity, from
	 * onCreate or FetchDataFromServer, which matters because unitsToggle can only be started once.
	 */
	void Doworkout() {
		// Setting details provided by previous screen
		origin = dp.origin;
		// Origin and destination must be set before getlatlong, which matches them against airport
		// codes.
		destination = dp.destination;
		airLine = dp.airlinecode;
		flight = dp.flightnumber;
		getlatlong();
		time_to_land = "";
		aircraft_type = "";
		// The arrays are allocated before the panel and thread start, because unitsToggle indexes
		// them on every tick.
		distance = new String[2];
		speed = new String[2];
		altitude = new String[2];
		aircraft_margin = 0;
		inMile = true;

		mapview = (MapView) findViewById(R.id.mapview);
		// Initial zoom only; PlaneOverlay later recentres the map and zooms to the route span.
		mapview.getController().setZoom(10);
		mapview.setBuiltInZoomControls(false);
		mapController = mapview.getController();

		// The PopupPanel constructor assigns txt_origin and the other panel views, so the setText
		// calls below must come after it.
		panel = new PopupPanel(R.layout.flight_position_info, mapview);
		// Called on the UI thread, so the window is added at once and isVisible is true before
		// LoadData runs.
		panel.show();
		mapview.invalidate();

		// setting up button events
		txt_origin.setText(origin);
		txt_destination.setText(destination);

		findViewById(R.id.img_btn_back).setOnClickListener(this);
		findViewById(R.id.img_btn_add).setOnClickListener(this);
		findViewById(R.id.btn_refresh).setOnClickListener(this);
		findViewById(R.id.btn_detail).setOnClickListener(this);

		new LoadData().execute();

		// Must be true before the thread starts, or its loop would exit immediately.
		isOpen = true;

		unitsToggle.start(); // starting thread for Info panel updation from
		//  periodic data
		saveRecent();
	}

	/*
	 * Thread for switching info panel between regular and units type
	 */
	Thread unitsToggle = new Thread() {
		@Override
		public void run() {
			// Every 2 seconds, while the screen is open, posts a panel refresh to the UI thread;
			// an interrupt is logged and the loop continues.
			while (isOpen) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Ticks are skipped while the panel is hidden, so the units do not alternate off
				// screen.
				if (panel.isVisible) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							txt_aircraft_type.setText(aircraft_type);
							// Places the plane along the runway bar in proportion to distance
							// flown. Example: bar 300 px, plane 40 px, 250 km left of 1000 km:
							// 260*250000/1000000 = 65, and 260-65 = 195 px from the left.
							int margin = (int) (((iv_runway.getWidth() - iv_aircraft
									.getWidth()) * distancevalue) / totaldistance);
							margin = iv_runway.getWidth()
									- iv_aircraft.getWidth() - margin;
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_aircraft
									.getLayoutParams();
							lp.setMargins(margin, 0, 0, 0);
							iv_aircraft.setLayoutParams(lp);
							// The dotted segment begins just right of the plane image and keeps
							// its own right margin.
							int margindotted = iv_aircraft.getWidth() + margin;
							lp = (RelativeLayout.LayoutParams) iv_runway_dotted
									.getLayoutParams();
							lp.setMargins(margindotted, 0, lp.rightMargin, 0);
							iv_runway_dotted.setLayoutParams(lp);
							aircraft_margin = margin;

							if (inMile) {
								// A zero estimate shows the label with no value.
								if (time_to_land.toLowerCase().equals("0 min")) {
									txt_land_time.setText("Time to Land: ");
								} else
									txt_land_time.setText("Time to Land: "
											+ time_to_land);
								txt_altitude.setText(altitude[0]);
								txt_speed.setText(speed[0]);
								txt_distance.setText("Distance to Land: "
										+ distance[0]);
								// Flip so the next tick shows the metric set.
								inMile = false;
							} else {
								if (time_in_flight.toLowerCase()
										.equals("0 min")) {
									txt_land_time.setText("Time in Flight: ");
								} else
									txt_land_time.setText("Time in Flight: "
											+ time_in_flight);
								txt_altitude.setText(altitude[1]);
								txt_speed.setText(speed[1]);
								txt_distance.setText("Distance to Land: "
										+ distance[1]);
								// Flip back so the next tick shows imperial again.
								inMile = true;
							}
						}
					});
				}
			}// while
		}// run
	};// thread

	/*
	 * Looking up city, latitude and longitude of origin and destination in
	 * the airport list
	 */
	private void getlatlong() {
		// Linear scan of the shared airport list; a later match overwrites an earlier one. Because
		// of the else-if, an airport matching origin is never also taken as destination. A
		// non-numeric latitude or longitude throws NumberFormatException to the caller.
		if (AirpotsListHandler.arrayList_AirportList != null)
			for (int i = 0; i < AirpotsListHandler.arrayList_AirportList.size(); i++) {
				KeyValuePair airport = AirpotsListHandler.arrayList_AirportList
						.get(i);
				if (airport.faaCode.equalsIgnoreCase(origin)) {
					originCity = airport.city;
					origin_lat = Double.parseDouble(airport.latitude);
					origin_long = Double.parseDouble(airport.longitude);
				} else if (airport.faaCode.equalsIgnoreCase(destination)) {
					destinationCity = airport.city;
					destination_lat = Double.parseDouble(airport.latitude);
					destination_long = Double.parseDouble(airport.longitude);
				}
			}
	}

	/*
	 * connecting to http server and extract xmlstring from that connection
	 * reading values from xml data using FlightPositionalUpdatesHandler
	 */
	public void parsing() {
		// Runs on LoadData's background thread. The fetch is retried up to three times while it
		// returns an empty string. A new handler replaces the old one only after a fetch returns,
		// so a thrown fetch leaves the previous handler in place, or null before the first
		// success.
		try {
			String xmlstring = ServerUtil.fetchUpdateXML(getURL());
			if (xmlstring.equals(""))
				xmlstring = ServerUtil.fetchUpdateXML(getURL());
			if (xmlstring.equals(""))
				xmlstring = ServerUtil.fetchUpdateXML(getURL());
			handler = new FlightPositionalUpdatesHandler();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(handler);
			xr.parse(new InputSource(new StringReader(xmlstring)));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * Based on the flight information building URL to access the actual xml
	 */

	private String getURL() {

		Calendar cal = Calendar.getInstance();
		String aFormat = "yyyy-MM-dd";
		SimpleDateFormat aDateFormat = new SimpleDateFormat(aFormat);
		aDateFormat.format(cal.getTime());
		// Asks for codeshare matches of dp's airline code and flight number, departing between
		// dp.departuredate and dp.arrivaldate, with at most one positional update plus flight
		// records.
		String url = "https://www.pathfinder-xml.com/development/xml?Service=FlightHistoryGetHistoryService&login.guid=YOUR_PATHFINDER_GUID&info.specificationFlight.airline.airlineCode="
				+ dp.airlinecode
				+ "&info.specificationFlight.flightNumber="
				+ dp.flightnumber
				+ "&info.specificationFlight.searchCodeshares=true"
				+ "&info.specificationDateRange.departureDateTimeMin="
				+ dp.departuredate
				+ "&info.specificationDateRange.departureDateTimeMax="
				+ dp.arrivaldate
				+ "&info.flightHistoryGetHistoryRequestedData.maxPositionalUpdates=1&info.flightHistoryGetHistoryRequestedData.flightRecords=true";

		return url;
	}

	/*
	 * Showing transparent layout above the layout
	 */
	class PopupPanel {
		/**
		 * The panel is a separate window added through WindowManager above the activity, not a
		 * child of the map layout.
		 */
		View popup;
		boolean isVisible = false;
		MapView map;
		WindowManager mWindowManager;
		Context c;

		PopupPanel(int layout, MapView map) {
			ViewGroup parent = (ViewGroup) map.getParent();
			this.map = map;
			this.c = FlightStatusMapflightPosition.this;
			// The parent is passed only so the inflated root gets layout params; attachToRoot is
			// false because the window manager attaches it.
			popup = ((Activity) c).getLayoutInflater().inflate(layout, parent,
					false);
			Debugger.debug("---------PopupPanel craeted");
			// Tapping the panel hides it; PlaneOverlay.onTap on the plane shows it again.
			popup.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					hide();
				}
			});

			popup.getLayoutParams();

			txt_origin = (TextView) popup.findViewById(R.id.txt_flight_origin);
			txt_destination = (TextView) popup
					.findViewById(R.id.txt_flight_destination);
			txt_aircraft_type = (TextView) popup
					.findViewById(R.id.txt_aircraft_type);
			txt_altitude = (TextView) popup.findViewById(R.id.txt_altitude);
			txt_speed = (TextView) popup.findViewById(R.id.txt_speed);
			txt_land_time = (TextView) popup.findViewById(R.id.txt_land_time);
			txt_distance = (TextView) popup.findViewById(R.id.txt_distance);
			iv_aircraft = (ImageView) popup.findViewById(R.id.iv_aircraft);
			iv_runway = popup.findViewById(R.id.iv_runway);
			iv_runway_dotted = popup.findViewById(R.id.iv_runway2);
			// The plane icon stays hidden until LoadData has a position to place it.
			iv_aircraft.setVisibility(View.INVISIBLE);
		}

		View getView() {
			return popup;
		}

		/**
		 * hide() first, so the same view is never added to the window manager twice.
		 */
		void show() {
			hide();

			((Activity) c).runOnUiThread(new Runnable() {
				public void run() {
					// Reset so the first tick after showing displays the imperial set.
					inMile = true;

					mWindowManager = (WindowManager) c
							.getSystemService(Context.WINDOW_SERVICE);
					Display d = ((Activity) c).getWindowManager()
							.getDefaultDisplay();
					WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
					mWindowParams.x = 0;
					// Puts the top of the panel 130 px above the vertical middle of the screen,
					// spanning the full width.
					mWindowParams.y = d.getHeight() / 2 - 130;
					mWindowParams.width = WindowManager.LayoutParams.FILL_PARENT;
					mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
					// Not focusable, so key input keeps going to the activity; the screen stays on
					// while the panel is shown.
					mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
					mWindowParams.format = PixelFormat.TRANSLUCENT;
					mWindowParams.windowAnimations = 3;
					mWindowManager.addView(popup, mWindowParams);
					isVisible = true;
				}
			});
		}

		/**
		 * The isVisible guard keeps removeView from running for a view that was never added;
		 * mWindowManager is assigned on the first show.
		 */
		void hide() {
			if (isVisible) {
				isVisible = false;
				Debugger.debug("in hide method");
				mWindowManager.removeView(popup);
			}
		}
	}

	/*
	 * Class for draw plane image and lines between origin , destination and the
	 * plane
	 */
	class PlaneOverlay extends Overlay {
		GeoPoint pFrom;
		GeoPoint pTo;
		GeoPoint pPlane;
		Bitmap bmpPlane;
		String status;

		public PlaneOverlay(GeoPoint to, GeoPoint from, GeoPoint plane) {
			this.pTo = to;
			this.pFrom = from;
			this.pPlane = plane;
			bmpPlane = BitmapFactory.decodeResource(getResources(),
					R.drawable.plane);

			// set the rotation
			int angle = (int) bearing(pPlane.getLatitudeE6() / 1E6,
					pPlane.getLongitudeE6() / 1E6, pTo.getLatitudeE6() / 1E6,
					pTo.getLongitudeE6() / 1E6);
			Matrix newMat = new Matrix();
			newMat.setRotate(angle + 180);
			bmpPlane = Bitmap.createBitmap(bmpPlane, 0, 0, bmpPlane.getWidth(),
					bmpPlane.getHeight(), newMat, true);

			Point screenPtsTo = new Point();
			mapview.getProjection().toPixels(pTo, screenPtsTo);
			Point screenPtsFrom = new Point();
			mapview.getProjection().toPixels(pFrom, screenPtsFrom);
			// Centres the map on the midpoint in microdegrees. Example: latitudes 40.0 and 34.0
			// give (40000000+34000000)/2 = 37000000, which is 37.0 degrees.
			int lx = pFrom.getLatitudeE6() + pTo.getLatitudeE6();
			int ly = pFrom.getLongitudeE6() + pTo.getLongitudeE6();
			mapview.getController().setCenter(new GeoPoint(lx / 2, ly / 2));
			lx = Math.abs(pFrom.getLatitudeE6() - pTo.getLatitudeE6());
			ly = Math.abs(pFrom.getLongitudeE6() - pTo.getLongitudeE6());

			mapController.zoomToSpan(lx, ly);

			// Prefer the status parsed from positional XML and fall back to the record's status.
			if (handler != null)
				status = handler.Status;
			if (status == null)
				status = dp.status;
		}

		/*
		 * bearing to show heading of plain
		 */

		public double bearing(double lat1, double lon1, double lat2, double lon2) {
			double lat1Rad = Math.toRadians(lat1);
			double lat2Rad = Math.toRadians(lat2);
			double deltaLonRad = Math.toRadians(lon2 - lon1);

			double y = Math.sin(deltaLonRad) * Math.cos(lat2Rad);
			double x = Math.cos(lat1Rad) * Math.sin(lat2Rad) - Math.sin(lat1Rad)
					* Math.cos(lat2Rad) * Math.cos(deltaLonRad);
			return radToBearing(Math.atan2(y, x));
		}

		public double radToBearing(double rad) {
			// Maps atan2's range onto 0 to 360: -pi/2 gives (-90+360)%360 = 270.
			return (Math.toDegrees(rad) + 360) % 360;
		}

		/**
		 * Status is tested first, so a Landed or Scheduled flight gets only the origin-destination
		 * line, with no plane, even if a position exists.
		 */
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
				long when) {
			super.draw(canvas, mapView, shadow);

			Point screenPtsTo = new Point();
			mapView.getProjection().toPixels(pTo, screenPtsTo);
			Point screenPtsFrom = new Point();
			mapView.getProjection().toPixels(pFrom, screenPtsFrom);
			Point screenPtsPlane = new Point();
			mapView.getProjection().toPixels(pPlane, screenPtsPlane);

			if (status.equals("Landed")) {
				Paint p = new Paint();
				p.setColor(Color.RED);
				p.setStrokeWidth(3);
				canvas.drawLine(screenPtsTo.x, screenPtsTo.y, screenPtsFrom.x,
						screenPtsFrom.y, p);
			} else if (status.equals("Scheduled")) {
				Paint p = new Paint();
				p.setColor(Color.GREEN);
				p.setStrokeWidth(3);
				canvas.drawLine(screenPtsTo.x, screenPtsTo.y, screenPtsFrom.x,
						screenPtsFrom.y, p);
			}

			else if (pPlane.getLatitudeE6() == 0 && pPlane.getLongitudeE6() == 0) {
				Paint p = new Paint();
				p.setColor(Color.RED);
				p.setStrokeWidth(3);
				canvas.drawLine(screenPtsTo.x, screenPtsTo.y, screenPtsFrom.x,
						screenPtsFrom.y, p);
			}

			else if (status.equals("Active")) {
				// Shifts by half the bitmap so it is centred on the plane's screen point.
				int planeX = screenPtsPlane.x - bmpPlane.getWidth() / 2;
				int planeY = screenPtsPlane.y - bmpPlane.getHeight() / 2;

				Paint p = new Paint();
				p.setColor(Color.GREEN);
				p.setStrokeWidth(3);
				canvas.drawLine(screenPtsTo.x, screenPtsTo.y, screenPtsPlane.x,
						screenPtsPlane.y, p);

				p.setColor(Color.RED);
				canvas.drawLine(screenPtsPlane.x, screenPtsPlane.y,
						screenPtsFrom.x, screenPtsFrom.y, p);
				canvas.drawBitmap(bmpPlane, planeX, planeY, null);
			} else {
				// Any other status gets a blue origin-destination line.
				Paint p = new Paint();
				p.setColor(Color.BLUE);
				p.setStrokeWidth(3);
				canvas.drawLine(screenPtsTo.x, screenPtsTo.y, screenPtsFrom.x,
						screenPtsFrom.y, p);
			}

			return true;
		}

		/*
		 * call back function for Map view when user taps on map and it also
		 * shows info panel
		 */
		@Override
		public boolean onTap(GeoPoint p, MapView mapView) {
			// Only with a known position. Both coordinates must be non-zero, so a position on the
			// equator or the prime meridian is not tappable.
			if (pPlane.getLatitudeE6() != 0 && pPlane.getLongitudeE6() != 0) {
				Point screenPts = new Point();
				mapView.getProjection().toPixels(p, screenPts);
				Point screenPts2 = new Point();
				mapView.getProjection().toPixels(pPlane, screenPts2);

				// Hit box is a square reaching half the bitmap width from the plane's centre on
				// each axis; a hit toggles the panel.
				if ((Math.abs(screenPts.x - screenPts2.x) < (bmpPlane
						.getWidth() / 2 )
						&& Math.abs(screenPts.y - screenPts2.y) < (bmpPlane
								.getWidth() / 2 ))) {
					Debugger.debug("---------Plain");
					if (panel.isVisible) {
						panel.hide();
					} else {
						panel.show();
					}
				}
			}
			// Always passes the tap on, so pin overlays still get it.
			return super.onTap(p, mapView);
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		// Required by MapActivity; no route is shown.
		return false;
	}

	/*
	 * Function called when Phone Back button is pressed
	 */
	@Override
	public void onBackPressed() {
		// Stops the toggle loop and removes the panel window before the activity leaves, since
		// that window is not part of the activity's layout.
		isOpen = false;

		if (panel != null)
			panel.hide();

		super.onBackPressed();
	}

	/*
	 * Stops the info panel's thread and removes the panel when the screen goes, whichever way it leaves
	 */
	@Override
	protected void onDestroy() {
		// Repeats the onBackPressed cleanup so the loop and window stop on any way out; hide()
		// guards against a second removal.
		isOpen = false;
		if (panel != null)
			panel.hide();
		super.onDestroy();
	}

	/*
	 * Click event handler for various button
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_back:
			onBackPressed();
			break;
		case R.id.img_btn_add:
			saveSaved();
			break;
		case R.id.btn_refresh:
			// Refresh is disabled until LoadData.onPostExecute re-attaches the listener, so loads
			// do not overlap.
			findViewById(R.id.btn_refresh).setOnClickListener(null);
			new LoadData().execute();
			break;
		case R.id.btn_detail:
			// When FlightStatusInfoScreen.openScreen is set, this acts as Back instead of starting
			// another info screen.
			if (FlightStatusInfoScreen.openScreen != null) {
				onBackPressed();
				break;
			}
			Intent intent = new Intent(this, FlightStatusInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index", index);
			// Concatenating with "" gives the text "null" when the url extra is missing.
			intent.putExtra("url", "" + getIntent().getStringExtra("url"));
			intent.putExtra("title", getIntent().getStringExtra("title2"));
			FlurryAgent.logEvent(FlurryConstant.FlightStatusInfo);
			startActivity(intent);
			finish();
			break;
		}
	}

	/*
	 * Saving the current screen into recent database
	 */
	void saveRecent() {
		// Adds "saved" to this activity's own intent before storing it, so reopening from the
		// database takes the refetch branch in onCreate. A duplicate entry is ignored silently.
		DataBase db = new DataBase(getBaseContext());
		try {
			Intent intent = getIntent();
			intent.putExtra("saved", "yes");
			db.insert("recent", flight_info + " Flight Map", intent,
					this.getClass().getName());
		} catch (DataBase.AlreadyExistException e) {
		}
	}

	/*
	 * Saving the current screen into Saved database
	 */
	void saveSaved() {
		// Same storing as saveRecent but into "saved", with a dialog for success; a duplicate
		// shows the exception's message.
		DataBase db = new DataBase(getBaseContext());
		try {
			Intent intent = getIntent();
			intent.putExtra("saved", "yes");
			db.insert("saved", flight_info + " Flight Map", intent, this
					.getClass().getName());

			CommonFunctions
					.showAlertDialog(
							this,
							"Saved pages",
							"Page successfully saved.View with \"Saved\" button on Home Screen",
							false);
		} catch (DataBase.AlreadyExistException e) {
			CommonFunctions.showAlertDialog(this, "Saved pages", e.getMessage(),
					false);
		}
	}

	/**************
	 * Class for pulling and parsing xml file Class extends Asynchronous Task
	 * for AsynchronousTask
	 * 
	 */

	private class LoadData extends AsyncTask<String, Void, Boolean> {

		/**
		 * Shown on the UI thread and dismissed first thing in onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(FlightStatusMapflightPosition.this);
			pd.setMessage("Please Wait...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			parsing();
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The outer try covers a null handler; the two inner ones keep a map failure from
			// stopping the panel update, and a panel failure from stopping the map update.
			try {

				pd.dismiss();
				findViewById(R.id.btn_refresh).setOnClickListener(
						FlightStatusMapflightPosition.this);

				String status = handler.Status;
				if (status == null)
					status = dp.status;
				try {
					// GeoPoint takes microdegrees; the cast truncates, so 40.6413 becomes
					// 40641300.
					GeoPoint to = new GeoPoint((int) (origin_lat * 1000000),
							(int) (origin_long * 1000000));
					GeoPoint from = new GeoPoint(
							(int) (destination_lat * 1000000),
							(int) (destination_long * 1000000));
					// (0,0) stands for "no position" and is checked in draw and onTap.
					GeoPoint plane = new GeoPoint(0, 0);
					if (handler.Latitude.length() > 0
							&& handler.Longitude.length() > 0)
						plane = new GeoPoint((int) (Double
								.parseDouble(handler.Latitude) * 1000000),
								(int) (Double.parseDouble(handler.Longitude) * 1000000));

					List<Overlay> overlays = mapview.getOverlays();
					// Cleared so each refresh replaces the old overlays instead of stacking them.
					overlays.clear();

					PlaneOverlay planeOverlay = new PlaneOverlay(to, from, plane);
					overlays.add(planeOverlay);

					// Adding origin marker to map
					int pin_id = R.drawable.pin;
					// Plain pin for airports outside usaAirports, green for those inside, red when
					// also in the red airport list.
					if (USAAirpotsListHandler.usaAirports.contains(origin)) {
						pin_id = R.drawable.pin_green;
						if (AirportStatusHandler.arrayList_red_airports
								.contains(origin))
							pin_id = R.drawable.pin_red;
					}
					LocationSelectOverlay originOverlay = new LocationSelectOverlay(
							getResources().getDrawable(pin_id),
							FlightStatusMapflightPosition.this);
					originOverlay.addOverlay(new OverlayItem(to, origin,
							dp.originName));

					// Adding Destination marker to map
					pin_id = R.drawable.pin;
					if (USAAirpotsListHandler.usaAirports.contains(destination)) {
						pin_id = R.drawable.pin_green;
						if (AirportStatusHandler.arrayList_red_airports
								.contains(destination))
							pin_id = R.drawable.pin_red;
					}
					LocationSelectOverlay destinationOverlay = new LocationSelectOverlay(
							getResources().getDrawable(pin_id),
							FlightStatusMapflightPosition.this);
					destinationOverlay.addOverlay(new OverlayItem(from,
							destination, dp.destinationName));
					
					overlays.add(originOverlay);
					overlays.add(destinationOverlay);

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// Locations are built only for distanceTo, which returns metres.
					Location origin = new Location("");
					origin.setLatitude(origin_lat);
					origin.setLongitude(origin_long);
					Location destination = new Location("");
					destination.setLatitude(destination_lat);
					destination.setLongitude(destination_long);
					Location currentloc = new Location("");

					// Without both coordinates the panel values are hidden in the else branch.
					if (handler.Latitude.length() > 0
							&& handler.Longitude.length() > 0) {
						double current_lat = Double
								.parseDouble(handler.Latitude);
						double current_long = Double
								.parseDouble(handler.Longitude);
						currentloc.setLatitude(current_lat);
						currentloc.setLongitude(current_long);

						double toDestination;
						toDestination = destination.distanceTo(currentloc);
						totaldistance = origin.distanceTo(destination);

						distancevalue = toDestination;
						// Metres to kilometres to miles: 804672 m is 804.672 km, about 500 mi.
						distancemile = (toDestination / 1000.00) * 0.621371192;

						// Prefers actual air time over scheduled; if neither is positive the
						// duration stays 0 and both times read "0 min".
						int durationmin = 0;
						if (dp.ActualAirTime > 0)
							durationmin = dp.ActualAirTime;
						else if (dp.ScheduledAirTime > 0)
							durationmin = dp.ScheduledAirTime;

						int time = (int) (durationmin * (toDestination / totaldistance));
						time_to_land = (time + " min");
						if (time >= 60) {
							int hr = time / 60;
							int min = time % 60;
							time_to_land = hr + " hr " + min + " min";
						}

						int in_flight_time = (int) (durationmin * ((totaldistance - toDestination) / totaldistance));
						time_in_flight = (in_flight_time + " min");
						if (in_flight_time >= 60) {
							int hr = in_flight_time / 60;
							int min = in_flight_time % 60;
							time_in_flight = hr + " hr " + min + " min";
						}
						aircraft_type = dp.ScheduledAircraftType;
						altitude[0] = handler.Altitude + " ft";
						// feet to meters
						altitude[1] = (int) (0.3048 * Double
								.parseDouble(handler.Altitude)) + " m";
						speed[0] = handler.Speed + " mph";
						// miles to kilometers
						speed[1] = (int) (1.609344 * Double
								.parseDouble(handler.Speed)) + " kph";
						distance[0] = (int) distancemile + " mi";
						distance[1] = (int) (toDestination / 1000.00) + " km";

						// Same runway placement as unitsToggle, applied at once so the plane moves
						// without waiting for a tick.
						int margin = (int) (((iv_runway.getWidth() - iv_aircraft
								.getWidth()) * distancevalue) / totaldistance);
						margin = (iv_runway.getWidth() - iv_aircraft.getWidth())
								- margin;
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_aircraft
								.getLayoutParams();
						lp.setMargins(margin, 0, 0, 0);
						iv_aircraft.setLayoutParams(lp);
						int margindotted = iv_aircraft.getWidth() + margin;
						lp = (RelativeLayout.LayoutParams) iv_runway_dotted
								.getLayoutParams();
						lp.setMargins(margindotted, 0, lp.rightMargin, 0);
						iv_runway_dotted.setLayoutParams(lp);
						aircraft_margin = margin;
						// The imperial set is shown here, and the next tick shows it again before
						// flipping.
						inMile = true;

						txt_aircraft_type.setText(aircraft_type);
						txt_altitude.setText(altitude[0]);
						txt_speed.setText(speed[0]);
						if (time_to_land.toLowerCase().equals("0 min")) {
							txt_land_time.setText("Time to Land:");
						} else
							txt_land_time.setText("Time to Land: "
									+ time_to_land);
						txt_distance.setText("Distance to Land: "
								+ distance[0]);

						txt_aircraft_type.setVisibility(View.VISIBLE);
						txt_altitude.setVisibility(View.VISIBLE);
						txt_speed.setVisibility(View.VISIBLE);
						txt_land_time.setVisibility(View.VISIBLE);
						txt_distance.setVisibility(View.VISIBLE);
						iv_aircraft.setVisibility(View.VISIBLE);
					} else {
						txt_aircraft_type.setVisibility(View.INVISIBLE);
						txt_altitude.setVisibility(View.INVISIBLE);
						txt_speed.setVisibility(View.INVISIBLE);
						txt_land_time.setVisibility(View.INVISIBLE);
						txt_distance.setVisibility(View.INVISIBLE);
						iv_aircraft.setVisibility(View.INVISIBLE);
					}

				} catch (Exception e) {
					// Any failure while computing values hides them rather than showing partial
					// data.
					Log.e("MapflightPosition:226", e.toString());
					txt_aircraft_type.setVisibility(View.INVISIBLE);
					txt_altitude.setVisibility(View.INVISIBLE);
					txt_speed.setVisibility(View.INVISIBLE);
					txt_land_time.setVisibility(View.INVISIBLE);
					txt_distance.setVisibility(View.INVISIBLE);
					iv_aircraft.setVisibility(View.INVISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The timestamp is refreshed even when everything above failed, in 12-hour time with
			// AM/PM.
			Calendar cal = Calendar.getInstance();
			String aFormat = "hh:mm a";
			SimpleDateFormat aDateFormat = new SimpleDateFormat(aFormat);
			String today = aDateFormat.format(cal.getTime());
			((TextView) findViewById(R.id.tv_ad))
					.setText("Last Updated: " + today);
		}
	}
	
	
	/**
	 * Refetches the flight list from the intent's url, then picks the entry whose "origin to
	 * destination" equals title and hands it to Doworkout.
	 */
	private class FetchDataFromServer extends
			AsyncTask<String, Void, Boolean> {
		String url, title;
		private final ProgressDialog pd = new ProgressDialog(
				FlightStatusMapflightPosition.this);
		FlightStatusListScreen listscreen;
		/**
		 * isError false means the fetch and parse path finished without an exception;
		 * isErrorHandled true means the user already got a connection toast. Both are reset in
		 * doInBackground.
		 */
		boolean isError = true, isErrorHandled = true;

		public FetchDataFromServer(String url, String title) {
			this.url = url;
			this.title = title;
			this.listscreen = new FlightStatusListScreen();
		}

		@Override
		protected void onPreExecute() {
			pd.setMessage("Please Wait...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			isError = true;
			isErrorHandled = false;
			try {
				String response = ServerUtil.fetchUpdateXML(url);
				if (response.equals(""))
					response = ServerUtil.fetchUpdateXML(url);
				if (response.equals(""))
					response = ServerUtil.fetchUpdateXML(url);
				// If all three attempts return empty, parsing is skipped but isError still ends
				// false.
				if (response.length() > 0)
					listscreen.parsing(response);
				isError = false;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (final UnknownHostException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								FlightStatusMapflightPosition.this,
								"Unable to connect to server. Please check your Internet Connection",
								Toast.LENGTH_LONG).show();
					}
				});
				isErrorHandled = true;
			} catch (final SocketTimeoutException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								FlightStatusMapflightPosition.this,
								"Unable to connect to server. Please check your Internet Connection",
								Toast.LENGTH_LONG).show();
					}
				});
				isErrorHandled = true;
			} catch (final IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								FlightStatusMapflightPosition.this,
								"Unable to connect to server. Please check your Internet Connection",
								Toast.LENGTH_LONG).show();
					}
				});
				isErrorHandled = true;
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pd.dismiss();

			if (!isError
					&& FlightStatusHandler.arrayList_AirportList != null
					&& FlightStatusHandler.arrayList_AirportList.size() > index) {
				// The direction flag comes from whether the title mentions "Depart".
				FlightStatusListScreen.isDepart = title.contains("Depart");
				// Linear search; on a match index is updated and i is set to the size to end the
				// loop. Non-matching entries reset dp to null, so dp is non-null afterwards only
				// if a match was found.
				for (int i = 0; i < FlightStatusHandler.arrayList_AirportList
						.size(); i++) {
					dp = FlightStatusHandler.arrayList_AirportList.get(i);
					if ((dp.origin + " to " + dp.destination).equals(title)) {
						index = i;
						i = FlightStatusHandler.arrayList_AirportList.size();
					} else
						dp = null;
				}
				if (dp != null)
					Doworkout();
				else {
					Toast.makeText(FlightStatusMapflightPosition.this,
							"No flight records found", Toast.LENGTH_LONG)
							.show();
					finish();
				}
			} else {
				// With no exception but no usable list, the user is told and the screen closes;
				// after an exception nothing more happens and the screen stays without flight
				// data.
				if (!isError && !isErrorHandled) {
					Toast.makeText(FlightStatusMapflightPosition.this,
							"No flight records found", Toast.LENGTH_LONG)
							.show();
					finish();
				}
			}
		}
	}
}
