/*
 * Shows the destination entries of one airline, picked by the "aircode" extra, and then loads a
 * comment count in the background. onCreate reads the intent extras, adds an ad in the non-full
 * version and wires the buttons. It then finds the airline in the static list held by
 * AirlinInfoHandler, which must already be filled, and inflates one row per destination entry.
 * Last, it starts FetchDataFromServer, which parses an XML comments file off the UI thread and
 * writes the count onto the comments button. The Flurry session opened in onStart is closed in
 * onStop.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.AirlinInfoHandler;
import com.elsaVan.handlers.UGCCommentsCountHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.airlineInfoDestinationKeyValPair;
import com.bribetix.iFlyPro.R;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

public class AirlineInnerDestinationScreen extends Activity implements
		View.OnClickListener {

	/**
	 * Title from the "tittle" extra; kept as a field because onClick passes it on as the comment
	 * page title.
	 */
	String tittle;
	ImageButton img_btn_back;

	/**
	 * Reassigned for every inflated row, so after onCreate these refer to the views of the last
	 * row added.
	 */
	public TextView destinationDescription, dimensionsWeight,
			regularSizeWeightFees, overweightFees, oversizedFees,
			preferredClasses1, preferredClasses2, preferredClasses3,
			preferredClasses4, preferredClasses5;

	public ArrayList<airlineInfoDestinationKeyValPair> list_destination;

	LinearLayout ll;

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop so each visible period of the screen counts as one
		// analytics session.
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

		setContentView(R.layout.airlines_info_innerdesc_destination_screen);

		// getExtras returns null when the intent carries no extras, and the reads below would then
		// throw.
		Bundle b = getIntent().getExtras();
		String aircode = b.getString("aircode");
		tittle = b.getString("tittle");
		String airName = b.getString("airname");
		int icon = b.getInt("icon");

		ImageView iv = (ImageView) findViewById(R.id.image);

		iv.setBackgroundResource(icon);
		// only the free version shows an ad
		if (!CommonFunctions.isFullVersion()) {
			// Any failure while adding the ad is swallowed so the screen still loads, just without
			// an ad.
			try {
				LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_container);
				adContainer.addView(HomeScreenActivity.getAdview(this),
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			} catch (Exception e) {

			}
		}

		img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);
		findViewById(R.id.btn_airport_search).setOnClickListener(this);
		findViewById(R.id.btn_report_error).setOnClickListener(this);

		findViewById(R.id.btn_comments).setOnClickListener(this);
		TextView airname_text = (TextView) findViewById(R.id.txt_airname);
		airname_text.setText(airName);

		TextView tittle_text = (TextView) findViewById(R.id.txt_airCode);
		tittle_text.setText(tittle);

		tittle_text = (TextView) findViewById(R.id.airlinename);
		tittle_text.setText(tittle);

		ll = (LinearLayout) findViewById(R.id.ll_desti);

		// Linear scan with no break, so if several entries share the code (case ignored) the last
		// one wins. A matching code is a precondition: without one list_destination stays null and
		// the row loop below throws.
		for (int j = 0; j < AirlinInfoHandler.arrayList_AirLineInfoList.size(); j++) {

			if (AirlinInfoHandler.arrayList_AirLineInfoList.get(j).airlineCode
					.equalsIgnoreCase(aircode)) {
				list_destination = AirlinInfoHandler.arrayList_AirLineInfoList
						.get(j).list_destination;
			}

		}

		for (int i = 0; i < list_destination.size(); i++) {

			// Each entry gets a fresh row inflated without a parent; layout params come from
			// addView at the end of the pass.
			View innerItemView = LayoutInflater.from(getBaseContext()).inflate(
					R.layout.airline_info_destinationtext, null);

			destinationDescription = (TextView) innerItemView
					.findViewById(R.id.desc);
			dimensionsWeight = (TextView) innerItemView
					.findViewById(R.id.dimensionsWeight);
			regularSizeWeightFees = (TextView) innerItemView
					.findViewById(R.id.regularSizeWeightFees);

			overweightFees = (TextView) innerItemView
					.findViewById(R.id.overweightFees);

			oversizedFees = (TextView) innerItemView
					.findViewById(R.id.oversizedFees);

			preferredClasses1 = (TextView) innerItemView
					.findViewById(R.id.preferredClasses1);

			preferredClasses2 = (TextView) innerItemView
					.findViewById(R.id.preferredClasses2);

			preferredClasses3 = (TextView) innerItemView
					.findViewById(R.id.preferredClasses3);

			preferredClasses4 = (TextView) innerItemView
					.findViewById(R.id.preferredClasses4);

			preferredClasses5 = (TextView) innerItemView
					.findViewById(R.id.preferredClasses5);

			// Each field is shown only when it is non-null and non-empty; otherwise GONE removes
			// it from the row so it takes no space. For example, an entry whose oversizedFees is
			// "" gets a row without that line.
			if (list_destination.get(i).destinationDescription != null
					&& !list_destination.get(i).destinationDescription
							.equals(""))
				destinationDescription
						.setText(list_destination.get(i).destinationDescription);
			else
				destinationDescription.setVisibility(View.GONE);

			if (list_destination.get(i).dimensionsWeight != null
					&& !list_destination.get(i).dimensionsWeight.equals(""))
				dimensionsWeight
						.setText(list_destination.get(i).dimensionsWeight);
			else
				dimensionsWeight.setVisibility(View.GONE);

			if (list_destination.get(i).regularSizeWeightFees != null
					&& !list_destination.get(i).regularSizeWeightFees.equals(""))
				regularSizeWeightFees
						.setText(list_destination.get(i).regularSizeWeightFees);
			else
				regularSizeWeightFees.setVisibility(View.GONE);

			if (list_destination.get(i).overweightFees != null
					&& !list_destination.get(i).overweightFees.equals(""))
				overweightFees
						.setText(list_destination.get(i).overweightFees);
			else
				overweightFees.setVisibility(View.GONE);

			if (list_destination.get(i).oversizedFees != null
					&& !list_destination.get(i).oversizedFees.equals(""))
				oversizedFees.setText(list_destination.get(i).oversizedFees);
			else
				oversizedFees.setVisibility(View.GONE);

			if (list_destination.get(i).preferredClasses1 != null
					&& !list_destination.get(i).preferredClasses1.equals(""))
				preferredClasses1
						.setText(list_destination.get(i).preferredClasses1);
			else
				preferredClasses1.setVisibility(View.GONE);

			if (list_destination.get(i).preferredClasses2 != null
					&& !list_destination.get(i).preferredClasses2.equals(""))
				preferredClasses2
						.setText(list_destination.get(i).preferredClasses2);
			else
				preferredClasses2.setVisibility(View.GONE);

			if (list_destination.get(i).preferredClasses3 != null
					&& !list_destination.get(i).preferredClasses3.equals(""))
				preferredClasses3
						.setText(list_destination.get(i).preferredClasses3);
			else
				preferredClasses3.setVisibility(View.GONE);

			if (list_destination.get(i).preferredClasses4 != null
					&& !list_destination.get(i).preferredClasses4.equals(""))
				preferredClasses4
						.setText(list_destination.get(i).preferredClasses4);
			else
				preferredClasses4.setVisibility(View.GONE);

			if (list_destination.get(i).preferredClasses5 != null
					&& !list_destination.get(i).preferredClasses5.equals(""))
				preferredClasses5
						.setText(list_destination.get(i).preferredClasses5);
			else
				preferredClasses5.setVisibility(View.GONE);

			// Rows are appended in list order, so the screen follows the order of
			// list_destination.
			ll.addView(innerItemView);
		}

		// Started only after the rows are built; the task shows a progress dialog while it counts
		// comments.
		new FetchDataFromServer().execute();


	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs rather than else-ifs, so after finish() the remaining id
		// checks still run for the same view.
		if (v == img_btn_back)
			finish();
		if (v.getId() == R.id.btn_report_error) {
			CommonFunctions.ReportError(this, null,
					"AirlineInnerDescription");

		}
		if (v.getId() == R.id.btn_comments) {
			Intent intent = new Intent(this, PostUGCActivity.class);
			// Page id 157 is sent as a string; getCount below uses the same id, so the count shown
			// matches this comment page.
			intent.putExtra("pageID", "" + 157);
			intent.putExtra("ugcTitle", tittle);
			FlurryAgent.logEvent(FlurryConstant.PostUGC);
			startActivity(intent);

		}
		if (v.getId() == R.id.btn_airport_search) {
			Intent airportSerachIntent = new Intent(this,
					AirportSearchScreenActivity.class);
			// CLEAR_TOP: if the search screen is already in the back stack, the activities above
			// it are finished and that instance is brought forward instead of stacking a new one.
			airportSerachIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			FlurryAgent.logEvent(FlurryConstant.AirportSearchScreen);

			startActivity(airportSerachIntent);
		}

	}

	private class FetchDataFromServer extends
			AsyncTask<String, Void, Boolean> {
		/**
		 * Created with the activity as context, so the dialog belongs to this screen's window.
		 */
		private final ProgressDialog pd = new ProgressDialog(
				AirlineInnerDestinationScreen.this);
		int commentCount = 0;

		@Override
		protected void onPreExecute() {
			pd.setMessage("Please Wait...");
			pd.show();
		}

		/**
		 * Runs on the background thread; any exception during setup or parsing turns into a count
		 * of 0.
		 */
		int getCount() {
			try{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// external entities are not needed for the comments file
			try {
				// A parser that does not support one of these features throws here; that is
				// ignored and parsing goes on with the parser's defaults.
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();

			int airlineID = 0;
			String aCode = "GENERAL";

			// The count is taken for the fixed page 157 under code "GENERAL", not for the airline
			// shown on the screen.
			airlineID = 157;

			UGCCommentsCountHandler myHandler = new UGCCommentsCountHandler(
					aCode, airlineID);

			xr.setContentHandler(myHandler);

			// Streams the comments file at the asset base URL plus "/aol-ugcData.xml" through the
			// reader; the handler collects the count while parsing.
			AssetsUtils.parseFile(xr, AssetsUtils.getBaseURL(getBaseContext()) + "/aol-ugcData.xml");

			// The count is read from a static field of the handler class rather than from
			// myHandler.
			return UGCCommentsCountHandler.dataCount;
			}catch(Exception e){
				return 0;
			}
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			// The count is stored in a field for onPostExecute; the Boolean result is always true
			// and is not read.
			commentCount = getCount();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread; the dialog is closed first, then the button shows the count,
			// "0" after a failed parse.
			pd.dismiss();
			
			Button commentButton = (Button) findViewById(R.id.btn_comments);
			commentButton.setText("" + commentCount);
			commentButton.setTextColor(getResources().getColor(R.color.commentCount));
			
		}
	}
}
