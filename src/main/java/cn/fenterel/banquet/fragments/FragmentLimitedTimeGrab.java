/*
 * Lists limited-time coupon offers and lets the user grab one by tapping a row. exec fetches the
 * offers with the fixed arguments "1" and 10. A non-empty result builds the adapter and a
 * row-click handler and shows the list; an empty result shows the empty background instead. A tap
 * first requires login, otherwise it pushes the login screen, and then sends a grab request for
 * that item's id. Widgets are bound through @SView, so initViews and initEvents have nothing to
 * do. The adapter's countdown is stopped when the view is destroyed.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingLimitedTimeGrab;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.LimitedTimeGrab;
import cn.fenterel.banquet.beans.ResponseLimitedTimeGrab;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolGrabLimitedCoupon;
import cn.fenterel.banquet.protocols.ProtocolLimitedTimeGrab;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

/**
 * 限时抢
 * 
 */
public class FragmentLimitedTimeGrab extends BaseFragment {

	private static final String LOG_TAG = "FragmentLimitedTimeGrab";

	/**
	 * These fields are filled from the annotation ids; the shown code never assigns them.
	 */
	@SView(id = R.id.lv_grab)
	private ListView lv_grab;
	@SView(id = R.id.grab_empty)
	private EmptyBackground mEmpty;

	/**
	 * The response is kept so the click handler can map a row position to its item.
	 */
	private ResponseLimitedTimeGrab mResponse;
	private AdapterLoadingLimitedTimeGrab mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_limited_time_grab);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText actionText = new ActionText();
		actionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionText };
	}

	@Override
	public String getTitle() {
		return "限时抢";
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

	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {
		getLimitedTimeGrab();

	}

	private void getLimitedTimeGrab() {
		ProtocolLimitedTimeGrab protocol = new ProtocolLimitedTimeGrab(mContainer);
		protocol.fetch("1", 10, new BaseProtocol.RequestCallBack<ResponseLimitedTimeGrab>() {

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestLoading(long current, long total) {

			}

			@Override
			public void onRequestSuccess(ResponseLimitedTimeGrab formData, String successMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				// Assumes getData().getList() is non-null; only a list with at least one entry
				// builds the adapter.
				if (formData.getData().getList().size() > 0) {
					mResponse = formData;
					// The last argument is true exactly when is_end equals "0". The fetching
					// protocol is also passed to the adapter.
					mAdapter = new AdapterLoadingLimitedTimeGrab(mContainer, mResponse, protocol, "0"
							.equals(mResponse.getData().getIs_end()));
					lv_grab.setAdapter(mAdapter);
					lv_grab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
							// The row position is used directly as an index into the response
							// list.
							LimitedTimeGrab grab = (LimitedTimeGrab) mResponse.getData().getList().get(positon);
							// The login check runs before any grab request. It returns after
							// pushing the login screen, so a logged-out tap sends nothing.
							if (!UserInfoDetail.getInstance().isLogin()) {
								Toast.makeText(mContainer, "请先登录", Toast.LENGTH_SHORT).show();
								addFragment(new FragmentLogin());
								return;
							}
							new ProtocolGrabLimitedCoupon(mContainer).fetch(grab.getId(), new BaseProtocol.BaseRequestCallBack<Object>() {
								@Override
								public void onRequestStart() {
									MyLoading.getDialog(mContainer).show();
								}

								@Override
								public void onRequestSuccess(Object formData, String successMessage) {
									MyLoading.getDialog(mContainer).dismiss();
									// The success payload is ignored; only a confirmation toast is
									// shown.
									Toast.makeText(mContainer, "抢券成功", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onRequestError(String errorCode, String errorMessage) {
									MyLoading.getDialog(mContainer).dismiss();
									Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onCancel() {
									MyLoading.getDialog(mContainer).dismiss();
								}
							});
						}
					});
					lv_grab.setVisibility(View.VISIBLE);
					mEmpty.setVisibility(View.GONE);
				} else {
					mEmpty.setVisibility(View.VISIBLE);
					lv_grab.setVisibility(View.GONE);
				}
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				// Fetch errors show the server's message, and the list and empty views are left as
				// they were.
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
				MyLoading.getDialog(mContainer).dismiss();
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss();
			}
		});
	}

	@Override
	public void onDestroyView() {
		// mAdapter is null unless a load returned a non-empty list, hence the guard. The countdown
		// is stopped before the base class tears the view down.
		if (mAdapter != null) {
			mAdapter.stopCountDown();
		}
		super.onDestroyView();
	}
}
