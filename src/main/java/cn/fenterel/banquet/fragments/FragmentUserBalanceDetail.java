/*
 * Shows the details of one balance record. exec fetches the record for mId through
 * ProtocolUserBalanceDetail. The loading dialog appears when the request starts and is dismissed
 * on error, cancel or success. On success the callback fills the text views from the response: a
 * direction label, the amount and remaining balance, extra fields chosen by source type, a trimmed
 * time, and a status badge. The numeric status sets the badge's color and background and decides
 * whether the received, poundage and bank rows appear. The title bar has a back arrow and no
 * action button, and the screen is neither root, singleton, slidable nor shown with the bottom
 * bar.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseUserBalanceDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolUserBalanceDetail;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentUserBalanceDetail extends BaseFragment {

	private final static String LOG_TAG = "FragmentUserBalanceDetail";

	/**
	 * Only a direction equal to FEE_IN gets the incoming label; every other direction is shown as
	 * outgoing.
	 */
	private final static String FEE_IN = "1";
	private final static String FEE_OUT = "2";
	/**
	 * Source types that pick the extra fields to fill: cash fills received fee, poundage and bank,
	 * and drawback fills the refund reason.
	 */
	private final static String TAG_CASH = "1004";
	private final static String TAG_DRAWBACK = "1005";

	/**
	 * Id sent with the fetch. It stays null when the no-argument constructor is used.
	 */
	private String mId;
	/**
	 * Holds the most recent successful response and is replaced on each success.
	 */
	private ResponseUserBalanceDetail mResponse;

	@SView(id = R.id.tv_out_fee)
	private TextView tv_out_fee;
	@SView(id = R.id.tv_reduce_value)
	private TextView tv_reduce_value;
	@SView(id = R.id.tv_number)
	private TextView tv_number;
	@SView(id = R.id.tv_type)
	private TextView tv_type;
	@SView(id = R.id.tv_time)
	private TextView tv_time;
	@SView(id = R.id.tv_get_value)
	private TextView tv_get_value;
	@SView(id = R.id.tv_poundage)
	private TextView tv_poundage;
	@SView(id = R.id.tv_bank)
	private TextView tv_bank;
	@SView(id = R.id.status_balance_detail)
	private TextView status_balance_detail;
	@SView(id = R.id.tv_fee_type)
	private TextView tv_fee_type;
	@SView(id = R.id.tv_reason)
	private TextView tv_reason;
	@SView(id = R.id.ll_bank)
	private View ll_bank;
	@SView(id = R.id.ll_poundage)
	private View ll_poundage;
	@SView(id = R.id.ll_get_value)
	private View ll_get_value;
	@SView(id = R.id.ll_reason)
	private View ll_reason;

	public FragmentUserBalanceDetail() {
	}

	public FragmentUserBalanceDetail(String id) {
		mId = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_balance_detail);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionText, };
	}

	@Override
	public String getTitle() {
		return "收支明细";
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

	@Override
	void initViews() {
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
		// A new protocol object is created on each exec call.
		ProtocolUserBalanceDetail mProtocol = new ProtocolUserBalanceDetail(
				mContainer);
		mProtocol.fetch(mId,
				new BaseProtocol.RequestCallBack<ResponseUserBalanceDetail>() {

					@Override
					public void onRequestStart() {
						// Each ending callback (error, success, cancel) dismisses the dialog
						// obtained through the same getDialog(mContainer) call. Progress updates
						// leave it open.
						MyLoading.getDialog(mContainer).show();
					}

					@Override
					public void onRequestLoading(long current, long total) {
					}


					@Override
					public void onRequestError(String errorCode,
							String errorMessage) {
						Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT)
								.show();
						MyLoading.getDialog(mContainer).dismiss();
					}

					@Override
					public void onRequestSuccess(
							ResponseUserBalanceDetail formData,
							String successMessage) {
						mResponse = formData;
						// A null response skips every view update, but the dismiss below still
						// runs.
						if (mResponse != null) {
							// The response must carry a non-null direction and source type,
							// because equals is called on them directly.
							if(mResponse.getDirection().equals(FEE_IN)){
								tv_fee_type.setText("进账金额");
							}else{
								tv_fee_type.setText("出账金额");
							}
							tv_out_fee.setText("\u00a5" + mResponse.getBalance());
							tv_type.setText(mResponse.getTitle());
							// For cash, only the row texts are set here, and whether those rows
							// are visible is left to the status switch below. For a drawback, the
							// reason row is made visible right away.
							if(mResponse.getSource_type().equals(TAG_CASH)){
								tv_get_value
								.setText(mResponse.getExtra().getReceived_fee());
								tv_poundage
								.setText(mResponse.getExtra().getPoundage());
								tv_bank
								.setText(mResponse.getExtra().getBank());
							}else if(mResponse.getSource_type().equals(TAG_DRAWBACK)){
								tv_reason
								.setText(mResponse.getExtra().getRefund_reason());
								ll_reason.setVisibility(View.VISIBLE);
							}
							String time = mResponse.getAdd_time();
							// Drops the last three characters: a time ending "12:30:45" shows as
							// "12:30". A time shorter than three characters would make substring
							// throw.
							tv_time.setText(time.substring(0, time.length() - 3));
							tv_number.setText(mResponse.getId());
							tv_reduce_value.setText("\u00a5" + mResponse.getRemain_balance());
							// -2 marks a status that could not be parsed. A non-numeric or null
							// status is caught as an exception and lands on the default branch,
							// which changes no style or rows.
							int status = -2;
							try {
								status = Integer.parseInt(mResponse.getStatus());
							} catch (Exception e) {
								status = -2;
							}
							switch (status) {
							// Status 0 gets a grey badge with the to-check background and shows
							// the received, poundage and bank rows.
							case 0:
								status_balance_detail.setTextColor(Color
										.parseColor("#616161"));
								status_balance_detail
										.setBackgroundResource(R.drawable.icon_to_check);
								ll_get_value.setVisibility(View.VISIBLE);
								ll_poundage.setVisibility(View.VISIBLE);
								ll_bank.setVisibility(View.VISIBLE);
								break;
							// Status 1 gets a green badge with the pass background and leaves the
							// row visibility unchanged.
							case 1:
								status_balance_detail.setTextColor(Color
										.parseColor("#329924"));
								status_balance_detail
										.setBackgroundResource(R.drawable.icon_to_pass);
								break;
							// Status 2 gets a red badge with the refuse background and shows the
							// same three rows as status 0.
							case 2:
								status_balance_detail.setTextColor(Color
										.parseColor("#B70000"));
								status_balance_detail
										.setBackgroundResource(R.drawable.icon_to_refuse);
								ll_get_value.setVisibility(View.VISIBLE);
								ll_poundage.setVisibility(View.VISIBLE);
								ll_bank.setVisibility(View.VISIBLE);
								break;
							default:
								break;
							}
							// The status name is set for every status, including unparsed ones, so
							// the badge always has text.
							status_balance_detail
									.setText(mResponse.getStatus_name());
						}
						// Runs after the null check, so the dialog closes for a null response as
						// well.
						MyLoading.getDialog(mContainer).dismiss();
					}

					@Override
					public void onCancel() {
						MyLoading.getDialog(mContainer).dismiss();
					}

				});
	}

}
