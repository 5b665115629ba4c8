/*
 * Handles callbacks from the Frontia push library: bind and unbind results, pass-through messages
 * and notification clicks. A successful bind stores the user id, keeps the bind info locally and
 * sends the user and channel ids to the server through ProtocolBindBaiduPush. Messages and clicks
 * carry JSON whose data object holds an action_type string. The receiver parses it as an integer
 * and, for the types it handles, starts MainActivity in a new task with the relevant fields copied
 * into extras under the same key names. The tag callbacks are required by the parent class and do
 * nothing.
 */
package cn.fenterel.banquet.receivers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.log.Log;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBindBaiduPush;
import cn.fenterel.banquet.utils.BaiduPushUtils;
import cn.fenterel.banquet.utils.Preferences;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SYTPushMessageReceiver extends FrontiaPushMessageReceiver {

	public static final String	TAG				= SYTPushMessageReceiver.class.getSimpleName();
	public static final String	KEY_MESSAGE_TYPE	= "type";

	public static final String KEY_TYPE = "type";
	public static final String KEY_PRICE = "price";
	public static final String KEY_ID = "id";
	public static final int MESSAGE_TYPE_TO_BILL_LIST = 0;
	
	/**
	 * Keys read from the push's data object; the same strings are reused as extra names on the
	 * intents sent to MainActivity.
	 */
	public static final String ACTION_TYPE = "action_type";
	public static final String JUMP_URL = "jump_url";
	public static final String IS_SHARE = "is_share";
	public static final String TITLE = "title";
	public static final String SHARE_CONTENT = "share_content";
	public static final String SHARE_IMAGE = "share_img";
	public static final String APP_VIEW = "app_view";
	public static final String MODEL_ID = "model_id";

	
	/**
	 * Values of action_type after parsing. Clicks handle TYPE_BASIC, TYPE_URL and TYPE_APP, while
	 * pass-through messages handle only TYPE_APP.
	 */
	public static final int TYPE_BASIC = 1;
	public static final int TYPE_TO_BILL_LIST = 0;
	public static final int TYPE_URL = 2;
	public static final int TYPE_APP = 3;
	
	// app_view 对应的页面编号
	public static final String HOME = "1001";
	/**
	 * Codes for app_view, compared as strings; onMessage checks only LOGIN.
	 */
	public static final String RESERVE_DETAIL = "1002";
	public static final String APPLY_DETAIL = "1003";
	public static final String APPROVAL_LIST = "1004";
	public static final String COUPON_LIST = "1005";
	public static final String LOGIN = "1006";

	/**
	 * 绑定请求的结果通过onBind返回。
	 * 
	 * @param context       BroadcastReceiver的执行Context
	 * @param errorCode     绑定接口返回值，0 - 成功
	 * @param appid         应用id
	 * @param userId        应用user id
	 * @param channelId     应用channel id
	 * @param requestId     向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId
				+ " channelId=" + channelId + " requestId=" + requestId;
		Log.d(TAG, responseString);
		Log.d("SYTPushMessageReceiver", "start work response");
		// Only errorCode 0 counts as success. Any other value is logged, and nothing is stored or
		// sent.
		if (errorCode == 0) {
			// Bind Success
			Preferences.setBaiduDeviceId(userId);
			// The ids are saved locally before the server request, so they are kept even if that
			// request fails.
			BaiduPushUtils.keepBindInfo(context, userId, channelId);

			ProtocolBindBaiduPush bind = new ProtocolBindBaiduPush(context);
			// The callback only logs the outcome; a failed server bind is not retried here.
			bind.fetch(userId, channelId, new BaseProtocol.RequestCallBack<String>() {

				@Override
				public void onRequestSuccess(String formData, String successMessage) {
					Log.d(TAG, "示例应用绑定成功");
				}

				@Override
				public void onRequestStart() {
					
				}

				@Override
				public void onRequestLoading(long total, long loading) {
					
				}

				@Override
				public void onRequestError(String errCode, String errorMesg) {
					Log.d(TAG, "示例应用绑定失败:" + errCode);
				}

				@Override
				public void onCancel() {
					
				}

			});

		} else {
			Log.d(TAG, "绑定失败:" + errorCode);
		}

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {

		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		Log.d(TAG, responseString);

		// A successful unbind is only logged; no stored bind info is cleared here.
		if (errorCode != 0) {
			Log.d(TAG, "解绑失败:" + errorCode);
		}

	}

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
        // Parent class needs it
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
        // Parent class needs it
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        // Parent class needs it
    }

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context       上下文
	 * @param message       推送的消息
	 * @param customContentString   自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		String messageString = "透传消息 message=\"" + message + "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);

		// A null or empty message ends processing without parsing.
		if (!TextUtils.isEmpty(message)) {

			try {
				// Expects JSON with "description" and custom_content.data.action_type. For
				// example, {"custom_content":{"data":{"action_type":"3","app_view":"1006"}}}
				// reaches TYPE_APP with the LOGIN view. If custom_content or data is missing, type
				// becomes "" and the method returns early.
				JSONObject json = new JSONObject(message);
				String desc = json.optString("description");
				JSONObject customContent = json.optJSONObject("custom_content");
				JSONObject data = customContent == null ? null : customContent.optJSONObject("data");
				String type = data == null ? "" : data.optString(ACTION_TYPE);
				// optString returns "" for a missing key, so this length check covers both a
				// missing and an empty action_type.
				if (type == null || type.length() <= 0) {
					return;
				}
				// A non-numeric action_type throws NumberFormatException, which is caught below and
				// the message is dropped.
				switch (Integer.parseInt(type)) {
					case TYPE_APP:
						
						// A pass-through message starts MainActivity only when
						// Preferences.isAppLive() is true and the view is LOGIN. Any other view,
						// or a false isAppLive, drops the message.
						if (Preferences.isAppLive()) {
							if (data != null) {
								if(data.optString(APP_VIEW).equals(LOGIN)){
									Intent intent_fragment = new Intent(context, MainActivity.class);
									// FLAG_ACTIVITY_NEW_TASK is needed because the activity is
									// started from a receiver's Context rather than from an
									// Activity.
									intent_fragment.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									// The action type is passed as the original string, for
									// example "3", not as the parsed int.
									intent_fragment.putExtra(ACTION_TYPE, type);
									intent_fragment.putExtra(MODEL_ID, data.optString(MODEL_ID));
									intent_fragment.putExtra(APP_VIEW, data.optString(APP_VIEW));
									intent_fragment.putExtra("description", desc);
									context.startActivity(intent_fragment);
								}
							}
						}
						break;

					default:
						break;
				}
			} catch (JSONException e) {
				// Malformed JSON only prints a stack trace, and the message is dropped.
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context          上下文
	 * @param title             推送的通知的标题
	 * @param description    推送的通知的描述
	 * @param customContentString   自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.d(TAG, notifyString);

		// Unlike onMessage, this reads "data" from the top level of customContentString rather
		// than from a custom_content wrapper, and it does not check isAppLive.
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				JSONObject data = customJson.optJSONObject("data");
				String type = data == null ? "" : data.optString(ACTION_TYPE);
				if (type == null || type.length() <= 0) {
					return;
				}
				switch (Integer.parseInt(type)) {
				// Opens MainActivity carrying only the action type.
				case TYPE_BASIC:
					Intent intent_basic = new Intent(context, MainActivity.class);
					intent_basic.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent_basic.putExtra(ACTION_TYPE, type);
					context.startActivity(intent_basic);
					break;
				// Copies the jump URL and share fields. Any missing key becomes an empty string
				// through optString.
				case TYPE_URL:
					if (data != null) {
						Intent intent_url = new Intent(context, MainActivity.class);
						intent_url.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent_url.putExtra(ACTION_TYPE, type);
						intent_url.putExtra(JUMP_URL, data.optString(JUMP_URL));
						intent_url.putExtra(IS_SHARE, data.optString(IS_SHARE));
						intent_url.putExtra(TITLE, data.optString(TITLE));
						intent_url.putExtra(SHARE_CONTENT, data.optString(SHARE_CONTENT));
						intent_url.putExtra(SHARE_IMAGE, data.optString(SHARE_IMAGE));
						context.startActivity(intent_url);
					}
					break;
				// For any app_view value, passes the model id, the view code and the
				// notification's description.
				case TYPE_APP:
					if (data != null) {
						Intent intent_fragment = new Intent(context, MainActivity.class);
						intent_fragment.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent_fragment.putExtra(ACTION_TYPE, type);
						intent_fragment.putExtra(MODEL_ID, data.optString(MODEL_ID));
						intent_fragment.putExtra(APP_VIEW, data.optString(APP_VIEW));
						intent_fragment.putExtra("description", description);
						context.startActivity(intent_fragment);
					}
					break;
				// Unknown action types are ignored.
				default:
					break;
				}
			} catch (JSONException e) {
				// Parse failures and non-numeric action types are logged with a stack trace, and
				// the click is ignored.
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

}
