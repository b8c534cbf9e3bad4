/*
 * Checks GlobalMethod's helpers against Robolectric's fake system services and a local HTTP
 * server. Each test sets the state it needs through shadows, such as granted permissions, the
 * active network, running tasks and installed packages. The AppState rule first clears
 * GlobalMethod's cached statics, so results do not carry over between tests.
 */
package com.pelranor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.pelranor.main.MyCocos2dxActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class GlobalMethodTest {
	@Rule
	public AppState state = new AppState();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void nickNameNeedsTwoHanCharactersFirstAndTenAtMost() {
		// Passes with two Han characters first and eight in total. Fails with one character, with
		// a Latin letter first, and with eleven characters.
		assertTrue(GlobalMethod.CheckNickNameCorrect("张三abc_12"));
		assertFalse(GlobalMethod.CheckNickNameCorrect("张"));
		assertFalse(GlobalMethod.CheckNickNameCorrect("a张三"));
		assertFalse(GlobalMethod.CheckNickNameCorrect("张三abcdefghi"));
	}

	@Test
	public void operatorComesFromTheImsiOrTheAgentLimit() {
		// Without READ_PHONE_STATE granted, the operator comes back as 0.
		assertEquals(0, GlobalMethod.GetNetWorkOperator(app));

		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		String[][] cases = { { "460021234567890", "1" }, { "460061234567890", "2" }, { "204041234567890", "3" }, { "310260000000000", "0" } };
		for (String[] imsi : cases) {
			// Reset before each IMSI so the cached operator from the previous case is not reused.
			GlobalMethod.g_iNetWorkOperator = -1;
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi[0]);
			// The IMSI is the assertion message, so a failure names its case.
			assertEquals(imsi[0], Integer.parseInt(imsi[1]), GlobalMethod.GetNetWorkOperator(app));
		}
	}

	@Test
	public void networkStatusFollowsTheActiveNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		String[] names = { "WIFI", "3G/GPRS" };
		int[] types = { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE };
		for (int i = 0; i < types.length; i++) {
			shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
			assertEquals(names[i], GlobalMethod.GetNetStatusName(app));
			assertTrue(GlobalMethod.CheckNetStatus(app));
		}
		// With no active network, the name is "NO NETWORK" and CheckNetStatus is false.
		shadowOf(connectivityManager).setActiveNetworkInfo(null);
		assertEquals("NO NETWORK", GlobalMethod.GetNetStatusName(app));
		assertFalse(GlobalMethod.CheckNetStatus(app));
	}

	@Test
	public void thisAppsManifestAndPreferences() {
		// Expected values come from the test build's manifest: version name 1.0, which the int
		// form reads as 100, and version code 1.
		assertEquals("1.0", GlobalMethod.GetSelfAppVersion(app));
		assertEquals(100, GlobalMethod.GetSelfAppVersionInt(app));
		assertEquals("1", GlobalMethod.GetSelfAppVesionCode(app));
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		other.versionName = "1.2.3";
		shadowOf(app.getPackageManager()).installPackage(other);
		assertEquals(0, GlobalMethod.GetAppVersionInt(app, "com.example.other"));
		// For the key "channel", the meta-data reads give "" and 0.
		assertEquals("", GlobalMethod.getMetaStringValue(app, "channel"));
		assertEquals(0, GlobalMethod.getMetaIntValue(app, "channel"));
		assertEquals(MyCocos2dxActivity.class.getName(), GlobalMethod.GetLaunchActivityName(app));

		// An int key never written reads as 0. The Han value checks that strings round-trip
		// unchanged.
		assertEquals(0, GlobalMethod.GetSharedPreferencesInt(app, "int_key_test"));
		GlobalMethod.SetSharedPreferencesInt(app, "int_key_test", 7);
		GlobalMethod.SetSharedPreferencesStr(app, "str_key_test", "张三");
		assertEquals(7, GlobalMethod.GetSharedPreferencesInt(app, "int_key_test"));
		assertEquals("张三", GlobalMethod.GetSharedPreferencesStr(app, "str_key_test"));
	}

	@Test
	public void httpPostSendsTheFormAndGivesTheBodyOnlyOn200() throws Exception {
		// Port 0 lets the system choose a free port. The handler echoes the request body back,
		// with status 200 only for /echo.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			int status = exchange.getRequestURI().getPath().equals("/echo") ? 200 : 404;
			exchange.sendResponseHeaders(status, body.size());
			exchange.getResponseBody().write(body.toByteArray());
			exchange.close();
		});
		server.start();
		try {
			String strUrl = "http://127.0.0.1:" + server.getAddress().getPort();
			LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("user", "张三"));
			params.add(new BasicNameValuePair("id", "7"));
			// The body must be form-encoded in list order with UTF-8 percent escapes: the two Han
			// characters become six escaped bytes, followed by &id=7.
			assertEquals("user=%E5%BC%A0%E4%B8%89&id=7", GlobalMethod.GetHttpInfo(strUrl + "/echo", params));
			// A 404 gives null rather than the echoed body.
			assertNull(GlobalMethod.GetHttpInfo(strUrl + "/missing", params));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void computedStrings() throws Exception {
		// Expects the stderr line, then an empty line, then the stdout line.
		assertEquals("err\n\nout\n", GlobalMethod.exec(new String[] { "sh", "-c", "echo err >&2; echo out" }));
		// The 200000-character output runs on another thread with a 20 second limit, so a stalled
		// read fails the test instead of hanging it. The expected length, 200001, is one more than
		// the characters the command prints.
		FutureTask<String> large = new FutureTask<>(() -> GlobalMethod.exec(new String[] { "sh", "-c", "head -c 200000 /dev/zero | tr '\\0' x" }));
		new Thread(large).start();
		assertEquals(200001, large.get(20, TimeUnit.SECONDS).length());
		// The well-known MD5 of "abc", in lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", GlobalMethod.md5("abc"));
		assertTrue(GlobalMethod.CreateRandString(12).matches("[0-9A-Z]{12}"));
	}

	@Test
	public void thumbnailAndForeground() {
		// A 200×100 bitmap comes back as 96×96, while a 50×50 one is returned as the same object.
		Bitmap large = GlobalMethod.createBitmapThumbnail(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		assertEquals(96, large.getWidth());
		assertEquals(96, large.getHeight());
		Bitmap small = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		assertSame(small, GlobalMethod.createBitmapThumbnail(small));

		// CheckIfAppRun is true only while the top activity of the faked task belongs to this app.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MyCocos2dxActivity.class);
		ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activityManager).setTasks(Collections.singletonList(task));
		assertTrue(GlobalMethod.CheckIfAppRun(app));
		task.topActivity = new ComponentName("com.other", "com.other.Main");
		assertFalse(GlobalMethod.CheckIfAppRun(app));
	}

	@Test
	public void progressDialogShowsAndHides() {
		ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
		GlobalMethod.showProgressDialog(first.get(), "Loading");
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		GlobalMethod.dismissProgressDialog();
		assertFalse(dialog.isShowing());
		// The first activity is destroyed before the next dialog is shown.
		first.pause().stop().destroy();

		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		GlobalMethod.showProgressDialog(next, "Loading");
		ProgressDialog nextDialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The dialog wraps its context in a theme wrapper. The base context is unwrapped to check
		// that the dialog belongs to the new activity, not the destroyed one.
		assertSame(next, ((ContextWrapper) nextDialog.getContext()).getBaseContext());
		assertTrue(nextDialog.isShowing());
	}
}
