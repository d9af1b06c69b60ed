/*
 * Shows a web flight tracker page, optionally for one airport passed in the launching Intent, and
 * wraps the screen's visible period in a Flurry analytics session. onCreate reads the airport
 * extras, sets the header text, and loads a URL built from the base address, the app type, the
 * device's Android ID and the airport code, but only when a connection is available. Offline, it
 * hides the WebView and shows a dialog whose button closes the screen.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.AppConstants;
import com.bribetix.iFlyPro.Dialogs.NoInternetDialog;
import com.bribetix.iFlyPro.GambitUtils.ConnectionUtils;
import com.bribetix.iFlyPro.R;

public class FlightTrackerActivity extends Activity
{
  private WebView webview;
  /**
   * Null when the AIRPORT_CODE extra is absent; null selects the generic title and leaves the
   * airport parameter off the URL.
   */
  private String airportName;
  private ImageButton img_btn_back, img_btn_add;
  private final String FLIGHT_TRACKER_URL = "https://www.flight-guide.example/flight-tracker";
  /**
   * Never null after onCreate, because a missing extra becomes an empty string.
   */
  private String airportAddress;

  public static final String AIRPORT_CODE = "airport_code";
  public static final String AIRPORT_ADDRESS = "airport_address";

  @Override
  protected void onStart()
  {
    super.onStart();
    // The session opened here is closed in onStop, so each time the screen becomes visible counts
    // as one session.
    FlurryAgent.onStartSession(this, FlurryConstant.FLURRY_KEY);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    FlurryAgent.onEndSession(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.flight_tracker_screen);
    airportName = getAirportName();
    airportAddress = getAirportAddress();
    webview = (WebView) findViewById(R.id.web_flight_tracker);
    img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
    img_btn_add = (ImageButton) findViewById(R.id.img_btn_add);

    TextView tv_ifly_pro = (TextView) findViewById(R.id.tv_ifly_pro);
    TextView txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
    // For example, code "JFK" gives the title "JFK Airport" with the address below it, while no
    // code gives "Flight Status" and a blank subtitle.
    if (airportName != null)
    {
      tv_ifly_pro.setText(airportName + " Airport");
      txt_subtitle.setText(airportAddress);
    }
    else
    {
      tv_ifly_pro.setText("Flight Status");
      txt_subtitle.setText("");
    }

    WebSettings settings = webview.getSettings();
    settings.setJavaScriptEnabled(true);

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
    {
      settings.setPluginState(WebSettings.PluginState.ON);
    }

    // airportName must already be set before this point, because makeUrl reads it.
    if (ConnectionUtils.isConnected(this))
    {
      webview.loadUrl(makeUrl());
      webview.setVisibility(View.VISIBLE);
    }
    else
    {
      // INVISIBLE hides the page but keeps its space in the layout.
      webview.setVisibility(View.INVISIBLE);
      
      NoInternetDialog dialog = new NoInternetDialog(this, new NoInternetDialog.DialogBtnCallback()
    {
      @Override
      public void onButtonPressed()
      {
        finish();
      }
    });
      dialog.show();
    }

    img_btn_back.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        finish();
      }
    });

    img_btn_add.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // no action for the add button
      }
    });
  }

  private String getDeviceID()
  {
    return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  private String makeUrl()
  {
    String deviceUid = getDeviceID();
    // With app type T, Android ID abc and airport JFK, the result is the base address followed by
    // ?build_type=T&android_uid=abc&airport=JFK; values are appended as they are.
    String url = FLIGHT_TRACKER_URL + "?build_type=" + AppConstants.APP_TYPE + "&android_uid=" + deviceUid;

    if (airportName != null) url += "&airport=" + airportName;
    return url;
  }

  private String getAirportName()
  {
    Bundle extras = getIntent().getExtras();

    // A present key mapped to null still returns null here.
    if (extras != null && extras.containsKey(AIRPORT_CODE))
    {
      return extras.getString(AIRPORT_CODE);
    }
    return null;
  }

  private String getAirportAddress()
  {
    Bundle extras = getIntent().getExtras();

    if (extras != null && extras.containsKey(AIRPORT_ADDRESS))
    {
      return extras.getString(AIRPORT_ADDRESS);
    }
    return "";
  }
}
