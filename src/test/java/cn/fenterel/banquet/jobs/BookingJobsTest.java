/*
 * Drives the booking flows end to end on a Robolectric main activity: the table or room booking
 * form with its checks, the room list and room detail, the team venue search, the user's own
 * bookings, and the chain banquet pages. Each test starts the app through AppHarness, moves
 * between screens by clicking views of whichever fragment is shown, and checks the toasts and
 * shown texts. It also reads the last request the local ApiServer recorded for a path, which is
 * how each test proves what the form sent. Helpers such as screen, press and shows all resolve
 * views against the currently shown fragment, so they must run after the previous step has
 * settled.
 */
package cn.fenterel.banquet.jobs;

import static cn.fenterel.banquet.AppHarness.confirmDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import apistub.ApiServer;
import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.fragments.FragmentBigGift;
import cn.fenterel.banquet.fragments.FragmentBook;
import cn.fenterel.banquet.fragments.FragmentBookConfirm;
import cn.fenterel.banquet.fragments.FragmentBookInfo;
import cn.fenterel.banquet.fragments.FragmentBookList;
import cn.fenterel.banquet.fragments.FragmentBrandShop;
import cn.fenterel.banquet.fragments.FragmentCompanyMeeting;
import cn.fenterel.banquet.fragments.FragmentRestaurantDetails;
import cn.fenterel.banquet.fragments.FragmentRestrants;
import cn.fenterel.banquet.fragments.FragmentRoomDetails;
import cn.fenterel.banquet.fragments.FragmentRoomList;
import cn.fenterel.banquet.fragments.FragmentTeamConference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Book a table or room, rooms and room detail, team venues, my bookings, chain banquets. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

	/** The shown screen, laid out (lists build their rows in a layout pass). */
	static View screen(MainActivity a) {
		// Settles, then advances the main looper 20 ms so that briefly delayed posts run, then
		// settles again to handle whatever those posts queued; without the middle step, rows built
		// in a later layout pass would be missing from the texts.
		AppHarness.settle();
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		AppHarness.settle();
		// Reads the view of the fragment AppHarness reports as shown, not the activity root, so
		// lookups never reach screens further down the back stack.
		return AppHarness.shown(a).getView();
	}

	/**
	 * Every call re-settles through screen, so the list reflects the state after any pending work,
	 * not a cached snapshot.
	 */
	static List<String> texts(MainActivity a) {
		return AppHarness.texts(screen(a));
	}

	/** Clicks the view of the shown screen (views of the screens under it keep their ids). */
	static void press(MainActivity a, int id) {
		// An id shared with a screen underneath still resolves here to the view of the top screen
		// only.
		View v = screen(a).findViewById(id);
		if (v == null) {
			// Fails with the id's resource entry name and the shown fragment, rather than a bare
			// NullPointerException, so a wrong screen is easy to spot.
			throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " on " + AppHarness.shown(a));
		}
		AppHarness.click(v);
	}

	/** Asserts that the shown screen holds each of the texts. */
	static void shows(MainActivity a, String... expected) {
		// Reads the texts once for all expected strings, so every check runs against the same
		// settled state.
		List<String> shown = texts(a);
		for (String e : expected) {
			assertTrue(e + " not in " + shown, shown.contains(e));
		}
	}

	static void tap(MainActivity a, String text) {
		AppHarness.tapText(screen(a), text);
	}

	/**
	 * The view must be an EditText; any other view fails with a ClassCastException, and a missing
	 * id fails with a NullPointerException.
	 */
	static void type(MainActivity a, int id, String text) {
		((EditText) screen(a).findViewById(id)).setText(text);
	}

	/** The day after today as the booking tabs write it. */
	static String tomorrow() {
		// Calendar.add rolls over month and year ends, so on the last day of a month this gives
		// the first of the next month.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		// The pattern yyyy-MM-dd pads with zeros, so the ninth day of March becomes the text
		// 03-09, which is the form the booking tabs and reserve_time use.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Logged in, on the restaurant detail of 外婆家(来福士店) opened from the home tab's hot shops. */
	static MainActivity restaurantDetail() {
		// Login happens before the tap because later steps, such as the prefilled contact, depend
		// on the logged-in user.
		MainActivity a = AppHarness.startMain();
		AppHarness.login(a);
		tap(a, "外婆家(来福士店)");
		assertTrue(AppHarness.shown(a) instanceof FragmentRestaurantDetails);
		return a;
	}

	/** Picks the arrival time in the booking form's time dialog and presses OK. */
	static void pickTime(MainActivity a, int hour, int minute) {
		// The time dialog opens from the ll_name row; the dialog is then read back as
		// Robolectric's latest dialog, so no other dialog may open between the press and the cast.
		press(a, R.id.ll_name);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		// Clicking the positive button, rather than only calling updateTime, is what delivers the
		// time to the form's listener.
		AppHarness.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** From the detail's 在线预订: tomorrow 18:30, party of the given size, the rest as the form prefills it. */
	static MainActivity bookingForm(String people) {
		MainActivity a = restaurantDetail();
		// The order below matters: the day tab is set before the time, because the form's
		// future-time check combines both.
		press(a, R.id.ll_btn_book);
		assertTrue(AppHarness.shown(a) instanceof FragmentBook);
		tap(a, "明天");
		pickTime(a, 18, 30);
		type(a, R.id.tv_person, people);
		return a;
	}

	@Test
	public void bookTableWithRoomFromRestaurantDetail() {
		// A party of 8 is used because the server's answer differs for other sizes, as the
		// existing-booking test shows with 12.
		MainActivity a = bookingForm("8");
		// the logged-in user's name and phone are filled in
		shows(a, "张明", "13800000000", "18:30");
		// Checking need-room first enables the room row, so the following press opens the room
		// picker instead of doing nothing.
		press(a, R.id.checkbox_need_room);
		press(a, R.id.ll_room_info);
		assertTrue(AppHarness.shown(a) instanceof FragmentRoomList);
		// picking a room keeps the hall entry the plain list leaves out
		shows(a, "大厅", "西湖厅");
		tap(a, "西湖厅");
		// Advances the looper 400 ms so that the delayed return from the room list to the form has
		// run before the screen is checked.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		AppHarness.settle();
		assertTrue(AppHarness.shown(a) instanceof FragmentBook);
		shows(a, "西湖厅");
		type(a, R.id.et_remark, "靠窗");
		press(a, R.id.btn_book);

		assertEquals("预订成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHarness.shown(a) instanceof FragmentBookConfirm);
		shows(a, "预订已提交，餐厅将在15分钟内确认");
		// The last recorded request for the path holds the parameters the form built; each
		// assertion below pins one key of the submit body.
		ApiServer.Request r = AppHarness.server().last("/reserve/submit");
		assertEquals("POST", r.method);
		assertEquals("1001", r.params.get("sid"));
		assertEquals("8", r.params.get("user_num"));
		// The day comes from the 明天 tab and the time from the dialog, with seconds appended as
		// :00.
		assertEquals(tomorrow() + " 18:30:00", r.params.get("reserve_time"));
		assertEquals("1", r.params.get("need_compartment"));
		assertEquals("301", r.params.get("reserve_room_id"));
		assertEquals("1", r.params.get("contact_user_type"));
		assertEquals("张明", r.params.get("contact_user_name"));
		assertEquals("1", r.params.get("contact_user_gender"));
		assertEquals("13800000000", r.params.get("contact_user_mobile"));
		assertEquals("靠窗", r.params.get("remark"));
		// Zero here means a first submit; the existing-booking test shows the value 1 sent on the
		// replacing retry.
		assertEquals("0", r.params.get("cancel_exist_reserve"));
	}

	@Test
	public void bookingFormChecksEachRequiredFieldInTurn() {
		MainActivity a = restaurantDetail();
		press(a, R.id.ll_btn_book);
		// Each row is a field id name, the text to type, and the toast expected after pressing
		// book, or null to type without pressing; the rows follow the order in which the form
		// checks its fields, so each message appears only once the earlier fields pass.
		String[][] steps = {
				{ "et_family_name", "", "请输入联系人的姓氏" },
				{ "et_family_name", "张", null },
				{ "mobile_contacts", "", "请输入联系人的手机号" },
				{ "mobile_contacts", "1380000", "请输入正确的手机号" },
				{ "mobile_contacts", "13800000000", "请选择到店时间" },
		};
		for (String[] step : steps) {
			// Turns the id name into its resource id at run time so the table can hold plain
			// strings.
			type(a, a.getResources().getIdentifier(step[0], "id", a.getPackageName()), step[1]);
			if (step[2] != null) {
				press(a, R.id.btn_book);
				assertEquals(step[2], ShadowToast.getTextOfLatestToast());
			}
		}
		// today at midnight has passed
		pickTime(a, 0, 0);
		// Each pair is a party size and its toast: empty, zero, one above the top of the 1 to
		// 99999 range, and a valid size that reaches the later past-time check.
		String[][] people = { { "", "请输入到店人数" }, { "0", "到店人数不能为0" }, { "100000", "请输入合法到店人数（1-99999）" },
				{ "8", "请选择到店时间为未来时间" } };
		for (String[] p : people) {
			type(a, R.id.tv_person, p[0]);
			press(a, R.id.btn_book);
			assertEquals(p[1], ShadowToast.getTextOfLatestToast());
		}
		// Switching the day to tomorrow makes the chosen time lie in the future, so the only
		// failing check left is the missing room once need-room is ticked.
		tap(a, "明天");
		press(a, R.id.checkbox_need_room);
		press(a, R.id.btn_book);
		assertEquals("请选择包间", ShadowToast.getTextOfLatestToast());
		// No submit may reach the server while any check fails.
		assertNull(AppHarness.server().last("/reserve/submit"));
	}

	@Test
	public void calendarDateSetsTheTabsAndTheBookingDay() {
		// Starts from a valid form: tomorrow at 18:30 for 6 people.
		MainActivity a = bookingForm("6");
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DAY_OF_MONTH, 10);
		pickDate(a, later);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(later.getTime());
		// a day three or more days ahead starts the tabs and is selected
		shows(a, "周" + "日一二三四五六".charAt(later.get(Calendar.DAY_OF_WEEK) - 1), day);
		assertFalse(texts(a).contains("今天"));
		press(a, R.id.btn_book);
		// The picked day replaces tomorrow in reserve_time, while the 18:30 time from the form
		// stays.
		assertEquals(day + " 18:30:00", AppHarness.server().last("/reserve/submit").params.get("reserve_time"));

		// Going back and pressing book again opens a fresh form, so the time and party size are
		// entered again below.
		a.backward();
		AppHarness.settle();
		press(a, R.id.ll_btn_book);
		Calendar dayAfter = Calendar.getInstance();
		// Two days ahead is within the range the tabs already cover, unlike the ten-day case
		// above.
		dayAfter.add(Calendar.DAY_OF_MONTH, 2);
		pickDate(a, dayAfter);
		pickTime(a, 12, 0);
		type(a, R.id.tv_person, "6");
		press(a, R.id.btn_book);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(dayAfter.getTime()) + " 12:00:00",
				AppHarness.server().last("/reserve/submit").params.get("reserve_time"));

		a.backward();
		AppHarness.settle();
		press(a, R.id.ll_btn_book);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// A past day is refused with a toast, and the tabs fall back to the three starting at
		// today.
		pickDate(a, yesterday);
		assertEquals("请选择正确的预订日期", ShadowToast.getTextOfLatestToast());
		shows(a, "今天", "明天", "后天");
	}

	/** Picks the day in the booking form's calendar and presses OK. */
	static void pickDate(MainActivity a, Calendar day) {
		press(a, R.id.btn_calendar);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog takes the zero-based month exactly as Calendar.MONTH returns it, so no
		// adjustment is needed.
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// The positive button is clicked so that the form's date listener actually receives the
		// day.
		AppHarness.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void existingBookingIsShownOrReplaced() {
		// the stand-in answers a party of 12 with 201: the user already has booking 8801 then
		MainActivity a = bookingForm("12");
		type(a, R.id.et_remark, "老位置");
		press(a, R.id.btn_book);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The submit for 12 does not move to the confirm screen; it opens a choice dialog instead.
		assertTrue(dialog.isShowing());
		// The check-before choice opens the existing booking's detail.
		AppHarness.click(dialog.findViewById(R.id.tv_check_before));
		assertTrue(AppHarness.shown(a) instanceof FragmentBookInfo);
		// Reads the very last request in order, not the last for a path, to prove the detail load
		// was the final call the app made.
		assertEquals("/reserve/detail/8801", AppHarness.server().requests().get(AppHarness.server().requests().size() - 1).path);
		a.backward();
		AppHarness.settle();

		// After going back, the form still holds the party of 12, so pressing book again brings up
		// the same dialog.
		press(a, R.id.btn_book);
		AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_change_book));
		ApiServer.Request retry = AppHarness.server().last("/reserve/submit");
		// The replacing choice resubmits with cancel_exist_reserve set to 1 and the same party
		// size.
		assertEquals("1", retry.params.get("cancel_exist_reserve"));
		assertEquals("12", retry.params.get("user_num"));
		assertTrue(AppHarness.shown(a) instanceof FragmentBookConfirm);
		shows(a, "原预订已取消，新预订已提交，餐厅将在15分钟内确认");
	}

	@Test
	public void roomsAndRoomDetailLeadToBookingThatRoom() {
		MainActivity a = restaurantDetail();
		tap(a, "查看全部包间");
		assertTrue(AppHarness.shown(a) instanceof FragmentRoomList);
		// The list request carries the shop id in its path and pages from 1, with 10 rows per
		// page.
		ApiServer.Request list = AppHarness.server().last("/room/index/1001");
		assertEquals("1", list.params.get("page"));
		assertEquals("10", list.params.get("page_num"));
		// the plain list leaves out the default hall entry
		assertFalse(texts(a).contains("大厅"));
		shows(a, "西湖厅", "大包间 可容纳10-12人");

		tap(a, "西湖厅");
		assertTrue(AppHarness.shown(a) instanceof FragmentRoomDetails);
		// The detail is loaded by the room's id in the path.
		assertTrue(AppHarness.server().last("/room/detail/301") != null);
		shows(a, "西湖厅 (2间)", "独立卫生间、卡拉OK、液晶电视", "包间最低消费1200元", "图片展示 (2)", "西湖厅全景");
		// opened from the restaurant, so the restaurant's address block stays hidden
		assertFalse(texts(a).contains("上海市黄浦区西藏中路268号来福士广场5楼"));

		// Booking from the room detail opens the form with that room already chosen, so
		// need_compartment and reserve_room_id are sent without going through the room list.
		press(a, R.id.tv_book_room);
		assertTrue(AppHarness.shown(a) instanceof FragmentBook);
		shows(a, "西湖厅");
		// 23:59 on tomorrow's tab is still in the future, even though the tab is picked after the
		// time.
		pickTime(a, 23, 59);
		type(a, R.id.tv_person, "10");
		tap(a, "明天");
		press(a, R.id.btn_book);
		ApiServer.Request r = AppHarness.server().last("/reserve/submit");
		assertEquals("1", r.params.get("need_compartment"));
		assertEquals("301", r.params.get("reserve_room_id"));
	}

	@Test
	public void teamVenueSearchByDistrictPeopleBudgetAndCuisine() {
		MainActivity a = AppHarness.startMain();
		// The fourth home button leads to the team venue screen; this test does not log in.
		press(a, R.id.ll_home_button4);
		assertTrue(AppHarness.shown(a) instanceof FragmentTeamConference);
		press(a, R.id.ll_location_select);
		tap(a, "新天地");
		press(a, R.id.ll_people_number);
		// Confirming the people field while it is empty is refused with a toast before anything is
		// typed.
		press(a, R.id.tv_text_back);
		assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_text_back, "12");
		press(a, R.id.tv_text_back);
		press(a, R.id.ll_average);
		// The budget choice comes from a dialog whose view is found on Robolectric's latest
		// dialog.
		AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_less_400));
		press(a, R.id.ll_cuisine);
		tap(a, "杭帮菜");
		press(a, R.id.checkbox_need_room);
		// Each chosen condition is echoed back on the search form before searching.
		shows(a, "新天地", "12", "200-400元", "杭帮菜");

		press(a, R.id.tv_search_room);
		assertTrue(AppHarness.shown(a) instanceof FragmentCompanyMeeting);
		ApiServer.Request search = AppHarness.server().last("/room/search");
		// The district, budget and cuisine are sent as ids and bounds; the 200-400 choice goes out
		// with a lower bound of 201 and an upper bound of 400.
		assertEquals("103", search.params.get("region_id"));
		assertEquals("12", search.params.get("min_room_num"));
		assertEquals("201", search.params.get("min_avg"));
		assertEquals("400", search.params.get("max_avg"));
		assertEquals("4", search.params.get("cuisine_id"));
		assertEquals("1", search.params.get("is_need_compartment"));
		assertEquals("1", search.params.get("page"));
		shows(a, "外婆家(来福士店)", "可容纳 4~20 人", "3种规格", "人均¥85", "小南国(新天地店)");

		// the 人数 tab replaces the typed party size by the range it offers
		tap(a, "人数");
		assertTrue(AppHarness.server().last("/room/conditions") != null);
		// Child 2 of the tabs_cuisine group is clicked directly; with the 人数 tab open, it replaces
		// the typed minimum of 12 with the range 10 to 20 in a new search.
		AppHarness.click(((ViewGroup) screen(a).findViewById(R.id.tabs_cuisine)).getChildAt(2));
		search = AppHarness.server().last("/room/search");
		assertEquals("10", search.params.get("min_room_num"));
		assertEquals("20", search.params.get("max_room_num"));

		// Position 0 of the list is a header row, so clicking it must leave the search results
		// shown.
		AppHarness.tapRow(a, R.id.list_restaurants, 0); // the spacer header above the rooms opens nothing
		assertTrue(AppHarness.shown(a) instanceof FragmentCompanyMeeting);
		tap(a, "小南国(新天地店)");
		assertTrue(AppHarness.shown(a) instanceof FragmentRoomList);
		// A result opens that restaurant's room list, loaded by its shop id.
		assertTrue(AppHarness.server().last("/room/index/1004") != null);
		tap(a, "西湖厅");
		// opened from a venue search, so the room detail shows where the restaurant is
		shows(a, "西湖厅 (2间)", "外婆家(来福士店)", "上海市黄浦区西藏中路268号来福士广场5楼");
	}

	/** Logged in, the user centre's 我的预订 list. */
	static MainActivity myBookings() {
		// Logs in first, since the bookings list is reached from the logged-in user centre.
		MainActivity a = AppHarness.startMain();
		AppHarness.login(a);
		AppHarness.clickText(a, "我的");
		press(a, R.id.ll_books);
		assertTrue(AppHarness.shown(a) instanceof FragmentBookList);
		return a;
	}

	@Test
	public void myBookingDetailCancel() {
		MainActivity a = myBookings();
		// The list loads from page 1.
		assertEquals("1", AppHarness.server().last("/reserve/list").params.get("page"));
		shows(a, "预订成功", "外婆家(来福士店)", "2026-12-20 18:30:00", "8人", "已完成", "小南国(新天地店)");
		tap(a, "外婆家(来福士店)");
		assertTrue(AppHarness.shown(a) instanceof FragmentBookInfo);
		shows(a, "预订成功", "您可在预订的时间直接到餐厅消费", "外婆家(来福士店)", "8人", "需要", "西湖厅", "张先生", "靠窗", "取消预订",
				"分享");

		// The share board belongs to the static controller on MainActivity, so its title and text
		// can be read straight after the press.
		press(a, R.id.btn_share_book);
		assertTrue(MainActivity.mController.isShareBoardOpen());
		assertEquals("我已预订2026-12-20 18:30:00此餐厅席位，期待与您相聚。", MainActivity.mController.getShareTitle());
		assertTrue(MainActivity.mController.getShareText().startsWith("★★★★★\n¥85/人\n上海市黄浦区西藏中路268号来福士广场5楼"));

		// Pressing cancel alone sends nothing; the request goes out only after the confirm dialog
		// is accepted.
		press(a, R.id.btn_cancel);
		assertNull(AppHarness.server().last("/reserve/cancel"));
		confirmDialog();
		ApiServer.Request cancel = AppHarness.server().last("/reserve/cancel");
		assertEquals("POST", cancel.method);
		assertEquals("8801", cancel.params.get("reserve_id"));
		// After cancelling, the detail switches to the cancelled status and the cancel action
		// disappears.
		shows(a, "预订取消", "您已取消此餐厅的预订");
		assertFalse(texts(a).contains("取消预订"));
		// the cancelled booking's menu can no longer be changed
		press(a, R.id.ll_booked_menu);
		assertEquals("当前状态不能进行此操作", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHarness.shown(a) instanceof FragmentBookInfo);
	}

	@Test
	public void bookingDetailOffersWhatItsStatusAllows() {
		MainActivity a = myBookings();
		// The list is held across both cases, because after going back the same list view is shown
		// again.
		ListView list = (ListView) screen(a).findViewById(R.id.lv_reserves);

		// completed: book again at the same restaurant; the booked menu can't be changed
		list.performItemClick(null, 1, 1);
		AppHarness.settle();
		shows(a, "已完成", "若仍需到此餐厅消费可再次预订", "再次预订");
		assertFalse(texts(a).contains("取消预订"));
		press(a, R.id.ll_booked_menu);
		assertEquals("当前状态不能进行此操作", ShadowToast.getTextOfLatestToast());
		press(a, R.id.btn_book_about);
		assertTrue(AppHarness.shown(a) instanceof FragmentBook);
		// Two backward steps leave the booking form and then the booking detail, returning to the
		// list.
		a.backward();
		a.backward();
		AppHarness.settle();

		// failed at a restaurant gone offline: change restaurant
		list.performItemClick(null, 2, 2);
		AppHarness.settle();
		shows(a, "预订失败", "建议您选择其他餐厅试试", "换家餐厅预订");
		// Pressing the restaurant row of an offline restaurant shows a toast instead of opening
		// it.
		press(a, R.id.ll_name);
		assertEquals("此餐厅已下线", ShadowToast.getTextOfLatestToast());
		press(a, R.id.btn_book_about);
		assertTrue(AppHarness.shown(a) instanceof FragmentRestrants);
	}

	// a chain whose discount line is empty is listed by its name
	@Test
	public void chainWithoutADiscountLineIsListed() {
		MainActivity a = AppHarness.startMain();
		// The answer is set before the chain tab is opened, so the very first list load already
		// receives this body.
		AppHarness.server().answer("/banquetChain/index", "{\"code\":200,\"msg\":\"\",\"data\":{\"is_end\":\"1\",\"page\":\"1\",\"list\":["
				+ "{\"id\":\"72\",\"chain_id\":\"32\",\"chain\":{\"chain_name\":\"外婆家\",\"chain_logo_url\":\"\"},\"list_img_url\":\"\",\"discount_info\":\"\"}]}}");
		press(a, R.id.ll_home_button2);
		shows(a, "外婆家");
	}

	@Test
	public void chainBanquetBrandsBranchesAndGiftPack() {
		MainActivity a = AppHarness.startMain();
		press(a, R.id.ll_home_button2);
		// The chain list pages from 1 with 10 per page, and a separate banner request is made
		// alongside it.
		ApiServer.Request chains = AppHarness.server().last("/banquetChain/index");
		assertEquals("1", chains.params.get("page"));
		assertEquals("10", chains.params.get("page_num"));
		assertTrue(AppHarness.server().last("/banquetChain/bannerImage") != null);
		shows(a, "小南国", "宴会预订享9折，赠送果盘", "外婆家");

		tap(a, "小南国");
		assertTrue(AppHarness.shown(a) instanceof FragmentBrandShop);
		// Opening a chain loads the chain by its id and its shops by the chain_id, two different
		// numbers.
		assertTrue(AppHarness.server().last("/banquetChain/view/71") != null);
		assertTrue(AppHarness.server().last("/banquetChainShop/index/31") != null);
		shows(a, "小南国", "本帮菜 人均￥180", "宴会大礼包", "小南国(新天地店)", "宴会厅可容纳30桌");

		press(a, R.id.ll_shop_gift);
		assertTrue(AppHarness.shown(a) instanceof FragmentBigGift);
		shows(a, "预订10桌以上赠送：迎宾香槟塔一座、婚庆布置一套、每桌果盘一份。");
		// Going back from the gift pack returns to the brand shop, whose shop rows are still there
		// to tap.
		a.backward();
		AppHarness.settle();
		tap(a, "小南国(新天地店)");
		assertTrue(AppHarness.shown(a) instanceof FragmentRestaurantDetails);
		assertTrue(AppHarness.server().last("/shop/detail/1004") != null);

		// a chain without a gift shows no 到店礼 row
		a.backward();
		a.backward();
		AppHarness.settle();
		tap(a, "外婆家");
		assertTrue(AppHarness.server().last("/banquetChain/view/72") != null);
		assertFalse(texts(a).contains("到店礼"));
	}
}
