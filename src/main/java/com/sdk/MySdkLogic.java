/*
 * Starts a purchase of the given product id through GooglePlayPay, always passing 1 as the first
 * argument.
 */
package com.sdk;

import android.app.Activity;
import android.util.Log;

import com.googleplay.GooglePlayPay;

public class MySdkLogic {
    final static private String TAG = MySdkLogic.class.getSimpleName() + " ";

    public static void Pay(Activity activity,String productId) {
        Log.d(TAG, "Pay() GooglePlayPay");
        GooglePlayPay.Pay(1, productId);
    }
}
