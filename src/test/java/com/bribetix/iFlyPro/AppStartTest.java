/*
 * Checks the app's cold start: the splash launcher runs, its next intent must name Home and the
 * writeupdatedfiles preference must read yes. Home is then built from that intent, its title
 * checked and all its visible texts printed.
 */
package com.bribetix.iFlyPro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.bribetix.iFlyPro.activities.HomeScreenActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher copies the data files and opens Home, whose screen is printed. */
public class AppStartTest extends AppTest {
	@Test
	public void launcherCopiesTheDataAndOpensHome() {
		Intent home = launch();
		assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
		// The preference is read only after launch() has idled the main looper, so whatever the
		// splash posted has already run.
		assertEquals("yes", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("writeupdatedfiles", null));

		HomeScreenActivity screen = start(HomeScreenActivity.class, home);
		assertEquals("iFly Lite", text(screen, R.id.tv_ifly_pro));
		System.out.println("Home shows:\n" + shown(screen.getWindow().getDecorView()));
	}
}
