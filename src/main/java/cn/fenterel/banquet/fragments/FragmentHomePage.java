/*
 * Builds the home tab from a locally drawn header, a banner strip, six server-styled buttons,
 * fixed entry points, events, hot shops and hot tags. initViews binds the buttons from four
 * parallel id arrays and sets isInstance; initEvents wires each entry to a fragment, some behind a
 * login check; exec records the city it loads for, redraws local state and starts six requests
 * whose callbacks each rebuild only their own section. switchCity writes the stored city, and
 * OnFragmentResumed compares it with loadedCityId to pick either a cache-clearing full reload or a
 * light refresh.
 */
package cn.fenterel.banquet.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenterel.banquet.Adapters.AdapterRestaurantsCollected;
import cn.fenterel.banquet.MainApplication;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.annotations.SView;
import cn.fenterel.banquet.beans.ButtonInfo;
import cn.fenterel.banquet.beans.HomeRecommend;
import cn.fenterel.banquet.beans.HomeTags;
import cn.fenterel.banquet.beans.MessageNum;
import cn.fenterel.banquet.beans.RecommendedWeb;
import cn.fenterel.banquet.beans.ResponseButtonInfo;
import cn.fenterel.banquet.beans.ResponseHotRecommends;
import cn.fenterel.banquet.beans.ResponseRecommend;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.beans.WebsRecommended;
import cn.fenterel.banquet.log.LogUtils;
import cn.fenterel.banquet.observers.CitySwitchObserver;
import cn.fenterel.banquet.protocols.BaseProtocol;
import cn.fenterel.banquet.protocols.ProtocolHomeButtonInfo;
import cn.fenterel.banquet.protocols.ProtocolHomeRecommeds;
import cn.fenterel.banquet.protocols.ProtocolHomeTags;
import cn.fenterel.banquet.protocols.ProtocolMessageNum;
import cn.fenterel.banquet.protocols.ProtocolRecommendHotShop;
import cn.fenterel.banquet.protocols.ProtocolRecommendedWebs;
import cn.fenterel.banquet.titlebar.Action;
import cn.fenterel.banquet.utils.CacheManager;
import cn.fenterel.banquet.utils.CommonHelper;
import cn.fenterel.banquet.utils.Constants;
import cn.fenterel.banquet.utils.Preferences;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页（MainFragment 的第 0 个 tab）。自带头部：城市切换、搜索入口、消息角标；下面是轮播图、
 * 六个可更换的按钮、其余功能入口、活动、热门商户和热门标签。
 */
