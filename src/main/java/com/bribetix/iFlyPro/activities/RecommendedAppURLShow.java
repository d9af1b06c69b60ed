/*
 * Opens the address from the "url" extra in a full-screen WebView with JavaScript enabled, mirrors
 * page load progress in the window's progress bar and shows load errors as a toast. An ad view is
 * added only for a non-full version, and a Flurry session spans onStart to onStop.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.R;

public class RecommendedAppURLShow extends Activity {
    Intent comingIntent = null;
    String url = null;
    WebView browser;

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or Android throws, so this call
        // has to stay above the layout call.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.recommended_url_show);
        if (!CommonFunctions.isFullVersion()) {
            try {
                ((LinearLayout) findViewById(R.id.ad_container)).addView(HomeScreenActivity.getAdview(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (Exception e) {

            }
        }
        setTitle("");
        comingIntent = getIntent();
        url = comingIntent.getStringExtra("url");
        System.out.println("url===================   " + url);

        browser = (WebView) findViewById(R.id.webkit);
        browser.getSettings().setJavaScriptEnabled(true);
        final Activity show = this;
        browser.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports 0 to 100, while the window progress bar runs to 10000, so 45
                // percent becomes 4500.
                show.setProgress(progress * 100);
            }
        });
        browser.setWebViewClient(new WebViewClient() {
            // A load error only shows a short toast with its description; the WebView stays on
            // screen and nothing retries.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(show, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }
        });
        browser.loadUrl(url);
    }
}
