/*
 * Initializes the Facebook SDK wrapper once per process, when the application object is created
 * and before any activity starts.
 */
package com.pelranor.main;

import android.app.Application;

import com.facebooksdk.FacebookSdkLogic;

public class MyApplication extends Application {
	final static private String TAG = MyApplication.class.getSimpleName()+ " ";

	@Override
	public void onCreate() {
		super.onCreate();
		FacebookSdkLogic.initFacebookSdk(this);
	}

}
