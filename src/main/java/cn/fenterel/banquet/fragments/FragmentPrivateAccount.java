/*
 * Lists the user's personal account entries in a pull-to-refresh list and opens a balance detail
 * for a tapped entry. The flow matches the point list: initEvents posts autoRefresh, each pull and
 * each exec call fetchAccountList, and the success callback either builds a new adapter and calls
 * setListView or shows the empty background. formData keeps the latest response, and the item
 * click handler reads the tapped entry's id from it.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingPrivateAccounts;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.PrivateAccount;
import cn.fenterel.banquet.beans.ResponsePrivateAccounts;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolUserPrivateInfos;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.ptr.util.PtrClassicFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrDefaultHandler;
import cn.fenterel.banquet.views.ptr.util.PtrFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrHandler;

import java.util.List;

public class FragmentPrivateAccount extends BaseFragment{

	private AdapterLoadingPrivateAccounts adapter;
	private EmptyBackground empty;
	private ListView lv_bills;
	/**
	 * Latest response; setListView's click handler indexes its list by row position.
	 */
	private ResponsePrivateAccounts formData;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@SView(id=R.id.account_list_view_frame)
	PtrClassicFrameLayout ptrClassicFrameLayout;
	/**
	 * Entries of the latest non-empty response; an empty response does not clear it.
	 */
	protected List<PrivateAccount> list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the point-list layout, which is why the views are looked up by the points ids
		// lv_points, empty and account_list_view_frame.
		setContentView(R.layout.fragment_point_list);
		return getContentView();
	}

	@Override
	void initViews() {
		lv_bills = (ListView) findViewById(R.id.lv_points);
		empty = (EmptyBackground) findViewById(R.id.empty);
		// Message the empty background shows when a fetch returns no accounts.
		empty.init(R.drawable.ico_3list, "尚无个人账户信息");

	}

	@Override
	void initEvents() {
		// Posted so autoRefresh runs after this setup finishes; that refresh calls onRefreshBegin,
		// which makes the first request.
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
				fetchAccountList();
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Refresh is allowed only when lv_bills is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_bills, header);
			}
		});
	}
	
	private void fetchAccountList() {
		// Final, because the success callback passes this instance to the adapter.
		final ProtocolUserPrivateInfos pBill = new ProtocolUserPrivateInfos(mContainer);
		pBill.fetch(1, new BaseProtocol.RequestCallBack<ResponsePrivateAccounts>() {
			
			@Override  
			public void onRequestStart() {

			}

			@Override
			public void onRequestSuccess(ResponsePrivateAccounts formData, String successMessage) {
				// The header closes before the result is rendered, on both the non-empty and the
				// empty branch.
				ptrClassicFrameLayout.refreshComplete();
				FragmentPrivateAccount.this.formData = formData;
				// getData() and getList() are not null-checked, so a response without them throws
				// here.
				if (formData.getData().getList().size()>0) {
					list = formData.getData().getList();
					// "0".equals makes the last flag true only for is_end "0"; a null is_end gives
					// false.
					adapter = new AdapterLoadingPrivateAccounts(mContainer, formData, pBill, "0".equals(formData.getData().getIs_end()));
					lv_bills.setAdapter(adapter);
					setListView();
				}else {
					// An empty result hides the list but leaves any earlier adapter attached to
					// it.
					empty.setVisibility(View.VISIBLE);
					lv_bills.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void onRequestLoading(long rate, long total) {
				
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				// The error message is toasted; the views keep whatever the last successful fetch
				// set.
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
				ptrClassicFrameLayout.refreshComplete();
			} 

			@Override
			public void onCancel() {
				// Cancelling also closes the header, so the indicator never stays open.
				ptrClassicFrameLayout.refreshComplete();
			}
		});
	}
	
	
	@Override
	public void exec() {
		fetchAccountList();
	}
	/**
	 * @Description: 加载listview 
	 */
	private void setListView() {
		lv_bills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes formData's list directly: tapping the third row passes
				// getId() of element 2 to FragmentUserBalanceDetail.
				addFragment(new FragmentUserBalanceDetail(formData.getData().getList().get(position).getId()));
			}
		});
		// The list is shown and the empty background hidden only after the click handler is
		// attached.
		lv_bills.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		// Unlike the point list, the title bar has only the back arrow and the weighted text
		// action.
		return new Action[] { new ActionLeftArrow(), text};
	}

	@Override
	public String getTitle() {
		return "个人账户明细";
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
		return super.onBackward(); 
	}

}
