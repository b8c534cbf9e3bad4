/*
 * Static entry points that pass the game's payment and extra-command calls, and the activity's
 * lifecycle events, to one SdkLogic instance with every argument unchanged.
 */
package com.pelranor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelranor.sdk.SdkLogic;

public class AndroidApiSdk {
	public static final String TAG = AndroidApiSdk.class.getSimpleName() + " ";

	/**
	 * Null until Ini runs, and every forwarding method dereferences it, so Ini must be called
	 * before any of them. A second Ini replaces the instance.
	 */
	private static SdkLogicBase sdkLogic = null;

	public static void Ini(Activity act)
	{
		Log.d(TAG, "Ini()");
		sdkLogic = new SdkLogic();
		sdkLogic.Ini(act);
	}

	//游戏调用的支付
	public static void sdkPay(final int payParam, final String payStr, final String price, final float price1, final int price2)
	{
		sdkLogic.sdkPay(payParam, payStr, price, price1, price2);
	}

	//游戏调用的扩展命令
	public static void sdkExtraCommond(String cmod, Bundle bundle)
	{
		sdkLogic.sdkExtraCommond(cmod, bundle);
	}

	public static void onNewIntent(Intent intent)
	{
		sdkLogic.onNewIntent(intent);
	}

	public static void onRestart()
	{
		sdkLogic.onRestart();
	}

	public static void onStart()
	{
		sdkLogic.onStart();
	}

	public static void onStop()
	{
		sdkLogic.onStop();
	}

	public static void onResume()
	{
		sdkLogic.onResume();
	}

	public static void onPause()
	{
		sdkLogic.onPause();
	}

	public static void onDestroy()
	{
		sdkLogic.onDestroy();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		sdkLogic.onActivityResult(requestCode, resultCode, data);
	}
}
