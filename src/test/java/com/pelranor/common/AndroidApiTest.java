/*
 * Robolectric tests that drive the orientation code from a game activity's setup. They check both
 * the direct ApplyOrientation call and message 163 sent to handlerMsg.
 */
package com.pelranor.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.pelranor.main.MyCocos2dxActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidApiTest {
	@Rule
	public AppState app = new AppState();

	@Test
	public void landscapeSettingTurnsAPortraitScreen() {
		MyCocos2dxActivity activity = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();
		assertEquals("0", AndroidApi.GetScreenOrientation());

		AndroidApi.ApplyOrientation("1", "google", "1", "0", "");
		// Both paths post work to the main looper, so the looper is run to idle before the
		// requested orientation is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void message163TurnsTheScreenToThePortraitSetting() {
		MyCocos2dxActivity activity = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();
		// The handler reads this field only when the message is handled, so setting it before
		// sending decides the result.
		OrientationHelper.orientationSetting = "0";

		AndroidApi.handlerMsg.sendEmptyMessage(163);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}
}
