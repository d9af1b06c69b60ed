/*
 * Base for the Robolectric screen tests. Before each test it starts the replacement server,
 * empties its three stores and clears PrefUtils' static holder; after each test it resets the paid
 * flag. Tests drive screens through launch, start and click, and each of these idles the main
 * looper after acting so posted work is done before assertions. next hands back the intent an
 * activity started, and the test opens that screen itself with start. The other helpers read
 * texts, visibility and shown dialogs.
 */
package com.bribetix.iFlyPro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribetix.iFlyPro.activities.SplashScreenActivity;

import com.android.vending.billing.PlayBilling;
import com.elsaVan.stubs.ReplacementServer;
import com.elsaVan.utils.PrefUtils;
import com.bribetix.iFlyPro.activities.HomeScreenActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app's screens as the app joins them: background work runs at once, then the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Set anew in setUp for every test; subclasses seed and inspect its faa, comments and flights
	 * stores.
	 */
	protected ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		// AsyncTask work then runs inline on the calling thread, so a screen's background loads
		// are finished by the time idle() drains the looper.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		server = ReplacementServer.start();
		// Resetting all three stores makes every test begin from the same data, whatever an
		// earlier test added or removed.
		server.faa.reset();
		server.comments.reset();
		server.flights.reset();
		// Nulls the static utils field of PrefUtils by reflection, so no instance held from an
		// earlier test survives into this one.
		Field prefs = PrefUtils.class.getDeclaredField("utils");
		prefs.setAccessible(true);
		prefs.set(null, null);
	}

	@After
	public void unpaid() {
		// Runs after every test, so a test that marks the app paid cannot carry that state into
		// the next.
		PlayBilling.setPaidForTest(false);
	}

	/** The launcher, then Home. */
	protected static HomeScreenActivity home() {
		return start(HomeScreenActivity.class, launch());
	}

	/** Clicks a view of the activity and returns the screen it starts, if any. */
	protected static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
		return next(activity);
	}

	/** Starts the launcher and returns the intent it opens Home with. */
	protected static Intent launch() {
		// setup() takes the splash through create, start and resume; idling then lets its posted
		// work reach the point where it starts Home, whose intent the shadow records.
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		idle();
		return shadowOf(splash).getNextStartedActivity();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The newest shown dialog holding the view, or null. */
	protected static Dialog dialogWith(int id) {
		// Walks backwards from the newest entry so the latest dialog wins when several hold the
		// view; dismissed dialogs are skipped.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null)
				return shown.get(i);
		return null;
	}

	protected static boolean visible(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts a screen shows, in order. */
	protected static String shown(View view) {
		// An invisible or gone view adds nothing, and neither do its children; a TextView, and so
		// a Button or EditText, gives its text and a newline without descending.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText() + "\n";
		// Children are visited depth first in child order, so texts come out in hierarchy order.
		String all = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all += shown(((ViewGroup) view).getChildAt(i));
		return all;
	}
}
