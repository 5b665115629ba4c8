/*
 * Lists the user's bound bank cards, fetched from the server on every resume or `exec` call, and
 * lets the user either pick a card or unbind one. `requestInfo` stores the fetched list in
 * `mResponse`, builds the adapter and wires the row clicks. If the one-argument constructor
 * supplied a `SelectBankcard`, a tap hands that card back and leaves the screen; otherwise the tap
 * offers to unbind it. Unbinding edits `mResponse`'s list in place and refreshes `mAdapter`, so it
 * depends on a successful `requestInfo` having run first. The add row opens `FragmentAddBankcard`
 * unless the card limit is reached.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterBankcardIndex;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.BankCardResponse;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBankcardIndex;
import cn.fenterel.banquet.protocols.ProtocolUnbindBankcard;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.MyLoading;

public class FragmentMyBankcard extends BaseFragment {

	private static final String LOG_TAG = "FragmentMyBankcard";
	/**
	 * Cap checked by the add row's click handler; the test is `>=`, so 10 listed cards block
	 * adding while 9 still allow it.
	 */
	private static final int MAX_BANKCARD = 10;

	@SView(id = R.id.ll_add_bankcard)
	private View ll_add_bankcard;

	@SView(id = R.id.lv_bankcard)
	private ListView lv_bankcard;

	/**
	 * Replaced on each successful fetch. Row clicks read it and unbinding removes entries from its
	 * data list.
	 */
	private BankCardResponse mResponse;

	private AdapterBankcardIndex mAdapter;

	private String mUserBankId;

	/**
	 * Set only by the one-argument constructor. When null, the fragment is in manage mode, where a
	 * tap opens the unbind dialog instead of returning a selection.
	 */
	private SelectBankcard mSelector;

	public FragmentMyBankcard() {
	}

	public FragmentMyBankcard(SelectBankcard select) {
		mSelector = select;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_my_bankcard);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText add = new ActionText();
		add.setWeight(1);
		return new Action[] { new ActionLeftArrow(), add };
	}

	@Override
	public String getTitle() {
		return "我的银行卡";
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

	@Override
	public void onFragmentResume() {
		// Refetches from the server each time the fragment resumes, instead of reusing the
		// previous `mResponse`.
		requestInfo();
	}

	@Override
	void initViews() {
	}

	@Override
	void initEvents() {
		ll_add_bankcard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// the card list may not be loaded yet
				if (mResponse != null && mResponse.getData().size() >= MAX_BANKCARD) {
					Toast.makeText(mContainer, "您绑定的银行卡过多，请删除后添加",
							Toast.LENGTH_SHORT).show();
				} else {
					addFragment(new FragmentAddBankcard(
							new FragmentAddBankcard.NewBankcard() {
								@Override
								public void onBankCard(String bankName,
										String bankId, String number) {
								}
							}));
				}
			}
		});
	}

	/**
	 * The loading dialog opens on start and is dismissed on error, success and cancel. Progress
	 * callbacks are ignored.
	 */
	private void requestInfo() {
		ProtocolBankcardIndex mProtocol = new ProtocolBankcardIndex(mContainer);
		mProtocol
				.fetch(new BaseProtocol.RequestCallBack<BankCardResponse>() {

					@Override
					public void onRequestStart() {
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
					public void onRequestSuccess(BankCardResponse formData,
							String successMessage) {
						mResponse = formData;
						// An empty list only hides the `ListView`. `mResponse` is still replaced,
						// but the old adapter and click listener stay attached.
						if (mResponse.getData().size() > 0) {
							mAdapter = new AdapterBankcardIndex(mContainer,
									mResponse.getData());
							lv_bankcard.setAdapter(mAdapter);
							// Run after the adapter is set, and again after an unbind removes a
							// row, so the helper sees the current row count.
							CommonHelper.setListViewHeightBasedOnChildren(lv_bankcard);
							lv_bankcard
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, final int position,
												long id) {
											// Selection mode: passes bank name, user bank id and
											// card number, in that order, then leaves the screen.
											if (mSelector != null) {
												mSelector.onSelect(
														mResponse.getData()
																.get(position)
																.getBank_name(),
														mResponse
																.getData()
																.get(position)
																.getUser_bank_id(),
														mResponse
																.getData()
																.get(position)
																.getCard_number());
												backward();
											} else {
												showUnbindDialog(
														mResponse.getData()
																.get(position)
																.getUser_bank_id(),
														position);
											}
										}
									});
							lv_bankcard.setVisibility(View.VISIBLE);
						} else {
							lv_bankcard.setVisibility(View.GONE);
						}
						MyLoading.getDialog(mContainer).dismiss();
					}

					@Override
					public void onRequestLoading(long count, long current) {
					}

					@Override
					public void onCancel() {
						MyLoading.getDialog(mContainer).dismiss();
					}
				});
	}

	@Override
	public void exec() {
		requestInfo();
	}

	/**
	 * Asks for confirmation, then sends the card's user bank id to `ProtocolUnbindBankcard`.
	 * `position` is the tapped row index, used to drop that row once the server accepts.
	 */
	private void showUnbindDialog(final String id, final int position) {
		CommonHelper.createTwoButtonDialog(mContainer, "解除绑定？", "", "",
				new CommonHelper.TwoButtonDialogListenner() {
					@Override
					public void onConfirm() {
						ProtocolUnbindBankcard mProtocol = new ProtocolUnbindBankcard(
								mContainer);
						mProtocol.fetch(id, new BaseProtocol.RequestCallBack<Object>() {
							@Override
							public void onRequestStart() {
								MyLoading.getDialog(mContainer).show();
							}

							@Override
							public void onRequestSuccess(Object formData,
									String successMessage) {
								MyLoading.getDialog(mContainer).dismiss();
								Toast.makeText(mContainer, "提交成功",
										Toast.LENGTH_SHORT).show();

								// Removes the row locally rather than refetching the whole list,
								// then notifies the adapter and re-measures the list.
								mResponse.getData().remove(position);

								mAdapter.notifyDataSetChanged();
								CommonHelper.setListViewHeightBasedOnChildren(lv_bankcard);
							}

							@Override
							public void onRequestError(String errorCode,
									String errorMessage) {
								Toast.makeText(mContainer, errorMessage,
										Toast.LENGTH_SHORT).show();
								MyLoading.getDialog(mContainer).dismiss();
							}

							@Override
							public void onRequestLoading(long count,
									long current) {
							}

							@Override
							public void onCancel() {
								MyLoading.getDialog(mContainer).dismiss();
							}
						});
					}

					// Dismissing the dialog sends no request and leaves the list unchanged.
					@Override
					public void onCancel() {
					}
				});
	}

	/**
	 * Callback for selection mode. `onSelect` receives the bank name, user bank id and card number
	 * of the tapped card.
	 */
	public interface SelectBankcard {
		public void onSelect(String bankName, String bankId,
				String no4_BankCardNumber);
	}
}
