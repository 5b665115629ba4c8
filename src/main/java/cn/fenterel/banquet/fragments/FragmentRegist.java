/*
 * Drives a phone-number sign-up screen. The register button checks the typed fields, sends them
 * with ProtocolRegist and, on success, logs in with the same phone and password through login(),
 * then pops two screens back. The 获取 label requests an SMS code with ProtocolValid. When that
 * succeeds, it starts a 60-step countdown on handler that keeps the label disabled until it
 * reaches zero. exec() fills the invite-code caption from a server config value, and the phone and
 * psw fields carry the typed values from the register click to login().
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ConfigKeyValue;
import cn.fenterel.banquet.beans.RegistInfo;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.observers.LoginObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolGetConfigInfo;
import cn.fenterel.banquet.protocols.ProtocolLogin;
import cn.fenterel.banquet.protocols.ProtocolRegist;
import cn.fenterel.banquet.protocols.ProtocolValid;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.KeyBoardUtils;
import cn.fenterel.banquet.views.MyLoading;

import com.umeng.analytics.MobclickAgent;

public class FragmentRegist extends BaseFragment {

	/**
	 * Config key sent by fetchCodeTitle(); the value returned for it becomes the invite-code
	 * caption.
	 */
	private static final String INVITE_CODE_TITLE = "register_invite_code_title";
	@SView(id = R.id.et_invite_code)
	private TextView et_invite_code;
	private EditText et_phone;
	private EditText et_code;
	private EditText et_psw;
	private EditText et_psw2;
	private View btn_regist;
	private TextView tv_getCode;
	/**
	 * Assigned by the register click and read later by login(), so they hold the values that were
	 * just sent for registration.
	 */
	private String phone;
	private TextView tv_invite_code_title;
	private String psw;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_regist);
		return getContentView();
	}

	@Override
	void initViews() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_psw = (EditText) findViewById(R.id.et_psw);
		et_psw2 = (EditText) findViewById(R.id.et_psw2);
		tv_getCode = (TextView) findViewById(R.id.tv_getCode);
		tv_invite_code_title = (TextView) findViewById(R.id.tv_invite_code_title);
		btn_regist = findViewById(R.id.btn_regist);
	}

	@Override
	void initEvents() {
		btn_regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContainer, "register_ok");
				// 注册
				String invite_code = et_invite_code.getText().toString();
				phone = et_phone.getText().toString();
				// checkEditString treats the length as a minimum, so 11 rejects shorter input but
				// lets longer input through.
				if (!checkEditString(phone, 11, "请输入11位手机号")) {
					return;
				}
				String vcode = et_code.getText().toString();
				if (!checkEditString(vcode, 6, "请输入6位验证码")) {
					return;
				}
				psw = et_psw.getText().toString();
				// The length-1 check runs first so that an empty password gets its own message;
				// for example, "abc" passes it and is then stopped by the 6-character check below.
				if (!checkEditString(psw, 1, "请输入密码")) {
					return;
				}
				if (!checkEditString(psw, 6, "请输入至少6位的密码")) {
					return;
				}
				String psw_again = et_psw2.getText().toString();
				if (!checkEditString(psw_again, 6, "请再次输入新密码")) {
					return;
				}

				ProtocolRegist p = new ProtocolRegist(mContainer);
				// Both password entries and the invite code, which may be empty, go to the server
				// as typed; a server-side rejection comes back through onRequestError and is shown
				// as a toast.
				p.fetch(invite_code, phone, vcode, psw, psw_again,
						new BaseProtocol.RequestCallBack<RegistInfo>() {
							@Override
							public void onRequestSuccess(RegistInfo formData,
									String successMessage) {
								KeyBoardUtils.hideKeyboard();
								// login() relies on phone and psw, which were assigned above
								// before this request was sent.
								login();
							}

							@Override
							public void onRequestStart() {

							}

							@Override
							public void onRequestLoading(long current,
									long total) {

							}

							@Override
							public void onRequestError(String errorCode,
									String errorMessage) {
								Toast.makeText(mContainer, errorMessage,
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onCancel() {

							}
						});

			}
		});
		tv_getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContainer, "register_get");
				// 获取验证码
				String tel = et_phone.getText().toString();
				if (!checkEditString(tel, 11, "请输入11位手机号")) {
					return;
				}
				ProtocolValid pValid = new ProtocolValid(mContainer);
				KeyBoardUtils.hideKeyboard();
				// 1 注册
				pValid.fetch(tel, "1", new BaseProtocol.RequestCallBack<String>() {
					@Override
					public void onRequestSuccess(String verifyCode,
							String successMessage) {
						MyLoading.getDialog(mContainer).dismiss();
						// Starts the countdown: a message with what=60 makes handler disable and
						// grey the label and show "60".
						handler.sendEmptyMessage(60);
						// 清空焦点
						View view = mContainer.getCurrentFocus();
						if (view != null) {
							view.clearFocus();
						}
						// 自动获取焦点
						et_code.requestFocus();
					}

					@Override
					public void onRequestStart() {
						MyLoading.getDialog(mContainer).show();
					}

					@Override
					public void onRequestLoading(long current, long total) {
					}

					@Override
					public void onRequestError(String errorCode,
							String errorMessage) {
						MyLoading.getDialog(mContainer).dismiss();
						Toast.makeText(mContainer, errorMessage,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel() {
						MyLoading.getDialog(mContainer).dismiss();
					}
				});
			}
		});
	}

	/**
	 * Each message shows its number and posts that number minus one a second later. For example,
	 * 60 shows "60", then 59 one second on, and so on down to 1. Message 0 then restores the
	 * label, so it stays disabled for about 60 seconds.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int i = msg.what;
			if (i == 60) {
				tv_getCode.setEnabled(false);
				tv_getCode.setBackgroundResource(R.drawable.grey_btn_bg);
			}
			if (i > 0) {
				tv_getCode.setText(String.valueOf(i));
				Message sub = handler.obtainMessage();
				sub.what = i - 1;
				handler.sendMessageDelayed(sub, 1000);
			} else {
				// Zero ends the chain: no further message is posted, and the label is enabled,
				// reset to 获取 and given its normal background.
				tv_getCode.setEnabled(true);
				tv_getCode.setText("获取");
				tv_getCode.setBackgroundResource(R.drawable.btn_regist);
			}
		}
	};

	// 登录
	private void login() {
		// Logs in with the registered phone and password. On success it marks the shared
		// UserInfoDetail as logged in, saves it and notifies LoginObserver. It then calls
		// backward() twice to leave this screen and the one beneath it.
		ProtocolLogin pLogin = new ProtocolLogin(mContainer);
		pLogin.fetch(phone, psw, new BaseProtocol.RequestCallBack<UserInfoDetail>() {
			@Override
			public void onRequestSuccess(UserInfoDetail formData,
					String successMessage) {
				Toast.makeText(mContainer, "注册并成功登录", Toast.LENGTH_SHORT).show();
				// 登录成功保存用户信息
				UserInfoDetail user = UserInfoDetail.getInstance();
				user.setLogin(true);
				user.save();
				// 登录成功更新登录状态
				LoginObserver.notifyLogin();
				// 登录成功后返回两级
				backward();
				backward();
			}

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onCancel() {
			}
		});
	}

	@Override
	public void exec() {
		fetchCodeTitle();
	}

	/**
	 * Errors and cancellation do nothing, and a null result also leaves the caption as the layout
	 * set it.
	 */
	private void fetchCodeTitle() {
		ProtocolGetConfigInfo protocol = new ProtocolGetConfigInfo(mContainer);
		protocol.fetch(INVITE_CODE_TITLE,
				new BaseProtocol.RequestCallBack<ConfigKeyValue>() {

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestLoading(long current, long total) {
					}

					@Override
					public void onRequestError(String errorCode,
							String errorMessage) {
					}

					@Override
					public void onRequestSuccess(ConfigKeyValue formData,
							String successMessage) {
						if (formData != null) {
							tv_invite_code_title.setText(formData.getValue() + "");
						}
					}

					@Override
					public void onCancel() {
					}
				});
	}

	/**
	 * Returns false and toasts info when input is empty or shorter than length. For example, a
	 * 7-digit phone checked against 11 fails, while a 12-digit one passes.
	 */
	protected boolean checkEditString(String input, int length, String info) {
		if (TextUtils.isEmpty(input) || input.length() < length) {
			Toast.makeText(mContainer, info, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public Action[] getActions() {
		// The title bar gets a left-arrow action and a text action with weight 1.
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public String getTitle() {
		return "注册";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void onDestroyView() {
		// Drops pending countdown messages so the chain started on handler stops once the view is
		// gone and no longer updates tv_getCode.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public boolean getSlidable() {
		return false;
	}

}
