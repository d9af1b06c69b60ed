/*
 * Callback that UpgradeToProDialog invokes after a successful Pro purchase.
 */
package com.bribetix.iFlyPro.GooglePlayIAPUtils;

public interface OnIapResultListener {
	void onIapResult();
}
