/*
 * Splash screen that waits two seconds and then opens either the guide screen or MainActivity,
 * depending on a flag stored in the "shangyantong" SharedPreferences. onCreate chooses the target
 * and posts a delayed message. mHandler performs the switch and finishes this activity. onDestroy
 * removes any pending message, so a splash closed early launches nothing.
 */
package cn.fenterel.banquet.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;

/**
 * APP启动界面，延时后跳转到引导页或主页
 */
public class EntryActivity extends Activity {
	/**
	 * Message codes for mHandler; onCreate posts exactly one of them.
	 */
	private static final int SWITCH_MAINACTIVITY = 1000;
	private static final int SWITCH_GUIDACTIVITY = 1001;

	/**
	 * SharedPreferences
	 */
	private static final String SHAREDPREFERENCES_NAME = "shangyantong";
	private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
	/**
	 * Entry counts as first unless KEY_GUIDE_ACTIVITY holds this value, compared
	 * case-insensitively; this class only reads the flag.
	 */
	private static final String VALUE_GUIDE_ACTIVITY = "not_first_enter";

	/**
	 * 通过Handler延时跳转到主页或引导页
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final Intent mIntent;
			switch (msg.what) {
			case SWITCH_MAINACTIVITY:
				mIntent = new Intent();
				mIntent.setClass(EntryActivity.this, MainActivity.class);
				EntryActivity.this.startActivity(mIntent);
				// Only the main-screen path applies the slide transition.
				EntryActivity.this.overridePendingTransition(
						R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				EntryActivity.this.finish();
				break;
			case SWITCH_GUIDACTIVITY:
				mIntent = new Intent();
				mIntent.setClass(EntryActivity.this, GuideActivity.class);
				EntryActivity.this.startActivity(mIntent);
				EntryActivity.this.finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entry_main);

		boolean mFirst = isFirstEnter(EntryActivity.this,
				EntryActivity.this.getClass().getName());
		if (mFirst) {
			mHandler.sendEmptyMessageDelayed(SWITCH_GUIDACTIVITY, 2000);
		} else {
			mHandler.sendEmptyMessageDelayed(SWITCH_MAINACTIVITY, 2000);
		}

	}

	@Override
	protected void onDestroy() {
		mHandler.removeMessages(SWITCH_MAINACTIVITY);
		mHandler.removeMessages(SWITCH_GUIDACTIVITY);
		super.onDestroy();
	}

	/**
	 * 判断是否首次进入
	 * 
	 * @param context
	 * @param className
	 * @return
	 */
	private boolean isFirstEnter(Context context, String className) {
		// A null context or an empty class name counts as not first, which sends the user straight
		// to the main screen.
		if (context == null || className == null
				|| "".equalsIgnoreCase(className))
			return false;
		String mResultStr = context.getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE).getString(KEY_GUIDE_ACTIVITY, "");
		// The preference defaults to "" when it is unset, so a fresh install returns true and
		// shows the guide.
		if (mResultStr.equalsIgnoreCase(VALUE_GUIDE_ACTIVITY)) {// 已经启动过
			return false;
		} else {
			return true;
		}
	}

}
