/*
 * Shows four recommended-app buttons, each opening a fixed link in RecommendedAppURLShow, plus
 * back, save and report-error buttons. onCreate binds every button to the single onClick, which
 * tells them apart by comparing the clicked view with the stored fields. Each visit is recorded in
 * the "recent" table through DataBase, and the add button stores the same intent in "saved", with
 * duplicates signalled by DataBase.AlreadyExistException. The Flurry session spans onStart to
 * onStop, and ads appear only in a non-full version.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.FlurryConstant;
import com.bribetix.iFlyPro.R;

public class RecommendedTravelAppsActivity extends Activity implements View.OnClickListener {

    /**
     * Kept as fields because onClick identifies the pressed button by reference equality with
     * them.
     */
    ImageButton img_btn_back, img_btn_add, img_btn_report_error,
            img_btn_gliider, img_btn_mileblaster, img_btn_nile_guide,
            img_btn_pocketsherpa;
    final Intent emailIntent = new Intent(Intent.ACTION_SEND);
    /**
     * Fixed outbound links passed unchanged as the "url" extra to RecommendedAppURLShow, which
     * loads them directly.
     */
    String strGlider = "http://click.linksynergy.com/fs-bin/stat?id=u8zPi/4jEks&offerid=146261&type=3&subid=0&tmpid=1826&RD_PARM1=http%253A%252F%252Fitunes.apple.com%252Fus%252Fapp%252Fgliider%252Fid360179537%253Fmt%253D8%2526uo%253D6%2526partnerId%253D30&u1=Gliider";
    String strMileblaster = "http://click.linksynergy.com/fs-bin/stat?id=u8zPi/4jEks&offerid=146261&type=3&subid=0&tmpid=1826&RD_PARM1=http%253A%252F%252Fitunes.apple.com%252Fus%252Fapp%252Ffrequent-flyer-frequent-flier%252Fid371336654%253Fmt%253D8%2526uo%253D4%2526partnerId%253D30&u1=MILEBLASTER";
    String strNileGuide = "http://click.linksynergy.com/fs-bin/stat?id=u8zPi/4jEks&offerid=146261&type=3&subid=0&tmpid=1826&RD_PARM1=http%253A%252F%252Fitunes.apple.com%252Fus%252Fapp%252Fwhats-next%252Fid352142307%253Fmt%253D8%2526uo%253D6%2526partnerId%253D30&u1=WhatsNext";
    String strPocketSherpa = "http://click.linksynergy.com/fs-bin/stat?id=u8zPi/4jEks&offerid=146261&type=3&subid=0&tmpid=1826&RD_PARM1=http%253A%252F%252Fitunes.apple.com%252Fus%252Fapp%252Fpocketsherpa%252Fid317264067%253Fmt%253D8%2526uo%253D6%2526partnerId%253D30&u1=PocketSherpa";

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
        setContentView(R.layout.recommended_travel_apps);

        // Bold font loaded from the app's assets and applied to the heading text view below.
        Typeface helweticaBold = Typeface.createFromAsset(getAssets(),
                "fonts/Helvetica-Bold.ttf");
        Typeface.createFromAsset(getAssets(),
                "fonts/Helvetica.ttf");
        if (!CommonFunctions.isFullVersion()) {
            try {
                ((LinearLayout) findViewById(R.id.ad_container)).addView(
                        HomeScreenActivity.getAdview(this),
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (Exception e) {

            }
        }

        TextView tv_recommended_travel_apps = (TextView) findViewById(R.id.tv_recommended_travel_apps);
        tv_recommended_travel_apps.setTypeface(helweticaBold);

        img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(this);

        img_btn_add = (ImageButton) findViewById(R.id.img_btn_add);
        img_btn_add.setOnClickListener(this);

        img_btn_report_error = (ImageButton) findViewById(R.id.img_btn_report_error);
        img_btn_report_error.setOnClickListener(this);

        img_btn_gliider = (ImageButton) findViewById(R.id.img_btn_gliider);
        img_btn_gliider.setOnClickListener(this);

        img_btn_mileblaster = (ImageButton) findViewById(R.id.img_btn_mileblaster);
        img_btn_mileblaster.setOnClickListener(this);

        img_btn_nile_guide = (ImageButton) findViewById(R.id.img_btn_nile_guide);
        img_btn_nile_guide.setOnClickListener(this);

        img_btn_pocketsherpa = (ImageButton) findViewById(R.id.img_btn_pocketsherpa);
        img_btn_pocketsherpa.setOnClickListener(this);

        // Runs on every creation, so reopening the screen tries the insert again; the duplicate
        // exception is handled inside saveRecent.
        saveRecent();
    }

    /**
     * Records this screen's launching intent and class name in the "recent" table under the label
     * "Recommanded App"; an AlreadyExistException is only logged, so the user sees nothing.
     */
    void saveRecent() {
        DataBase db = new DataBase(getBaseContext());
        try {
            db.insert("recent", "Recommanded App", getIntent(),
                    this.getClass().getName());
        } catch (DataBase.AlreadyExistException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same insert into the "saved" table, but tells the user the outcome: either a
     * success dialog or one carrying the exception's message.
     */
    void saveSaved() {
        DataBase db = new DataBase(getBaseContext());
        try {
            db.insert("saved", "Recommanded App", getIntent(),
                    this.getClass().getName());
            CommonFunctions.showAlertDialog(this, "Saved pages",
                    "Page successfully saved." + "View with \"Saved\" button on Home Screen", false);
        } catch (DataBase.AlreadyExistException e) {
            CommonFunctions.showAlertDialog(this, "Saved pages", e.getMessage(),
                    false);
            e.printStackTrace();
        }
    }

    /**
     * Uses separate if checks instead of a switch on ids; because the fields hold distinct views,
     * at most one branch runs per click.
     */
    public void onClick(View v) {
        if (v == img_btn_back) {
            finish();
        }

        if (v == img_btn_add) {
            saveSaved();
        }

        if (v == img_btn_report_error) {
            // Hands an empty first argument and a fixed screen label to the shared error-report
            // helper.
            CommonFunctions.ReportError(this, "",
                    "Recommanded app");
        }

        // Each app button builds the same explicit intent and differs only in its url extra; with
        // FLAG_ACTIVITY_CLEAR_TOP, if a RecommendedAppURLShow is already in the task, the
        // activities above it are removed and it is relaunched with the new url.
        if (v == img_btn_gliider) {
            Intent intent = new Intent(this,
                    RecommendedAppURLShow.class);
            intent.putExtra("url", strGlider);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // All four buttons log this same Flurry event without parameters, so the event counts
            // link views in total rather than per app.
            FlurryAgent.logEvent(FlurryConstant.RecommendedAppURLShow);
            startActivity(intent);
        }

        if (v == img_btn_mileblaster) {
            Intent intent = new Intent(this,
                    RecommendedAppURLShow.class);
            intent.putExtra("url", strMileblaster);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            FlurryAgent.logEvent(FlurryConstant.RecommendedAppURLShow);
            startActivity(intent);
        }

        if (v == img_btn_nile_guide) {
            Intent intent = new Intent(this,
                    RecommendedAppURLShow.class);
            intent.putExtra("url", strNileGuide);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            FlurryAgent.logEvent(FlurryConstant.RecommendedAppURLShow);
            startActivity(intent);
        }

        if (v == img_btn_pocketsherpa) {
            Intent intent = new Intent(this,
                    RecommendedAppURLShow.class);
            intent.putExtra("url", strPocketSherpa);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            FlurryAgent.logEvent(FlurryConstant.RecommendedAppURLShow);
            startActivity(intent);
        }
    }
}
