/*
 * Shows the airlines that serve one airport, named by the FAACODE intent extra, as a filterable
 * list, and opens an airline's detail screen when a row is tapped. On creation it records the page
 * in the recent table and starts FetchDataFromServer. That task parses the airport's XML file, the
 * terminals file and the comment-count file off the UI thread, then builds the adapter and two
 * sorted choice lists for the terminal and airline filter dialogs. Each filter dialog rebuilds the
 * shown list from the full list that AirlinesListHandler holds statically, combining the current
 * terminal and airline choices. Tapping a row starts FetchDataFromServer_Main, which parses the
 * airline info file and passes the matching record's fields as extras to
 * AirlineInfoDescriptionScreen.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.AirlinInfoHandler;
import com.elsaVan.handlers.AirlinesListHandler;
import com.elsaVan.handlers.TerminalHandler;
import com.elsaVan.handlers.UGCCommentsCountHandler;
import com.elsaVan.utils.AdapterAirlineSearch;
import com.elsaVan.utils.AirlineKeyValPair;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.Dialogs.UpgradeToProDialog;
import com.bribetix.iFlyPro.R;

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
import java.util.Collections;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * A ListActivity, so the airline rows are the built-in list, and this class is the single click
 * listener for every button bound in onCreate.
 */
public class AirlineSearchActivity extends ListActivity implements View.OnClickListener {

    EditText et_search;
    String airportCode;
    String airlineName;
    /**
     * Replaced by a new adapter whenever a filter changes, rather than being updated in place.
     */
    AdapterAirlineSearch airlineAdapter;
    ImageButton img_btn_back, btnAirportSearch, img_btn_add;
    /**
     * The rows currently shown. After loading it is the same list object as
     * AirlinesListHandler.arrayList_AirLineList. A filter replaces it with a new subset, and
     * onListItemClick indexes into it, so it must always match the adapter's data.
     */
    ArrayList<AirlineKeyValPair> list;
    /**
     * When true, both tasks skip reading and parsing XML and use whatever the handlers' static
     * lists already hold.
     */
    boolean flag = false;
    String typedText;
    /**
     * Page number passed to UGCCommentsCountHandler and to PostUGCActivity, so comments are
     * counted and posted for the same page.
     */
    int PageId = 124;
    String ugctitle = "Airlines Served";
    /**
     * Defaults to true and is only overridden when the intent carries a hasTerminal extra. It is
     * passed to every adapter built here.
     */
    boolean hasTerminal = true;

    /**
     * Distinct terminal names taken from the loaded airline rows, sorted, with " All Terminals"
     * first. These are the choices in the terminal dialog.
     */
    ArrayList<String> terminalList;
    /**
     * Distinct airline names from the loaded rows, sorted, with " All Airlines" first. These are
     * the choices in the airline dialog.
     */
    ArrayList<String> airNameList;

    /**
     * An empty string means no filter on that field. Both dialogs read both values, so one choice
     * narrows the other.
     */
    String searchTerminal = "", searchAirlineName = "";
    /**
     * Index into AirlinInfoHandler.arrayList_AirLineInfoList of the airline to open. It keeps its
     * last value between taps.
     */
    int position = 0;
    /**
     * Row index tapped in the list, read later by FetchDataFromServer_Main once its parsing ends.
     */
    int clickedPosition = 0;
    /**
     * Terminal names from the terminals XML for this airport, filled in the background task and
     * handed to each adapter. This is separate from terminalList, which comes from the airline
     * rows.
     */
    ArrayList<String> terminals = new ArrayList<String>();
    private UpgradeToProDialog upgradeToProDialog;

