/*
 * Shows a restaurant's detail page. exec fetches the details for sid and turns them into a
 * RestaurantDetail. setDetails then fills the header, partner offers, comment links, hours, tags
 * and tips, and attaches the picture, intro, share and pay actions. The praise and collect buttons
 * each toggle through a pair of request protocols, guided by the praised and collected flags,
 * which setDetails seeds from the server and each successful request flips. sid, data and those
 * flags are shared by the handlers set in initEvents and those attached later in setDetails.
 * Booking, paying, praising and collecting open the login fragment when no user is logged in.
 */
package cn.fenterel.banquet.fragments;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.CollectResponse;
import cn.fenterel.banquet.beans.RestaurantDetail;
import cn.fenterel.banquet.beans.RestaurantDetails;
import cn.fenterel.banquet.beans.UserCoupon;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.observers.CollectChangedObserver;
import cn.fenterel.banquet.observers.LoginObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolCollect;
import cn.fenterel.banquet.protocols.ProtocolPraise;
import cn.fenterel.banquet.protocols.ProtocolRestaurantDetail;
import cn.fenterel.banquet.protocols.ProtocolUNPraise;
import cn.fenterel.banquet.protocols.ProtocolUnCollect;
import cn.fenterel.banquet.share.ShareUtils;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionShare;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.ImageButton;
import cn.fenterel.banquet.views.MyLoading;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for login events. The fragment registers itself with LoginObserver each time
 * onCreateView runs.
 */
public class FragmentRestaurantDetail extends BaseFragment implements LoginObserver.OnLoginListener {
	@SView(id = R.id.iv_shop_cover)
	private ImageView iv_shop_cover;
	@SView(id = R.id.tv_restaurant_name)
	private TextView tv_restaurant_name;
	@SView(id = R.id.tv_score)
	private TextView tv_score;
	@SView(id = R.id.tv_pic_num)
	private TextView tv_pic_num;
	@SView(id = R.id.tv_average)
	private TextView tv_average;
	@SView(id = R.id.img_like3)
	private View btnPraise;
	@SView(id = R.id.btn_like)
	private TextView tv_like;
	@SView(id = R.id.img_favo3)
	private View btnCollect;
	@SView(id = R.id.btn_collect)
	private TextView tv_collect;

	@SView(id = R.id.ll_address)
	private LinearLayout ll_address;
	@SView(id = R.id.tv_address)
	private TextView tv_address;
	@SView(id = R.id.ll_book)
	private View ll_book;
	@SView(id = R.id.tv_phone)
	private TextView tv_phone;

	@SView(id=R.id.ll_up_comments)
	private View ll_up_comments;
	@SView(id = R.id.ll_more_comments)
	private View ll_more_comments;
	@SView(id = R.id.ll_park)
	private View ll_park;
	@SView(id = R.id.ll_setmenus)
	private View ll_setmenus;
	@SView(id = R.id.lv_setmenus)
	private ListView lv_setmenus;
	@SView(id = R.id.ll_rooms_team)
	private View ll_rooms_team;
	@SView(id = R.id.lv_rooms_team)
	private ListView lv_rooms_team;
	@SView(id = R.id.tv_more_room_team)
	private TextView tv_more_room_team;
	@SView(id = R.id.ll_rooms_company)
	private View ll_rooms_company;
	@SView(id = R.id.lv_rooms_company)
	private ListView lv_rooms_company;
	@SView(id = R.id.tv_more_room_company)
	private TextView tv_more_room_company;
	@SView(id = R.id.ll_more_room_team)
	private View ll_more_room_team;
	@SView(id = R.id.ll_more_room_company)
	private View ll_more_room_company;
	@SView(id = R.id.ll_coupons)
	private LinearLayout ll_coupons;
	@SView(id = R.id.btn_pay)
	private ImageButton btn_pay;
	@SView(id = R.id.line_bottom)
	private View line_bottom;
	@SView(id = R.id.btn_book)
	private ImageButton btn_book;

	@SView(id=R.id.ll_not_coropration)
	private View ll_not_coropration;

