/*
 * Shows the amenities of one airport terminal as a list and lets the user filter it and send the
 * chosen places to the terminal map. onCreate wires the buttons and starts LoadData. On a
 * background thread, LoadData parses the airport's amenity XML with MapAminitiesListHandler, whose
 * static dataList, gateList and barType hold the results, and it also counts the page's comments.
 * onPostExecute then installs the first adapter. The search dialog sets selectedSearchType, and
 * either rebuilds the adapter or opens showOption to pick a gate or amenity type. The adapter
 * field is the state that Clear All and Go read.
 */
package com.bribetix.iFlyPro.activities;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.MapAminitiesListHandler;
import com.elsaVan.handlers.UGCCommentsCountHandler;
import com.elsaVan.utils.AdapterMapAmenities;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class TerminalMapAmenitiesActivity extends ListActivity implements View.OnClickListener
{
	/**
	 * Both come from the launching intent. They name the amenity file, label the header and the
	 * recent and saved entries, and are forwarded to the map screen.
	 */
	String airportcode,currentTerminal;
	/**
	 * Stays null until loading finds at least one row or a search is chosen, so Clear All and Go
	 * both check for null.
	 */
	AdapterMapAmenities adapter;
	/**
	 * Set by the search dialog before showOption runs, because showOption reads it to choose
	 * between gates and amenity types.
	 */
	SearchType selectedSearchType;

	ProgressDialog pd;
	/**
	 * Kept as a field so the picker's click listener can turn the clicked index back into the
	 * option text.
	 */
	String[] listOptions;

	/**
	 * Identifies this page to the comment screen and to the comment-count handler; the comment
	 * screen gets it as a string, e.g. "89".
	 */
	int pageId = 89;
	String ugcTitle = "Map Amenities";

	public enum SearchType
	{
		NONE, NEAR_ME, NEAR_GATE, NEAR_AMENITY
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// flurry start
		FlurryAgent.onStartSession(this, FlurryConstant.FLURRY_KEY);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Stop Flurry
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terminal_map_amenities);

		// Ads appear only in the non-full version, and a failure while adding one is printed so
		// the screen still loads.
		if(!CommonFunctions.isFullVersion())
			try
			{
				((LinearLayout) findViewById(R.id.ad_container)).addView(HomeScreenActivity.getAdview(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_report_error).setOnClickListener(this);
		findViewById(R.id.btn_comments).setOnClickListener(this);
		findViewById(R.id.btn_clearAll).setOnClickListener(this);
		findViewById(R.id.btn_go).setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);

		airportcode = getIntent().getStringExtra("FAACODE");
		currentTerminal = getIntent().getStringExtra("Terminal");

		((TextView) findViewById(R.id.tv_airport)).setText(airportcode + " Airport");
		((TextView) findViewById(R.id.tv_mapname)).setText(currentTerminal);

		// Started after the listeners are attached, so taps before loading ends see a null
		// adapter.
		new LoadData().execute();
	}

	/**
	 * Records the page under "recent" with its intent and class name so it can be reopened. A
	 * duplicate raises AlreadyExistException, which is only printed, so revisits stay silent.
	 */
	void saveRecent()
	{
		DataBase db = new DataBase(getBaseContext());
		try
		{
			db.insert("recent", airportcode + " Airport -" + currentTerminal + " - Map Amenities", getIntent(), getClass().getName());
		}
		catch(DataBase.AlreadyExistException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same entry as saveRecent but under "saved". The user sees a dialog either way, and a
	 * duplicate shows the exception's message.
	 */
	void saveSaved()
	{
		DataBase db = new DataBase(getBaseContext());
		try
		{
			db.insert("saved", airportcode + " Airport -" + currentTerminal + " - Map Amenities", getIntent(), getClass().getName());
			CommonFunctions.showAlertDialog(TerminalMapAmenitiesActivity.this, "Saved pages", "Page successfully saved.View with \"Saved\" button on Home Screen", false);
		}
		catch(DataBase.AlreadyExistException e)
		{
			CommonFunctions.showAlertDialog(TerminalMapAmenitiesActivity.this, "Saved pages", e.getMessage(), false);
			e.printStackTrace();
		}
	}

	/**
	 * Uses gateList for NEAR_GATE and barType otherwise. It sorts that shared static list in
	 * place, and with an empty list it shows nothing and leaves the adapter as it was.
	 */
	public void showOption()
	{
		ArrayList<String> options;
		if(selectedSearchType == SearchType.NEAR_GATE)
			options = MapAminitiesListHandler.gateList;
		else
			options = MapAminitiesListHandler.barType;

		if(options.size() > 0)
		{
			Collections.sort(options);
			listOptions = new String[options.size()];
			listOptions = options.toArray(listOptions);

			AlertDialog.Builder editbuilder = new AlertDialog.Builder(this);
			editbuilder.setCancelable(true);

			editbuilder.setItems(listOptions, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int item)
				{
					// Replacing the field, not just the list's adapter, makes Clear All and Go act
					// on the filtered rows.
					adapter = new AdapterMapAmenities(TerminalMapAmenitiesActivity.this, MapAminitiesListHandler.dataList, selectedSearchType, listOptions[item]);
					getListView().setAdapter(adapter);
				}
			});
			editbuilder.show();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btn_report_error:
				CommonFunctions.ReportError(this, airportcode, "Terminal Map Amenities");
				break;
			case R.id.btn_comments:
				Intent intent1 = new Intent(this, PostUGCActivity.class);
				intent1.putExtra("FAACODE", airportcode);
				intent1.putExtra("pageID", "" + pageId);
				intent1.putExtra("ugcTitle", ugcTitle);
				FlurryAgent.logEvent(FlurryConstant.TerminalMapAmenities);
				startActivity(intent1);
				break;
			case R.id.btn_add:
				saveSaved();
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_search:
			{
				AlertDialog.Builder editbuilder = new AlertDialog.Builder(this);
				editbuilder.setCancelable(true);
				// The order of these labels must match switch cases 0, 1 and 2 below.
				String[] items = new String[] { "Near Me", "Near Gate", "By Amenity" };

				editbuilder.setItems(items, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int item)
					{
						switch(item)
						{
							case 0:
								selectedSearchType = SearchType.NEAR_ME;
								// Built before it is shown so NearMeCount can be checked. When it
								// is zero, the alert appears and the current list and field stay
								// unchanged.
								AdapterMapAmenities adapter = new AdapterMapAmenities(TerminalMapAmenitiesActivity.this, MapAminitiesListHandler.dataList,
										selectedSearchType, "");
								if(adapter.NearMeCount == 0)
									CommonFunctions.showAlertDialog(TerminalMapAmenitiesActivity.this, "",
											"Nothing was found close to your position, or your position could not be determined. Please select another option",
											false);
								else
								{
									getListView().setAdapter(adapter);
									TerminalMapAmenitiesActivity.this.adapter = adapter;
									// Near Me skips the Go step and sends the selected pins
									// straight to the map, finishing this screen first.
									String pins = adapter.getSelected();
									Intent i = new Intent(TerminalMapAmenitiesActivity.this, TerminalMapActivity.class);
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									i.putExtra("FAACODE", airportcode);
									i.putExtra("TerminalName", currentTerminal);
									i.putExtra("Location", pins);
									finish();
									FlurryAgent.logEvent(FlurryConstant.TerminalMap);
									startActivity(i);
								}

								break;
							case 1:
								selectedSearchType = SearchType.NEAR_GATE;
								showOption();
								break;
							case 2:
								selectedSearchType = SearchType.NEAR_AMENITY;
								showOption();
								break;
							default:
								break;
						}
					}
				});
				editbuilder.show();

				break;
			}
			case R.id.btn_clearAll:
				if(adapter != null)
					adapter.clearAll();
				break;
			case R.id.btn_go:
			{
				// A null adapter counts as an empty selection, so pressing Go before loading
				// finishes shows the prompt.
				String pins = adapter == null ? "" : adapter.getSelected();
				if(pins.equals(""))
				{
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle("Go");
					dialog.setMessage("Please first select an amenity");
					dialog.setPositiveButton("OK", null);
					dialog.show();
				}
				else
				{
					Intent i = new Intent(this, TerminalMapActivity.class);
					// CLEAR_TOP reuses a TerminalMapActivity already in the task and drops the
					// activities above it.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("FAACODE", airportcode);
					i.putExtra("TerminalName", currentTerminal);
					i.putExtra("Location", pins);
					FlurryAgent.logEvent(FlurryConstant.TerminalMap);
					startActivity(i);
					finish();
				}
				break;
			}
		}
	}

	/**
	 * The Boolean result is always true and onPostExecute ignores it.
	 */
	private class LoadData extends AsyncTask<String, Void, Boolean>
	{
		/**
		 * Written in doInBackground and read in onPostExecute, which runs after it.
		 */
		int commentCount = 0;

		@Override
		protected void onPreExecute()
		{
			pd = new ProgressDialog(TerminalMapAmenitiesActivity.this);
			pd.setMessage("Please Wait...");
			pd.show();
		}

		/**
		 * Parses aol-ugcData.xml with a handler given the airport and pageId, then reads the total
		 * from the handler's static dataCount. Any exception leaves the result at 0.
		 */
		int getCount()
		{
			int dataCount = 0;
			try
			{
				/** Handling XML */
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				UGCCommentsCountHandler myHandler = new UGCCommentsCountHandler(airportcode, pageId);

				xr.setContentHandler(myHandler);
				AssetsUtils.parseFile(xr, AssetsUtils.getBaseURL(getBaseContext()) + "/aol-ugcData.xml");
				dataCount = UGCCommentsCountHandler.dataCount;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return dataCount;
		}

		@Override
		protected Boolean doInBackground(String... arg0)
		{
			// A failed amenity parse is printed and the comment count is still fetched, so
			// onPostExecute works with whatever dataList holds.
			try
			{
				/** Handling XML */
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				DefaultHandler myHandler = new MapAminitiesListHandler(currentTerminal);
				// The file is named after the airport code, e.g. "SFO" gives "<base>/SFO-fsd.xml".
				InputStream inputStream = new FileInputStream(AssetsUtils.getFoodStoreBaseURL(getBaseContext()) + "/" + airportcode + "-fsd.xml");
				xr.setContentHandler(myHandler);
				xr.parse(new InputSource(inputStream));
				if(inputStream != null)
					inputStream.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			commentCount = getCount();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			pd.dismiss();

			// With an empty dataList no adapter is set and the field stays null.
			if(MapAminitiesListHandler.dataList.size() > 0)
			{
				adapter = new AdapterMapAmenities(TerminalMapAmenitiesActivity.this, MapAminitiesListHandler.dataList, SearchType.NONE, "");
				getListView().setAdapter(adapter);
			}

			((Button) findViewById(R.id.btn_comments)).setTextColor(getResources().getColor(R.color.commentCount));
			((Button) findViewById(R.id.btn_comments)).setText("" + commentCount);

			// The recent entry is written only after loading ends, once per load.
			saveRecent();

		}
	}
}
