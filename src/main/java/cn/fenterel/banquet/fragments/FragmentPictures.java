/*
 * Shows a restaurant's photo gallery split into environment and dish tabs, each a grid with its
 * own empty-state view. initViews builds the two-tab bar and swaps the two frame layouts when a
 * tab is selected. exec fetches ShopPics for sid through ProtocolShopAllPics with a loading dialog
 * shown meanwhile. It then fills each grid with AdapterAllPics, or shows that tab's empty
 * background when its list is empty.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterAllPics;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.ShopPics;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolShopAllPics;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.views.Tabs;

public class FragmentPictures extends BaseFragment {

	private GridView enviromentPictures;
	private GridView dishesPictures;
	private Tabs tabs;
	private String[] titles;
	private ProtocolShopAllPics pShopPics;
	private EmptyBackground empty_env, empty_dish;
	private View fl_envirement, fl_dish;

	/**
	 * Stays empty when the fragment has no arguments; with arguments but no "sid" key it becomes
	 * "24".
	 */
	private String sid = "";

	/**
	 * Background of unselected tabs; SEL is the lighter shade used for the selected tab.
	 */
	private final int UNSEL = Color.parseColor("#D0D0D0");
	private final int SEL = Color.parseColor("#E5E5E5");

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_restaurant_pictures);

		pShopPics = new ProtocolShopAllPics(mContainer);
		Bundle bundle = getArguments();
		if (bundle != null) {
			sid = bundle.getString("sid", "24");
		}

		return getContentView();
	}

	@Override
	void initViews() {
		fl_envirement = findViewById(R.id.fl_envirement);
		fl_dish = findViewById(R.id.fl_dish);
		empty_env = (EmptyBackground) findViewById(R.id.empty_env);
		empty_dish = (EmptyBackground) findViewById(R.id.empty_dish);
		empty_env.init(R.drawable.ico_2pic, "餐厅还没有上传环境图集");
		empty_dish.init(R.drawable.ico_2pic, "餐厅还没有上传菜品图集");

		enviromentPictures = (GridView) findViewById(R.id.gridview_envirement_pictures);

		dishesPictures = (GridView) findViewById(R.id.gridview_dishes_pictures);
		// Only the dish grid starts invisible; the fetch result then sets the final visibility of
		// both grids.
		dishesPictures.setVisibility(View.INVISIBLE);
		tabs = (Tabs) findViewById(R.id.tabs_pictures);
		// Must be set before tabs.init, since OnInit reads titles[index] for each tab item.
		titles = new String[] { "环境", "菜品" };
		tabs.setOrientationCustom(0);

		tabs.setOnItemListenner(new Tabs.OnItemSwithedListenner() {
			@Override
			public void OnUnswitch(View viewUnselected) {
				viewUnselected.setBackgroundColor(UNSEL);
				viewUnselected.findViewById(R.id.condition_triangle)
						.setVisibility(View.GONE);
			}

			@Override
			public void OnSwitch(View viewSelected) {
				viewSelected.setBackgroundColor(SEL);
				viewSelected.findViewById(R.id.condition_triangle)
						.setVisibility(View.VISIBLE);
			}

			@Override
			public void OnInit(View itemView, int index) {
				// Tab 0 starts styled as selected with its triangle marker shown, matching the
				// select(0) call below.
				if (index == 0) {
					itemView.setBackgroundColor(SEL);
					itemView.findViewById(R.id.condition_triangle)
							.setVisibility(View.VISIBLE);
				} else {
					itemView.setBackgroundColor(UNSEL);
					itemView.findViewById(R.id.condition_triangle)
							.setVisibility(View.GONE);
				}
				TextView tv = (TextView) itemView
						.findViewById(R.id.condition_name);
				tv.setText(titles[index]);
			}
		});
		tabs.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {

			@Override
			public void OnTabSelect(int tabSelected) {
				// Index 0 shows the environment frame and 1 the dish frame; any other index leaves
				// both unchanged.
				switch (tabSelected) {
				case 0:
					fl_envirement.setVisibility(View.VISIBLE);
					fl_dish.setVisibility(View.GONE);
					break;
				case 1:
					fl_envirement.setVisibility(View.GONE);
					fl_dish.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		});
		tabs.init(titles, R.layout.layout_tab_item_pictures);
		tabs.select(0);
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
		pShopPics.fetch(sid, new BaseProtocol.RequestCallBack<ShopPics>() {

			@Override
			public void onRequestSuccess(ShopPics data, String successMessage) {
				// Each ending callback (success, error, cancel) dismisses the dialog shown in
				// onRequestStart.
				MyLoading.getDialog(mContainer).dismiss();
				// A list with no entries shows the empty background and hides the grid; otherwise
				// a new AdapterAllPics is attached.
				if (data.getEnv().size() < 1) {
					empty_env.setVisibility(View.VISIBLE);
					enviromentPictures.setVisibility(View.GONE);
				} else {
					empty_env.setVisibility(View.GONE);
					enviromentPictures.setVisibility(View.VISIBLE);
					enviromentPictures.setAdapter(new AdapterAllPics(mContainer, data.getEnv()));
				}

				if (data.getDish().size() < 1) {
					empty_dish.setVisibility(View.VISIBLE);
					dishesPictures.setVisibility(View.GONE);
				} else {
					empty_dish.setVisibility(View.GONE);
					dishesPictures.setVisibility(View.VISIBLE);
					dishesPictures.setAdapter(new AdapterAllPics(mContainer, data.getDish()));
				}
			}

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestLoading(long current, long total) {

			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				// Shows the returned error message; the grids keep whatever state they had.
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss();
			}
		});
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public void onFragmentResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public String getTitle() {
		return "餐厅图集";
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
	public boolean showTitle() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public Action[] getActions() {
		// Back arrow on the left plus a text action given layout weight 1.
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public boolean getSlidable() {
		return false;
	}
}
