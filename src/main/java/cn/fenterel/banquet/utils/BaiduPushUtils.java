/*
 * Stores Baidu push state in the given context's default SharedPreferences: a bind flag, plus the
 * user id and channel id from a bind. It also reads Application meta-data such as the API key.
 * Writers use commit, so each value is saved before the call returns. retrieveBindInfo gives empty
 * strings for values never saved.
 */
package cn.fenterel.banquet.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * 百度推送的辅助方法：绑定状态、绑定信息（user id / channel id）和 manifest 中的 meta-data。
 * 数据保存在默认 SharedPreferences，user id 的键 "baidu_uid" 与 Utils.getBaiduId、
 * Preferences.getBaiduDeviceId 读取的一致。
 */
public class BaiduPushUtils {

	private static final String KEY_BIND_FLAG = "baidu_bind_flag";
	private static final String KEY_USER_ID = "baidu_uid";
	private static final String KEY_CHANNEL_ID = "baidu_channel_id";

	/**
	 * 记录推送的绑定状态：登录（或启动）时 true，退出登录时 false
	 */
	public static void setBind(Context context, boolean flag) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(KEY_BIND_FLAG, flag);
		editor.commit();
	}

	/**
	 * 读取 Application 的 meta-data（如 "api_key"），没有时返回 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			// GET_META_DATA is needed; without it ai.metaData is not filled in.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				// A key that is absent, or whose value is not a string, yields null from
				// getString.
				return metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// This line is also reached when the package lookup fails or there is no meta-data.
		return null;
	}

	/**
	 * 保存绑定成功后得到的 user id 和 channel id
	 */
	public static void keepBindInfo(Context context, String userId, String channelId) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(KEY_USER_ID, userId);
		editor.putString(KEY_CHANNEL_ID, channelId);
		editor.commit();
	}

	/**
	 * 读取保存的绑定信息：{user id, channel id}，未保存时为 ""
	 */
	public static String[] retrieveBindInfo(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return new String[] { sp.getString(KEY_USER_ID, ""), sp.getString(KEY_CHANNEL_ID, "") };
	}
}
