/*
 * Shows the user's reservations in a pull-to-refresh list and opens a FragmentBookInfo for the
 * tapped row. fetchBookList requests the first page through ProtocolReserves. On a non-empty
 * result it builds an AdapterLoadingBooks, which also receives the protocol and a flag derived
 * from is_end; an empty result swaps the list for the empty background. exec uses the adapter
 * field as a cache marker, either starting a refresh or reattaching the rows already held. Other
 * code can call setStatusChanged so that the next onFragmentResume refetches once.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingBooks;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseReserveList;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolReserves;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.ptr.util.PtrClassicFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrDefaultHandler;
import cn.fenterel.banquet.views.ptr.util.PtrFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrHandler;

public class FragmentBookList extends BaseFragment {
	@SView(id = R.id.reserve_list_view_frame)
	PtrClassicFrameLayout ptrClassicFrameLayout;
	@SView(id = R.id.lv_reserves)
	private ListView lv_reserves;
	@SView(id = R.id.empty)
	private EmptyBackground empty;
	/**
	 * Last response from fetchBookList, kept so the click listener attached in exec can map a row
	 * position back to a reservation id; it is replaced even when the returned list is empty.
	 */
	private ResponseReserveList formData;
	private AdapterLoadingBooks adapter;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_reserve_list);
		return getContentView();
	}

	@Override
	void initViews() {
		empty.init(R.drawable.ico_3list, "您还没有预订任何餐厅");
	}

	@Override
	void initEvents() {
		// 下拉刷新
		ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
		// checkCanDoRefresh passes lv_reserves instead of the content view it receives, so whether
		// a pull may start is judged from the list itself.
		ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				fetchBookList();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						lv_reserves, header);
			}
		});
	}

	@Override
	public void exec() {
		// A null adapter means no rows have loaded yet. Otherwise the existing adapter and formData
		// are reattached without a new request.
		if (adapter == null) {
			// autoRefresh is deferred with post so it runs on a later turn of the UI thread's
			// queue rather than inside exec; fetchBookList is also called directly right after.
			ptrClassicFrameLayout.post(new Runnable() {
				@Override
				public void run() {
					ptrClassicFrameLayout.autoRefresh();
				}
			});
			fetchBookList();
		} else {
			lv_reserves.setAdapter(adapter);
			lv_reserves.setVisibility(View.VISIBLE);
			lv_reserves
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// No header view is added here, so rows map one to one onto list
							// indices: tapping the third row gives position 2 and opens the id of
							// list element 2.
							FragmentBookInfo info = new FragmentBookInfo(
									formData.getData().getList().get(position)
											.getId());
							addFragment(info);
						}
					});
		}
	}

	private void fetchBookList() {
		final ProtocolReserves pReserves = new ProtocolReserves(mContainer);
		// Always asks for page 1, so a pull refresh reloads from the start; pReserves is final
		// because the success callback hands it to the adapter.
		pReserves.fetch(1, new BaseProtocol.RequestCallBack<ResponseReserveList>() {

			@Override
			public void onRequestSuccess(final ResponseReserveList formData,
					String successMessage) {
				// refreshComplete is called on success, error and cancel alike, so the pull header
				// is released whichever way the request ends.
				ptrClassicFrameLayout.refreshComplete();
				// The callback parameter shadows the field, hence the qualified assignment.
				FragmentBookList.this.formData = formData;
				if (formData.getData().getList().size() > 0) {
					// The last argument is true only when is_end equals the string "0"; any other
					// value, null included, gives false.
					adapter = new AdapterLoadingBooks(mContainer, formData,
							pReserves, "0".equals(formData.getData()
									.getIs_end()));
					lv_reserves.setAdapter(adapter);
					lv_reserves
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									FragmentBookInfo info = new FragmentBookInfo(
											formData.getData().getList()
													.get(position).getId());
									addFragment(info);
								}
							});
					lv_reserves.setVisibility(View.VISIBLE);
					empty.setVisibility(View.GONE);
				} else {
					// An empty result clears the adapter field so exec() fetches again instead of
					// reattaching stale rows.
					adapter = null;
					empty.setVisibility(View.VISIBLE);
					lv_reserves.setVisibility(View.GONE);
				}

			}

			@Override
			public void onRequestStart() {
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				// Only a toast is shown; the list, adapter and formData keep their previous state.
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
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public String getTitle() {
		return "我的预订";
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

	/**
	 * Static, so the flag is shared by every instance and outlives any one of them; isSingleton
	 * returns true for this screen.
	 */
	private static boolean isStatusChanged = false;

	public static void setStatusChanged(boolean statusChanged) {
		FragmentBookList.isStatusChanged = statusChanged;
	}

	@Override
	public void onFragmentResume() {
		super.onResume();
		// Cleared once the refetch has started, so each setStatusChanged(true) triggers at most
		// one reload.
		if (isStatusChanged) {
			fetchBookList();
			isStatusChanged = false;
		}
	}

	@Override
	public boolean onBackward() {
		return super.onBackward();
	}
}
