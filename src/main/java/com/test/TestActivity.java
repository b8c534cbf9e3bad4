/*
 * Runs the game's native library under Cocos2d-x and passes lifecycle, new-intent, activity-result
 * and keyboard events on to AndroidApiSdk and AndroidApi. After setup it replaces the screen with
 * a layout of buttons that call Facebook login, friend lists, requests, invites, sharing and
 * Bluetooth APK sharing directly, so each one can be tried on its own. Static flags make the
 * push-service check, the user-data send and the shortcut request happen once per process. A list
 * of handled push counts keeps a resumed intent from being acted on twice. There is no storage
 * permission check here.
 */
package com.test;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebooksdk.FacebookSdkLogic;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.GetResId;
import com.pelranor.common.GlobalMethod;
import com.pelranor.common.RTools;
import com.pelranor.hkol.PokerService;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 *
 * 测试类
 *
 * */
public class TestActivity extends Cocos2dxActivity implements Cocos2dxActivity.OnkeyboardHeightListen
{
	public final static String 	TAG = TestActivity.class.getSimpleName()+ " ";

	/**
	 * Set in every onCreate before the buttons are built, so the Bluetooth share button always
	 * gets the most recently created instance.
	 */
	public static TestActivity self = null;

	//---------------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------------
	private static boolean 			isFirstLaunch		= true;
	/**
	 * These are static, so they survive activity recreation and reset only with a new process.
	 */
	private static boolean 			userDataSent      = false;
	private static boolean         shortcutAdded     = false;
	/**
	 * Push counts already handled. Entries are only ever added, and a count is added before its
	 * action runs.
	 */
	private static List<Integer>   handledPushCounts = new ArrayList<Integer>();
	/**
	 * A new handler is created on each onCreate, but only the first onCreate of the process posts
	 * to it.
	 */
	public static MyHandler 		   myHandler;

