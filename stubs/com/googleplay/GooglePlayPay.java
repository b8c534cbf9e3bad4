package com.googleplay;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Google Play billing: every purchase is answered unpaid.
 */
public class GooglePlayPay {
	public final static String TAG = GooglePlayPay.class.getSimpleName() + " ";

	public static void Init(Activity activity) {
		Log.d(TAG, "Init() " + activity.getClass().getSimpleName());
	}

	public static boolean Pay(int payType, String productId) {
		Log.d(TAG, "Pay() payType=" + payType + ",productId=" + productId + " unpaid: billing stand-in");
		return false;
	}
}
