/*
 * Lets the user pick an airport from a list parsed from a local XML file and narrow it by prefix
 * as they type. On creation, LoadAirportData parses the airports file in the background into the
 * static list held by AirpotsListHandler, sorts it and shows it. Each text change rebuilds
 * arrayListOfSerachResult from that static list. A tapped row either goes straight back to the
 * caller (flightStatus extra) or is copied into the faacode, city and country fields, which
 * FetchDataFromServer then reads to parse that airport's own XML file and return a result or open
 * the information list.
 */
package com.bribetix.iFlyPro.activities;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.AirpotsListHandler;
import com.elsaVan.handlers.ExampleHandler;
import com.elsaVan.utils.AdapterAirportSearch;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.KeyValuePair;
import com.bribetix.iFlyPro.R;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AirportSearchScreenActivity extends ListActivity implements View.OnClickListener, TextWatcher {

    ImageButton img_btn_add, img_btn_back;
    EditText et_search;
    String typedText;

    /**
     * Rows currently shown in the list; a tapped position indexes into this list, so it must
     * always match the adapter's contents.
     */
    ArrayList<KeyValuePair> arrayListOfSerachResult;
    AdapterAirportSearch airportAdapter;
    /**
     * Set by FetchDataFromServer to true when the selected code already appears in
     * ExampleHandler's static airport data list.
     */
    boolean flag = false;
    /**
     * Written only by the non-flightStatus branch of onListItemClick and read on the background
     * thread by parsing() and FetchDataFromServer.
     */
    String faacode;
    String city, country;

    final String TAG = "AirportSearch";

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
        setContentView(R.layout.airport_search_screen);

        Typeface helweticaBold = Typeface.createFromAsset(getAssets(),
                "fonts/Helvetica-Bold.ttf");

        TextView tv_airport_search = (TextView) findViewById(R.id.tv_airport_search);
        tv_airport_search.setTypeface(helweticaBold);

        TextView tv_ad = (TextView) findViewById(R.id.tv_ad);
        tv_ad.setTypeface(helweticaBold);

        img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
        et_search = (EditText) findViewById(R.id.et_search);

        img_btn_back.setOnClickListener(this);
        et_search.addTextChangedListener(this);

        // The list stays empty until this task's onPostExecute installs the adapter.
        new LoadAirportData().execute();

        // An ad is added only for the non-full version; any failure while building or adding it is
        // printed and the screen works without it.
        if (!CommonFunctions.isFullVersion()) {
            try {
                LinearLayout layout = (LinearLayout) findViewById(R.id.ad_container);
                layout.addView(HomeScreenActivity.getAdview(this),
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == img_btn_back) {
            onBackPressed();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The dialog is shown and dismissed within this same call on the UI thread, because the
        // filtering below runs synchronously.
        ProgressDialog dl = new ProgressDialog(this);
        dl.setCancelable(false);
        dl.setMessage("Loading...");
        dl.show();

        arrayListOfSerachResult = new ArrayList<KeyValuePair>();
        typedText = et_search.getText().toString();
        // Matching is a case-insensitive prefix test on the trimmed code or name: typing "la"
        // keeps an airport whose code or name, lowercased, starts with "la".
        if (!typedText.equals("")) {
            // Scans the whole list on every keystroke; matches keep the sorted order of the source
            // list.
            for (int i = 0; i < AirpotsListHandler.arrayList_AirportList.size(); i++) {
                KeyValuePair object = AirpotsListHandler.arrayList_AirportList
                        .get(i);
                String faa = object.faaCode.trim().toLowerCase();
                String name = object.name.trim().toLowerCase();
                if (faa.startsWith(typedText.toLowerCase())
                        || name.startsWith(typedText.toLowerCase())) {
                    arrayListOfSerachResult
                            .add(AirpotsListHandler.arrayList_AirportList.get(i));
                }
            }
        } else {
            // Empty text restores the full list by sharing the same static list object, not a
            // copy.
            arrayListOfSerachResult = AirpotsListHandler.arrayList_AirportList;
        }

        airportAdapter = new AdapterAirportSearch(this, arrayListOfSerachResult);
        setListAdapter(airportAdapter);
        dl.dismiss();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Hides the soft keyboard before leaving this screen or starting the fetch.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // In flightStatus mode the tapped airport is returned at once, without parsing its XML
        // file.
        if (getIntent().getBooleanExtra("flightStatus", false)) {
            // These locals shadow the fields of the same names, so the fields stay unchanged on
            // this path.
            String faacode, cityCountry, gmtOffset;
            // Falls back to indexing the full static list when no search result list has been
            // assigned yet.
            if (arrayListOfSerachResult == null) {
                faacode = AirpotsListHandler.arrayList_AirportList
                        .get(position).faaCode;
                cityCountry = (AirpotsListHandler.arrayList_AirportList
                        .get(position).city + ", " + AirpotsListHandler.arrayList_AirportList
                        .get(position).country);
                gmtOffset = AirpotsListHandler.arrayList_AirportList
                        .get(position).gmtOffset;
            } else {
                faacode = arrayListOfSerachResult.get(position).faaCode;
                // Formats as "city, country", for example city "Paris" and country "France" give
                // "Paris, France".
                cityCountry = (arrayListOfSerachResult.get(position).city + ", " + arrayListOfSerachResult
                        .get(position).country);
                gmtOffset = arrayListOfSerachResult.get(position).gmtOffset;
            }
            Intent i = new Intent();
            i.putExtra("faacode", faacode);
            i.putExtra("city", cityCountry);
            i.putExtra("gmtOffset", gmtOffset);
            setResult(RESULT_OK, i);
            finish();
        } else {

            if (arrayListOfSerachResult == null) {
                faacode = AirpotsListHandler.arrayList_AirportList
                        .get(position).faaCode;
                city = AirpotsListHandler.arrayList_AirportList.get(position).city;
                country = AirpotsListHandler.arrayList_AirportList
                        .get(position).country;
            } else {
                faacode = arrayListOfSerachResult.get(position).faaCode;
                city = arrayListOfSerachResult.get(position).city;
                country = arrayListOfSerachResult.get(position).country;
            }
            // The task reads faacode, city and country from the fields assigned just above, so
            // they must be set before execute.
            FetchDataFromServer ds = new FetchDataFromServer();
            ds.execute();

        }

    }

    /**
     * Parses the stored XML file of the selected airport.
     */
    public void parsing() {

        // Uses ExampleHandler as the content handler and reads the file base + "/" + faacode +
        // ".xml", so faacode "JFK" reads ".../JFK.xml". Any exception is silently ignored, so the
        // calling task carries on as if parsing had succeeded.
        try {
            // get a factory
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // get a new instance of parser
            SAXParser sp = spf.newSAXParser();
            // get the XMLReader of the SAXParser we created
            XMLReader xr = sp.getXMLReader();
            // create a new ContentHandler and apply it to the XML-Reader
            ExampleHandler myHandler = new ExampleHandler(
                    "airport");
            xr.setContentHandler(myHandler);
            // parse the xml-data from the local file
            AssetsUtils.parseFile(xr, AssetsUtils.getAirportBaseURL(getBaseContext()) + "/" + faacode + ".xml");
            // parsing has finished

        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {
        // When launched for flight status, the caller gets an explicit RESULT_CANCELED instead of
        // the default back behaviour.
        if (getIntent().getBooleanExtra("flightStatus", false)) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stores this screen's intent and class name under the "saved" table with the title "Airport
     * Search"; a duplicate raises AlreadyExistException, whose message is shown instead of the
     * success alert.
     */
    void saveSaved() {

        DataBase db = new DataBase(getBaseContext());
        try {
            db.insert("saved", "Airport Search", getIntent(), getClass()
                    .getName());
            CommonFunctions
                    .showAlertDialog(
                            this,
                            "Saved pages",
                            "Page successfully saved.View with \"Saved\" button on Home Screen",
                            false);

        } catch (DataBase.AlreadyExistException e) {
            CommonFunctions.showAlertDialog(this, "Saved pages", e.getMessage(),
                    false);
            e.printStackTrace();
        }
    }

    /**
     * AsyncTask that parses the selected airport's stored XML and then
     * returns the result or opens the airport information screen.
     */
    private class FetchDataFromServer extends AsyncTask<String, Void, Boolean> {

        /**
         * Created when the task is constructed, which happens on the UI thread from
         * onListItemClick.
         */
        private final ProgressDialog pd = new ProgressDialog(
                AirportSearchScreenActivity.this);

        @Override
        protected void onPreExecute() {
            pd.setMessage("Please Wait...");
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // Reset on every run, then set true if any entry matches the code ignoring case; the
            // loop keeps scanning after a match.
            flag = false;
            for (int i = 0; i < ExampleHandler.arrayList_AirportData.size(); i++) {
                if (faacode.equalsIgnoreCase(ExampleHandler.arrayList_AirportData
                        .get(i).faaCode)) {

                    flag = true;
                }
            }

            // Runs the per-airport parse on this background thread, using the faacode field.
            parsing();

            // Always true, and onPostExecute does not read the result.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            pd.dismiss();
            // The FROM extra picks the outcome: the two flight-details values return FAACODE
            // tagged departure or arrival, any other non-null value only dismisses the dialog and
            // leaves this screen open, and null opens the information list.
            String from = getIntent().getStringExtra("FROM");
            if (from != null) {
                if (from.equalsIgnoreCase("AddFlightDetailsActivity-departure")) {
                    Intent i = new Intent();
                    i.putExtra("FAACODE", faacode);
                    i.putExtra("departure-arrival", "departure");
                    AirportSearchScreenActivity.this.setResult(RESULT_OK, i);
                    AirportSearchScreenActivity.this.finish();
                } else if (from.equalsIgnoreCase("AddFlightDetailsActivity-arrival")) {
                    Intent i = new Intent();
                    i.putExtra("FAACODE", faacode);
                    i.putExtra("departure-arrival", "arrival");
                    AirportSearchScreenActivity.this.setResult(RESULT_OK, i);
                    AirportSearchScreenActivity.this.finish();
                }
            } else {

                // This screen is not finished here, so pressing back on the information list
                // returns to the search.
                Intent intent = new Intent(AirportSearchScreenActivity.this,
                        AirportInformationListActivity.class);
                intent.putExtra("FAACODE", faacode);
                intent.putExtra("CITY", city);
                intent.putExtra("COUNTRY", country);
                // An analytics event is logged each time the information list is opened from here.
                FlurryAgent.logEvent(FlurryConstant.AirportInformationList);
                startActivity(intent);
            }
        }
    }

    /**
     * AsyncTask that loads and sorts the airport list from the local XML file.
     */
    private class LoadAirportData extends AsyncTask<String, Void, Boolean> {

        private final ProgressDialog pd = new ProgressDialog(
                AirportSearchScreenActivity.this);

        @Override
        protected void onPreExecute() {
            pd.setMessage("Please Wait...");
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // get a factory
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // get a new instance of parser
                SAXParser sp = spf.newSAXParser();
                // get the XMLReader of the SAXParser we created
                XMLReader xr = sp.getXMLReader();
                // create a new ContentHandler and apply it to the XML-Reader
                AirpotsListHandler myHandler = new AirpotsListHandler("airport");
                xr.setContentHandler(myHandler);
                // parse the xml-data from the local file
                xr.parse(new InputSource(new FileInputStream(AssetsUtils
                        .getBaseURL(getBaseContext()) + "/aol-airportsData-Lite" +
                        ".xml")));
                // parsing has finished
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Sorts the shared static list in place on the UI thread, which relies on KeyValuePair
            // defining its own ordering; later searches keep this order.
            Collections.sort(AirpotsListHandler.arrayList_AirportList);
            // The result list and the adapter share the sorted static list, so taps made before
            // any typing index that order.
            arrayListOfSerachResult = AirpotsListHandler.arrayList_AirportList;
            airportAdapter = new AdapterAirportSearch(
                    AirportSearchScreenActivity.this,
                    AirpotsListHandler.arrayList_AirportList);
            setListAdapter(airportAdapter);
            pd.dismiss();
        }
    }


}
