/*
 * Shows the user's gift card packages in a list whose header offers binding and checking a card.
 * initViews inflates that header and sets up the empty background, initEvents wires the title-bar
 * query action and the two header entries, and exec fetches the first page. On success a paging
 * adapter is installed that reuses the same protocol, and tapping a package opens its card
 * choices. The bind, check and package taps each test login first and open the login screen
 * instead when logged out, and a loading dialog runs from request start until error, success or
 * cancel.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterLoadingGiftCardPackage;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseGiftCardPackage;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolGiftCardPackage;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionQuery;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.MyLoading;

/**
 * 礼品卡
 */
public class FragmentGiftCardPackage extends BaseFragment {
	public static final String LOG_TAG = "FragmentGiftCardPackage";
	@SView(id = R.id.lv_gift_card)
	private ListView mList;

	@SView(id = R.id.empty)
	private EmptyBackground mEmpty;

	/**
	 * Kept as a field so initEvents can attach its listener to the same instance that getActions
	 * places in the title bar.
	 */
	private ActionQuery actionQuery = new ActionQuery();
	/**
	 * Latest successful response; the item click listener reads it at tap time to map a list
	 * position to a package.
	 */
	private ResponseGiftCardPackage mResponse;
	private View mHeader;
	private View vBind;
	private View vQuery;
	private AdapterLoadingGiftCardPackage mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_giftcard);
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
		return new Action[] { arrow, text, actionQuery };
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
		return "礼品卡";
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
		// Inflated with no parent and added as a list header, so it scrolls with the items and
		// takes position 0.
		mHeader = LayoutInflater.from(mContainer).inflate(
				R.layout.fragment_giftcard_header, null);
		vBind = mHeader.findViewById(R.id.ll_bind_card);
		vQuery = mHeader.findViewById(R.id.ll_query_card);
		mList.addHeaderView(mHeader);
		mEmpty.init(R.drawable.ico_3list, "您还没有任何礼品卡");
	}

	@Override
	public void onFragmentResume() {

	}

	/**
	 * Login is read from the shared user singleton on every tap, so a login made in between is
	 * seen by the next tap.
	 */
	private boolean checkLogin() {
		return UserInfoDetail.getInstance().isLogin();
	}

	@Override
	void initEvents() {
		// The query action opens the gift card explanation page in a web view fragment titled
		// "说明".
		actionQuery.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				String url = "http://wx.company.example/about/giftCard";
				String title = "说明";
				FragmentWebView fragment = new FragmentWebView(url, title);
				addFragment(fragment);
			}
		});
		vBind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!checkLogin()) {
					addFragment(new FragmentLogin());
					return;
				}
				addFragment(new FragmentBindGiftCard());
			}
		});

		vQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!checkLogin()) {
					addFragment(new FragmentLogin());
					return;
				}
				addFragment(new FragmentVerifyGiftCard());
			}
		});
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
		// The protocol is final so the adapter built in the success callback can keep using it for
		// later pages.
		final ProtocolGiftCardPackage protocol = new ProtocolGiftCardPackage(
				mContainer);
		protocol.fetch(String.valueOf(1),
				new BaseProtocol.RequestCallBack<ResponseGiftCardPackage>() {
					@Override
					public void onRequestStart() {
						// Every path that ends the request (error, success, cancel) dismisses this
						// dialog; onRequestLoading leaves it showing.
						MyLoading.getDialog(mContainer).show();
					}

					@Override
					public void onRequestError(String errorCode,
							String errorMessage) {
						Toast.makeText(mContainer, errorMessage,
								Toast.LENGTH_SHORT).show();
						MyLoading.getDialog(mContainer).dismiss();
					}

					@Override
					public void onRequestLoading(long current, long total) {
					}

					@Override
					public void onRequestSuccess(
							ResponseGiftCardPackage formData, String sm) {
						// Stored before the size check, so even an empty response replaces the
						// previous one.
						mResponse = formData;
						if (formData.getData().getList().size() > 0) {
							// The last flag is true only when is_end is exactly "0"; any other
							// value, null included, gives false.
							mAdapter = new AdapterLoadingGiftCardPackage(
									mContainer, mResponse, protocol, "0"
											.equals(mResponse.getData()
													.getIs_end()));
							mList.setAdapter(mAdapter);
							mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// position 0 is the header view
									if (position > 0) {
										// Tapping position 1 maps to list index 0, because
										// position 0 is the header.
										if (!checkLogin()) {
											addFragment(new FragmentLogin());
											return;
										}
										addFragment(new FragmentChooseGiftCard(
												mResponse.getData().getList()
														.get(position - 1)
														.getGiftcard_package_id(),
												mResponse.getData().getList()
														.get(position - 1)
														.getName(), mResponse
														.getData().getList()
														.get(position - 1)
														.getImage()));
									}
								}
							});
							mList.setVisibility(View.VISIBLE);
							mEmpty.setVisibility(View.GONE);
						} else {
							// With an empty list, the list view shows only its header, and the
							// empty background with its message shows as well.
							mEmpty.setVisibility(View.VISIBLE);
							// An adapter with no items clears any earlier package rows while
							// keeping the header in the list.
							mList.setAdapter(new ArrayAdapter<String>(mContainer,
									android.R.layout.simple_list_item_1));
							mList.setVisibility(View.VISIBLE);
						}
						MyLoading.getDialog(mContainer).dismiss();
					}

					@Override
					public void onCancel() {
						MyLoading.getDialog(mContainer).dismiss();
					}
				});
	}
}
