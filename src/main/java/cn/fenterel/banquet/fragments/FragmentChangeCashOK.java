/*
 * Success screen for a withdrawal or an exchange request, chosen by the constructor tag. With the
 * default tag (LOG_TAG) it shows the title "申请成功", the withdrawal text and the second description
 * line. Any other tag gives exchange wording and leaves the second line as the layout sets it.
 * Back returns to the container's root, while the complete button pops a fixed number of screens.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

public class FragmentChangeCashOK extends BaseFragment {

	public static final String LOG_TAG = FragmentChangeCashOK.class.getSimpleName();
	@SView(id = R.id.tv_des_one)
	private TextView tv_des_one;
	@SView(id = R.id.tv_des_two)
	private TextView tv_des_two;
	@SView(id = R.id.ll_complete)
	private View ll_complete;
	//占位符
	private String mTag = LOG_TAG;

	/**
	 * A tag equal to LOG_TAG behaves the same as the no-arg constructor.
	 */
	public FragmentChangeCashOK(String tag) {
		this.mTag = tag;
	}

	public FragmentChangeCashOK() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_apply_success);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		Action action[] =  { new ActionLeftArrow(), text };
		return action;
	}

	@Override
	public String getTitle() {
		return mTag.equals(LOG_TAG) ? "申请成功" : "兑换成功";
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
	public boolean getSlidable(){
		return false;
	}
	@Override
	public void onFragmentResume() {
		
	}

	@Override
	void initViews() {
		if (mTag.equals(LOG_TAG)) {
			tv_des_one.setText("提现申请已提交");
			tv_des_two.setVisibility(View.VISIBLE);
		}else {
			tv_des_one.setText("兑换申请已提交");
		}
		tv_des_one.setVisibility(View.VISIBLE);
	}
	@Override
	public boolean onBackward() {
		// Jumps straight to the root fragment through the container and reports true.
		mContainer.backToRoot();
		return true;
	}
	@Override
	void initEvents() {
		ll_complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mTag.equals(LOG_TAG)) {
					// Pops three screens for withdrawal and four for any other tag; these counts
					// are tied to how many screens each flow stacks above its destination.
					backFragmentByNumber(3);
				}else {
					backFragmentByNumber(4);
				}
				
			}
		});
	}

	@Override
	public void exec() {
		
	}

}
