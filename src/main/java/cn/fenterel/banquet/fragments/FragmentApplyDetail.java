/*
 * Shows the details of one application, chosen by the id given to the constructor. onCreateView
 * inflates the layout and creates the ProtocolApplyDetail. exec fetches the Approval with that
 * protocol and passes it to CommonForDetailUtils, which fills four areas of the screen: the status
 * header, the amount, time and reason, the invitation data, and the approval-progress rows. A
 * loading dialog is shown when the request starts and dismissed when it succeeds, fails or is
 * cancelled. exec must run after onCreateView, because pApplyDetail is created there.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.Approval;
import cn.fenterel.banquet.beans.ApprovalProgress;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolApplyDetail;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonForDetailUtils;
import cn.fenterel.banquet.views.MyLoading;

import java.util.List;

public class FragmentApplyDetail extends BaseFragment{

	@SView(id=R.id.apply_circle_pass)           private ImageView apply_circle_pass ;
	@SView(id=R.id.apply_circle_check)           private ImageView apply_circle_check ;
	@SView(id=R.id.apply_circle_refuse)           private ImageView apply_circle_refuse ;
	@SView(id=R.id.apply_line_color)           private View apply_line_color ;
	@SView(id=R.id.apply_text_status)           private TextView apply_text_status ;
	@SView(id=R.id.part1_apply_money)           private TextView part1_apply_money ;
	@SView(id=R.id.part1_apply_time)           private TextView part1_apply_time ;
	@SView(id=R.id.part1_apply_reason)           private TextView part1_apply_reason ;
	@SView(id=R.id.ll_apply_progress_top)           private View ll_apply_progress_top ;
	@SView(id=R.id.part3_invite_person)           private TextView part3_invite_person ;
	@SView(id=R.id.part3_invite_time)           private TextView part3_invite_time ;
	@SView(id=R.id.part3_invite_number)           private TextView part3_invite_number ;
	@SView(id=R.id.part3_invite_standard)           private TextView part3_invite_standard ;
	private List<ApprovalProgress> list ;
	private View ll_check2hide ;
	private TextView part4_approve_idea ;
	private TextView part4_approve_person ;
	private TextView part4_approve_status_check ;
	private TextView part4_approve_status_pass ;
	private TextView part4_approve_status_refuse ;
	private TextView part4_approve_time ;
	private TextView part4_freeze_money ;
	private TextView part4_unpass_reason ;
	private String applyID ;
	
	
	
	
	/**
	 * The id is kept only to be sent with the fetch in exec. Nothing is requested until exec runs.
	 */
	public FragmentApplyDetail(String applyID) {
		super();
		this.applyID = applyID;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
			setContentView(R.layout.fragment_apply_detail);
		// The protocol is bound to mContainer, the same object the loading dialog and the progress
		// rows use later.
		pApplyDetail = new  ProtocolApplyDetail(mContainer) ;
		return getContentView();

	}

	@Override
	public Action[] getActions() {
		// The text action takes weight 1, so it fills the title bar space beside the back arrow.
		ActionText text=new ActionText();
		text.setWeight(1);
		return new Action[]{
				new ActionLeftArrow(),  text
				};
	}

	@Override
	public String getTitle() {
		return "申请详情";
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

	private Approval approval ;
	private ProtocolApplyDetail pApplyDetail  ;

	@Override
	void initViews() {
		
	
	}
	@Override
	void initEvents() {
		
		
	}
	@Override
	public void exec() {
		
		pApplyDetail.fetch(applyID, new BaseProtocol.RequestCallBack<Approval>() {
			
			@Override
			public void onRequestStart() {
				// The dialog is dismissed in each of the success, error and cancel callbacks, so
				// it is closed however the request ends.
				MyLoading.getDialog(mContainer).show() ;
				
			}
			
			@Override
			public void onRequestSuccess(Approval formData, String successMessage) {
				approval = formData;
				// The three colours and the three circle views go to the helper together. The
				// helper picks which circle and line colour to show from the approval's state.
				CommonForDetailUtils.setDataPartAbove(approval, apply_line_color,
						getResources().getColor(R.color.apply_line_red),
						getResources().getColor(R.color.apply_line_grey),
						getResources().getColor(R.color.apply_line_green),
						apply_circle_refuse, apply_circle_check, apply_circle_pass, 
						apply_text_status);
				CommonForDetailUtils.setDataPartOne(approval, 
						part1_apply_money, part1_apply_time, part1_apply_reason);
				CommonForDetailUtils.setDataPartThree(approval, part3_invite_person, part3_invite_time
						, part3_invite_number, part3_invite_standard);
				// The progress container is looked up when the data arrives instead of being bound
				// through @SView. It is passed to the helper, which adds rows to it.
				LinearLayout ll_progress = (LinearLayout) findViewById(R.id.ll_progress_apply);
				
				// Each progress row is inflated from the part-four layout and separated with the
				// detail divider colour. The final 0 is passed through to the helper as it stands.
				CommonForDetailUtils.setDataPartFour(approval, ll_apply_progress_top, ll_progress, 
						mContainer, R.layout.layout_to_approve_detail_part_four, getResources().getColor(R.color.detail_divider), 0);
				// The dialog is dismissed only after all four areas are filled, so the user never
				// sees the screen half filled.
				MyLoading.getDialog(mContainer).dismiss() ;
			}
			
			@Override
			public void onRequestLoading(long current, long total) {
				
			}
			
			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				// On error the dialog is closed and nothing else happens: the message is not shown
				// and the fields keep their layout defaults.
				MyLoading.getDialog(mContainer).dismiss() ;
				
			}
			
			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss() ;
				
			}
		});
		
	}


}
