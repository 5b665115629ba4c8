/*
 * Lists the user's consumption records behind a pull-to-refresh frame and opens a detail screen
 * for a tapped record. initViews looks up the empty placeholder, the list and a divider.
 * initEvents schedules an automatic refresh and routes each refresh to fetchConsumedRecord. That
 * method asks ProtocolOrders for records and either fills the list or shows the placeholder. exec
 * also calls fetchConsumedRecord directly.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingOders;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.Order;
import cn.fenterel.banquet.beans.OrderInfo;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolOrders;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.ptr.util.PtrClassicFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrDefaultHandler;
import cn.fenterel.banquet.views.ptr.util.PtrFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrHandler;

public class FragmentConsumed extends BaseFragment {

	@SView(id = R.id.consumed_list_view_frame)
	PtrClassicFrameLayout ptrClassicFrameLayout;
	private EmptyBackground empty;
	private ListView lv_orders;
	private View back_line;
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setContentView(R.layout.fragment_consumed);

		return getContentView();
	}

	@Override
	void initViews() {
		empty = (EmptyBackground)findViewById(R.id.empty);

		empty.init(R.drawable.ico2_2xfjl1_null,"暂时没有消费记录");
		// View.findViewById matches the view's own id first, so this targets the placeholder found
		// above and shows it until data arrives.
		empty.findViewById(R.id.empty).setVisibility(View.VISIBLE);

		lv_orders = (ListView)findViewById(R.id.lv_orders);
		back_line = findViewById(R.id.back_line);
	}

	@Override
	void initEvents() {

		// Posting queues autoRefresh on the UI thread after the current work, so it runs once
		// initEvents has returned and the handler set below is in place.
		ptrClassicFrameLayout.post(new Runnable() {
			@Override
			public void run() {
				ptrClassicFrameLayout.autoRefresh();
			}
		});

		ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
		ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				fetchConsumedRecord();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Passes lv_orders instead of the frame's content argument, so the list's own
				// scroll state decides whether a pull may start.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_orders, header);
			}
		});
	}

	private void fetchConsumedRecord() {
		ProtocolOrders pOrder = new ProtocolOrders(mContainer);
		pOrder.fetch(1, new BaseProtocol.RequestCallBack<OrderInfo>() {
			@Override
			public void onRequestSuccess(final OrderInfo formData, String successMessage) {
				// Success, error and cancel all end the refresh indicator; onRequestStart does
				// nothing.
				ptrClassicFrameLayout.refreshComplete();
				if(formData.getList().size()>0){
					lv_orders.setVisibility(View.VISIBLE);
					empty.setVisibility(View.GONE);
					// The adapter's flag is true only when is_end is the string "0"; a null is_end
					// gives false.
					lv_orders.setAdapter(new AdapterLoadingOders(mContainer,formData,"0".equals(formData.getIs_end())));
					back_line.setVisibility(View.VISIBLE);
					lv_orders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Row position indexes formData.getList() directly, and the element is
							// cast to Order to read the id passed to the detail screen.
							FragmentConsumedDetail fDetail = new FragmentConsumedDetail(((Order) formData.getList().get(position)).getId());
							addFragment(fDetail);
						}

					});
				}
				else{
					empty.setVisibility(View.VISIBLE);
					lv_orders.setVisibility(View.GONE);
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
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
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
		// Reloads without the pull gesture; the refresh indicator is not started here, but
		// refreshComplete is still called when the request finishes.
		fetchConsumedRecord();
	}

	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionText };
	}

	@Override
	public String getTitle() {
		return "消费记录";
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
}
