/*
 * Shows the user's VIP profit entries in a list, fetched through ProtocolVipProfits and cached in
 * formData. exec starts a request only when there is no cached response or its list is empty.
 * Otherwise it reattaches the adapter built earlier. A loading dialog is shown when the request
 * starts and dismissed on success, error or cancel. An empty result shows the EmptyBackground view
 * instead of the list.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingVipProfits;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ResponseVipProfits;
import cn.fenterel.banquet.beans.VipProfit;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolVipProfits;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

import java.util.List;

public class FragmentVipProfitsDetail extends BaseFragment {

	private ListView lv_bills;
	private AdapterLoadingVipProfits adapter;
	private EmptyBackground empty;
	protected List<VipProfit> list;
	/**
	 * Last response received, null until the first success. It is stored even when its list is
	 * empty, and exec checks it to choose between fetching and reusing the adapter.
	 */
	private ResponseVipProfits formData;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_point_list);
		return getContentView();
	}

	@Override
	void initViews() {
		lv_bills = (ListView) findViewById(R.id.lv_points);
		empty = (EmptyBackground) findViewById(R.id.empty);
		// Sets the icon and message shown by the empty view when a fetch returns no entries.
		empty.init(R.drawable.ico_3list, "尚无个人账户信息");
	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {
		// Example: a cached response with 0 entries still counts as missing, so each exec fetches
		// again until some entries arrive.
		if (formData == null || formData.getData().getList().size() <= 0) {
			final ProtocolVipProfits pBill = new ProtocolVipProfits(mContainer);
			pBill.fetch(1, new BaseProtocol.RequestCallBack<ResponseVipProfits>() {

				@Override
				public void onRequestSuccess(ResponseVipProfits formData,
						String successMessage) {
					// Cached before the size check, so an empty response is also kept.
					FragmentVipProfitsDetail.this.formData = formData;
					if (formData.getData().getList().size() > 0) {
						list = formData.getData().getList();
						// The adapter gets the whole response, the protocol instance and a flag
						// that is true only when is_end equals "0".
						adapter = new AdapterLoadingVipProfits(
								 mContainer, formData, pBill, "0".equals(formData
										.getData().getIs_end()));
						lv_bills.setAdapter(adapter);
						setListView();
					} else {
						empty.setVisibility(View.VISIBLE);
						lv_bills.setVisibility(View.GONE);
					}
					// Dismissed after either branch, so both the list case and the empty case
					// close the dialog.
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
				public void onRequestError(String errorCode,
						String errorMessage) {
					Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT)
							.show();
					MyLoading.getDialog(mContainer).dismiss();
				}

				@Override
				public void onCancel() {
					MyLoading.getDialog(mContainer).dismiss();
				}
			});
		} else {

			// Reached only when formData has entries, and the success callback sets the adapter in
			// that same case, so adapter is non-null here.
			lv_bills.setAdapter(adapter);
			setListView();
		}
	}

	/**
	 * Attaches an item click listener that does nothing, then shows the list and hides the empty
	 * view. This is the reverse of the empty branch in exec.
	 */
	private void setListView() {
		lv_bills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		lv_bills.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		// Title bar holds a back arrow followed by a text action that takes the remaining width
		// through weight 1.
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public String getTitle() {
		return "收益明细";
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
		// Marked as a singleton page, unlike the web and comment pages, which return false.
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
		// Forwards to the platform onResume of the superclass.
		super.onResume();
	}
	
	@Override
	public boolean onBackward() {
		return super.onBackward();
	}
	
}
