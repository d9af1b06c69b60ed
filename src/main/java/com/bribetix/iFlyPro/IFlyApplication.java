/*
 * Holds the app-wide edition statically: Lite by default, then set in onCreate from PlayBilling's
 * record of the Pro SKU.
 */
package com.bribetix.iFlyPro;

import android.app.Application;

import com.android.vending.billing.PlayBilling;
import com.bribetix.iFlyPro.GambitUtils.AppState;

public class IFlyApplication extends Application {
	public static AppState appState = AppState.Lite;

	@Override
	public void onCreate() {
		super.onCreate();
		appState = PlayBilling.isPurchased(AppConstants.PRO_SKU) ? AppState.Pro : AppState.Lite;
	}
}
