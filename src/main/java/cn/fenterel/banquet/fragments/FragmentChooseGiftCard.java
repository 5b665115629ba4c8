/*
 * Lets the user pick quantities of gift cards from one package and submit them as an order. exec
 * fetches the package's cards by mGiftcardPackageId. When any come back, it binds them to the grid
 * through AdapterChooseGiftCard, together with the custom-value view and the total label. Quantity
 * changes arrive through TotalPayObserver as onSinglePayChanged and onPayChanged, which write into
 * mList and rebuild mTotalPay from it. Tapping the custom-value view opens a number dialog, and an
 * accepted value is appended to mList as a new card; submitting passes mList, mTotalPay and the
 * package id and name to FragmentEditOrder.
 */
package cn.fenterel.banquet.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterChooseGiftCard;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.GiftCard;
import cn.fenterel.banquet.beans.ResponseGiftCard;
import cn.fenterel.banquet.observers.TotalPayObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolGiftcardIndex;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.views.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/***
 * 选购礼品卡
 */
public class FragmentChooseGiftCard extends BaseFragment implements TotalPayObserver.OnPayChangedListener{

	/**
	 * Passed as the third GiftCard argument for cards created from the amount dialog in
	 * createNewValue, unlike the cards loaded from the server.
	 */
	private static final String TAG_DEFINED = "defined";

	private static final String LOG_TAG = "FragmentChooseGiftCard";

	private String mGiftcardPackageId;
	private String mPackageName;

	@SView(id = R.id.gv_giftcard)
	private GridView gv_giftcard;
	@SView(id = R.id.tv_submit_order)
	private TextView tvSubmitOrder;
	@SView(id = R.id.tv_total_count)
	private TextView tvTotalCount;
	@SView(id = R.id.iv_giftcard_bg)
	private RoundImageView iv_giftcard_bg;
	private String mCardImage;
	/**选择数据集合列表*/
	private List<GiftCard> mList = new ArrayList<GiftCard>();
	/**总金额*/
	private int mTotalPay=0;
	/**添加自定义礼品卡view*/
	private View vCreateGiftCard;
	/**
	 * Raw text from the amount dialog's last OK. It is cleared before each dialog opens and passed
	 * as both of the first two GiftCard arguments in createNewValue.
	 */
	private String mEditValue;
	private ResponseGiftCard mResponse;
	/**添加列表适配器*/
	private AdapterChooseGiftCard mAdapter;
	
	public FragmentChooseGiftCard() {

	}

	/**
	 * The package id keys the fetch in exec and is passed on to the order together with the name;
	 * image is the URI loaded as the card background in initViews.
	 */
	public FragmentChooseGiftCard(String giftcard_package_id,String name,String image) {
		super();
		this.mGiftcardPackageId = giftcard_package_id;
		this.mPackageName = name;
		this.mCardImage = image;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.setContentView(R.layout.fragment_choose_giftcard);
		// This is paired with removeListener in onDestroyView, which runs however the screen is
		// left. Every onCreateView registers this fragment again.
		TotalPayObserver.addListener(this);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionText atName = new ActionText();
		atName.setWeight(1);
		return new Action[] { new ActionLeftArrow() , atName};
	}
	
