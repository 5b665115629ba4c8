/*
 * Withdrawal screen. When the views are set up, it sends two independent async requests, one for
 * the withdrawal config and one for the user's default bank card, and stores the results in fields
 * that the next-button handler reads later. The amount field's hint shows the cached account
 * balance with two decimals. Tapping the bank row opens a card list or an add-card screen, and
 * that screen's callback overwrites the shown card and mUserBankId. The next button checks the
 * amount in a fixed order and, once every check passes, opens the password-submit screen with the
 * amount, fee ratio, fee cap and card id.
 */
package cn.fenterel.banquet.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ConfigKeyValue;
import cn.fenterel.banquet.beans.DefaultBankCard;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtcolGetDefaultBankcard;
import cn.fenterel.banquet.protocols.ProtocolGetConfigInfo;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

public class FragmentChangeCash extends BaseFragment {

	private static final String LOG_TAG = FragmentChangeCash.class.getSimpleName();
	private static final String CHANGE_CASH = "withdrawal_config";
	private static final int MIN_FEE = 88;
	@SView(id = R.id.tv_top_tip)
	private TextView tv_top_tip;
	@SView(id = R.id.et_fee)
	private EditText et_fee;
	@SView(id = R.id.tv_bank_info)
	private TextView tv_bank_info;
	@SView(id = R.id.ll_next)
	private View ll_next;
	/**
	 * The four config fields stay null until a successful config response fills them; the next
	 * button only tests mMinCashFee for emptiness before going on.
	 */
	private String mPoundageRatio;
	private String mMaxPoundage;
	/**
	 * This card id is sent on submit. It holds the default card's id or the id from whichever
	 * selection callback ran last.
	 */
	private String mUserBankId;
	private DefaultBankCard mBankCard;
	private String mMinCashFee;
	private String mTopTip;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_change_cash);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		Action action[] =  { new ActionLeftArrow(), text };
		return action;
	}

	@Override
	public String getTitle() {
		return "提现";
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
	public boolean getSlidable(){
		return false;
	}

	@Override
	public void onFragmentResume() {
		showKeyboard();
	}

	private void showKeyboard() {
		// Toggles the soft keyboard only when the host has a focused view; with no focused view
		// nothing happens.
		InputMethodManager im = (InputMethodManager) mContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
		View viewFocus = mContainer.getCurrentFocus();
		if (viewFocus != null) {
			im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	void initViews() {
		
		
		//顶部提示余额
		ProtocolGetConfigInfo p = new ProtocolGetConfigInfo(mContainer);
		p.fetch(CHANGE_CASH, new BaseProtocol.RequestCallBack<ConfigKeyValue>() {

			@Override
			public void onRequestStart() {
				
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
			}

			@Override
			public void onRequestSuccess(ConfigKeyValue formData,String successMessage) {
				String result = formData.getValue();
				if (!TextUtils.isEmpty(result)) {
					// The config value needs at least four '|'-separated parts; for example
					// "0.006|2|100|text" gives ratio "0.006", cap "2", minimum "100" and top tip
					// "text". The pipe is escaped because split takes a regex.
					String[] tip = result.split("\\|");  //0 点率  1 封顶售  2 提现最低额  3 提现时顶部文字
					mPoundageRatio = tip[0];
					mMaxPoundage = tip[1];
					mMinCashFee = tip[2];
					mTopTip = tip[3];
					tv_top_tip.setText(mTopTip);
				}
			}

			@Override
			public void onRequestLoading(long current, long total) {
				
			}

			@Override
			public void onCancel() {
				
			}
			
		});

		// The balance comes from the cached user singleton, not from a request; a balance of
		// 1234.5 shows as "1234.50".
		et_fee.setHint("当前账户余额"+  String.format("%.2f", UserInfoDetail.getInstance().getAccount_balance()) + "元");
		
		//获取用户默认绑定的银行卡
		ProtcolGetDefaultBankcard pGetCard = new ProtcolGetDefaultBankcard(mContainer);
		pGetCard.fetch(new BaseProtocol.RequestCallBack<DefaultBankCard>() {

			@Override
			public void onRequestStart() {
				
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
			}

			@Override
			public void onRequestSuccess(DefaultBankCard formData,String successMessage) {
				// 包括null 的情况
				mBankCard = formData;
				// A null card leaves mBankCard null, so a later tap on the bank row opens the
				// add-card screen instead of the card list.
				if (mBankCard != null) {
					// Shows the bank name and the last four characters of the card number;
					// "1234567812345678" becomes "<bank> 尾号  5678".
					tv_bank_info.setText(formData.getBank_name() +" 尾号  "+ formData.getCard_number().substring(formData.getCard_number().length()-4, formData.getCard_number().length()));
					//记录的用户选择的bank卡Id
					mUserBankId = formData.getUser_bank_id();
				}

			}

			@Override
			public void onRequestLoading(long current, long total) {
				
			}

			@Override
			public void onCancel() {
				
			}
			
		});
	}

	@Override
	void initEvents() {
		tv_bank_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//如果有 显示 我的银行卡
				if (mBankCard != null) {
					// Which screen opens depends on mBankCard; until the default-card request
					// succeeds with a card it is null, and the add-card screen opens.
					addFragment(new FragmentMyBankcard(new FragmentMyBankcard.SelectBankcard() {
						
						@Override
						public void onSelect(String bankName, String bankId,String number) {
							tv_bank_info.setText(bankName+" 尾号  "+number.substring(number.length()-4, number.length()));
							//记录的用户选择的bank卡Id
							mUserBankId = bankId;
						}
						
					}));
				}else {
					addFragment(new FragmentAddBankcard(new FragmentAddBankcard.NewBankcard() {
						
						@Override
						public void onBankCard(String bankName, String backId,String number) {
							tv_bank_info.setText(bankName+" 尾号  "+number.substring(number.length()-4, number.length()));
							//记录的用户选择的bank卡Id
							mUserBankId = backId;
						}
					}));
				}
			}
		});
		ll_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: empty input, config not yet loaded, below minimum, above
				// balance, empty bank label. Only the first check that fails shows a toast.
				String fee = et_fee.getText().toString();
				//请您输入金额
				if (TextUtils.isEmpty(fee)) {
					Toast.makeText(mContainer, "请输入金额", Toast.LENGTH_SHORT).show();
				}//提现的金额不得低于mMinCashFee元
				else if (TextUtils.isEmpty(mMinCashFee)) {
					Toast.makeText(mContainer, "提现配置未获取，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				else if (Double.parseDouble(fee) < Integer.parseInt(mMinCashFee)) {
					Toast.makeText(mContainer, "提现金额不得低于"+mMinCashFee+"元", Toast.LENGTH_SHORT).show();
				}
				//已超过您的余额
				else if (UserInfoDetail.getInstance().getAccount_balance() < Double.parseDouble(fee)) {
					Toast.makeText(mContainer, "已超过您的余额", Toast.LENGTH_SHORT).show();
				}
				//请添加银行卡
				else if (TextUtils.isEmpty(tv_bank_info.getText().toString())) {
					Toast.makeText(mContainer, "请添加银行", Toast.LENGTH_SHORT).show();
				}
				// 提现/兑换   扣除费率  封顶费
				//参数0: 由哪个 Fragment 跳过来的
				//参数1： 转出的币额
				//参数2： 扣费的费用率
				//参数3： 封顶手续费
				//参数4： 转入银行卡Id
				
				//输入密码进行提交
				else {
	                 // Passes the raw field text, not a parsed number, with the caller's name as
	                 // the first argument.
	                 addFragment(new FragmentInputPasswordSubmit("FragmentChangeCash",et_fee.getText().toString(),mPoundageRatio,mMaxPoundage,mUserBankId));
				}
			}
		});
	}

	@Override
	public void exec() {
		
	}

}
