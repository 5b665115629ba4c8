/*
 * Customer service screen with three entries: calling the hotline, writing a comment, and opening
 * suggestions. Tapping the call entry requests the config value stored under the key "hotline"
 * and, when it is non-empty, shows a confirmation dialog whose confirm button dials that number.
 * The comment entry opens FragmentWriteComment, passing the user's mobile number only when logged
 * in. The remaining overrides return fixed values for the title bar and navigation flags that the
 * base class reads.
 */
package cn.fenterel.banquet.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ConfigKeyValue;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolGetConfigInfo;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;

/**
 * 
 * @className FragmentServiceHotLine
 * @description 客服热线展示页面 可选择拨打电话或者写评语
 * 
 */
public class FragmentServiceHotLine extends BaseFragment {

	private final static String LOG_TAG = "FragmentServiceHotLine";

	/**
	 * Key sent to the config request to look up the hotline number.
	 */
	private static final String TAG_HOTLINE = "hotline";

	@SView(id = R.id.ll_call_phone)
	private View ll_call_phone;

	@SView(id = R.id.ll_write_comment)
	private View ll_write_comment;

	@SView(id = R.id.ll_suggestions)
	private View ll_suggestions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_service_phone);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public String getTitle() {
		return "服务热线";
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
	public void onFragmentResume() {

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
	public boolean showBottomBar() {
		return false;
	}
	
	@Override
	public boolean getSlidable() {
		return false;
	}

	@Override
	void initViews() {

	}

	/**
	 * Reads the shared user singleton each time it is called, so a login made after the screen
	 * opened is seen on the next tap.
	 */
	private boolean checkLogin() {
		return UserInfoDetail.getInstance().isLogin();
	}

	@Override
	void initEvents() {

		ll_call_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProtocolGetConfigInfo mProtocol = new ProtocolGetConfigInfo(mContainer);

				// The number is fetched on every tap rather than cached, so a changed config value
				// takes effect without reopening the screen.
				mProtocol.fetch(TAG_HOTLINE, new BaseProtocol.RequestCallBack<ConfigKeyValue>() {

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestError(String errCode, String errMessage) {

					}

					@Override
					public void onRequestSuccess(ConfigKeyValue formData, String message) {

						String phone = formData.getValue();

						// A null or empty value shows no dialog, so the tap has no visible effect.
						if (phone != null && phone.length() > 0) {

							showCallDialog(phone);
						}
					}

					@Override
					public void onRequestLoading(long count, long current) {

					}

					@Override
					public void onCancel() {

					}
				});
			}
		});

		ll_write_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Logged-out users get the no-argument constructor; logged-in users get their
				// mobile number passed in.
				if (!checkLogin()) {
					addFragment(new FragmentWriteComment());
				} else {
					addFragment(new FragmentWriteComment(UserInfoDetail.getInstance().getMobile()));
				}

			}
		});

		ll_suggestions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentSuggestions());
			}
		});

	}

	private void showCallDialog(String phone) {
		CommonHelper.createTwoButtonDialog(mContainer, "拨打乐享客服电话？", "拨打", "取消",
				new CommonHelper.TwoButtonDialogListenner() {

					@Override
					public void onConfirm() {
						// ACTION_CALL dials straight away instead of opening the dialer, which is
						// why the dialog is the only confirmation step; trim removes whitespace
						// around the configured value before it goes into the tel: URI.
						Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"
								+ phone.toString().trim()));
						startActivity(phoneIntent);
					}

					@Override
					public void onCancel() {

					}
				});

	}

	@Override
	public void exec() {
	}



}
