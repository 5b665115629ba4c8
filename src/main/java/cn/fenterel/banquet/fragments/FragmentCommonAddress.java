/*
 * Shows the user's saved delivery addresses and works in one of two modes chosen by the tag: "0"
 * lets the user tap an entry to open it in FragmentCreateAddress or long-press it to delete it,
 * and "1" hands the tapped address to an AddressSelector and goes back. updateAddressList fetches
 * the list on exec and on every resume and stores the reply in mResponseAddress. The add button,
 * the item listeners and deleteAddress all read that shared response. deleteAddress asks the
 * server first and only then removes the entry locally by its position. The add button refuses to
 * open the create screen once LIST_MAX_LENGTH entries are stored.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterCommonAddress;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseDefaultAddress;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolAddressIndex;
import cn.fenterel.banquet.protocols.ProtocolDeleteAddress;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.EmptyBackground;
import cn.fenterel.banquet.views.ListViewForScrollView;
import cn.fenterel.banquet.views.MyLoading;

/**
 * 常用收货地址
 */
public class FragmentCommonAddress extends BaseFragment {

	private static final String LOG_TAG = FragmentCommonAddress.class.getSimpleName();

	// 列表最大长度
	private static final int LIST_MAX_LENGTH = 10;
	/**
	 * Passed unchanged as the first argument of every list request; nothing in this class gives it
	 * another value.
	 */
	private String is_default = "";
	// "0": 常用地址, "1": 选择地址
	private String mTag = "0";

	/**
	 * Receives the chosen address in mode "1"; it is null when either of the first two
	 * constructors is used, and then a tap in that mode does nothing.
	 */
	private AddressSelector mSelector;

	@SView(id = R.id.lv_common_address)
	private ListViewForScrollView mList;
	@SView(id = R.id.empty)
	private EmptyBackground mEmpty;
	private AdapterCommonAddress mAdapter;

	/**
	 * Last successful list response, null until the first fetch succeeds; the add-button check
	 * treats null as being under the limit, and deleteAddress removes entries from its list in
	 * place.
	 */
	private ResponseDefaultAddress mResponseAddress;
	@SView(id = R.id.btn_add_address)
	private TextView tvCreateAddress;

	@SView(id = R.id.v_line)
	private View v_line;

	public FragmentCommonAddress() {

	}

	/**
	 * Any tag other than "0" gets the title "选择地址", but only "0" and "1" attach item listeners.
	 */
	public FragmentCommonAddress(String tag) {
		this.mTag = tag;
	}

	public FragmentCommonAddress(String tag, AddressSelector selector) {
		this.mTag = tag;
		this.mSelector = selector;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_common_address);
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
		return (mTag.equals("0") ? "常用地址" : "选择地址");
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
	public boolean getSlidable() {
		return false;
	}

	/**
	 * Refetches on every resume, so the list reflects changes made on screens pushed from here.
	 */
	@Override
	public void onFragmentResume() {
		updateAddressList();
	}

	@Override
	void initViews() {
		mEmpty.init(R.drawable.no_address, "您还没有添加收货地址");
	}

