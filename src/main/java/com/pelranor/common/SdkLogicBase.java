/*
 * Every hook has an empty body and the class keeps no state, so a subclass overrides only the
 * hooks its SDK needs.
 */
package com.pelranor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A channel's SDK glue: AndroidApiSdk hands the activity's lifecycle and the game's SDK calls on to
 * it. Each hook does nothing unless the channel's SdkLogic overrides it.
 */
public class SdkLogicBase {
	public void Ini(Activity act) {}

	/**
	 * Whatever the three price values mean is left to the overriding class; this default ignores
	 * them.
	 */
	public void sdkPay(final int payParam, final String payStr, final String price, final float price1, final int price2) {}

	public void sdkExtraCommond(String cmod, Bundle bundle) {}

	public void onNewIntent(Intent intent) {}

	public void onRestart() {}

	public void onStart() {}

	public void onStop() {}

	public void onResume() {}

	public void onPause() {}

	public void onDestroy() {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
