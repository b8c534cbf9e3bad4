/*
 * Before each test it resets GlobalMethod's cached fields and stops and drops any push checker
 * left by an earlier test. It also resets four fields on both game activities. It then redirects
 * System.err into a buffer that nativeCalls returns, and after restores the real stream.
 */
package com.pelranor.common;

import com.pelranor.hkol.PokerService;
import com.pelranor.main.MyCocos2dxActivity;
import com.test.TestActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric keeps the app's static fields from test to test: this rule sets those that a test
 * reads as on a first launch, and keeps what the native stand-in prints (System.err) for the test.
 */
public class AppState extends ExternalResource {
	private final ByteArrayOutputStream nativeOut = new ByteArrayOutputStream();
	private PrintStream stderr;

	@Override
	protected void before() throws Exception {
		GlobalMethod.sharedPreferences = null;
		GlobalMethod.m_strSdPath = "";
		GlobalMethod.g_iNetWorkOperator = -1;
		GlobalMethod.isHavePermission_WriteExternalStorage = false;
		if (PokerService.pushClient != null) {
			PokerService.pushClient.running = false;
			PokerService.pushClient = null;
		}
		for (Class<?> activity : new Class<?>[] { MyCocos2dxActivity.class, TestActivity.class }) {
			// Set by reflection with setAccessible, so these fields can be private.
			setStatic(activity, "isFirstLaunch", true);
			setStatic(activity, "userDataSent", false);
			setStatic(activity, "shortcutAdded", false);
			setStatic(activity, "handledPushCounts", new ArrayList<Integer>());
		}
		stderr = System.err;
		System.setErr(new PrintStream(nativeOut, true));
	}

	@Override
	protected void after() {
		System.setErr(stderr);
	}

	/**
	 * Passes null as the target, so this works only on static fields. getDeclaredField finds only
	 * fields declared on cls itself, not inherited ones.
	 */
	public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	public String nativeCalls() {
		return nativeOut.toString();
	}

	public static String logs() {
		StringBuilder logs = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Tag and message are joined with no separator, because the TAG constants already end
			// with a space.
			logs.append(item.tag).append(item.msg).append('\n');
		}
		return logs.toString();
	}
}