	/**
	 * This is the same instance that getActions puts in the title bar, so the listener attached in
	 * setDetails is the one the share button fires.
	 */
	ActionShare share = new ActionShare();
	private ProtocolRestaurantDetail pDetail;
	private ImageLoader loader;
	/**
	 * Decides whether a praise tap sends a praise or an unpraise request. It stays false until
	 * setDetails copies is_praise, so a tap before the details load always sends a praise.
	 */
	private boolean praised;
	/**
	 * Works like praised, for the collect button, and is seeded from is_fav.
	 */
	private boolean collected;
	/**
	 * Restaurant id sent with every request and passed to the picture and booking fragments. The
	 * literal is used when neither a constructor nor the arguments supply one.
	 */
	private String sid = "24";
	private double latitude;
	private double longitude;

	@SView(id = R.id.ratingbar_comment)
	private RatingBar ratingbar_comment;
	@SView(id = R.id.tv_comment_user)
	private TextView tv_comment_user;
	@SView(id = R.id.tv_comment_date)
	private TextView tv_comment_date;
	@SView(id = R.id.tv_comment_content)
	private TextView tv_comment_content;
	@SView(id = R.id.tv_view_more_comment)
	private TextView tv_view_more_comment;
	@SView(id = R.id.ll_last_comment)
	private View ll_last_comment;

	@SView(id = R.id.ll_desc)
	private View ll_desc;

	@SView(id = R.id.tv_open_time)
	private TextView tv_open_time;

	@SView(id = R.id.ll_tags)
	private View ll_tags;
	@SView(id = R.id.gv_tags)
	private GridView gv_tags;

	@SView(id = R.id.ll_recommend_dishes)
	private View ll_recommend_dishes;
	@SView(id = R.id.gv_recommend_dishes)
	private GridView gv_recommend_dishes;
	@SView(id = R.id.lv_parking_space)
	private ListView lv_parking_space;

	@SView(id = R.id.layout_book)
	private View layout_book;

	@SView(id = R.id.fengexian_01)
	private LinearLayout fengexian_01;

	@SView(id = R.id.ll_tips)
	private View ll_tips;
	@SView(id = R.id.tv_tips)
	private TextView tv_tips;

	/**
	 * Null until the first detail response arrives. The address-book and intro handlers check it,
	 * and the share and pay listeners are attached only inside setDetails, after it is set.
	 */
	private RestaurantDetail data;
	/**
	 * A light gray fill inset 18 px on its left edge, built in initViews.
	 */
	private Drawable drawable;

	public FragmentRestaurantDetail() {
	}

	public FragmentRestaurantDetail(String sid) {
		this.sid = sid;
	}

	/**
	 * Set only by the three-argument constructor and handed unchanged to the pay fragment;
	 * otherwise it stays null.
	 */
	private UserCoupon mUserCoupon;

