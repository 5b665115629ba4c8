/*
 * Sets the payment password. The submit button checks that both fields hold at least 6 characters,
 * then sends them through ProtocolSetPayPsw while a loading dialog is shown. On success it marks
 * the pay password as set in UserInfoDetail and saves it. It then runs the listener given to the
 * constructor on the UI thread or, when there is none, goes back. An error dismisses the dialog
 * and toasts the message it receives.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolSetPayPsw;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentSetPayPwd extends BaseFragment {

private	EditText		et_new_pwd ;

private	EditText		et_new_pwd_again;

private	View	btn_submit;
	    @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			setContentView(R.layout.fragment_setpaypsw);
			return getContentView();
		}

		@Override
		void initViews() {
			et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
			et_new_pwd_again = (EditText) findViewById(R.id.et_new_pwd_again);
			btn_submit = findViewById(R.id.btn_submit);
		}

		@Override
		void initEvents() {
			btn_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The first field is checked before the second is even read, so only one toast
					// appears per click.
					final String psw = et_new_pwd.getText().toString();
				if(!checkEditString(psw, 6, "请输入至少6位新密码"))
				{
					return;
				}
				final String rePsw = et_new_pwd_again.getText().toString();
				// Only the repeat's length is checked; the two entries are not compared with each
				// other here, and both are sent unchanged.
				if(!checkEditString(rePsw, 6, "请再次输入新密码"))
				{
					return;
				}
			
				ProtocolSetPayPsw protocol=new ProtocolSetPayPsw(mContainer);
				protocol.fetch(psw, rePsw, new BaseProtocol.RequestCallBack<String>() {
					
					@Override
					public void onRequestSuccess(String formData, String successMessage) {
						 // Success, error and cancel all dismiss the dialog that onRequestStart
						 // shows.
						 MyLoading.getDialog(mContainer).dismiss();
						Toast.makeText(mContainer, "设置密码成功", Toast.LENGTH_SHORT).show();
						// "1" marks the pay password as set, and save() keeps that change.
						UserInfoDetail.getInstance().setPay_password_set("1");
						UserInfoDetail.getInstance().save();
						if(listenner != null)
						{
							// The listener call is posted through runOnUiThread, so it runs on the
							// UI thread.
							mContainer.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {

									listenner.afterPayPwdSet();		
								}
							});

						}else
						{
							// With no listener, the fragment simply steps back.
							backward();
						}
					}
					
					@Override
					public void onRequestStart() {
						
						 MyLoading.getDialog(mContainer).show();
					}
					
					@Override
					public void onRequestLoading(long current, long count) {
						
					}
					
					@Override
					public void onRequestError(String errorCode, String errorMessage) {
						 MyLoading.getDialog(mContainer).dismiss();
						Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();		
					}
					
					@Override
					public void onCancel() {
						 MyLoading.getDialog(mContainer).dismiss();
					}
				});
				}
			});
		}
		// Shows msg and returns false when s is empty or shorter than l
		protected boolean checkEditString(String s, int l, String msg) {
			// For example, "abc12" has length 5, which is below 6, so it toasts and returns false;
			// "abc123" passes, and an empty string fails through isEmpty.
			boolean res = true;
			if(TextUtils.isEmpty(s) || s.length() < l)
			{
				Toast.makeText(mContainer, msg, Toast.LENGTH_SHORT).show();
				res = false;
			}
			return res;
		}
		@Override
		public void exec() {
		}



		@Override
		public boolean isRoot() {
			return false;
		}
		@Override
		public void onFragmentResume() {
		}
		@Override
		public boolean isSingleton() {
			return false;
		}
		@Override
		public String getTitle() {
			return "设置支付密码";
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
			ActionText t = new ActionText();
			t.setWeight(1);
			return new Action[]{new ActionLeftArrow(), t};
		}
		@Override
		public boolean getSlidable() {

			return false;
		}

		/**
		 * Callback run after the pay password has been set successfully.
		 */
		public interface afterPayPwdSetListenner
		{
			public void afterPayPwdSet();
		}
		/**
		 * May be null; in that case a successful set calls backward() instead.
		 */
		private afterPayPwdSetListenner listenner = null;
		public FragmentSetPayPwd(afterPayPwdSetListenner listenner) {
			super();
			this.listenner = listenner;
		}
}
