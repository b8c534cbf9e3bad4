/*
 * Hosts the Cocos2d-x game, loading its native library, and passes Android lifecycle, new-intent,
 * activity-result and keyboard-height events on to AndroidApiSdk and AndroidApi. On creation it
 * checks write access to external storage and records the result in GlobalMethod. If access is
 * missing it asks the user, and onRequestPermissionsResult later refreshes that flag. Static flags
 * shared by every instance in the process make three things happen only once per process: the
 * handler message that may start the push service, the user-data send, and the shortcut request.
 * Each resume reads push extras from the current intent, and a list of handled push counts keeps
 * one notification from being acted on twice.
 */
package com.pelranor.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.facebooksdk.AppsFlyerSdk;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.GlobalMethod;
import com.pelranor.common.RTools;
import com.pelranor.hkol.PokerService;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MyCocos2dxActivity extends Cocos2dxActivity implements Cocos2dxActivity.OnkeyboardHeightListen
{	
	public final static String      TAG = MyCocos2dxActivity.class.getSimpleName()+ " ";

	/**
	 * Request code for the storage permission prompt; onRequestPermissionsResult acts only on
	 * results that carry this same value.
	 */
	private int storagePermissionRequestCode = 100;
	
	//---------------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------------
	private static boolean 			isFirstLaunch		= true;
	/**
	 * These flags and the list are static, so they outlive a single activity instance and reset
	 * only when the process restarts; a recreated activity therefore skips work already done.
	 */
	private static boolean 			userDataSent      = false;
	private static boolean         shortcutAdded     = false;
	/**
	 * Push counts already acted on. A count is added before its action runs, so re-reading an
	 * unchanged intent on a later resume finds it and does nothing.
	 */
	private static List<Integer>   handledPushCounts = new ArrayList<Integer>();
	/**
	 * Replaced with a new handler on each onCreate, but only the first creation in a process posts
	 * a message to it.
	 */
	public static MyHandler 		myHandler;

	static {
		// Runs once when the class is loaded, so the native game code is present before any
		// instance is created.
		System.loadLibrary("hkddz");
	}
	//---------------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------------
	public Cocos2dxGLSurfaceView onCreateView()
	{
		Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(this);

		// The arguments are red 5, green 6, blue 5, no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer, in the order GLSurfaceView's six-argument chooser takes them.
		view.setEGLConfigChooser(5,6,5,0,16,8);
		
		return view;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate()");

		//检查访问SD卡权限
		int checkPermissionValue_WriteExternalStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Log.d(TAG, "onCreate() checkPermissionValue_WriteExternalStorage=" + checkPermissionValue_WriteExternalStorage);
		// The answer arrives later in onRequestPermissionsResult, so the flag is false for now and
		// corrected there if the user grants access.
		if (checkPermissionValue_WriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
			GlobalMethod.isHavePermission_WriteExternalStorage = false;
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, storagePermissionRequestCode);
		} else {
			GlobalMethod.isHavePermission_WriteExternalStorage = true;
		}
		AndroidApi.IniAndroidApi(this);
		AndroidApiSdk.Ini(this);
		RTools.Ini(this);
		// Registers this activity so that onKeyboardHeightChanged receives keyboard height
		// changes.
		super.setOnKeyboardShowListener(this);
		// The no-argument Handler constructor binds to the Looper of the calling thread, the main
		// thread here, so the message below is handled after onCreate returns, not during it.
		myHandler 			= new MyHandler();
		if(isFirstLaunch)
		{
			isFirstLaunch = false;

			Message msg = new Message();
			msg.what = 0;
			myHandler.sendMessage(msg);
		}

		AppsFlyerSdk.init(this); //---------------------------------------------------------------- AppsFlyerSdk
	}
	//---------------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------------
	private void handlePushExtras() //推送的额外信息
	{
		// getIntent returns the launch intent until onNewIntent replaces it, so the same extras
		// are seen again on every resume.
		Intent  intent 	= getIntent();
		Bundle  extras 	= intent.getExtras();

		if(extras != null)
		{
			String strMsg  		= extras.getString("push_Msg");
			String strUrl  		= extras.getString("push_IniUrl");
			String strUserName  = extras.getString("push_UserName");
			String strPassWord  = extras.getString("push_PassWd");
			// Bundle.getInt returns 0 for a missing key, so an intent without push data fails the
			// check below and is ignored.
			int    iPushcount  	= extras.getInt("push_Count");

			if(iPushcount > 0)
			{
				boolean bFind = false;
				for(int i=0; i < handledPushCounts.size(); i++)
				{

					if(handledPushCounts.get(i).intValue() == iPushcount)
					{
						bFind = true;
						break;
					}
				}

				Log.d(TAG,"processExtraData:strMsg=" + strMsg + ",strUrl=" + strUrl + ",strUserName=" + strUserName + ",strPassWord=" + (strPassWord != null ? "***" : "null") + ",iPushcount=" + iPushcount + ",bFind=" + bFind);
				if(!bFind)
				{
					// The count is recorded before acting, so it is not retried even if the action
					// fails. Example: an intent with push_Count 3 is handled on the first resume;
					// pausing and resuming with the same intent finds 3 and skips it.
					handledPushCounts.add(iPushcount);
					// A URL starting with http takes priority over the message. Otherwise the
					// message goes to native code, and if neither is present only the count is
					// recorded.
					if((strUrl != null)&&(strUrl.startsWith("http")))
					{
						AndroidApi.OpenWebView(strUrl,"","1");
					}
					else if(strMsg != null)
					{
						if(strUserName == null)
						{
							// Native code receives the literal "nll" in place of a missing user
							// name or password, never null.
							strUserName = "nll";
						}
						if(strPassWord == null)
						{
							strPassWord = "nll";
						}

						AndroidApi.nativeCallBackIntentMsg(strUserName, strPassWord, strMsg);
					}
				}
			}
		}

		// Runs on the first resume of the process, whether or not the intent carried push data.
		if(!userDataSent)
		{
			userDataSent = true;
			AndroidApi.nativeSendUserData("1");

			//自动添加快捷方式
			if(!shortcutAdded)
			{
				AndroidApi.AddShortCut();
			}
			// Set after the first attempt, so AddShortCut is requested at most once per process.
			shortcutAdded = true;
		}
	}

	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// Without setIntent, getIntent would keep returning the old intent, and the onResume that
		// follows would miss the new push extras.
		setIntent(intent);
		AndroidApiSdk.onNewIntent(intent);
	}

	protected void onRestart()
	{
		super.onRestart();
		AndroidApiSdk.onRestart();
	}

	public void onStart()
	{
		super.onStart();
		AndroidApiSdk.onStart();
	}

	public void onStop()
	{
		super.onStop();
		AndroidApiSdk.onStop();
	}

	public void onResume()
	{
		super.onResume();
		// Push extras are processed on every resume, before the SDK resume hook, and
		// handledPushCounts filters out repeats.
		handlePushExtras();

		AndroidApiSdk.onResume();
	}

	public void onPause()
	{
		super.onPause();
		AndroidApiSdk.onPause();
	}

	protected void onDestroy()
	{
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
		AndroidApiSdk.onDestroy();
	}
	//---------------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------------
	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.d(TAG, "onConfigurationChanged()");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onKeyboardHeightChanged(int height, int keyboardHeightState)
	{
		// Passes the keyboard height and state to native code unchanged.
		AndroidApi.nativeCallBackKeyboardChanged(height,keyboardHeightState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		AndroidApiSdk.onActivityResult(requestCode,resultCode,data);
	}
	//---------------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------------
	public class MyHandler extends Handler
	{
		public MyHandler() {}

		public MyHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
					// A non-null pushClient means the push service is already connected, so it is
					// not started again.
					if (PokerService.pushClient != null)
					{
						Log.d(TAG, "HKDDZ-PushService.pushClient exist --------------------");
					}
					else
					{
						if (PokerService.CheckIfNeedPush(MyCocos2dxActivity.this.getApplicationContext()))
						{
							//push服务启动
							Intent serviceIntent = new Intent("pelranor.service.hkddz");
							// Restricting the intent to this package makes it explicit, which
							// startService needs because recent Android versions reject implicit
							// service intents.
							serviceIntent.setPackage(MyCocos2dxActivity.this.getPackageName());
							MyCocos2dxActivity.this.getApplicationContext().startService(serviceIntent);
						}
						else
						{
							Log.d(TAG, "HKDDZ-PushService.pushClient exist --------------------");
						}
					}
					break;

			}

		}//end function
	}//end MyHandler
	//---------------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------------

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		Log.d(TAG, "onRequestPermissionsResult() requestCode=" + requestCode);

		// Results for any other request code are ignored here.
		if (requestCode == storagePermissionRequestCode)
		{
			boolean isHavePermition = false;
			// An interrupted request can deliver empty arrays; the flag then keeps the false value
			// set in onCreate.
			for(int i = 0; i < permissions.length; i++)
			{
				Log.d(TAG, "onRequestPermissionsResult() permissions[" + i + "]=" + permissions[i]);
				if(permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
					isHavePermition = true;
				}
			}

			// grantResults is not read. The real grant state is checked again, so the flag is
			// correct whether the user granted or denied access.
			if(isHavePermition)
			{
                //检查访问SD卡权限
				int checkPermissionValue_WriteExternalStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (checkPermissionValue_WriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
					GlobalMethod.isHavePermission_WriteExternalStorage = false;
				} else {
					GlobalMethod.isHavePermission_WriteExternalStorage = true;
				}
				// The stored SD path is cleared every time the grant state is rechecked after this
				// request.
				GlobalMethod.m_strSdPath = "";//重置一下
			}
		}

	}
}//end file
