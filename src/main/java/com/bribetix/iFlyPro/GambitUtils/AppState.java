/*
 * The two editions the app can run as, Lite or Pro.
 */
package com.bribetix.iFlyPro.GambitUtils;

public enum AppState {
	Lite, Pro
}
