/*
 * Shows the fragment_card_order_detail layout as a secondary screen titled "订单", with a back arrow
 * and a text entry in the title bar; it turns off the action button, bottom bar, sliding and
 * single-instance mode, and its view, event, resume and exec hooks do nothing.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

/**
 * 礼品卡
 */
public class FragmentGiftCardOrder extends BaseFragment {
	private static final String LOG_TAG = "FragmentGiftCardOrder";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater, container and saved state are not used; the view returned is the one the
		// base class holds after setContentView.
		setContentView(R.layout.fragment_card_order_detail);
		return getContentView();
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public Action[] getActions() {
		ActionLeftArrow arrow = new ActionLeftArrow();
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { arrow, text };
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public String getTitle() {
		return "订单";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	void initViews() {

	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	void initEvents() {
	}

	@Override
	public boolean isSingleton() {
		return false;
	}

	@Override
	public boolean getSlidable() {
		return false;
	}

	@Override
	public void exec() {

	}
}
