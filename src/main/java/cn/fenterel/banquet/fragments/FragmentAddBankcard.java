/*
 * Runs a form that binds a bank card to the user. Card types are fetched asynchronously, while
 * provinces and cities come from SQLite, and each spinner shows a name list backed by a parallel
 * id list in the same order, so a spinner position indexes its id list. Choosing a province
 * reloads the city list and its ids, and SYTWatcher regroups the typed card number into blocks of
 * four. On submit, the form checks the selections and text, then either opens pay-password setup
 * when none is set or sends the bind request. On success it reports the new card to the
 * NewBankcard callback and goes back.
 */
package cn.fenterel.banquet.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.BankcardInfo;
import cn.fenterel.banquet.beans.BindBankcard;
import cn.fenterel.banquet.beans.City;
import cn.fenterel.banquet.beans.Province;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.db.SqliteManager;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolBankcardInfo;
import cn.fenterel.banquet.protocols.ProtocolBindBankcard;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.views.MyLoading;

import java.util.ArrayList;
import java.util.List;

public class FragmentAddBankcard extends BaseFragment {

	/**
	 * Receives the bank name, user bank id and card number from the bind response once binding
	 * succeeds.
	 */
	public interface NewBankcard {

		void onBankCard(String bankCardName, String bankCardId, String Number);

	}

	private Spinner sp_card_type, sp_card_province, sp_card_city;

	@SView(id = R.id.tv_bankcard_person)
	private EditText tv_bankcard_person;

	@SView(id = R.id.tv_bankcard_number)
	private EditText tv_bankcard_number;
	@SView(id = R.id.ll_submit_bankcard)
	private View ll_submit_bankcard;
	private static final String LOG_TAG = FragmentAddBankcard.class
			.getSimpleName();

	private List<Province> pList;
	/**
	 * Holds the id for each name in the province adapter at the same index; getProvinceName
	 * refills it.
	 */
	private List<String> mProvinceId = new ArrayList<String>();
	private List<City> cList;
	/**
	 * Matches the current city adapter index for index, since getCityName refills it every time
	 * the city list is rebuilt.
	 */
	private List<String> mCityId = new ArrayList<String>();
	private ArrayAdapter<String> mAdapterProvince, mAdapterCity;
	/**
	 * Filled together with mBankcardName by getBankcardId, so both lists share indexes with the
	 * card-type spinner.
	 */
	private List<String> mBankcardId = new ArrayList<String>();
	private List<String> mBankcardName = new ArrayList<String>();
	/**
	 * Null until card types arrive; then the first id, then whichever type the user selects.
	 */
	private String mCurrentBankId;
	private ProtocolBankcardInfo mProtocol;
	/**
	 * The province and city ids sent with the bind request, kept in step with the spinner
	 * selections.
	 */
	private String mCurProvId, mCurCityId;
	private NewBankcard newCard;

