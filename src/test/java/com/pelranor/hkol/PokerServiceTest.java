/*
 * Exercises the push service under Robolectric. It covers the activity's first launch starting the
 * service, the checker's life with the service, and downloading a local push from a loopback
 * server. It also taps the resulting notification back into the game. LocalPushChecker's private
 * methods are invoked by reflection on the live pushClient, so each such test creates the service
 * first.
 */
package com.pelranor.hkol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelranor.common.AppState;
import com.pelranor.common.GlobalMethod;
import com.pelranor.main.MyCocos2dxActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class PokerServiceTest {
	@Rule
	public AppState state = new AppState();

	private final Application app = RuntimeEnvironment.getApplication();

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/**
	 * Invokes the method on PokerService.pushClient, which is null until a PokerService has been
	 * created, and returns the result boxed.
	 */
	private static Object call(String strMethod, Class<?>[] types, Object... args) throws Exception {
		Method method = LocalPushChecker.class.getDeclaredMethod(strMethod, types);
		method.setAccessible(true);
		return method.invoke(PokerService.pushClient, args);
	}

	@Test
	public void firstLaunchStartsThePushServiceOnce() {
		Robolectric.buildActivity(MyCocos2dxActivity.class).setup();
		Intent intent = shadowOf(app).getNextStartedService();
		// The started intent is resolved through the package manager to check that it targets
		// PokerService.
		assertEquals(PokerService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		// create builds the checker, and after startCommand the checker is expected to be running.
		ServiceController<PokerService> controller = Robolectric.buildService(PokerService.class, intent).create().startCommand(0, 1);
		LocalPushChecker checker = PokerService.pushClient;
		assertTrue(checker.running);

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, PokerService.class);
		// A faked running PokerService makes CheckIfNeedPush answer false.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		assertFalse(PokerService.CheckIfNeedPush(app));

		// Destroying the service clears running on the same checker object and nulls the static
		// field.
		controller.destroy();
		assertFalse(checker.running);
		assertNull(PokerService.pushClient);
	}

	@Test
	public void checkerDownloadsShowsTheLocalPushOnceAndItsTapReachesTheGame() throws Exception {
		// Port 8090 and the /hkddz/ prefix match the push_url that the shipped net.cf gives for
		// release, as PokerConfTest checks.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
		server.createContext("/hkddz/cps/local_push.cf", (HttpExchange exchange) -> {
			// A push with id 5 whose dates span the present.
			byte[] body = ("[push_info]\npush_id=5\npush_begin_date=2000-01-01 00:00:00\npush_end_date=2099-12-31 23:59:59\n"
					+ "push_title=Title\npush_content=Content\n").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			// Records the current second under int_key_LastUnloginPush. It also sets the checker's
			// cached unlogin time to -1 and its download URL to null, so this run uses only values
			// set here.
			GlobalMethod.SetSharedPreferencesInt(app, "int_key_LastUnloginPush", (int) (System.currentTimeMillis() / 1000));
			AppState.setStatic(LocalPushChecker.class, "lastUnloginPushTime", -1);
			AppState.setStatic(LocalPushChecker.class, "pushDownloadUrl", null);
			Robolectric.buildService(PokerService.class).create();
			for (int i = 0; i < 2; i++) {
				// lastCheckTime is reset to 0 before each check. After both checks, one
				// notification is still expected, with 5 stored under int_key_last_push_local_id.
				AppState.setStatic(LocalPushChecker.class, "lastCheckTime", 0L);
				call("checkLocalPush", new Class<?>[0]);
			}
		} finally {
			server.stop(0);
		}
		assertEquals(1, notifications().size());
		assertEquals(5, GlobalMethod.GetSharedPreferencesInt(app, "int_key_last_push_local_id"));

		// The saved intent is the one the notification opens. Starting the activity with it must
		// put the push message "#1#Content" into the captured native call output.
		Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		Robolectric.buildActivity(MyCocos2dxActivity.class, tap).setup();
		assertTrue(state.nativeCalls().contains("native nativeCallBackIntentMsg(nll, nll, #1#Content)"));
	}

	@Test
	public void showLocalPushFollowsItsDatesAndNeedsATitle() throws Exception {
		Robolectric.buildService(PokerService.class).create();
		// Each row is begin date, end date, title, and whether showLocalPush should return true. A
		// begin date still ahead or an empty title gives false, while a past end date is still
		// expected to show.
		String[][] cases = {
				{ "2099-01-01 00:00:00", "2099-12-31 23:59:59", "Title", "false" },
				{ "2000-01-01 00:00:00", "2099-12-31 23:59:59", "Title", "true" },
				{ "2000-01-01 00:00:00", "2001-01-01 00:00:00", "Title", "true" },
				{ "2000-01-01 00:00:00", "2099-12-31 23:59:59", "", "false" } };
		for (int i = 0; i < cases.length; i++) {
			File file = new File(app.getFilesDir(), "push" + i + ".cf");
			FileWriter writer = new FileWriter(file);
			writer.write("[push_info]\npush_begin_date=" + cases[i][0] + "\npush_end_date=" + cases[i][1]
					+ "\npush_title=" + cases[i][2] + "\npush_content=Content\n");
			writer.close();
			// Every file is passed with the same flag "#1#" and the same last argument 1.
			Object shown = call("showLocalPush", new Class<?>[] { String.class, String.class, String.class, int.class }, file.getPath(), "push_info", "#1#", 1);
			assertEquals("case " + i, Boolean.valueOf(cases[i][3]), shown);
		}
		// Two rows return true, yet only one notification is expected across the loop.
		assertEquals(1, notifications().size());
	}
}
