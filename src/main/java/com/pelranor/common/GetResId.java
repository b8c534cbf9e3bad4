/*
 * Finds resource ids by name at run time within the app's own package. getIdentifier gives 0 when
 * no layout or id of that name exists.
 */
package com.pelranor.common;

import android.content.Context;

public class GetResId {
	public static int getResId_Layout(Context context, String strName)
	{
		return context.getResources().getIdentifier(strName, "layout", context.getPackageName());
	}

	public static int getResId_Id(Context context, String strName)
	{
		return context.getResources().getIdentifier(strName, "id", context.getPackageName());
	}
}
