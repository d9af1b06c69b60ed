/*
 * Shows the food, bar and shop places of one airport, named by the FAACODE extra, as a sortable
 * list that can be narrowed by type, by terminal or by a name search. On create it starts a
 * background task that reads and parses three local XML files: the places, the airport record and
 * the terminals. Each parse fills static lists in its handler class, which the task's completion
 * step then reads on the UI thread to set up the terminal map button and the list. The type and
 * terminal dialogs and the search box then each rebuild the shown list from the static place list.
 * arrayListOfTerminal must always be the list the current adapter shows, because the row buttons
 * look up their place in it by position.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.ExampleHandler;
import com.elsaVan.handlers.FoodBarListHandler;
import com.elsaVan.handlers.TerminalHandler;
import com.elsaVan.utils.AdapterFoodBarlist;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.Debugger;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.KeyValuePairFoodBar;
import com.bribetix.iFlyPro.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Serves as the click listener for the type and terminal selector buttons, wired in onCreate.
 */
public class FoodBarlistActivity extends Activity implements KeyEvent.Callback, View.OnClickListener {

	ListView listFoodBar;

	String TAG = "SPLASHSCREN";
	/**
	 * The list the current adapter shows; the comment and location listeners index into it by row
	 * tag, so it is reassigned together with every setAdapter call.
	 */
	ArrayList<KeyValuePairFoodBar> arrayListOfTerminal;
	/**
	 * Created in getFoodBarList only when places exist, so they stay null until then and are
	 * handed to each new adapter.
	 */
	View.OnClickListener CommentesListner;
	View.OnClickListener LocationListner;

	Spinner spnType;
	Spinner spnTerminal;
	/**
	 * Current type and terminal filters; an empty string means no filter on that field, and the
	 * two combine.
	 */
	String searchType = "";
	String searchTerminal = "";
	/**
	 * Sent to the post screen as the string "150" in the pageID extra.
	 */
	int PageId = 150;
	String ugctitle = "Food/Bar/Shops";

	EditText et_search;//edit text for search

	String faacode;
	
