/*
 * Login screen. It checks the phone and password locally and sends them through ProtocolLogin. On
 * success it marks the shared UserInfoDetail as logged in and saves it, notifies LoginObserver,
 * closes this screen and then runs an optional callback. The buttons lead to forgot-password and
 * registration, and those two taps log an analytics event first. The title-bar menu opens the
 * activation screen. Widgets are bound through @SView, so all wiring happens in initEvents.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.observers.LoginObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolLogin;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionMenu;
import cn.fenterel.banquet.titlebar.BaseAction;
import cn.fenterel.banquet.utils.KeyBoardUtils;
import cn.fenterel.banquet.utils.Preferences;
import cn.fenterel.banquet.views.MyLoading;

import com.umeng.analytics.MobclickAgent;

public class FragmentLogin extends BaseFragment {

	@SView(id = R.id.btn_forgetpassword)
	private View btn_forgetpassword;
	@SView(id = R.id.btn_regist)
	private View btn_regist;
	@SView(id = R.id.btn_login)
	private View btn_login;

	@SView(id = R.id.edittext_login_name)
	private TextView et_name;
	@SView(id = R.id.edittext_password)
	private TextView et_psw;
	/**
	 * Optional; it stays null when the no-argument constructor is used, and the success path
	 * checks it before use.
	 */
	private AfterLoginSuccessListenner afterLoginListenner;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public FragmentLogin() {
		super();
	}

	public FragmentLogin(AfterLoginSuccessListenner listenner) {
		super();
		this.afterLoginListenner = listenner;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setContentView(R.layout.fragment_login_uyan);
		return getContentView();
	}

	@Override
	void initViews() {

	}

	@Override
	void initEvents() {

		btn_forgetpassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContainer, "login_forget");
				addFragment(new FragmentForgetPwd());
			}
		});

		btn_regist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(mContainer, "login_act");
				addFragment(new FragmentRegist());
			}
		});

		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String tel = et_name.getText().toString();
				String psw = et_psw.getText().toString();
				// The phone must be non-empty, at least 11 characters long and start with "1". For
				// example, "12345678901" passes, while "22345678901" gets the 11-digit message.
				// The length is only a lower bound, so longer input also passes.
				if (!TextUtils.isEmpty(tel) && tel.length() >= 11 && tel.startsWith("1")) {

					// The password only needs at least 6 characters; shorter input shows a toast
					// and sends no request.
					if (!TextUtils.isEmpty(psw) && psw.length() >= 6) {

						ProtocolLogin pLogin = new ProtocolLogin(mContainer);
						pLogin.fetch(tel, psw, new BaseProtocol.RequestCallBack<UserInfoDetail>() {

							@Override
							public void onRequestSuccess(UserInfoDetail user, String successMessage) {
								Toast.makeText(mContainer, "登录成功", Toast.LENGTH_SHORT).show();
								// The shared singleton is flagged and saved; the user argument
								// itself is not read here.
								UserInfoDetail userInfo = UserInfoDetail.getInstance();
								userInfo.setLogin(true);
								userInfo.save();
								KeyBoardUtils.hideKeyboard();
								// Observers are notified after save, so anything they read from
								// the singleton already reflects the login.
								LoginObserver.notifyLogin();
								// The dialog is touched only while the activity is not finishing.
								if (!mContainer.isFinishing()) {
									MyLoading.getDialog(mContainer).dismiss();
								}
								// The login screen is popped first, and the callback is then
								// posted to the UI thread to run after that.
								backward();
								if (afterLoginListenner != null) {
									mContainer.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											afterLoginListenner.onLoginSuccess();
										}
									});
								}
							}

							@Override
							public void onRequestStart() {
								if (!mContainer.isFinishing()) {
									// The dialog is shown against the activity returned by
									// Preferences.getMainActivityInstance(); the other callbacks
									// dismiss the one obtained from mContainer.
									MyLoading.getDialog(Preferences.getMainActivityInstance()).show();
								}
							}

							@Override
							public void onRequestLoading(long current, long total) {

							}

							@Override
							public void onRequestError(String errorCode, String errorMessage) {
								// The error shows the server's message, and the input stays in
								// place for a retry.
								Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
								if (!mContainer.isFinishing()) {
									MyLoading.getDialog(mContainer).dismiss();
								}
							}

							@Override
							public void onCancel() {
								if (!mContainer.isFinishing()) {
									MyLoading.getDialog(mContainer).dismiss();
								}
							}
						});
					} else {
						Toast.makeText(mContainer, "密码至少6位", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContainer, "请输入11位手机号", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void exec() {

	}

	@Override
	public void onFragmentResume() {
		super.onResume();
	}

	@Override
	public String getTitle() {
		return "登录";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	/**
	 * The only title-bar action is a menu whose action pushes FragmentActive.
	 */
	@Override
	public Action[] getActions() {
		// 菜单打开企业用户激活
		ActionMenu menu = new ActionMenu();
		menu.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				addFragment(new FragmentActive());
			}
		});
		return new Action[] { menu };
	}

	/**
	 * Implemented by callers of the one-argument constructor; it is invoked on the UI thread after
	 * a successful login has closed this screen.
	 */
	public interface AfterLoginSuccessListenner {
		public void onLoginSuccess();
	}
}
