/*
 * Exercises finding restaurants under Robolectric: keyword search, the filtered and paged nearby
 * list, the discovery page, the map and the curated lists. Each test starts MainActivity,
 * optionally located by the banquet.location property, and acts through small helpers on whichever
 * fragment fragment_container holds. It then asserts the parameters of the last request the test
 * server recorded for a path, mostly /shop/index. The helpers all read the shared field main, so a
 * test must assign it, through startMain or startLocated, before calling any of them. The location
 * property is cleared after each test.
 */
package cn.fenterel.banquet.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apistub.ApiServer;
import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.fragments.FragmentMapNearby;
import cn.fenterel.banquet.fragments.FragmentRestaurantDetails;
import cn.fenterel.banquet.fragments.FragmentRestaurantList;
import cn.fenterel.banquet.fragments.FragmentRestrants;
import cn.fenterel.banquet.fragments.FragmentSearchCondition;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Finding restaurants: keyword search, the filtered and paged list, the discovery page, the map, the curated
 * lists; and the rules they rest on: the filter values that reach /shop/index, paging that appends page 2.
 */
@RunWith(RobolectricTestRunner.class)
public class FindRestaurantsJobsTest {

	/**
	 * Assigned at the start of each test; every helper below dereferences it.
	 */
	private MainActivity main;

	@After
	public void noLocation() {
		// System properties outlive the test, so a located test would otherwise leave later ones
		// located too.
		System.clearProperty("banquet.location");
	}

	/** The app with the device located in 上海 (the stand-in location client answers with this position). */
	private void startLocated() {
		// Latitude, longitude, city: the first two reach requests as latitude 31.23 and longitude
		// 121.47, as nearbyListFromHome checks.
		System.setProperty("banquet.location", "31.23,121.47,上海");
		main = AppHarness.startMain();
	}