	/**
	 * Set in onPostExecute from the airport's map field and passed to every adapter.
	 */
	boolean isTerminalMapavailable=false;
	/**
	 * Terminal names from TerminalHandler, rebuilt on each terminal parse and passed to every
	 * adapter.
	 */
	ArrayList<String> terminals=new ArrayList<String>();
	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with onEndSession in onStop so each visible period is one analytics session.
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
		// Both filters start cleared, so a new screen shows every place.
		searchType = "";
		searchTerminal = "";
		setContentView(R.layout.food_bar_list);
		// Only the free version shows an ad; any failure while adding it is printed so the rest of
		// the screen still loads.
		if (!CommonFunctions.isFullVersion()) {
			try {
				((LinearLayout) findViewById(R.id.ad_container)).addView(HomeScreenActivity.getAdview(this),
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The screen needs a FAACODE extra; without extras this line throws and the activity does
		// not start.
		faacode = this.getIntent().getExtras().getString("FAACODE").trim();
		TextView airportName = (TextView) findViewById(R.id.tv_title);
		airportName.setText(faacode + " Airport");
		findViewById(R.id.btn_select_type).setOnClickListener(this);
		findViewById(R.id.btn_select_terminal).setOnClickListener(this);

		findViewById(R.id.img_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.img_btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSaved();
			}
		});
		((Button) findViewById(R.id.img_btn_terminalmap)).setVisibility(Button.GONE);
		Button recent = (Button) findViewById(R.id.img_btn_recent);
		recent.setText(faacode);
		recent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the airport information screen when none is open or it is open for another
				// airport; otherwise finishing this screen returns to the one already open.
				if (AirportInformationListActivity.openScreen == null || !faacode.equals(AirportInformationListActivity.faacode)) {
					Intent i = new Intent(FoodBarlistActivity.this, AirportInformationListActivity.class);
					i.putExtra("FAACODE", faacode);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					FlurryAgent.logEvent(FlurryConstant.AirportInformationList);
					startActivity(i);
				} else
					finish();
			}
		});

		((Button) findViewById(R.id.img_btn_terminalmap)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FoodBarlistActivity.this, TerminalMapActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("FAACODE", faacode);
				FlurryAgent.logEvent(FlurryConstant.TerminalMap);
				startActivity(intent);
			}
		});

		((Button) findViewById(R.id.img_btn_reportError)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonFunctions.ReportError(FoodBarlistActivity.this, faacode, "FoodBarShops");
			}
		});
		FetchDataFromServer ds = new FetchDataFromServer();
		ds.execute();

		et_search = (EditText) findViewById(R.id.edt_search);
		// Returns false so the key still goes on to normal handling after the filter runs.
		et_search.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Filter the list on the centre, enter or back key
				if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)
						|| (keyCode == KeyEvent.KEYCODE_BACK)) {
					String str = et_search.getText().toString().toLowerCase();
					// An empty box is ignored here, so clearing the text does not by itself bring
					// back the full list.
					if (!str.equals("")) {
						doTextFilter(str);
					}
				}
				return false;
			}
		});
		saveRecent();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	/**
	 * Filters the full static place list by name only, ignoring the type and terminal choices; the
	 * caller lowercases the text and each name is lowercased too, so "cof" matches "Coffee Bar".
	 */
	void doTextFilter(String str) {
		// the shown rows keep the list they index until a new list is shown
		ArrayList<KeyValuePairFoodBar> found = new ArrayList<KeyValuePairFoodBar>();
		if ((str != null) && !str.equals("")) {
			for (int i = 0; i < FoodBarListHandler.arrayList_FoodBarList.size(); i++) {
				KeyValuePairFoodBar kpair = FoodBarListHandler.arrayList_FoodBarList.get(i);
				if (kpair.name.toLowerCase().contains(str)) {
					found.add(kpair);
				}
			}
		} else {
			// With no text the static list itself is used, so the sort below reorders that shared
			// list in place.
			found = FoodBarListHandler.arrayList_FoodBarList;
		}
		// When nothing matches, the box is cleared and the previous list stays on screen.
		if ((found == null) || (found.size() == 0)) {
			et_search.setText("");
			CommonFunctions.showAlertDialog(this, "", "Nothing Found", false);
		} else {
			arrayListOfTerminal = found;
			Collections.sort(arrayListOfTerminal);
			listFoodBar.setAdapter(new AdapterFoodBarlist(arrayListOfTerminal, this, CommentesListner, LocationListner,isTerminalMapavailable,terminals));
		}
	}

	/**
	 * Records this page under "recent"; a repeat visit raises AlreadyExistException, which is only
	 * printed.
	 */
	void saveRecent() {
		DataBase db = new DataBase(getBaseContext());
		try {
			db.insert("recent", faacode + " Airport - Food/Bar/Shops", getIntent(), getClass().getName());
		} catch (DataBase.AlreadyExistException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as saveRecent but under "saved", and the user sees the outcome, including the exception
	 * message for a page saved before.
	 */
	void saveSaved() {
		DataBase db = new DataBase(getBaseContext());
		try {
			db.insert("saved", faacode + " Airport - Food/Bar/Shops", getIntent(), getClass().getName());
			CommonFunctions.showAlertDialog(this, "Saved pages",
					"Page successfully saved.View with \"Saved\" button on Home Screen", false);
		} catch (DataBase.AlreadyExistException e) {
			CommonFunctions.showAlertDialog(this, "Saved pages", e.getMessage(), false);
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * to display food bar as list
	 */
	public void getFoodBarList() {
		// Runs from onPostExecute after parsing. Any exception is printed, leaving the list as it
		// was.
		try {
			listFoodBar = (ListView) findViewById(android.R.id.list);
			arrayListOfTerminal = FoodBarListHandler.arrayList_FoodBarList;
			if ((FoodBarListHandler.arrayList_FoodBarList != null) && (FoodBarListHandler.arrayList_FoodBarList.size() > 0)) {
				// A searchTitle extra limits the list to places whose name equals the trimmed
				// title exactly; without it the whole static list is shown.
				if (getIntent().getStringExtra("searchTitle") != null) {
					arrayListOfTerminal = new ArrayList<KeyValuePairFoodBar>();
					String name = getIntent().getStringExtra("searchTitle").trim();
					for (int i = 0; i < FoodBarListHandler.arrayList_FoodBarList.size(); i++) {
						KeyValuePairFoodBar obj = FoodBarListHandler.arrayList_FoodBarList.get(i);
						if (obj.name.equals(name)) {
							arrayListOfTerminal.add(obj);
						}
					}

				} else {
					arrayListOfTerminal = FoodBarListHandler.arrayList_FoodBarList;
				}
				CommentesListner = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each row button carries its position as the view tag; "" + tag turns it
						// into a string for parsing, whatever its type.
						KeyValuePairFoodBar object = arrayListOfTerminal.get(Integer.parseInt("" + v.getTag()));
						String id = object.id;
						Intent intent1 = new Intent(FoodBarlistActivity.this, PostUGCActivity.class);
						intent1.putExtra("FAACODE", faacode);
						intent1.putExtra("pageID", "" + PageId);
						intent1.putExtra("ugcTitle", ugctitle);
						intent1.putExtra("title", object.name);
						intent1.putExtra("type", object.type);
						intent1.putExtra("foodbarID", id);
						FlurryAgent.logEvent(FlurryConstant.PostUGC);
						startActivity(intent1);
					}
				};
				LocationListner = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						KeyValuePairFoodBar place = arrayListOfTerminal.get(Integer.parseInt("" + v.getTag()));
						// Both coordinates must be present and longer than one character, so a
						// value such as "0" counts as missing and shows the toast.
						if ((place.latitude != null)
								&& ((place.longitude != null) && ((place.latitude.length() > 1) && (place.longitude.length() > 1)))) {
							Intent intent = new Intent(FoodBarlistActivity.this, TerminalMapActivity.class);
							intent.putExtra("FAACODE", faacode);
							intent.putExtra("TerminalName",place.terminalName);
							// Name, type, latitude, longitude and icon are joined with "##" into
							// one extra, in that order, for the map screen to split.
							intent.putExtra("Location", place.name + "##" + place.type + "##" + place.latitude + "##" + place.longitude + "##" + place.icon);
							FlurryAgent.logEvent(FlurryConstant.TerminalMap);
							startActivity(intent);
						} else {
							Toast.makeText(FoodBarlistActivity.this, "Location not available.", Toast.LENGTH_SHORT).show();
						}
					}
				};
				Debugger.debug("foodbar Sorting called");
				// Sorts in place by the items' own ordering; when no searchTitle was given this is
				// the static list, so later filters start from sorted order.
				Collections.sort(arrayListOfTerminal);
				listFoodBar.setAdapter(new AdapterFoodBarlist(arrayListOfTerminal, this, CommentesListner, LocationListner,isTerminalMapavailable,terminals));
			} else {
				// With no places a single placeholder row is shown and the row listeners are never
				// created.
				listFoodBar.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1,
						new String[] { "No Food/Bar/Shops" }));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen; false is returned whatever the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Parses the airport file faacode + ".xml" with ExampleHandler, whose airport list
	 * onPostExecute reads for the map field.
	 */
	public void parsing() {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			ExampleHandler myHandler = new ExampleHandler("airport");
			xr.setContentHandler(myHandler);
			xr.parse(new InputSource(new FileInputStream(AssetsUtils.getAirportBaseURL(getBaseContext()) + "/"
					+ faacode + ".xml")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the place XML from a string with FoodBarListHandler, which fills the static place,
	 * terminal and type lists; parse errors, including those from an empty string, are printed.
	 */
	public void parsing(String response) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			FoodBarListHandler myHandler = new FoodBarListHandler("airport");
			xr.setContentHandler(myHandler);
			xr.parse(new InputSource(new StringReader(response)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the background thread. A missing faacode-fsd.xml posts a toast and finish to the UI
	 * thread through han and returns an empty string.
	 */
	public String getResponseFromAssest() {
		String res = "";
		try {
			InputStream inputStream = new FileInputStream(AssetsUtils.getFoodStoreBaseURL(getBaseContext())
					+ "/" + faacode + "-fsd.xml");
			res = convertStreamToString(inputStream);
		} catch (FileNotFoundException e1) {
			han.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(FoodBarlistActivity.this, "No Data Found.", Toast.LENGTH_LONG).show();
					finish();
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return res;
	}

	/**
	 * Made while the activity is constructed on the main thread, so posted work runs there, where
	 * toasts and finish belong.
	 */
	Handler han = new Handler();

	/**
	 * Loads the food/bar, airport and terminal data from local files in the background
	 */
	private class FetchDataFromServer extends AsyncTask<String, Void, Boolean> {
		/**
		 * Built when the task object is made in onCreate, on the UI thread.
		 */
		private final ProgressDialog pd = new ProgressDialog(FoodBarlistActivity.this);

		@Override
		protected void onPreExecute() {
			pd.setMessage("Please Wait...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(final String... arg0) {
			// Order of the three parses does not matter to each other, but all must finish before
			// onPostExecute reads their static results; the true result is not used.
			String responseFromFile = getResponseFromAssest();
			parsing(responseFromFile);
			parsing();
			parsingTerminals();
			return true;
		}

		public void parsingTerminals() {
			InputStream inputStream = null;
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				TerminalHandler myHandler = new TerminalHandler(faacode);
				inputStream = new FileInputStream(AssetsUtils.getBaseURL(getBaseContext()) + "/"
						+ "aol-terminalsData.xml");
				xr.setContentHandler(myHandler);
				xr.parse(new InputSource(inputStream));
				if (inputStream != null)
					inputStream.close();
				// Cleared first so a repeated parse does not add the names twice.
				terminals.clear();
				for(int i=0;i<TerminalHandler.dataList.size();i++){
					terminals.add(TerminalHandler.dataList.get(i).get("terminalName"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			pd.dismiss();
			// A blank or missing map field hides the terminal map button; when the airport list is
			// null the else branch runs and the button shows.
			if((ExampleHandler.arrayList_AirportData!=null)&&((ExampleHandler.arrayList_AirportData.get(0).map==null)||ExampleHandler.arrayList_AirportData.get(0).map.trim().equals(""))){
				isTerminalMapavailable=false;
				((Button)findViewById(R.id.img_btn_terminalmap)).setVisibility(Button.GONE);
			}else {
				isTerminalMapavailable=true;
				((Button)findViewById(R.id.img_btn_terminalmap)).setVisibility(Button.VISIBLE);
			}
			// Called after the flag is set so the adapter it builds receives the right value.
			getFoodBarList();
			Collections.sort(FoodBarListHandler.arrayList_Terminals);
			// The two security entries let the type dialog filter by a place's security field,
			// then the list is sorted alphabetically.
			FoodBarListHandler.arrayList_TYPES.add("After Security");
			FoodBarListHandler.arrayList_TYPES.add("Before Security");
			Collections.sort(FoodBarListHandler.arrayList_TYPES);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_select_terminal:
			final ArrayList<String> terminalsArr = FoodBarListHandler.arrayList_Terminals;
			// An empty terminal list opens no dialog.
			if(terminalsArr.size()>0){
				// "All Terminals" goes at index 0 of the static list itself, so the dialog index
				// which maps straight back into that list and 0 means no terminal filter.
				if (!terminalsArr.contains("All Terminals"))
					terminalsArr.add(0, "All Terminals");
				String[] terminals = new String[terminalsArr.size()];
				terminals = terminalsArr.toArray(terminals);
	
				new AlertDialog.Builder(this).setItems(terminals, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(!et_search.getText().toString().equals("")){
							et_search.setText("");
						}
						searchTerminal = FoodBarListHandler.arrayList_Terminals.get(which);
						((Button) findViewById(R.id.btn_select_terminal)).setText(searchTerminal);
						// The button keeps the text "All Terminals" while the filter itself is
						// cleared.
						if (which == 0)
							searchTerminal = "";
	
						// Rebuilds from the full static list with both filters. For type "Before
						// Security" and terminal "B", a place matches when its security field plus
						// " Security" equals "Before Security" ignoring case and its terminal name
						// is "B".
						if (searchType.equals("") && searchTerminal.equals("")) {
							arrayListOfTerminal = FoodBarListHandler.arrayList_FoodBarList;
						} else {
							arrayListOfTerminal = new ArrayList<KeyValuePairFoodBar>();
							for (int i = 0; i < FoodBarListHandler.arrayList_FoodBarList.size(); i++) {
									KeyValuePairFoodBar obj = FoodBarListHandler.arrayList_FoodBarList.get(i);							
								if (!searchType.equals("") && !searchTerminal.equals("")) {
									// Types containing "Security" are matched against the security
									// field; any other type against the place's type.
									if (searchType.contains("Security")) {
										if ((obj.security + " Security").equalsIgnoreCase(searchType)
												&& obj.terminalName.equals(searchTerminal))
											arrayListOfTerminal.add(obj);
									} else if (obj.type.equals(searchType) && obj.terminalName.equals(searchTerminal))
										arrayListOfTerminal.add(obj);
								} else if (!searchType.equals("")) {
									if (searchType.contains("Security")) {
										if ((obj.security + " Security").equalsIgnoreCase(searchType))
											arrayListOfTerminal.add(obj);
									} else if (obj.type.equals(searchType))
										arrayListOfTerminal.add(obj);
								} else {
									if (obj.terminalName.equals(searchTerminal))
										arrayListOfTerminal.add(obj);
								}
							}
						}
						Collections.sort(arrayListOfTerminal);
						// The field is named through the outer class because the local array
						// terminals hides it here.
						listFoodBar.setAdapter(new AdapterFoodBarlist(arrayListOfTerminal, FoodBarlistActivity.this, CommentesListner, LocationListner,isTerminalMapavailable,FoodBarlistActivity.this.terminals));
					}
				}).create().show();
			}
			
			break;
		case R.id.btn_select_type:
			final ArrayList<String> typesArr = FoodBarListHandler.arrayList_TYPES;
			if(typesArr.size()>0){
				// Same rule as the terminal dialog: "All Types" sits at index 0 of the static type
				// list.
				if (!typesArr.contains("All Types"))
					typesArr.add(0, "All Types");
				String[] types = new String[typesArr.size()];
				types = typesArr.toArray(types);
	
				new AlertDialog.Builder(this).setItems(types, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Any search text is cleared because the new list ignores it.
						et_search.setText("");
						searchType = FoodBarListHandler.arrayList_TYPES.get(which);
						((Button) findViewById(R.id.btn_select_type)).setText(searchType);
						if (which == 0)
							searchType = "";
	
						// Same filter as the terminal dialog, so choosing either selector applies
						// both current choices.
						if (searchType.equals("") && searchTerminal.equals("")) {
							arrayListOfTerminal = FoodBarListHandler.arrayList_FoodBarList;
						} else {
							arrayListOfTerminal = new ArrayList<KeyValuePairFoodBar>();
							for (int i = 0; i < FoodBarListHandler.arrayList_FoodBarList.size(); i++) {
								
								KeyValuePairFoodBar obj = FoodBarListHandler.arrayList_FoodBarList.get(i);							
								if (!searchType.equals("") && !searchTerminal.equals("")) {
									if (searchType.contains("Security")) {
										if ((obj.security + " Security").equalsIgnoreCase(searchType)
												&& obj.terminalName.equals(searchTerminal))
											arrayListOfTerminal.add(obj);
									} else if (obj.type.equals(searchType) && obj.terminalName.equals(searchTerminal))
										arrayListOfTerminal.add(obj);
								} else if (!searchType.equals("")) {
									if (searchType.contains("Security")) {
										if ((obj.security + " Security").equalsIgnoreCase(searchType))
											arrayListOfTerminal.add(obj);
									} else if (obj.type.equals(searchType))
										arrayListOfTerminal.add(obj);
								} else {
									if (obj.terminalName.equals(searchTerminal))
										arrayListOfTerminal.add(obj);
								}
							}
						}
						Collections.sort(arrayListOfTerminal);
						listFoodBar.setAdapter(new AdapterFoodBarlist(arrayListOfTerminal, FoodBarlistActivity.this, CommentesListner, LocationListner,isTerminalMapavailable,terminals));
					}
				}).create().show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * This method is used to convert the Inputstream into string
	 * 
	 * @param is stream to read, closed afterwards
	 * @return the stream content, or an empty string for a null stream
	 * @throws IOException
	 */
	public String convertStreamToString(final InputStream is) throws IOException {

		// A null stream gives an empty string.
		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				// Decodes as UTF-8 and copies in chunks of 1024 chars until read returns -1.
				Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				// The stream is closed even when reading fails, and the exception still reaches
				// the caller.
				is.close();
			}
			return writer.toString();
		} else {
			return "";
		}
	}
}