    /**
     * Starts a Flurry analytics session, paired with onEndSession in onStop.
     */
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
     * Binds the buttons, reads the airport code, saves the page to recents, adds an ad in the free
     * version, then starts the background load that fills the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.airlines_search_screen);

        findViewById(R.id.btn_report_error).setOnClickListener(this);
        this.findViewById(R.id.btn_food_and_shops).setOnClickListener(this);
        this.findViewById(R.id.btn_terminal_map).setOnClickListener(this);
        this.findViewById(R.id.btn_flight_status).setOnClickListener(this);
        findViewById(R.id.btn_comments).setOnClickListener(this);

        img_btn_add = (ImageButton) findViewById(R.id.img_btn_add);
        img_btn_add.setOnClickListener(this);

        findViewById(R.id.btn_select_airline).setOnClickListener(this);
        findViewById(R.id.btn_select_terminal).setOnClickListener(this);

        img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
        et_search = (EditText) findViewById(R.id.et_search);
        img_btn_back.setOnClickListener(this);

        // The airport code is used in the title, the saved-page label, the file names and every
        // outgoing intent.
        airportCode = getIntent().getExtras().getString("FAACODE");
        TextView txt_airname = (TextView) findViewById(R.id.txt_airname);
        txt_airname.setText(airportCode + " Airport");

        // Runs before the background load, so the page is recorded even if parsing later fails.
        saveRecent();

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("hasTerminal")) {
            hasTerminal = getIntent().getExtras().getBoolean("hasTerminal");
        }

        // An ad is added only when the app is not the full version. A failure while building it is
        // logged, and the screen carries on without an ad.
        if (!CommonFunctions.isFullVersion()) {
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_container);
            try {
                adContainer.addView(HomeScreenActivity.getAdview(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The list and both filter choice lists stay empty until this task's onPostExecute runs on
        // the UI thread.
        FetchDataFromServer ds = new FetchDataFromServer();
        ds.execute();

    }

    /**
     * Stores this page under "recent" with the current intent and class name so it can be reopened
     * later. A page already present raises AlreadyExistException, which is only logged, so no
     * duplicate entry is added.
     */
    void saveRecent() {
        DataBase db = new DataBase(getBaseContext());
        try {
            db.insert("recent", airportCode + " Airport - Airlines Served", getIntent(), getClass().getName());
        } catch (DataBase.AlreadyExistException e) {

            e.printStackTrace();
        }
    }

    /**
     * Same as saveRecent but for the "saved" table, and the user sees an alert either way: a
     * success message, or the exception's message when the page was already saved.
     */
    void saveSaved() {
        DataBase db = new DataBase(getBaseContext());
        try {
            db.insert("saved", airportCode + " Airport - Airlines Served", getIntent(), getClass().getName());
            CommonFunctions.showAlertDialog(this, "Saved pages", "Page successfully saved.View with \"Saved\" button on Home Screen", false);
        } catch (DataBase.AlreadyExistException e) {
            CommonFunctions.showAlertDialog(this, "Saved pages", e.getMessage(), false);

            e.printStackTrace();
        }
    }

    /**
     * Dispatches every button on the screen by view id. The filter cases open a dialog built from
     * the choice lists that FetchDataFromServer filled.
     */
    public void onClick(View v) {
        if (v == img_btn_back)
            finish();

        switch (v.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.img_btn_add:
                saveSaved();
                break;
            case R.id.btn_report_error:
                CommonFunctions.ReportError(this, airportCode, "AirlineServed");
                break;
            case R.id.btn_comments:

                // Opens the comment screen for this airport and page, carrying the same PageId
                // used to count comments.
                Intent intent = new Intent(this, PostUGCActivity.class);

                intent.putExtra("FAACODE", airportCode);
                intent.putExtra("pageID", "" + PageId);
                intent.putExtra("ugcTitle", ugctitle);
                FlurryAgent.logEvent(FlurryConstant.PostUGC);
                startActivity(intent);
                break;
            case R.id.btn_select_terminal:
                // The list always holds at least the " All Terminals" entry after loading, so the
                // dialog is shown once data has loaded.
                if (terminalList.size() > 0) {
                    String[] terminals = terminalList.toArray(new String[terminalList.size()]);

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(AirlineSearchActivity.this);
                    builder1.setItems(terminals, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The button label is set before the reset below, so choosing index 0
                            // shows " All Terminals" while clearing the terminal filter.
                            searchTerminal = terminalList.get(which);
                            ((Button) findViewById(R.id.btn_select_terminal)).setText(searchTerminal);
                            list = new ArrayList<AirlineKeyValPair>();
                            // the first entry stands for "all terminals"
                            if (which == 0)
                                searchTerminal = "";

                            // Filters from the full static list, not from the current subset, so
                            // each new choice is applied fresh. For example, terminal "B" with no
                            // airline chosen keeps only rows whose terminalName is "B". Choosing
                            // both keeps rows matching both, and choosing neither keeps every row.
                            for (int i = 0; i < AirlinesListHandler.arrayList_AirLineList.size(); i++) {
                                AirlineKeyValPair obj = AirlinesListHandler.arrayList_AirLineList.get(i);

                                if (!searchAirlineName.equals("") && !searchTerminal.equals("")) {
                                    if (obj.airlineName.equals(searchAirlineName) && obj.terminalName.equals(searchTerminal))
                                        list.add(obj);

                                } else if (!searchAirlineName.equals("")) {
                                    if (obj.airlineName.equals(searchAirlineName))
                                        list.add(obj);

                                } else if (!searchTerminal.equals("")) {
                                    if (obj.terminalName.equals(searchTerminal))
                                        list.add(obj);
                                } else
                                    list.add(obj);
                            }

                            // A new adapter is set for the subset. It still receives the full
                            // terminals list from the terminals file.
                            airlineAdapter = new AdapterAirlineSearch(AirlineSearchActivity.this, airportCode, list, hasTerminal, AirlineSearchActivity.this.terminals);
                            setListAdapter(airlineAdapter);
                        }
                    });
                    AlertDialog alert1 = builder1.create();
                    alert1.show();

                }

                break;
            case R.id.btn_select_airline:
                // Mirrors the terminal case. It sets searchAirlineName from the airline dialog and
                // reuses the current terminal choice when filtering.
                if (airNameList.size() > 0) {
                    String[] airlineNames = airNameList.toArray(new String[airNameList.size()]);

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(AirlineSearchActivity.this);
                    builder1.setItems(airlineNames, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 is " All Airlines". Its leading space sorts it ahead of any
                            // name beginning with a letter or digit, which is what lets the check
                            // below treat index 0 as "no airline filter".
                            searchAirlineName = airNameList.get(which);
                            ((Button) findViewById(R.id.btn_select_airline)).setText(searchAirlineName);
                            list = new ArrayList<AirlineKeyValPair>();

                            // the first entry stands for "all airlines"
                            if (which == 0)
                                searchAirlineName = "";
                            // The same four-way match as in the terminal dialog. Both selections
                            // are combined whichever dialog was used last.
                            for (int i = 0; i < AirlinesListHandler.arrayList_AirLineList.size(); i++) {
                                AirlineKeyValPair obj = AirlinesListHandler.arrayList_AirLineList.get(i);

                                if (!searchAirlineName.equals("") && !searchTerminal.equals("")) {
                                    if (obj.airlineName.equals(searchAirlineName) && obj.terminalName.equals(searchTerminal))
                                        list.add(obj);

                                } else if (!searchAirlineName.equals("")) {
                                    if (obj.airlineName.equals(searchAirlineName))
                                        list.add(obj);

                                } else if (!searchTerminal.equals("")) {
                                    if (obj.terminalName.equals(searchTerminal))
                                        list.add(obj);
                                } else
                                    list.add(obj);
                            }

                            airlineAdapter = new AdapterAirlineSearch(AirlineSearchActivity.this, airportCode, list, hasTerminal, AirlineSearchActivity.this.terminals);
                            setListAdapter(airlineAdapter);
                        }
                    });
                    AlertDialog alert1 = builder1.create();
                    alert1.show();

                }

                break;
            case R.id.btn_terminal_map:
                // Passes the airport code and the city extra received by this activity on to the
                // map screen.
                Intent intentMap = new Intent(this, TerminalMapActivity.class);
                intentMap.putExtra("FAACODE", airportCode);
                intentMap.putExtra("city", getIntent().getStringExtra("city"));
                FlurryAgent.logEvent(FlurryConstant.TerminalMap);
                startActivity(intentMap);
                break;

            case R.id.btn_food_and_shops:
                Intent intent1 = new Intent(this, FoodBarlistActivity.class);

                // Clears any activities above an existing FoodBarlistActivity in the task, instead
                // of stacking a second copy.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent1.putExtra("FAACODE", airportCode);
                intent1.putExtra("city", getIntent().getStringExtra("city"));
                FlurryAgent.logEvent(FlurryConstant.FoodBarlist);
                startActivity(intent1);
                break;

            case R.id.btn_flight_status:

                // Flight status is for the full version only. The free version shows the upgrade
                // dialog, which is kept in a field so onActivityResult can reach it.
                if (!CommonFunctions.isFullVersion()) {
                    upgradeToProDialog = new UpgradeToProDialog(this, null);
                    upgradeToProDialog.show();
                } else {
                    Intent intentn = new Intent(this, FlightTrackerActivity.class);
                    intentn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentn.putExtra("airport_code", airportCode);
                    intentn.putExtra("city", getIntent().getStringExtra("city"));
                    FlurryAgent.logEvent(FlurryConstant.FlightStatus);
                    startActivity(intentn);
                }
                break;
        }

    }

    /**
     * Loads the airline rows, terminal names and comment count in doInBackground, then builds the
     * UI in onPostExecute on the main thread.
     */
    private class FetchDataFromServer extends AsyncTask<String, Void, Boolean> {
        /**
         * Created with the activity as context, so it is tied to this screen; it is shown in
         * onPreExecute and dismissed in onPostExecute.
         */
        private final ProgressDialog pd = new ProgressDialog(AirlineSearchActivity.this);
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after
         * doInBackground has returned.
         */
        int commentCount = 0;

        @Override
        protected void onPreExecute() {
            pd.setMessage("Please Wait...");
            pd.show();
        }

        /**
         * Parses aol-ugcData.xml with a handler filtered by airport code and PageId, then reads
         * the count the handler leaves in its static dataCount field. Any failure is swallowed and
         * 0 is returned.
         */
        int getCount() {
            int count = 0;
            try {

                // Get a SAXParser from the SAXPArserFactory
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();

                // Get the XMLReader of the SAXParser we created
                XMLReader xr = sp.getXMLReader();

                // Create a new ContentHandler and apply it to the
                // XML-Reader
                UGCCommentsCountHandler myHandler = new UGCCommentsCountHandler(airportCode, PageId);
                xr.setContentHandler(myHandler);

                // Reading the static field only after parsing ends matters, because the handler
                // fills it during the parse.
                AssetsUtils.parseFile(xr, AssetsUtils.getBaseURL(getBaseContext()) + "/aol-ugcData.xml");
                count = UGCCommentsCountHandler.dataCount;


            } catch (Exception e) {

            }
            return count;

        }

        /**
         * Reads aol-terminalsData.xml through a TerminalHandler built for this airport, then
         * copies each row's "terminalName" into terminals. If parsing throws, the stack trace is
         * printed and terminals keeps whatever it held before.
         */
        public void parsingTerminals() {

            try {

                // Get a SAXParser from the SAXPArserFactory
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();

                // Get the XMLReader of the SAXParser we created
                XMLReader xr = sp.getXMLReader();
                // Create a new ContentHandler and apply it to the
                // XML-Reader
                TerminalHandler myHandler = new TerminalHandler(airportCode);

                InputStream inputStream = new FileInputStream(AssetsUtils.getBaseURL(getBaseContext()) + "/aol-terminalsData.xml");
                xr.setContentHandler(myHandler);
                xr.parse(new InputSource(inputStream));

                if (inputStream != null)
                    inputStream.close();

                // Cleared before refilling so repeated loads do not duplicate names. It runs only
                // after a successful parse.
                terminals.clear();
                for (int i = 0; i < TerminalHandler.dataList.size(); i++) {
                    terminals.add(TerminalHandler.dataList.get(i).get("terminalName"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(final String... args) {

            // The airport's own XML is read and parsed into AirlinesListHandler's static list only
            // when flag is false. The terminals and the comment count are loaded every time.
            if (!flag) {
                String responseFromFile = getResponseFromAssest();
                parsing(responseFromFile);
            }
            parsingTerminals();

            commentCount = getCount();

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            pd.dismiss();
            // Shares the handler's static list, so the filters above can always rebuild subsets
            // from this full list.
            list = AirlinesListHandler.arrayList_AirLineList;
            airlineAdapter = new AdapterAirlineSearch(AirlineSearchActivity.this, airportCode, list, hasTerminal, terminals);
            setListAdapter(airlineAdapter);

            // Builds the distinct choice lists in first-seen order, then sorts them. For rows with
            // terminals "B", "A", "B", terminalList becomes " All Terminals", "A", "B".
            terminalList = new ArrayList<String>();
            airNameList = new ArrayList<String>();
            terminalList.add(" All Terminals");
            airNameList.add(" All Airlines");

            for (int i = 0; i < list.size(); i++) {

                if (!terminalList.contains(list.get(i).terminalName)) {
                    terminalList.add(list.get(i).terminalName);
                }

                if (!airNameList.contains(list.get(i).airlineName)) {
                    airNameList.add(list.get(i).airlineName);

                }
            }

            // Sorting relies on the leading space of the "All" entries to keep them at index 0,
            // which both dialog handlers check.
            Collections.sort(terminalList);
            Collections.sort(airNameList);

            ((Button) findViewById(R.id.btn_comments)).setText("" + commentCount);
            ((Button) findViewById(R.id.btn_comments)).setTextColor(getResources().getColor(R.color.commentCount));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Saves the tapped row index, then loads the airline info file in the background before
     * opening the details screen.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        clickedPosition = position;
        FetchDataFromServer_Main ds = new FetchDataFromServer_Main();
        ds.execute();
    }

    /**
     * Parses aol-airlinesData.xml into AirlinInfoHandler's static list, then finds the tapped
     * airline's record by code and starts the details screen with its fields.
     */
    private class FetchDataFromServer_Main extends AsyncTask<String, Void, Boolean> {
        private final ProgressDialog pd = new ProgressDialog(AirlineSearchActivity.this);

        @Override
        protected void onPreExecute() {
            pd.setMessage("Please Wait...");
            pd.show();
        }

        @Override
        protected Boolean doInBackground(final String... args) {

            if (!flag) {
                String responseFromFile = getResponseFromAssest_Main();
                parsing_Main(responseFromFile);
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            pd.dismiss();

            // Matches the info record against the tapped row's airlineCode, ignoring case. The
            // last matching index wins, and if none matches, position keeps its previous value,
            // which starts at 0.
            for (int i = 0; i < AirlinInfoHandler.arrayList_AirLineInfoList.size(); i++) {

                if (AirlinInfoHandler.arrayList_AirLineInfoList.get(i).airlineCode.equalsIgnoreCase(list.get(clickedPosition).airlineCode)) {

                    position = i;
                }
            }

            // Every extra comes from the same record at position, so the details screen receives
            // one airline's data.
            Intent i = new Intent(AirlineSearchActivity.this, AirlineInfoDescriptionScreen.class);
            i.putExtra("aircode", AirlinInfoHandler.arrayList_AirLineInfoList.get(position).airlineCode);
            i.putExtra("airname", AirlinInfoHandler.arrayList_AirLineInfoList.get(position).airlineName);
            i.putExtra("phone1", AirlinInfoHandler.arrayList_AirLineInfoList.get(position).phone1);
            i.putExtra("phone2", AirlinInfoHandler.arrayList_AirLineInfoList.get(position).phone2);
            i.putExtra("url", AirlinInfoHandler.arrayList_AirLineInfoList.get(position).url);
            i.putExtra("routmap", AirlinInfoHandler.arrayList_AirLineInfoList.get(position).routMap);
            i.putExtra("onlineCheckIn", AirlinInfoHandler.arrayList_AirLineInfoList.get(position).onlineCheckedIn);
            i.putExtra("checkedBaggageRulesNote", AirlinInfoHandler.arrayList_AirLineInfoList.get(position).checkedBaggag);
            i.putExtra("carryOnBaggageRulesNote", AirlinInfoHandler.arrayList_AirLineInfoList.get(position).carryOnBaggag);

            FlurryAgent.logEvent(FlurryConstant.AirlineInfoDescription);
            startActivity(i);
        }
    }

    /**
     * Parses the airline info XML text with AirlinInfoHandler, which fills its static
     * arrayList_AirLineInfoList. Errors are printed and leave that list as the handler left it.
     */
    public void parsing_Main(String response) {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            AirlinInfoHandler myHandler = new AirlinInfoHandler("airline");
            xr.setContentHandler(myHandler);
            xr.parse(new InputSource(new StringReader(response)));
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Reads aol-airlinesData.xml from the base directory as text. Returns null if opening or
     * reading fails.
     */
    public String getResponseFromAssest_Main() {
        String res = null;

        try {

            InputStream inputStream = new FileInputStream(AssetsUtils.getBaseURL(getBaseContext()) + "/aol-airlinesData.xml");

            res = convertStreamToString_Main(inputStream);
        } catch (Exception ex) {
        	ex.printStackTrace();
        }

        return res;
    }

    /**
     * Reads the whole stream as UTF-8 in 1024-char chunks into a string, and always closes the
     * stream. A null stream yields an empty string.
     */
    public String convertStreamToString_Main(InputStream is) throws IOException {
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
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

    /**
     * Parses the airport XML text with AirlinesListHandler, which fills its static
     * arrayList_AirLineList. Any exception, including one from a null response, is swallowed
     * silently.
     */
    public void parsing(String response) {

        try {

            // Get a SAXParser from the SAXPArserFactory
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();

            // Get the XMLReader of the SAXParser we created
            XMLReader xr = sp.getXMLReader();
            // Create a new ContentHandler and apply it to the
            // XML-Reader
            AirlinesListHandler myHandler = new AirlinesListHandler("airline");
            xr
                    .setContentHandler(myHandler);
            xr.parse(new InputSource(new StringReader(response)));

        } catch (Exception e) {

        }
    }

    /**
     * Reads <airportCode>.xml from the airport base directory, which differs from the base
     * directory used for the other files. Returns null on failure.
     */
    public String getResponseFromAssest() {
        String res = null;

        try {

            InputStream inputStream = new FileInputStream(AssetsUtils.getAirportBaseURL(getBaseContext()) + "/" + airportCode + ".xml");

            res = convertStreamToString(inputStream);
        } catch (Exception ex) {
        	ex.printStackTrace();
        }

        return res;
    }

    /**
     * Same UTF-8 chunked read as convertStreamToString_Main: it returns the full text, closes the
     * stream, and returns an empty string for null.
     */
    public String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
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


    /**
     * Forwards each activity result to the upgrade dialog, but only after the flight status button
     * has created one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.upgradeToProDialog != null)
            this.upgradeToProDialog.onActivityResult(requestCode, resultCode, data);
    }
}