	@Override
	void initEvents() {
		tvCreateAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With 10 cached entries the toast appears and nothing is pushed; with 9 the
				// create screen opens.
				if (mResponseAddress != null && mResponseAddress.getData().size() >= LIST_MAX_LENGTH) {
					Toast.makeText(mContainer, "您的地址过多，请删除后添加", Toast.LENGTH_SHORT).show();
				} else {
					addFragment(new FragmentCreateAddress());
				}

			}
		});
	}

	@Override
	public void exec() {
		updateAddressList();
	}

	// 更新地址列表
	private void updateAddressList() {
		// A new protocol object is made for each refresh; the loading dialog shown in
		// onRequestStart is dismissed in the error, success and cancel callbacks.
		ProtocolAddressIndex pAddress = new ProtocolAddressIndex(mContainer);
		pAddress.fetch(is_default, new BaseProtocol.RequestCallBack<ResponseDefaultAddress>() {

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
				MyLoading.getDialog(mContainer).dismiss();
			}

			@Override
			public void onRequestSuccess(final ResponseDefaultAddress formData, String successMessage) {
				mResponseAddress = formData;
				if (mResponseAddress.getData().size() > 0) {
					// A new adapter is built over the fresh list on each successful fetch, and the
					// listeners below are re-attached to match the current tag.
					mAdapter = new AdapterCommonAddress(mContainer, mTag, mResponseAddress.getData());
					mList.setAdapter(mAdapter);
					if (mTag.equals("0")) {
						// 设置收货地址详情
						mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Passes the tapped entry and the tag to FragmentCreateAddress.
								addFragment(new FragmentCreateAddress(formData.getData().get(position), mTag));
							}
						});

						// 设置长按删除收货地址
						mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
								CommonHelper.createTwoButtonDialogWithCancelable(mContainer, "确定删除?", null, null,
										new CommonHelper.TwoButtonDialogListenner() {

											@Override
											public void onConfirm() {
												// The position captured at long-press time is sent
												// along so that, after the server confirms, the same
												// index is removed locally.
												deleteAddress(formData.getData().get(position).getAddress_id(), position);
											}

											@Override
											public void onCancel() {

											}

										}, false);
								// Returning true consumes the long press, so the item click that
								// opens the entry does not also fire.
								return true;
							}
						});
					} else if (mTag.equals("1")) {
						// 选择收货地址
						mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								if (mSelector != null) {
									// The full address joins province, city, district and street
									// with no separator, so "A", "B", "C", "D" becomes "ABCD".
									mSelector.onChoose(
											mResponseAddress.getData().get(position).getConsignee(),
											mResponseAddress.getData().get(position).getMobile(),
											new StringBuilder().append(mResponseAddress.getData().get(position).getProvince_name())
													.append(mResponseAddress.getData().get(position).getCity_name())
													.append(mResponseAddress.getData().get(position).getDistrict_name())
													.append(mResponseAddress.getData().get(position).getAddress()).toString(),
											mResponseAddress.getData().get(position).getAddress_id());
									// The screen closes only after the selector has been given the
									// address; with no selector the tap is ignored.
									backward();
								}
							}
						});
					}
					mList.setVisibility(View.VISIBLE);
					tvCreateAddress.setVisibility(View.VISIBLE);
					mEmpty.setVisibility(View.GONE);
					v_line.setVisibility(View.VISIBLE);
				} else {
					// Empty result: shows the empty background with its tip and hides the list and
					// divider, but keeps the add button so a first address can still be created.
					mEmpty.setVisibility(View.VISIBLE);
					mEmpty.setTip(getResources().getString(R.string.text_address_tip));
					mEmpty.showSecondTip();
					mList.setVisibility(View.GONE);
					v_line.setVisibility(View.GONE);
					// 可以继续添加地址
					tvCreateAddress.setVisibility(View.VISIBLE);
				}
				MyLoading.getDialog(mContainer).dismiss();
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss();
			}
		});
	}

	// 删除地址
	private void deleteAddress(String address_id, final int position) {
		ProtocolDeleteAddress pDeleteAddress = new ProtocolDeleteAddress(mContainer);
		pDeleteAddress.fetch(address_id, new BaseProtocol.RequestCallBack<String>() {

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
				MyLoading.getDialog(mContainer).dismiss();
			}

			@Override
			public void onRequestSuccess(String formData, String successMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				// Removes the entry by the index captured at long-press and asks the adapter to
				// redraw; the list is not fetched again here.
				mResponseAddress.getData().remove(position);
				mAdapter.notifyDataSetChanged();
				// When the last entry is removed, shows the empty background with the same tip as
				// an empty fetch and hides the divider.
				if (mResponseAddress.getData().size() == 0) {
					mEmpty.setVisibility(View.VISIBLE);
					mEmpty.setTip(getResources().getString(R.string.text_address_tip));
					mEmpty.showSecondTip();
					v_line.setVisibility(View.GONE);
				}
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss();
			}
		});

	}

	/**
	 * 选择收货地址
	 */
	public interface AddressSelector {
		/**
		 * Called once per tap in mode "1" with the consignee, the phone number, the joined full
		 * address and the address id.
		 */
		public void onChoose(String consignee, String mobile, String address, String address_id);
	}

}
