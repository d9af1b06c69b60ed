/*
 * Reports whether the device has an active network that is connected right now.
 */
package com.bribetix.iFlyPro.GambitUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null test comes
		// first and gives false.
		return info != null && info.isConnected();
	}
}
