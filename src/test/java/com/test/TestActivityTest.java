/*
 * Clicks TestActivity's buttons, looked up by resource name through GetResId, and checks the log
 * fragment each click leaves in the FacebookSdkLogic stub. It then checks the Bluetooth share: the
 * started intent, the content URI and the size of the copied APK.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.pelranor.common.AppState;
import com.pelranor.common.GetResId;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	@Rule
	public AppState state = new AppState();

	@Test
	public void eachButtonRunsItsCall() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		// Each pair is a button's id name and the log fragment expected after its click. The stub
		// logs "login(" + strParam + ")", so the login fragment matches only when the activity
		// passes an empty parameter.
		String[][] buttons = {
				{ "loginFacebook", "FacebookSdkLogic login() not signed in" },
				{ "getGameFriends", "FacebookSdkLogic getGameFriends() friends=[]" },
				{ "getNoGameFriends", "FacebookSdkLogic getNoGameFriends() friends=[]" },
				{ "gameRequest", "FacebookSdkLogic gameRequest(game request title, game request message, YOUR_FACEBOOK_ID) not sent" },
				{ "inviteFriends", "FacebookSdkLogic inviteFriends() not sent" },
				{ "shareDialog", "FacebookSdkLogic shareDialog() not shared" } };
		// Logs accumulate over the loop, so each check proves only that the fragment has appeared
		// by this click; the fragments are distinct, so one button cannot satisfy another's check.
		for (String[] button : buttons) {
			activity.findViewById(GetResId.getResId_Id(activity, button[0])).performClick();
			assertTrue(button[0], AppState.logs().contains(button[1]));
		}
	}

	@Test
	public void shareBlueToothSendsACopyOfTheApk() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		activity.findViewById(GetResId.getResId_Id(activity, "shareBlueTooth")).performClick();

		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("application/vnd.android.package-archive", sent.getType());
		// The intent names the Bluetooth OPP launcher component explicitly, so Robolectric records
		// it without resolving any handler.
		assertEquals("com.android.bluetooth.opp.BluetoothOppLauncherActivity", sent.getComponent().getClassName());
		Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		// Removing the last segment, the file name, leaves the provider authority and the "apk"
		// path, so any file name passes.
		assertEquals("content://com.pook.tpchampionOffline.fileProvider/apk/", uri.toString().replace(uri.getLastPathSegment(), ""));
		File copy = new File(activity.getExternalCacheDir(), uri.getLastPathSegment());
		// The copy in the external cache directory must match the installed APK at publicSourceDir
		// in byte length only; the contents are not compared.
		assertEquals(new File(activity.getApplicationInfo().publicSourceDir).length(), copy.length());
	}
}