	static {
		// Loaded once with the class, before any instance exists, so the native calls below can
		// resolve.
		System.loadLibrary("hkddz");
	}
	//---------------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------------
	public Cocos2dxGLSurfaceView onCreateView()
	{
		Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		view.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must be set before setupButtons, whose Bluetooth listener reads it.
		TestActivity.self = this;

		AndroidApi.IniAndroidApi(this);
		AndroidApiSdk.Ini(this);
		RTools.Ini(this);
		super.setOnKeyboardShowListener(this);
		Log.d(TAG, "MainActivity onCreate");
		// Bound to the main thread's Looper because it is constructed there, so message 0 is
		// handled after onCreate finishes.
		myHandler 			= new MyHandler();
		// Only the first creation in the process posts the push-service check; a recreated
		// activity does not.
		if(isFirstLaunch)
		{
			isFirstLaunch = false;

			Message msg = new Message();
			msg.what = 0;
			myHandler.sendMessage(msg);
		}

		// Runs last, after the SDK helpers are set up, because the button handlers call into them.
		setupButtons();
	}
	//---------------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------------
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// Replacing the stored intent lets the following onResume read the new push extras through
		// getIntent.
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
		// Runs on every resume; the same intent is re-read each time, and handledPushCounts stops
		// it from acting twice.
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
		Log.d(TAG, "MainActivity onDestroy");
		super.onDestroy();
		AndroidApiSdk.onDestroy();
	}
	//---------------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------------
	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.d(TAG, "MainActivity onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onKeyboardHeightChanged(int height, int keyboardHeightState)
	{
		// Height and state go to native code unchanged.
		AndroidApi.nativeCallBackKeyboardChanged(height,keyboardHeightState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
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
			// Only what 0 is handled; other codes are ignored.
			switch (msg.what)
			{
				case 0:
					// A non-null pushClient means the push service is already connected, so
					// nothing is started.
					if (PokerService.pushClient != null)
					{
						Log.d(TAG, "HKDDZ-PushService.pushClient exist --------------------");
					}
					else
					{
						if (PokerService.CheckIfNeedPush(TestActivity.this.getApplicationContext()))
						{
							//push服务启动
							Intent serviceIntent = new Intent("pelranor.service.hkddz");
							// Setting the package makes the service intent explicit, which
							// startService requires on recent Android versions.
							serviceIntent.setPackage(TestActivity.this.getPackageName());
							TestActivity.this.getApplicationContext().startService(serviceIntent);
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
	private void handlePushExtras() //推送的额外信息
	{
		// Returns the launch intent, or the last one passed to onNewIntent.
		Intent  intent 	= getIntent();
		Bundle  extras 	= intent.getExtras();

		if(extras != null)
		{
			String strMsg  		= extras.getString("push_Msg");
			String strUrl  		= extras.getString("push_IniUrl");
			String strUserName  = extras.getString("push_UserName");
			String strPassWord  = extras.getString("push_PassWd");
			// A missing push_Count reads as 0, so intents without push data skip the whole block.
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
					// Example: with push_Count 5 and a URL starting with http, the first resume
					// records 5 and opens the page, and a later resume with the same intent finds
					// 5 and does nothing.
					handledPushCounts.add(iPushcount);
					// A URL takes priority over the message; with neither present only the count
					// is recorded.
					if((strUrl != null)&&(strUrl.startsWith("http")))
					{
						AndroidApi.OpenWebView(strUrl,"","1");
					}
					else if(strMsg != null)
					{
						if(strUserName == null)
						{
							// A missing user name or password reaches native code as the literal
							// "nll", never as null.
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

		// Runs once per process on the first resume, whatever the intent holds.
		if(!userDataSent)
		{
			userDataSent = true;
			AndroidApi.nativeSendUserData("1");

			if(!shortcutAdded)
			{
				AndroidApi.AddShortCut();
			}
			// Set after the first attempt, so the shortcut is requested at most once per process.
			shortcutAdded = true;
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------------------------------------
	private void setupButtons()
	{
		// Replaces whatever content view is set with the activity_main layout, whose id is found
		// by name at runtime.
		setContentView(GetResId.getResId_Layout(this, "activity_main"));

		// Each id is found by name. If a name is missing from the layout, findViewById returns
		// null and the setOnClickListener call that follows throws, ending onCreate.
		Button loginFacebook = findViewById(GetResId.getResId_Id(this, "loginFacebook"));
		loginFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Starts Facebook login through AndroidApi with an empty string argument.
				AndroidApi.facebookLogin("");
			}
		});

		Button getGameFriends = findViewById(GetResId.getResId_Id(this, "getGameFriends"));
		getGameFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				FacebookSdkLogic.getGameFriends();
			}
		});

		Button getNoGameFriends = findViewById(GetResId.getResId_Id(this, "getNoGameFriends"));
		getNoGameFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				FacebookSdkLogic.getNoGameFriends();
			}
		});

		Button gameRequest = findViewById(GetResId.getResId_Id(this, "gameRequest"));
		gameRequest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Sends a game request with fixed title and message text and the literal recipient
				// string shown.
				FacebookSdkLogic.gameRequest("game request title", "game request message", "YOUR_FACEBOOK_ID");
			}
		});

		Button inviteFriends = findViewById(GetResId.getResId_Id(this, "inviteFriends"));
		inviteFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				FacebookSdkLogic.inviteFriends();
			}
		});

		Button shareDialog = findViewById(GetResId.getResId_Id(this, "shareDialog"));
		shareDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				FacebookSdkLogic.shareDialog();
			}
		});

		Button shareBlueTooth = findViewById(GetResId.getResId_Id(this, "shareBlueTooth"));
		shareBlueTooth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
                // Uses the static self rather than this, that is, the instance stored by the
                // latest onCreate.
                GlobalMethod.bluetoothShareApk(TestActivity.self);
			}
		});

	}
}
