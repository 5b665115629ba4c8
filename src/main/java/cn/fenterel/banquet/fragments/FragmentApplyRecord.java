/*
 * Shows the current user's application records as a pull-to-refresh list. initEvents starts an
 * automatic refresh and sets a handler whose refresh callback calls fetchApplyRecord; exec calls
 * fetchApplyRecord directly as well. Each fetch asks for the first page of 10 records. A non-empty
 * result replaces the adapter and the item-click handler, which opens FragmentApplyDetail for the
 * tapped record. An empty result hides the list and shows the empty-state background instead.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingApplyRecord;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseApplies;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolApplies;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.ptr.util.PtrClassicFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrDefaultHandler;
import cn.fenterel.banquet.views.ptr.util.PtrFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrHandler;

public class FragmentApplyRecord extends BaseFragment{

	@SView(id=R.id.lv_apply_record)           private ListView lv_apply_record ;
	@SView(id=R.id.apply_record_list_view_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
	/**
	 * This view is shown in place of the list when the fetch returns no records.
	 */
	@SView(id=R.id.empty)                       private EmptyBackground empty;
	private AdapterLoadingApplyRecord adapter ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
			setContentView(R.layout.fragment_apply_record);

		return getContentView();

	}

	@Override
	public Action[] getActions() {
		ActionText text=new ActionText();
		text.setWeight(1);
		return new Action[]{
				new ActionLeftArrow(),  text
				};
	}

	@Override
	public String getTitle() {
		return "申请记录";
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
		
	}
	private ResponseApplies responseApplies ;
	@Override
	void initViews() {
		 // The icon and message are set up front, so the empty view is ready whenever the
		 // visibility is switched.
		 empty.init(R.drawable.ico_3list, "您还没有任何申请记录") ;
	}
	
	@Override
	void initEvents() {
		// autoRefresh is posted to the frame's message queue, so it runs after the current UI work
		// instead of inside initEvents. It ends in onRefreshBegin, and from there in
		// fetchApplyRecord.
		ptrClassicFrameLayout.post(new Runnable() {
			@Override
			public void run() {
				ptrClassicFrameLayout.autoRefresh();
			}
		});
		// The "last update" time shown by the refresh header is stored against this fragment
		// object.
		ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
		ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				fetchApplyRecord();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Pulling down is allowed only when the list itself can be pulled down, which
				// stops the gesture from fighting with normal list scrolling.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						lv_apply_record, header);
			}
		});
	}
	
	private void fetchApplyRecord(){
		// The protocol is final because the callback below passes it to the adapter.
		final ProtocolApplies pApplies = new ProtocolApplies(mContainer);
		// The request always asks for page "1" with a page size of 10. Later pages, if any, go
		// through the adapter that receives this protocol.
		pApplies.fetch(String.valueOf(1), 10, new BaseProtocol.RequestCallBack<ResponseApplies>() {
			
			@Override
			public void onRequestStart() {
				
				
			}
			
			@Override
			public void onRequestSuccess(ResponseApplies formData, String successMessage) {
				// refreshComplete is called first, so the pull-to-refresh header is closed even if
				// the code below throws.
				ptrClassicFrameLayout.refreshComplete() ;
				responseApplies = formData ;
				if (responseApplies.getData().getList().size() > 0) {
					
					// The last argument is true only when is_end is exactly "0". Calling equals on
					// the literal also gives false if is_end is null.
					adapter = new AdapterLoadingApplyRecord(mContainer, responseApplies, pApplies, "0".equals(responseApplies.getData().getIs_end())) ;
					lv_apply_record.setAdapter(adapter);
					lv_apply_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// This list has no header view, so position indexes straight into the
							// response list. For example, the third row (position 2) opens get(2).
							String applyId = responseApplies.getData().getList().get(position).getApply_id() ;
							addFragment(new FragmentApplyDetail(applyId)) ;
							
						}
					});
					
					lv_apply_record.setVisibility(View.VISIBLE) ;
					empty.setVisibility(View.GONE) ;
				}else {
					
					// With no records, the list is hidden and the empty background takes its
					// place. The old adapter and click listener stay on the hidden list.
					empty.setVisibility(View.VISIBLE) ;
					lv_apply_record.setVisibility(View.GONE) ;
				}
			}
			
			@Override
			public void onRequestLoading(long current, long total) {
				
				
			}
			@Override
			public void onRequestError(String errorCode, String errorMessage) {

				// The server's error message is shown in a toast. refreshComplete is then called
				// so the header does not keep spinning.
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show() ;
				
				ptrClassicFrameLayout.refreshComplete() ;
				
			}
			
			@Override
			public void onCancel() {
				
				// A cancelled request still has to close the refresh header. Nothing else changes.
				ptrClassicFrameLayout.refreshComplete() ;
				
			}
		});
	}

	@Override
	public void exec() {
		// exec fetches as well, on its own path apart from the posted auto-refresh, so both paths
		// can each issue a request.
		fetchApplyRecord() ;
	}

}
