/*
 * Shows the cook introductions for a list of cooks handed in at construction; nothing is fetched,
 * so exec is empty. initViews finds the list view and gives it an AdapterCooks over that list. The
 * remaining overrides set a back arrow and title and turn off the action button, bottom bar and
 * sliding.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.fenterel.banquet.Adapters.AdapterCooks;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.Cook;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;

import java.util.List;

/**
 * 
 * @ClassName: FragmentCooks
 * @Description: 主厨介绍
 * 
 */
public class FragmentCooks extends BaseFragment {
	ListView listview_cooks;
	List<Cook> cooks;

	/**
	 * The list is stored as given and passed straight to the adapter in initViews.
	 */
	public FragmentCooks(List<Cook> cooks) {
		this.cooks = cooks;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.setContentView(R.layout.fragment_cooks);
		return this.getContentView();
	}

	@Override
	void initViews() {
		// The list view is looked up through findViewById after onCreateView has set
		// fragment_cooks as the content view.
		listview_cooks = (ListView) findViewById(R.id.listview_cooks);
		listview_cooks.setAdapter(new AdapterCooks(mContainer,cooks));
	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public String getTitle() {
		return "主厨介绍";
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
		// Returns true for isSingleton.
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
}
