/*
 * Lets the user change the payment password. The old password, a new password and its repeat are
 * read from three text fields, length-checked locally, then sent through ProtocolModifyPayPsw.
 * initViews must run before initEvents, because the listeners are attached to the views it looks
 * up. While the request runs, a MyLoading dialog is shown, and every callback except
 * onRequestLoading dismisses it. Success toasts and steps back one screen. An error toasts the
 * server's message and keeps the form open. The forget link opens FragmentForgetPayPwd instead.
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
import cn.fenterel.banquet.protocols.ProtocolModifyPayPsw;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentModifyPayPwd extends BaseFragment {
	private TextView et_old_psw,et_new_pwd,et_new_pwd_again;
	private View btn_reset_pwd_submit,tv_forget;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_modify_paypwd);
		return getContentView();
	}

	@Override
	void initViews() {
		et_old_psw = (TextView) findViewById(R.id.et_old_psw);
		et_new_pwd = (TextView) findViewById(R.id.et_new_pwd);
		et_new_pwd_again = (TextView) findViewById(R.id.et_new_pwd_again);
		btn_reset_pwd_submit = findViewById(R.id.btn_reset_pwd_submit);
		tv_forget = findViewById(R.id.tv_forget);
	}

	@Override
	void initEvents() {
		tv_forget.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the recovery flow without checking anything typed in the form.
				addFragment(new FragmentForgetPayPwd());
			}
		});
		btn_reset_pwd_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String opsw = et_old_psw.getText().toString();
				// The old password only has to be non-empty (minimum 1). Fields are checked in
				// order, and the first failure toasts its message and stops the submit, so one
				// click shows at most one message.
				if (!checkEditString(opsw, 1, "请输入原密码"))
					return;
				String psw = et_new_pwd.getText().toString();
				// The new password needs at least 6 characters: "12345" (5) fails, "123456"
				// passes.
				if (!checkEditString(psw, 6, "请输入至少6位新密码"))
					return;

				String rePsw = et_new_pwd_again.getText().toString();
				if (!checkEditString(rePsw, 6, "请再次输入新密码"))
					return;
				ProtocolModifyPayPsw p=new ProtocolModifyPayPsw(mContainer);
				p.fetch(opsw,psw,rePsw,1, new BaseProtocol.RequestCallBack<String>() {

					@Override
					public void onRequestStart() {
						MyLoading.getDialog(mContainer).show();
					}

					@Override
					public void onRequestSuccess(String formData,
							String successMessage) {
						Toast.makeText(mContainer, "支付密码修改成功",
								Toast.LENGTH_SHORT).show();
						MyLoading.getDialog(mContainer).dismiss();
						// Leaves this screen once the change is accepted; the dialog has already
						// been dismissed on the line above.
						backward();
					}

					@Override
					public void onRequestError(String errorCode,
							String errorMessage) {
						// Shows the server's text as-is and stays here, so the user can edit the
						// fields and submit again.
						Toast.makeText(mContainer, errorMessage,
								Toast.LENGTH_SHORT).show();
						MyLoading.getDialog(mContainer).dismiss();
					}

					@Override
					public void onRequestLoading(long current, long total) {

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
		// TextUtils.isEmpty is true for null and for "", so length() is only reached with a
		// non-null string. With length 6, "abc" gives 3 < 6, which toasts message and returns
		// false.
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
	public Action[] getActions() {
		ActionText text=new ActionText();
		text.setWeight(1);
		return new Action[]{new ActionLeftArrow(), text};
	}

	@Override
	public String getTitle() {
		return "修改支付密码";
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
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return false;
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
	public void onFragmentResume() {
	}

	@Override
	public boolean getSlidable() {
		return false;
	}

}
