// Stand-in for the Flurry analytics SDK: sessions and events are only logged, nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
		Log.d("FlurryAgent", "start " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.d("FlurryAgent", "end " + context.getClass().getSimpleName());
	}

	public static void logEvent(String event) {
		Log.d("FlurryAgent", "event " + event);
	}
}