	public FragmentRestaurantDetail(String sid, UserCoupon coupon) {
		this.sid = sid;
		this.mUserCoupon = coupon;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_restaurant_detail);
		LoginObserver.addListener(this);
		loader = ImageLoader.getInstance();
		pDetail = new ProtocolRestaurantDetail(mContainer);
		// Arguments win over the constructor value. If a bundle exists but has no "sid" key, sid
		// becomes "24" even when a constructor supplied another id.
		Bundle bundle = getArguments();
		if (bundle != null) {
			sid = bundle.getString("sid", "24");
		}
		return getContentView();
	}

	@Override
	void initViews() {
		btn_book.setImageResource(R.drawable.ico1_1xq_p4_2yd1);
		btn_book.setText("在线预订");
		btn_book.setTextSize(18f);
		btn_pay.setImageResource(R.drawable.ico1_1xq_p4_1check1);
		btn_pay.setText("我要结账");
		btn_pay.setTextSize(18f);
		Rect rect = new Rect();
		// Measures the display so the cover image can keep a fixed aspect ratio.
		mContainer.getWindowManager().getDefaultDisplay().getRectSize(rect);
		// The cover height is five eighths of the screen width. Multiplying before dividing keeps
		// integer precision, so a 1080 px wide screen gives 1080 * 5 / 8 = 675 px.
		FrameLayout.LayoutParams lpImage = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				rect.width() * 5 / 8);
		iv_shop_cover.setLayoutParams(lpImage);
		drawable = new InsetDrawable(new ColorDrawable(0xFFEFEFEF), 18,0,0,0);
	}

	@Override
	void initEvents() {

		iv_shop_cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentPictures f = new FragmentPictures();
				Bundle bundle = new Bundle();
				bundle.putString("sid", sid);
				f.setArguments(bundle);
				addFragment(f);
			}
		});

		// Both protocols are created once here and reused by every tap, whichever request the
		// praised flag selects.
		final ProtocolPraise pPraise = new ProtocolPraise(mContainer);
		final ProtocolUNPraise pUnPraise = new ProtocolUNPraise(mContainer);
		btnPraise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UserInfoDetail.getInstance().isLogin()) {
					Toast.makeText(mContainer,"请先登录再赞", Toast.LENGTH_SHORT).show();
					addFragment(new FragmentLogin());
				} else {
					// The current flag picks the request. Only a successful response flips the
					// flag and the selected state, so a failed request leaves the button as it
					// was.
					if (!praised) {
						pPraise.fetch(sid, new BaseProtocol.RequestCallBack<CollectResponse>() {
							@Override
							public void onRequestStart() {
							}

							@Override
							public void onRequestSuccess(
									CollectResponse formData, String successMessage) {
								btnPraise.setSelected(true);
								praised = true;
								Toast.makeText(mContainer,"已赞", Toast.LENGTH_SHORT).show();
								// Tells registered collect observers that the state changed;
								// praise changes use the same observer.
								CollectChangedObserver.notifyCollectChanged();
								// The new count is worked out from the displayed text, which
								// setDetails writes from praise_num, so a shown 7 becomes 8.
								tv_like.setText(""
										+ (Integer.parseInt(tv_like.getText()
										.toString()) + 1));
							}

							@Override
							public void onRequestLoading(long current, long total) {
							}

							@Override
							public void onRequestError(String errorCode,
													   String errorMessage) {
								Toast.makeText(mContainer,errorMessage, Toast.LENGTH_LONG)
										.show();
							}

							@Override
							public void onCancel() {
							}
						});
					} else {
						pUnPraise.fetch(sid,
								new BaseProtocol.RequestCallBack<CollectResponse>() {
									@Override
									public void onRequestStart() {
									}

									@Override
									public void onRequestSuccess(
											CollectResponse formData,
											String successMessage) {
										btnPraise.setSelected(false);
										praised = false;
										Toast.makeText(mContainer,"取消赞",
												Toast.LENGTH_SHORT).show();
										CollectChangedObserver
												.notifyCollectChanged();
										// Mirror of the praise path: a shown 8 becomes 7.
										tv_like.setText(""
												+ (Integer.parseInt(tv_like.getText()
												.toString()) - 1));
									}

									@Override
									public void onRequestLoading(long current,
																 long total) {
									}

									@Override
									public void onRequestError(String errorCode,
															   String errorMessage) {
										Toast.makeText(mContainer,errorMessage,
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onCancel() {
									}
								});
					}
				}
			}
		});

		final ProtocolCollect pCollect = new ProtocolCollect(mContainer);
		final ProtocolUnCollect pUnCollect = new ProtocolUnCollect(mContainer);
		btnCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UserInfoDetail.getInstance().isLogin()) {
					Toast.makeText(mContainer,"请先登录再收藏", Toast.LENGTH_SHORT).show();
					addFragment(new FragmentLogin());
				} else {
					if (!collected) {
						// Records an analytics event before the request is sent, whether or not it
						// later succeeds.
						MobclickAgent.onEvent(mContainer, "details_collect");
						pCollect.fetch(sid, new BaseProtocol.RequestCallBack<CollectResponse>() {
							@Override
							public void onRequestStart() {
							}

							@Override
							public void onRequestSuccess(
									CollectResponse formData, String successMessage) {
								btnCollect.setSelected(true);
								collected = true;
								Toast.makeText(mContainer,"收藏成功", Toast.LENGTH_SHORT).show();
								CollectChangedObserver.notifyCollectChanged();
								// Updates the visible favorite count from its current text in the
								// same way as the praise count.
								tv_collect.setText(""
										+ (Integer.parseInt(tv_collect.getText()
										.toString()) + 1));
							}

							@Override
							public void onRequestLoading(long current, long total) {
							}

							@Override
							public void onRequestError(String errorCode,
													   String errorMessage) {
								Toast.makeText(mContainer,errorMessage, Toast.LENGTH_LONG)
										.show();
							}

							@Override
							public void onCancel() {
							}
						});
					} else {
						MobclickAgent.onEvent(mContainer, "details_uncollect");
						pUnCollect.fetch(sid,
								new BaseProtocol.RequestCallBack<CollectResponse>() {
									@Override
									public void onRequestStart() {
									}

									@Override
									public void onRequestSuccess(
											CollectResponse formData,
											String successMessage) {
										btnCollect.setSelected(false);
										collected = false;
										Toast.makeText(mContainer,"取消收藏",
												Toast.LENGTH_SHORT).show();
										CollectChangedObserver
												.notifyCollectChanged();
										tv_collect.setText(""
												+ (Integer.parseInt(tv_collect.getText()
												.toString()) - 1));
									}

									@Override
									public void onRequestLoading(long current,
																 long total) {
									}

									@Override
									public void onRequestError(String errorCode,
															   String errorMessage) {
										Toast.makeText(mContainer,errorMessage,
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onCancel() {
									}
								});
					}
				}
			}
		});

		ll_address.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Long-pressing the address copies the displayed text to the clipboard and gives a
				// 100 ms vibration as feedback.
				ClipboardManager cbm = (ClipboardManager) mContainer.getSystemService(Context.CLIPBOARD_SERVICE);
				cbm.setText(tv_address.getText().toString());
				Vibrator vibrator = (Vibrator) mContainer.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(100);
				Toast.makeText(mContainer, "成功复制地址", Toast.LENGTH_LONG).show();
				// Returning true consumes the long press so it does not also count as a normal
				// click.
				return true;
			}
		});

		ll_book.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data != null) {
					MobclickAgent.onEvent(mContainer, "details_phone");
					String num = data.getTel();
					// The telephone field may hold several numbers separated by commas. For
					// example, "a,b" gives the call dialog two entries to choose from.
					CommonHelper.createCallDialog(mContainer, num.split(","));
				}
			}
		});

		btn_book.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContainer, "details_book");
				if (UserInfoDetail.getInstance().isLogin()) {
					// Booking passes only the restaurant id; the second argument is always null
					// here.
					addFragment(new FragmentBook(sid,null));
				} else {
					addFragment(new FragmentLogin());
				}
			}
		});

	}

	@Override
	public void exec() {
		// Loads the details for the current sid; pDetail must already exist, since onCreateView
		// creates it.
		pDetail.fetch(sid, new BaseProtocol.RequestCallBack<RestaurantDetails>() {
			@Override
			public void onRequestStart() {
				// The loading dialog shown here is dismissed by setDetails on success, and
				// directly on error or cancel.
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestSuccess(RestaurantDetails formData, String successMessage) {
				// 详情接口的数据按同名字段读入本页的 RestaurantDetail，点评数与封面取自 comment 与 slider_images；setDetails 关闭加载框
				data = JSON.parseObject(JSON.toJSONString(formData), RestaurantDetail.class);
				// The total arrives as a string and is parsed into cmt_num. For example, "12"
				// becomes 12, which setDetails later shows in the comment link.
				if (formData.getComment() != null && formData.getComment().getTotal() != null) {
					data.setCmt_num(Integer.parseInt(formData.getComment().getTotal()));
				}
				// The first slider image becomes the cover, replacing any img value copied by the
				// JSON conversion.
				if (formData.getSlider_images() != null && !formData.getSlider_images().isEmpty()) {
					data.setImg(formData.getSlider_images().get(0));
				}
				setDetails();
			}

			@Override
			public void onRequestLoading(long current, long total) {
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

	private void setDetails() {
		// Partner restaurants (is_partner == 1) get the offer rows, the pay button and the bottom
		// line; all others show the non-partner notice and hide pay.
		if (1==data.getIs_partner()) {
			ll_not_coropration.setVisibility(View.GONE);
			// A local holder pairing an icon resource with the label text for one offer row.
			class Coupon {
				int icon;
				String label;

				public Coupon(int icon, String label) {
					this.icon = icon;
					this.label = label;
				}
			}
			List<Coupon> coupons = new ArrayList<Coupon>();
			// The cash-back row appears only for a positive rebate. For example, a rebate of 5
			// formats as "享 5% 返现", where %% yields a literal percent sign.
			if(data.getRebate()>0) {
				coupons.add(new Coupon(R.drawable.ico_list_fan,
						String.format("返现 到店消费用商宴通结账，享 %s%% 返现", data.getRebate())));
			}
			// The set-menu row is always added, so the list has at least one row and the loop
			// below always runs for partners.
			coupons.add(new Coupon(R.drawable.image_taocan,
					"套餐 餐厅根据不同时节，推荐多种尊享套餐"));
			if(1==data.getSyt_privilege()) {
				coupons.add(new Coupon(R.drawable.ico1_1xq_2te1,
						"特权 " + data.getPrivilege_desc()));
			}

			line_bottom.setVisibility(View.VISIBLE);
			btn_pay.setVisibility(View.VISIBLE);
			layout_book.setVisibility(View.VISIBLE);

			// Clears rows from any earlier call so that running setDetails again does not
			// duplicate the offers.
			ll_coupons.removeAllViews();
			for (int i = 0; i < coupons.size(); i++) {
				View itemView = mContainer.getLayoutInflater().inflate(
						R.layout.layout_item_coupon, null);
				ImageView iconView = (ImageView) itemView
						.findViewById(R.id.iv_icon);
				TextView textView = (TextView) itemView
						.findViewById(R.id.tv_type);
				View lineView = (View) itemView.findViewById(R.id.view_line);
				iconView.setImageResource(coupons.get(i).icon);
				textView.setText(coupons.get(i).label);
				// Every row except the last shows its divider. With three rows, rows 0 and 1 show
				// it and row 2 hides it.
				if(i!=coupons.size()-1){
					lineView.setVisibility(View.VISIBLE);
				}else{
					lineView.setVisibility(View.GONE);
				}
				// Shows the separator above the offer list; because the list is never empty,
				// partners always see it.
				fengexian_01.setVisibility(View.VISIBLE);
				ll_coupons.addView(itemView);
			}
		} else {
			fengexian_01.setVisibility(View.GONE);
			line_bottom.setVisibility(View.GONE);
			btn_pay.setVisibility(View.GONE);
			layout_book.setVisibility(View.VISIBLE);
			ll_not_coropration.setVisibility(View.VISIBLE);
		}

		// With zero or fewer comments both comment entries are hidden. Otherwise the link shows
		// the count, e.g. 12 gives "查看全部12条点评".
		if (data.getCmt_num() <= 0) {
			ll_more_comments.setVisibility(View.GONE);
			ll_up_comments.setVisibility(View.GONE);
		} else {
			ll_more_comments.setVisibility(View.VISIBLE);
			ll_up_comments.setVisibility(View.VISIBLE);
			tv_view_more_comment.setText("查看全部" + data.getCmt_num() + "条点评");
		}

		// Closes the loading dialog opened in onRequestStart once the response has been applied.
		MyLoading.getDialog(mContainer).dismiss();
		loader.displayImage(data.getImg(), iv_shop_cover);
		// Seeds both toggles from the server, treating any nonzero value as set, so later taps
		// send the opposite request.
		if (data.getIs_praise() == 0) {
			btnPraise.setSelected(false);
			praised = false;
		} else {
			btnPraise.setSelected(true);
			praised = true;
		}
		if (data.getIs_fav() == 0) {
			btnCollect.setSelected(false);
			collected = false;
		} else {
			btnCollect.setSelected(true);
			collected = true;
		}

		String name = data.getName();
		tv_restaurant_name.setText(name);

		tv_average.setText(data.getCuisine_name() + "    人均￥"
				+ data.getAvg_consume());
		tv_like.setText(data.getPraise_num() + "");
		tv_collect.setText(data.getFav_num() + "");

		// The prefix "商宴指数 " is five characters, so the spans starting at index 5 style only the
		// value. For example, "8.5" gives a 8-character string whose characters 5 to 7 are drawn
		// in red.
		final SpannableString ss = new SpannableString("商宴指数 "
				+ data.getSummarize_index());// 定义需要添加效果的文字
		ss.setSpan(new ForegroundColorSpan(
						Color.parseColor("#FF0000")), 5, ss.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 设置文字颜色
		// The size 21 is read as density-independent pixels because the second argument is true.
		ss.setSpan(new AbsoluteSizeSpan(21, true), 5, ss.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_score.setText(ss);

		tv_address.setText(data.getAddress());
		tv_phone.setText(data.getTel());

		latitude = data.getLatitude();
		longitude = data.getLongitude();

		// An empty or null business-hour string falls back to a fixed placeholder text.
		if (TextUtils.isEmpty(data.getBusiness_hour())) {
			tv_open_time.setText("暂无营业时间");
		} else {
			tv_open_time.setText(data.getBusiness_hour());
		}

		// The tag section is shown only when there is at least one tag, and the grid height is
		// then adjusted through CommonHelper with 3 as its argument.
		if (data.getTags().size() > 0) {
			ll_tags.setVisibility(View.VISIBLE);
			CommonHelper.setGridViewHeight(gv_tags, 3);
		}

		tv_pic_num.setText(data.getImage_count());
		// Opens the picture gallery for the same sid, just like tapping the cover.
		tv_pic_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentPictures f = new FragmentPictures();
				Bundle bundle = new Bundle();
				bundle.putString("sid", sid);
				f.setArguments(bundle);
				addFragment(f);
			}
		});

		ll_desc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContainer, "details_introduction");
				if (data != null)
					addFragment(new FragmentRestaurantIntro(data));
			}
		});

		// The tips section is hidden only when the tips are empty; otherwise it keeps its layout
		// visibility and shows the text.
		if(TextUtils.isEmpty(data.getTips())){
			ll_tips.setVisibility(View.GONE);
		}else{
			tv_tips.setText(data.getTips());
		}

		// Attached here rather than in initEvents so the share text can read the loaded data.
		share.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				MobclickAgent.onEvent(mContainer, "details_share");
				String baseUrl = "http://www.app.example/wx/show/shop?uid=%s&sid=%s";
				// The link embeds the current user's uid and the restaurant sid, filled into the
				// two %s slots in that order.
				String shareUrl = String.format(baseUrl,
						UserInfoDetail.getInstance().getUid(), sid);
				StringBuilder shareContent = new StringBuilder();
				// The share text is price per person, cuisine and address on separate lines,
				// followed directly by the link.
				shareContent.append("¥").append(data.getAvg_consume())
						.append("/人\n").append(data.getCuisine_name())
						.append("\n").append(data.getAddress()).append(shareUrl);
				ShareUtils.share(data.getName(), shareContent.toString(),
						shareUrl, data.getThumb_img(), 0);
			}
		});

		// Paying needs a login. The pay fragment receives the rebate, id and name from the loaded
		// data and the coupon given to the constructor.
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContainer, "details_pay");
				if (UserInfoDetail.getInstance().isLogin()) {
					addFragment(new FragmentPayCom(data.getRebate(), data
						.getSid(), data.getName(), mUserCoupon));
				} else {
					addFragment(new FragmentLogin());
				}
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
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public String getTitle() {
		return "餐厅详情";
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
		return new Action[] { new ActionLeftArrow(), text, share };
	}

	@Override
	public void onLogin() {
		isVisible();
	}

	@Override
	public void onLogout() {
	}

	@Override
	public boolean getSlidable() {
		return false;
	}

	@Override
	public boolean onBackward() {
		// Closes any open share panel before the default back handling runs.
		ShareUtils.closeShare();
		return super.onBackward();
	}

}
