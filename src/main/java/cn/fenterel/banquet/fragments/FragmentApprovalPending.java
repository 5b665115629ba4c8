/*
 * Shows the applications waiting for approval in a list. Above them sits a header of company
 * budget figures read from the UserInfoDetail singleton. onCreateView registers with
 * ApprovalObserver and CompanyUserInfoObserver, and onBackward removes both listeners. refresh
 * loads the first page of 10 records and sets the adapter; if there are none, it adds the empty
 * view as a footer. onSubmit removes a record by id and updates the list. onSubmitSuccess fetches
 * the user info again and rewrites the monthly approved and balance figures.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenterel.banquet.Adapters.AdapterApprovalPending;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Apply;
import cn.fenterel.banquet.beans.ResponseApplies;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.observers.ApprovalObserver;
import cn.fenterel.banquet.observers.CompanyUserInfoObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolApproval;
import cn.fenterel.banquet.protocols.ProtocolUserInfo;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.views.ProgressBarCompanyAccount;

import java.util.List;

public class FragmentApprovalPending extends BaseFragment implements ApprovalObserver.OnApprovalChangedListener,CompanyUserInfoObserver.OnCompanyUserInfoChangedListener{

	/**
	 * The empty view is built in code and added as a list footer when there are no records, not
	 * shown through visibility changes.
	 */
	private EmptyBackground empty;
	public TextView tv_total_budget;
    public TextView tv_once_permission;
    public TextView tv_thismonth_approved;
    public TextView tv_thismonth_balance;
    View top ;
    ListView lv ;
	public ProgressBarCompanyAccount progressBarCompanyAccount ;
	@Override
	public void onCreate(android.os.Bundle savedInstanceState)   {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
			setContentView(R.layout.fragment_approval_pending);

		// The listeners are removed only in onBackward. Until then, this fragment receives
		// onSubmit and onSubmitSuccess calls.
		ApprovalObserver.addListener(this);
		
		 CompanyUserInfoObserver.addListener(this);
		return getContentView();

	}
	@Override
	void initViews() {
		lv = (ListView) findViewById(R.id.list_approval_pending);
		// The header is inflated with no parent because ListView.addHeaderView attaches it.
		top = mContainer.getLayoutInflater().inflate(R.layout.layout_approval_above, null) ;
		empty=new EmptyBackground(mContainer);
	     tv_total_budget=(TextView) top.findViewById(R.id.tv_total_budget) ;
	     tv_once_permission=(TextView) top.findViewById(R.id.tv_once_permission) ;
	     tv_thismonth_approved=(TextView) top.findViewById(R.id.tv_thismonth_approved) ;
	     tv_thismonth_balance=(TextView) top.findViewById(R.id.tv_thismonth_balance) ;
			// The header takes list position 0, so every record row sits one position after its
			// index in the data.
			lv.addHeaderView(top) ;
			
		
		// After the header is added, ListView wraps even a null adapter together with its headers,
		// so the budget header can show before the fetch returns.
		lv.setAdapter(null) ;
		empty.init(R.drawable.ico_3list, "暂时没有待审批记录") ;
		// The top padding of 100 pixels pushes the empty message below the header.
		empty.setPadding(0, 100, 0, 0);
		
		// The figures are filled only when company structure info exists. Otherwise the header
		// keeps the text from its layout.
		if (UserInfoDetail.getInstance().getCompany_structure_info() != null) {
			// "%.2f" gives two decimals, so a month credit of 1234.5 is shown as "¥1234.50".
			tv_total_budget.setText("¥" + String.format("%.2f", UserInfoDetail.getInstance().getCompany_structure_info().getMonth_credit()));
			// The int cast cuts off the fraction, so an audit credit of 500.9 is shown as
			// "500元以内）".
			tv_once_permission.setText((int)UserInfoDetail.getInstance().getCompany_structure_info().getAudit_credit() +"元以内）");
			tv_thismonth_approved.setText("¥" + String.format("%.2f", UserInfoDetail.getInstance().getCompany_structure_info().getMonth_approval_fee()));
			tv_thismonth_balance.setText("¥" + String.format("%.2f", UserInfoDetail.getInstance().getCompany_structure_info().getMonth_expendable_fee()));
			
		}
	}

	@Override
	void initEvents() {
		
		
	}

	@Override
	public void exec() {
		refresh();
	}

	private ProtocolUserInfo mUserInfo;
	protected ResponseApplies list;

	private AdapterApprovalPending adapterApprovalPending;
	
	private void refresh() {
		 
		final ProtocolApproval protocolApproval = new ProtocolApproval(mContainer);
		protocolApproval.fetch(String.valueOf(1), 10, new BaseProtocol.BaseRequestCallBack<ResponseApplies>() {
			
			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show() ;
				
			}
			
			@Override
			public void onRequestSuccess(ResponseApplies formData, String successMessage) {
				list = formData ;
				if (formData.getData().getList().size() > 0) {
					lv.setVisibility(View.VISIBLE) ;
					 // The adapter gets the same ResponseApplies object that is kept in list.
					 // onSubmit later changes that shared data before calling
					 // notifyDataSetChanged.
					 adapterApprovalPending = new AdapterApprovalPending(mContainer, formData, protocolApproval, "0".equals(formData.getData().getIs_end())) ;
					lv.setAdapter(adapterApprovalPending);
				
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// position 0 is the header view
							if(position!=FIRST_POSITION){
								// The header offset is taken away here. For example, tapping the
								// first record gives position 1, which reads index 0.
								String approvalId = list.getData().getList().get(position-1).getApply_id() ;
								addFragment(new FragmentApprovalPendingDetail(approvalId)) ;
							}
							
						}
					});
				}else {
					
					// For an empty result, the dividers are removed, the empty view is added below
					// the header, and a listener that does nothing replaces any earlier one, so
					// taps open nothing.
					lv.setDivider(null);
					lv.addFooterView(empty) ;
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							
						}
					});
					
				}
				
			
				MyLoading.getDialog(mContainer).dismiss() ;
			}
			
			@Override
			public void onRequestLoading(long current, long total) {
				
				
			}
			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				// On error the dialog is only dismissed. The list keeps whatever it showed before.
				MyLoading.getDialog(mContainer).dismiss() ;
			}
			
			@Override
			public void onCancel() {
				
				
			}
		});
	
		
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
		return "待审批";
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
		// The dialog is dismissed when this fragment is resumed, so a dialog left open by another
		// screen is closed.
		MyLoading.getDialog(mContainer).dismiss() ;
	}
	@Override
	public boolean onBackward() {
		// Both observers are detached before the base class handles back navigation, so a fragment
		// that has been left gets no more callbacks.
		ApprovalObserver.removeListener(this);
		 CompanyUserInfoObserver.removeListener(this);
		return super.onBackward() ;
	}
	private static final int FIRST_POSITION = 0;




	@Override
	public void onSubmit(String id) {
		// This method works on the ResponseApplies stored by a successful refresh.
		List<Apply> mList = list.getData().getList();
		if(mList!=null){
			for(int i=0;i<mList.size();i++){
				 // Only the first record with a matching apply_id is removed. The break stops the
				 // loop right after remove shifts the later items down.
				 if(mList.get(i).getApply_id().equals(id)){
					 mList.remove(i);
					 break;
				 }
			 }
			adapterApprovalPending.notifyDataSetChanged();
			
			// When the last record is removed, the list switches to the same empty-footer state
			// that refresh uses for an empty result.
			if (list.getData().getList().size() <= 0) {
				lv.setDivider(null);
				lv.addFooterView(empty) ;
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						
					}
				});
				
			}
			 
		}
	}

	@Override
	public void onSubmitSuccess() {
	        
		// A new ProtocolUserInfo is created for each submit, and the field keeps the latest one.
		mUserInfo = new ProtocolUserInfo(mContainer);
		mUserInfo.fetch(new BaseProtocol.RequestCallBack<UserInfoDetail>() {
		        @Override
		        public void onRequestStart() {

		        }

		        @Override
		        public void onRequestSuccess(UserInfoDetail formData, String successMessage) {
		            // The fetched user info replaces the singleton and save is called on it, so
		            // later reads of UserInfoDetail.getInstance() see the new figures.
		            UserInfoDetail.setUserInfo(formData);
		            UserInfoDetail.getInstance().save();
		        
		            if (UserInfoDetail.getInstance().getCompany_structure_info() != null) {
		            // Only the approved and balance figures are rewritten. The total budget and
		            // the per-approval limit keep the values set in initViews.
		            tv_thismonth_approved.setText("¥" + String.format("%.2f", UserInfoDetail.getInstance().getCompany_structure_info().getMonth_approval_fee()));
	            tv_thismonth_balance.setText("¥" + String.format("%.2f", UserInfoDetail.getInstance().getCompany_structure_info().getMonth_expendable_fee()));
		            }
		      
                }

				@Override
		        public void onRequestError(String errorCode, String errorMessage) {
		        }

		        @Override
		        public void onCancel() {

		        }

		        @Override
		        public void onRequestLoading(long current, long total) {

		        }
		    });
		  

	}

	
	
	
}
