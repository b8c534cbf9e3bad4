/*
 * Runs the app under Robolectric as a JUnit test instead of testing it: Android log output goes to
 * the console, the chosen activity is driven to resumed, and then every service start the app
 * queued is resolved through the manifest and run. Nothing is asserted, so the run fails only when
 * a call throws.
 */
package com.pelranor.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: runs the app as Android would, the Application and the launcher activity
 * (or -Dstart.activity=com.test.TestActivity) through create, start and resume, then each service
 * that the app asked to start. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@BeforeClass
	public static void logToConsole() {
		// Set in @BeforeClass so android.util.Log lines reach standard output before the activity
		// writes its first one.
		ShadowLog.stream = System.out;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		// The property must name an Activity subclass on the test classpath; an unknown name makes
		// Class.forName throw and fails the run.
		String strActivity = System.getProperty("start.activity", MyCocos2dxActivity.class.getName());
		Robolectric.buildActivity((Class<? extends Activity>) Class.forName(strActivity)).setup();

		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		// getNextStartedService removes each intent it returns, so the loop drains the queue, and
		// a service that starts another service in startCommand adds to the same queue and is run
		// in turn.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// resolveService gives null for a service the manifest does not declare, so such an
			// intent ends the run with a NullPointerException.
			String strService = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
			// Each service gets onCreate and then one onStartCommand with flags 0 and start id 1.
			Robolectric.buildService((Class<? extends Service>) Class.forName(strService), intent).create().startCommand(0, 1);
		}
	}
}