	/** The screen on top of the fragment stack. */
	private Fragment shown() {
		// The fragment now in the container, i.e. the screen on top; each helper looks it up
		// afresh, so it follows navigation.
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private List<String> texts() {
		return AppHarness.texts(shown().getView());
	}

	private void tap(String text) {
		AppHarness.tapText(shown().getView(), text);
	}

	/** Taps one of the list's four filter tabs (商圈/附近, 菜系, 标签, 排序); their titles follow the choices. */
	private void tab(int index) {
		AppHarness.click(((ViewGroup) shown().getView().findViewById(R.id.list_tab)).getChildAt(index));
	}

	private void back() {
		// settle lets the pop finish so the previous screen is the one shown() returns.
		main.backward();
		AppHarness.settle();
	}

	private String title() {
		// The title lives in the activity's title bar, not in the fragment, hence
		// main.findViewById.
		return ((TextView) main.findViewById(R.id.tv_title)).getText().toString();
	}

	private ApiServer.Request lastList() {
		// null when no such request was recorded, which the empty-search test relies on.
		return AppHarness.server().last("/shop/index");
	}

	/** A touch on the title bar's search box, as a finger lifts off it. */
	private EditText touchSearchBox() {
		// The search box belongs to the activity's title bar frame, not to the shown fragment; a
		// down and an up at (5, 5) make the tap.
		EditText box = (EditText) main.mFrameActionBar.findViewById(R.id.et_search);
		long t = SystemClock.uptimeMillis();
		box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		AppHarness.settle();
		// Looked up again after the touch is handled, so the caller gets the box the title bar
		// holds at that point.
		return (EditText) main.mFrameActionBar.findViewById(R.id.et_search);
	}

	private void search(EditText box, String text) {
		box.setText(text);
		// Acts as the keyboard's search key, which is what starts the query; setText alone sends
		// nothing.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHarness.settle();
	}

	private String history() {
		// Mode 0 is the activity's private preferences; the history is one comma-joined string,
		// null until a search is saved.
		return main.getPreferences(0).getString("search_history", null);
	}

	/** Home → 附近餐厅: the restaurant list in nearby mode. */
	private ListView openNearbyList() {
		AppHarness.click(main, R.id.ll_nearby);
		assertTrue(shown() instanceof FragmentRestrants);
		return (ListView) shown().getView().findViewById(R.id.list_restaurants);
	}

	/**
	 * Arguments come in key, value pairs with the key as the failure message; a null value asserts
	 * get returns null, i.e. the filter is absent.
	 */
	private void assertParams(ApiServer.Request r, String... keyValues) {
		for (int i = 0; i < keyValues.length; i += 2) {
			assertEquals(keyValues[i], keyValues[i + 1], r.params.get(keyValues[i]));
		}
	}

	@Test
	public void searchByKeywordFromHome() {
		main = AppHarness.startMain();
		AppHarness.click(main, R.id.tv_search);
		assertTrue(shown() instanceof FragmentSearchCondition);

		EditText box = touchSearchBox();
		assertTrue(shown() instanceof FragmentRestrants);
		search(box, "外婆家");

		assertParams(lastList(), "name", "外婆家", "city_id", "73", "page", "1");
		assertTrue(texts().contains("外婆家(来福士店)"));
		search(box, "南翔");
		assertEquals("南翔", lastList().params.get("name"));
		// each search is kept in the local history, in order
		assertEquals("外婆家,南翔", history());
	}

	@Test
	public void searchWithoutTextOrResultsSendsNothingAndRefusesTheMap() {
		main = AppHarness.startMain();
		AppHarness.click(main, R.id.tv_search);
		EditText box = touchSearchBox();
		// Drops the requests recorded so far, so the null checks below see only what the empty
		// search sends.
		AppHarness.server().clear();

		search(box, "");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(lastList());
		assertNull(history());

		search(box, "zzz");
		assertEquals("zzz", lastList().params.get("name"));
		assertTrue(texts().contains("没有找到您搜索的餐厅"));
		assertFalse(texts().contains("外婆家(来福士店)"));
		// The map toggle sits in the title bar, so it is tapped there rather than in the fragment.
		AppHarness.tapText(main.mFrameActionBar, "地图");
		assertEquals("当前搜索结果无法进入地图模式", ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof FragmentRestrants);
	}

	@Test
	public void nearbyListFromHome() {
		startLocated();
		// a hot tag on home lists the shops of its keyword
		AppHarness.clickText(main, "包间聚餐");
		assertEquals("包间聚餐", title());
		assertTrue(AppHarness.server().last("/recommendKeyword/shop/9") != null);
		assertTrue(texts().contains("小南国(新天地店)"));
		tap("小南国(新天地店)");
		assertTrue(AppHarness.server().last("/shop/detail/1004") != null);
		// Two backs: from the restaurant details, then from the keyword list, to home.
		back();
		back();

		openNearbyList();
		// Nearby mode sorts with show_order 1004 and sends the device position along with the
		// city.
		assertParams(lastList(), "city_id", "73", "latitude", "31.23", "longitude", "121.47", "show_order", "1004",
				"page", "1");
		assertTrue(texts().containsAll(java.util.Arrays.asList("附近", "菜系", "标签", "排序", "外婆家(来福士店)")));
		AppHarness.tapRow(main, R.id.list_restaurants, 0); // the spacer header above the rows opens nothing
		assertTrue(shown() instanceof FragmentRestrants);
		tap("外婆家(来福士店)");
		assertTrue(shown() instanceof FragmentRestaurantDetails);
		assertTrue(AppHarness.server().last("/shop/detail/1001") != null);
	}

	@Test
	public void filterValuesReachShopIndex() {
		startLocated();
		openNearbyList();

		tab(0);
		tap("1000m");
		// The radius is sent as distance in metres together with the position.
		assertParams(lastList(), "distance", "1000", "latitude", "31.23", "show_order", "1004");

		// a district's business area replaces the radius
		tab(0);
		tap("黄浦区");
		tap("豫园");
		// Choosing a business area sets region_id and removes distance, since the expected value
		// is null.
		assertParams(lastList(), "region_id", "102", "distance", null);
		assertTrue(texts().contains("豫园"));

		tab(1);
		// The option texts carry leading spaces, and tap needs the exact text.
		tap("   粤菜");
		assertParams(lastList(), "cuisine_id", "2", "region_id", "102");

		// tags apply on confirm, joined by ","
		tab(2);
		tap("有包间");
		tap("江景");
		tap("确定");
		assertParams(lastList(), "tag_id", "32,34", "cuisine_id", "2");

		tab(3);
		tap("   人气最高");
		// The sort replaces 1004 with 1001 while every earlier filter is still sent and paging
		// restarts at 1.
		assertParams(lastList(), "show_order", "1001", "tag_id", "32,34", "cuisine_id", "2", "region_id", "102",
				"city_id", "73", "page", "1");
	}

	@Test
	public void pagingAppendsPage2WithTheSameConditions() {
		startLocated();
		ListView list = openNearbyList();
		tab(1);
		tap("   粤菜");
		// Counts adapter items without the header views: the three restaurants of page 1 plus the
		// loading row.
		int rows = list.getAdapter().getCount() - list.getHeaderViewsCount();
		assertEquals(3 + 1, rows); // page 1 and the loading row

		// the user scrolls to the end: the loading row asks for page 2
		list.setSelection(list.getAdapter().getCount() - 2); // the last restaurant at the top, the loading row below it
		// Advances the main looper 100 ms so scroll callbacks and the fetch they post run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AppHarness.settle();
		assertParams(lastList(), "page", "2", "cuisine_id", "2", "show_order", "1004", "city_id", "73");
		// Two appended restaurants make 3 + 2 = 5, and is_end 1 drops the loading row.
		assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount()); // is_end 1: no loading row
		// Page 2 is asked for exactly once despite the scroll and settle.
		assertEquals(1, countOf("/shop/index", "page", "2"));

		// an appended row opens its own restaurant
		list.performItemClick(null, list.getHeaderViewsCount() + 4, 0);
		AppHarness.settle();
		assertTrue(AppHarness.server().last("/shop/detail/1005") != null);
	}

