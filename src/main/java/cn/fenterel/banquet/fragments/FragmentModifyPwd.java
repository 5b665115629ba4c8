/*
 * Lets the user change the login password. The old password, a new password and its repeat are
 * taken from three text fields, length-checked locally and sent through ProtocolModifyPsw.
 * initViews must run before initEvents, since the submit listener is attached to the button it
 * looks up. A MyLoading dialog is shown when the request starts and dismissed on success, error or
 * cancel. On success the user is taken back to the root screen; on error the server's message is
 * toasted and the form stays open. This screen reports itself as a singleton, unlike the
 * payment-password one.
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
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolModifyPsw;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentModifyPwd extends BaseFragment {
	private TextView et_old_psw,et_new_pwd,et_new_pwd_again;
	private View btn_reset_pwd_submit;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_modify_pwd);
		return getContentView();
	}

	@Override
	void initViews() {
		et_old_psw = (TextView) findViewById(R.id.et_old_psw);
		et_new_pwd = (TextView) findViewById(R.id.et_new_pwd);
		et_new_pwd_again = (TextView) findViewById(R.id.et_new_pwd_again);
		btn_reset_pwd_submit = findViewById(R.id.btn_reset_pwd_submit);
	}

	@Override
	void initEvents() {
		btn_reset_pwd_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String opsw = et_old_psw.getText().toString();
				// Checks run in field order and stop at the first failure, so one click shows at
				// most one toast. The old password only needs one character.
				if (!checkEditString(opsw, 1, "请输入原密码"))
					return;
				String psw = et_new_pwd.getText().toString();
				// Both new-password fields are sent to the server as typed, each with the same
				// 6-character minimum.
				if (!checkEditString(psw, 6, "请输入至少6位新密码"))
					return;

				String rePsw = et_new_pwd_again.getText().toString();
				if (!checkEditString(rePsw, 6, "请再次输入新密码"))
					return;

				ProtocolModifyPsw pModifyPsw = new ProtocolModifyPsw(
						mContainer);
				// Unlike the payment-password call, fetch here takes only the three strings and
				// the callback.
				pModifyPsw.fetch(opsw, psw, rePsw,
						new BaseProtocol.RequestCallBack<String>() {

							@Override
							public void onRequestStart() {
								MyLoading.getDialog(mContainer).show();
							}

							@Override
							public void onRequestSuccess(String formData,
									String successMessage) {
								Toast.makeText(mContainer, "登录密码修改成功",
										Toast.LENGTH_SHORT).show();
								MyLoading.getDialog(mContainer).dismiss();
								// Unlike the pay-password screen, success returns to the main
								// screen rather than going back.
								mContainer.backToRoot();
							}

							@Override
							public void onRequestError(String errorCode,
									String errorMessage) {
								// errorMessage comes straight from the protocol callback and is
								// shown unchanged.
								Toast.makeText(mContainer, errorMessage,
										Toast.LENGTH_SHORT).show();
								MyLoading.getDialog(mContainer).dismiss();
							}

							@Override
							public void onRequestLoading(long current,
									long total) {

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
	 * @param text
	 *            传入的值
	 * @param length
	 *            大于等于一个值
	 * @param message
	 *            errorMessage
	 * @return
	 */
	protected boolean checkEditString(final String text, int length,
			final String message) {
		boolean result = false;
		// Fails on null, on "" and on any text shorter than length; for length 1 that means only
		// an empty field is refused.
		if (TextUtils.isEmpty(text) || text.length() < length) {
			Toast.makeText(mContainer, message, Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void exec() {

	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public void onFragmentResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public String getTitle() {
		return "修改登录密码";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public Action[] getActions() {
		ActionText text=new ActionText();
		text.setWeight(1);
		return new Action[]{new ActionLeftArrow(), text};
	}

	@Override
	public boolean getSlidable() {
		return false;
	}

}
