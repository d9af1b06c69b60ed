/*
 * Startup screen: logs a splash event, asks MyLocation for a location, then parses the airport
 * list file in the background. When that step ends it opens the home screen and closes itself.
 * HomeScreenActivity is started only from onPostExecute, so it opens after the parse has returned.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.AirpotsListHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.MyLocation;
import com.bribetix.iFlyPro.R;


import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

public class SplashScreenActivity extends Activity {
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
		setContentView(R.layout.splashscreen);
		FlurryAgent.logEvent(FlurryConstant.Splash);
		new MyLocation().getLocation(this);
		new LoadData().execute();
	}

	private class LoadData extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			// An AssetsUtils instance is built with the application context before its static path
			// helpers are called below.
			new AssetsUtils(getApplicationContext());
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setContentHandler(new AirpotsListHandler("airport"));
				AssetsUtils.parseFile(xr, AssetsUtils.getBaseURL(getBaseContext()) + "/aol-airportsData-Lite.xml");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Parse errors are printed and the result is true regardless, so the home screen opens
			// even if the list failed to load.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			startActivity(new Intent(SplashScreenActivity.this, HomeScreenActivity.class));
			finish();
		}
	}
}
