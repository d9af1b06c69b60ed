/*
 * A lazily created singleton over the default SharedPreferences. It keeps download and rate
 * attempt counters under keys that carry the app's version name, an ads flag that defaults to on,
 * and a download-now flag. Every write is committed synchronously.
 */
package com.elsaVan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class PrefUtils {
	private SharedPreferences manager;

	public static String DOWNLOAD_PREF_ATTEMPT="downloadAttempt";
	public static String RATE_PREF_ATTEMPT="RateAttempt";
	public static final int MAX_POSSIBLE_ATTEMPTS=3;

	private static PrefUtils utils=null;
	
	/**
	 * Created on the first call, and the first context is kept; later contexts are ignored.
	 */
	public static PrefUtils getInstance(Context context)
	{
		if(utils==null)
		{
			utils=new PrefUtils(context);
		}
		
		return utils;
	}
	private PrefUtils(Context context){
		
		String currentVersion="";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			currentVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		
		// The static keys are rewritten to the prefix plus the version name, so the counters start
		// again from 0 whenever the version name changes.
		DOWNLOAD_PREF_ATTEMPT="downloadAttempt"+currentVersion;
		RATE_PREF_ATTEMPT="RateAttempt"+currentVersion;
		manager = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public int getDownloadAttempt() {
		return manager.getInt(DOWNLOAD_PREF_ATTEMPT, 0);
	}

	public void increaseDownloadAttemptCount() {
		int currentAttempt=manager.getInt(DOWNLOAD_PREF_ATTEMPT, 0);
		// Reads, adds one and writes back; a key that was never set counts from 0.
		manager.edit().putInt(DOWNLOAD_PREF_ATTEMPT, currentAttempt+1).commit();
	}
	public int getRateAttempt() {
		return manager.getInt(RATE_PREF_ATTEMPT, 0);
	}
	
	/**
	 * The default is "on" when nothing is stored; any other stored string means off.
	 */
	public boolean isAdsON() {
		return manager.getString("ads", "on").equalsIgnoreCase("on")?true:false;
	}
	
	public void setADStatus(String state)
	{
		manager.edit().putString("ads", state).commit();
	}
	public void increaseRateAttemptCount() {
		int currentAttempt=manager.getInt(RATE_PREF_ATTEMPT, 0);
		manager.edit().putInt(RATE_PREF_ATTEMPT, currentAttempt+1).commit();
	}
	public void setMaxRateAttemptCount() {
		// Writes 20 directly, replacing whatever count was stored.
		manager.edit().putInt(RATE_PREF_ATTEMPT,20).commit();
	}
	public boolean isDownloadNowSelected() {
		// Each call also sets the download counter to MAX_POSSIBLE_ATTEMPTS before the flag is
		// read.
		manager.edit().putInt(DOWNLOAD_PREF_ATTEMPT,MAX_POSSIBLE_ATTEMPTS).commit();
		return manager.getBoolean("downloadnow", false);
	}
	
	
	public void setDownloadNowState(boolean downloaded)
	{
		manager.edit().putBoolean("downloadnow", downloaded).commit();
	}
	
}
