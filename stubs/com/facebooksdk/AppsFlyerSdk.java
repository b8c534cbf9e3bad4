package com.facebooksdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the AppsFlyer attribution SDK: it logs the call and tracks nothing.
 */
public class AppsFlyerSdk {
	public final static String TAG = AppsFlyerSdk.class.getSimpleName() + " ";

	public static void init(Activity activity) {
		Log.d(TAG, "init() " + activity.getClass().getSimpleName());
	}
}
