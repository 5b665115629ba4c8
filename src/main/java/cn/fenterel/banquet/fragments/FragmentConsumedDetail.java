/*
 * Shows the detail page of one consumed order. exec() fetches the order with ProtocolOrderDetail,
 * and the success callback fills the fields bound by @SView. That callback also decides which
 * optional rows appear: deductions, the red-packet share, and either the posted comment or an
 * entry for writing one. When a comment exists, setCommentListener wires the like button to the
 * same Comment object, so its local praise state stays current across clicks. The backToHome flag
 * set at construction decides whether going back jumps to the root page.
 */
package cn.fenterel.banquet.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterCommentsImage;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.ImagePagerActivity;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.Comment;
import cn.fenterel.banquet.beans.Images;
import cn.fenterel.banquet.beans.OrderConsuming;
import cn.fenterel.banquet.beans.UploadImageInfo;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolCommentLike;
import cn.fenterel.banquet.protocols.ProtocolOrderDetail;
import cn.fenterel.banquet.protocols.ProtocolShareCoupon;
import cn.fenterel.banquet.share.ShareUtils;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.CircleImageView;
import cn.fenterel.banquet.views.MyLoading;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: FragmentConsumedDetail
 * @Description: 已消费详情的Fragment
 * 
 */
public class FragmentConsumedDetail extends BaseFragment {
	@SView(id = R.id.rl_order_head)
	private View rl_order_head;
	@SView(id = R.id.iv_restaurant)
	private ImageView iv_restaurant;
	@SView(id = R.id.tv_name)
	private TextView tv_name;
	@SView(id = R.id.tv_info)
	private TextView tv_info;
	@SView(id = R.id.tv_time)
	private TextView tv_time;
	@SView(id = R.id.tv_consume_type)
	private TextView tv_consume_type;
	@SView(id = R.id.tv_consume_price)
	private TextView tv_consume_price;
	@SView(id = R.id.tv_consume_discount)
	private TextView tv_consume_discount;
	@SView(id = R.id.tv_card_discount)
	private TextView tv_card_discount;
	@SView(id=R.id.rl_discount_card)
	private View rl_discount_card;
	@SView(id=R.id.rl_discount)
	private View rl_discount;
	@SView(id = R.id.tv_consume_real)
	private TextView tv_consume_real;
	@SView(id = R.id.tv_pay_way)
	private TextView tv_pay_way;
	@SView(id = R.id.tv_cash_number)
	private TextView tv_cash_number;
	@SView(id = R.id.tv_cash_back)
	private TextView tv_cash_back;
	@SView(id = R.id.tv_credit_back)
	private TextView tv_credit_back;
	@SView(id=R.id.civ_photo)
	private CircleImageView civ_photo;
	@SView(id=R.id.tv_comment_user)
	private TextView tv_comment_user;
	@SView(id=R.id.tv_comment_date)
	private TextView tv_comment_date;
	@SView(id=R.id.ratingbar_comments)
	private RatingBar ratingbar_comments;
	@SView(id=R.id.tv_comment_content)
	private TextView tv_comment_content;
	@SView(id=R.id.sytgv_comments)
	private GridView sytgv_comments;
	@SView(id=R.id.iv_like)
	private ImageView iv_like;
	@SView(id=R.id.tv_like_times)
	private TextView tv_like_times;
	@SView(id=R.id.rl_comments)
	private View rl_comments;
	@SView(id=R.id.ll_go_comment)
	private View ll_go_comment;
	@SView(id=R.id.ll_title_comment)
	private View ll_title_comment;
	@SView(id=R.id.ll_content_comment)
	private View ll_content_comment;
	@SView(id=R.id.rl_weixin)
	private View rl_weixin;
	@SView(id=R.id.tv_price_weixin)
	private TextView tv_price_weixin;
	@SView(id = R.id.rl_coupon)
	private View rl_coupon;
	@SView(id = R.id.tv_price_coupon)
	private TextView tv_price_coupon;
	@SView(id=R.id.tv_share_num)
	private TextView tv_share_num;
	@SView(id=R.id.ll_red_packet)
	private View ll_red_packet;
	@SView(id=R.id.fengexian1)
	private View fengexian1;

	/**
	 * Used three ways: as the key for the detail request, shown as the cash number, and passed to
	 * FragmentMakeComments when the user starts a comment.
	 */
	private String orderID;
	//返回时是否直接回到根页面
	private boolean backToHome = false;

