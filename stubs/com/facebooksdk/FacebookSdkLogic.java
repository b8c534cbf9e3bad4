package com.facebooksdk;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Facebook sign-in and social SDK: it logs each call. Nobody is signed in,
 * friends lists are empty, and requests, invites and shares are not sent.
 */
public class FacebookSdkLogic {
	public final static String TAG = FacebookSdkLogic.class.getSimpleName() + " ";

	public static void initFacebookSdk(Application application) {
		Log.d(TAG, "initFacebookSdk() " + application.getPackageName());
	}

	public static void setFacebookRegCallback() {
		Log.d(TAG, "setFacebookRegCallback()");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult() requestCode=" + requestCode + ",resultCode=" + resultCode);
	}

	public static void login(String strParam) {
		Log.d(TAG, "login(" + strParam + ") not signed in: Facebook stand-in");
	}

	public static void getGameFriends() {
		Log.d(TAG, "getGameFriends() friends=[]");
	}

	public static void getNoGameFriends() {
		Log.d(TAG, "getNoGameFriends() friends=[]");
	}

	public static void gameRequest(String title, String message, String to) {
		Log.d(TAG, "gameRequest(" + title + ", " + message + ", " + to + ") not sent: Facebook stand-in");
	}

	public static void inviteFriends() {
		Log.d(TAG, "inviteFriends() not sent: Facebook stand-in");
	}

	public static void shareDialog() {
		Log.d(TAG, "shareDialog() not shared: Facebook stand-in");
	}
}
