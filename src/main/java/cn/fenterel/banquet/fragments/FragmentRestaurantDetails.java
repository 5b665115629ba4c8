/*
 * Shows one restaurant's detail page and handles the user's actions on it. The restaurant id
 * passed to the constructor keys every request. Before any data arrives, initViews binds the fixed
 * views and initEvents wires their click handlers. exec then requests the details, stores the
 * result in mDetail and calls setDetails. setDetails fills the header and appends one inflated
 * block per non-empty section to ll_rt_details_main. Praise and collect requests flip the shared
 * praised and collected flags and edit the "(N)" counter text, but only when the server reports
 * success.
 */
package cn.fenterel.banquet.fragments;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenterel.banquet.Adapters.AdapterDetailComments;
import cn.fenterel.banquet.Adapters.AdapterDetailFacility;
import cn.fenterel.banquet.Adapters.AdapterDetailParks;
import cn.fenterel.banquet.Adapters.AdapterDetailRecommend;
import cn.fenterel.banquet.Adapters.AdapterDetailRooms;
import cn.fenterel.banquet.Adapters.AdapterDetailSetMenus;
import cn.fenterel.banquet.Adapters.AdapterDetailTags;
import cn.fenterel.banquet.Adapters.AdapterDialogFacility;
import cn.fenterel.banquet.Adapters.AdapterViewPager;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.DinnerMapActivity;
import cn.fenterel.banquet.activities.MapActivity;
import cn.fenterel.banquet.beans.CollectResponse;
import cn.fenterel.banquet.beans.ParkInfo;
import cn.fenterel.banquet.beans.ResponseCooks;
import cn.fenterel.banquet.beans.RestaurantDetails;
import cn.fenterel.banquet.beans.UserCoupon;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.observers.CollectChangedObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolCollect;
import cn.fenterel.banquet.protocols.ProtocolCooks;
import cn.fenterel.banquet.protocols.ProtocolPraise;
import cn.fenterel.banquet.protocols.ProtocolRestaurantDetail;
import cn.fenterel.banquet.protocols.ProtocolUNPraise;
import cn.fenterel.banquet.protocols.ProtocolUnCollect;
import cn.fenterel.banquet.share.ShareUtils;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.titlebar.ActionHome;
import cn.fenterel.banquet.titlebar.ActionLeftArrow;
import cn.fenterel.banquet.titlebar.ActionText;
import cn.fenterel.banquet.titlebar.BaseAction;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.views.CircleImageView;
import cn.fenterel.banquet.views.MyLoading;
import cn.fenterel.banquet.views.SYTGridView;
import cn.fenterel.banquet.views.SYTListView;
import cn.fenterel.banquet.widget.poster.DisplayUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment of the host container that adds child fragments for sub-pages (pictures, cooks, rooms,
 * comments, payment and login) and starts map activities for the address and parking views.
 */
public class FragmentRestaurantDetails extends BaseFragment {

	private final static String LOG_TAG = FragmentRestaurantDetails.class
			.getSimpleName();

	private View mRootView;
	private ViewGroup vp_sd_points;
	private ViewPager vp_sd_image;
	private TextView tv_sd_pic_num, tv_all_desc;
	private TextView tv_sd_fan;
	private View ll_rt_fan;
	private TextView tv_sd_name;
	private TextView tv_dinner_type;
	private TextView tv_average;
	private View ll_sd_praise;
	private View ll_sd_store;
	private View ll_sd_share;
	private TextView tv_praise_num;
	private TextView tv_store_num;
	private ImageView iv_praise_photo;
	private ImageView iv_store_photo;
	private ImageView sd_static_map;
	private View ll_sd_address;
	private View ll_sd_phone;
	private View ll_sd_cooks;
	private RatingBar rb_sd_index;
	private TextView tv_sd_index;
	private TextView tv_address;
	private TextView tv_phone;
	private TextView tv_open_time;
	private TextView tv_icon_youhui;
	private View v_line_youhui_up;
	private View v_line_between_icon;
	private View v_line_te_below;
	private TextView tv_icon_te;
	private View ll_sd_desc;
	private View ll_sd_tip;
	private TextView tv_sd_desc;
	private TextView tv_sd_tip;
	private LinearLayout ll_rt_details_main;
	private TextView tv_gift_score;
	private ScrollView sv_sd_main;
	private LinearLayout ll_btn_book;
	private FrameLayout fl_btn_pay;
	private TextView tv_btn_pay;

	private ActionHome mActionHome = new ActionHome();
	/**
	 * Restaurant id used for the detail, cooks, praise and collect requests, the share link and
	 * several child fragments; it is set only by the constructors.
	 */
	private String mId;
	/**
	 * Null until fetchDetails succeeds. Click handlers that read it check for null first, and
	 * every section setter runs only after it has been assigned.
	 */
	private RestaurantDetails mDetail;
	/**
	 * Replaced by a new Dialog on each call of showShopDetail; the close button's listener
	 * dismisses whatever this field holds at click time.
	 */
	private Dialog mDialogDetail;
	/**
	 * Replaced on each call of showAllFacility and dismissed through this field by the dialog's
	 * close button.
	 */
	private Dialog mDialogFacility;

	/**
	 * Mirror of the server's favourite state. It starts false, becomes true in setShopDetail when
	 * is_fav is 1, and is otherwise changed only in makeStore's success callbacks, so it decides
	 * whether the next tap collects or uncollects.
	 */
	private boolean collected;
	/**
	 * Mirror of the server's praise state, seeded from is_praise in setShopDetail and flipped only
	 * when a praise or unpraise request succeeds; makePraise reads it to choose which request to
	 * send.
	 */
	private boolean praised;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LatLng center;
	Marker currentMarker;
	List<ParkInfo> parks;
	private double latitude;
	private double longitude;
	private int parkIndex = -1;

