/*
 * Static helpers called from activities. Three of them build a send-mail intent (error report,
 * share message, rating) and hand it to the system chooser, two show modal dialogs, and one checks
 * the app tier. The report and rating mails share the same subject suffix of device maker, model
 * and "app name v version". Each method needs a live Activity because it starts activities or
 * builds dialogs on it.
 */
package com.elsaVan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.bribetix.iFlyPro.AppConstants;
import com.bribetix.iFlyPro.GambitUtils.AppState;
import com.bribetix.iFlyPro.IFlyApplication;

public class CommonFunctions {
	public static void ReportError(final Activity context, String airportCode, String className) {
		// Fallback kept if the package lookup below throws, so the subject still ends with a
		// version field.
		String version = "Android";
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = AppStateUtils.getAppName(context) + " v" + pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Each non-null part below adds "value, ", so airport "JFK" and class "Main" give "...:
		// JFK, Main, Maker Model, App v1.2".
		String subject = "iFly Error Report : ";
		if (airportCode != null) {
			subject = subject + airportCode + ", ";
		}
		if (className != null) {
			subject = subject + className + ", ";
		}
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject + Build.MANUFACTURER + " " + Build.MODEL + ", " + version);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Sent from my Android");
		// The message/rfc822 type narrows the chooser to apps that handle email.
		emailIntent.setType("message/rfc822");

		// Wrapping in a chooser shows the app picker each time instead of going straight to a
		// saved default.
		context.startActivity(Intent.createChooser(emailIntent, "Email Client Chooser"));
	}

	/**
	 * Same mail flow but with no recipient and a fixed body from AppConstants, so the user picks
	 * who receives it.
	 */
	public static void TellAFriend(final Activity context) {
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "iFly Pro App");
		emailIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.TELL_A_FRIEND_MESSAGE);
		emailIntent.setType("message/rfc822");

		context.startActivity(Intent.createChooser(emailIntent, "Email Client Chooser"));
	}

	public static void AppRating(final Activity context, int rating) {
		String version = "Android";
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = AppStateUtils.getAppName(context) + " v" + pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The rating number goes straight into the subject, e.g. rating 4 gives "... Rating : 4
		// Android Maker Model, App v1.2".
		String subject = "iFly Pro App Rating : " + rating + " Android ";
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject + Build.MANUFACTURER + " " + Build.MODEL + ", " + version);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Sent from my Android");
		emailIntent.setType("message/rfc822");

		context.startActivity(Intent.createChooser(emailIntent, "Email Client Chooser"));
	}

	/**
	 * Shows a one-button dialog; with needToClose true the OK press also finishes the calling
	 * activity.
	 */
	public static void showAlertDialog(final Activity act, String title, String msg, final boolean needToClose) {
		final AlertDialog alert = new AlertDialog.Builder(act).create();
		if (title != null) {
			alert.setTitle(title);
		}
		if (msg != null) {
			alert.setMessage(msg);
		}
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alert.dismiss();
				if (needToClose) {
					act.finish();
				}
			}
		});
		// Not cancelable, so back and outside taps are ignored and OK is the only way out, which
		// guarantees the finish step runs when requested.
		alert.setCancelable(false);
		alert.show();
	}

	public static void showUpgradeDialog(final Activity act) {
		// Cancel gets a null listener, so it only dismisses; setButton below fills the positive
		// button slot.
		final AlertDialog alert = new AlertDialog.Builder(act).setNegativeButton("Cancel", null).create();
		alert.setTitle("iFly Pro");
		alert.setMessage("Flight status & tracking is only available in the Pro version, Upgrade to Pro version");

		alert.setButton("Upgrade", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alert.dismiss();
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				// The market URI opens the store listing of the package named here.
				intent.setData(Uri.parse("market://details?id=com.bribetix.iFlyPro"));
				act.startActivity(intent);

			}
		});
		alert.setCancelable(true);
		alert.show();
	}

	/**
	 * Any app state other than Lite counts as full, so a newly added state value would also be
	 * treated as full; a null appState throws.
	 */
	public static boolean isFullVersion() {
		return !IFlyApplication.appState.equals(AppState.Lite);
	}
}
