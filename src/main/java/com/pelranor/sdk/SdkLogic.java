/*
 * Connects the shared SDK hooks of SdkLogicBase to this build. Ini keeps the activity in a static
 * field, registers the Facebook callback and initializes GooglePlayPay with that activity.
 * Activity results go to Facebook after the base class has handled them. The payment, resume and
 * extra-command hooks only log their arguments, and onPause does nothing.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebooksdk.FacebookSdkLogic;
import com.googleplay.GooglePlayPay;
import com.pelranor.common.SdkLogicBase;

public class SdkLogic extends SdkLogicBase
{
    public final static String TAG = SdkLogic.class.getSimpleName() + " ";

    /**
     * Static, so it holds the last activity passed to Ini for the rest of the process.
     */
    public static Activity m_mainActivity = null;

	@Override
	public void Ini(Activity act)
	{
        m_mainActivity = act;

        //Facebook
        FacebookSdkLogic.setFacebookRegCallback();

		//GooglePlay
		GooglePlayPay.Init(m_mainActivity);
	}
	
	@Override
	public void sdkPay(final int payParam,final String payStr,final String price,final float price1,final int price2)
	{
		Log.d(TAG, "sdkPay in sdkLogic ----- " + payParam + " " + payStr + " " + price + " " + price1+" "+price2+":");
	}
	
	@Override
	public void onResume()
	{
		Log.d(TAG, "@log SdkLogic.onResume:");
	}
	
	@Override
	public void onPause()
	{
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The base class sees the result first, then Facebook receives the same values.
		super.onActivityResult(requestCode, resultCode, data);

		Log.d(TAG, "onActivityResult() requestCode=" + requestCode + ",resultCode=" + resultCode);

        //FaceBook
        FacebookSdkLogic.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void sdkExtraCommond(String cmod,Bundle bundle)
	{
		Log.d(TAG, "sdkExtraCommond:"+cmod);
	}//end sdkExtraCommond
	
	
};
