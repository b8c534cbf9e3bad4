/*
 * Robolectric tests of MyCocos2dxActivity that build it through create, start and resume and then
 * read its effects in three places: the log text from AppState.logs(), the native call record from
 * the AppState rule's nativeCalls(), and Robolectric shadows for views, broadcasts, started
 * activities and permission requests. The Cocos2dx, Facebook, billing and AppsFlyer classes it
 * meets are the stubs, so the expected log fragments are their fixed messages. Exact counts such
 * as one native call assume the rule gives each test fresh records.
 */
package com.pelranor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.AppState;
import com.pelranor.common.GlobalMethod;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyCocos2dxActivityTest {
	@Rule
	public AppState app = new AppState();

	/**
	 * Splitting on the quoted literal with limit -1 keeps trailing empty pieces, so pieces minus
	 * one is the number of non-overlapping hits: count("a#b#", "#") splits into "a", "b", "" and
	 * gives 2, and empty text gives 0. Quoting keeps the parentheses and '#' in the native
	 * messages literal.
	 */
	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void startRunsEachStep() {
		// setup() drives create, start, postCreate, resume and visible, so every step below must
		// already have run.
		MyCocos2dxActivity activity = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();

		String logs = AppState.logs();
		// Only presence is checked, not order; passing the step as the message makes a failure
		// name the missing fragment.
		for (String step : new String[] { "FacebookSdkLogic initFacebookSdk()", "checkPermissionValue_WriteExternalStorage=",
				"AndroidApi IniAndroidApi()", "FacebookSdkLogic setFacebookRegCallback()", "GooglePlayPay Init() MyCocos2dxActivity",
				"RTools Ini()", "setOnKeyboardShowListener()", "AppsFlyerSdk init() MyCocos2dxActivity", "SdkLogic @log SdkLogic.onResume:" }) {
			assertTrue(step, logs.contains(step));
		}
		assertTrue(logs.contains("in: RESUMED"));
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The first child of the content frame is expected to be the GL view that the
		// Cocos2dxActivity stub's onCreate puts in through setContentView(onCreateView()).
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}

	@Test
	public void pushExtrasOpenThePageOrCallTheGameOnce() {
		// The shadow WebView only records the URL, so nothing needs to listen on this address.
		String strUrl = "http://127.0.0.1:8090/page.html";
		MyCocos2dxActivity activity = Robolectric.buildActivity(MyCocos2dxActivity.class,
				new Intent().putExtra("push_Count", 7).putExtra("push_IniUrl", strUrl)).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The page is expected as the last child of the content frame, added after the GL view.
		WebView webView = (WebView) content.getChildAt(content.getChildCount() - 1);
		assertEquals(strUrl, shadowOf(webView).getLastLoadedUrl());

		ActivityController<MyCocos2dxActivity> controller = Robolectric.buildActivity(MyCocos2dxActivity.class,
				new Intent().putExtra("push_Count", 8).putExtra("push_Msg", "#1#hello")).setup();
		// A second pause and resume follows the resume of setup(), so a count of exactly one means
		// the push message reaches the game once and not on every resume.
		controller.pause().resume();
		assertEquals(1, count(app.nativeCalls(), "native nativeCallBackIntentMsg(nll, nll, #1#hello)"));
	}

	@Test
	public void firstResumeSendsUserDataAndAddsTheShortcut() {
		Robolectric.buildActivity(MyCocos2dxActivity.class).setup();
		// Two separate activities are set up, and only one nativeSendUserData(1) is expected, so
		// the once-only state must outlast a single activity instance.
		Robolectric.buildActivity(MyCocos2dxActivity.class).setup();
		assertEquals(1, count(app.nativeCalls(), "native nativeSendUserData(1)"));

		List<Intent> shortcuts = new ArrayList<Intent>();
		// The shadow keeps every broadcast sent; only the install-shortcut action is kept, and
		// exactly one is expected across both setups.
		for (Intent intent : shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				shortcuts.add(intent);
			}
		}
		assertEquals(1, shortcuts.size());
		assertEquals("HKDDZ", shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The shortcut's launch intent must name MyCocos2dxActivity so that tapping it reopens the
		// game.
		Intent launch = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MyCocos2dxActivity.class.getName(), launch.getComponent().getClassName());
	}

	@Test
	public void sdkHooksReachSdkLogic() {
		MyCocos2dxActivity activity = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();
		// The request code is expected to reach both SdkLogic and the FacebookSdkLogic stub; the
		// stub logs only the two codes and ignores the data intent, so null data is enough here.
		activity.onActivityResult(64206, -1, null);
		// These static calls take no activity, so they depend on the activity set up just above;
		// the float 0.99f prints as "0.99" in the expected log.
		AndroidApiSdk.sdkPay(1, "coin_100", "0.99", 0.99f, 2);
		AndroidApiSdk.sdkExtraCommond("share", null);

		String logs = AppState.logs();
		assertTrue(logs.contains("SdkLogic @log SdkLogic.onResume:"));
		assertTrue(logs.contains("SdkLogic onActivityResult() requestCode=64206,resultCode=-1"));
		assertTrue(logs.contains("FacebookSdkLogic onActivityResult() requestCode=64206"));
		assertTrue(logs.contains("SdkLogic sdkPay in sdkLogic ----- 1 coin_100 0.99 0.99 2:"));
		assertTrue(logs.contains("SdkLogic sdkExtraCommond:share"));
	}

	@Test
	public void keyboardHeightReachesTheGame() {
		MyCocos2dxActivity activity = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		int height = root.getHeight();

		// The decor view grows by 300 and then shrinks back. With the visible frame's bottom
		// staying at the original height, the stub's listener computes 300 (state 1) and then 0
		// (state 0). It reports only changes, so the two calls appear as adjacent lines in the
		// record.
		root.layout(0, 0, root.getWidth(), height + 300);
		root.getViewTreeObserver().dispatchOnGlobalLayout();
		root.layout(0, 0, root.getWidth(), height);
		root.getViewTreeObserver().dispatchOnGlobalLayout();
		assertTrue(app.nativeCalls().contains("native nativeCallBackKeyboardChanged(300, 1)\nnative nativeCallBackKeyboardChanged(0, 0)"));
	}

	@Test
	public void storagePermissionIsAskedAndItsGrantChangesThePath() {
		MyCocos2dxActivity activity = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();
		// Robolectric grants nothing by default, so request code 100 is expected, the flag stays
		// false, and the resource path falls back to the external files directory plus "/".
		assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertFalse(GlobalMethod.isHavePermission_WriteExternalStorage);
		assertEquals(activity.getExternalFilesDir(null) + "/", GlobalMethod.GetSDResPath(activity));

		// The permission is granted in the shadow and the result callback is called by hand,
		// because Robolectric does not deliver it. Doing both lets the test pass whether the
		// activity reads the grant results or checks the permission again.
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		activity.onRequestPermissionsResult(100, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(GlobalMethod.isHavePermission_WriteExternalStorage);
		assertEquals(activity.getFilesDir().getAbsolutePath() + "/", GlobalMethod.GetSDResPath(activity));
	}
}
