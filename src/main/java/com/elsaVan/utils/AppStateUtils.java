/*
 * Returns the pro app name resource when IFlyApplication.appState equals AppState.Pro, and the
 * lite name otherwise.
 */
package com.elsaVan.utils;

import android.content.Context;

import com.bribetix.iFlyPro.R;
import com.bribetix.iFlyPro.GambitUtils.AppState;
import com.bribetix.iFlyPro.IFlyApplication;

public class AppStateUtils {
	
	public static String getAppName(Context context){
		String appName;
		if(IFlyApplication.appState.equals(AppState.Pro)){
			appName = context.getString(R.string.app_name_pro);
		}
		else{
			appName = context.getString(R.string.app_name_lite);
		}
		
		return appName;
	}

}
