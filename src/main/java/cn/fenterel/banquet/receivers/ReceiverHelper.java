/*
 * Manages the app's three broadcast receivers: one for connectivity changes, one for a "logout"
 * action and one for a "location_changed" action. The no-argument methods build anonymous
 * receivers, keep them in static fields and register them with the given Context, so the matching
 * unregister calls must use that same Context. The varargs overloads instead register and
 * unregister receivers passed in by the caller. The logout and city-change receivers open dialogs
 * on the main activity taken from Preferences, and confirming either dialog ends with backToRoot.
 * Only the location receiver tracks whether it is registered, through isUnRegister.
 */
package cn.fenterel.banquet.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.observers.CitySwitchObserver;
import cn.fenterel.banquet.observers.LoginObserver;
import cn.fenterel.banquet.utils.CacheManager;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.Preferences;

public class ReceiverHelper {

	private static final String	LOG_TAG						= "ReceiverHelper";

	/**
	 * Each register call overwrites its field, and each unregister call acts on whatever receiver
	 * the field holds at that moment.
	 */
	private static BroadcastReceiver	mLocationReceiver;					// 切换城市广播接收者
	private static BroadcastReceiver	mLogoutReceiver;					// 注销广播接收者
	private static BroadcastReceiver	mNetworkReceiver;					// 网络监听广播接收者

	/**
	 * This is set once the location receiver has been unregistered and cleared when it is registered
	 * again. Only the first call to unRegisterLocationBroadcast after a registration reaches the
	 * platform, and later calls do nothing.
	 */
	private static boolean				isUnRegister				= false;

