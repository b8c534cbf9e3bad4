/*
 * Checks that MySdkLogic.Pay on a bare activity reaches the GooglePlayPay stub with payType 1,
 * which logs the request and answers false, leaving the purchase unpaid.
 */
package com.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelranor.common.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySdkLogicTest {
	@Test
	public void payIsAnsweredUnpaid() {
		MySdkLogic.Pay(Robolectric.buildActivity(Activity.class).setup().get(), "coin_100");
		assertTrue(AppState.logs().contains("GooglePlayPay Pay() payType=1,productId=coin_100 unpaid"));
	}
}
