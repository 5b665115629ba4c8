/*
 * Displays one gift-card order and lets the user confirm receipt. The order id comes through the
 * constructor and is the only key for both requests. exec fetches the detail with
 * ProtocolCardOrderDetail, and its success callback fills the page. The status code chooses the
 * label, its colour and background, and which sections stay visible. initViews must load the
 * dialog text before the submit button can be tapped. The button opens a two-button dialog, and
 * confirming sends ProtocolCardOrderReceive. On success the page shows a toast, notifies
 * PurchaseStatusObserver with the same id and steps back.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ResponseCardOrderDetail;
import cn.fenterel.banquet.observers.PurchaseStatusObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolCardOrderDetail;
import cn.fenterel.banquet.protocols.ProtocolCardOrderReceive;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.MyLoading;

import java.util.List;

public class FragmentCardOrderDetail extends BaseFragment{

	/**
	 * Set only by the one-argument constructor; with the no-arg constructor it stays null, and
	 * both requests are sent with null.
	 */
	private String mGiftcardOrderId;
	private static final String LOG_TAG = "FragmentCardOrderDetail";
	/**
	 * Filled from the giftcard_ensure_get string in initViews and shown later by the submit
	 * dialog.
	 */
	private String mDialogText;
	/**
	 * Overwritten for every inflated card row, so after a load it refers only to the last row
	 * added.
	 */
	private View vChoosedPart;
	
	/**
	 * Both hold data from the most recent successful detail response; mResponse is stored even
	 * when that response is null.
	 */
	private List<ResponseCardOrderDetail.Content> mList;
	private ResponseCardOrderDetail mResponse;
	
	private @SView(id = R.id.ll_giftcard_choosed) LinearLayout ll_giftcard_choosed;
	private @SView(id = R.id.status_order_detail) TextView status_order_detail;
	private @SView(id = R.id.tv_pay_type) TextView tv_pay_type;
	private @SView(id = R.id.tv_reduce_value) TextView tv_reduce_value;
	private @SView(id = R.id.ll_pay_weixin) View ll_pay_weixin;
	private @SView(id = R.id.tv_pay_weixin) TextView tv_pay_weixin;
	private @SView(id = R.id.tv_total_pay) TextView tv_total_pay;
	private @SView(id = R.id.tv_address_consignee) TextView tv_address_consignee;
	private @SView(id = R.id.tv_address_phone) TextView tv_address_phone;
	private @SView(id = R.id.tv_address_text) TextView tv_address_text;
	private @SView(id = R.id.tv_card_order_number) TextView tv_card_order_number;
	private @SView(id = R.id.btn_submit_good) TextView btn_submit_good;
	
	private @SView(id = R.id.tv_express_name) TextView tv_express_name;
	private @SView(id = R.id.tv_express_number) TextView tv_express_number;
	private @SView(id = R.id.fl_submit_good) View fl_submit_good;
	private @SView(id = R.id.tv_deliver_time) TextView tv_deliver_time;
	private @SView(id = R.id.tv_add_time) TextView tv_add_time;
	private @SView(id = R.id.tv_invoice_title) TextView tv_invoice_title;
	private @SView(id = R.id.ll_invoice) View ll_invoice;
	private @SView(id = R.id.ll_reduce_value) View ll_reduce_value;
	private @SView(id = R.id.ll_other_hide) View ll_other_hide;
	
	public FragmentCardOrderDetail(){
		
	}

	public FragmentCardOrderDetail(String giftcard_order_id){
		mGiftcardOrderId = giftcard_order_id;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.setContentView(R.layout.fragment_card_order_detail);
		
		return this.getContentView();
	}
	
	@Override
	public Action[] getActions() {
		ActionText title = new ActionText();
		title.setWeight(1);
		return new Action[]{new ActionLeftArrow(), title};
	}
	
	@Override
	public String getTitle() {
		return "订单";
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
	public android.view.View.OnClickListener getActionButtonOnclickListener() {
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
		
	}

	@Override
	void initViews() {
		// getActivity() must be non-null here, so this runs only while the fragment is attached.
		mDialogText = this.getActivity().getResources().getString(R.string.giftcard_ensure_get);
		
	}

	@Override
	void initEvents() {
		btn_submit_good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes empty strings for the two remaining text arguments; only mDialogText
				// carries content.
				CommonHelper.createTwoButtonDialog(mContainer,mDialogText, "", "" , new CommonHelper.TwoButtonDialogListenner(){
					@Override
					public void onConfirm() {
						// The receive request is created and sent only after the user confirms;
						// cancelling the dialog does nothing.
						ProtocolCardOrderReceive pReceive = new ProtocolCardOrderReceive(mContainer);
						pReceive.fetch(mGiftcardOrderId, new BaseProtocol.RequestCallBack<Object>() {
							@Override
							public void onRequestStart() {
								// The loading dialog opened here is dismissed in both the success
								// and error callbacks.
								MyLoading.getDialog(mContainer).show();
							}
							@Override
							public void onRequestLoading(long current, long total) {
							}
							@Override
							public void onRequestSuccess(Object formData,
									String successMessage) {
								MyLoading.getDialog(mContainer).dismiss();
								Toast.makeText(mContainer, "提交成功", Toast.LENGTH_SHORT).show();
								// Observers are told about this order id before backward() leaves
								// the page.
								PurchaseStatusObserver.notifyChanged(mGiftcardOrderId);
								backward();	
							}
							@Override
							public void onRequestError(String errorCode,String errorMessage) {
								MyLoading.getDialog(mContainer).dismiss();
								Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
							}
							@Override
							public void onCancel() {
							}
						});
					}
					@Override
					public void onCancel() {
						
					}
				});
			}
		});
		
	}

	@Override
	public void exec() {
		ProtocolCardOrderDetail mProtocol = new ProtocolCardOrderDetail(mContainer);
		mProtocol.fetch(mGiftcardOrderId, new BaseProtocol.RequestCallBack<ResponseCardOrderDetail>() {
			@Override
			public void onRequestStart() {
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onRequestSuccess(ResponseCardOrderDetail formData, String successMessage) {
				mResponse = formData;
				if(formData != null){
					//1=待发货 2=已发货 3=已完成
					int status = -1;
					try{
						// Integer.valueOf throws on null or non-numeric text; the catch leaves
						// status at -1, which falls to default and leaves the status label
						// unchanged.
						status = Integer.valueOf(formData.getStatus());
					}catch(Exception e){}
					switch (status) {
					case 1:
						status_order_detail.setText("待发货");
						status_order_detail.setTextColor(Color.parseColor("#B70000"));
						status_order_detail.setBackgroundResource(R.drawable.icon_to_refuse);
						fl_submit_good.setVisibility(View.GONE);
						break;
					case 2:
						status_order_detail.setText("已发货");
						status_order_detail.setTextColor(Color.parseColor("#329924"));
						status_order_detail.setBackgroundResource(R.drawable.icon_to_pass);
						fl_submit_good.setVisibility(View.VISIBLE);
						break;
					case 3:
						status_order_detail.setText("已完成");
						status_order_detail.setTextColor(Color.parseColor("#616161"));
						status_order_detail.setBackgroundResource(R.drawable.icon_to_check);
						// Status 3 makes the submit area visible here, but a later step hides it
						// again, so in the end it stays visible only for status 2.
						fl_submit_good.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
					mList = formData.getContent();
					
					// Clearing first keeps rows from piling up if exec runs again on the same
					// view.
					ll_giftcard_choosed.removeAllViews();
					
					if(mList==null || mList.isEmpty()){
						// Once hidden, the card list is not made visible again anywhere in this
						// class.
						ll_giftcard_choosed.setVisibility(View.GONE);
					}
					// Checking for null in the loop condition makes a null list run zero times
					// without a separate branch.
					for(int i = 0; mList != null && i < mList.size(); i++){
						vChoosedPart = LayoutInflater.from(mContainer).inflate(R.layout.layout_giftcard_choosed, null);
						
						TextView type = (TextView) vChoosedPart.findViewById(R.id.tv_card_type);
						TextView value = (TextView) vChoosedPart.findViewById(R.id.tv_card_value);
						TextView number = (TextView) vChoosedPart.findViewById(R.id.tv_card_number);
						type.setText(mList.get(i).getGiftcard_package());
						value.setText("¥"+mList.get(i).getGiftcard_fee());
						// Values are shown as returned, e.g. fee "100" and print_num 2 give "¥100"
						// and "X2".
						number.setText("X"+mList.get(i).getPrint_num());
						
						ll_giftcard_choosed.addView(vChoosedPart);
					}
					
					tv_pay_type.setText(formData.getPayment().getPay_type_name());
					// A discount of "5.5" shows the row with "5.5", while "0" or anything negative
					// hides it.
					double deduction = Double.valueOf(formData.getDiscount_fee());
					if(deduction <= 0){
						ll_reduce_value.setVisibility(View.GONE);
					}else{
						tv_reduce_value.setText(""+deduction);
						ll_reduce_value.setVisibility(View.VISIBLE);
					}
					
					if(formData.getPayment() != null && formData.getPayment().getWeixin_deduction_fee() != null){
						double weixinpay = Double.valueOf(formData.getPayment().getWeixin_deduction_fee());
						// Formatted to two decimals, so a deduction of "3" shows as "-¥3.00"; if
						// the fee is absent the row keeps whatever visibility the layout gives it.
						tv_pay_weixin.setText("-¥"+String.format("%.2f", weixinpay));
						ll_pay_weixin.setVisibility(View.VISIBLE);
					}
					tv_total_pay.setText("¥"+formData.getPayment().getPaid_fee());
					tv_address_consignee.setText(formData.getDelivery_address().getConsignee());
					tv_address_phone.setText(formData.getDelivery_address().getMobile());
					tv_address_text.setText(formData.getDelivery_address().getShow_address());
					// The order number shown is the requested id, not a field read from the
					// response.
					tv_card_order_number.setText(mGiftcardOrderId);					
					if(status == 1){
						ll_other_hide.setVisibility(View.GONE);
					}
					// Overrides the VISIBLE set earlier for status 3, as described above.
					if(status==3)
						fl_submit_good.setVisibility(View.GONE);
					tv_express_name.setText(formData.getDelivery_address().getExpress_name());
					tv_express_number.setText(formData.getDelivery_address().getExpress_number());
					String time = formData.getDelivery_address().getDeliver_time();
					if(time.isEmpty() || time.equals("")){}
					else
					tv_deliver_time.setText(time.substring(0, time.length()-3));
					
					String atime = formData.getAdd_time();
					if(atime.isEmpty() || atime.equals("")){}
					else
					tv_add_time.setText(atime.substring(0, atime.length()-3));
					
						if(formData.getInvoice() != null){
							// Invoice details appear only for statuses 2 and 3; status 1 hides the
							// block, and any other value, like a null invoice, leaves it as the
							// layout set it.
							switch (status) {
							case 2:
							case 3:
								tv_invoice_title.setText(formData.getInvoice().getTitle());
								ll_invoice.setVisibility(View.VISIBLE);
								break;
							case 1:
								ll_invoice.setVisibility(View.GONE);
								break;
							default:
								break;
							}
							
						}
					
				}
			}

			// Errors and cancels are ignored, so a failed load leaves the layout's default content
			// on screen.
			@Override
			public void onRequestError(String errorCode, String errorMessage) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

}
