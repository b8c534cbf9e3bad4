/*
 * Connects the Cocos2d-x game to Android through static calls on the activity stored by
 * IniAndroidApi. IniAndroidApi also builds handlerMsg, which turns message 163 into an orientation
 * request. Calls that touch views or orientation are posted with runOnUiThread, because the caller
 * may not be on the UI thread. Shortcut and login calls build their intents or hand on their
 * arguments directly.
 */
package com.pelranor.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebooksdk.FacebookSdkLogic;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The calls between the game and Android: the game calls the static methods, and the native ones
 * call back into the game.
 */
public class AndroidApi {
	public static final String TAG = AndroidApi.class.getSimpleName() + " ";

	/**
	 * Set only by IniAndroidApi, and every other method here dereferences it, so IniAndroidApi
	 * must run before any of them.
	 */
	private static Cocos2dxActivity m_mainActivity = null;
	/**
	 * Public so other code can post messages to it. It is null until IniAndroidApi runs, and each
	 * IniAndroidApi call replaces it with a new handler.
	 */
	public static Handler handlerMsg = null;

	/**
	 * Declared native, so the body lives in the game's native library, which must be loaded before
	 * any of these is called.
	 */
	public static native void nativeCallBackKeyboardChanged(int height, int keyboardHeightState);
	public static native void nativeCallBackIntentMsg(String strUserName, String strPassWord, String strMsg);
	public static native void nativeSendUserData(String strData);

	public static void IniAndroidApi(Cocos2dxActivity act)
	{
		Log.d(TAG, "IniAndroidApi()");
		m_mainActivity = act;
		// Bound to the main looper, so handleMessage always runs on the UI thread, where
		// setRequestedOrientation is called.
		handlerMsg = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 163: //屏幕方向与设置不符,按设置转屏
						Log.d(TAG, "handlerMsg 163 orientationSetting=" + OrientationHelper.orientationSetting);
						// Only "1", in any case, asks for landscape. Any other value, including an
						// empty string, falls to portrait.
						if (OrientationHelper.orientationSetting.equalsIgnoreCase("1"))
						{
							m_mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
						else
						{
							m_mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
						break;
				}
			}
		};
	}

	//当前屏幕方向 "1"=横屏 "0"=竖屏
	public static String GetScreenOrientation()
	{
		// Any orientation other than landscape, such as portrait or undefined, reports "0".
		if (m_mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			return "1";
		}
		return "0";
	}

	//游戏设置屏幕方向
	public static void ApplyOrientation(final String strApplyOrientation, final String strChannel, final String strOrientationSetting, final String strScreenMode, final String strExtraInfo)
	{
		Log.d(TAG, "ApplyOrientation() orientationSetting=" + strOrientationSetting);
		// The arguments are final so the runnable can capture them. runOnUiThread runs the body at
		// once when already on the UI thread, and otherwise queues it.
		m_mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				OrientationHelper.applyOrientation(m_mainActivity, strApplyOrientation, strChannel, strOrientationSetting, strScreenMode, strExtraInfo);
			}
		});
	}

	//在游戏界面上打开网页
	public static void OpenWebView(final String strUrl, final String strTitle, final String strType)
	{
		Log.d(TAG, "OpenWebView() url=" + strUrl + ",title=" + strTitle + ",type=" + strType);
		m_mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				// A new WebView is made on each call and laid over the whole content view at full
				// width and height.
				WebView webView = new WebView(m_mainActivity);
				webView.loadUrl(strUrl);
				m_mainActivity.addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		});
	}

	//添加桌面快捷方式
	public static void AddShortCut()
	{
		Context context = m_mainActivity.getApplicationContext();
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setClassName(context, GlobalMethod.GetLaunchActivityName(context));

		// The request goes out as a broadcast, so this method gets no answer on whether a launcher
		// acted on it.
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		context.sendBroadcast(shortcutIntent);
		Log.d(TAG, "AddShortCut() " + launchIntent.getComponent().getClassName());
	}

	public static void facebookLogin(String strParam)
	{
		Log.d(TAG, "facebookLogin() " + strParam);
		FacebookSdkLogic.login(strParam);
	}
}
