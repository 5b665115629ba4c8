/*
 * Gift-card check page: the user types a card number, and a non-empty number is sent through
 * ProtocolVerifyGiftCard. A loading dialog shows from request start until the error or success
 * callback, and then either a toast with the server's error message or a one-button dialog with
 * the response's msg appears. The protocol object is built in onCreateView and reused for every
 * submit.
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
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseVerifyCard;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolVerifyGiftCard;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.MyLoading;

/**
 * 验证礼品卡页面
 */
public class FragmentVerifyGiftCard extends BaseFragment {

	private final static String LOG_TAG = "FragmentVerifyGiftCard";

	@SView(id = R.id.ll_submit_search)
	private View vSubmitSearch;

	@SView(id = R.id.et_card_number2)
	private EditText etCardNumber;

	private ProtocolVerifyGiftCard mProtocol;

	/**
	 * Keeps the last submitted number and is overwritten on each click.
	 */
	private String mCardNumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_verify_giftcard);
		// Created here, before initEvents attaches the click handler that uses it.
		mProtocol = new ProtocolVerifyGiftCard(mContainer);
		return getContentView();
	}

	@Override
	void initViews() {

	}

	@Override
	void initEvents() {
		vSubmitSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCardNumber = etCardNumber.getText().toString();
				// An empty field stops the request; checkIsEmpty has already shown the prompt
				// toast.
				if(!checkIsEmpty(mCardNumber))
					mProtocol.fetch(mCardNumber,new BaseProtocol.RequestCallBack<ResponseVerifyCard>() {
						
						@Override
						public void onRequestStart() {
							MyLoading.getDialog(mContainer).show();
						}
						
						@Override
						public void onRequestLoading(long current, long total) {
							
						}
						
						@Override
						public void onRequestError(String errorCode, String errorMessage) {
							// Both end callbacks dismiss the loading dialog before showing their
							// own result.
							MyLoading.getDialog(mContainer).dismiss();
							Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
						}
						
						@Override
						public void onRequestSuccess(ResponseVerifyCard formData,
								String successMessage) {
							MyLoading.getDialog(mContainer).dismiss();
							
							// The result text comes from the response object's msg; the null
							// argument passes no listener for the button.
							CommonHelper.createOneButtonDialog(mContainer, "提示", formData.getMsg(), null);
						}
						
						@Override
						public void onCancel() {
							
						}
						});
			}
		});

	}

	@Override
	public void exec() {

	}

	@Override
	public Action[] getActions() {
		ActionText t = new ActionText();
		t.setWeight(1);
		return new Action[] { new ActionLeftArrow(), t };
	}

	@Override
	public String getTitle() {
		return "验证礼品卡";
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
		// Unlike the VIP and profile pages, this page reports false here.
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
	public void onFragmentResume() {

	}
	
	/**
	 * Returns true for null or "" and shows the prompt toast only in that case, so callers need no
	 * message of their own.
	 */
	private boolean checkIsEmpty(String mCardNumber) {
		if (TextUtils.isEmpty(mCardNumber)) {
			Toast.makeText(mContainer, "请输入礼品卡编号", Toast.LENGTH_SHORT)
					.show();
			return true;
		} else {
			return false;
		}

	}

}
