/*
 * Shows the details of one set-menu order, fetched by the order id given to the constructor.
 * `exec` sends `ProtocolOrderDetail`, and `onRequestSuccess` fills every view from the returned
 * `OrderConsuming`: the deduction rows, a red-packet share row, the list of package codes, a cover
 * image sized from the screen width, the payment method label and the amounts. Sharing posts to
 * WeChat Moments; a result code of 200 hides the share row and reports the share with
 * `ProtocolShareCoupon`. Going back closes any open share UI through `ShareUtils.closeShare`.
 */
package cn.fenterel.banquet.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterMySetMenuCodes;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.OrderConsuming;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolOrderDetail;
import cn.fenterel.banquet.protocols.ProtocolShareCoupon;
import cn.fenterel.banquet.share.ShareUtils;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.MyLoading;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class FragmentMySetMenuDetail extends BaseFragment {
   
	@SView(id = R.id.tv_cost_type1)
	private TextView tv_cost_type1;
	
	@SView(id = R.id.tv_pay_way)
	private TextView tv_pay_way;
	
	@SView(id = R.id.tv_consume_price)
	private TextView tv_consume_price;
	
	@SView(id = R.id.tv_consume_discount)
	private TextView tv_consume_discount;
	
	@SView(id = R.id.tv_getpoint)
	private TextView tv_getpoint;
	
	@SView(id = R.id.tv_getmoney)
	private TextView tv_getmoney;
	
	@SView(id = R.id.tv_price_weiixn)
	private TextView tv_price_weiixn;
	
	@SView(id = R.id.tv_price_coupon)
	private TextView tv_price_coupon;
	
	@SView(id = R.id.iv_setmenu)
	private ImageView iv_setmenu;
	
	@SView(id = R.id.tv_taocan_name)
	private TextView tv_taocan_name;
	
	@SView(id = R.id.tv_taocan_number)
	private TextView tv_taocan_number;
	
	@SView(id = R.id.tv_time_number)
	private TextView tv_time_number;//消费时间
	
	@SView(id = R.id.tv_consume_real)
	private TextView tv_consume_real;
	
	@SView(id = R.id.lv_codes)
	private ListView lv_codes;
	
	@SView(id = R.id.rl_coupon)
	private View rl_coupon;
	
	@SView(id = R.id.rl_discount)
	private View rl_discount;
	
	@SView(id = R.id.rl_weixin)
	private View rl_weixin;
	
	@SView(id = R.id.rl_to_restrant)
	private View rl_to_restrant;

	@SView(id = R.id.tv_share_num)
	private TextView tv_share_num;
	
	@SView(id = R.id.vw_fengexian1)
	private View vw_fengexian1;

	@SView(id = R.id.ll_red_packet)
	private View ll_red_packet;
	

	/**
	 * Order to load. It is set only by the constructor and is the sole input to `exec`'s request.
	 */
	private String orderId;
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	public FragmentMySetMenuDetail(String id) {
		this.orderId = id;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fragment_my_setmenu_detail);
		return getContentView();
	}

	@Override
	void initViews() {

	}

	@Override
	void initEvents() {
		
	}

	

	/**
	 * Within this class, order data is loaded only here; resuming does not fetch again.
	 */
	@Override
	public void exec() {

		
		ProtocolOrderDetail detail = new ProtocolOrderDetail(mContainer);
		
		detail.fetch(orderId, new BaseProtocol.BaseRequestCallBack<OrderConsuming>() {
			

			@Override
			public void onRequestStart() {
				super.onRequestStart();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				super.onRequestError(errorCode, errorMessage);
			}

			@Override
			public void onRequestSuccess(final OrderConsuming formData, String successMessage) {
				// The loading dialog is cancelled before the views are filled, and the base
				// success handler runs last, after all views are set.
				MyLoading.getDialog(mContainer).cancel();
				//微信
				if (formData.getWeixin_deduction_fee() > 0) {
					rl_weixin.setVisibility(View.VISIBLE);
					tv_price_weiixn.setText("-\u00A5" + String.format("%.2f", formData.getWeixin_deduction_fee()));
				} else {
					rl_weixin.setVisibility(View.GONE);
				}
				
				
				//折扣
				if (formData.getBalance_fee() > 0) {
					rl_discount.setVisibility(View.VISIBLE);
					tv_consume_discount.setText("-\u00A5" + String.format("%.2f", formData.getBalance_fee()));
					
				} else {
					rl_discount.setVisibility(View.GONE);
				}
				
				
				// The red-packet row needs both an activity and a hongbao, plus
				// `hongbao_is_shared` equal to 0. The divider is made invisible while the row
				// shows and visible otherwise.
				if (formData.getActivity() != null 
						&& formData.getActivity().getHongbao() != null
						 && formData.getHongbao_is_shared() == 0) {//分享
					ll_red_packet.setVisibility(View.VISIBLE);
					tv_share_num.setText("1人用餐, " + formData.getActivity().getHongbao().getNum() + "人领红包");
					vw_fengexian1.setVisibility(View.INVISIBLE);

						ll_red_packet.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Shares to WeChat Moments using the hongbao's title, description,
							// link and logo. `formData` is captured as final so the click and
							// share callbacks can read it later.
							ShareUtils.customShareWithListener(SHARE_MEDIA.WEIXIN_CIRCLE,
									formData.getActivity().getHongbao().getShare_title(),
									formData.getActivity().getHongbao().getShare_desc(),
									formData.getActivity().getHongbao().getShare_link(),
									formData.getActivity().getHongbao().getShare_logo(),
									0, new SocializeListeners.SnsPostListener() {

										@Override
										public void onStart() {
											
										}
										
										@Override
										public void onComplete(SHARE_MEDIA arg0, int arg1,
												SocializeEntity arg2) {
											// Code 200 is treated as success. The row is hidden,
											// the divider restored, and `ProtocolShareCoupon` is
											// told the order id with no callback, so its result is
											// not handled.
											if (arg1 == 200) {
												ll_red_packet.setVisibility(View.GONE);
												vw_fengexian1.setVisibility(View.VISIBLE);
												//分享成功
												ProtocolShareCoupon shareSuccess = new ProtocolShareCoupon(mContainer);
												shareSuccess.fetch(formData.getId(), null);
												Toast.makeText(mContainer, "分享成功.", Toast.LENGTH_SHORT).show();
											} else {
												String eMsg = "";
												// Only -101 gets extra text; any other failure shows
												// just the numeric code.
												if (arg1 == -101) {
													eMsg = "没有授权";
												}
												Toast.makeText(mContainer, "分享失败[" + arg1 + "] " + eMsg, Toast.LENGTH_SHORT).show();
											}
										}
									}
								);
						}
					});
				} else {
					ll_red_packet.setVisibility(View.GONE);
					vw_fengexian1.setVisibility(View.VISIBLE);
				}
				
				
				lv_codes.setAdapter(new AdapterMySetMenuCodes(mContainer, formData.getPackage_codes()));
				CommonHelper.setListViewHeightBasedOnChildren(lv_codes);
				
				Rect r = new Rect();
				mContainer.getWindowManager().getDefaultDisplay().getRectSize(r);
				
				// The cover is full width and 5/8 of the display width high, using integer math.
				// For example, a 1080 px wide display gives a 675 px high image.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, r.width() * 5 / 8);
				iv_setmenu.setLayoutParams(lp);
				ImageLoader.getInstance().displayImage(formData.getPackage_cover(), iv_setmenu);
				tv_taocan_name.setText(formData.getPackage_name());
				tv_taocan_number.setText(String.valueOf(formData.getPackage_num())+ " 份");
				tv_time_number.setText(CommonHelper.getNoSecondTime(formData.getConsume_time()));
				
				// A type of exactly 1 gets the business-expense label; every other value gets the
				// private label.
				if (1 == formData.getType()) {
					tv_cost_type1.setText("因公消费");
				} else {
					tv_cost_type1.setText("因私消费");
				}
				
				// `pay_type` 1 maps to one fixed label. `pay_type` 2 picks a label by
				// `pay_partner_id` 1001, 1002 or 1003. Any other combination leaves the string
				// empty, so the view shows blank.
				String payWay = "";
				switch (formData.getPay_type()) {
				case 1:
					payWay = "商宴通支付";
					
					break;
				case 2:
					switch (formData.getPay_partner_id()) {
					case 1001:
						payWay = "支付宝支付";
						break;
					case 1002:
						payWay = "银联支付";
						break;
					case 1003:
						payWay = "微信支付";
						break;
					}
					break;

				default:
					break;
				}
				
				tv_pay_way.setText(payWay);
				
				tv_consume_price.setText("\u00A5" + String.format("%.2f", formData.getPrice()));
				tv_consume_real.setText("\u00A5" + String.format("%.2f", formData.getPaid_fee()));
				tv_getpoint.setText(formData.getEarned_point());
				// Formats the earned balance as a yen amount with two decimals.
				tv_getmoney.setText(String.format("\u00A5%.2f", formData.getEarned_balance()));
				
				
				// Opens the package's own detail screen using the package id from this order.
				rl_to_restrant.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentSetMenuDetail f = new FragmentSetMenuDetail(formData.getPackage_id());
						addFragment(f);
					}
				});
				
				
				super.onRequestSuccess(formData, successMessage);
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
		// Calls the base `onResume` rather than fetching again, so the data loaded by `exec` stays
		// on screen.
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
//	一级标题
	@Override
	public String getTitle() {
		return "套餐订单详情";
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
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] {new ActionLeftArrow(), text};
	}

	@Override
	public boolean getSlidable() {
		return false;
	}
	
	/**
	 * Closes any open share UI before the base class handles back navigation.
	 */
	@Override
	public boolean onBackward() {
		ShareUtils.closeShare();
		return super.onBackward();
	}

}
