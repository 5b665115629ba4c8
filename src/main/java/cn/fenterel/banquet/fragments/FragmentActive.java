/*
 * Runs the enterprise-user activation screen, where the user requests an SMS captcha for a phone
 * number and then submits the phone, captcha and the new password entered twice. initViews binds
 * the widgets that the two click listeners in initEvents read. Each field passes through
 * checkEditString, which shows a toast and returns false on short input. A successful captcha
 * request starts a 60-second countdown on the Handler, which disables the fetch button until the
 * countdown runs out, and onDestroyView drops any pending countdown messages. Each request shows
 * the shared loading dialog at start and dismisses it on success, error or cancel.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolActive;
import cn.fenterel.banquet.protocols.ProtocolValid;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentActive extends BaseFragment {
	
	/**
	 * Bound in initViews; the listeners in initEvents dereference these, so binding must happen
	 * first.
	 */
	private TextView et_mobile_number;
	private TextView et_captcha;
	private Button btn_valid_mobile;
	private TextView et_new_pwd;
	private TextView et_new_pwd_again;
	private View btn_reset_pwd_submit;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_forget_pwd);
		return getContentView();
	}

	@Override
	void initViews() {
		et_mobile_number = (TextView)findViewById(R.id.et_mobile_number);
		et_captcha = (TextView)findViewById(R.id.et_captcha);
		btn_valid_mobile = (Button)findViewById(R.id.btn_valid_mobile);
		et_new_pwd = (TextView)findViewById(R.id.et_new_pwd);
		et_new_pwd_again = (TextView)findViewById(R.id.et_new_pwd_again);
		btn_reset_pwd_submit = findViewById(R.id.btn_reset_pwd_submit);
	}

	@Override
	void initEvents() {
		/**
		 * 获取验证码
		 */
		btn_valid_mobile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tel = et_mobile_number.getText().toString();
				// Only the length is checked, so any text of 11 or more characters is accepted and
				// sent as the phone number.
				if(checkEditString(tel,11,"请输入11位手机号")){
					ProtocolValid pValid = new ProtocolValid(mContainer);
					pValid.fetch(tel, "5", new BaseProtocol.RequestCallBack<String>(){

						@Override
						public void onRequestSuccess(String formData,String successMessage) {
							Toast.makeText(mContainer, "验证码获取成功", Toast.LENGTH_SHORT).show();
							// The message's what field carries the seconds left; sending 60 makes
							// the handler disable the button and start counting down.
							handler.sendEmptyMessage(60);
							MyLoading.getDialog(mContainer).dismiss();
						}

						@Override
						public void onRequestStart() {
							MyLoading.getDialog(mContainer).show();
						}

						@Override
						public void onRequestLoading(long current,
								long total) {
							
						}

						@Override
						public void onRequestError(String errorCode,
								String errorMessage) {
							Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
							MyLoading.getDialog(mContainer).dismiss();
						}

						@Override
						public void onCancel() {
							MyLoading.getDialog(mContainer).dismiss();
						}
						
					});
				}
			}
		});
		
		btn_reset_pwd_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tel = et_mobile_number.getText().toString();
				// The checks are nested so that only the first failing field shows its toast and
				// no request is sent until all four pass.
				if(checkEditString(tel,11,"请输入有效的手机号")){
					String valid = et_captcha.getText().toString();
					if(checkEditString(valid,6,"请输入6位验证码")){
						String psw = et_new_pwd.getText().toString();
						if(checkEditString(psw,6,"请输入至少6位新密码")){
							String rePsw = et_new_pwd_again.getText().toString();
							// Both password fields are checked only for a minimum of 6 characters,
							// and both are passed to the request.
							if(checkEditString(rePsw,6,"请再次输入新密码")){
								ProtocolActive pModifyPsw = new ProtocolActive(mContainer);
								pModifyPsw.fetch(tel, valid, psw, rePsw, new BaseProtocol.RequestCallBack<String>(){

									@Override
									public void onRequestSuccess(String formData,
											String successMessage) {
										Toast.makeText(mContainer, "操作成功", Toast.LENGTH_SHORT).show();
										MyLoading.getDialog(mContainer).dismiss();
										// Leaves this screen only after the server reports
										// success; on error the form stays filled so the user can
										// retry.
										backward();
									}

									@Override
									public void onRequestStart() {
										MyLoading.getDialog(mContainer).show();
									}

									@Override
									public void onRequestLoading(long current,
											long total) {
										
									}

									@Override
									public void onRequestError(String errorCode,
											String errorMessage) {
										Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
										MyLoading.getDialog(mContainer).dismiss();
									}

									@Override
									public void onCancel() {
										MyLoading.getDialog(mContainer).dismiss();
									}
									
								});
							}
						}
					}
				}
			}
		});
		
	}
	/**
	 * Counts down by re-posting itself, for example what=60 disables the button and shows (60),
	 * then posts 59 a second later, and so on until what=0 re-enables the button and restores its
	 * label.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int second = msg.what;
			if(second == 60){
				btn_valid_mobile.setEnabled(false);
			}
			if(second > 0){
				btn_valid_mobile.setText("请稍后("+second+")");
				Message message = handler.obtainMessage();
				message.what = second-1;
				handler.sendMessageDelayed(message, 1000);
			}else{
				btn_valid_mobile.setEnabled(true);
				btn_valid_mobile.setText("获取");
			}
		}
		
	};
	/**
	 * Returns true only for text of at least minLength characters, for example "12345" with
	 * minLength 6 gives a toast and false, as does null or an empty string.
	 */
	protected boolean checkEditString(String text,int minLength,String message){
		boolean result = false;
		if(TextUtils.isEmpty(text) || text.length()<minLength){
			Toast.makeText(mContainer, message, Toast.LENGTH_SHORT).show();
		}else{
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
		return "企业用户激活";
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
	public void onDestroyView() {
		// Removes queued countdown messages so the handler no longer updates the button after the
		// view is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public Action[] getActions() {
		ActionText ra = new ActionText();
		// A weight of 1 lets the text action take the title-bar space beside the back arrow.
		ra.setWeight(1);
		return new Action[]{new ActionLeftArrow(),ra};
	}

	@Override
	public boolean getSlidable() {
		return false;
	}

}
