/*
 * Keeps the activity given to Ini in a public static field for other code. It stays null until Ini
 * runs.
 */
package com.pelranor.common;

import android.app.Activity;
import android.util.Log;

public class RTools {
	public static final String TAG = RTools.class.getSimpleName() + " ";

	public static Activity m_mainActivity = null;

	public static void Ini(Activity act)
	{
		Log.d(TAG, "Ini()");
		m_mainActivity = act;
	}
}
