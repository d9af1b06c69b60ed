/*
 * Shows the detail page for one flight: scheduled and actual times, delay or early status,
 * terminals and gates, and live altitude, speed and distance while it is airborne. onCreate gets a
 * DeparturePackage in one of two ways: from the shared FlightStatusHandler list by the "index"
 * extra, or, for saved pages or a list too short for that index, through FetchDataFromServer,
 * which downloads and parses the list again. Both paths end in doUpdate. doUpdate fills the views,
 * starts two polling threads, runs CheckData on a local terminal XML file and records the page in
 * the "recent" table. CheckData then starts LoadData, which fetches one positional update and
 * computes the live values. The threads and tasks share dp, handler, the unit arrays and the time
 * strings, and the threads stop once onDestroy clears isOpen and keepUpdating.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.elsaVan.handlers.AirpotsListHandler;
import com.elsaVan.handlers.FlightPositionalUpdatesHandler;
import com.elsaVan.handlers.FlightStatusHandler;
import com.elsaVan.handlers.TerminalHandler;
import com.elsaVan.utils.AssetsUtils;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.DeparturePackage;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.KeyValuePair;
import com.elsaVan.utils.ServerUtil;
import com.bribetix.iFlyPro.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class FlightStatusInfoScreen extends Activity implements View.OnClickListener {

    /**
     * Parsed positional update from the latest LoadData run. It is null until the first parse, and
     * unitsToggle treats null or empty coordinates as "no live data yet".
     */
    FlightPositionalUpdatesHandler handler;

    /**
     * Flight currently shown. The views, the request URL, the terminal lookups and both threads
     * all read it, so it must be set before doUpdate runs.
     */
    DeparturePackage dp;
    int aircraft_margin;
    /**
     * distancevalue is metres from the aircraft to the destination airport, and distancemile is
     * the same distance in miles; LoadData sets both.
     */
    double distancevalue, distancemile;
    /**
     * Loop condition for unitsToggle. doUpdate sets it to true and onDestroy sets it to false.
     */
    boolean isOpen;
    /**
     * Straight-line metres between the origin and destination airports, used as the denominator of
     * every progress ratio.
     */
    double totaldistance;
    /**
     * time_to_land and time_in_flight start empty so unitsToggle can build its labels before
     * LoadData fills them. The other strings are set in doUpdate or getCity.
     */
    String time_to_land = "", aircraft_type, destinationCity, originCity, time_in_flight = "", title, title2;
    /**
     * Two-slot arrays. Slot 0 holds imperial text (ft, mph, mi) and slot 1 holds metric text (m,
     * kph, km). LoadData writes them and unitsToggle shows one slot per tick.
     */
    String[] distance, speed, altitude;
    /**
     * Selects the slot unitsToggle shows on its next tick. It is flipped after every display.
     */
    boolean inMile;
    /**
     * Position of dp in FlightStatusHandler.arrayList_AirportList. FetchDataFromServer may replace
     * it when it matches a flight by title, and the map screen receives it.
     */
    private int index;
    /**
     * Tick counter for autoUpdate. Its value mod 3 picks which text the date labels show.
     */
    int sequence = 0;
    /**
     * Loop condition for autoUpdate, cleared in onDestroy.
     */
    boolean keepUpdating;
    /**
     * Most recently created instance. onCreate sets it, and it is cleared when a fetch finds no
     * flight and the screen finishes.
     */
    static FlightStatusInfoScreen openScreen;
    /**
     * Empty until getTimeZones finds the matching airports. autoUpdate calls the lookup again on
     * every tick while either value is still empty.
     */
    String originTimeZone = "", destTimeZone = "";

    /**
     * Opens an analytics session while the screen is visible. onStop closes it, so the two calls
     * stay paired.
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
     * The launching intent must carry extras with "index". A "saved" extra or a list that cannot
     * supply that index sends loading through the server instead of the cached list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flight_status_info_screen);

        // Published in a static field before any loading starts, so it is set even if loading
        // later fails.
        openScreen = this;
        time_to_land = "";
        aircraft_type = "";

        // Each array needs exactly two slots, imperial then metric, before LoadData or unitsToggle
        // touch them.
        distance = new String[2];
        speed = new String[2];
        altitude = new String[2];
        aircraft_margin = 0;

        // Starting true makes the first unitsToggle tick show imperial values.
        inMile = true;
        // Parsed through toString so an int extra and a numeric string extra both work. For
        // example, an Integer 3 becomes "3" and then 3.
        index = Integer.parseInt(getIntent().getExtras().get("index").toString());

        findViewById(R.id.img_btn_back).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.img_btn_back).setOnClickListener(this);
        // The cached list is used only for unsaved pages, and only when it holds at least index +
        // 1 entries. For example, index 3 needs a size of at least 4.
        if (!getIntent().getExtras().containsKey("saved") && FlightStatusHandler.arrayList_AirportList != null
                && FlightStatusHandler.arrayList_AirportList.size() > index) {
            dp = FlightStatusHandler.arrayList_AirportList.get(index);
            doUpdate();
        } else {
            // Saved pages and missing list entries are reloaded from the server
            FetchDataFromServer data = new FetchDataFromServer(getIntent().getStringExtra("url"), getIntent().getStringExtra("title"));
            // The task shows its own progress dialog and calls doUpdate from onPostExecute once dp
            // is found, or finishes the screen if no flight is found.
            data.execute();
        }
    }

    /**
     * Precondition: originCity and destinationCity are non-null, which doUpdate guarantees by
     * resetting them to "". The FlightStatusHandler.hash_Airport map is tried first by exact code,
     * and the airport list is scanned only if either name is still empty.
     */
    private void getCity() {
        if (FlightStatusHandler.hash_Airport.containsKey(dp.origin)) {
            originCity = FlightStatusHandler.hash_Airport.get(dp.origin);
        }
        if (FlightStatusHandler.hash_Airport.containsKey(dp.destination)) {
            destinationCity = FlightStatusHandler.hash_Airport.get(dp.destination);
        }

        if (originCity.length() == 0
                || destinationCity.length() == 0
                ) {
            // The scan stops as soon as both names are filled. If either code is absent from the
            // list, it runs to the end and that name stays "".
            for (int i = 0; i < AirpotsListHandler.arrayList_AirportList.size(); i++) {
                KeyValuePair airport = AirpotsListHandler.arrayList_AirportList.get(i);

                // FAA codes are compared case-insensitively. Because of the else-if, one entry can
                // fill at most one side, with origin checked first, and a side is never
                // overwritten once it is filled.
                if (airport.faaCode.equalsIgnoreCase(dp.origin) && originCity.length() == 0) {
                    originCity = airport.city;
                } else if (airport.faaCode.equalsIgnoreCase(dp.destination) && destinationCity.length() == 0) {
                    destinationCity = airport.city;
                }
                if (originCity.length() > 0 && destinationCity.length() > 0) {
                    break;
                }
            }
        }
    }

    /**
     * Must run on the UI thread because it sets views directly. dp.adate and dp.ddate must contain
     * a comma, since only the text before the first comma is shown as the date. Calling it again
     * resets the city names and restarts the background work.
     */
    void doUpdate() {
        // Clearing both names first keeps getCity's length checks and its fallback scan working on
        // fresh values for this dp.
        originCity = "";
        destinationCity = "";
        getCity();
        // title becomes the label used by saveRecent and saveSaved and is passed to the map
        // screen. title2 is also passed to the map screen.
        title = dp.flightname + " " + dp.flightnumber;
        title2 = dp.origin + " to " + dp.destination;

        ((TextView) findViewById(R.id.txt_flight_info)).setText(dp.flightname + " " + dp.flightnumber);
        ((TextView) findViewById(R.id.txt_title)).setText(dp.origin + " to " + dp.destination);

        ((TextView) findViewById(R.id.txt_origin)).setText(dp.origin);
        ((TextView) findViewById(R.id.txt_flight_origin)).setText(dp.origin);

        ((TextView) findViewById(R.id.txt_destination)).setText(dp.destination);
        ((TextView) findViewById(R.id.txt_destination_name)).setText(destinationCity);
        ((TextView) findViewById(R.id.txt_origin_name)).setText(originCity);
        ((TextView) findViewById(R.id.txt_flight_destination)).setText(dp.destination);
        ((TextView) findViewById(R.id.txt_aircraft_type)).setText(dp.ScheduledAircraftType);

        ((TextView) findViewById(R.id.txt_departure_date)).setText("(" + dp.ddate + ")");
        ((TextView) findViewById(R.id.txt_arrival_time)).setText(dp.atime);
        ((TextView) findViewById(R.id.txt_departure_time)).setText(dp.dtime);
        ((TextView) findViewById(R.id.txt_departure_scheduled_time)).setText(dp.sdtime);
        ((TextView) findViewById(R.id.txt_arrival_date)).setText("(" + dp.adate.substring(0, dp.adate.indexOf(",")) + ")");
        ((TextView) findViewById(R.id.txt_departure_date)).setText("(" + dp.ddate.substring(0, dp.ddate.indexOf(",")) + ")");
        ((TextView) findViewById(R.id.txt_arrival_scheduled_time)).setText(dp.satime);

        // Status strings are compared case-insensitively. Any status other than Landed or Active
        // leaves both status labels as laid out.
        if (dp.status.equalsIgnoreCase("Landed")) {
            ((TextView) findViewById(R.id.txt_departure_status)).setText("Departed");
            ((TextView) findViewById(R.id.txt_arrival_status)).setText("Landed");
        }
        if (dp.status.equalsIgnoreCase("Active")) {
            ((TextView) findViewById(R.id.txt_departure_status)).setText("Departed");
            ((TextView) findViewById(R.id.txt_arrival_status)).setText("Estimated");
        }
        // dp.astatus is a signed minute offset, and only its size is formatted here. For example,
        // -135 gives 135, then "2 hr" with 15 left, so "2 hr, 15 min". -120 gives just "2 hr", and
        // 45 gives "45 min".
        int min = Math.abs(dp.astatus);
        String display = min + " min";
        if (min / 60 > 0) {
            display = min / 60 + " hr";
            min = min - min / 60 * 60;
            if (min > 0) {
                display += ", " + min + " min";
            }
        }
        int dmin = Math.abs(dp.dstatus);
        // Uses the same format as the arrival offset, written inline. For example, dstatus -75
        // gives "1 hr, 15 min" and dstatus 30 gives "30 min".
        String dDisplay = dmin / 60 > 0 ? dmin / 60 + " hr" + (dmin % 60 > 0 ? ", " + dmin % 60 + " min" : "") : dmin + " min";
        // A negative offset is shown as a red "Delayed" and a positive one as a green "Early".
        // Zero changes neither text nor colour.
        if (dp.dstatus < 0) {
            ((TextView) findViewById(R.id.txt_departure_time_status)).setText("Delayed " + dDisplay);
            ((TextView) findViewById(R.id.txt_departure_time_status)).setTextColor(
                    Color.RED);
            ((TextView) findViewById(R.id.txt_departure_time)).setTextColor(
                    Color.RED);
            ((TextView) findViewById(R.id.txt_departure_date)).setTextColor(Color.RED);
        } else if (dp.dstatus > 0) {
            ((TextView) findViewById(R.id.txt_departure_time_status)).setText(dDisplay + " Early");
            ((TextView) findViewById(R.id.txt_departure_time_status)).setTextColor(
                    Color.GREEN);
            ((TextView) findViewById(R.id.txt_departure_time)).setTextColor(
                    Color.GREEN);
            ((TextView) findViewById(R.id.txt_departure_date)).setTextColor(
                    Color.GREEN);
        }

        // Applies the same sign rule to arrival and colours the arrival time, date and status
        // together.
        if (dp.astatus < 0) {
            ((TextView) findViewById(R.id.txt_arrival_time_status)).setText("Delayed " + display);
            ((TextView) findViewById(R.id.txt_arrival_time_status)).setTextColor(
                    Color.RED);
            ((TextView) findViewById(R.id.txt_arrival_time)).setTextColor(
                    Color.RED);
            ((TextView) findViewById(R.id.txt_arrival_date)).setTextColor(
                    Color.RED);
        } else if (dp.astatus > 0) {
            ((TextView) findViewById(R.id.txt_arrival_time_status)).setText(display + " Early");
            ((TextView) findViewById(R.id.txt_arrival_time_status)).setTextColor(
                    Color.GREEN);
            ((TextView) findViewById(R.id.txt_arrival_time)).setTextColor(
                    Color.GREEN);
            ((TextView) findViewById(R.id.txt_arrival_date)).setTextColor(
                    Color.GREEN);

        }

        // The label reads "Terminal X, Gate: Y", "Terminal X" or "Gate: Y" depending on which
        // fields are non-empty. With neither, the label is hidden. The fields must be non-null for
        // length() to work.
        if (dp.departureTerminal.length() > 0) {
            if (dp.departureGate.length() > 0) {
                ((TextView) findViewById(R.id.txt_departure_termainal)).setText("Terminal " + dp.departureTerminal + ", Gate: " + dp.departureGate);
            } else {
                ((TextView) findViewById(R.id.txt_departure_termainal)).setText("Terminal " + dp.departureTerminal);
            }
        } else if (dp.departureGate.length() > 0) {
            ((TextView) findViewById(R.id.txt_departure_termainal)).setText("Gate: " + dp.departureGate);
            // With only a gate known, there is no terminal to open a map for, so the map icon is
            // hidden.
            findViewById(R.id.iv_departure_terminal).setVisibility(LinearLayout.GONE);
        } else {
            ((TextView) findViewById(R.id.txt_departure_termainal)).setVisibility(LinearLayout.GONE);
            findViewById(R.id.iv_departure_terminal).setVisibility(LinearLayout.GONE);
        }

        // Builds the arrival label with the same rules as the departure label.
        if (dp.arrivalTerminal.length() > 0) {
            if (dp.arrivalGate.length() > 0) {
                ((TextView) findViewById(R.id.txt_arrival_termainal)).setText("Terminal " + dp.arrivalTerminal + ", Gate: " + dp.arrivalGate);
            } else {
                ((TextView) findViewById(R.id.txt_arrival_termainal)).setText("Terminal " + dp.arrivalTerminal);
            }
        } else if (dp.arrivalGate.length() > 0) {
            ((TextView) findViewById(R.id.txt_arrival_termainal)).setText("Gate: " + dp.arrivalGate);
            findViewById(R.id.iv_arrival_terminal).setVisibility(LinearLayout.GONE);
        } else {
            findViewById(R.id.txt_arrival_termainal).setVisibility(LinearLayout.GONE);
            findViewById(R.id.iv_arrival_terminal).setVisibility(LinearLayout.GONE);
        }

        // Terminal views stay hidden until CheckData finds terminal data
        findViewById(R.id.iv_departure_terminal).setVisibility(LinearLayout.GONE);
        findViewById(R.id.iv_arrival_terminal).setVisibility(LinearLayout.GONE);
        findViewById(R.id.txt_departure_termainal).setVisibility(LinearLayout.GONE);
        findViewById(R.id.txt_arrival_termainal).setVisibility(LinearLayout.GONE);
        // The terminal icons get listeners even while hidden, so they work as soon as CheckData
        // makes them visible.
        findViewById(R.id.iv_arrival_terminal).setOnClickListener(this);
        findViewById(R.id.iv_departure_terminal).setOnClickListener(this);
        findViewById(R.id.btn_refresh).setOnClickListener(this);
        findViewById(R.id.btn_map).setOnClickListener(this);

        // isOpen must be true before the thread starts, or its loop would end at once.
        isOpen = true;
        unitsToggle.start();
        keepUpdating = true;
        autoUpdate.start();
        // Terminal data is parsed with this flight's codes and terminals. CheckData's
        // onPostExecute then starts LoadData for the live position.
        new CheckData(dp.origin, dp.destination, dp.departureTerminal, dp.arrivalTerminal).execute();

        // Recorded after every doUpdate. A duplicate entry is ignored inside saveRecent.
        saveRecent();
    }

    /**
     * Stores this activity's own intent, now marked "saved" and carrying the flight number, under
     * the label title + " FlightDetail". Reopening the entry then takes the server path in
     * onCreate. Because the live intent is changed, later getIntent() calls in this screen also
     * see "saved".
     */
    void saveRecent() {
        DataBase db = new DataBase(getBaseContext());
        try {
            Intent intent = getIntent();
            intent.putExtra("saved", "yes");
            intent.putExtra("flightnumber", dp.flightnumber);
            db.insert("recent", title + " FlightDetail", intent, getClass().getName());
        } catch (DataBase.AlreadyExistException e) {
        }
    }

    /**
     * Saves the page the user asked to keep, in the "saved" table. An alert reports success, or
     * shows the message of the AlreadyExistException when the label already exists. The flight
     * number is added only once dp has loaded.
     */
    void saveSaved() {
        DataBase db = new DataBase(getBaseContext());
        try {
            Intent intent = getIntent();
            intent.putExtra("saved", "yes");
            if (dp != null)
                intent.putExtra("flightnumber", dp.flightnumber);
            db.insert("saved", title + " FlightDetail", intent, getClass().getName());
            CommonFunctions.showAlertDialog(this, "Saved pages", "Page successfully saved.View with \"Saved\" button on Home Screen", false);
        } catch (DataBase.AlreadyExistException e) {

            CommonFunctions.showAlertDialog(this, "Saved pages", e.getMessage(), false);
        }
    }

    // Toggles the live flight values between imperial and metric units
    Thread unitsToggle = new Thread() {
        // Runs every 2 seconds on a plain background thread. It waits until LoadData has produced
        // coordinates and then alternately shows the imperial and the metric values.
        @Override
        public void run() {
            while (isOpen) {
                try {
                    // An interrupt is only printed. The loop continues and checks isOpen again.
                    Thread.sleep(2000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The check runs off the UI thread before anything is posted, so no UI work is
                // queued until a position exists.
                if (handler == null
                        || handler.Latitude.length() <= 0
                        || handler.Longitude.length() <= 0) {
                    continue;
                }
                // Views can only be changed on the UI thread, so each tick posts its update there.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (inMile) {

                            // The comparison is lowercased. A remaining time of exactly "0 min"
                            // shows the label with no value.
                            if (time_to_land.toLowerCase().equals("0 min")) {
                                ((TextView) findViewById(R.id.txt_land_time)).setText("Time to Land: ");
                            } else {
                                ((TextView) findViewById(R.id.txt_land_time)).setText("Time to Land: " + time_to_land);
                            }
                            ((TextView) findViewById(R.id.txt_altitude)).setText(altitude[0]);
                            ((TextView) findViewById(R.id.txt_speed)).setText(speed[0]);
                            ((TextView) findViewById(R.id.txt_distance)).setText("Distance to Land: " + distance[0]);
                            // Flipping here makes the next tick show the metric slot.
                            inMile = false;
                        } else {
                            // The metric half of the cycle shows elapsed time instead of remaining
                            // time, while the distance label keeps the "to Land" wording.
                            if (time_in_flight.toLowerCase().equals("0 min")) {
                                ((TextView) findViewById(R.id.txt_land_time)).setText("Time in Flight: ");
                            } else {
                                ((TextView) findViewById(R.id.txt_land_time)).setText("Time in Flight: " + time_in_flight);
                            }
                            ((TextView) findViewById(R.id.txt_altitude)).setText(altitude[1]);
                            ((TextView) findViewById(R.id.txt_speed)).setText(speed[1]);
                            ((TextView) findViewById(R.id.txt_distance)).setText("Distance to Land: " + distance[1]);
                            inMile = true;
                        }

                    }
                });
            }
        }
    };

    /**
     * Clearing the flags does not interrupt the threads. Each one exits after its current sleep,
     * which can take up to 2 or 3 seconds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        keepUpdating = false;
        isOpen = false;
    }

    // Cycles the date labels between date, airport code and time zone
    Thread autoUpdate = new Thread() {
        // Runs every 3 seconds. It retries the time-zone lookup off the UI thread and then posts a
        // label change chosen by sequence mod 3: 1 shows the dates, 2 shows "(at CODE)", and 0
        // shows the time zone if one is known. With sequence starting at 0, the first tick tries
        // the zones, then dates, airports, zones, and so on.
        @Override
        public void run() {
            while (keepUpdating) {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The lookup repeats on every tick while either zone is empty. If an airport is
                // missing from the list, this scan happens every 3 seconds.
                if (originTimeZone.equals("")
                        || destTimeZone.equals(""))
                    getTimeZones();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (sequence % 3 == 1) {
                                ((TextView) findViewById(R.id.txt_arrival_date)).setText("(" + dp.adate.substring(0, dp.adate.indexOf(",")) + ")");
                                ((TextView) findViewById(R.id.txt_departure_date)).setText("(" + dp.ddate.substring(0, dp.ddate.indexOf(",")) + ")");
                            } else if (sequence % 3 == 2) {
                                ((TextView) findViewById(R.id.txt_arrival_date)).setText("(at " + dp.destination + ")");
                                ((TextView) findViewById(R.id.txt_departure_date)).setText("(at " + dp.origin + ")");
                            } else {
                                // Each side is updated only if its zone was found. Otherwise that
                                // label keeps its previous text for this tick.
                                if (!originTimeZone.equals(""))
                                    ((TextView) findViewById(R.id.txt_departure_date)).setText("(" + originTimeZone + ")");
                                if (!destTimeZone.equals(""))
                                    ((TextView) findViewById(R.id.txt_arrival_date)).setText("(" + destTimeZone + ")");
                            }

                        } catch (Exception ex) {
                        }
                    }
                });
                // The counter advances on the worker thread on every tick, whether or not the
                // posted update succeeded.
                sequence++;
            }

        }
    };


    /**
     * Scans the whole airport list without stopping early, so the last entry matching a code wins.
     * The origin match is checked first. If the list is null, both zones stay as they were.
     */
    private void getTimeZones() {
        if (AirpotsListHandler.arrayList_AirportList != null) {
            for (int i = 0; i < AirpotsListHandler.arrayList_AirportList.size(); i++) {
                KeyValuePair airport = AirpotsListHandler.arrayList_AirportList.get(i);
                if (airport.faaCode.equalsIgnoreCase(dp.origin)) {
                    originTimeZone = airport.timeZone;

                } else if (airport.faaCode.equalsIgnoreCase(dp.destination)) {
                    destTimeZone = airport.timeZone;
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A single listener handles every clickable view of this screen, dispatching by view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_btn_back:
                // Goes through onBackPressed, so the back button and the hardware back key behave
                // the same.
                onBackPressed();
                break;

            case R.id.btn_add:
                saveSaved();
                break;

            // Opens the terminal map for the origin airport with its terminal name and FAA code.
            // The gate is added only when non-null, and an analytics event is logged before
            // navigating.
            case R.id.iv_departure_terminal:
                Intent intent = new Intent(this, TerminalMapActivity.class);
                intent.putExtra("TerminalName", dp.departureTerminal);
                if (dp.departureGate != null)
                    intent.putExtra("Gate", dp.departureGate);
                intent.putExtra("FAACODE", dp.origin);
                FlurryAgent.logEvent(FlurryConstant.TerminalMap);
                startActivity(intent);
                break;
            // Does the same for the destination airport, using the arrival terminal and gate.
            case R.id.iv_arrival_terminal:
                Intent intent1 = new Intent(this, TerminalMapActivity.class);
                intent1.putExtra("TerminalName", dp.arrivalTerminal);
                if (dp.arrivalGate != null)
                    intent1.putExtra("Gate", dp.arrivalGate);
                intent1.putExtra("FAACODE", dp.destination);
                FlurryAgent.logEvent(FlurryConstant.TerminalMap);
                startActivity(intent1);

                break;

            // Refresh re-runs CheckData, which re-parses terminal data and then starts a new
            // LoadData for a fresh position.
            case R.id.btn_refresh:
                new CheckData(dp.origin, dp.destination, dp.departureTerminal, dp.arrivalTerminal).execute();
                break;
            case R.id.btn_map:
                // CLEAR_TOP reuses an existing map screen in the back stack instead of stacking
                // another one.
                Intent intentl = new Intent(this, FlightStatusMapflightPosition.class);
                intentl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentl.putExtra("index", index);
                // Prefixing with "" turns a missing "url" extra into the text "null" rather than a
                // null extra.
                intentl.putExtra("url", "" + getIntent().getStringExtra("url"));
                intentl.putExtra("title", title);
                intentl.putExtra("title2", title2);
                FlurryAgent.logEvent(FlurryConstant.FlightStatusMapflightPosition);
                startActivity(intentl);
                break;
            default:

                break;
        }
    }

    /**
     * Runs on the LoadData worker thread. It tries the fetch up to three times while the response
     * is empty and then SAX-parses the XML into a new handler. If the fetch throws, handler keeps
     * its previous value, which may be null. If parsing throws, handler is the new, partly filled
     * instance. In both cases the exception is only printed.
     */
    public void parsing() {
        try {

            String xml = ServerUtil.fetchUpdateXML(getURL());
            if (xml.equals(""))
                xml = ServerUtil.fetchUpdateXML(getURL());
            if (xml.equals(""))
                xml = ServerUtil.fetchUpdateXML(getURL());
            handler = new FlightPositionalUpdatesHandler();
            // get a factory
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // get a new instance of parser
            SAXParser sp = spf.newSAXParser();
            // get the XMLReader of the SAXParser we created
            XMLReader xr = sp.getXMLReader();
            xr.setContentHandler(handler);

            xr.parse(new InputSource(new StringReader(xml)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the history request from dp's airline code, flight number and departure and arrival
     * dates. It asks for flight records and at most one positional update, which is all LoadData
     * needs for the current position.
     */
    private String getURL() {
        Calendar cal = Calendar.getInstance();
        String aFormat = "yyyy-MM-dd";
        SimpleDateFormat aDateFormat = new SimpleDateFormat(aFormat);
        aDateFormat.format(cal.getTime());

        String url = "https://www.pathfinder-xml.com/development/xml?Service=FlightHistoryGetHistoryService"
                + "&login.guid=YOUR_LOGIN_GUID"
                + "&info.specificationFlight.airline.airlineCode="
                + dp.airlinecode
                + "&info.specificationFlight.flightNumber="
                + dp.flightnumber
                + "&info.specificationFlight.searchCodeshares=true"
                + "&info.specificationDateRange.departureDateTimeMin="
                + dp.departuredate
                + "&info.specificationDateRange.departureDateTimeMax="
                + dp.arrivaldate
                + "&info.flightHistoryGetHistoryRequestedData.maxPositionalUpdates=1"
                + "&info.flightHistoryGetHistoryRequestedData.flightRecords=true";

        return url;
    }

    /**
     * Shows a blocking progress dialog, runs parsing() in the background, and on the UI thread
     * turns the result into distances, times, units and the aircraft's place on the runway
     * graphic.
     */
    private class LoadData extends AsyncTask<String, Void, Boolean> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(FlightStatusInfoScreen.this);
            pd.setMessage("Please Wait...");
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            parsing();
            try {
                // Adds a fixed 2-second wait after parsing, so the dialog stays up at least that
                // long before results appear.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            try {
                pd.dismiss();


                // Stamps the refresh time in 12-hour form, for example "Last Updated: 03:05 PM".
                Calendar cal = Calendar.getInstance();
                String aFormat = "hh:mm a";
                SimpleDateFormat aDateFormat = new SimpleDateFormat(aFormat);
                String today = aDateFormat.format(cal.getTime());

                ((TextView) findViewById(R.id.tv_ad)).setText(("Last Updated: ") + today);


                // Both airports are filled from the airport list by FAA code. An airport that is
                // not found stays at latitude and longitude 0.
                Location origin = new Location("");
                Location destination = new Location("");

                for (int i = 0; i < AirpotsListHandler.arrayList_AirportList.size(); i++) {
                    KeyValuePair airport = AirpotsListHandler.arrayList_AirportList.get(i);
                    if (airport.faaCode.equalsIgnoreCase(dp.origin)) {
                        origin.setLatitude(Double.parseDouble(airport.latitude));
                        origin.setLongitude(Double.parseDouble(airport.longitude));
                    } else if (airport.faaCode.equalsIgnoreCase(dp.destination)) {
                        destination.setLatitude(Double.parseDouble(airport.latitude));
                        destination.setLongitude(Double.parseDouble(airport.longitude));
                    }
                }

                Location location = new Location("");

                // The parsed status is preferred. dp.status is used when there is no handler or
                // the parse produced no status.
                String status = null;
                if (handler != null) {
                    status = handler.Status;
                }
                if (status == null)
                    status = dp.status;
                // The live branch needs non-empty coordinates and a status exactly equal to
                // "Active". This check is case-sensitive, unlike the other status checks in this
                // screen.
                if (handler != null && handler.Latitude.length() > 0
                        && handler.Longitude.length() > 0 && status.equals("Active")) {
                    location.setLatitude(Double.parseDouble(handler.Latitude));
                    location.setLongitude(Double.parseDouble(handler.Longitude));
                    // Location.distanceTo returns metres along the Earth's surface, so both
                    // distances here are in metres.
                    totaldistance = origin.distanceTo(destination);
                    distancevalue = destination.distanceTo(location);
                    double distancekm = distancevalue / 1000.0;
                    // For example, 804,672 m gives 804.672 km, then about 500 mi.
                    distancemile = distancekm * 0.621371192;

                    int airtime = 0;
                    // Actual air time is preferred, then scheduled air time. If both are 0,
                    // airtime is 0 and both times come out as "0 min", whose labels then show no
                    // value.
                    if (dp.ActualAirTime > 0) {
                        airtime = dp.ActualAirTime;
                    } else if (dp.ScheduledAirTime > 0) {
                        airtime = dp.ScheduledAirTime;
                    }
                    // Remaining and elapsed time are estimated from the share of distance covered
                    int time = (int) ((airtime) * (distancevalue / totaldistance));
                    // Example: airtime 300 min, totaldistance 4,000,000 m and distancevalue
                    // 1,000,000 m give a ratio of 0.25. time is 75, so the label reads "1 hr 15
                    // min", and the elapsed time is 225, shown as "3 hr 45 min".
                    time_to_land = time + " min";
                    int in_flight_time;
                    if (time >= 60) {
                        time_to_land = time / 60 + " hr " + (time % 60) + " min";
                    }

                    in_flight_time = (int) ((airtime) * ((totaldistance - distancevalue) / totaldistance));
                    time_in_flight = in_flight_time + " min";
                    if (in_flight_time >= 60) {
                        time_in_flight = in_flight_time / 60 + " hr " + (in_flight_time % 60) + " min";
                    }

                    aircraft_type = dp.ScheduledAircraftType;
                    // Metric values are truncated, not rounded. For example, 35,000 ft becomes
                    // 10,668 m, and 500 mph becomes 804.672, shown as 804 kph.
                    altitude[0] = handler.Altitude + " ft";
                    altitude[1] = (int) (0.3048 * Double.parseDouble(handler.Altitude)) + " m";
                    speed[0] = handler.Speed + " mph";
                    speed[1] = (int) (1.609344 * Double.parseDouble(handler.Speed)) + " kph";

                    // Both distances are truncated to whole units before they are stored for
                    // unitsToggle.
                    distance[0] = (int) (distancemile) + " mi";

                    distance[1] = (int) ((distancekm)) + " km";
                    // The runway view must already be laid out, because its current width is used
                    // here.
                    View iv = findViewById(R.id.iv_runway);

                    ImageView iv1 = (ImageView) findViewById(R.id.iv_aircraft);
                    // Place the aircraft along the runway image by flight progress
                    int margin = (int) ((iv.getWidth() - iv1.getWidth()) * (distancevalue / (totaldistance)));
                    margin = iv.getWidth() - iv1.getWidth() - margin;

                    RelativeLayout.LayoutParams lp =
                            (RelativeLayout.LayoutParams) iv1.getLayoutParams();
                    lp.setMargins(margin, 0, 0, 0);
                    iv1.setLayoutParams(lp);

                    View iv_runway_dotted = findViewById(R.id.iv_runway2);
                    // The dotted runway starts right after the aircraft image, so it covers only
                    // the remaining part of the route.
                    int margindotted = iv1.getWidth() + margin;
                    RelativeLayout.LayoutParams lp2 =
                            (RelativeLayout.LayoutParams) iv_runway_dotted.getLayoutParams();
                    lp2.setMargins(margindotted, 0, lp2.rightMargin, 0);
                    iv_runway_dotted.setLayoutParams(lp2);

                    ((TextView) findViewById(R.id.txt_altitude)).setText(handler.Altitude + " ft");
                    ((TextView) findViewById(R.id.txt_speed)).setText(handler.Speed + " mph");
                    // The imperial values are shown at once. unitsToggle then alternates them with
                    // the metric values from the arrays filled above.
                    if (time_to_land.toLowerCase().equals("0 min")) {
                        ((TextView) findViewById(R.id.txt_land_time)).setText("Time to Land: ");
                    } else {
                        ((TextView) findViewById(R.id.txt_land_time)).setText("Time to Land: " + time_to_land);
                    }
                    ((TextView) findViewById(R.id.txt_distance)).setText("Distance to Land: " + (int) (distancemile) + " mi");

                    ((TextView) findViewById(R.id.txt_altitude)).setVisibility(TextView.VISIBLE);
                    ((TextView) findViewById(R.id.txt_speed)).setVisibility(TextView.VISIBLE);
                    ((TextView) findViewById(R.id.txt_land_time)).setVisibility(TextView.VISIBLE);
                    ((TextView) findViewById(R.id.txt_distance)).setVisibility(TextView.VISIBLE);
                    ((TextView) findViewById(R.id.txt_aircraft_type)).setVisibility(TextView.VISIBLE);
                    ((ImageView) findViewById(R.id.iv_aircraft)).setVisibility(ImageView.VISIBLE);

                } else {
                    // Without live data, the live views are hidden but keep their space in the
                    // layout. A status of "Landed" in any case also updates the arrival label.
                    if (status.equalsIgnoreCase("Landed")) {
                        ((TextView) findViewById(R.id.txt_arrival_status)).setText("Landed");
                    }
                    ((TextView) findViewById(R.id.txt_altitude)).setVisibility(TextView.INVISIBLE);
                    ((TextView) findViewById(R.id.txt_speed)).setVisibility(TextView.INVISIBLE);
                    ((TextView) findViewById(R.id.txt_land_time)).setVisibility(TextView.INVISIBLE);
                    ((TextView) findViewById(R.id.txt_aircraft_type)).setVisibility(TextView.INVISIBLE);
                    ((TextView) findViewById(R.id.txt_distance)).setVisibility(TextView.INVISIBLE);
                    ((ImageView) findViewById(R.id.iv_aircraft)).setVisibility(ImageView.INVISIBLE);
                }
            } catch (Exception e) {
                // Any failure, such as an unparsable coordinate, is printed, and the remaining
                // view updates from this run are skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads a flight list from the stored URL and picks this screen's flight from
     * FlightStatusHandler.arrayList_AirportList. It then either calls doUpdate or tells the user
     * no record exists and finishes the screen.
     */
    private class FetchDataFromServer extends AsyncTask<String, Void, Boolean> {

        private final ProgressDialog pd = new ProgressDialog(FlightStatusInfoScreen.this);
        String url, title;
        FlightStatusListScreen listscreen;
        /**
         * isError stays true unless the fetch-and-parse block completes without an exception.
         * isErrorHandled records that a connectivity toast was already shown.
         */
        boolean isError = true, isErrorHandled = true;

        public FetchDataFromServer(String url, String title) {
            this.url = url;
            this.title = title;
            // A list-screen object is created here so its parsing method can read the downloaded
            // XML.
            listscreen = new FlightStatusListScreen();
        }

        @Override
        protected void onPreExecute() {
            pd.setMessage("Please Wait...");
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Both flags are reset at the start of every run, so a task instance never carries
            // over an earlier outcome.
            isError = true;
            isErrorHandled = false;
            try {
                String response = ServerUtil.fetchUpdateXML(url);
                // Retries up to three times in total while the response stays empty.
                if (response.equals(""))
                    response = ServerUtil.fetchUpdateXML(url);
                if (response.equals(""))
                    response = ServerUtil.fetchUpdateXML(url);
                // An empty response after three tries skips parsing but still counts as success.
                // The list check in onPostExecute then decides what happens.
                if (response.length() > 0) {
                    listscreen.parsing(response);
                }
                isError = false;
            } catch (MalformedURLException e) {
                // MalformedURLException is a subclass of IOException, so it must be caught before
                // the IOException handler below. It is only printed and shows no toast.
                e.printStackTrace();
            } catch (UnknownHostException ex) {

                // UnknownHostException and SocketTimeoutException are also IOException subclasses.
                // They and any other IOException show the same toast, posted to the UI thread
                // because a Toast cannot be shown from this worker.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        Toast.makeText(FlightStatusInfoScreen.this, "Unable to connect to server. Please check your Internet Connection", Toast.LENGTH_LONG).show();

                    }
                });
                isErrorHandled = true;
            } catch (SocketTimeoutException ex) {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        Toast.makeText(FlightStatusInfoScreen.this, "Unable to connect to server. Please check your Internet Connection", Toast.LENGTH_LONG).show();

                    }
                });
                isErrorHandled = true;
            } catch (IOException ex) {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        Toast.makeText(FlightStatusInfoScreen.this, "Unable to connect to server. Please check your Internet Connection", Toast.LENGTH_LONG).show();

                    }
                });
                isErrorHandled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns true. The outcome is carried only by isError and isErrorHandled.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            pd.dismiss();
            // After an error, only the dialog is dismissed, and the screen stays open without
            // flight data.
            if (!isError) {
                // The list must hold an entry at index. Without one, the screen reports that no
                // flight was found and finishes.
                if (FlightStatusHandler.arrayList_AirportList == null
                        || FlightStatusHandler.arrayList_AirportList.size() <= index) {
                    if (isErrorHandled == false) {
                        Toast.makeText(FlightStatusInfoScreen.this, "No flight records found", Toast.LENGTH_LONG).show();
                        finish();
                        // Clears the static reference because this instance is finishing.
                        openScreen = null;
                        return;
                    } else {
                        return;
                    }
                }
                listscreen.isDepart = title.contains("Depart");

                // Saved pages pick the entry by the stored index after sorting with
                // DeparturePackage's natural ordering. Unsaved pages instead search for the entry
                // whose "ORIG to DEST" text equals title.
                if (getIntent().getExtras().containsKey("saved")) {
                    Collections.sort(FlightStatusHandler.arrayList_AirportList);

                    dp = FlightStatusHandler.arrayList_AirportList.get(index);
                } else {
                    // The first matching flight sets index and ends the loop by moving i to the
                    // list size. Each non-match resets dp to null, so dp is null when no entry
                    // matches.
                    for (int i = 0; i < FlightStatusHandler.arrayList_AirportList.size(); i++) {
                        dp = FlightStatusHandler.arrayList_AirportList.get(i);
                        String title_to_compare = dp.origin
                                + " to " + dp.destination;
                        if (title_to_compare.equals(title)) {
                            index = i;
                            i = FlightStatusHandler.arrayList_AirportList.size();
                        } else {
                            dp = null;
                        }


                    }
                }
                // With a match, the normal display path runs. Without one, the screen reports that
                // no flight was found and finishes.
                if (dp != null) {
                    doUpdate();
                } else {


                    Toast.makeText(FlightStatusInfoScreen.this, "No flight records found", Toast.LENGTH_LONG).show();
                    finish();
                    openScreen = null;
                    return;

                }
            }
        }
    }

    /**
     * Parses the terminal data file for the two airports and terminals given, then on the UI
     * thread shows or hides the terminal labels and icons, starts LoadData and stamps the refresh
     * time. Results are read from TerminalHandler's static lists, dataList for the departure
     * airport and dataList2 for the arrival airport.
     */
    private class CheckData extends AsyncTask<String, Void, Boolean> {
        String faacode, faacode2, terminal1, terminal2;

        CheckData(String faacode, String faacode2, String Terminal1, String Terminal2) {
            this.faacode = faacode;
            this.faacode2 = faacode2;
            this.terminal1 = Terminal1;
            this.terminal2 = Terminal2;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs on the task's worker thread. It reads the XML file from the base path returned by
         * AssetsUtils.getBaseURL and feeds it to a TerminalHandler built from this task's codes
         * and terminals. Any exception is printed, and the handler's lists are left as parsing
         * left them.
         */
        public void parsing() {
            try {

                // get a factory
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // get a new instance of parser
                SAXParser sp = spf.newSAXParser();
                // get the XMLReader of the SAXParser we created
                XMLReader xr = sp.getXMLReader();
                DefaultHandler myHandler = new TerminalHandler(faacode, faacode2, terminal1, terminal2);
                InputStream inputStream = new FileInputStream(AssetsUtils.getBaseURL(getBaseContext()) + "/aol-terminalsData.xml");

                xr.setContentHandler(myHandler);
                xr.parse(new InputSource(inputStream));
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            parsing();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Display display = getWindowManager().getDefaultDisplay();

            LinearLayout airport = (LinearLayout) findViewById(R.id.ll_flight);

            airport.measure((int) (display.getWidth()), display.getHeight());

            findViewById(R.id.iv_runway);

            // Both branches start LoadData. For a flight that is not Active, the live views are
            // hidden now, so no stale values show while it loads.
            if (dp.status.equalsIgnoreCase("Active")) {
                new LoadData().execute();

            } else {

                new LoadData().execute();
                ((TextView) findViewById(R.id.txt_aircraft_type)).setVisibility(TextView.INVISIBLE);
                ((TextView) findViewById(R.id.txt_altitude)).setVisibility(TextView.INVISIBLE);
                ((TextView) findViewById(R.id.txt_speed)).setVisibility(TextView.INVISIBLE);
                ((TextView) findViewById(R.id.txt_land_time)).setVisibility(TextView.INVISIBLE);
                ((TextView) findViewById(R.id.txt_distance)).setVisibility(TextView.INVISIBLE);
                ((ImageView) findViewById(R.id.iv_aircraft)).setVisibility(ImageView.INVISIBLE);
            }

            // An empty list hides the departure terminal label and icon. A non-empty list shows
            // them, overriding the hiding done in doUpdate.
            if (TerminalHandler.dataList.size() == 0) {
                findViewById(R.id.txt_departure_termainal).setVisibility(LinearLayout.GONE);
                findViewById(R.id.iv_departure_terminal).setVisibility(LinearLayout.GONE);
            } else {
                findViewById(R.id.txt_departure_termainal).setVisibility(LinearLayout.VISIBLE);
                findViewById(R.id.iv_departure_terminal).setVisibility(LinearLayout.VISIBLE);
            }
            // Applies the same rule to the arrival side, using dataList2.
            if (TerminalHandler.dataList2.size() == 0) {
                findViewById(R.id.txt_arrival_termainal).setVisibility(LinearLayout.GONE);
                findViewById(R.id.iv_arrival_terminal).setVisibility(LinearLayout.GONE);
            } else {
                ((TextView) findViewById(R.id.txt_arrival_termainal)).setVisibility(LinearLayout.VISIBLE);
                findViewById(R.id.iv_arrival_terminal).setVisibility(LinearLayout.VISIBLE);
            }


            // Stamps the time this terminal check finished, in the same 12-hour form that LoadData
            // uses.
            Calendar cal = Calendar.getInstance();
            String aFormat = "hh:mm a";
            SimpleDateFormat aDateFormat = new SimpleDateFormat(aFormat);
            String today = aDateFormat.format(cal.getTime());
            ((TextView) findViewById(R.id.tv_ad)).setText(("Last Updated: ") + today);

        }
    }
}
