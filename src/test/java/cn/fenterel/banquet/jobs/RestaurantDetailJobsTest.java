/*
 * Robolectric tests that drive the main activity through a restaurant's detail screens against the
 * stubbed API server, then check the requests it recorded, the visible texts, toasts, dialogs and
 * started intents. The static main is set by start() and read by screen(), shown() and text(), so
 * every test reaches start() first, directly or through detailFromNearby. The local click and
 * tapText wrappers run settled() after each action, so that request results are applied before the
 * next assertion. open() takes the intent a screen started, checks its target class and builds
 * that activity, so that map, picture and navigation screens can be checked too.
 */
package cn.fenterel.banquet.jobs;

import static cn.fenterel.banquet.AppHarness.back;
import static cn.fenterel.banquet.AppHarness.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apistub.ApiServer;
import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.BigPicActivity;
import cn.fenterel.banquet.activities.DinnerMapActivity;
import cn.fenterel.banquet.activities.ImagePagerActivity;
import cn.fenterel.banquet.activities.MapActivity;
import cn.fenterel.banquet.activities.NaviStartActivity;
import cn.fenterel.banquet.beans.ParkInfo;
import cn.fenterel.banquet.beans.ShopPic;
import cn.fenterel.banquet.fragments.FragmentBook;
import cn.fenterel.banquet.fragments.FragmentComments;
import cn.fenterel.banquet.fragments.FragmentLogin;
import cn.fenterel.banquet.fragments.FragmentPayCom;
import cn.fenterel.banquet.fragments.FragmentPictures;
import cn.fenterel.banquet.fragments.FragmentRecommendDishes;
import cn.fenterel.banquet.fragments.FragmentCooks;
import cn.fenterel.banquet.fragments.FragmentRestaurantDetail;
import cn.fenterel.banquet.fragments.FragmentRestaurantDetails;
import cn.fenterel.banquet.fragments.FragmentRestaurantIntro;
import cn.fenterel.banquet.fragments.FragmentRestaurantsCollected;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A restaurant's detail, likes and collections, photos and dishes, reviews, map and navigation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class RestaurantDetailJobsTest {

	/**
	 * The activity whose shown fragment the screen helpers read; each start() replaces it, so a
	 * test only ever sees the activity it started itself.
	 */
	private static MainActivity main;

	/**
	 * Goes through AppHarness.startMain and keeps the result in main, which is why tests call this
	 * rather than the harness directly.
	 */
	private static MainActivity start() {
		main = AppHarness.startMain();
		return main;
	}

	/** Home → 附近餐厅 → the restaurant's row of the list; logged in first when asked. */
	private static MainActivity detailFromNearby(boolean login, String name) {
		// The flow is start, an optional login, the nearby list, then the row whose text equals
		// name; the final assertion makes a wrong row or a failed load stop the test here.
		MainActivity a = start();
		if (login) {
			// Logging in before opening the list means the detail screen is built for a logged-in
			// user, which the like, collect and pay tests depend on.
			AppHarness.login(a);
			settled();
		}
		click(a, R.id.ll_nearby);
		tapText(screen(), name);
		assertTrue(AppHarness.shown(main) instanceof FragmentRestaurantDetails);
		return a;
	}

	/**
	 * Lets what a tap started run: the harness's settle, and once more after a pause, since on a busy machine a
	 * request thread can start after the pool already looked idle.
	 */
	private static void settled() {
		AppHarness.settle();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			// Restores the interrupt flag instead of dropping it, and still falls through to the
			// second settle.
			Thread.currentThread().interrupt();
		}
		AppHarness.settle();
	}

	/**
	 * Each wrapper below does the harness action and then settled(), so assertions right after a
	 * click see the server's answer already applied.
	 */
	private static void click(View view) {
		AppHarness.click(view);
		settled();
	}

	private static void click(Activity activity, int id) {
		AppHarness.click(activity, id);
		settled();
	}

	private static void tapText(View root, String text) {
		AppHarness.tapText(root, text);
		settled();
	}

	/**
	 * The root view of the fragment now shown in main; after a screen change it returns the new
	 * fragment's view, so views fetched earlier may belong to an older screen.
	 */
	private static View screen() {
		return AppHarness.shown(main).getView();
	}

	private static List<String> shown() {
		return AppHarness.texts(screen());
	}

	/**
	 * Casts without checking, so id must name a TextView inside the current fragment's view.
	 */
	private static String text(int id) {
		return ((TextView) screen().findViewById(id)).getText().toString();
	}

	/**
	 * Counts every recorded request whose path matches exactly, with ids in the path, so
	 * "/praise/del" and "/shop/detail/1001" are counted apart from other paths; tests use it to
	 * prove a retry, a refetch or the absence of a call.
	 */
	private static int count(String path) {
		int n = 0;
		for (ApiServer.Request r : AppHarness.server().requests()) {
			if (r.path.equals(path)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * getNextStartedActivity consumes the intent, so tests that also read extras call
	 * peekNextStartedActivity before this; setup() runs the activity's create, start and resume
	 * before settling.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		T started = Robolectric.buildActivity(type, next).setup().get();
		settled();
		return started;
	}

	@Test
	public void detailFromNearbyListShowsSectionsCallsAndOpensBookAndPay() {
		MainActivity a = detailFromNearby(true, "外婆家(来福士店)");
		assertEquals("GET", AppHarness.server().last("/shop/detail/1001").method);
		assertTrue(shown().containsAll(java.util.Arrays.asList("外婆家(来福士店)", "杭帮菜", "￥85", "4.5", "(128)", "(56)",
				"上海市黄浦区西藏中路268号来福士广场5楼", "10:30-21:30", "9折", "预订送果盘", "家庭聚餐", "尊享套餐   (2)",
				"四人精选套餐", "包间信息   (3)", "西湖厅", "附近停车场   (2)", "来福士广场地下停车场", "推荐菜   (3)",
				"便利设施   (3)", "用户点评   (2)", "红烧肉很入味，服务也热情。", "周末晚市请提前一天预订", "预订赠送50积分")));
		// contains matches whole texts only, so this fails only if a view's entire text is the
		// rebate mark.
		assertFalse(shown().contains("返")); // no rebate row

		// all facilities by name in their own dialog
		tapText(screen(), "查看全部设施");
		assertTrue(AppHarness.texts(dialog()).containsAll(java.util.Arrays.asList("免费WiFi", "停车位", "可刷卡")));
		ShadowDialog.getLatestDialog().dismiss();

		// the phone row offers each number of the tel field; a number is dialled without its dashes
		click(a, R.id.ll_sd_phone);
		// The dialog lists each number of the comma-separated tel field; the chosen one is dialled
		// with dashes removed, e.g. 021-63401235 becomes tel:02163401235.
		List<String> numbers = AppHarness.texts(dialog());
		assertTrue(numbers.containsAll(java.util.Arrays.asList("021-63401234", "021-63401235")));
		tapText(dialog(), "021-63401235");
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02163401235", call.getDataString());

		click(screen().findViewById(R.id.ll_btn_book));
		assertTrue(AppHarness.shown(main) instanceof FragmentBook);
		// Back returns to the detail screen so the pay button on the same screen can be checked.
		back(a);
		click(screen().findViewById(R.id.fl_btn_pay));
		assertTrue(AppHarness.shown(main) instanceof FragmentPayCom);
	}

	@Test
	public void olderDetailFromRebateListAndItsIntro() {
		MainActivity a = start();
		// The rebate list opens the older detail fragment, not FragmentRestaurantDetails, for the
		// same shop 1001.
		click(a, R.id.ll_restaurants_rebate);
		tapText(screen(), "外婆家(来福士店)");
		assertTrue(AppHarness.shown(main) instanceof FragmentRestaurantDetail);
		assertNotNull(AppHarness.server().last("/shop/detail/1001"));
		assertTrue(shown().containsAll(java.util.Arrays.asList("外婆家(来福士店)", "商宴指数 4.5", "杭帮菜    人均￥85",
				"021-63401234,021-63401235", "返现 到店消费用商宴通结账，享 5.0% 返现", "套餐 餐厅根据不同时节，推荐多种尊享套餐",
				"特权 预订送果盘", "128", "56")));
		assertEquals(View.VISIBLE, screen().findViewById(R.id.btn_pay).getVisibility());
		assertEquals("查看全部2条点评", text(R.id.tv_view_more_comment));
		// Only the prefix is checked because the loader appends a suffix after the underscore to
		// the cover URL.
		assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.getLoadingUriForView((android.widget.ImageView) screen().findViewById(R.id.iv_shop_cover))
				.startsWith("http://img.example.com/shop/1001/1.jpg_"));

		click(screen().findViewById(R.id.ll_desc));
		assertTrue(AppHarness.shown(main) instanceof FragmentRestaurantIntro);
		assertTrue(shown().containsAll(java.util.Arrays.asList("外婆家(来福士店)", "杭帮菜 人均¥85",
				"外婆家主打杭帮家常菜，环境温馨，适合家庭聚餐与朋友小聚。")));
	}

	@Test
	public void partnerRulesDecidePayOnBothDetailScreens() {
		// current screen: a non-partner's pay button takes no taps
		MainActivity a = detailFromNearby(true, "鹿港小镇(淮海路店)");
		// For a non-partner the pay view stays present but not clickable, and missing hours show a
		// placeholder text.
		View pay = screen().findViewById(R.id.fl_btn_pay);
		assertFalse(pay.isClickable());
		assertEquals("暂无营业时间", text(R.id.tv_open_time));
		assertEquals(View.GONE, screen().findViewById(R.id.tv_icon_youhui).getVisibility());
		assertEquals(View.GONE, screen().findViewById(R.id.ll_sd_tip).getVisibility());

		// older screen (hot list): no pay, the not-cooperating notice, no comment rows without comments
		click(a, R.id.ll_home_button6);
		ListView hot = (ListView) screen().findViewById(R.id.list_restaurants);
		// The child index skips the list's header views, so it lands on the first restaurant row
		// when the list is at its top.
		click(hot.getChildAt(hot.getHeaderViewsCount()));
		assertTrue(AppHarness.shown(main) instanceof FragmentRestaurantDetail);
		assertEquals(View.GONE, screen().findViewById(R.id.btn_pay).getVisibility());
		assertEquals(View.VISIBLE, screen().findViewById(R.id.ll_not_coropration).getVisibility());
		assertEquals(View.GONE, screen().findViewById(R.id.ll_more_comments).getVisibility());
		assertEquals(View.VISIBLE, screen().findViewById(R.id.btn_book).getVisibility());
	}

	@Test
	public void likeAndCollectNeedLoginThenCount() {
		MainActivity a = detailFromNearby(false, "外婆家(来福士店)");
		click(screen().findViewById(R.id.ll_sd_praise));
		assertEquals("请先登录再赞", ShadowToast.getTextOfLatestToast());
		// Being refused sends the user to login; a successful login then returns to the same
		// detail screen, as the next assertion shows.
		assertTrue(AppHarness.shown(main) instanceof FragmentLogin);
		assertNull(AppHarness.server().last("/praise/add"));
		((EditText) a.findViewById(R.id.edittext_login_name)).setText("13800000000");
		((EditText) a.findViewById(R.id.edittext_password)).setText("123456");
		click(a, R.id.btn_login);
		assertTrue(AppHarness.shown(main) instanceof FragmentRestaurantDetails);

		click(screen().findViewById(R.id.ll_sd_praise));
		ApiServer.Request praise = AppHarness.server().last("/praise/add");
		assertEquals("POST", praise.method);
		assertEquals("1001", praise.params.get("sid"));
		// Liking raises the shown count from (128) to (129); unliking brings it back to (128).
		assertEquals("(129)", text(R.id.tv_praise_num));
		assertTrue(screen().findViewById(R.id.iv_praise_photo).isSelected());
		click(screen().findViewById(R.id.ll_sd_praise));
		assertEquals("1001", AppHarness.server().last("/praise/del").params.get("sid"));
		assertEquals("(128)", text(R.id.tv_praise_num));

		click(screen().findViewById(R.id.ll_sd_store));
		assertEquals("1001", AppHarness.server().last("/fav/add").params.get("sid"));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("(57)", text(R.id.tv_store_num));
	}

	@Test
	public void myCollectionOpensDetailAndRefreshesAfterUncollect() {
		MainActivity a = start();
		AppHarness.login(a);
		settled();
		AppHarness.clickText(a, "我的");
		settled();
		click(a, R.id.ll_my_favorites);
		assertTrue(AppHarness.shown(main) instanceof FragmentRestaurantsCollected);
		assertTrue(AppHarness.texts(a).contains("我的收藏"));
		ApiServer.Request favs = AppHarness.server().last("/fav/index");
		assertTrue(favs.params.containsKey("latitude") && favs.params.containsKey("longitude"));
		assertTrue(shown().containsAll(java.util.Arrays.asList("外婆家(来福士店)", "鹿港小镇(淮海路店)")));

		tapText(screen(), "鹿港小镇(淮海路店)");
		assertTrue(AppHarness.shown(main) instanceof FragmentRestaurantDetails);
		assertNotNull(AppHarness.server().last("/shop/detail/1003"));
		// counts of 1000 and more show capped, and a toggle leaves the cap as it is
		assertEquals("(999+)", text(R.id.tv_store_num));
		assertTrue(screen().findViewById(R.id.iv_store_photo).isSelected());
		click(screen().findViewById(R.id.ll_sd_store));
		assertEquals("1003", AppHarness.server().last("/fav/del").params.get("sid"));
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(screen().findViewById(R.id.iv_store_photo).isSelected());
		assertEquals("(999+)", text(R.id.tv_store_num));
		// the collection below refetches after the change
		assertEquals(2, count("/fav/index"));
	}

	@Test
	public void failedUnlikeKeepsStateAndRetriesTheSameAction() {
		detailFromNearby(true, "鹿港小镇(淮海路店)");
		assertEquals("(999+)", text(R.id.tv_praise_num));
		assertTrue(screen().findViewById(R.id.iv_praise_photo).isSelected());
		// The failed unlike keeps the selected state, so the second tap sends /praise/del again
		// and never /praise/add, and the capped count stays as shown.
		click(screen().findViewById(R.id.ll_sd_praise));
		assertEquals("操作失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertTrue(screen().findViewById(R.id.iv_praise_photo).isSelected());
		click(screen().findViewById(R.id.ll_sd_praise));
		assertEquals(2, count("/praise/del"));
		assertEquals(0, count("/praise/add"));
		assertEquals("(999+)", text(R.id.tv_praise_num));
	}

	@Test
	public void photosByTabAndRecommendedDishes() {
		MainActivity a = detailFromNearby(false, "外婆家(来福士店)");
		click(screen().findViewById(R.id.tv_sd_pic_num));
		assertTrue(AppHarness.shown(main) instanceof FragmentPictures);
		assertTrue(AppHarness.texts(a).contains("餐厅图集"));
		assertEquals("GET", AppHarness.server().last("/shop/images/1001").method);
		assertTrue(shown().containsAll(java.util.Arrays.asList("环境", "菜品", "大堂", "西湖厅包间")));
		assertFalse(shown().contains("西湖醋鱼"));
		tapText(screen(), "菜品");
		assertTrue(shown().contains("西湖醋鱼"));
		// a picture opens the full-screen viewer over the tab's pictures at the one tapped
		tapText(screen(), "西湖醋鱼");
		// Peeking leaves the intent in place for open() to consume below; the three pictures are
		// those of the 菜品 tab.
		ArrayList<ShopPic> pics = shadowOf(a).peekNextStartedActivity().getParcelableArrayListExtra("pics");
		assertEquals(3, pics.size());
		BigPicActivity big = open(a, BigPicActivity.class);
		android.widget.AdapterView<?> gallery = (android.widget.AdapterView<?>) big.findViewById(R.id.gallery_screenshots);
		assertEquals(3, gallery.getCount());
		// Position 1 is the tapped picture, 西湖醋鱼, the second of the tab's three.
		assertEquals(1, gallery.getSelectedItemPosition());
		back(a);

		tapText(screen(), "查看全部推荐菜");
		assertTrue(AppHarness.shown(main) instanceof FragmentRecommendDishes);
		// The dishes adapter is set only once its request finishes, so settling is retried up to
		// 20 times before the checks.
		for (int i = 0; i < 20 && ((ListView) screen().findViewById(R.id.lv_iv_dishes)).getAdapter() == null; i++) {
			AppHarness.settle();
		}
		// every title in the line, only the dishes with a picture in the list
		assertEquals("外婆红烧肉 | 西湖醋鱼 | 茶香鸡", text(R.id.tv_recommend_dishes));
		ListView dishes = (ListView) screen().findViewById(R.id.lv_iv_dishes);
		// All three dish titles join the line with " | ", while the list holds only the 2 dishes
		// that have a picture.
		assertEquals(2, dishes.getAdapter().getCount());
	}

	@Test
	public void chefsRowFetchesAndShowsTheChefs() {
		detailFromNearby(false, "外婆家(来福士店)");
		tapText(screen(), "主厨介绍");
		assertNotNull(AppHarness.server().last("/shop/chef/1001"));
		assertTrue(AppHarness.shown(main) instanceof FragmentCooks);
		assertTrue(shown().containsAll(java.util.Arrays.asList("王建国", "行政总厨", "东坡肉、西湖醋鱼")));
	}

	@Test
	public void reviewsShowSummaryAndPagesAndLikeNeedsLogin() {
		MainActivity a = detailFromNearby(false, "外婆家(来福士店)");
		tapText(screen(), "查看全部点评");
		assertTrue(AppHarness.shown(main) instanceof FragmentComments);
		assertNotNull(AppHarness.server().last("/shopComment/getSummarize/1001"));
		assertTrue(shown().containsAll(java.util.Arrays.asList("(共 2 条)", "4.5", "环境 4.3", "服务 4.6", "菜品 4.4",
				"口味 4.5", "特色 4.2", "红烧肉很入味，服务也热情。", "排队有点久，菜品不错。")));
		// page 1 and, once the list reaches its end, page 2; its is_end stops the paging
		ApiServer.Request page = AppHarness.server().last("/shopComment/getComment");
		assertEquals("1001", page.params.get("sid"));
		// The second page is requested once the list reaches its end; is_end on that page stops
		// paging, so exactly 2 page requests are made.
		assertEquals("2", page.params.get("page"));
		assertEquals(2, count("/shopComment/getComment"));
		assertTrue(shown().contains("包间安静，适合家庭聚餐。"));

		// a tapped picture of a comment opens the pager at that picture
		ListView list = (ListView) screen().findViewById(R.id.lv_comments);
		android.widget.GridView pictures = (android.widget.GridView) list.getChildAt(0).findViewById(R.id.sytgv_comments);
		// Clicking item 1 of the first comment's picture grid opens the pager at its second
		// picture, hence "2/2".
		pictures.performItemClick(pictures.getChildAt(1), 1, 1);
		ImagePagerActivity pager = open(a, ImagePagerActivity.class);
		assertEquals("2/2", ((TextView) pager.findViewById(R.id.tv_photo_index)).getText().toString());

		// Liking a review without login shows a toast, opens login and sends no praise request.
		click(list.getChildAt(0).findViewById(R.id.iv_like));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHarness.shown(main) instanceof FragmentLogin);
		assertEquals(0, count("/shopComment/praise/501"));
	}

	@Test
	public void aReviewIsLikedOnceOnly() {
		detailFromNearby(true, "外婆家(来福士店)");
		tapText(screen(), "查看全部点评");
		ListView list = (ListView) screen().findViewById(R.id.lv_comments);
		View first = list.getChildAt(0);
		click(first.findViewById(R.id.iv_like));
		assertEquals("POST", AppHarness.server().last("/shopComment/praise/501").method);
		// The server's answer raises the first review's like count to 4; a second tap is refused
		// locally with a toast.
		assertEquals("4", ((TextView) first.findViewById(R.id.tv_like_times)).getText().toString());
		click(first.findViewById(R.id.iv_like));
		assertEquals("您已赞过了", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("/shopComment/praise/501"));
		// one the user liked before
		click(list.getChildAt(1).findViewById(R.id.iv_like));
		assertEquals("您已赞过了", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("/shopComment/praise/502"));
	}

	@Test
	public void addressOpensMapAndBothNavigationChoicesHandOff() {
		MainActivity a = detailFromNearby(false, "外婆家(来福士店)");
		click(screen().findViewById(R.id.ll_sd_address));
		DinnerMapActivity map = open(a, DinnerMapActivity.class);
		List<String> texts = AppHarness.texts(map);
		assertTrue(texts.containsAll(java.util.Arrays.asList("地图模式", "外婆家(来福士店)", "上海市黄浦区西藏中路268号来福士广场5楼")));
		// The map's first marker sits at the shop's coordinates, the same ones navigation uses
		// below.
		Marker shop = ((MapView) map.findViewById(R.id.map)).getMap().getMarkers().get(0);
		assertEquals(31.2335, shop.getPosition().latitude, 1e-9);
		assertEquals(121.4751, shop.getPosition().longitude, 1e-9);

		click(map, R.id.btn_nav_bottom);
		assertTrue(AppHarness.texts(dialog()).contains("导航平台选择"));
		tapText(dialog(), "百度导航");
		NaviPara para = BaiduMapNavigation.getLastPara();
		assertEquals("外婆家(来福士店)", para.endName);
		assertEquals(31.2335, para.endPoint.latitude, 1e-9);
		// The Baidu choice hands the shop's name and point to BaiduMapNavigation, here through its
		// web route.
		assertTrue(BaiduMapNavigation.isLastWeb());

		click(map, R.id.btn_nav_bottom);
		tapText(dialog(), "高德导航");
		// The Amap choice goes through NaviStartActivity, which starts a view intent with
		// longitude first in the to parameter, then finishes itself.
		NaviStartActivity navi = open(map, NaviStartActivity.class);
		Intent amap = shadowOf(navi).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, amap.getAction());
		assertTrue(amap.getDataString(), amap.getDataString().startsWith("http://uri.amap.com/navigation?to=121.4751,31.2335"));
		assertTrue(navi.isFinishing());
	}

	@Test
	public void parkingMapNavigatesToTheChosenMarker() {
		MainActivity a = detailFromNearby(false, "外婆家(来福士店)");
		tapText(screen(), "查看停车场地图");
		Intent toMap = shadowOf(a).peekNextStartedActivity();
		ArrayList<ParkInfo> parks = toMap.getParcelableArrayListExtra("parks");
		assertEquals(2, parks.size());
		MapActivity map = open(a, MapActivity.class);
		BaiduMap baidu = ((MapView) map.findViewById(R.id.map)).getMap();
		List<Marker> markers = baidu.getMarkers();
		// Three markers: the two parks passed in the parks extra and the restaurant, which the
		// taps below find at index 2.
		assertEquals(3, markers.size());

		// a park: its name and distance show and it becomes the navigation end
		baidu.performMarkerClick(markers.get(1));
		AppHarness.settle();
		assertEquals("人民广场地下停车场", ((TextView) map.findViewById(R.id.tv_name)).getText().toString());
		// Tapping a park shows its name and its distance from the restaurant, and that park
		// becomes the navigation end.
		assertEquals("距离餐厅 400m", ((TextView) map.findViewById(R.id.tv_distance)).getText().toString());
		click(map, R.id.btn_nav_bottom);
		tapText(dialog(), "百度导航");
		assertEquals("人民广场地下停车场", BaiduMapNavigation.getLastPara().endName);
		assertEquals(31.2310, BaiduMapNavigation.getLastPara().endPoint.latitude, 1e-9);

		// the restaurant again: its address is the end, and the tap shows its address bubble
		baidu.performMarkerClick(markers.get(2));
		AppHarness.settle();
		assertEquals("外婆家(来福士店)", ((TextView) map.findViewById(R.id.tv_name)).getText().toString());
		click(map, R.id.btn_nav_bottom);
		tapText(dialog(), "百度导航");
		// For the restaurant marker the navigation end name is its address rather than its name,
		// and the tap also shows the address bubble.
		assertEquals("上海市黄浦区西藏中路268号来福士广场5楼", BaiduMapNavigation.getLastPara().endName);
		assertEquals(31.2335, BaiduMapNavigation.getLastPara().endPoint.latitude, 1e-9);
		assertTrue(AppHarness.texts(map).contains("上海市黄浦区西藏中路268号来福士广场5楼"));
	}
}