public class FragmentHomePage extends BaseFragment implements MainFragment.OnFragmentResumedListener,
		MainFragment.OnCurrentFragmentClickListener, CitySwitchObserver.OnCitySwitchListener {

	private static final String LOG_TAG = "FragmentHomePage";

	/**
	 * 首页在 MainFragment 里的位置
	 */
	private static final int INDEX_HOME = 0;

	// 头部
	@SView(id = R.id.tv_city)
	private TextView tv_city;
	@SView(id = R.id.tv_search)
	private View tv_search;
	@SView(id = R.id.rl_message)
	private View rl_message;
	@SView(id = R.id.tv_message_num)
	private TextView tv_message_num;

	// 轮播图
	@SView(id = R.id.ll_banner)
	private LinearLayout ll_banner;

	// 其余入口
	@SView(id = R.id.ll_set_menu_orders)
	private View ll_set_menu_orders;
	@SView(id = R.id.ll_restaurants_rebate)
	private View ll_restaurants_rebate;
	@SView(id = R.id.ll_feature_restaurant)
	private View ll_feature_restaurant;
	@SView(id = R.id.ll_high_end_restaurant)
	private View ll_high_end_restaurant;
	@SView(id = R.id.ll_limited_time_grab)
	private View ll_limited_time_grab;
	@SView(id = R.id.ll_lucky_wheel)
	private View ll_lucky_wheel;
	@SView(id = R.id.ll_sign_integral)
	private View ll_sign_integral;
	@SView(id = R.id.ll_strategy)
	private View ll_strategy;
	@SView(id = R.id.ll_business_service)
	private View ll_business_service;
	@SView(id = R.id.ll_vip)
	private View ll_vip;
	@SView(id = R.id.ll_nearby)
	private View ll_nearby;

	// 活动、热门商户、热门标签
	@SView(id = R.id.ll_events)
	private LinearLayout ll_events;
	@SView(id = R.id.ll_hot_shops)
	private LinearLayout ll_hot_shops;
	@SView(id = R.id.ll_tags)
	private LinearLayout ll_tags;

	/**
	 * 六个可更换的按钮，下标 0..5 对应接口的 b1..b6
	 */
	private static final int[] BUTTON_IDS = { R.id.ll_home_button1, R.id.ll_home_button2, R.id.ll_home_button3,
			R.id.ll_home_button4, R.id.ll_home_button5, R.id.ll_home_button6 };
	/**
	 * The four id arrays are parallel: position i in each belongs to the same button, so they must
	 * keep the same order and six entries, matching the loop in initViews.
	 */
	private static final int[] BUTTON_IMAGE_IDS = { R.id.iv_home_button1, R.id.iv_home_button2,
			R.id.iv_home_button3, R.id.iv_home_button4, R.id.iv_home_button5, R.id.iv_home_button6 };
	private static final int[] BUTTON_MAIN_IDS = { R.id.tv_home_button1_main, R.id.tv_home_button2_main,
			R.id.tv_home_button3_main, R.id.tv_home_button4_main, R.id.tv_home_button5_main,
			R.id.tv_home_button6_main };
	private static final int[] BUTTON_SUB_IDS = { R.id.tv_home_button1_sub, R.id.tv_home_button2_sub,
			R.id.tv_home_button3_sub, R.id.tv_home_button4_sub, R.id.tv_home_button5_sub,
			R.id.tv_home_button6_sub };

	/**
	 * Filled by initViews and null until then; initEvents indexes mButtons directly, so it depends
	 * on initViews having run first.
	 */
	private View[] mButtons = new View[6];
	private ImageView[] mButtonImages = new ImageView[6];
	private TextView[] mButtonMains = new TextView[6];
	private TextView[] mButtonSubs = new TextView[6];

	/**
	 * 未读消息数，打开站内信时传过去。接口返回前都是 "0"。
	 */
	private String mInfoUnreadNum = "0";
	/**
	 * Replaced on every successful message request with whatever the response carries.
	 */
	private String mBroadcastUnreadNum = "0";
	/**
	 * Replaced only when the response has a personal block; otherwise the last known count stays.
	 */
	private String mPersonalUnreadNum = "0";

	/**
	 * initViews 结束时置为 true，之前 tab 的回调不碰视图。
	 */
	private boolean isInstance = false;
	// exec 加载首页时的城市 id
	private String loadedCityId;

	/**
	 * Registers for city switches before inflating the layout; the view returned is the one
	 * setContentView built.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CitySwitchObserver.addListener(this);
		setContentView(R.layout.fragment_home_page);
		return getContentView();
	}

	@Override
	public void onDestroy() {
		// Unregisters in onDestroy, not when the view goes away, so switches reported while the
		// view is detached still reach switchCity.
		CitySwitchObserver.removeListener(this);
		super.onDestroy();
	}

	/**
	 * Fills the four button arrays in one loop, so index i of each holds the views of the same
	 * button. The badge starts hidden and appears only once a positive unread total arrives.
	 */
	@Override
	void initViews() {
		for (int i = 0; i < 6; i++) {
			mButtons[i] = findViewById(BUTTON_IDS[i]);
			mButtonImages[i] = (ImageView) findViewById(BUTTON_IMAGE_IDS[i]);
			mButtonMains[i] = (TextView) findViewById(BUTTON_MAIN_IDS[i]);
			mButtonSubs[i] = (TextView) findViewById(BUTTON_SUB_IDS[i]);
		}
		tv_message_num.setVisibility(View.GONE);
		// Set last, so the tab callbacks that test it never see half-bound views.
		isInstance = true;
	}

	@Override
	void initEvents() {
		tv_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker reports back through switchCity, the same path the city-switch
				// observer uses.
				addFragment(new FragmentSelectCity(new FragmentSelectCity.ChooseCity() {

					@Override
					public void onChoose(String cityName, String cityId) {
						switchCity(cityName, cityId);
					}
				}));
			}
		});

		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentSearchCondition());
			}
		});

		rl_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the counts as they stand at click time, which are "0" until the first
				// message response.
				addFragment(new FragmentMessage(mInfoUnreadNum, mBroadcastUnreadNum, mPersonalUnreadNum));
			}
		});

		// 六个可更换的按钮：接口只换图和文案，打开的页面按位置固定
		mButtons[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentDinner());
			}
		});
		mButtons[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentDinnerBook());
			}
		});
		mButtons[2].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentDishHelperMain());
			}
		});
		mButtons[3].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentTeamConference());
			}
		});
		mButtons[4].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentSetMenus());
			}
		});
		mButtons[5].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentRestaurantsHots());
			}
		});

		ll_set_menu_orders.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged-out users get the login page instead of the target; the same gate guards
				// the lucky wheel and sign-in entries.
				if (!checkLogin()) {
					addFragment(new FragmentLogin());
				} else {
					addFragment(new FragmentSetMenuOrders());
				}
			}
		});

		ll_restaurants_rebate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentRestaurantsRebate());
			}
		});

		ll_feature_restaurant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentFeatureRestaurant());
			}
		});

		ll_high_end_restaurant.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentHighEndRestaurant());
			}
		});

		ll_limited_time_grab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentLimitedTimeGrab());
			}
		});

		ll_lucky_wheel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!checkLogin()) {
					addFragment(new FragmentLogin());
				} else {
					addFragment(new FragmentLuckyWheel());
				}
			}
		});

		ll_sign_integral.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!checkLogin()) {
					addFragment(new FragmentLogin());
				} else {
					addFragment(new FragmentSignIntegral());
				}
			}
		});

		ll_strategy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentStrategy());
			}
		});

		ll_business_service.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addFragment(new FragmentBusinessService());
			}
		});

		// 只有登录的种子用户才看得到（见 showVip）
		ll_vip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads seed_user_stat without checking it, relying on showVip to show this entry
				// only when that stat is present.
				UserInfoDetail info = UserInfoDetail.getInstance();
				addFragment(new FragmentVIP(info.getInvite_code(), info.getSeed_user_stat().getEarned_point(),
						info.getSeed_user_stat().getEarned_balance()));
			}
		});

		ll_nearby.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The nearby mode goes both into the constructor and into the argument bundle
				// under BUNDLE_KEY_AREA, with no keyword; setAutoKeyBoard(false) is called before
				// the page is added.
				FragmentRestrants listpage = new FragmentRestrants(FragmentRestrants.BUNDLE_KEY_AREA_NEARBY, null);
				Bundle bundle = new Bundle();
				bundle.putInt(FragmentRestrants.BUNDLE_KEY_AREA, FragmentRestrants.BUNDLE_KEY_AREA_NEARBY);
				CommonHelper.setAutoKeyBoard(false);
				listpage.setArguments(bundle);
				addFragment(listpage);
			}
		});
	}

	private boolean checkLogin() {
		return UserInfoDetail.getInstance().isLogin();
	}

	/**
	 * Order matters: loadedCityId is taken first, so later resume checks compare against the city
	 * this load used. The local parts (city name, VIP entry) are drawn at once; the six requests
	 * may finish in any order, which is harmless because each callback touches only its own views.
	 */
	@Override
	public void exec() {
		loadedCityId = cityId();
		showCity();
		showVip();
		fetchMessageNum();
		fetchBanner();
		fetchHomeButtons();
		fetchEvents();
		fetchHotShops();
		fetchTags();
	}

	/**
	 * 显示当前选择的城市，没有选过时显示默认城市
	 */
	private void showCity() {
		// Reads the name from the same preferences file that switchCity writes, falling back to
		// the default name when nothing is stored.
		SharedPreferences sp = MainApplication.getMainContext().getSharedPreferences(Constants.SELECT_CITY_FIRST,
				Context.MODE_PRIVATE);
		tv_city.setText(sp.getString(Constants.SELECT_CITY_NAME_KEY, Constants.DEFAULT_SELECT_CITY_NAME));
	}

	/**
	 * 选择的城市 id（请求头 cityid 从这里读取）
	 */
	private String cityId() {
		// Returns null when no city has been stored; TextUtils.equals treats two nulls as equal,
		// so null against null counts as unchanged in OnFragmentResumed.
		return MainApplication.getMainContext().getSharedPreferences(Constants.SELECT_CITY_FIRST, Context.MODE_PRIVATE)
				.getString(Constants.SELECT_CITY_ID_KEY, null);
	}

	/**
	 * 保存选择的城市（请求头 cityid 从这里读取），然后按新城市重新加载首页
	 */
	private void switchCity(String cityName, String cityId) {
		SharedPreferences sp = MainApplication.getMainContext().getSharedPreferences(Constants.SELECT_CITY_FIRST,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Constants.SELECT_CITY_NAME_KEY, cityName);
		editor.putString(Constants.SELECT_CITY_ID_KEY, cityId);
		// commit writes before it returns, so the exec below already reads the new id.
		editor.commit();
		// Before initViews the choice is only stored, and the first exec then loads for it. After
		// that, the cache is cleared and exec reloads everything and resets loadedCityId.
		if (isInstance) {
			// 请求缓存按 URL 和参数存放，城市只在请求头里：清掉它，活动和标签才是新城市的
			CacheManager.clear(mContainer);
			exec();
		}
	}

	/**
	 * 白金用户入口只对登录的种子用户显示（is_seed_user: 0否1是）
	 */
	private void showVip() {
		UserInfoDetail info = UserInfoDetail.getInstance();
		// Example: a logged-in user with is_seed_user "1" and a stat object sees the entry; "0",
		// null or a missing stat hides it. The literal comes first so a null field does not throw.
		if (info.isLogin() && "1".equals(info.getIs_seed_user()) && info.getSeed_user_stat() != null) {
			ll_vip.setVisibility(View.VISIBLE);
		} else {
			ll_vip.setVisibility(View.GONE);
		}
	}

	/**
	 * 消息角标
	 */
	private void fetchMessageNum() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContainer);
		// The device id comes from the default preferences under baidu_uid and is an empty string
		// when unset; it and the literal "2" go to the request as they are.
		String device_id = sp.getString("baidu_uid", "");
		ProtocolMessageNum protocol = new ProtocolMessageNum(mContainer);
		protocol.fetch(device_id, "2", new BaseProtocol.BaseRequestCallBack<MessageNum>() {

			@Override
			public void onRequestSuccess(MessageNum formData, String successMessage) {
				mInfoUnreadNum = formData.getInfo_unread_num();
				mBroadcastUnreadNum = formData.getBroadcast_unread_num();
				// The per-type counts only feed FragmentMessage; the badge uses the separate total
				// below.
				if (formData.getPersonal_unread_num() != null) {
					mPersonalUnreadNum = formData.getPersonal_unread_num().getTotal();
				}
				String total = formData.getTotal_unread_num();
				// Example: a total of "3" shows a badge reading 3; "0", null or empty hides it.
				// Hiding here also clears a badge left by an earlier response.
				if (!TextUtils.isEmpty(total) && Integer.valueOf(total) > 0) {
					tv_message_num.setText(total);
					tv_message_num.setVisibility(View.VISIBLE);
				} else {
					tv_message_num.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 轮播图
	 */
	private void fetchBanner() {
		ProtocolHomeRecommeds protocol = new ProtocolHomeRecommeds(mContainer);
		protocol.fetch(new BaseProtocol.BaseRequestCallBack<ResponseHotRecommends>() {

			@Override
			public void onRequestSuccess(ResponseHotRecommends formData, String successMessage) {
				// Cleared before the null check, so a response without data leaves the strip empty
				// instead of showing the old images.
				ll_banner.removeAllViews();
				if (formData.getData() == null) {
					return;
				}
				for (HomeRecommend recommend : formData.getData()) {
					ImageView image = new ImageView(mContainer);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Each image is one screen wide, for example 1080 px on a 1080 px wide
					// display, and as tall as ll_banner.
					image.setLayoutParams(new LinearLayout.LayoutParams(
							mContainer.getResources().getDisplayMetrics().widthPixels,
							LinearLayout.LayoutParams.MATCH_PARENT));
					ImageLoader.getInstance().displayImage(recommend.getImage_url(), image);
					ll_banner.addView(image);
				}
			}
		});
	}

	/**
	 * 六个可更换的按钮。MainActivity 检查 /expires/index 后发现按钮有变化时才重新请求，否则读缓存
	 * （没有缓存时仍然请求）。
	 */
	private void fetchHomeButtons() {
		// Read once and captured, so the callback clears the flag only if this call was the one
		// that bypassed the cache.
		final boolean changed = Preferences.getHomeButtonChaned();
		ProtocolHomeButtonInfo protocol = new ProtocolHomeButtonInfo(mContainer);
		// Example: changed true turns the cache off and forces a network fetch; changed false
		// allows the cached answer.
		protocol.setCach(!changed);
		protocol.setFetch(changed);
		protocol.fetch(new BaseProtocol.BaseRequestCallBack<ResponseButtonInfo>() {

			@Override
			public void onRequestSuccess(ResponseButtonInfo formData, String successMessage) {
				// Cleared only after a success, so a failed request leaves the flag set and the
				// next return to the tab retries via OnFragmentResumed.
				if (changed) {
					Preferences.setHomeButtonChanged(false);
				}
				showButton(0, formData.getB1());
				showButton(1, formData.getB2());
				showButton(2, formData.getB3());
				showButton(3, formData.getB4());
				showButton(4, formData.getB5());
				showButton(5, formData.getB6());
			}
		});
	}

	/**
	 * 没有返回的按钮保留布局里的默认图和文案
	 */
	private void showButton(int index, ButtonInfo info) {
		// Each attribute is applied only when non-empty, so a value from an earlier response stays
		// on screen when a later one omits it, rather than falling back to the layout.
		if (info == null) {
			return;
		}
		if (!TextUtils.isEmpty(info.getMain_title())) {
			mButtonMains[index].setText(info.getMain_title());
		}
		if (!TextUtils.isEmpty(info.getMain_color())) {
			// Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
			// IllegalArgumentException on anything it cannot parse.
			mButtonMains[index].setTextColor(Color.parseColor(info.getMain_color()));
		}
		if (!TextUtils.isEmpty(info.getSub_title())) {
			mButtonSubs[index].setText(info.getSub_title());
		}
		if (!TextUtils.isEmpty(info.getSub_color())) {
			mButtonSubs[index].setTextColor(Color.parseColor(info.getSub_color()));
		}
		if (!TextUtils.isEmpty(info.getImage_url())) {
			ImageLoader.getInstance().displayImage(info.getImage_url(), mButtonImages[index]);
		}
	}

	/**
	 * 活动，点击打开对应网页
	 */
	private void fetchEvents() {
		ProtocolRecommendedWebs protocol = new ProtocolRecommendedWebs(mContainer);
		protocol.fetch(new BaseProtocol.BaseRequestCallBack<WebsRecommended>() {

			@Override
			public void onRequestSuccess(WebsRecommended formData, String successMessage) {
				// Cleared first for the same reason as the banner: an empty response empties the
				// section.
				ll_events.removeAllViews();
				if (formData.getData() == null) {
					return;
				}
				for (final RecommendedWeb web : formData.getData()) {
					ImageView image = new ImageView(mContainer);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// With full width and wrapped height, adjustViewBounds lets each image's
					// height follow its aspect ratio.
					image.setAdjustViewBounds(true);
					image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					// The title serves both as the accessibility text and as the web page title on
					// click.
					image.setContentDescription(web.getTitle());
					ImageLoader.getInstance().displayImage(web.getImage_url(), image);
					image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							addFragment(new FragmentWebView(web.getUrl(), web.getTitle()));
						}
					});
					ll_events.addView(image);
				}
			}
		});
	}

	/**
	 * 热门商户，行和点击（打开餐厅详情）都由 AdapterRestaurantsCollected 提供
	 */
	private void fetchHotShops() {
		ProtocolRecommendHotShop protocol = new ProtocolRecommendHotShop(mContainer);
		protocol.fetch(new BaseProtocol.BaseRequestCallBack<ResponseRecommend>() {

			@Override
			public void onRequestSuccess(ResponseRecommend formData, String successMessage) {
				ll_hot_shops.removeAllViews();
				if (formData.getData() == null) {
					return;
				}
				// The adapter only builds rows here: each getView call gets a null convertView and
				// its row is added to the LinearLayout, so all rows are built at once with no
				// recycling.
				AdapterRestaurantsCollected adapter = new AdapterRestaurantsCollected(mContainer, formData.getData());
				for (int i = 0; i < adapter.getCount(); i++) {
					ll_hot_shops.addView(adapter.getView(i, null, ll_hot_shops));
				}
			}
		});
	}

	/**
	 * 热门标签，点击按关键字 id 打开餐厅列表（FragmentRestrants 的热门列表模式）
	 */
	private void fetchTags() {
		ProtocolHomeTags protocol = new ProtocolHomeTags(mContainer);
		protocol.fetch(new BaseProtocol.BaseRequestCallBack<HomeTags>() {

			@Override
			public void onRequestSuccess(HomeTags formData, String successMessage) {
				// Cleared before the null check, like the other sections.
				ll_tags.removeAllViews();
				if (formData.getData() == null) {
					return;
				}
				for (final HomeTags.Keyword keyword : formData.getData()) {
					TextView tag = new TextView(mContainer);
					tag.setText(keyword.getKeyword());
					// The padding values are raw pixels, not dp, so tags look smaller on denser
					// screens.
					tag.setPadding(20, 10, 20, 10);
					tag.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The keyword text goes to the constructor, while its id goes into the
							// bundle under BUNDLE_KEY_KEYWORD_ID alongside the hot-list mode.
							FragmentRestrants listpage = new FragmentRestrants(FragmentRestrants.BUNDLE_KEY_HOT_LIST,
									keyword.getKeyword());
							Bundle bundle = new Bundle();
							bundle.putInt(FragmentRestrants.BUNDLE_KEY_AREA, FragmentRestrants.BUNDLE_KEY_HOT_LIST);
							bundle.putString(FragmentRestrants.BUNDLE_KEY_KEYWORD_ID, keyword.getId());
							listpage.setArguments(bundle);
							addFragment(listpage);
						}
					});
					ll_tags.addView(tag);
				}
			}
		});
	}

	/**
	 * No title bar actions; showTitle below hides the bar anyway.
	 */
	@Override
	public Action[] getActions() {
		return null;
	}

	@Override
	public String getTitle() {
		return "首页";
	}

	@Override
	public boolean showTitle() {
		// MainFragment 不显示标题栏，首页自己画头部
		return false;
	}

	/**
	 * Left empty; returns to the tab are handled in OnFragmentResumed instead.
	 */
	@Override
	public void onFragmentResume() {
	}

	/**
	 * 城市切换广播（location_changed）确认后由 CitySwitchObserver 通知
	 */
	@Override
	public void onCitySwitch(String cityName, String cityId) {
		// Same path as a choice in the picker, including the isInstance guard in switchCity.
		switchCity(cityName, cityId);
	}

	/**
	 * Example: a loadedCityId of "1" and a stored id of "2" clear the cache and run exec; equal
	 * ids only redraw the city and VIP entry, refresh the badge and, if flagged, the buttons. Any
	 * index other than the home tab, or a call before initViews, does nothing.
	 */
	@Override
	public void OnFragmentResumed(int index) {
		// 回到首页时按当前状态重画，并刷新消息数；按钮在 /expires/index 晚到并标记变化时重新请求；
		// 城市已换（首次启动选城市、切换城市）时清掉请求缓存，按新城市全部重新加载
		if (index == INDEX_HOME && isInstance && !TextUtils.equals(loadedCityId, cityId())) {
			// Clearing comes before exec, so none of the requests it starts can be answered from
			// the old city's cache.
			CacheManager.clear(mContainer);
			exec();
		} else if (index == INDEX_HOME && isInstance) {
			LogUtils.d(LOG_TAG, "index: " + index + " from OnFragmentResumed");
			showCity();
			showVip();
			fetchMessageNum();
			// Buttons are refetched only while the changed flag is still set; otherwise the last
			// drawn buttons stay.
			if (Preferences.getHomeButtonChaned()) {
				fetchHomeButtons();
			}
		}
	}

	/**
	 * A repeated tap runs a full exec but, unlike a city change, leaves CacheManager untouched.
	 */
	@Override
	public void onCurrentFragmentClick(int index) {
		// 再次点击首页 tab 时重新加载
		if (index == INDEX_HOME && isInstance) {
			LogUtils.d(LOG_TAG, "index: " + index + " from onCurrentFragmentClick");
			exec();
		}
	}
}