	BitmapDescriptor bitmapSmall = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_mark_small);
	BitmapDescriptor bitmapBig = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_mark_big);
	/**
	 * Null when the one-argument constructor is used. It is only forwarded, unchanged, to
	 * FragmentPayCom when the pay button is pressed.
	 */
	private UserCoupon mUserCoupon;
	/**
	 * Container of the book and pay buttons; showBookPay reveals it with a slide-in animation once
	 * details have loaded.
	 */
	private View book_pay;

	/**
	 * Leaves mUserCoupon null, so a payment started from this instance carries no coupon.
	 */
	public FragmentRestaurantDetails(String sid) {
		super();
		this.mId = sid;
	}

	public FragmentRestaurantDetails(String sid, UserCoupon mUserCoupon) {
		super();
		this.mId = sid;
		this.mUserCoupon = mUserCoupon;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout_ attributes from the XML are
		// not applied at inflation time.
		mRootView = inflater.inflate(R.layout.fragment_restaurant_details, null);

		return mRootView;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public Action[] getActions() {
		ActionText mActionText = new ActionText();
		mActionText.setWeight(1);
		return new Action[] { new ActionLeftArrow(), mActionText, mActionHome };
	}

	@Override
	public String getTitle() {
		return "餐厅详情";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	private void initView() {

		// Empties the shared image loader's memory and disc caches before any slider or thumbnail
		// image is requested for this page.
		clearImageLoaderCache();

		// Each id must exist in fragment_restaurant_details; a missing id leaves the field null,
		// and the later setText or setOnClickListener call on it throws.
		sv_sd_main = (ScrollView) mRootView.findViewById(R.id.sv_sd_main);
		ll_rt_details_main = (LinearLayout) mRootView
				.findViewById(R.id.ll_rt_details_main);
		vp_sd_image = (ViewPager) mRootView.findViewById(R.id.vp_sd_image);
		vp_sd_points = (ViewGroup) mRootView.findViewById(R.id.vp_sd_points);
		tv_sd_pic_num = (TextView) mRootView.findViewById(R.id.tv_sd_pic_num);
		tv_sd_fan = (TextView) mRootView.findViewById(R.id.tv_sd_fan);
		ll_rt_fan = mRootView.findViewById(R.id.ll_rt_fan);
		tv_sd_name = (TextView) mRootView.findViewById(R.id.tv_sd_name);
		tv_dinner_type = (TextView) mRootView.findViewById(R.id.tv_dinner_type);
		tv_average = (TextView) mRootView.findViewById(R.id.tv_average);
		ll_sd_praise = mRootView.findViewById(R.id.ll_sd_praise);
		ll_sd_store = mRootView.findViewById(R.id.ll_sd_store);
		ll_sd_share = mRootView.findViewById(R.id.ll_sd_share);
		ll_sd_address = mRootView.findViewById(R.id.ll_sd_address);
		ll_sd_phone = mRootView.findViewById(R.id.ll_sd_phone);
		ll_sd_cooks = mRootView.findViewById(R.id.ll_sd_cooks);
		tv_praise_num = (TextView) mRootView.findViewById(R.id.tv_praise_num);
		tv_store_num = (TextView) mRootView.findViewById(R.id.tv_store_num);
		iv_praise_photo = (ImageView) mRootView
				.findViewById(R.id.iv_praise_photo);
		iv_store_photo = (ImageView) mRootView.findViewById(R.id.iv_store_photo);
		rb_sd_index = (RatingBar) mRootView.findViewById(R.id.rb_sd_index);
		tv_sd_index = (TextView) mRootView.findViewById(R.id.tv_sd_index);
		tv_address = (TextView) mRootView.findViewById(R.id.tv_address);
		tv_phone = (TextView) mRootView.findViewById(R.id.tv_phone);
		tv_open_time = (TextView) mRootView.findViewById(R.id.tv_open_time);
		ll_sd_desc = mRootView.findViewById(R.id.ll_sd_desc);
		ll_sd_tip = mRootView.findViewById(R.id.ll_sd_tip);
		tv_sd_desc = (TextView) mRootView.findViewById(R.id.tv_sd_desc);
		tv_sd_tip = (TextView) mRootView.findViewById(R.id.tv_sd_tip);
		tv_all_desc = (TextView) mRootView.findViewById(R.id.tv_all_desc);
		tv_icon_youhui = (TextView) mRootView.findViewById(R.id.tv_icon_youhui);
		v_line_youhui_up = mRootView.findViewById(R.id.v_line_youhui_up);
		v_line_between_icon = mRootView.findViewById(R.id.v_line_between_icon);
		v_line_te_below = mRootView.findViewById(R.id.v_line_te_below);
		tv_icon_te = (TextView) mRootView.findViewById(R.id.tv_icon_te);
		ll_btn_book = (LinearLayout) mRootView.findViewById(R.id.ll_btn_book);
		fl_btn_pay = (FrameLayout) mRootView.findViewById(R.id.fl_btn_pay);
		tv_gift_score = (TextView) mRootView.findViewById(R.id.tv_gift_score);
		tv_btn_pay = (TextView) mRootView.findViewById(R.id.tv_btn_pay);
		// The field name differs from the layout id ll_book_pay; this is the block that
		// showBookPay animates into view.
		book_pay = mRootView.findViewById(R.id.ll_book_pay);
	}

	private void initMap() {
		// 不显示缩放控件
		mMapView.showZoomControls(false);
		// 不显示比例尺
		mMapView.showScaleControl(false);
		mBaiduMap = mMapView.getMap();

		parks = mDetail.getPark().getList();
		latitude = mDetail.getLatitude();
		longitude = mDetail.getLongitude();
		initOverLay();
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {

					@Override
					public void onSnapshotReady(Bitmap arg0) {
						sd_static_map.setImageBitmap(arg0);
					}
				});
			}
		});
	}

	private void initOverLay() {
		View v = mMapView.getChildAt(0);
		v.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					sv_sd_main.requestDisallowInterceptTouchEvent(false);
				} else {
					sv_sd_main.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

		// 添加覆盖物点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {

				if (currentMarker != null) {
					currentMarker.setIcon(bitmapSmall);
					currentMarker.setZIndex(3);
				}
				// 聚焦点
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
						marker.getPosition(), 19));

				if ("餐厅".equals(marker.getTitle())) {
					marker.setZIndex(1);
				} else {
					marker.setZIndex(0);
					marker.setIcon(bitmapBig);
					currentMarker = marker;
				}
				return false;
			}
		});

		// add marker overlay
		for (int i = 0; i < parks.size(); i++) {
			Bundle bundle = new Bundle();
			bundle.putInt("index", i);
			LatLng center = new LatLng(parks.get(i).getLat(), parks.get(i)
					.getLng());
			BitmapDescriptor mark = bitmapSmall;

			if (parkIndex == i) {
				mark = bitmapBig;
			}

			OverlayOptions option = new MarkerOptions().position(center)
					.icon(mark).title(parks.get(i).getName()).extraInfo(bundle)
					.zIndex(3).draggable(false);
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
			if (parkIndex == i) {
				marker.setZIndex(0);
				currentMarker = marker;
			}
		}

		// 绘制餐厅覆盖物
		center = new LatLng(latitude, longitude);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		OverlayOptions option = new MarkerOptions().position(center)
				.icon(bitmap).title("餐厅");
		mBaiduMap.addOverlay(option);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newLatLngZoom(center, 19f));
	}

	@Override
	void initViews() {
		initView();
	}

	/**
	 * The animation is loaded from the container context and started before the view becomes
	 * visible, so the block slides in from its hidden state instead of appearing first.
	 */
	private void showBookPay() {
		TranslateAnimation bottom_enter = (TranslateAnimation) AnimationUtils
				.loadAnimation(mContainer, R.anim.bottom_enter_anim);
		book_pay.startAnimation(bottom_enter);
		book_pay.setVisibility(View.VISIBLE);
	}

	@Override
	void initEvents() {
		// The home action pops the container back to its root screen instead of going back a
		// single step.
		mActionHome.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				mContainer.backToRoot();
			}
		});

		// The picture counter opens the full gallery, passing the restaurant's sid under the "sid"
		// argument. It does nothing until details have loaded, because mDetail is still null
		// before then.
		tv_sd_pic_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDetail != null) {

					FragmentPictures f = new FragmentPictures();
					Bundle bundle = new Bundle();
					bundle.putString("sid", mDetail.getSid());
					f.setArguments(bundle);
					addFragment(f);
				}
			}
		});

		tv_all_desc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShopDetail();
			}
		});

		// A tap opens DinnerMapActivity with the name, address, latitude and longitude taken from
		// mDetail. The extra keys must match what that activity reads.
		ll_sd_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mDetail != null) {
					MobclickAgent
							.onEvent(mContainer, "details_address");
					Intent intent = new Intent(mContainer,
							DinnerMapActivity.class);
					String shopName = mDetail.getName();
					String shopAddress = mDetail.getAddress();
					double latitude = mDetail.getLatitude();
					double longitude = mDetail.getLongitude();
					intent.putExtra("shopName", shopName);
					intent.putExtra("shopAddress", shopAddress);
					intent.putExtra("latitude", latitude);
					intent.putExtra("longitude", longitude);
					startActivity(intent);
				}
			}
		});

		// A long press copies the address text currently shown, vibrates for 100 ms and confirms
		// with a toast. Returning true consumes the press, so the tap handler above does not also
		// open the map.
		ll_sd_address.setOnLongClickListener(new View.OnLongClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onLongClick(View arg0) {
				ClipboardManager cbm = (ClipboardManager) mContainer
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cbm.setText(tv_address.getText().toString());
				Vibrator vibrator = (Vibrator) mContainer
						.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(100);
				Toast.makeText(mContainer, "成功复制地址", Toast.LENGTH_LONG).show();
				return true;
			}
		});

		ll_sd_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDetail != null) {
					MobclickAgent
							.onEvent(mContainer, "details_phone");

					// The phone field can hold several numbers joined by commas. For example
					// "111,222" splits into two entries, and each entry is handed to the call
					// dialog.
					String num = mDetail.getTel();
					CommonHelper.createCallDialog(mContainer,
							num.split(","));
				}
			}
		});

		// 主厨介绍：取得餐厅的主厨后打开介绍页
		ll_sd_cooks.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses only mId, so the cooks request works even before details arrive. A success
				// pushes FragmentCooks with the response data, and a failure shows the server's
				// message.
				new ProtocolCooks(mContainer).fetch(mId, new BaseProtocol.BaseRequestCallBack<ResponseCooks>() {
					@Override
					public void onRequestSuccess(ResponseCooks formData, String successMessage) {
						addFragment(new FragmentCooks(formData.getData()));
					}

					@Override
					public void onRequestError(String errorCode, String errorMessage) {
						Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

		// Anonymous users are sent to the login page with a hint instead of sending a request;
		// logged-in users toggle praise through makePraise.
		ll_sd_praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!UserInfoDetail.getInstance().isLogin()) {
					Toast.makeText(mContainer, "请先登录再赞", Toast.LENGTH_SHORT)
							.show();
					addFragment(new FragmentLogin());
				} else {
					makePraise();

				}
			}
		});
		// Same login gate as praise; logged-in users toggle the favourite through makeStore.
		ll_sd_store.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UserInfoDetail.getInstance().isLogin()) {
					Toast.makeText(mContainer, "请先登录再收藏", Toast.LENGTH_SHORT)
							.show();
					addFragment(new FragmentLogin());
				} else {
					makeStore();
				}
			}
		});
		ll_sd_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDetail != null) {
					MobclickAgent
							.onEvent(mContainer, "details_share");

					// The share link is built from the restaurant id. A logged-in user's uid is
					// appended as a query parameter.
					String url = "http://share.example/shop/detail/" + mId;

					String shareUrl = url;

					if (UserInfoDetail.getInstance().isLogin()) {
						shareUrl = shareUrl + "?uid="
								+ UserInfoDetail.getInstance().getUid();
					}

					// The share text has three lines: price per person, cuisine, and the address.
					// The share link follows the address directly, with no separator.
					StringBuilder shareContent = new StringBuilder();
					shareContent.append("¥").append(mDetail.getAvg_consume())
							.append("/人").append("\n")
							.append(mDetail.getCuisine_name()).append("\n")
							.append(mDetail.getAddress() + shareUrl);

					ShareUtils.share(mDetail.getName(),
							shareContent.toString(), shareUrl,
							mDetail.getThumb_img(), 0);
				}
			}
		});

		// Booking needs only mId, not mDetail, so it works before details load. Anonymous users go
		// to the login page instead.
		ll_btn_book.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(mContainer, "details_book");
				if (UserInfoDetail.getInstance().isLogin()) {
					addFragment(new FragmentBook(mId, null));
				} else {
					addFragment(new FragmentLogin());
				}
			}
		});

		// Only partner restaurants can be paid: setShopDetail makes this view unclickable
		// otherwise. The rebate, sid, name and optional coupon are passed to the payment screen.
		fl_btn_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDetail != null) {
					MobclickAgent.onEvent(mContainer, "details_pay");
					if (UserInfoDetail.getInstance().isLogin()) {
						addFragment(new FragmentPayCom(
								mDetail.getRebate(), mDetail.getSid(),
								mDetail.getName(), mUserCoupon));
					} else {
						addFragment(new FragmentLogin());
					}
				}
			}
		});

	}

	/**
	 * Sends a praise or an unpraise request depending on the praised flag. UI state changes only
	 * inside the success callback, so a failed request leaves the icon, the counter and the flag
	 * as they were.
	 */
	private void makePraise() {

		final ProtocolPraise pPraise = new ProtocolPraise(mContainer);
		final ProtocolUNPraise pUnPraise = new ProtocolUNPraise(mContainer);

		if (!praised) {
			pPraise.fetch(mId, new BaseProtocol.RequestCallBack<CollectResponse>() {

				@Override
				public void onRequestSuccess(CollectResponse formData,
						String successMessage) {
					// The flag is set before the counter is edited, so a second tap sends an
					// unpraise even if the counter text was the capped form and could not be
					// updated.
					praised = true;
					Toast.makeText(mContainer, "已赞", Toast.LENGTH_SHORT).show();
					iv_praise_photo.setSelected(true);
					String praise_num = tv_praise_num.getText().toString();
					// The counter text is "(N)": stripping the first and last character leaves
					// the number, so "(12)" becomes "12" and is shown as "(13)". The capped
					// "(999+)" is left as it is.
					String num = praise_num.substring(1,
							praise_num.length() - 1);
					if (TextUtils.isDigitsOnly(num)) {
						tv_praise_num.setText("("
								+ (Integer.parseInt(num) + 1 + ")"));
					}
				}

				@Override
				public void onRequestStart() {

				}

				@Override
				public void onRequestLoading(long current, long total) {
				}

				@Override
				public void onRequestError(String errorCode, String errorMessage) {
					Toast.makeText(mContainer, errorMessage, Toast.LENGTH_LONG)
							.show();
				}

				@Override
				public void onCancel() {
				}
			});

		} else {
			pUnPraise.fetch(mId, new BaseProtocol.RequestCallBack<CollectResponse>() {

				@Override
				public void onRequestSuccess(CollectResponse formData,
						String successMessage) {
					praised = false;
					Toast.makeText(mContainer, "取消赞", Toast.LENGTH_SHORT).show();
					iv_praise_photo.setSelected(false);
					String praise_num = tv_praise_num.getText().toString();
					// The counter is parsed the same way when going down, so "(13)" becomes
					// "(12)"; the capped "(999+)" again stays unchanged.
					String num = praise_num.substring(1,
							praise_num.length() - 1);
					if (TextUtils.isDigitsOnly(num)) {
						tv_praise_num.setText("("
								+ (Integer.parseInt(num) - 1 + ")"));
					}
				}

				@Override
				public void onRequestStart() {

				}

				@Override
				public void onRequestLoading(long current, long total) {
				}

				@Override
				public void onRequestError(String errorCode, String errorMessage) {
					Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	/**
	 * Collects or uncollects the restaurant depending on the collected flag. Each success notifies
	 * CollectChangedObserver, then updates the icon and the "(N)" counter the same way makePraise
	 * does.
	 */
	private void makeStore() {

		final ProtocolCollect pCollect = new ProtocolCollect(mContainer);
		final ProtocolUnCollect pUnCollect = new ProtocolUnCollect(mContainer);

		if (!collected) {
			// The analytics event is logged before the request is sent, so it is counted even when
			// the request later fails.
			MobclickAgent.onEvent(mContainer, "details_collect");
			pCollect.fetch(mId, new BaseProtocol.RequestCallBack<CollectResponse>() {

				@Override
				public void onRequestSuccess(CollectResponse formData,
						String successMessage) {
					// Same rule as the praise counter: "(N)" counts on, the capped "(999+)" stays.
					collected = true;
					Toast.makeText(mContainer, "收藏成功", Toast.LENGTH_SHORT).show();
					CollectChangedObserver.notifyCollectChanged();
					iv_store_photo.setSelected(true);
					String store_num = tv_store_num.getText().toString();
					String num = store_num.substring(1, store_num.length() - 1);
					if (TextUtils.isDigitsOnly(num)) {
						tv_store_num.setText("("
								+ (Integer.parseInt(num) + 1 + ")"));
					}
				}

				@Override
				public void onRequestStart() {
				}

				@Override
				public void onRequestLoading(long current, long total) {
				}

				@Override
				public void onRequestError(String errorCode, String errorMessage) {
					Toast.makeText(mContainer, errorMessage, Toast.LENGTH_LONG)
							.show();
				}

				@Override
				public void onCancel() {

				}
			});
		} else {

			// The uncollect event is likewise logged before the request's outcome is known.
			MobclickAgent
					.onEvent(mContainer, "details_uncollect");
			pUnCollect.fetch(mId, new BaseProtocol.RequestCallBack<CollectResponse>() {

				@Override
				public void onRequestSuccess(CollectResponse formData,
						String successMessage) {
					collected = false;
					Toast.makeText(mContainer, "取消收藏", Toast.LENGTH_SHORT).show();
					CollectChangedObserver.notifyCollectChanged();
					iv_store_photo.setSelected(false);
					String store_num = tv_store_num.getText().toString();
					String num = store_num.substring(1, store_num.length() - 1);
					if (TextUtils.isDigitsOnly(num)) {
						tv_store_num.setText("("
								+ (Integer.parseInt(num) - 1 + ")"));
					}
				}

				@Override
				public void onRequestStart() {
				}

				@Override
				public void onRequestLoading(long current, long total) {
				}

				@Override
				public void onRequestError(String errorCode, String errorMessage) {
					Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onCancel() {

				}
			});
		}
	}

	/**
	 * Screen width in pixels; showImages derives the slider's size from it.
	 */
	private int getDisplayWidth() {
		return DisplayUtils.getWidthPixels();
	}

	@Override
	public void exec() {
		fetchDetails();
	}

	private void fetchDetails() {

		final ProtocolRestaurantDetail protocol = new ProtocolRestaurantDetail(
				mContainer);
		// onRequestStart shows the shared loading dialog. Success, error and cancel each dismiss
		// it, so it does not stay on screen whichever way the request ends.
		protocol.fetch(mId, new BaseProtocol.RequestCallBack<RestaurantDetails>() {

			@Override
			public void onRequestSuccess(RestaurantDetails data,
					String successMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				mDetail = data;
				// mDetail must be assigned before setDetails, because every setter it calls reads
				// the field.
				setDetails();
			}

			@Override
			public void onRequestStart() {
				MyLoading.getDialog(mContainer).show();
			}

			@Override
			public void onRequestLoading(long current, long total) {
			}

			@Override
			public void onRequestError(String errorCode, String errorMessage) {
				MyLoading.getDialog(mContainer).dismiss();
				Toast.makeText(mContainer, errorMessage, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onCancel() {
				MyLoading.getDialog(mContainer).dismiss();
			}
		});
	}

	/**
	 * setShopDetail fills the fixed header views. Each later setter appends its block to
	 * ll_rt_details_main, so this call order is the on-screen order: tags, set menus, rooms,
	 * parking, dishes, facilities, comments. Nothing removes earlier blocks, so a second call
	 * would add every section again.
	 */
	private void setDetails() {

		setShopDetail();
		setTags();
		setDinner();
		setRoom();
		setParkings();
		setDish();
		setFacility();
		setComments();
		setTips();
		clearImageLoaderCache();
	}

	private void setShopDetail() {
		showImages();

		// The discount badge, and the divider above it, are shown only when the discount text is
		// non-empty; otherwise they keep their layout visibility.
		if (!TextUtils.isEmpty(mDetail.getDiscount())) {
			v_line_youhui_up.setVisibility(View.VISIBLE);
			tv_icon_youhui.setText("" + mDetail.getDiscount());
			tv_icon_youhui.setVisibility(View.VISIBLE);
			v_line_between_icon.setVisibility(View.VISIBLE);
		}
		// The privilege badge is shown only for the value 1. Either badge turns on
		// v_line_between_icon.
		int privilege = mDetail.getSyt_privilege();
		if (privilege == 1) {
			v_line_between_icon.setVisibility(View.VISIBLE);
			tv_icon_te.setText("" + mDetail.getPrivilege_desc());
			tv_icon_te.setVisibility(View.VISIBLE);
			v_line_te_below.setVisibility(View.VISIBLE);
		}

		tv_sd_pic_num.setText(mDetail.getImage_count());
		tv_sd_name.setText(mDetail.getName());
		tv_dinner_type.setText(mDetail.getCuisine_name());
		tv_average.setText("￥" + mDetail.getAvg_consume());
		rb_sd_index.setRating((float) mDetail.getSummarize_index());
		tv_sd_index.setText(mDetail.getSummarize_index() + "");
		int praise = mDetail.getPraise_num();
		// Counts of 1000 or more are shown as "(999+)": 1500 becomes "(999+)", while 999 stays
		// "(999)". The praise and collect callbacks leave this capped form unchanged.
		if (1000 <= praise) {
			tv_praise_num.setText("(999+)");
		} else {
			tv_praise_num.setText("(" + mDetail.getPraise_num() + ")");
		}
		// Only the value 1 marks the item as already praised; any other value leaves praised at
		// its initial false.
		if (1 == mDetail.getIs_praise()) {
			iv_praise_photo.setSelected(true);
			praised = true;
		}

		int store = mDetail.getFav_num();
		if (1000 <= store) {
			tv_store_num.setText("(999+)");
		} else {
			tv_store_num.setText("(" + mDetail.getFav_num() + ")");
		}
		// Only the value 1 marks the item as already collected, which makes the next tap send an
		// uncollect.
		if (1 == mDetail.getIs_fav()) {
			iv_store_photo.setSelected(true);
			collected = true;
		}
		tv_address.setText(mDetail.getAddress());
		tv_phone.setText(mDetail.getTel());
		// An empty or null business hour is replaced by the placeholder text.
		if (TextUtils.isEmpty(mDetail.getBusiness_hour())) {
			tv_open_time.setText("暂无营业时间");
		} else {
			tv_open_time.setText(mDetail.getBusiness_hour());
		}

		String score = mDetail.getReserve_gift();
		// The gift badge is hidden entirely when the reserve gift text is empty or null.
		if (!TextUtils.isEmpty(score)) {
			tv_gift_score.setText(""+score);
			tv_gift_score.setVisibility(View.VISIBLE);

		} else {
			tv_gift_score.setVisibility(View.GONE);
		}

		// Partners get the pay background and a clickable button. Everyone else gets grey text,
		// the unpaid background and a button that is not clickable, so the pay listener cannot
		// fire.
		if (1 == mDetail.getIs_partner()) {
			fl_btn_pay.setBackgroundResource(R.drawable.layout_pay_click_bg);
			fl_btn_pay.setClickable(true);
		} else {
			tv_btn_pay.setTextColor(Color.parseColor("#cecece"));
			fl_btn_pay.setBackgroundResource(R.drawable.btn_sd_unpay);
			fl_btn_pay.setClickable(false);
		}

		// The book and pay block is revealed only after the header is filled, so it cannot be
		// tapped before the partner check above has run.
		showBookPay();
	}

	/**
	 * Builds the image slider. A null list skips it entirely; otherwise each URL gets a page and a
	 * matching dot. Pages are screen width wide and width * 5 / 8 tall. The multiplication runs
	 * first in integer math, so 1080 gives 675 and 1000 gives 625.
	 */
	private void showImages() {
		List<String> images = mDetail.getSlider_images();
		if (null != images) {
			List<View> views = new ArrayList<View>();
			// Old dots are removed first, so repeated calls do not stack extra indicators.
			vp_sd_points.removeAllViews();
			if (null != images && images.size() > 1) {
				// The dot row is visible only for more than one image; a single image or an empty
				// list hides it.
				vp_sd_points.setVisibility(View.VISIBLE);
			} else {
				vp_sd_points.setVisibility(View.GONE);
			}
			int width = getDisplayWidth();
			ViewGroup.LayoutParams lpImage = new ViewGroup.LayoutParams(width,
					width * 5 / 8);
			for (int i = 0; i < images.size(); i++) {

				View view = new View(mContainer);
				view.setBackgroundResource(R.drawable.point_selector);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						20, 20);
				lp.setMargins(4, 2, 2, 2);
				view.setLayoutParams(lp);
				vp_sd_points.addView(view);

				ImageView image = new ImageView(mContainer);

				image.setLayoutParams(lpImage);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(images.get(i), image);
				views.add(image);
			}

			AdapterViewPager adapter = new AdapterViewPager(views);
			FrameLayout.LayoutParams lpVp = new FrameLayout.LayoutParams(width,
					width * 5 / 8);
			vp_sd_image.setLayoutParams(lpVp);
			vp_sd_image.setAdapter(adapter);
			// Dots and pages were added in the same loop, so index i of each belongs together.
			// Selecting a page selects exactly the dot at that index and deselects all others.
			vp_sd_image.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					int childCount = vp_sd_points.getChildCount();
					for (int i = 0; i < childCount; i++) {
						if (i == position) {
							vp_sd_points.getChildAt(i).setSelected(true);
						} else {
							vp_sd_points.getChildAt(i).setSelected(false);
						}
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
		}
	}

	/**
	 * The tag grid is first built with the adapter flag false. With more than six tags a "show
	 * all" link appears: 8 tags show it, 6 do not. Tapping the link rebuilds the adapter with the
	 * flag true and hides the link.
	 */
	private void setTags() {

		if (null != mDetail && null != mDetail.getTags()) {

			int size = mDetail.getTags().size();

			if (size > 0) {
				View view = View.inflate(mContainer,
						R.layout.layout_detail_tag, null);
				final SYTGridView gv_tags = (SYTGridView) view
						.findViewById(R.id.gv_tags);
				final TextView tv_all_tags = (TextView) view
						.findViewById(R.id.tv_all_tags);

				gv_tags.setAdapter(new AdapterDetailTags(mContainer, mDetail
						.getTags(), false));

				if (6 < size) {
					tv_all_tags.setVisibility(View.VISIBLE);
				} else {
					tv_all_tags.setVisibility(View.GONE);
				}

				tv_all_tags.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gv_tags.setAdapter(new AdapterDetailTags(mContainer,
								mDetail.getTags(), true));
						tv_all_tags.setVisibility(View.GONE);
					}
				});

				ll_rt_details_main.addView(view);
			}

		}

	}

	/**
	 * The set-menu block is added only when the package list is non-empty. Its title shows the
	 * package total, not the number of items listed here.
	 */
	private void setDinner() {

		if (null != mDetail && null != mDetail.getPackage()
				&& mDetail.getPackage().getList().size() > 0) {
			View view = View.inflate(mContainer, R.layout.layout_detail_dinner,
					null);

			TextView tv_menu_title = (TextView) view
					.findViewById(R.id.tv_menu_title);
			SYTListView lv_setmenus = (SYTListView) view
					.findViewById(R.id.lv_setmenus);
			TextView tv_all_menus = (TextView) view
					.findViewById(R.id.tv_all_menus);

			tv_menu_title.setText("尊享套餐   (" + mDetail.getPackage().getTotal()
					+ ")");
			lv_setmenus.setAdapter(new AdapterDetailSetMenus(mContainer,
					mDetail.getPackage().getList()));

			tv_all_menus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The full menu page receives the restaurant id, two empty strings and true.
					addFragment(new FragmentDishHelper(mId, "", "", true));
				}
			});

			ll_rt_details_main.addView(view);
		}

	}

	/**
	 * Added only when the room list is non-empty. The "all rooms" link opens FragmentRoomList for
	 * the same restaurant id.
	 */
	private void setRoom() {

		if (null != mDetail && null != mDetail.getRoom()
				&& (mDetail.getRoom().getList().size() > 0)) {

			View view = View.inflate(mContainer, R.layout.layout_detail_room,
					null);

			TextView tv_room_title = (TextView) view
					.findViewById(R.id.tv_room_title);
			SYTListView lv_rooms_company = (SYTListView) view
					.findViewById(R.id.lv_rooms_company);
			TextView tv_all_rooms = (TextView) view
					.findViewById(R.id.tv_all_rooms);

			tv_room_title.setText("包间信息   (" + mDetail.getRoom().getTotal() + ")");
			lv_rooms_company.setAdapter(new AdapterDetailRooms(mContainer,
					mDetail.getRoom().getList()));

			tv_all_rooms.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					addFragment(new FragmentRoomList(mId));
				}
			});

			ll_rt_details_main.addView(view);
		}

	}

	/**
	 * Added only when there are nearby parks. The "all maps" link sends MapActivity the address
	 * text as currently shown, the restaurant's name and coordinates, and the whole park list as
	 * parcelables.
	 */
	private void setParkings() {

		if (null != mDetail && null != mDetail.getPark()
				&& mDetail.getPark().getList().size() > 0) {
			View view = View.inflate(mContainer,
					R.layout.layout_detail_parking, null);

			TextView tv_park_num = (TextView) view
					.findViewById(R.id.tv_park_num);
			SYTListView lv_parking_space = (SYTListView) view
					.findViewById(R.id.lv_parking_space);
			TextView tv_all_maps = (TextView) view
					.findViewById(R.id.tv_all_maps);

			tv_park_num.setText("附近停车场   (" + mDetail.getPark().getTotal() + ")");
			lv_parking_space.setAdapter(new AdapterDetailParks(mContainer,
					mDetail.getPark().getList()));

			tv_all_maps.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContainer,
							"details_address");
					String address = tv_address.getText().toString();
					Intent intent = new Intent(mContainer, MapActivity.class);
					intent.putExtra("address", address);
					intent.putExtra("shopName", mDetail.getName());
					intent.putExtra("latitude", mDetail.getLatitude());
					intent.putExtra("longitude", mDetail.getLongitude());
					intent.putParcelableArrayListExtra("parks",
							mDetail.getPark().getList());
					startActivity(intent);
				}
			});

			ll_rt_details_main.addView(view);
		}

	}

	/**
	 * Added only when recommended dishes exist. The "all dishes" page is handed the list already
	 * loaded here instead of an id.
	 */
	private void setDish() {

		if (null != mDetail && null != mDetail.getRecommend_dish()
				&& (mDetail.getRecommend_dish().getList().size() > 0)) {

			View view = View.inflate(mContainer, R.layout.layout_detail_dish,
					null);

			TextView tv_dish_num = (TextView) view
					.findViewById(R.id.tv_dish_num);
			SYTGridView gv_recommend_dishes = (SYTGridView) view
					.findViewById(R.id.gv_recommend_dishes);
			TextView tv_all_dish = (TextView) view
					.findViewById(R.id.tv_all_dish);

			tv_dish_num.setText("推荐菜   (" + mDetail.getRecommend_dish().getTotal()
					+ ")");
			gv_recommend_dishes.setAdapter(new AdapterDetailRecommend(
					mContainer, mDetail.getRecommend_dish().getList()));

			tv_all_dish.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContainer,
							"details_recommend");
					addFragment(new FragmentRecommendDishes(mDetail
							.getRecommend_dish().getList()));
				}
			});

			ll_rt_details_main.addView(view);
		}

	}

	/**
	 * Added only when the facility list is non-empty. The "all" link opens showAllFacility, which
	 * reads the same list from mDetail.
	 */
	private void setFacility() {

		if (null != mDetail && null != mDetail.getFacilities()) {
			int size = mDetail.getFacilities().getList().size();
			if (size > 0) {
				View view = View.inflate(mContainer,
						R.layout.layout_detail_facilities, null);
				TextView tv_facility = (TextView) view
						.findViewById(R.id.tv_facility);
				SYTGridView gv_facility = (SYTGridView) view
						.findViewById(R.id.gv_facility);
				TextView tv_all_facility = (TextView) view
						.findViewById(R.id.tv_all_facility);
				tv_facility
						.setText("便利设施   (" + mDetail.getFacilities().getTotal()
								+ ")");
				gv_facility
						.setAdapter(new AdapterDetailFacility(mContainer,
								mDetail.getFacilities().getList()));

				tv_all_facility.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showAllFacility();
					}
				});

				ll_rt_details_main.addView(view);
			}
		}
	}

	/**
	 * Added only when comments exist. The "all comments" page gets the restaurant id and the total
	 * count, not the loaded list.
	 */
	private void setComments() {

		if (null != mDetail && null != mDetail.getComment()) {
			int size = mDetail.getComment().getList().size();

			if (size > 0) {
				View view = View.inflate(mContainer,
						R.layout.layout_detail_comment, null);

				TextView tv_comments = (TextView) view
						.findViewById(R.id.tv_comments);
				SYTListView lv_user_comments = (SYTListView) view
						.findViewById(R.id.lv_user_comments);
				TextView tv_all_comments = (TextView) view
						.findViewById(R.id.tv_all_comments);

				tv_comments.setText("用户点评   (" + mDetail.getComment().getTotal()
						+ ")");
				lv_user_comments.setAdapter(new AdapterDetailComments(
						mContainer, mDetail.getComment().getList()));

				tv_all_comments.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addFragment(new FragmentComments(mId, mDetail
								.getComment().getTotal()));
					}
				});

				ll_rt_details_main.addView(view);
			}
		}

	}

	/**
	 * Unlike the section setters, this method has no null check on mDetail; it relies on being
	 * called from setDetails after the field is set. Each block is shown only for a non-null,
	 * non-empty string and hidden otherwise.
	 */
	private void setTips() {

		if (mDetail.getIntro_place() != null
				&& !mDetail.getIntro_place().equals("")) {
			tv_sd_desc.setText(mDetail.getIntro_place());
			ll_sd_desc.setVisibility(View.VISIBLE);
		} else {
			ll_sd_desc.setVisibility(View.GONE);
		}
		if (mDetail.getTips() != null && !mDetail.getTips().equals("")) {
			tv_sd_tip.setText(mDetail.getTips());
			ll_sd_tip.setVisibility(View.VISIBLE);
		} else {
			ll_sd_tip.setVisibility(View.GONE);
		}

	}

	/**
	 * 清空图片缓存
	 */
	private void clearImageLoaderCache() {
		// ImageLoader is a process-wide singleton, so this empties the memory and disc caches for
		// every screen using it, not just this one. Any later displayImage call must fetch its
		// image again.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
	}

	@Override
	public void onDestroy() {
		// The caches are cleared before the base class's destroy handling runs.
		clearImageLoaderCache();
		super.onDestroy();
	}

	@Override
	public void onPause() {

		// The caches are also cleared whenever the fragment pauses, so images requested after
		// returning are downloaded again.
		clearImageLoaderCache();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onBackward() {
		// Any open share panel is closed first, then the base class decides whether the back press
		// is consumed.
		ShareUtils.closeShare();
		return super.onBackward();
	}

	/**
	 * Builds a new full-screen facility dialog on each call, with a list adapter over the loaded
	 * facilities. Its close icon dismisses it through mDialogFacility.
	 */
	private void showAllFacility() {

		mDialogFacility = new Dialog(mContainer, R.style.yunka_dialog_black);
		View contentView = View.inflate(mContainer,
				R.layout.layout_dialog_facility, null);

		SYTListView lv_detail_facility = (SYTListView) contentView
				.findViewById(R.id.lv_detail_facility);
		ImageView iv_close = (ImageView) contentView
				.findViewById(R.id.iv_close);

		AdapterDialogFacility adapter = new AdapterDialogFacility(mContainer,
				mDetail.getFacilities().getList());
		lv_detail_facility.setAdapter(adapter);

		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogFacility.dismiss();
			}
		});

		mDialogFacility.setContentView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mDialogFacility.getWindow().setWindowAnimations(
				R.style.dialog_black_up_in_out);
		mDialogFacility.show();
	}

	/**
	 * Opens the full description dialog, showing the restaurant thumbnail and the intro text from
	 * mDetail. The tv_all_desc listener calls it without a null check on mDetail.
	 */
	private void showShopDetail() {

		mDialogDetail = new Dialog(mContainer, R.style.yunka_dialog_black);
		View contentView = View.inflate(mContainer,
				R.layout.layout_dialog_detail, null);

		final CircleImageView civ_dialog_photo = (CircleImageView) contentView
				.findViewById(R.id.civ_dialog_photo);
		TextView tv_dialog_desc = (TextView) contentView
				.findViewById(R.id.tv_dialog_desc);
		ImageView iv_close = (ImageView) contentView
				.findViewById(R.id.iv_close);

		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(mDetail.getThumb_img(), civ_dialog_photo,
				new ImageLoadingListener() {

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						// The loaded bitmap is also set explicitly on the circular view once
						// loading completes; loading failures leave the view as it was.
						civ_dialog_photo.setImageBitmap(arg2);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}
				});
		tv_dialog_desc.setText("" + mDetail.getIntro_place());

		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogDetail.dismiss();
			}
		});

		// The content is laid out at match_parent in both directions, and the window animation is
		// set before show so the dialog opens with it.
		mDialogDetail.setContentView(contentView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		mDialogDetail.getWindow().setWindowAnimations(
				R.style.dialog_black_up_in_out);
		mDialogDetail.show();
	}
}
