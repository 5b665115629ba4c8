/*
 * Lists the user's unpaid bills and drops each one once it is paid. onCreateView registers the
 * fragment with PayObserver and onBackward unregisters it; in between, onPayed deletes the
 * matching bill from the cached response and refreshes the adapter. exec reuses the cached
 * response while it still holds bills. Otherwise it fetches through ProtocolBills behind a loading
 * dialog that success, error and cancel all dismiss. Tapping a bill while no pay password is set
 * asks for one.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterBills;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Bill;
import cn.fenterel.banquet.beans.ResponseBills;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.observers.PayObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBills;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionPayIntro;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

import java.util.List;

/**
 * 点单账单列表界面
 *
 */
public class FragmentBillList extends BaseFragment implements
		PayObserver.OnPayedListener {

	/**
	 * Last response from ProtocolBills; null until the first fetch succeeds, and shrunk in place
	 * by onPayed.
	 */
	private ResponseBills formData;
	private ListView lv_bills;
	private EmptyBackground empty;
	private AdapterBills adapter;
	protected List<Bill> list;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registered on each view creation; the matching removeListener call is in onBackward.
		PayObserver.addListener(this);
		setContentView(R.layout.fragment_bill_list);
		return getContentView();
	}

	@Override
	void initViews() {
		lv_bills = (ListView) findViewById(R.id.lv_bills);
		empty = (EmptyBackground) findViewById(R.id.empty);
		empty.init(R.drawable.ico_3list, "没有需要支付的账单");
	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {
		// When an earlier fetch left bills, the existing adapter is attached again instead of
		// fetching. That adapter was made in the same branch that stored a non-empty response.
		if (formData != null && formData.getData().size() > 0) {
			lv_bills.setAdapter(adapter);
			setListView();
		} else {
			ProtocolBills pBill = new ProtocolBills(mContainer);
			pBill.fetch(new BaseProtocol.RequestCallBack<ResponseBills>() {

				@Override
				public void onRequestSuccess(ResponseBills formData,
						String successMessage) {
					// Stored even when empty, so onPayed and the next exec see the latest result.
					FragmentBillList.this.formData = formData;
					if (formData.getData().size() > 0) {
						list = formData.getData();
						adapter = new AdapterBills(mContainer, list);
						lv_bills.setAdapter(adapter);
						setListView();
					} else {
						empty.setVisibility(View.VISIBLE);
						lv_bills.setVisibility(View.GONE);
					}

					MyLoading.getDialog(mContainer).dismiss();
				}

				@Override
				public void onRequestStart() {
					MyLoading.getDialog(mContainer).show();
				}

				@Override
				public void onRequestLoading(long current, long total) {
				}

				@Override
				public void onRequestError(String errorCode, String errorMessage) {
					Toast.makeText(mContainer, errorMessage,
							Toast.LENGTH_SHORT).show();
					MyLoading.getDialog(mContainer).dismiss();
				}

				@Override
				public void onCancel() {
					MyLoading.getDialog(mContainer).dismiss();
				}
			});
		}

	}

	private void setListView() {
		lv_bills.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A pay_password_set value of "0" means no pay password, so the user is told to
				// set one and sent to FragmentSetPayPwd, whose callback does nothing here.
				if ("0".equals(UserInfoDetail.getInstance()
						.getPay_password_set())) {
					Toast.makeText(mContainer, "请先设置支付密码",
							Toast.LENGTH_SHORT).show();
					addFragment(new FragmentSetPayPwd(
							new FragmentSetPayPwd.afterPayPwdSetListenner() {

								@Override
								public void afterPayPwdSet() {

								}
							}));
                }
            }
		});
		lv_bills.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
	}

	@Override
	public Action[] getActions() {
		ActionText title = new ActionText();
        title.setWeight(1);
		ActionPayIntro pay = new ActionPayIntro();
		// The extra title bar action opens the payment introduction.
		pay.setActionListenner(new BaseAction.OnActionListenner() {
			
			@Override
			public void onAction() {
				CommonHelper.showPayIntro(mContainer);
			}
		});
        return new Action[]{new ActionLeftArrow(), title,pay};
	}

	@Override
	public String getTitle() {
		return "待付账单";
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
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public boolean getSlidable() {
		return false;
	}

    @Override
    public void onFragmentResume() {
        super.onResume();
    }

	@Override
	public boolean onBackward() {
		PayObserver.removeListener(this);
		return super.onBackward();
	}

	@Override
	public void onPayed(String id) {
		// A null response gives size 0, so a payment reported before the first fetch does nothing.
		int size = formData == null ? 0 : formData.getData().size();
		for (int i = 0; i < size; i++) {
			Bill bill = formData.getData().get(i);
			// Matches on bill id; the reported id must be non-null.
			if (id.equals(bill.getId())) {
				formData.getData().remove(i);
				adapter.notifyDataSetChanged();
				// Removing the last bill swaps the list for the empty view.
				if(formData.getData().size() <1){
					lv_bills.setVisibility(View.GONE);
					empty.setVisibility(View.VISIBLE);
				}
				// Stopping at the first match is needed because size was read before the loop.
				// With 3 bills, removing index 1 and going on to i = 2 would read past the end of
				// the list, which now holds 2.
				break;
			}
		}
	}

}