	/**
	 * Counts every recorded request to the path whose parameter equals value; value.equals also
	 * handles a missing parameter, which never counts.
	 */
	private int countOf(String path, String key, String value) {
		int n = 0;
		for (ApiServer.Request r : AppHarness.server().requests()) {
			if (r.path.equals(path) && value.equals(r.params.get(key))) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void discoveryFromHome() {
		main = AppHarness.startMain();
		AppHarness.click(main, R.id.tv_search);
		assertTrue(texts().containsAll(java.util.Arrays.asList("热门商户", "附近", "人民广场", "徐家汇", "热门菜系", "粤菜",
				"热门标签", "江景", "热门榜单", "江景餐厅榜", "更多热门商户")));

		tap("人民广场");
		assertTrue(shown() instanceof FragmentRestrants);
		// An area cell sends both its area id and its district id.
		assertParams(lastList(), "region_id", "101", "district_id", "11", "city_id", "73");
		assertTrue(texts().contains("外婆家(来福士店)"));
		back();

		tap("江景餐厅榜");
		assertTrue(shown() instanceof FragmentRestaurantList);
		assertEquals("江景餐厅榜", title());
		assertTrue(AppHarness.server().last("/recommendKeyword/shop/8") != null);
		tap("小南国(新天地店)");
		assertTrue(AppHarness.server().last("/shop/detail/1004") != null);
	}

	@Test
	public void discoveryCellsOpenTheListWithTheirIds() {
		main = AppHarness.startMain();
		AppHarness.click(main, R.id.tv_search);

		// the first hot cell is the page's own 附近, the fetched areas follow it
		tap("附近");
		// The page's own 附近 cell opens nearby mode: show_order 1004 and no area filter.
		assertParams(lastList(), "show_order", "1004", "region_id", null);
		back();
		tap("徐家汇");
		assertParams(lastList(), "region_id", "201", "district_id", "12");
		back();
		tap("火锅");
		assertParams(lastList(), "cuisine_id", "5");
		back();
		tap("江景");
		assertParams(lastList(), "tag_id", "34");
		back();

		// 更多热门商户 → 全部商圈: a district, then one of its areas
		tap("更多热门商户");
		assertEquals("全部商圈", title());
		// the first district's areas show at once and carry its id
		tap("人民广场");
		assertParams(lastList(), "region_id", "101", "district_id", "11");
		back();
		tap("徐汇区");
		tap("衡山路");
		assertTrue(shown() instanceof FragmentRestrants);
		assertParams(lastList(), "region_id", "202", "district_id", "12");
	}

	@Test
	public void nearbyOnTheMap() {
		startLocated();
		openNearbyList();
		AppHarness.tapText(main.mFrameActionBar, "地图");
		assertTrue(shown() instanceof FragmentMapNearby);
		BaiduMap map = ((MapView) shown().getView().findViewById(R.id.map)).getMap();

		List<String> titles = new ArrayList<String>();
		// Markers are matched by title, which is the restaurant name.
		for (Marker m : map.getMarkers()) {
			titles.add(m.getTitle());
		}
		assertTrue(titles.containsAll(java.util.Arrays.asList("外婆家(来福士店)", "南翔馒头店", "鹿港小镇(淮海路店)")));
		ApiServer.Request r = lastList();
		assertEquals("1", r.params.get("show_map"));
		// The map request uses show_map 1 and a bounding box that must contain the located point.
		assertInside(31.23, 121.47, r);

		Marker marker = null;
		for (Marker m : map.getMarkers()) {
			if ("南翔馒头店".equals(m.getTitle())) {
				marker = m;
			}
		}
		// Tapping a marker shows that restaurant's card with its area, cuisine and average price.
		map.performMarkerClick(marker);
		AppHarness.settle();
		assertTrue(texts().containsAll(java.util.Arrays.asList("南翔馒头店", "豫园  本帮菜", "人均￥60")));

		// a pan refetches the restaurants inside the new bounds
		map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(31.10, 121.30), 14));
		AppHarness.settle();
		assertInside(31.10, 121.30, lastList());

		tap("南翔馒头店");
		assertTrue(shown() instanceof FragmentRestaurantDetails);
		assertTrue(AppHarness.server().last("/shop/detail/1002") != null);
	}

