/*
 * onCreate reads the airport, terminal name, pin list and gate from the intent, with a blank name
 * falling back to the overview map, then starts LoadData. The background step parses the terminals
 * file through TerminalHandler, picks a terminal with findTerminal and decodes its image.
 * onPostExecute shows the image and calls addPin for each pin and for the matching gate. addPin
 * reads the terminal field set in the background, so it only works after a terminal was found. The
 * amenities button passes on terminalName, which by then holds the matched terminal's own name.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.TerminalHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DegreeToGeo;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.R;

import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

/**
 * Shows a terminal's map, or the airport's overview map, with the pins and
 * the gate it is given, placed between the map's corner coordinates.
 */
public class TerminalMapActivity extends Activity implements View.OnClickListener {
	public static final String OVERVIEW_MAP = "Overview Map";
	String faacode, terminalName, location, gate;
	HashMap<String, String> terminal;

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
		setContentView(R.layout.terminal_map);
		if (!CommonFunctions.isFullVersion()) {
			try {
				LinearLayout layout = (LinearLayout) findViewById(R.id.ad_container);
				layout.addView(HomeScreenActivity.getAdview(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		faacode = getIntent().getStringExtra("FAACODE");
		terminalName = getIntent().getStringExtra("TerminalName");
		if (terminalName == null || terminalName.trim().equals(""))
			terminalName = OVERVIEW_MAP;
		location = getIntent().getStringExtra("Location");
		gate = getIntent().getStringExtra("Gate");
		((TextView) findViewById(R.id.tv_airport)).setText(faacode + " Airport");
		findViewById(R.id.img_btn_back).setOnClickListener(this);
		findViewById(R.id.btn_map_aminities).setOnClickListener(this);
		new LoadData().execute();
	}

	// The terminal named, as TerminalHandler.check matches a flight's terminal code: the same name, one of its words, or a part of it.
	HashMap<String, String> findTerminal(String name) {
		// Three passes, so a closer kind of match anywhere in the list beats a looser one earlier
		// in it. For name "2", pass 0 needs exactly "2", pass 1 takes "Terminal 2" as a whole
		// word, and pass 2 would also take "Terminal 21". Entries without a terminalName are
		// skipped, and the result is null when nothing matches.
		for (int pass = 0; pass < 3; pass++)
			for (HashMap<String, String> t : TerminalHandler.dataList) {
				String n = t.get("terminalName");
				if (n == null)
					continue;
				if (pass == 0 && n.equals(name) || pass == 1 && (" " + n + " ").contains(" " + name + " ") || pass == 2 && n.contains(name))
					return t;
			}
		return null;
	}

	/**
	 * Text with a degree sign goes through DegreeToGeo; anything else is parsed as decimal
	 * degrees, and unparsable text gives 0. value must not be null, since indexOf is called on it.
	 */
	static double toDegrees(String value, boolean latitude) {
		if (value.indexOf('\u00b0') >= 0)
			return latitude ? DegreeToGeo.degreeToLatitude(value) : DegreeToGeo.degreeToLongitude(value);
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	void addPin(RelativeLayout mapLayout, Bitmap map, String lat, String lon, int icon, final String text) {
		double latitude = toDegrees(lat, true), longitude = toDegrees(lon, false);
		// 0,0 counts as no position, so such a pin is left off the map.
		if (latitude == 0 && longitude == 0)
			return;
		double top = toDegrees(terminal.get("leftTopLatitude"), true), left = toDegrees(terminal.get("leftTopLongitude"), false);
		double bottom = toDegrees(terminal.get("rightBottomLatitude"), true), right = toDegrees(terminal.get("rightBottomLongitude"), false);
		ImageView pin = new ImageView(this);
		pin.setImageResource(icon);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the pin linearly between the corners, in the bitmap's own pixels: with left
		// -122.40, right -122.36 and a 1000 px wide map, longitude -122.38 gives 0.02 / 0.04 *
		// 1000 = 500. The vertical uses top minus latitude because latitude falls going down the
		// image.
		params.leftMargin = (int) ((longitude - left) / (right - left) * map.getWidth());
		params.topMargin = (int) ((top - latitude) / (top - bottom) * map.getHeight());
		pin.setTag(text);
		pin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(TerminalMapActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
		mapLayout.addView(pin, params);
	}

	private class LoadData extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog pd = new ProgressDialog(TerminalMapActivity.this);
		Bitmap map;

		@Override
		protected void onPreExecute() {
			pd.setMessage("Please Wait...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setContentHandler(new TerminalHandler(faacode));
				AssetsUtils.parseFile(xr, AssetsUtils.getBaseURL(getBaseContext()) + "/aol-terminalsData.xml");
				// findTerminal runs here, after the parse has filled TerminalHandler.dataList.
				terminal = findTerminal(terminalName);
				if (terminal != null)
					map = BitmapFactory.decodeFile(AssetsUtils.getOverViewMapBaseURL(getBaseContext()) + "/" + terminal.get("imgFileName"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Errors are printed and true is returned anyway; onPostExecute checks terminal and
			// map itself.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pd.dismiss();
			if (terminal == null || map == null) {
				((TextView) findViewById(R.id.tv_mapname)).setText("No map available");
				return;
			}
			// terminalName becomes the matched entry's full name, which is the key for the gate
			// lookup below and the name sent to the amenities screen.
			terminalName = terminal.get("terminalName");
			((TextView) findViewById(R.id.tv_mapname)).setText(terminalName);
			((ImageView) findViewById(R.id.image)).setImageBitmap(map);
			RelativeLayout mapLayout = (RelativeLayout) findViewById(R.id.relative_layout_middle);
			if (location != null)
				for (String pin : location.split("~~")) {
					String[] p = pin.split("##");
					if (p.length == 5)
						addPin(mapLayout, map, p[2], p[3], Integer.parseInt(p[4]), p[0] + " (" + p[1] + ")");
				}
			// Only gates of the matched terminal whose name equals the gate extra get a pin.
			if (gate != null && TerminalHandler.terminalGateList.get(terminalName) != null)
				for (TerminalHandler.Gate g : TerminalHandler.terminalGateList.get(terminalName))
					if (gate.equals(g.name))
						addPin(mapLayout, map, g.latitude, g.longitude, R.drawable.gate_pin, "Gate " + g.name);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_btn_back) {
			finish();
		}
		if (v.getId() == R.id.btn_map_aminities) {
			Intent intent = new Intent(this, TerminalMapAmenitiesActivity.class);
			intent.putExtra("FAACODE", faacode);
			intent.putExtra("Terminal", terminalName);
			FlurryAgent.logEvent(FlurryConstant.TerminalMapAmenities);
			startActivity(intent);
		}
	}
}
