/*
 * Shows a pull-to-refresh list of high-end restaurants that opens a restaurant's details on tap.
 * initEvents schedules an automatic refresh after the frame is laid out and registers a handler
 * whose refresh start calls getHighEndInfo, which exec also calls. Each call builds a new protocol
 * and requests with "1" and 10; a non-empty result installs a fresh paging adapter and shows the
 * list, an empty one shows the empty background instead. The refresh indicator is completed on
 * error, success and cancel.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingHighEndRestaurant;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseFeatureRestaurant;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolHighEndRestaurant;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.ptr.util.PtrClassicFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrDefaultHandler;
import cn.fenterel.banquet.views.ptr.util.PtrFrameLayout;
import cn.fenterel.banquet.views.ptr.util.PtrHandler;

/**
 * 高级餐厅
 * 
 */
public class FragmentHighEndRestaurant extends BaseFragment {
	private static final String LOG_TAG = "FragmentHighEndRestaruant";

	@SView(id = R.id.lv_feature_rest)
	private ListView lv_feature_rest;

	@SView(id = R.id.ebg_empty)
	private EmptyBackground mEmpty;

	/**
	 * Package-private, unlike the other injected views, but used only inside this class here.
	 */
	@SView(id = R.id.frame_feature_res)
	PtrClassicFrameLayout ptrClassicFrameLayout;

	private AdapterLoadingHighEndRestaurant mAdapter;

	/**
	 * Replaced only by a non-empty result; the click listener reads it to find the tapped
	 * restaurant's sid.
	 */
	private ResponseFeatureRestaurant mResponse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_feature_restaurant);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionLeftArrow arrow = new ActionLeftArrow();
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { arrow, text };
	}

	@Override
	public String getTitle() {
		return "高级餐厅";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	void initViews() {

		mEmpty.init(R.drawable.ico_3list, "没有任何餐厅记录");
	}

	@Override
	void initEvents() {

		// Posted so autoRefresh runs after the frame has been attached and measured rather than
		// during initEvents.
		ptrClassicFrameLayout.post(new Runnable() {
			@Override
			public void run() {
				ptrClassicFrameLayout.autoRefresh();
			}
		});

		// Ties the header's last-update time to this fragment object.
		ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);

		ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getHighEndInfo();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Checks the restaurant list rather than the content argument, so pulling down
				// starts a refresh only when that list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						lv_feature_rest, header);
			}
		});
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	public void exec() {
		getHighEndInfo();
	}

	private void getHighEndInfo() {
		// Final so the paging adapter can reuse this same protocol for later pages.
		final ProtocolHighEndRestaurant protocol = new ProtocolHighEndRestaurant(
				mContainer);
		protocol.fetch("1", 10,
				new BaseProtocol.RequestCallBack<ResponseFeatureRestaurant>() {
					@Override
					public void onRequestStart() {
					}

					@Override
					public void onRequestError(String errorCode,
							String errorMessage) {
						Toast.makeText(mContainer, errorMessage,
								Toast.LENGTH_SHORT).show();
						ptrClassicFrameLayout.refreshComplete();
					}

					@Override
					public void onRequestLoading(long current, long total) {
					}

					@Override
					public void onRequestSuccess(
							ResponseFeatureRestaurant formData, String sm) {

						// Called before the size check so the indicator stops for both empty and
						// non-empty results.
						ptrClassicFrameLayout.refreshComplete();
						if (formData.getData().getList().size() > 0) {
							mResponse = formData;
							// The last flag is true only when is_end is exactly "0"; null or any
							// other value gives false.
							mAdapter = new AdapterLoadingHighEndRestaurant(
									mContainer, mResponse, protocol, "0"
											.equals(mResponse.getData()
													.getIs_end()));
							lv_feature_rest.setAdapter(mAdapter);
							lv_feature_rest
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent, View view,
												int position, long id) {

											// The list has no header, so position maps straight to
											// the index: tapping the first row (position 0) opens
											// item 0.
											String sId = mResponse.getData()
													.getList().get(position)
													.getSid();
											addFragment(new FragmentRestaurantDetails(
													sId));
										}
									});
							lv_feature_rest.setVisibility(View.VISIBLE);
							mEmpty.setVisibility(View.GONE);
						} else {
							// On an empty result the list is hidden but its old adapter and
							// mResponse stay in place until a later non-empty result.
							mEmpty.setVisibility(View.VISIBLE);
							lv_feature_rest.setVisibility(View.GONE);
						}
					}

					@Override
					public void onCancel() {
						ptrClassicFrameLayout.refreshComplete();
					}
				});
	}
}
