/*
 * Holds three fixed public strings for other classes to read; the share message is joined from two
 * literals at compile time.
 */
package com.bribetix.iFlyPro;

public class AppConstants {
	public static final String APP_TYPE = "google";
	public static final String PRO_SKU = "ifly_pro_upgrade";
	public static final String TELL_A_FRIEND_MESSAGE = "I use iFly Pro for airport delays, terminal maps, parking, food and flight status. "
			+ "Get it on Google Play: market://details?id=com.bribetix.iFlyPro";
}
