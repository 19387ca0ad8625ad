/*
 * Reads and writes string values in one private SharedPreferences file named by Constants.SP_NAME,
 * caching the handle in a static field on first use.
 */
package com.bririvio.main.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class TrafficSharepreferenceUtil {

	/** 定义SP对象 */
	static SharedPreferences sp = null;

	/**
	 * 保存SP
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveData(Context context, String key, String value) {
		if (sp == null)
			sp = context.getSharedPreferences(Constants.SP_NAME,
					Context.MODE_PRIVATE);
		// commit writes to disk before returning; getData returns an empty string for a missing
		// key.
		sp.edit().putString(key, value).commit();
	}

	/**
	 * 拿数据
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getData(Context context, String key) {

		if (sp == null)
			sp = context.getSharedPreferences(Constants.SP_NAME,
					Context.MODE_PRIVATE);

		return sp.getString(key, Constants.EMPTY_STR);
	}
}