	/**
	 * Strict bounds on both axes, with the request as the message; e.g. min_latitude 31.20 and
	 * max_latitude 31.26 contain 31.23.
	 */
	private static void assertInside(double lat, double lon, ApiServer.Request r) {
		assertTrue(r.toString(), Double.parseDouble(r.params.get("min_latitude")) < lat
				&& lat < Double.parseDouble(r.params.get("max_latitude")));
		assertTrue(r.toString(), Double.parseDouble(r.params.get("min_longitude")) < lon
				&& lon < Double.parseDouble(r.params.get("max_longitude")));
	}

	@Test
	public void curatedListsFromHome() {
		startLocated();
		AppHarness.click(main, R.id.ll_home_button6);
		assertEquals("推荐餐厅", title());
		assertTrue(texts().containsAll(java.util.Arrays.asList("滨江壹号餐厅", "小南国(新天地店)", "鹿港小镇(淮海路店)")));
		assertParams(AppHarness.server().last("/recommend/dayHot"), "page", "1", "latitude", "31.23");
		tap("滨江壹号餐厅");
		assertTrue(AppHarness.server().last("/shop/detail/1006") != null);
		back();
		// Two backs: from the details, then from the recommended list, to home.
		back();

		AppHarness.click(main, R.id.ll_restaurants_rebate);
		assertEquals("返现餐厅", title());
		// The rebate list is a /shop/index query with show_rebate 2.
		assertEquals("2", lastList().params.get("show_rebate"));
		assertTrue(texts().contains("小南国(新天地店)"));
		back();

		AppHarness.click(main, R.id.ll_feature_restaurant);
		// The featured list uses its own endpoint, paged by 10 from page 1.
		assertParams(AppHarness.server().last("/recommend/featureShop"), "page", "1", "page_num", "10");
		assertTrue(texts().contains("老正兴菜馆"));
		back();

		AppHarness.click(main, R.id.ll_high_end_restaurant);
		assertEquals("高级餐厅", title());
		assertParams(AppHarness.server().last("/recommend/upscaleShop"), "page", "1", "page_num", "10");
		assertTrue(texts().contains("福1088"));
		tap("福1088");
		assertTrue(AppHarness.server().last("/shop/detail/1009") != null);
	}
}