	@Override
	public String getTitle() {
		return "选购礼品卡";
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
	public boolean onBackward() {
		//注销金额变化监听
		TotalPayObserver.removeListener(this);
		return super.onBackward();
	}

	@Override
	public void onDestroyView() {
		TotalPayObserver.removeListener(this);
		super.onDestroyView();
	}

	@Override
	public void onFragmentResume() {
		
	}
	
	@Override
	void initViews() {
		// 显示礼品卡背景
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The load is asynchronous and only completion is handled, by setting the bitmap on the
		// view; a failed or cancelled load leaves the view as it was.
		imageLoader.displayImage(mCardImage, iv_giftcard_bg, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				iv_giftcard_bg.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		
		//获取礼品卡头布局
		vCreateGiftCard = LayoutInflater.from(mContainer).inflate(R.layout.create_giftcard_value, null);
		
		//显示总金额
		tvTotalCount.setText("¥"+mTotalPay);
		
	}

	@Override
	void initEvents() {
		//确认订单点击事件
		tvSubmitOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// mTotalPay changes only in onPayChanged, so the order opens only once the sum of
				// fee times quantity is above zero; for example, one card with fee 100 gives 100
				// and passes.
				if(mTotalPay<=0){
					Toast.makeText(mContainer, "请选择礼品卡", Toast.LENGTH_SHORT).show();
				}else{
					// This passes the same list object the grid shows, including cards whose
					// quantity is still zero.
					FragmentEditOrder editOrderFragment = new FragmentEditOrder(mList,mTotalPay,mGiftcardPackageId,mPackageName);
					addFragment(editOrderFragment);
				}
			}
		});
	}
	
	@Override
	public void exec() {
		// The loading dialog is shown on start and dismissed on error, cancel and success alike.
		ProtocolGiftcardIndex protocol = new ProtocolGiftcardIndex(mContainer);
		protocol.fetch(mGiftcardPackageId, new BaseProtocol.RequestCallBack<ResponseGiftCard>() {

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestSuccess(ResponseGiftCard formData, String successMessage) {

				mResponse = formData;

				// With an empty result the grid stays unbound, mList keeps its earlier contents
				// and the custom-value view never gets its click handler, so no custom amount can
				// be added.
				if(formData.getData().size()>0){
					// The response's list replaces mList, and that same list object is handed to
					// the adapter. Later quantity updates and custom cards therefore go into the
					// list the grid was built on.
					mList = formData.getData();
					// vCreateGiftCard must already have been inflated by initViews at this point,
					// because the adapter receives it.
					mAdapter = new AdapterChooseGiftCard(mContainer, mList, vCreateGiftCard, tvTotalCount);
					gv_giftcard.setAdapter(mAdapter);
					CommonHelper.setGridViewHeight(gv_giftcard, 2);
					vCreateGiftCard.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Reset before each dialog; the OK handler then overwrites it with the
							// entered text, valid or not.
							mEditValue="";
							showGiftCardValueDialog();
						}
					});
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
	
	private void showGiftCardValueDialog(){
		final Dialog dialog = new Dialog(mContainer, R.style.yunka_dialog);
		View contentView = View.inflate(mContainer, R.layout.yx_dialog_nickname, null);
		// 标题
		TextView tv_title = (TextView)contentView.findViewById(R.id.tv_title);
		tv_title.setText("请输入金额");
		//输入框
		final EditText nicknameET = (EditText)contentView.findViewById(R.id.et_nickname);
		// The plain number class, without signed or decimal flags, gives a digits-only keyboard.
		nicknameET.setInputType(InputType.TYPE_CLASS_NUMBER);
		//确定	
		View btn_ok = contentView.findViewById(R.id.btn_ok);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐藏输入法
				InputMethodManager im = (InputMethodManager)mContainer.getSystemService(mContainer.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(nicknameET.getWindowToken(), 0);

				String nickname = nicknameET.getText().toString();
				mEditValue = nickname;
				int cardValue=0;
				// Empty text leaves cardValue at 0, but the isEmpty check below catches that case
				// first.
				if(nickname!=null&&!nickname.equals("")){
					try {
						cardValue = Integer.parseInt(nickname);
					} catch (NumberFormatException e) {
						// Text too long for an int, such as 99999999999, becomes
						// Integer.MAX_VALUE, so it fails the upper bound instead of throwing.
						cardValue = Integer.MAX_VALUE;
					}
				}
				
				// The dialog closes before validation, so after a rejected amount the user must
				// tap the custom-value view again.
				dialog.dismiss();
				
				if(TextUtils.isEmpty(nickname)){
					Toast.makeText(mContainer, "请输入金额", Toast.LENGTH_SHORT).show();
				}else if(cardValue<100||cardValue>10000){
					Toast.makeText(mContainer, "金额必须控制在100至10000之间", Toast.LENGTH_SHORT).show();
				}else{
					createNewValue();
				}
			}
		});
		dialog.setContentView(contentView);
		dialog.show();
		CommonHelper.showInput(nicknameET);
	}
	
	/***添加自定义金额*/
	private void createNewValue(){
		// This is reachable only after a successful non-empty fetch, because that is where the
		// custom-value click handler is set, so mAdapter is non-null here.
		mList.add(new GiftCard(mEditValue, mEditValue, TAG_DEFINED));
		gv_giftcard.invalidate();
		mAdapter.notifyDataSetChanged();
		// The grid is re-measured with the same arguments as after the first load because it has
		// just gained an item.
		CommonHelper.setGridViewHeight(gv_giftcard, 2);
	}

	/**计算购物总额*/
	@Override
	public void onPayChanged(int value) {
		// The total is rebuilt from every card in mList as buy_fee times quantity; for example,
		// fees 100×2 and 500×1 give 700. A buy_fee that is not an integer string throws
		// NumberFormatException here.
		mTotalPay=0;
		for (GiftCard giftCard : mList) {
			int buyFee = Integer.parseInt(giftCard.getBuy_fee());
			int number = giftCard.getNumber();
			mTotalPay=mTotalPay+(buyFee*number);
		}
		tvTotalCount.setText("¥"+mTotalPay);
	}

	@Override
	public void onSinglePayChanged(int position, int payNum, int curNum) {
		// position indexes mList, which must be the list the adapter was built on. The new
		// quantity is stored before the whole total is recomputed.
		mList.get(position).setNumber(payNum);
		onPayChanged(0);
	}
}
