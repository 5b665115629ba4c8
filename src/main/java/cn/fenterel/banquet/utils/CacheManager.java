/*
 * Keeps string values in one private SharedPreferences file named "cache_". Each stored key also
 * gets the "cache_" prefix, so store and retrieve must be given the same raw key.
 */
package cn.fenterel.banquet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单实现的数据缓存管理器
 * 
 *
 */
public class CacheManager {
	private static final String CACHE_TITLE = "cache_";
	
	public static final void store(Context context, String cacheKey, String cacheData) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CACHE_TITLE + cacheKey, cacheData);
		// commit() writes synchronously before returning, so a retrieve that follows sees the
		// value.
		editor.commit();
	}
	
	public static final String retrieve(Context context, String cacheKey) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_TITLE, Context.MODE_PRIVATE);
		// A missing key returns "", so an unset key cannot be told apart from a stored empty
		// string.
		String value = sp.getString(CACHE_TITLE + cacheKey, "");
		return value;
	}
	
	public static final void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences(CACHE_TITLE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Removes every entry in the cache file, not only the entries written through store.
		editor.clear();
		editor.commit();
	}
}