	/**
	 * The callback is stored and dereferenced in the bind success handler.
	 */
	public FragmentAddBankcard(NewBankcard newCard) {
		this.newCard = newCard;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_add_bankcard);
		// Resizing the window for the soft keyboard keeps the lower fields and submit view
		// reachable while typing.
		getActivity().getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mProtocol = new ProtocolBankcardInfo(mContainer);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText at = new ActionText();
		at.setWeight(1);
		return new Action[] { new ActionLeftArrow(), at };
	}

	@Override
	public String getTitle() {
		return "添加银行卡";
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
	public void onFragmentResume() {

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
	 * 获取卡种id
	 * 
	 * @param bank
	 */
	private void getBankcardId(BankcardInfo bank) {
		// Clearing first keeps a repeated fetch from appending duplicates.
		mBankcardId.clear();
		mBankcardName.clear();
		for (int i = 0; i < bank.getData().size(); i++) {
			mBankcardId.add(bank.getData().get(i).getBank_id());
			mBankcardName.add(bank.getData().get(i).getBank_name());
		}
	}

	/**
	 * 获取银行卡卡种
	 */
	private void getBankcardInfo() {
		mProtocol.fetch(new BaseProtocol.RequestCallBack<BankcardInfo>() {

			@Override
			public void onRequestStart() {

			}

			@Override
			public void onRequestSuccess(BankcardInfo formData,
					String successMessage) {
				if (formData != null) {
					getBankcardId(formData);
					sp_card_type
							.setAdapter(new ArrayAdapter<String>(mContainer,
									R.layout.layout_item_spinner, mBankcardName));
					// Defaults to the first card type to match the spinner's initial position; the
					// response must hold at least one entry for this get(0).
					mCurrentBankId = mBankcardId.get(0);
				}
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {

			}

			@Override
			public void onRequestLoading(long current, long total) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	@Override
	void initViews() {

		sp_card_type = (Spinner) findViewById(R.id.sp_card_type);
		// The request is asynchronous, so the card-type spinner has no items until it succeeds.
		getBankcardInfo();

		sp_card_province = (Spinner) findViewById(R.id.sp_card_province);
		// getProvinceName fills mProvinceId as a side effect, which the mProvinceId.get(0) below
		// relies on.
		pList = SqliteManager.findAllProvinces(SqliteManager.db);
		mAdapterProvince = new ArrayAdapter<String>(mContainer,
				R.layout.layout_item_spinner, getProvinceName(pList));
		sp_card_province.setAdapter(mAdapterProvince);

		sp_card_city = (Spinner) findViewById(R.id.sp_card_city);
		// Loads the cities of the first province, and getCityName fills mCityId before
		// mCityId.get(0) reads it; both lists must be non-empty.
		cList = SqliteManager.findAllCitiesByProvinceId(SqliteManager.db,
				mProvinceId.get(0));
		mAdapterCity = new ArrayAdapter<String>(mContainer,
				R.layout.layout_item_spinner, getCityName(cList));
		sp_card_city.setAdapter(mAdapterCity);
		mCurProvId = mProvinceId.get(0);
		mCurCityId = mCityId.get(0);
		// Users whose type is 1 get the holder name pre-filled from their profile.
		if (UserInfoDetail.getInstance().getType() == 1) {
			tv_bankcard_person.setText(UserInfoDetail.getInstance().getName());
		}
	}

	private List<String> getProvinceName(List<Province> list) {
		List<String> names = new ArrayList<String>();
		mProvinceId.clear();
		for (int i = 0; i < list.size(); i++) {
			names.add(list.get(i).getProvince_name());
			mProvinceId.add(list.get(i).getProvince_id());
		}
		return names;
	}

	private List<String> getCityName(List<City> list) {
		List<String> names = new ArrayList<String>();
		mCityId.clear();
		for (int i = 0; i < list.size(); i++) {
			names.add(list.get(i).getCity_name());
			mCityId.add(list.get(i).getCity_id());
		}
		return names;
	}

	@Override
	void initEvents() {
		tv_bankcard_number.addTextChangedListener(new SYTWatcher());
		sp_card_type
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Guards against a selection event arriving before any card types have
						// been loaded.
						if (mBankcardId.size() > 0)
							mCurrentBankId = mBankcardId.get(position);
					}
				});
		sp_card_province
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Rebuilds the city spinner for the chosen province; getCityName resets
						// mCityId so city positions map to the new ids.
						cList = SqliteManager.findAllCitiesByProvinceId(
								SqliteManager.db, mProvinceId.get(position));
						mAdapterCity = new ArrayAdapter<String>(mContainer,
								R.layout.layout_item_spinner, getCityName(cList));
						sp_card_city.setAdapter(mAdapterCity);
						mCurProvId = mProvinceId.get(position);
					}
				});
		sp_card_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mCurCityId = mCityId.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		ll_submit_bankcard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// the card type list is empty until it has been fetched
				Object selectedType = sp_card_type.getSelectedItem();
				String cardtype = selectedType == null ? null : selectedType.toString();
				if (cardtype == null || cardtype.isEmpty()) {
					Toast.makeText(mContainer, "请选择卡类型", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				String province = sp_card_province.getSelectedItem().toString();
				if (province.isEmpty() || province == null) {
					Toast.makeText(mContainer, "请选择省份", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				String city = sp_card_city.getSelectedItem().toString();
				if (city.isEmpty() || city == null) {
					Toast.makeText(mContainer, "请选择城市", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				String cardName = tv_bankcard_person.getText().toString();
				if (cardName.isEmpty() || cardName == null) {
					Toast.makeText(mContainer, "请填写持卡人姓名",
							Toast.LENGTH_SHORT).show();
					return;
				}
				String cardNum = tv_bankcard_number.getText().toString();
				if (cardNum.isEmpty() || cardNum == null) {
					Toast.makeText(mContainer, "请填写卡号", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// A flag of "0" opens the pay-password setup screen instead, and no bind request
				// is sent in that case.
				if ("0".equals(UserInfoDetail.getInstance().getPay_password_set())) {
					addFragment(new FragmentSetPayPwd(null));
				} else {
					ProtocolBindBankcard mProtocol = new ProtocolBindBankcard(mContainer);
					mProtocol.fetch(cardNum, cardName, mCurrentBankId,
							mCurProvId, mCurCityId,
							new BaseProtocol.RequestCallBack<BindBankcard>() {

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
								public void onRequestSuccess(
										BindBankcard formData,
										String successMessage) {
									MyLoading.getDialog(mContainer).dismiss();
									Toast.makeText(mContainer, "提交成功",
											Toast.LENGTH_SHORT).show();
									// Passes the server's values, not the typed ones, to the
									// caller before this screen closes.
									newCard.onBankCard(formData.getBank_name(),
											formData.getUser_bank_id(),
											formData.getCard_number());
									backward();
								}

								@Override
								public void onRequestLoading(long current,
										long total) {

								}

								@Override
								public void onCancel() {
									MyLoading.getDialog(mContainer).dismiss();
								}
							});
				}
			}
		});

	}

	/**
	 * Reformats the card number as groups of four digits. beforeTextChanged records the old length
	 * and space count, onTextChanged copies the new text and decides whether to reformat, and
	 * afterTextChanged strips spaces, reinserts them and moves the cursor past any added spaces.
	 */
	class SYTWatcher implements TextWatcher {
		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;
		int location = 0;// 记录光标的位置
		private char[] tempChar;
		private StringBuffer buffer = new StringBuffer();
		int konggeNumberB = 0;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onTextLength = s.length();
			buffer.append(s.toString());
			// Also stops re-entry: the setText in afterTextChanged fires the watcher again while
			// isChanged is true, and this branch resets the flag so the nested call does no work.
			if (onTextLength == beforeTextLength || onTextLength <= 3
					|| isChanged) {
				isChanged = false;
				return;
			}
			isChanged = true;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			beforeTextLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ')
					konggeNumberB++;
			}
		}

		public void afterTextChanged(Editable s) {

			if (isChanged) {
				location = tv_bankcard_number.getSelectionEnd();
				int index = 0;
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int konggeNumberC = 0;
				while (index < buffer.length()) {
					// Each insert shifts the later characters, so these positions are the space
					// slots of the grouped string: "123456789" becomes "1234 5678 9". With at most
					// five spaces, digits past the twentieth stay in one trailing group.
					if (index == 4 || index == 9 || index == 14 || index == 19
							|| index == 24) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}

				// Moves the cursor past new spaces, for example typing a fifth digit after "1234"
				// adds one space and moves the cursor from 5 to 6.
				if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				// Clamps the cursor into the new text so setSelection gets a valid offset.
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}

				tv_bankcard_number.setText(str);
				Editable etable = tv_bankcard_number.getText();
				Selection.setSelection(etable, location);
				isChanged = false;
			}

		}

	}

	@Override
	public void exec() {

	}

}
