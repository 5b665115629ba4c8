/*
 * Drives the banquet app under Robolectric through ordering dishes and packages for a reservation,
 * by its restaurant menu, the booked-menu screen and the dish assistant. Each test starts from a
 * BookingJobsTest or AppHarness entry point, presses views by id or taps visible text, then checks
 * the fragment shown, the on-screen texts, the latest toast and the last request the test server
 * recorded for a path. touchRow exists because the menu's dish rows count a selection on a touch
 * rather than a click. One test sets the banquet.location system property, and noLocation clears
 * it after every test so no later test inherits a position.
 */
package cn.fenterel.banquet.jobs;

import static cn.fenterel.banquet.jobs.BookingJobsTest.press;
import static cn.fenterel.banquet.jobs.BookingJobsTest.screen;
import static cn.fenterel.banquet.jobs.BookingJobsTest.shows;
import static cn.fenterel.banquet.jobs.BookingJobsTest.tap;
import static cn.fenterel.banquet.jobs.BookingJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import apistub.ApiServer;
import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.fragments.FragmentBook;
import cn.fenterel.banquet.fragments.FragmentBookConfirm;
import cn.fenterel.banquet.fragments.FragmentBookInfo;
import cn.fenterel.banquet.fragments.FragmentBookedMenu;
import cn.fenterel.banquet.fragments.FragmentConfirmMenu;
import cn.fenterel.banquet.fragments.FragmentDish;
import cn.fenterel.banquet.fragments.FragmentDishHelperMain;
import cn.fenterel.banquet.fragments.FragmentDishOK;
import cn.fenterel.banquet.fragments.FragmentMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pre-ordered dishes and the booked menu, the dish assistant. */
@RunWith(RobolectricTestRunner.class)
public class DishOrderJobsTest {

	@After
	public void noLocation() {
		// The property is JVM-wide, so without this a located run would leak its position into
		// whichever test runs next.
		System.clearProperty("banquet.location");
	}

	/** A finger tap on the text's list row: the menu's dish rows book one more on a touch, not on a click. */
	static void touchRow(MainActivity a, String text) {
		// find returns null both when the text is absent and when its only match is hidden, so
		// either case fails here with the visible texts listed.
		View v = find(screen(a), text);
		if (v == null) {
			throw new AssertionError("no shown text " + text + " in " + texts(a));
		}
		// Starts at the centre of the matched text in its own coordinates; the loop then turns
		// that point into coordinates of the list row.
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		// getLeft and getTop are relative to the parent, so each hop adds the current view's
		// offset before moving up, stopping at the direct child of the AdapterView; e.g. text 100
		// wide at left 20 inside a row gives x = 50 + 20 = 70.
		while (!(v.getParent() instanceof AdapterView)) {
			x += v.getLeft();
			y += v.getTop();
			v = (View) v.getParent();
		}
		// A down and an up at the same point, 50 ms apart, make a tap on the row; settle lets the
		// work it posts finish before the caller asserts.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppHarness.settle();
	}