	/**
	 * On API 33 and above, RECEIVER_NOT_EXPORTED stops other apps from sending to the receiver;
	 * older platforms lack that flag and take the two-argument call. Used for the logout and
	 * location receivers.
	 */
	private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}



	/**
	 * 注册广播接收者
	 * 
	 * @param context
	 */
	public final static void registerSYTReceiver(Context context) {

		// 切换网络状态的广播接收者
		registerNetWorkChangedReceiver(context);

		// 注销登录的广播接收者
		registerLogoutReceiver(context);

		// 切换城市定位且数据发生变化时注册广播接收者
		registerLocationBroadcast(context);
	}

	/**
	 * 解除广播接收者
	 * 
	 * @param context
	 */
	public final static void unRegisterSYTReceiver(Context context) {
		// 切换网络状态的广播接收者
		unRegisterNetWorkChangedReceiver(context);
		// 注销登录的广播接收者
		unRegisterLogoutReceiver(context);

		// 注销切换城市的广播接收者
		unRegisterLocationBroadcast(context);

	}

	/**
	 * 解除网络监听广播接收者
	 * 
	 * @param context
	 */
	public final static void unRegisterNetWorkChangedReceiver(Context context) {
		// 注销网络监听广播接收者
		if (mNetworkReceiver != null) {
			// The field is kept after unregistering. Pair each call with exactly one registration,
			// because the platform throws IllegalArgumentException when asked to unregister a
			// receiver it does not hold.
			context.unregisterReceiver(mNetworkReceiver);
		}

	}

	/**
	 * 注销登录广播接收者
	 * 
	 * @param context
	 */
	public final static void unRegisterLogoutReceiver(Context context) {

		// Same pairing rule as the network receiver: the field stays set, and unregistering it a
		// second time throws from the platform.
		if (mLogoutReceiver != null) {
			context.unregisterReceiver(mLogoutReceiver);
		}

	}

	/**
	 * 注销切换城市广播接收者
	 */
	public final static void unRegisterLocationBroadcast(Context context) {

		try {
			if (!isUnRegister) {
				context.unregisterReceiver(mLocationReceiver);
				isUnRegister = true;
			}

		} catch (Exception e) {

			LogUtils.d(LOG_TAG, "Error by unRegisterLocationReceiver !");
			e.printStackTrace();
		}

	}

	/**
	 * 注册网络监听广播接收者
	 * 
	 * @param context
	 */
	public final static void registerNetWorkChangedReceiver(final Context context) {

		// 网络监听的广播接受者
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

		// Builds a new receiver on every call. On a connectivity broadcast it asks
		// ConnectivityManager for the active network. When there is none, or it is unavailable or
		// not connected, it calls exec on MainActivity's current fragment; a broadcast reporting a
		// working network does nothing.
		mNetworkReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// 所监听广播事件的名称
				String action = intent.getAction();
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					// 获取手机的连接服务管理器，这里是连接管理器类
					ConnectivityManager cm = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);

					// 获取网络的连接情况
					NetworkInfo info = cm.getActiveNetworkInfo();
					if (info == null || !info.isAvailable() || !info.isConnected()) {
						MainActivity.getCurrentFragment().exec();
					}
				}

			}
		};
		// Registered with the two-argument call on every SDK level, not through
		// registerAppReceiver.
		context.registerReceiver(mNetworkReceiver, filter);

	}

	/**
	 * 注册注销登录广播接收者
	 * 
	 * @param context
	 */
	public final static void registerLogoutReceiver(final Context context) {

		// Shows a one-button dialog on the main activity, using the broadcast's "errormesg" extra
		// as the message text.
		mLogoutReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				String action = intent.getAction();
				if (action.equals("logout")) {
					String errorMessage = intent.getStringExtra("errormesg");
					CommonHelper.createOneButtonDialogWithCancelable(Preferences.getMainActivityInstance(), "用户退出提示", errorMessage,
							new CommonHelper.TwoButtonDialogListenner() {

								// Runs in this order: clear the login flag, log out the user
								// object, clear the cache, notify login observers, then return to
								// the root page. Observers are therefore notified before the page
								// stack unwinds.
								@Override
								public void onConfirm() {
									// 用户退出将登录标志改为false
									UserInfoDetail.getInstance().setLogin(false);
									UserInfoDetail.getInstance().logout();
									CacheManager.clear(Preferences.getMainActivityInstance());
									LoginObserver.notifyLogout();

									// 退出登录后无论处于什么页面直接返回主页
									Preferences.getMainActivityInstance().backToRoot();

								}

								// Cancelling does nothing here: the login state and the current
								// page are left as they are.
								@Override
								public void onCancel() {

								}
							}, false);

				}
			}
		};
		// Matches only intents whose action is exactly "logout", so senders must use the same
		// string.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("logout");
		// 注册广播
		registerAppReceiver(context, mLogoutReceiver, myIntentFilter);

	}

	/**
	 * 注册切换城市广播接收者
	 */
	public final static void registerLocationBroadcast(final Context context) {

		// 广播接收逻辑
		mLocationReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				String action = intent.getAction();
				// The city name goes into the dialog text by string concatenation. For example, a
				// name extra of "Shanghai" gives "是否将当前城市切换为Shanghai?", and a missing extra gives
				// "...null?".
				if (action.equals("location_changed")) {
					final String cityName = intent.getStringExtra("city_changed_key_name");
					final String cityId = intent.getStringExtra("city_changed_key_id");

					// 选择城市确认与返回，执行以下逻辑
					CommonHelper.createTwoButtonDialog(Preferences.getMainActivityInstance(), "是否将当前城市切换为" + cityName + "?", "", "", new CommonHelper.TwoButtonDialogListenner() {

						@Override
						public void onConfirm() {
							// Observers receive the new city before the main activity returns to
							// its root page.
							CitySwitchObserver.notifyCitySwitch(cityName, cityId);
							// 返回首页
							Preferences.getMainActivityInstance().backToRoot();
						}

						@Override
						public void onCancel() {
						}

					});

				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("location_changed");
		// 切换城市广播接收者注册
		registerAppReceiver(context, mLocationReceiver, filter);
		// Cleared only after the registration call returns, so a registration that throws leaves
		// the flag unchanged.
		isUnRegister = false;

	}
	
	
	/**
	 * 注册广播接收者
	 * 
	 * @param context
	 */
	public final static void registerSYTReceiver(Context context, BroadcastReceiver...receiver) {
		// The check 2 < length requires at least three receivers, taken in the order network,
		// logout, location. With two or fewer, nothing is registered and no error is raised. These
		// overloads never touch the static fields or isUnRegister, so receivers registered here
		// must be released through the varargs unRegisterSYTReceiver.
		if(2 < receiver.length){
			// 切换网络状态的广播接收者
			registerNetWorkChangedReceiver(context, receiver[0]);

			// 注销登录的广播接收者
			registerLogoutReceiver(context, receiver[1]);

			// 切换城市定位且数据发生变化时注册广播接收者
			registerLocationBroadcast(context, receiver[2]);
		}
	}
	
	/**
	 * 解除广播接收者
	 * 
	 * @param context
	 */
	public final static void unRegisterSYTReceiver(Context context, BroadcastReceiver...receiver) {
		// Same three-receiver check. These overloads call unregisterReceiver directly, with no
		// null check or try block, so passing a receiver that is not registered throws to the
		// caller.
		if(2 < receiver.length){
			// 切换网络状态的广播接收者
			unRegisterNetWorkChangedReceiver(context, receiver[0]);
			// 注销登录的广播接收者
			unRegisterLogoutReceiver(context, receiver[1]);

			// 注销切换城市的广播接收者
			unRegisterLocationBroadcast(context, receiver[2]);
		}
	}
	
	/**
	 * 注册网络监听广播接收者
	 * 
	 * @param context
	 */
	public final static void registerNetWorkChangedReceiver(Context context, BroadcastReceiver t) {

		// 网络监听的广播接受者
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

		BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// 所监听广播事件的名称
				String action = intent.getAction();
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					// 获取手机的连接服务管理器，这里是连接管理器类
					ConnectivityManager cm = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);

					// 获取网络的连接情况
					NetworkInfo info = cm.getActiveNetworkInfo();
					if (info == null || !info.isAvailable() || !info.isConnected()) {
						MainActivity.getCurrentFragment().exec();
					}
				}

			}
		};
		// Registers the caller's receiver t for connectivity broadcasts using the two-argument
		// call. What happens on receipt is decided by t.
		context.registerReceiver(t, filter);

	}
	
	/**
	 * 解除网络监听广播接收者
	 * 
	 * @param context
	 */
	public final static void unRegisterNetWorkChangedReceiver(Context context, BroadcastReceiver mNetworkReceiver) {
		// 注销网络监听广播接收者
		context.unregisterReceiver(mNetworkReceiver);
	}
	
	/**
	 * 注册注销登录广播接收者
	 * 
	 * @param context
	 */
	public final static void registerLogoutReceiver(final Context context,BroadcastReceiver mLogoutReceiver) {

		BroadcastReceiver mLogoutReceiver1 = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				String action = intent.getAction();
				if (action.equals("logout")) {
					String errorMessage = intent.getStringExtra("errormesg");
					CommonHelper.createOneButtonDialogWithCancelable(Preferences.getMainActivityInstance(), "用户退出提示", errorMessage,
							new CommonHelper.TwoButtonDialogListenner() {

								@Override
								public void onConfirm() {
									// 用户退出将登录标志改为false
									UserInfoDetail.getInstance().setLogin(false);
									UserInfoDetail.getInstance().logout();
									CacheManager.clear(Preferences.getMainActivityInstance());
									LoginObserver.notifyLogout();

									// 退出登录后无论处于什么页面直接返回主页
									Preferences.getMainActivityInstance().backToRoot();

								}

								@Override
								public void onCancel() {

								}
							}, false);

				}
			}
		};
		// The parameter mLogoutReceiver, which shadows the static field, is the receiver
		// registered here, through registerAppReceiver.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("logout");
		// 注册广播
		registerAppReceiver(context, mLogoutReceiver, myIntentFilter);

	}
	
	/**
	 * 解除广播接收者
	 * 
	 * @param context
	 */
	public final static void unRegisterLogoutReceiver(Context context, BroadcastReceiver mLogoutReceiver) {
		// 注销登录广播接收者
		context.unregisterReceiver(mLogoutReceiver);
	}
	
	/**
	 * 注册切换城市广播接收者
	 */
	public final static void registerLocationBroadcast(final Context context,BroadcastReceiver mLocationReceiver) {

		// 广播接收逻辑
		BroadcastReceiver mLocationReceiver1 = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				String action = intent.getAction();
				if (action.equals("location_changed")) {
					final String cityName = intent.getStringExtra("city_changed_key_name");
					final String cityId = intent.getStringExtra("city_changed_key_id");

					// 选择城市确认与返回，执行以下逻辑
					CommonHelper.createTwoButtonDialog(Preferences.getMainActivityInstance(), "是否将当前城市切换为" + cityName + "?", "", "", new CommonHelper.TwoButtonDialogListenner() {

						@Override
						public void onConfirm() {
							// 存储选择的城市
							SharedPreferences sp = MainApplication.getMainContext().getSharedPreferences("select_city_first",
									Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("select_city_name", cityName);
							editor.putString("select_city_id", cityId);
							editor.commit();
							
							Preferences.getMainActivityInstance().backToRoot();
						}

						@Override
						public void onCancel() {
						}

					});

				}
			}
		};
		// Registers the mLocationReceiver parameter, not the static field. isUnRegister is not
		// reset by this overload.
		IntentFilter filter = new IntentFilter();
		filter.addAction("location_changed");
		// 切换城市广播接收者注册
		registerAppReceiver(context, mLocationReceiver, filter);

	}
	
	/**
	 * 注销切换城市广播接收者
	 */
	public final static void unRegisterLocationBroadcast(Context context, BroadcastReceiver mLocationReceiver) {

		// 注销切换城市广播接收者
		context.unregisterReceiver(mLocationReceiver);

	}

}
