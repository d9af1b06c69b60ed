/*
 * Robolectric tests that drive the home screen and the screens reached from it by clicking views,
 * then check the resulting intents, dialogs, toasts, web loads and stored preferences. Each test
 * builds its state through helpers inherited from AppTest, such as home(), start(), click(),
 * next() and dialogWith(). A screen opened by a click is usually started from the intent that
 * click produced, so the steps run in the order a user would take them. Preference counters, the
 * PlayBilling paid flag, connectivity and the saved and recent tables carry state from one step of
 * a test to the next.
 */
package com.bribetix.iFlyPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.vending.billing.PlayBilling;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.DataBase;
import com.elsaVan.utils.PrefUtils;
import com.bribetix.iFlyPro.activities.AirportInformationListActivity;
import com.bribetix.iFlyPro.activities.AirportStatusInnerActivity;
import com.bribetix.iFlyPro.activities.AppRatingActivity;
import com.bribetix.iFlyPro.activities.FlightTrackerActivity;
import com.bribetix.iFlyPro.activities.HomeScreenActivity;
import com.bribetix.iFlyPro.activities.RecommendedAppURLShow;
import com.bribetix.iFlyPro.activities.RecommendedTravelAppsActivity;
import com.bribetix.iFlyPro.activities.SavedRecentListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeJobsTest extends AppTest {
	/**
	 * Looked up afresh from the application context on each call rather than cached in a field.
	 */
	static PrefUtils prefs() {
		return PrefUtils.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Unwraps a share chooser: it fails unless the action is ACTION_CHOOSER, then returns the
	 * wrapped intent from EXTRA_INTENT, which holds the subject or text the tests check.
	 */
	static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void rateTheAppFromThePromptSendsTheRatingByMail() {
		// Three increments before the first start leave the counter where that start shows the
		// rating prompt; in the next test, two increments plus one start show none, and the
		// following start does.
		for (int i = 0; i < 3; i++)
			prefs().increaseRateAttemptCount();
		HomeScreenActivity home = home();
		dialogWith(R.id.btn_rate_ifly).findViewById(R.id.btn_rate_ifly).performClick();
		AppRatingActivity rating = start(AppRatingActivity.class, next(home));
		// Star 3 is clicked, then star 2, so the later click decides the rating and the subject
		// must carry 2, not 3.
		rating.findViewById(R.id.star3).performClick();
		rating.findViewById(R.id.star2).performClick();
		rating.findViewById(R.id.btn_next).performClick();
		// Confirming the latest alert sends the rating; idle() runs before the chooser is looked
		// up.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		String subject = chosen(next(rating)).getStringExtra(Intent.EXTRA_SUBJECT);
		assertTrue(subject, subject.startsWith("iFly Pro App Rating : 2 Android"));
		// After rating, the stored attempt count is expected to read exactly 20.
		assertEquals(20, prefs().getRateAttempt());
	}

	@Test
	public void thePromptShowsOnTheFourthToSixthStartUnlessRefused() {
		// With two increments, the first start below shows no prompt and the second one does.
		prefs().increaseRateAttemptCount();
		prefs().increaseRateAttemptCount();
		home();
		assertNull(dialogWith(R.id.btn_rate_ifly));
		home();
		// Remind me later leaves the prompt due, so the next start shows it again.
		dialogWith(R.id.btn_rate_ifly).findViewById(R.id.btn_remind_me_later).performClick();
		home();
		// No thanks stops it: the following start shows nothing, even though it falls inside the
		// fourth-to-sixth range.
		dialogWith(R.id.btn_rate_ifly).findViewById(R.id.btn_no_thanks).performClick();
		home();
		assertNull(dialogWith(R.id.btn_rate_ifly));
	}

	@Test
	public void infoShowsTheVersionAndTellsAFriend() {
		HomeScreenActivity home = home();
		home.findViewById(R.id.img_btn_info).performClick();
		Dialog info = dialogWith(R.id.tv_version);
		// A default run is the Lite build, so the info dialog reports the Lite version string.
		assertEquals("iFly Lite v4.0", ((android.widget.TextView) info.findViewById(R.id.tv_version)).getText().toString());
		info.findViewById(R.id.tv_tell_a_friend).performClick();
		assertEquals(AppConstants.TELL_A_FRIEND_MESSAGE, chosen(next(home)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aRecommendedAppOpensItsLinkAndReportErrorMails() {
		HomeScreenActivity home = home();
		RecommendedTravelAppsActivity apps = start(RecommendedTravelAppsActivity.class, click(home, R.id.img_btn_recommended_travel_apps));
		Intent open = click(apps, R.id.img_btn_nile_guide);
		RecommendedAppURLShow page = start(RecommendedAppURLShow.class, open);
		// The page loads exactly the url extra carried by the intent the app button produced.
		assertEquals(open.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webkit)).getLastLoadedUrl());
		assertTrue(chosen(click(apps, R.id.img_btn_report_error)).getStringExtra(Intent.EXTRA_SUBJECT).startsWith("iFly Error Report"));
	}

	@Test
	public void liteAsksForTheUpgradeAndStaysLiteWhenUnpaid() {
		HomeScreenActivity home = home();
		// In Lite the tracker button starts no activity and shows the upgrade dialog instead.
		assertNull(click(home, R.id.img_btn_flight_status_and_tracking));
		dialogWith(R.id.btn_upgrade).findViewById(R.id.btn_upgrade).performClick();
		// With no payment recorded, the upgrade click ends in a toast, and both the full-version
		// flag and the home title stay Lite.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The payment was not completed"));
		assertFalse(CommonFunctions.isFullVersion());
		assertEquals("iFly Lite", text(home, R.id.tv_ifly_pro));
	}

	@Test
	public void aPaidUpgradeMakesHomeProAndOpensTheTracker() {
		HomeScreenActivity home = home();
		// The paid flag is set before the upgrade click, so the purchase completes and the home
		// title switches to Pro without a restart.
		PlayBilling.setPaidForTest(true);
		click(home, R.id.img_btn_flight_status_and_tracking);
		dialogWith(R.id.btn_upgrade).findViewById(R.id.btn_upgrade).performClick();
		assertEquals("iFly Pro", text(home, R.id.tv_ifly_pro));
		FlightTrackerActivity tracker = start(FlightTrackerActivity.class, click(home, R.id.img_btn_flight_status_and_tracking));
		String url = shadowOf((WebView) tracker.findViewById(R.id.web_flight_tracker)).getLastLoadedUrl();
		// Opened from home, the tracker URL carries the build type and device id parameters and no
		// airport filter.
		assertTrue(url, url.startsWith("https://www.flight-guide.example/flight-tracker?build_type=google&android_uid="));
		assertFalse(url.contains("airport="));
	}

	@Test
	public void theTrackerTakesTheAirportCodeAloneAndNeedsTheNetwork() {
		// Launched with an airport_code extra, the tracker appends that code as the last URL
		// parameter and puts the code in its title.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightTrackerActivity.class).putExtra("airport_code", "SFO");
		FlightTrackerActivity tracker = start(FlightTrackerActivity.class, intent);
		assertTrue(shadowOf((WebView) tracker.findViewById(R.id.web_flight_tracker)).getLastLoadedUrl().endsWith("&airport=SFO"));
		assertEquals("SFO Airport", text(tracker, R.id.tv_ifly_pro));

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is cleared only after the first start, so the first load succeeds and
		// the second start is the one without a network.
		shadowOf(cm).setActiveNetworkInfo(null);
		tracker = start(FlightTrackerActivity.class, intent);
		// With no network nothing is loaded, and dismissing the OK dialog finishes the screen.
		assertNull(shadowOf((WebView) tracker.findViewById(R.id.web_flight_tracker)).getLastLoadedUrl());
		dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
		assertTrue(tracker.isFinishing());
	}

	@Test
	public void savedAndRecentListThePagesAndReopenThem() {
		HomeScreenActivity home = home();
		RecommendedTravelAppsActivity apps = start(RecommendedTravelAppsActivity.class, click(home, R.id.img_btn_recommended_travel_apps));
		apps.findViewById(R.id.img_btn_add).performClick();
		// Saving the same page twice is caught: the first add confirms the save and the second
		// reports that the page already exists.
		assertEquals("Page successfully saved.View with \"Saved\" button on Home Screen", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		apps.findViewById(R.id.img_btn_add).performClick();
		assertEquals("This Page already exist", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		SavedRecentListActivity saved = start(SavedRecentListActivity.class, click(home, R.id.img_btn_saved));
		ListView list = saved.getListView();
		assertEquals("Saved", text(saved, R.id.tv_title));
		// The saved row shows the stored title as it stands, and clicking it relaunches the
		// activity class stored with it.
		assertEquals("Recommanded App", list.getAdapter().getItem(0));
		shadowOf(list).performItemClick(0);
		assertEquals(RecommendedTravelAppsActivity.class.getName(), next(saved).getComponent().getClassName());
	}

	@Test
	public void aScreenLeftWhileItLoadsTakesItsDialogAlong() throws Exception {
		launch();
		Intent[] screens = { new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class),
				new Intent(RuntimeEnvironment.getApplication(), AirportInformationListActivity.class).putExtra("FAACODE", "SFO"),
				new Intent(RuntimeEnvironment.getApplication(), AirportStatusInnerActivity.class).putExtra("Airport", "SFO") };
		for (Intent screen : screens) {
			// The class is recovered from each intent's component, so one loop can build all three
			// screens.
			Class<? extends Activity> type = Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class);
			// Only create() runs, so each screen is still loading and its latest dialog should be
			// showing; destroy() must dismiss it, and the simple name in the assertion shows which
			// screen failed.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, screen).create();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			controller.destroy();
			assertFalse(type.getSimpleName(), loading.isShowing());
		}
	}

	@Test
	public void recentKeepsTheFiveNewestPagesNewestFirst() throws Exception {
		DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		// Seven pages go straight into the Recent table, each with an empty intent and the home
		// class.
		for (int i = 1; i <= 7; i++)
			db.insert(DataBase.Table_Recent, "Page " + i, new Intent(), HomeScreenActivity.class.getName());
		SavedRecentListActivity recent = start(SavedRecentListActivity.class, click(home(), R.id.img_btn_recent));
		ListView list = recent.getListView();
		// Only five rows are listed, newest first: Page 7 at row 0 down to Page 3 at row 4, so
		// pages 1 and 2 do not appear.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Page 7", list.getAdapter().getItem(0));
		assertEquals("Page 3", list.getAdapter().getItem(4));
	}
}