	/**
	 * Depth-first in child order; a hidden match yields null for that branch only, so the loop
	 * keeps searching later siblings for a shown one.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v.isShown() ? v : null;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void preOrderDishesAndPackageAfterBooking() {
		MainActivity a = BookingJobsTest.bookingForm("8");
		press(a, R.id.btn_book);
		assertTrue(AppHarness.shown(a) instanceof FragmentBookConfirm);
		press(a, R.id.btn_book_foods);
		assertTrue(AppHarness.shown(a) instanceof FragmentMenu);
		// Opening the menu fetches the shop's dish types and combos, and the dish list of the
		// first type (招牌菜).
		assertTrue(AppHarness.server().last("/dish/types/1001") != null);
		assertTrue(AppHarness.server().last("/combo/list/1001") != null);
		assertEquals("招牌菜", AppHarness.server().last("/dish/list/1001").params.get("type_name"));
		shows(a, "招牌菜", "热菜", "汤羹", "外婆红烧肉", "￥48", "西湖醋鱼", "￥58.5");

		touchRow(a, "外婆红烧肉");
		touchRow(a, "外婆红烧肉");
		touchRow(a, "西湖醋鱼");
		// Two of the 48 dish and one of the 58.5 dish: 2 × 48 + 58.5 = 154.50.
		shows(a, "单点 3  套餐 0", "￥ 154.50");
		tap(a, "按套餐");
		assertEquals("601", AppHarness.server().last("/combo/detail/1001").params.get("combo_id"));
		shows(a, "四人精选套餐", "套餐金额￥298", "共 4 例", "西湖莼菜汤");
		press(a, R.id.btn_choose_pack);
		AppHarness.click(screen(a).findViewById(R.id.ll_pack_edit).findViewById(R.id.iv_plus));
		// The plus raises the chosen package to two: 154.50 + 2 × 298 = 750.50.
		shows(a, "单点 3  套餐 2", "￥ 750.50");

		press(a, R.id.btn_book);
		assertTrue(AppHarness.shown(a) instanceof FragmentConfirmMenu);
		shows(a, "外婆红烧肉", "2", "西湖醋鱼", "1", "四人精选套餐", "x2", "单点 3  套餐 2",
				"￥ 750.50");
		press(a, R.id.btn_commit);
		ApiServer.Request update = AppHarness.server().last("/reserve/updateMenu/10022");
		assertEquals("POST", update.method);
		assertEquals("1001", update.params.get("sid"));
		assertEquals("8801", update.params.get("reserve_id"));
		// The menu is JSON mapping dish ids and combo ids to their counts, matching the 2 + 1
		// dishes and the two packages picked above.
		assertEquals("{\"dish\":{\"2101\":2,\"2102\":1},\"combo\":{\"601\":2}}", update.params.get("menu"));
		assertEquals("成功预订菜单", ShadowToast.getTextOfLatestToast());
		// back on the confirmation, which no longer offers to pre-order
		assertTrue(AppHarness.shown(a) instanceof FragmentBookConfirm);
		assertEquals(View.GONE, screen(a).findViewById(R.id.btn_book_foods).getVisibility());
	}

	@Test
	public void bookedMenuTotalsFollowEveryChange() {
		MainActivity a = BookingJobsTest.myBookings();
		tap(a, "外婆家(来福士店)");
		press(a, R.id.ll_booked_menu);
		assertTrue(AppHarness.shown(a) instanceof FragmentBookedMenu);
		assertEquals("8801", AppHarness.server().last("/reserve/getMenu").params.get("reserve_id"));
		// 2 x 48 + 58.5 + 298
		shows(a, "外婆红烧肉", "x2", "西湖醋鱼", "x1", "四人精选套餐", "单点 3  套餐 1",
				"￥ 452.50", "更改菜单");

		// 更改菜单 reopens the menu, which starts with nothing picked: pressing book straight away
		// only raises the empty-order toast.
		press(a, R.id.btn_commit);
		assertTrue(AppHarness.shown(a) instanceof FragmentMenu);
		press(a, R.id.btn_book);
		assertEquals("您还未点任何菜", ShadowToast.getTextOfLatestToast());
		touchRow(a, "茶香鸡");
		tap(a, "按套餐");
		tap(a, "八人欢聚套餐");
		assertEquals("602", AppHarness.server().last("/combo/detail/1001").params.get("combo_id"));
		press(a, R.id.btn_choose_pack);
		// One 42 dish plus the 602 package: 630.00, so that package counts 588.
		shows(a, "单点 1  套餐 1", "￥ 630.00");
		AppHarness.click(screen(a).findViewById(R.id.ll_pack_edit).findViewById(R.id.iv_minus));
		// The minus drops the package count from 1 to 0, leaving the lone dish at 42.00.
		shows(a, "单点 1  套餐 0", "￥ 42.00");

		press(a, R.id.btn_book);
		assertTrue(AppHarness.shown(a) instanceof FragmentConfirmMenu);
		// The confirm list holds only the single dish, so its first child is that dish's row.
		View row = ((AdapterView<?>) screen(a).findViewById(R.id.lv_dish)).getChildAt(0);
		AppHarness.click(row.findViewById(R.id.iv_plus));
		shows(a, "单点 2  套餐 0", "￥ 84.00");
		AppHarness.click(row.findViewById(R.id.iv_minus));
		// Two minuses take the dish from 2 to 0; with nothing left a dialog opens instead of
		// anything being sent.
		AppHarness.click(row.findViewById(R.id.iv_minus));
		// nothing left: the screen sends the user back to the menu
		assertTrue(AppHarness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("没有确定任何菜,回到餐厅菜单"));
		// No menu update was ever posted in this flow.
		assertTrue(AppHarness.server().last("/reserve/updateMenu/10022") == null);
	}

	@Test
	public void dishAssistantOrdersPackageForCurrentBooking() {
		MainActivity a = AppHarness.startMain();
		AppHarness.login(a);
		press(a, R.id.ll_home_button3);
		assertTrue(AppHarness.shown(a) instanceof FragmentDishHelperMain);
		// The assistant is loaded first; its answer then decides which list the screen fetches.
		assertTrue(AppHarness.server().last("/package/assistant") != null);
		// status 100: the current booking's restaurant lists its packages
		assertTrue(AppHarness.server().last("/package/detail/1001") != null);
		shows(a, "您已预订外婆家(来福士店) 12月20日 18:30，可提前选好套餐", "双人浪漫晚餐套餐", "￥198", "￥268", "热菜",
				"外婆红烧肉", "X1", "￥48", "主食", "米饭");
		// a price of 0 is not shown
		assertFalse(texts(a).contains("￥0"));

		tap(a, "点这个套餐");
		assertTrue(AppHarness.shown(a) instanceof FragmentDish);
		shows(a, "双人浪漫晚餐套餐", "1", "￥ 198");
		// the count stops at 0, and 0 can't be confirmed
		press(a, R.id.iv_dish_reduce);
		// The second reduce is pressed at 0 and leaves it there.
		press(a, R.id.iv_dish_reduce);
		shows(a, "0", "￥ 0");
		press(a, R.id.tv_dish_confirm);
		assertEquals("请先选择套餐！", ShadowToast.getTextOfLatestToast());
		press(a, R.id.iv_dish_add);
		press(a, R.id.iv_dish_add);
		// Two packages of 198: 2 × 198 = 396.
		shows(a, "2", "￥ 396");

		press(a, R.id.tv_dish_confirm);
		// The order is posted under the current booking's id, with the package and its count.
		ApiServer.Request order = AppHarness.server().last("/package/reserve/8801");
		assertEquals("3001", order.params.get("package_id"));
		assertEquals("2", order.params.get("num"));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHarness.shown(a) instanceof FragmentDishOK);
		press(a, R.id.tv_look_dish_detail);
		assertTrue(AppHarness.shown(a) instanceof FragmentBookInfo);
		assertTrue(AppHarness.server().last("/reserve/detail/8801") != null);
	}

	@Test
	public void dishAssistantWithoutBookingListsShopsThenBooksWithPackage() {
		// located and without a booking, the stand-in answers status 101: shops nearby that offer packages
		System.setProperty("banquet.location", "31.2188,121.4753,上海");
		MainActivity a = AppHarness.startMain();
		AppHarness.login(a);
		press(a, R.id.ll_home_button3);
		// The nearby-shop query carries the device latitude and asks for the first page of 10.
		ApiServer.Request shops = AppHarness.server().last("/package/index");
		assertEquals("31.2188", shops.params.get("latitude"));
		assertEquals("1", shops.params.get("page"));
		assertEquals("10", shops.params.get("page_num"));
		shows(a, "外婆家(来福士店)", "餐厅提供【2种套餐】", "小南国(新天地店)");

		AppHarness.tapRow(a, R.id.list_restaurants, 0); // the spacer header above the shops opens nothing
		assertTrue(AppHarness.shown(a) instanceof FragmentDishHelperMain);
		tap(a, "外婆家(来福士店)");
		shows(a, "您附近有3家餐厅可以提前点套餐");
		tap(a, "点这个套餐");
		// Confirm keeps the default count of 1, which reaches the booking form and later the
		// submit as package_num.
		press(a, R.id.tv_dish_confirm);
		// no booking yet: the count goes to the booking form
		assertTrue(AppHarness.shown(a) instanceof FragmentBook);
		tap(a, "明天");
		BookingJobsTest.pickTime(a, 18, 30);
		BookingJobsTest.type(a, R.id.tv_person, "2");
		press(a, R.id.btn_book);
		ApiServer.Request r = AppHarness.server().last("/reserve/submit");
		assertEquals("1001", r.params.get("sid"));
		assertEquals("3001", r.params.get("package_id"));
		assertEquals("1", r.params.get("package_num"));
	}
}
