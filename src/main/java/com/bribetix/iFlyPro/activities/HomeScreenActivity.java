/*
 * Home screen activity that wires the main menu buttons to their screens, shows a banner ad in the
 * free version and asks for a rating on certain launches. On creation it starts the checkForIcon
 * task, which parses the current airport status XML and the bundled airport list off the main
 * thread. It then turns the airport status icon red if any closures or delays were reported. The
 * static isStatusGreen flag records that outcome so onResume can reapply the red icon. Purchases
 * started from the upgrade dialog come back through onActivityResult and refresh the title through
 * onIapResultListener.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.elsaVan.handlers.AirportStatusHandler;
import com.elsaVan.handlers.USAAirpotsListHandler;
import com.elsaVan.utils.AppStateUtils;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.PrefUtils;
import com.elsaVan.utils.ServerUtil;
import com.bribetix.iFlyPro.Dialogs.UpgradeToProDialog;
import com.bribetix.iFlyPro.GooglePlayIAPUtils.OnIapResultListener;
import com.bribetix.iFlyPro.R;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class HomeScreenActivity extends Activity implements View.OnClickListener {

	private TextView tv_ifly_pro;
	Button img_btn_closest;
	Button img_btn_my_trips;
	Button img_btn_recent;
	Button img_btn_saved;

	View img_btn_flight_status_and_tracking;
	View img_btn_airport_guide;
	View img_btn_airline_info;
	View img_btn_traveler_help;
	View img_btn_airport_status;
	View img_btn_recommended_travel_apps;

	ImageButton img_btn_info;
	/**
	 * Static, so it is shared by every instance of this activity; onCreate resets it to true and
	 * only checkForIcon.onPostExecute sets it to false.
	 */
	static boolean isStatusGreen;
	/**
	 * Rating dialog, kept as a field so the button listener built in onCreate can dismiss it.
	 */
	AlertDialog ad;
	/**
	 * Stays null until the flight tracking button is pressed in the free version; onActivityResult
	 * forwards results to it only when it is set.
	 */
	private UpgradeToProDialog upgradeToProDialog;

	
	/**
	 * Called after a purchase result so the title text is reloaded, letting it reflect the new app
	 * state without restarting the screen.
	 */
	private OnIapResultListener onIapResultListener = new OnIapResultListener() {
		
		@Override
		public void onIapResult() {
			tv_ifly_pro.setText(AppStateUtils.getAppName(HomeScreenActivity.this));
		}
	};
	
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
	
    /**
     * Builds a banner AdView and starts loading it; the caller must add the returned view to a
     * layout, as this screen and MyTripsListActivity do.
     */
    public static AdView getAdview (Activity context){
	    AdView adview = new AdView(context, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	    adview.loadAd(new AdRequest());

	    return adview;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		// Reset on each creation so a red state from an earlier instance is not reused before the
		// new check finishes.
		isStatusGreen = true;

		/** banner ad for the free version **/
	    if(!CommonFunctions.isFullVersion()){
		    // Any failure to find the container or build the ad is swallowed, so the screen still
		    // opens without a banner.
		    try{
				LinearLayout ad_container = (LinearLayout) findViewById(R.id.ad_container);
				ad_container.addView(getAdview(this) , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		    }
			catch(Exception e){}		
		
	    }

		Typeface helweticaBold = Typeface.createFromAsset(getAssets(), "fonts/Helvetica-Bold.ttf");
		Typeface helweticaNormal = Typeface.createFromAsset(getAssets(), "fonts/Helvetica.ttf");
		tv_ifly_pro = (TextView) findViewById(R.id.tv_ifly_pro);
		tv_ifly_pro.setTypeface(helweticaBold);
		tv_ifly_pro.setText(AppStateUtils.getAppName(this));

		TextView tv_airport_guide_for_informed_travelers = (TextView) findViewById(R.id.tv_airport_guide_for_informed_travelers);
		tv_airport_guide_for_informed_travelers.setTypeface(helweticaNormal);

		TextView tv_airport_guide_info = (TextView) findViewById(R.id.tv_airport_guide_info);
		tv_airport_guide_info.setTypeface(helweticaBold);
		
		TextView tv_flight_and_airline_info = (TextView) findViewById(R.id.tv_flight_and_airline_info);
		tv_flight_and_airline_info.setTypeface(helweticaBold);

		
		img_btn_closest = (Button) findViewById(R.id.img_btn_closest);
		img_btn_closest.setOnClickListener(this);
		img_btn_my_trips = (Button) findViewById(R.id.img_btn_my_trips);
		img_btn_my_trips.setOnClickListener(this);
		img_btn_recent = (Button) findViewById(R.id.img_btn_recent);
		img_btn_recent.setOnClickListener(this);
		img_btn_saved = (Button) findViewById(R.id.img_btn_saved);
		img_btn_saved.setOnClickListener(this);
		img_btn_info = (ImageButton) findViewById(R.id.img_btn_info);
		img_btn_info.setOnClickListener(this);
		
		img_btn_airport_guide = findViewById(R.id.img_btn_airport_guide);
		img_btn_airport_guide.setOnClickListener(this);
		img_btn_airport_status = findViewById(R.id.img_btn_airport_status);
		img_btn_airport_status.setOnClickListener(this);		
		img_btn_flight_status_and_tracking = findViewById(R.id.img_btn_flight_status_and_tracking);
		img_btn_flight_status_and_tracking.setOnClickListener(this);
		img_btn_airline_info = findViewById(R.id.img_btn_airline_info);
		img_btn_airline_info.setOnClickListener(this);
		img_btn_traveler_help = findViewById(R.id.img_btn_traveler_help);
		img_btn_traveler_help.setOnClickListener(this);
		img_btn_recommended_travel_apps = findViewById(R.id.img_btn_recommended_travel_apps);
		img_btn_recommended_travel_apps.setOnClickListener(this);
		
		// ask for a rating on the 3rd to 5th launch
		final PrefUtils utils = PrefUtils.getInstance(getBaseContext());
		// A stored count of 3, 4 or 5 shows the rating dialog; any other count skips it, and the
		// count is increased in both branches.
		if (utils.getRateAttempt() >= 3 && utils.getRateAttempt() <= 5) {
			View v = LayoutInflater.from(getBaseContext()).inflate(R.layout.dlg_app_rating, null);
			View.OnClickListener listner = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_rate_ifly:
						startActivity(new Intent(HomeScreenActivity.this, AppRatingActivity.class));
						break;

					case R.id.btn_no_thanks:
						// Only the "no thanks" button changes the stored count; "remind me later"
						// falls through to the dismiss below.
						utils.setMaxRateAttemptCount();
						break;

					default:
						break;
					}
					// Every button closes the dialog, including after starting the rating screen.
					ad.dismiss();
				}
			};
			v.findViewById(R.id.btn_rate_ifly).setOnClickListener(listner);
			v.findViewById(R.id.btn_remind_me_later).setOnClickListener(listner);
			v.findViewById(R.id.btn_no_thanks).setOnClickListener(listner);
			
			ad = new AlertDialog.Builder(this).setTitle("Rate " + getString(R.string.app_name_pro)).setView(v).create();
			ad.show();

			utils.increaseRateAttemptCount();
		} else {
			utils.increaseRateAttemptCount();
		}
		
		// switches the airport status icon to red when delays are reported
		iconCheck = new checkForIcon();
		// The task shows a progress dialog right away and updates the airport status icon when
		// parsing ends.
		iconCheck.execute();
	}

	private checkForIcon iconCheck;

	@Override
	protected void onDestroy() {
		// Cancels the status task and closes its progress dialog before the activity goes away.
		iconCheck.cancel(true);
		iconCheck.pd.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		// Reapplies the red icon on return to the screen, keeping the arrow drawable on the right
		// as onPostExecute does.
		if (!isStatusGreen)
		{
			((Button)img_btn_airport_status).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.airport_status_red), null, getResources().getDrawable(R.drawable.arrow), null);
		}
		super.onResume();

	}
	
	
	@Override
	public void onClick(View v) {
		// These checks compare the clicked view against each stored button, so at most one branch
		// matches a click.
		if (v == img_btn_airport_status) {
			Intent intent = new Intent(this, AirportStatusScreenActivity.class);
			// CLEAR_TOP makes an existing instance of the target activity come forward with the
			// activities above it removed, instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.AirportStatusScreen);
			startActivity(intent);
		}
		if (v == img_btn_airport_guide) {
			Intent intent = new Intent(this, AirportSearchScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.AirportSearchScreen);
			startActivity(intent);
		}
		if (v == img_btn_traveler_help) {
			Intent intent = new Intent(this, TravelerHelpActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.TravelerHelp);
			startActivity(intent);
		}
		if (v == img_btn_airline_info) {
			Intent intent = new Intent(this, AirlineInfoScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.AirlineInfo);
			startActivity(intent);
		}
		if (v == img_btn_flight_status_and_tracking) {
			
			
				// Flight tracking is limited to the full version; the free version shows the
				// upgrade dialog instead of opening the tracker.
				if (!CommonFunctions.isFullVersion()) {
					upgradeToProDialog = new UpgradeToProDialog(this, onIapResultListener);
					upgradeToProDialog.show();
				}
				else
				{
					Intent intent = new Intent(this, FlightTrackerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					FlurryAgent.logEvent(FlurryConstant.FlightStatus);
					startActivity(intent);
				}

			
			
		} else {
			// Remaining buttons are checked only when the click was not on the flight tracking
			// button.
			if (v == img_btn_closest) {
				Intent intent = new Intent(this, ClosestAirportsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				FlurryAgent.logEvent(FlurryConstant.ClosestAirports);
				startActivity(intent);
			}
			
			if (v == img_btn_info) {
				Dialog d = new Dialog(this);
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);
				d.setContentView(R.layout.info);
				
				// Falls back to the app name alone if the package version cannot be read.
				String version = AppStateUtils.getAppName(this);
				try {
					version = AppStateUtils.getAppName(this) + " v" + getPackageManager().getPackageInfo(getPackageName() , 0).versionName;
				} catch (Exception e) {
					e.printStackTrace();
				}
				((TextView)d.findViewById(R.id.tv_version)).setText(version);
				
				d.findViewById(R.id.tv_tell_a_friend).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonFunctions.TellAFriend(HomeScreenActivity.this);
					}
				});
				
				d.show();
			}
			
			
			if (v == img_btn_recommended_travel_apps) {
				Intent intent = new Intent(this, RecommendedTravelAppsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				FlurryAgent.logEvent(FlurryConstant.RecommendedTravelApps);
				startActivity(intent);
			}
			if (v == img_btn_my_trips) {
				Intent intent = new Intent(this, MyTripsListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				FlurryAgent.logEvent(FlurryConstant.MyTripsList);
				startActivity(intent);
			}
			if (v == img_btn_recent) {
				Intent intent = new Intent(this, SavedRecentListActivity.class);
				// The same list activity serves both Recent and Saved; the "Page" extra tells it
				// which one to show.
				intent.putExtra("Page", "Recent");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				FlurryAgent.logEvent(FlurryConstant.SavedRecentList);
				startActivity(intent);
			}
			if (v == img_btn_saved) {
				Intent intent = new Intent(this, SavedRecentListActivity.class);
				intent.putExtra("Page", "Saved");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				FlurryAgent.logEvent(FlurryConstant.SavedRecentList);
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes purchase results on to the upgrade dialog so it can finish the in-app billing
		// flow.
		if (upgradeToProDialog != null)
			upgradeToProDialog.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Background task that blocks the screen with a progress dialog while it parses the live
	 * airport status feed and the bundled airport list, then sets the status icon.
	 */
	private class checkForIcon extends AsyncTask<String,Void,Boolean>{
        ProgressDialog pd;
        AirportStatusHandler myXMLHandler;

        protected void onPreExecute()
        {
                // Stored in pd so onPostExecute and the activity's onDestroy can dismiss it.
                pd=ProgressDialog.show(HomeScreenActivity.this, "", "Please Wait...");

        }

        protected Boolean doInBackground(String... params) {

            try{
                       SAXParserFactory spf = SAXParserFactory.newInstance();
                       SAXParser sp = spf.newSAXParser();
                       XMLReader xr = sp.getXMLReader();
                       // External general and parameter entities are turned off, so the fetched
                       // XML cannot make the parser load outside resources.
                       xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                       xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                       // Handler fills the four delay and closure lists that onPostExecute checks.
                       myXMLHandler = new AirportStatusHandler(null);
                       xr.setContentHandler(myXMLHandler);

                       xr.parse(new InputSource(new StringReader(ServerUtil.fetchUpdateXML("http://www.fly.faa.gov/flyfaa/xmlAirportStatus.jsp"))));
            }
            catch (Exception e){
                       e.printStackTrace();
            }

              // Runs even if the status fetch or parse failed, and the task always reports true.
              parseUsaAirports();
              return true;
        }
        
        void parseUsaAirports()
        {
                 try{
                 			SAXParserFactory spf = SAXParserFactory.newInstance();
                            SAXParser sp = spf.newSAXParser();
                            XMLReader xr = sp.getXMLReader();
                            USAAirpotsListHandler myHandler=new USAAirpotsListHandler();
                            xr.setContentHandler(myHandler);
       
                            // Parses the airport list XML from the app's asset base path; failures
                            // are only logged.
                            AssetsUtils.parseFile(xr, AssetsUtils.getBaseURL(getBaseContext())+"/aol-airportsData-Lite.xml");
                            
                 }
                 catch (Exception e){
                            e.printStackTrace();
                 }
        }
            
        protected void onPostExecute(Boolean result) {

               // Progress dialog is closed first so the screen is usable whatever the parse
               // result.
               pd.dismiss();
               try
               {
                     // A single entry in any of the four lists (closures, arrival or departure
                     // delays, ground delays, ground stops) turns the icon red; if the handler was
                     // never built, the exception is caught and the icon stays green.
                     if((myXMLHandler.arrayList_airport_closure_ARPT.size() > 0) 
                    		  || (myXMLHandler.arrayList_arrival_Departure_Delay_ARPT.size() > 0) 
                    		  || (myXMLHandler.arrayList_ground_Delay_ARPT.size() > 0) 
                    		  || (myXMLHandler.arrayList_ground_stop_delay_ARPT.size() > 0))
                     {
                    ((Button)img_btn_airport_status).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.airport_status_red), null, getResources().getDrawable(R.drawable.arrow), null);
                    // Remembered in the static flag so onResume can restore the red icon.
                    isStatusGreen = false;
                     }
               }
               catch (Exception e)
               {
                     e.printStackTrace();
               }
            }
      }
}
