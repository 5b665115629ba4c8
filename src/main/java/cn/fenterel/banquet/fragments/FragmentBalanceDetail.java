/*
 * Shows the account's income and expense history in a list with pull to refresh. initViews finds
 * the list and the empty view. initEvents installs a refresh handler that calls fetchBalanceDetail
 * and posts an automatic refresh, and exec also calls fetchBalanceDetail directly. Each fetch
 * builds a fresh ProtocolBalanceDetail, replaces the adapter with one built from the response, and
 * switches between the list and the empty view. Success, error and cancel all end the refresh
 * animation.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingBalanceDetail;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseBalanceDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBalanceDetail;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.ptr.util.PtrClassicFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrDefaultHandler;
import cn.fenterel.banquet.views.ptr.util.PtrFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrHandler;

public class FragmentBalanceDetail extends BaseFragment {

	private static final String LOG_TAG = "FragmentBalanceDetail";
	private ListView lv_bills;
	private ResponseBalanceDetail mResponse;
	private AdapterLoadingBalanceDetail mAdapter;
	private EmptyBackground empty;
	/**
	 * Injected through the SView annotation, unlike the list and the empty view, which initViews
	 * looks up by id.
	 */
	@SView(id = R.id.account_list_view_frame)
	PtrClassicFrameLayout ptrClassicFrameLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_point_list);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText title = new ActionText();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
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
		lv_bills = (ListView) findViewById(R.id.lv_points);
		empty = (EmptyBackground) findViewById(R.id.empty);
		empty.init(R.drawable.ico_3list, "尚无收支明细信息");

	}

	@Override
	void initEvents() {

		// Posted to the view's message queue so autoRefresh runs after the current setup ends; it
		// then fires onRefreshBegin and so a fetch.
		ptrClassicFrameLayout.post(new Runnable() {
			@Override
			public void run() {
				ptrClassicFrameLayout.autoRefresh();
			}
		});

		// Ties the header's last-updated time to this fragment.
		ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
		ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				fetchBalanceDetail();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A pull is allowed only when the bills list can't scroll further up, so a pull in
				// mid-list scrolls the list instead of refreshing.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						lv_bills, header);
			}
		});
	}

	private void fetchBalanceDetail() {
		final ProtocolBalanceDetail mProtocol = new ProtocolBalanceDetail(
				mContainer);
		// Sends the same fixed arguments "1" and 10 every time, so each refresh replaces the list
		// with a new adapter rather than adding to it.
		mProtocol.fetch("1", 10, new BaseProtocol.RequestCallBack<ResponseBalanceDetail>() {

			@Override
			public void onRequestStart() {
			}

			@Override
			public void onRequestSuccess(ResponseBalanceDetail formData,
					String successMessage) {
				// Stops the refresh indicator before the list is rebuilt.
				ptrClassicFrameLayout.refreshComplete();
				mResponse = formData;
				if (formData.getData().getList().size() > 0) {
					// The last argument is true when is_end is "0"; the adapter also gets the
					// protocol object.
					mAdapter = new AdapterLoadingBalanceDetail(mContainer,
							mResponse, mProtocol, "0".equals(formData.getData()
									.getIs_end()));
					lv_bills.setAdapter(mAdapter);
					lv_bills.setVisibility(View.VISIBLE);
					empty.setVisibility(View.GONE);
				} else {
					// An empty result hides the list and shows the placeholder text.
					empty.setVisibility(View.VISIBLE);
					lv_bills.setVisibility(View.GONE);
				}
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT)
						.show();
				ptrClassicFrameLayout.refreshComplete();
			}

			@Override
			public void onCancel() {
				ptrClassicFrameLayout.refreshComplete();
			}
		});
	}

	@Override
	public void exec() {

		fetchBalanceDetail();
	}

}
