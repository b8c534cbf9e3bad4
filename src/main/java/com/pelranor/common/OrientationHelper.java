/*
 * Stores the given orientation settings in static fields and compares the reported screen
 * orientation with orientationSetting. When both are "1" it requests landscape, and when both are
 * "0" it requests portrait; in either case a background thread rechecks later. Any other pair,
 * including values other than "0" and "1", sends message 163 to AndroidApi.handlerMsg at once.
 */
package com.pelranor.common;

import android.os.Message;

import org.cocos2dx.lib.Cocos2dxActivity;

class OrientationHelper {
	public static String applyOrientation;
	public static String channel;
	/**
	 * The recheck thread reads this again, so a later applyOrientation call changes the value that
	 * a pending recheck compares against.
	 */
	public static String orientationSetting;
	public static String screenMode;
	public static String extraInfo;
	public static String screenOrientation;
	private static Cocos2dxActivity activity = null;
	
	static void applyOrientation(Cocos2dxActivity a, String strApplyOrientation, String strChannel, String strOrientationSetting, String strScreenMode, String strExtraInfo) {
		activity = a;
		applyOrientation = strApplyOrientation;
		channel = strChannel;
		orientationSetting = strOrientationSetting;
		screenMode = strScreenMode;
		extraInfo = strExtraInfo;
		// Fetched once here; the recheck thread asks AndroidApi again instead of using this field.
		screenOrientation = AndroidApi.GetScreenOrientation();
		if (screenOrientation.equalsIgnoreCase("1") && orientationSetting.equalsIgnoreCase("1")
				|| screenOrientation.equalsIgnoreCase("0") && orientationSetting.equalsIgnoreCase("0")) {
			if (screenOrientation.equalsIgnoreCase("1")) {
				activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			(new Thread() {
				// Rechecks once, 500 ms after the request. If the reported orientation is then opposite
				// the setting, message 163 is sent.
				@Override
				public void run() {
					try {
						Thread.sleep(500);							
					} catch (InterruptedException e) {
						// An interrupt only cuts the wait short; the recheck still runs.
						e.printStackTrace();
					}
					if (orientationSetting.equalsIgnoreCase("1") && AndroidApi.GetScreenOrientation().equalsIgnoreCase("0")
							|| orientationSetting.equalsIgnoreCase("0") && AndroidApi.GetScreenOrientation().equalsIgnoreCase("1")) {
						Message msg = new Message();
						msg.what = 163;
						AndroidApi.handlerMsg.sendMessage(msg);						
					}
				}
			}).start();			
		} else {
			Message msg = new Message();
			msg.what = 163;
			AndroidApi.handlerMsg.sendMessage(msg);
		}
	}	
}
