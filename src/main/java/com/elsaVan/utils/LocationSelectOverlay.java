/*
 * A Google Maps overlay holds airport markers and reacts to taps on them. A tap shows a dialog
 * only when the marker's title matches a faaCode in AirpotsListHandler.arrayList_AirportList.
 * Tapping the dialog's arrow starts a background task. The task looks up the city and country in
 * ExampleHandler.arrayList_AirportData. If there is no match, it reads "<faacode>.xml" from the
 * airport base path, parses it with an ExampleHandler and takes the first parsed entry. It then
 * opens AirportInformationListActivity with those values. The faacode field links these steps:
 * onTap sets it, and the task and the file reader read it later, so they always use the most
 * recently tapped marker.
 */
package com.elsaVan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.elsaVan.handlers.AirpotsListHandler;
import com.elsaVan.handlers.ExampleHandler;
import com.bribetix.iFlyPro.R;
import com.bribetix.iFlyPro.activities.AirportInformationListActivity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Handles all the airports which are
 * clicked on the world map. 
 */
public class LocationSelectOverlay extends ItemizedOverlay<OverlayItem> {

	/**
	 * Backs createItem and size; entries are added only through addOverlay.
	 */
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

	final Handler		mHandlerDialog	= new Handler();

	Activity			mContext;
	View				dialog;
	int	x,y;
	/**
	 * Written by onTap and read later by FetchDataFromServer and getResponseFromAssest.
	 */
	String faacode;

	public LocationSelectOverlay(Drawable defaultMarker, Activity context) {
		// boundCenterBottom anchors the marker image so its bottom centre sits on the map point.
		super(boundCenterBottom(defaultMarker));
		mContext = context;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (mOverlays.get(i));
	}

	@Override
	public int size() {
		return (mOverlays.size());
	}

	
	/**
	 * Linear scan of the shared airport list with a case-insensitive match; an empty list gives
	 * false. Every entry needs a non-null faaCode, or equalsIgnoreCase is called on null.
	 */
	boolean isAvailable(String towerName){
		boolean bAvailable=false;
		for(int i=0;i<AirpotsListHandler.arrayList_AirportList.size();i++)
		{
			KeyValuePair keyVal=AirpotsListHandler.arrayList_AirportList.get(i);
			if(keyVal.faaCode.equalsIgnoreCase(towerName))
			{
				bAvailable=true;
				break;
			}
		}
		return bAvailable;
	}
	
	
	@Override
	protected boolean onTap(int i) {
		OverlayItem item = mOverlays.get(i);
		faacode=item.getTitle();
		String label=faacode;
		
		if(isAvailable(faacode))
		{
		// A non-empty snippet becomes a prefix. For example, title "BOS" with snippet "Logan"
		// gives "Logan (BOS)"; with no snippet the label is just "BOS".
		if(item.getSnippet()!=null&&!item.getSnippet().equals(""))
		{
			label=item.getSnippet()+" ("+label+")";
		}
		showAddressDia(label);
		}
		return (true);
	}

	/**
	 * populate() has to follow each add so the base overlay re-reads size() and createItem().
	 */
	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		populate();
	}

	/**
	 * Builds a cancelable, untitled dialog with a transparent background, sized to wrap its
	 * content.
	 */
	public void showAddressDia(String txt) {
		final Dialog d = new Dialog(mContext);

		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.getWindow()
				.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transperent));
		d.setContentView(R.layout.dlg_current_location);
		d.setCancelable(true);
		LayoutParams params=d.getWindow().getAttributes();
		params.height=LayoutParams.WRAP_CONTENT;
		params.width=LayoutParams.WRAP_CONTENT;
		
		d.getWindow().setLayout(params.width, params.height);
		TextView txtCurrentLoc = (TextView) d.findViewById(R.id.txtCurrentLoc);

		txtCurrentLoc.setText(txt);
		// A new task is created on every click because an AsyncTask instance can run only once.
		// This listener does not dismiss the dialog.
		d.findViewById(R.id.tmpArrow).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FetchDataFromServer ds=new FetchDataFromServer();
				ds.execute();
			}
		});

		// Tapping the dialog_view area closes the dialog.
		d.findViewById(R.id.dialog_view).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						d.dismiss();
					}
				});
		d.show();
	}
	
	
	private class FetchDataFromServer extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog pd;
		String city="",country="";

		public FetchDataFromServer() {
			// Built here, on the thread that constructs the task (the click handler's thread), so
			// that onPreExecute can show it.
			pd = new ProgressDialog(mContext);
			pd.setMessage("Fetching Data...");
		}

		@Override
		protected void onPreExecute() {
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean isListAvailable=false;
			// The loop does not break, so if several entries match, the last one sets city and
			// country.
			for(int i=0;i<ExampleHandler.arrayList_AirportData.size();i++)
			{
				
				KeyValuePair keyVal=ExampleHandler.arrayList_AirportData.get(i);
				if(faacode.equalsIgnoreCase(keyVal.faaCode))
				{
					city=keyVal.city;
					country=keyVal.country;
					isListAvailable=true;
				}
			}
				if(!isListAvailable)
				{
					// If the file is missing, response is null. new StringReader(null) then throws
					// inside parsing's try, which only prints a stack trace.
					String response = getResponseFromAssest();
					parsing(response);
					// the airport's own file holds just this airport
					if(!ExampleHandler.arrayList_AirportData.isEmpty())
					{
						// If nothing was found or parsed, city and country keep their initial ""
						// values.
						city=ExampleHandler.arrayList_AirportData.get(0).city;
						country=ExampleHandler.arrayList_AirportData.get(0).country;
					}
				}
			// Always true; onPostExecute does not read the result.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pd.dismiss();
				// The activity starts even when city and country are still empty.
				Intent intent=new Intent(mContext, AirportInformationListActivity.class);
				intent.putExtra("FAACODE", faacode);
				intent.putExtra("CITY", city);
				intent.putExtra("COUNTRY", country);
				mContext.startActivity(intent);
			}
		}
	/**
	 * Parse errors of any kind are caught and printed, so the caller cannot tell whether parsing
	 * succeeded. doInBackground reads ExampleHandler.arrayList_AirportData after this call.
	 */
	public void parsing(String input) {

		try {
			/* Get a SAXParser from the SAXPArserFactory. */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			/* Get the XMLReader of the SAXParser we created. */
			XMLReader xr = sp.getXMLReader();
			/* Create a new ContentHandler and apply it to the XML-Reader */
			ExampleHandler myHandler = new ExampleHandler("airport");
			xr.setContentHandler(myHandler);

			xr.parse(new InputSource(new StringReader(input)));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opens a file path, not an asset, built as AssetsUtils.getAirportBaseURL(mContext) + "/" +
	 * faacode + ".xml", for example "<base>/BOS.xml". Any failure leaves the result null.
	 */
	public String getResponseFromAssest() {
		String response = null;
		try {
			InputStream inputStream = new FileInputStream(AssetsUtils
					.getAirportBaseURL(mContext)
					+ "/" + faacode + ".xml");
			response = convertStreamToString(inputStream);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	/**
	 * Decodes the stream as UTF-8 in 1024-char chunks. The stream is closed in finally, even when
	 * a read fails, and a null stream returns "".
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
				is.close();
			}
			return writer.toString();
		} else {
			return "";
		}
	}		
}