	public FragmentConsumedDetail(String orderId) {
		orderID = orderId;
	}
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

	/**
	 * Delegates to the one-argument constructor first, so orderID is set before the flag;
	 * onBackward reads the flag later.
	 */
	public FragmentConsumedDetail(String orderId, boolean backToHome) {
		this(orderId);
		this.backToHome = backToHome;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.setContentView(R.layout.fragment_order_detail);
		return this.getContentView();
	}

	@Override
	void initViews() {

	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {
		// The loading dialog is shown in onRequestStart and closed in both onRequestError and
		// onRequestSuccess, so it does not stay open after either outcome.
		ProtocolOrderDetail p = new ProtocolOrderDetail(mContainer);
		p.fetch(orderID, new BaseProtocol.BaseRequestCallBack<OrderConsuming>() {

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
				super.onRequestStart();
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				MyLoading.getDialog(mContainer).cancel();
				super.onRequestError(errorCode, errorMessage);
			}

			@Override
			public void onRequestSuccess(final OrderConsuming orderDetail,
					String successMessage) {
				MyLoading.getDialog(mContainer).cancel();
				//优惠卷，微餐券
				if(orderDetail.getCoupon_deduction_fee()>0){
					rl_coupon.setVisibility(View.VISIBLE);
					tv_price_coupon.setText("－¥"
							+ String.format("%.2f", orderDetail.getCoupon_deduction_fee()));
				} else {
					rl_coupon.setVisibility(View.GONE);
				}
				if(orderDetail.getWeixin_deduction_fee()>0){
					rl_weixin.setVisibility(View.VISIBLE);
					tv_price_weixin.setText("－¥"
							+ String.format("%.2f", orderDetail.getWeixin_deduction_fee()));
				} else {
					rl_weixin.setVisibility(View.GONE);
				}
				// The red-packet row needs an activity, a hongbao on it, and hongbao_is_shared
				// equal to 0. While the row shows, the divider fengexian1 is hidden; in every
				// other case the row is hidden and the divider shown.
				if(orderDetail.getActivity()!=null&&
						orderDetail.getActivity().getHongbao()!=null&&
						orderDetail.getHongbao_is_shared()==0){
					ll_red_packet.setVisibility(View.VISIBLE);
					tv_share_num.setText("1人用餐, "+
							orderDetail.getActivity().getHongbao().getNum()+"人领红包");
					fengexian1.setVisibility(View.GONE);
					//分享朋友圈
					ll_red_packet.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Shares to WeChat Moments using the title, description, link and logo
							// taken from the order's hongbao.
							ShareUtils.customShareWithListener(SHARE_MEDIA.WEIXIN_CIRCLE, 
									orderDetail.getActivity().getHongbao().getShare_title(), 
									orderDetail.getActivity().getHongbao().getShare_desc(), 
									orderDetail.getActivity().getHongbao().getShare_link(), 
									orderDetail.getActivity().getHongbao().getShare_logo(), 
									0, 
									new SocializeListeners.SnsPostListener() {

										@Override
										public void onStart() {
											
										}

										@Override
										public void onComplete(SHARE_MEDIA arg0,
												int eCode, SocializeEntity arg2) {
											// Only code 200 counts as success. The row is then
											// hidden and the divider restored, so the share cannot
											// be repeated on this page. The share is reported
											// through ProtocolShareCoupon with a null callback, so
											// its result is not observed here.
											if (eCode == 200) {
												ll_red_packet.setVisibility(View.GONE);
												fengexian1.setVisibility(View.VISIBLE);
												ProtocolShareCoupon shareSuccess = new ProtocolShareCoupon(
														mContainer);
												shareSuccess.fetch(orderDetail.getId(), null);

												Toast.makeText(mContainer, "分享成功.",
														0).show();
											} else {
												String eMsg = "";
												// Only -101 gets an explanatory text; any other
												// failure code is shown on its own inside the
												// brackets.
												if (eCode == -101) {
													eMsg = "没有授权";
												}
												Toast.makeText(
														mContainer,
														"分享失败[" + eCode + "] "
																+ eMsg, 0)
														.show();
											}
										}
									});
						}
					});
				} else {
					ll_red_packet.setVisibility(View.GONE);
					fengexian1.setVisibility(View.VISIBLE);
				}
				//餐厅详情
				rl_order_head.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The restaurant page opens only when the shop status equals "1"; any
						// other value, including null, shows a toast and stops.
						if (!"1".equals(orderDetail.getShop_info().getStatus())) {
							Toast.makeText(mContainer, "此餐厅已下线", 0).show();
							return;
						}
						FragmentRestaurantDetails fDetail = new FragmentRestaurantDetails(orderDetail.getShop_info().getSid(), null);
						addFragment(fDetail);
					}
				});
				ImageLoader.getInstance().displayImage(
						orderDetail.getShop_info().getCover_img(),
						iv_restaurant);
				tv_name.setText(orderDetail.getShop_info().getName());
				tv_info.setText(orderDetail.getShop_info().getRegion() + "  "
						+ orderDetail.getShop_info().getCuisine_name());
				tv_time.setText(CommonHelper.getNoSecondTime(orderDetail
						.getConsume_time()));
				// A type of 1 is labelled as business spending; every other value is labelled as
				// private.
				tv_consume_type
						.setText(1 == orderDetail.getType() ? "因公消费" : "因私消费");
				tv_consume_price.setText("¥"
						+ String.format("%.2f", orderDetail.getPrice()));
				// The balance and gift-card rows follow the same rule as the coupon rows: shown
				// with a "－¥" amount only when it is above zero.
				if(orderDetail.getBalance_fee()>0){
					rl_discount.setVisibility(View.VISIBLE);
					tv_consume_discount.setText("－¥"
							+ String.format("%.2f", orderDetail.getBalance_fee()));
				}else{
					rl_discount.setVisibility(View.GONE);
				}
				if(orderDetail.getGiftcard_fee()>0){
					rl_discount_card.setVisibility(View.VISIBLE);
					tv_card_discount.setText("－¥"
							+ String.format("%.2f", orderDetail.getGiftcard_fee()));
				}else{
					rl_discount_card.setVisibility(View.GONE);
				}
				tv_consume_real.setText("¥"
						+ String.format("%.2f", orderDetail.getPaid_fee()));
				String payWay="";
				// The label is chosen by pay_type, and for pay_type 2 also by the partner id. Any
				// combination the switches do not list leaves payWay as the empty string, so the
				// field is cleared.
				switch (orderDetail.getPay_type()) {
				case 1:
					payWay = "优宴支付";
					break;
				case 2:
					switch (orderDetail.getPay_partner_id()) {
					case 1001:
						payWay = "支付宝支付";
						break;
					case 1002:
						payWay = "银联支付";
						break;
					case 1003:
						payWay = "微信支付";
						break;
					case 1004:
						payWay = "翼支付";
						break;
					}
					break;
				}
				tv_pay_way.setText(payWay);
				tv_cash_number.setText(orderID);
				tv_cash_back.setText("¥"
						+ String.format("%.2f", orderDetail.getEarned_balance()));
				tv_credit_back.setText(orderDetail.getEarned_point());
				// A comment counts as posted only when the object exists and has a non-empty id.
				// Otherwise the page offers the write-comment entry instead.
				if(orderDetail.getComment()!=null && !TextUtils.isEmpty(orderDetail.getComment().getId())){
					//是否已点赞
					if("0".equals(orderDetail.getComment().getIs_praised())){
						iv_like.setImageResource(R.drawable.ico1_2dp_like2);
					} else if("1".equals(orderDetail.getComment().getIs_praised())){
						iv_like.setImageResource(R.drawable.ico1_2dp_like1);
					}
					ll_go_comment.setVisibility(View.GONE);
					ll_title_comment.setVisibility(View.VISIBLE);
					ll_content_comment.setVisibility(View.VISIBLE);
					final Comment info = orderDetail.getComment();
					ImageLoader loader = ImageLoader.getInstance();
					// Only onLoadingComplete acts, setting the decoded bitmap on the avatar view;
					// the other callbacks do nothing.
					loader.displayImage(info.getAvatar(), civ_photo, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							
						}
						
						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
							
						}
						
						@Override
						public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
							civ_photo.setImageBitmap(arg2);
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							
						}
					});
					tv_comment_user.setText(info.getUser_name());
					tv_comment_date.setText(info.getAdd_time());
					ratingbar_comments.setRating(info
							.getRecommend_score());
					tv_comment_content.setText(info.getContent());
					rl_comments.setVisibility(View.VISIBLE);
					// The image grid is shown only for a non-null, non-empty list. Its height is
					// then set through CommonHelper.setGridViewHeight with 3.
					if(info.getImages() == null){
						sytgv_comments.setVisibility(View.GONE);
					} else if(info.getImages().size()>0){
						sytgv_comments.setVisibility(View.VISIBLE);
						AdapterCommentsImage adapter = new AdapterCommentsImage(mContainer, info.getImages());
						sytgv_comments.setAdapter(adapter);
						CommonHelper.setGridViewHeight(sytgv_comments, 3);
						sytgv_comments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Each click rebuilds the full list of original-image URLs and
								// opens ImagePagerActivity at the clicked position. For example,
								// tapping the third of four images sends four URLs with
								// image_index 2.
								ArrayList<UploadImageInfo> urlList = new ArrayList<UploadImageInfo>();
								List<Images> list = info.getImages();
								int size = list.size();
								if (size > 0) {
									for (int i = 0; i < size; i++) {
										UploadImageInfo imgInfo = new UploadImageInfo();
										imgInfo.setImgSource(list.get(i).getImg_origin());
										urlList.add(imgInfo);
									}
									Intent intent = new Intent(mContainer,
											ImagePagerActivity.class);
									intent.putParcelableArrayListExtra(
											"image_urls", urlList);
									intent.putExtra("image_index", position);
									mContainer.startActivity(intent);
								}
							}
						});
					} else {
						sytgv_comments.setVisibility(View.GONE);
					}
					tv_like_times.setText(String.valueOf(orderDetail.getComment().getPraised_num()));
					// The listener gets the same Comment instance that supplied the views, so
					// later changes to it are seen on the next click.
					setCommentListener(orderDetail.getComment());
				} else {
					// Without a comment, the title and content blocks are hidden. The entry opens
					// FragmentMakeComments with the shop's sid and this order id.
					ll_go_comment.setVisibility(View.VISIBLE);
					ll_title_comment.setVisibility(View.GONE);
					ll_content_comment.setVisibility(View.GONE);
					ll_go_comment.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							addFragment(new FragmentMakeComments(orderDetail.getShop_info().getSid(), orderID));
						}
					});
				}
				
				// The base callback runs only after every view has been filled.
				super.onRequestSuccess(orderDetail, successMessage);
			}
		});
	}
	//点赞
	private void setCommentListener(final Comment comment) {
		// On each click, login is checked first, then the praised flag; a like request is sent
		// only when the user is logged in and the comment is not yet praised.
		iv_like.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!UserInfoDetail.getInstance().isLogin()){
					Toast.makeText(mContainer, "请先登录", 0).show();
					addFragment(new FragmentLogin());
				}else if("1".equals(comment.getIs_praised())){
					Toast.makeText(mContainer, "您已赞过了", 0).show();
				}else{
					ProtocolCommentLike p1 = new ProtocolCommentLike(mContainer);
					p1.fetch(comment.getId(),new BaseProtocol.BaseRequestCallBack<String>(){

						@Override
						public void onRequestStart() {
							MyLoading.getDialog(mContainer).show();
							super.onRequestStart();
						}

						@Override
						public void onRequestError(String errorCode,
								String errorMessage) {
							MyLoading.getDialog(mContainer).dismiss();
							super.onRequestError(errorCode, errorMessage);
						}

						@Override
						public void onRequestSuccess(String formData,
								String successMessage) {
							// The count shown is the stored count plus one, for example 5 shows 6.
							// The Comment is then updated to "1" and 6, so a second click reaches
							// the "already praised" branch without another request.
							iv_like.setImageResource(R.drawable.ico1_2dp_like1);
							tv_like_times.setText(
									(Integer.valueOf(comment.getPraised_num())+1)+"");
							comment.setIs_praised("1");
							comment.setPraised_num(comment.getPraised_num()+1);
							MyLoading.getDialog(mContainer).dismiss();
							super.onRequestSuccess(formData, successMessage);
						}});
				}
			}
		});
	}
	@Override
	public Action[] getActions() {
		// The title bar holds a left arrow and a text action with weight 1.
		ActionText text = new ActionText();
		text.setWeight(1);
		return new Action[] { new ActionLeftArrow(), text };
	}

	@Override
	public String getTitle() {
		return "消费详情";
	}

	@Override
	public void onFragmentResume() {
		super.onResume();
	}

	@Override
	public boolean onBackward() {
		// With backToHome set, the page returns to the root and reports the back press as handled.
		// Otherwise the base class decides.
		boolean result=false;
		if(backToHome){
			mContainer.backToRoot();
			result=true;
		}else{
			result= super.onBackward();
		}
		return result;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

}
