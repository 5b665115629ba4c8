/*
 * A test screen with two clickable text views that each read the SD card path from
 * EnvironmentUtils.Storage; the first shows the path in a short toast and logs it, and the second
 * only logs it. The title bar gets a back arrow, a text action of weight 1 and a fixed title, and
 * no action button.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.EnvironmentUtils;

public class FragmentTestUtils extends BaseFragment {
	private final static String LOG_TAG = "FragmentTestUtils";
	
	/**
	 * Both text views are matched to layout ids by the SView annotation and are not assigned
	 * anywhere in this class, yet initEvents calls them directly.
	 */
	@SView(id = R.id.tv_click_one)
	private TextView tv_click_one;
	@SView(id = R.id.tv_click_two)
	private TextView tv_click_two;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_test_view);
		return getContentView();
	}

	@Override
	void initViews() {
		
	}

	@Override
	void initEvents() {
		tv_click_one.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String filepath = EnvironmentUtils.Storage.getSDCardPath();
				// Adding "" makes a null path show and log as the text "null" instead of passing
				// null on.
				Toast.makeText(mContainer, filepath + "", Toast.LENGTH_SHORT).show();
				LogUtils.d(LOG_TAG, filepath + "");
			}
			
		});
		tv_click_two.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Same lookup as the first view, but the result only goes to the log, with no
				// toast.
				String filepath = EnvironmentUtils.Storage.getSDCardPath();
				LogUtils.d(LOG_TAG, filepath + "");
			}
			
		});

	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void exec() {

	}

	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		// The text action is built with nothing set except its weight, so the bar holds only the
		// arrow and an empty weighted text item.
		return new Action[] { new ActionLeftArrow(),actionText, };
	}

	@Override
	public String getTitle() {
		return "测试页面";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

}
