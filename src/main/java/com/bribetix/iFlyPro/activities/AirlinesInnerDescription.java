/*
 * Shows one airline's description page, filled from the launching intent's extras, and records the
 * page in the "recent" table when it is created. Its buttons save the page, open airport search,
 * report an error or open the comment screen. While the page is shown, a background task parses
 * the aol-ugcData.xml file under the asset base URL with a comment-count handler for page 157 and
 * writes the count onto the comments button. Analytics sessions open in onStart and close in
 * onStop, and an ad is added only when the app is not the full version.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.UGCCommentsCountHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.airlineInfoDestinationKeyValPair;
import com.bribetix.iFlyPro.R;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

public class AirlinesInnerDescription extends Activity implements View.OnClickListener{
	String tittle,airName;
	View img_btn_back,img_btn_add;
	String aircode;
	public ArrayList<airlineInfoDestinationKeyValPair> list_destination;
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
		setContentView(R.layout.airlines_info_innerdesc_screen);
		
		// Any failure while finding the ad container or adding the ad view is swallowed, so the
		// page then simply shows no ad.
		if(!CommonFunctions.isFullVersion()){
			try{
				LinearLayout adParentLayout = (LinearLayout)findViewById(R.id.ad_container);
				adParentLayout.addView(HomeScreenActivity.getAdview(this),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			}catch (Exception e) {
			}
		}
		
		findViewById(R.id.btn_airport_search).setOnClickListener(this);
		
		// The launching intent must carry extras, and "desc" must be non-null, because it is
		// logged and then has replace called on it.
		Bundle b=getIntent().getExtras();
		String desc = b.getString("desc");
    	aircode = b.getString("aircode");
		tittle = b.getString("tittle");
		airName = b.getString("airname");
		ImageView img = (ImageView)findViewById(R.id.image);
		// "icon" is read as a drawable resource id and used as the image background.
		img.setBackgroundResource(b.getInt("icon"));
		
		findViewById(R.id.btn_report_error).setOnClickListener(this);
		findViewById(R.id.btn_comments).setOnClickListener(this);
		
		img_btn_back=findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);
		
		img_btn_add=findViewById(R.id.img_btn_add);
		img_btn_add.setOnClickListener(this);
		
		Log.e("desc in inner",desc);
		
		TextView desc_text=(TextView)findViewById(R.id.desc);
		// Replace Windows-1252 curly quotes with plain double quotes
		desc = desc.replace("\u0093", "\"");
		desc = desc.replace("\u0094", "\"");
		desc_text.setText(desc);
		
		TextView tv_tittle=(TextView)findViewById(R.id.tv_title);
		tv_tittle.setText(airName);
		
		TextView tittle_txt=(TextView)findViewById(R.id.title);
		tittle_txt.setText(tittle);
		
		TextView tittle_airlines=(TextView)findViewById(R.id.airlinename);
		tittle_airlines.setText(tittle);
		
		// The count task starts before saveRecent runs, and parsing happens off the UI thread
		// while the progress dialog is shown.
		new FetchDataFromServer().execute();
		
		saveRecent();
	}
	/**
	 * The label is airName + " -" + tittle, so "A" and "B" give "A -B". It is stored with the
	 * current intent and this class name. A duplicate entry is only printed, so revisiting the
	 * page does not fail.
	 */
	void saveRecent() {
			DataBase db=new DataBase(getBaseContext());
			try {
				db.insert("recent", airName+" -"+tittle, getIntent(), this.getClass().getName());
			} catch (DataBase.AlreadyExistException e) {
				e.printStackTrace();
			}
	}
	/**
	 * Uses the same label as saveRecent but in the "saved" table. A duplicate shows the
	 * exception's message in an alert instead of the success text.
	 */
	void saveSaved() {
			DataBase db=new DataBase(getBaseContext());
			try {
				db.insert("saved", airName+" -"+tittle, getIntent(), this.getClass().getName());
				CommonFunctions.showAlertDialog(this, "Saved pages", "Page successfully saved.View with \"Saved\" button on Home Screen", false);
			} catch (DataBase.AlreadyExistException e) {
				CommonFunctions.showAlertDialog(this, "Saved pages", e.getMessage(), false);
				e.printStackTrace();
			}
	}
	/**
	 * The checks are separate ifs, not else-ifs. Back and add are matched by view reference, and
	 * the other buttons are matched by id.
	 */
	public void onClick(View v) {
		if(v==img_btn_back){
			finish();
		}
		if(v==img_btn_add){
			saveSaved();
		}
		if(v.getId()==R.id.btn_airport_search){
			Intent intent=new Intent(this,AirportSearchScreenActivity.class);
			// If the search screen is already in the back stack, the activities above it are
			// cleared instead of a second copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.AirportSearchScreen);
			startActivity(intent);
		}
		if(v.getId()==R.id.btn_report_error) {
			CommonFunctions.ReportError(this, null, "AirlineDescription");
		}
		if(v.getId()==R.id.btn_comments) {
			Intent intent=new Intent(this,PostUGCActivity.class);
			// Page id "157" matches the 157 given to the count handler in getCount, so the
			// button's count and the comment screen refer to the same page.
			intent.putExtra("pageID","157");
			intent.putExtra("ugcTitle", tittle);
			FlurryAgent.logEvent(FlurryConstant.PostUGC);
			startActivity(intent);
		}
	}
	
	private class FetchDataFromServer extends AsyncTask<String, Void,Boolean > {
        private final ProgressDialog pd = new ProgressDialog(AirlinesInnerDescription.this);
        int commentCount=0;
        protected void onPreExecute() {
            pd.setMessage("Please Wait...");
            pd.show();
        }
        /**
         * Any exception in creating the parser or parsing leaves count at 0. The result is read
         * from the handler's static dataCount, not from the instance.
         */
        int getCount() {
        	int count=0;
        	try {
				/* Get a SAXParser from the SAXPArserFactory. */
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp;
					sp = spf.newSAXParser();
				/* Get the XMLReader of the SAXParser we created. */
					XMLReader xr = sp.getXMLReader();
					// Do not resolve external entities from the stored XML file
					try {
						// If the reader rejects either feature, parsing continues with its default
						// entity handling.
						xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception ignored) {
					}
					// The count is requested for the fixed code "GENERAL" together with page 157.
					String aCode="GENERAL";
					/* Create a new ContentHandler and apply it to the XML-Reader*/
					UGCCommentsCountHandler myHandler = new UGCCommentsCountHandler(aCode,157);
					xr.setContentHandler(myHandler);
					AssetsUtils.parseFile(xr, AssetsUtils.getBaseURL(getBaseContext())+"/aol-ugcData.xml");
					count=UGCCommentsCountHandler.dataCount;
			}catch (Exception e) {
			}
        	return count;
        }
        /**
         * Returns true in every case; the count travels to the UI thread through commentCount.
         */
        protected Boolean doInBackground(final String... args) {
        	commentCount=getCount();
        	return true;
        }
        /**
         * Runs on the UI thread. It dismisses the dialog, then shows the count as the button text,
         * for example "0" when parsing failed.
         */
        protected void onPostExecute(final Boolean result) {
        	pd.dismiss();
            ((Button)findViewById(R.id.btn_comments)).setText(commentCount+"");
            ((Button)findViewById(R.id.btn_comments)).setTextColor(getResources().getColor(R.color.commentCount));
        }

    }
}
