/*
 * Lists restaurants matching one keyword id and opens a restaurant's detail screen on tap.
 * initViews sets the empty-state picture and reads the selected city id from shared preferences.
 * exec() then fetches with ProtocolKeyWordShop and shows a loading dialog until the request
 * succeeds, fails or is cancelled. A non-empty result fills lv_rt_list through
 * AdapterLoadingRestaurants, with a filter carrying that city id; an empty result shows the
 * EmptyBackground instead.
 */
package cn.fenterel.banquet.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingRestaurants;
import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseRestaurants;
import cn.fenterel.banquet.beans.RestaurantFilter;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolKeyWordShop;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

/**
 * 本类的作用：餐厅列表
 */
public class FragmentRestaurantList extends BaseFragment {

	private static final String LOG_TAG = "FragmentRestaurantList";

	private String mTitle = "";

	/**
	 * The keyword id sent to ProtocolKeyWordShop, replaced by the constructor's id argument.
	 */
	private String keyword_id = "-1";

	/**
	 * City id put into the adapter's filter; initViews overwrites this default with the stored
	 * choice.
	 */
	private String mCurrentId = "73";

	@SView(id = R.id.lv_rt_empty)
	private EmptyBackground lv_rt_empty;

	@SView(id = R.id.lv_rt_list)
	private ListView lv_rt_list;

	public FragmentRestaurantList(String title, String id) {
		this.mTitle = title;
		this.keyword_id = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 改变内容区域
		setContentView(R.layout.fragment_restaurant_list);

		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	void initViews() {
		// 设置空数据背景
		lv_rt_empty.init(R.drawable.ico_3list, "没有找到您搜索的餐厅");
		// 获取当前选择的城市id
		mCurrentId = getCurrentCityId();
	}

	@Override
	void initEvents() {
	}

	/**
	 * Reads select_city_id from the select_city_first preferences. An empty or missing value falls
	 * back to "73", so the result is never empty.
	 */
	private String getCurrentCityId() {
		SharedPreferences mPref = MainApplication.getMainContext()
				.getSharedPreferences("select_city_first",
						Context.MODE_PRIVATE);
		String sId = mPref.getString("select_city_id", "");
		if (sId.equals("")) {
			sId = "73";
		}
		return sId;
	}

	@Override
	public void exec() {
		fetchRestaurants();
	}

	private void fetchRestaurants() {
		ProtocolKeyWordShop protocol = new ProtocolKeyWordShop(mContainer);
		protocol.fetch(keyword_id, new BaseProtocol.RequestCallBack<ResponseRestaurants>() {

			@Override
			public void onRequestStart() {
				// ---显示正在加载
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestLoading(long current, long total) {

			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				// ---取消正在加载
				MyLoading.getDialog(mContainer).dismiss();
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onRequestSuccess(final ResponseRestaurants formData,
					String successMessage) {
				// ---取消正在加载
				MyLoading.getDialog(mContainer).dismiss();
				// The list is shown only when it has at least one entry; a null response or an
				// empty list takes the else branch.
				if ((formData != null) && (formData.getData().getList().size() > 0)) {
					// 展示数据
					RestaurantFilter filter = new RestaurantFilter();
					filter.setCity_id(mCurrentId);
					AdapterLoadingRestaurants adapter = new AdapterLoadingRestaurants(
							mContainer, formData.getData(), filter,
							"0".equals(formData.getData().getIs_end()));
					lv_rt_list.setAdapter(adapter);
					// The click handler indexes this response's list by position, so a tap on row
					// 2 opens the detail for the third entry's sid.
					lv_rt_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// 跳转餐厅详情fragment
							FragmentRestaurantDetails rdf = new FragmentRestaurantDetails(
									formData.getData().getList().get(position).getSid());
							addFragment(rdf);
						}
					});
					// Visibility is set on both views in each branch, so either outcome leaves
					// exactly one of the list and the empty background showing.
					lv_rt_empty.setVisibility(View.GONE);
					lv_rt_list.setVisibility(View.VISIBLE);
				} else {
					lv_rt_empty.setVisibility(View.VISIBLE);
					lv_rt_list.setVisibility(View.GONE);
				}
			}

			@Override
			public void onCancel() {
				// ---取消正在加载
				MyLoading.getDialog(mContainer).dismiss();
			}
		});
	}

}
