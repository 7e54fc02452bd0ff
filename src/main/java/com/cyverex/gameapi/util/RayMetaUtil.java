/*
 * Looks up one manifest meta-data entry through the package manager and returns it as text, or
 * null when absent or unreadable.
 */
package com.cyverex.gameapi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class RayMetaUtil {
	/**
	 * The application's meta-data of that name as text, or null when the manifest has none.
	 */
	public static String getMetaValue(Context context, String name, String type) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (null == info.metaData || !info.metaData.containsKey(name)) {
				return null;
			}
			// Any value type becomes text through String.valueOf, so an integer entry 5 returns
			// "5".
			return String.valueOf(info.metaData.get(name));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
