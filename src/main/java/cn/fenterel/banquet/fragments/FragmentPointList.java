/*
 * Shows the user's point records in a pull-to-refresh list. initEvents posts an autoRefresh so the
 * first fetch starts on a later UI pass. After that, each pull calls fetchPointDetailList, and so
 * does exec. A response with entries builds a fresh adapter around the response and the protocol,
 * and setListView then swaps the empty background for the list; an empty response does the
 * reverse. The title bar holds a back arrow, a weighted text action and actionQuery, whose
 * listener (set in initViews) opens the credit intro fragment.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingPoints;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.Point;
import cn.fenterel.banquet.beans.ResponsePoints;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolUserPoint;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionQuery;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.ptr.util.PtrClassicFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrDefaultHandler;
import cn.fenterel.banquet.views.ptr.util.PtrFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrHandler;

import java.util.List;

public class FragmentPointList extends BaseFragment{

	/**
	 * Rebuilt on every non-empty fetch, so a refresh replaces the old adapter rather than adding
	 * rows to it.
	 */
	private AdapterLoadingPoints adapter;
	private EmptyBackground empty;
	private ListView lv_bills;
	
	/**
	 * Latest response; the adapter built in the same callback wraps this same object.
	 */
	private ResponsePoints formData;
	/**
	 * Created with the field, so initViews (which sets its listener) and getActions (which places
	 * it in the title bar) share one instance.
	 */
	private ActionQuery actionQuery = new ActionQuery();

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/**
	 * Bound through the SView annotation rather than findViewById; initEvents dereferences it, so
	 * it must be bound before then.
	 */
	@SView(id=R.id.account_list_view_frame)
	PtrClassicFrameLayout ptrClassicFrameLayout;
	/**
	 * Entries of the latest non-empty response; an empty response leaves the previous value in
	 * place.
	 */
	protected List<Point> list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_point_list);
		return getContentView();
	}

	@Override
	void initViews() {
		lv_bills = (ListView) findViewById(R.id.lv_points);
		empty = (EmptyBackground) findViewById(R.id.empty);
		// Sets the icon and message the empty background shows when a fetch returns no points.
		empty.init(R.drawable.ico_3list, "尚无积分信息");

		actionQuery.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				addFragment(new FragmentCreditIntro());
				
			}
		});
		
	}

	@Override
	void initEvents() {
		// Posted, so autoRefresh runs on a later pass of the UI thread; the refresh it starts
		// calls onRefreshBegin and therefore performs the first fetch.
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
				fetchPointDetailList();
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only when lv_bills cannot scroll further up; otherwise
				// the drag scrolls the list.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_bills, header);
			}
		});
	}
	
	private void fetchPointDetailList() {
		// Final, so the callback can hand this same protocol instance to the adapter.
		final ProtocolUserPoint pBill = new ProtocolUserPoint(mContainer);
		pBill.fetch(1, new BaseProtocol.RequestCallBack<ResponsePoints>() {
			
			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestSuccess(ResponsePoints formData, String successMessage) {
				// Closes the refresh header first, so it closes whether or not the response has
				// entries.
				ptrClassicFrameLayout.refreshComplete();
				FragmentPointList.this.formData = formData;
				// getData() and getList() are used without null checks, so a response lacking
				// either throws here.
				if (formData.getData().getList().size()>0) {
					list = formData.getData().getList();
					// The last flag is true only when is_end equals "0"; is_end "1" or null gives
					// false, and "0".equals never throws on null.
					adapter = new AdapterLoadingPoints(mContainer, formData, pBill, "0".equals(formData.getData().getIs_end()));
					lv_bills.setAdapter(adapter);
					setListView();
				}else {
					// Shows the empty background and hides the list; any adapter set by an earlier
					// fetch stays attached to the hidden list.
					empty.setVisibility(View.VISIBLE);
					lv_bills.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void onRequestLoading(long rate, long total) {
				
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				// Shows the server's message and closes the header; the list and empty views keep
				// their earlier state.
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
				ptrClassicFrameLayout.refreshComplete();
			}

			@Override
			public void onCancel() {
				// A cancelled request must also close the header, or the refresh indicator would
				// stay open.
				ptrClassicFrameLayout.refreshComplete();
			}
		});
	}
	
	
	@Override
	public void exec() {
		// Fetches directly, without the pull-to-refresh animation.
		fetchPointDetailList();
	}
	/**
	 * @Description: 加载listview 
	 */
	private void setListView() {
		lv_bills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// Reverses the empty branch: the list becomes visible and the empty background is hidden.
		lv_bills.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		// Title bar order, left to right: back arrow, the text action with weight 1, then the
		// query action.
		return new Action[] { new ActionLeftArrow(), text,actionQuery};
	}

	@Override
	public String getTitle() {
		return "积分明细";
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
