/*
 * Drives MainActivity under Robolectric through the message centre, dining guides, business
 * services, limited-time offers, customer hotline, guest book, suggestions and the about screen.
 * It taps texts and view ids through the static AppHarness helpers. Each test starts its own
 * activity, logged in through home() or logged out through startMain(). It then checks which
 * fragment is shown, what the ApiServer stub recorded for a path (method and params), and which
 * texts, toasts, dialogs or started intents follow. Answers set with server().answer before a tap
 * are what the screen receives for that path, which is how the empty, refused and failing cases
 * are produced.
 */
package cn.fenterel.banquet.jobs;

import static cn.fenterel.banquet.AppHarness.back;
import static cn.fenterel.banquet.AppHarness.dialog;
import static cn.fenterel.banquet.AppHarness.home;
import static cn.fenterel.banquet.AppHarness.screen;
import static cn.fenterel.banquet.AppHarness.shown;
import static cn.fenterel.banquet.AppHarness.tap;
import static cn.fenterel.banquet.AppHarness.text;
import static cn.fenterel.banquet.AppHarness.toast;
import static cn.fenterel.banquet.AppHarness.type;
import static cn.fenterel.banquet.AppHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import apistub.ApiServer;
import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.fragments.FragmentAboutUs;
import cn.fenterel.banquet.fragments.FragmentApprovalPending;
import cn.fenterel.banquet.fragments.FragmentBookInfo;
import cn.fenterel.banquet.fragments.FragmentBusinessService;
import cn.fenterel.banquet.fragments.FragmentCoupon;
import cn.fenterel.banquet.fragments.FragmentDinnerDetail;
import cn.fenterel.banquet.fragments.FragmentGiftCardPackage;
import cn.fenterel.banquet.fragments.FragmentLimitedTimeGrab;
import cn.fenterel.banquet.fragments.FragmentLogin;
import cn.fenterel.banquet.fragments.FragmentMessage;
import cn.fenterel.banquet.fragments.FragmentServiceHotLine;
import cn.fenterel.banquet.fragments.FragmentSuggestions;
import cn.fenterel.banquet.fragments.FragmentStrategy;
import cn.fenterel.banquet.fragments.FragmentWebView;
import cn.fenterel.banquet.fragments.FragmentWriteComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** In-app messages, dining guides, business services, limited-time offers, hotline, guest book, about. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

	// ---- driving the screens ----

	/** The page the shown web view screen loaded. */
	private static String loadedUrl(MainActivity a) {
		// Fails at once when some other screen is shown, so a wrong navigation is reported here
		// rather than as a bad cast or a missing view.
		assertTrue(shown(a) instanceof FragmentWebView);
		// Robolectric's WebView shadow records the last URL passed to loadUrl instead of fetching
		// it, so the URL is the observable result of opening a page.
		return shadowOf((WebView) view(a, R.id.webview_credit_intro)).getLastLoadedUrl();
	}

	/** Long-presses the list row that shows the text, as the list's own long click does. */
	private static void longPress(MainActivity a, int listId, String text) {
		ListView list = (ListView) view(a, listId);
		// Only rows currently laid out are children of the list, so a row scrolled off screen is
		// not found and the method fails with the screen's texts in the message.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (AppHarness.texts(row).contains(text)) {
				// The child index and the adapter position differ once the list scrolls or has
				// header rows, so the position is asked of the list rather than taken from i.
				int position = list.getPositionForView(row);
				// Calls the list's own listener directly, as a real long press would, passing the
				// id the adapter reports for that position.
				list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
				// Waits for the work the long press started, such as a dialog or a request, before
				// the caller checks its results.
				AppHarness.settle();
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + screen(a));
	}

	// ---- messages ----

	// home's badge → 站内信: each category's list, and a message opens the screen its action_type and app_view name
	@Test
	public void messagesOpenTheScreensTheirActionsName() {
		MainActivity a = home();
		// Checked before any tap, so the count of 3 comes from what the home screen itself loaded.
		assertEquals("3", text(a, R.id.tv_message_num));
		tap(a, "消息");
		assertTrue(shown(a) instanceof FragmentMessage);
		ApiServer.Request list = AppHarness.server().last("/message/list");
		assertEquals("3", list.params.get("type")); // broadcasts first
		assertEquals("1", list.params.get("page"));
		// The first page asks for ten rows, and client_type 2 is sent with the list request.
		assertEquals("10", list.params.get("page_num"));
		assertEquals("2", list.params.get("client_type"));
		assertTrue(screen(a).contains("端午宴请季"));

		tap(a, "端午宴请季"); // action 2: its page, shared
		// The logged-in uid 10022 is appended to the message's link as '&uid=10022'.
		assertEquals("http://www.app.example/event/duanwu?&uid=10022", loadedUrl(a));
		back(a);

		// rl_sys_info switches to the system category (type 1); rl_user_info further down switches
		// to the personal category (type 2).
		tap(a, R.id.rl_sys_info);
		assertEquals("1", AppHarness.server().last("/message/list").params.get("type"));
		tap(a, "饭局邀请"); // action 3, view 1007
		assertTrue(shown(a) instanceof FragmentDinnerDetail);
		// The dinner detail fetches the dinner whose id the message carries, 301 here.
		assertNotNull(AppHarness.server().last("/dinner/view/301"));
		back(a);
		tap(a, "预订成功"); // 1002
		assertTrue(shown(a) instanceof FragmentBookInfo);
		back(a);

		tap(a, R.id.rl_user_info);
		assertEquals("2", AppHarness.server().last("/message/list").params.get("type"));
		tap(a, "待审批申请"); // 1004
		assertTrue(shown(a) instanceof FragmentApprovalPending);
		back(a);
		tap(a, "优惠券到账"); // 1005
		assertTrue(shown(a) instanceof FragmentCoupon);
	}

	// rules: a long press deletes a message (request and row); the category's red point goes once all unread are read or gone
	@Test
	public void deleteMessageAndUnreadMark() {
		MainActivity a = home();
		tap(a, "消息");
		tap(a, R.id.rl_sys_info);
		// The red point is shown while the system category still holds unread messages.
		assertEquals(View.VISIBLE, view(a, R.id.iv_sys_info_new).getVisibility());

		// The delete path is a long press, then the confirm dialog's 确定 button.
		longPress(a, R.id.lv_info_content, "饭局邀请");
		assertTrue(AppHarness.texts(dialog()).contains("确定删除?"));
		AppHarness.tapText(dialog(), "确定");
		// The message id 9201 appears both in the path and as the id parameter, with the category
		// type 1 alongside it.
		ApiServer.Request delete = AppHarness.server().last("/message/delete/9201");
		assertEquals("9201", delete.params.get("id"));
		assertEquals("1", delete.params.get("type"));
		assertFalse(screen(a).contains("饭局邀请"));
		assertEquals(View.VISIBLE, view(a, R.id.iv_sys_info_new).getVisibility()); // 预订成功 is still unread

		// Opening the last unread message and coming back clears the mark, which deleting the
		// other one did not do while this one remained unread.
		tap(a, "预订成功");
		back(a);
		assertEquals(View.GONE, view(a, R.id.iv_sys_info_new).getVisibility());
	}

	// rule: logged out, only broadcasts are fetched; the system and personal tabs show their empty notes
	@Test
	public void loggedOutSeesBroadcastsOnly() {
		// Opens the app without logging in, unlike home().
		MainActivity a = AppHarness.startMain();
		tap(a, "消息");
		assertTrue(screen(a).contains("端午宴请季"));
		// isShown is also false when a parent is hidden, so this proves neither red point is
		// visible at all.
		assertFalse(view(a, R.id.iv_sys_info_new).isShown() || view(a, R.id.iv_user_info_new).isShown());
		tap(a, R.id.rl_sys_info);
		assertTrue(screen(a).contains("暂时没有系统消息"));
		assertFalse(screen(a).contains("端午宴请季"));
		tap(a, R.id.rl_user_info);
		assertTrue(screen(a).contains("暂时没有用户消息"));
		// Scans every recorded request, so any list call with type 1 or 2 made while logged out
		// fails the test.
		for (ApiServer.Request r : AppHarness.server().requests()) {
			if (r.path.equals("/message/list")) {
				assertEquals("3", r.params.get("type"));
			}
		}
	}

	// ---- dining guides ----

	// home → 宴请攻略: the guides, one opens its page
	@Test
	public void diningGuideOpensItsPage() {
		MainActivity a = AppHarness.startMain();
		tap(a, "宴请攻略");
		assertTrue(shown(a) instanceof FragmentStrategy);
		// The guide list starts at page 1 with ten per page, like the message list.
		ApiServer.Request list = AppHarness.server().last("/strategy/index");
		assertEquals("1", list.params.get("page"));
		assertEquals("10", list.params.get("page_num"));
		assertTrue(screen(a).contains("荤素搭配、冷热有序，点菜不再发愁。"));

		tap(a, "宴请点菜的八个要点");
		assertEquals("http://www.app.example/strategy/2", loadedUrl(a));
		// The web view screen's title shows the guide's title.
		assertTrue(AppHarness.texts(a).contains("宴请点菜的八个要点"));
	}

	// ---- business services ----

	// home → 商务服务: the service pages carry the uid (and mobile) only when logged in; the card opens the gift cards
	@Test
	public void businessServicesOpenTheirPages() {
		MainActivity a = AppHarness.startMain();
		tap(a, "商务服务");
		assertTrue(shown(a) instanceof FragmentBusinessService);
		tap(a, "会议服务");
		// Logged out, the uid parameter is still present but empty.
		assertEquals("https://www.app.example/business/meeting/index?uid=", loadedUrl(a));
		back(a);
		tap(a, "代驾服务");
		String drive = loadedUrl(a);
		// Only the start and the end are compared, leaving the lat value and whatever follows it
		// unchecked.
		assertTrue(drive, drive.startsWith("https://www.app.example/business/driving/index?uid=&lat="));
		assertTrue(drive, drive.endsWith("&mobile=&os=android"));
		back(a);
		// Two backs close the page and then the service list.
		back(a);

		AppHarness.login(a);
		AppHarness.clickText(a, "首页");
		tap(a, "商务服务");
		tap(a, "员工培训");
		assertEquals("https://www.app.example/business/training/index?uid=10022&uid=10022", loadedUrl(a));
		back(a);
		tap(a, "商务租车");
		assertTrue(loadedUrl(a).startsWith("https://www.app.example/business/carRental/index?uid=10022"));
		back(a);
		tap(a, "代驾服务");
		// Logged in, the driving page also gets the account's mobile 13800000000.
		assertTrue(loadedUrl(a).contains("&mobile=13800000000&os=android"));
		back(a);
		tap(a, "商务服务卡");
		// The card entry opens the gift card screen rather than a web page.
		assertTrue(shown(a) instanceof FragmentGiftCardPackage);
	}

	// ---- limited-time offers ----

	// home → 限时抢券: the offers with their states; a tap takes one once logged in; an empty answer shows the empty note
	@Test
	public void limitedTimeOffersList() {
		MainActivity a = AppHarness.startMain();
		tap(a, "限时抢券");
		assertTrue(shown(a) instanceof FragmentLimitedTimeGrab);
		ApiServer.Request list = AppHarness.server().last("/flashSale/index");
		assertEquals("1", list.params.get("page"));
		assertEquals("10", list.params.get("page_num"));
		List<String> offers = screen(a);
		assertTrue(offers.contains("满200减50代金券"));
		// These texts come from the offer row: its coupon name, its take button label and its
		// usage note.
		assertTrue(offers.contains("立即抢"));
		assertTrue(offers.contains("【周一至周五可用】"));

		// a tap takes the offer behind the login gate, and shows the answer
		tap(a, "外婆家(来福士店)");
		// Logged out, the tap shows the login screen and no take request for offer 6101 is sent.
		assertTrue(shown(a) instanceof FragmentLogin);
		assertNull(AppHarness.server().last("/flashSale/take/6101"));
		type(a, R.id.edittext_login_name, "13800000000");
		type(a, R.id.edittext_password, "123456");
		tap(a, R.id.btn_login);
		// After login the offer list is shown again, and the offer is tapped a second time before
		// the take request is checked.
		assertTrue(shown(a) instanceof FragmentLimitedTimeGrab);
		tap(a, "外婆家(来福士店)");
		assertNotNull(AppHarness.server().last("/flashSale/take/6101"));
		assertEquals("抢券成功", AppHarness.toast());
		// A code 400 answer carrying a msg makes the app toast that msg; offer 6102 sits in the
		// second row, index 1.
		AppHarness.server().answer("/flashSale/take/6102", "{\"code\":400,\"msg\":\"券已抢完\"}");
		AppHarness.tapRow(a, R.id.lv_grab, 1);
		assertEquals("券已抢完", AppHarness.toast());
		back(a);

		// An empty list with is_end 1 hides the list and shows the empty view instead.
		AppHarness.server().answer("/flashSale/index", "{\"code\":200,\"msg\":\"\",\"data\":{\"is_end\":\"1\",\"page\":\"1\",\"list\":[]}}");
		tap(a, "限时抢券");
		assertEquals(View.VISIBLE, view(a, R.id.grab_empty).getVisibility());
		assertEquals(View.GONE, view(a, R.id.lv_grab).getVisibility());
		back(a);

		// an offer that opens later counts down to its start, second by second
		long start = System.currentTimeMillis() + 24 * 3600 * 1000L;
		// start_time is sent as epoch milliseconds one day ahead, so the row shows a countdown to
		// its start.
		AppHarness.server().answer("/flashSale/index", "{\"code\":200,\"msg\":\"\",\"data\":{\"is_end\":\"1\",\"page\":\"1\",\"list\":[{\"id\":\"6103\","
				+ "\"title\":\"外婆家(来福士店)\",\"cover_img\":\"\",\"coupon_name\":\"满200减50代金券\",\"start_time\":\"" + start + "\",\"status\":\"101\"}]}}");
		tap(a, "限时抢券");
		String countDown = text(a, R.id.tv_count_down);
		assertFalse(countDown.isEmpty());
		// Advancing the paused main looper by one second runs the countdown's next tick, which
		// must change the shown text.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertFalse(countDown.equals(text(a, R.id.tv_count_down)));
	}

	// ---- hotline, guest book, about ----

	// 我的 → 客服中心: the hotline from the config, confirmed and called; 留言簿 sends the feedback with the user's mobile
	@Test
	public void hotlineCallAndGuestBook() {
		MainActivity a = AppHarness.startMain();
		AppHarness.login(a);
		AppHarness.clickText(a, "我的");
		tap(a, "客服中心");
		assertTrue(shown(a) instanceof FragmentServiceHotLine);

		tap(a, "拨打客服电话");
		// The number is asked of /applicationConfig/index with key hotline when the call button is
		// tapped.
		assertEquals("hotline", AppHarness.server().last("/applicationConfig/index").params.get("key"));
		assertTrue(AppHarness.texts(dialog()).contains("拨打乐享客服电话？"));
		AppHarness.tapText(dialog(), "拨打");
		// Robolectric records started activities instead of launching them, so the call intent can
		// be read back.
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-820-5588", call.getDataString());

		tap(a, "留言簿");
		assertTrue(shown(a) instanceof FragmentWriteComment);
		// The contact field is prefilled with the logged-in mobile.
		assertEquals("13800000000", text(a, R.id.et_contact_type));
		tap(a, R.id.btn_submit_comment);
		// An empty suggestion is refused with a toast, and no feedback request is sent.
		assertEquals("请输入您的建议", toast());
		assertNull(AppHarness.server().last("/feedback/submit"));
		type(a, R.id.et_write_comment, "希望增加更多杭帮菜餐厅");
		tap(a, R.id.btn_submit_comment);
		ApiServer.Request feedback = AppHarness.server().last("/feedback/submit");
		// The text goes out as a POST with source 1 and the prefilled mobile.
		assertEquals("POST", feedback.method);
		assertEquals("希望增加更多杭帮菜餐厅", feedback.params.get("content"));
		assertEquals("1", feedback.params.get("source"));
		assertEquals("13800000000", feedback.params.get("mobile"));
		assertEquals("感谢您的留言，我们会尽快回复", toast());
		// On success the guest book closes back to the hotline screen.
		assertTrue(shown(a) instanceof FragmentServiceHotLine);
	}

	// 客服中心 → 投诉建议: 10 to 300 characters are sent with the user's uid
	@Test
	public void suggestionsAreSentWithTheUid() {
		MainActivity a = AppHarness.startMain();
		AppHarness.login(a);
		AppHarness.clickText(a, "我的");
		tap(a, "客服中心");
		tap(a, "投诉建议");
		assertTrue(shown(a) instanceof FragmentSuggestions);
		type(a, R.id.et_more_request, "太慢了");
		AppHarness.tapLastAction(a);
		// '太慢了' is 3 characters, under the minimum of 10, so it is refused with the range toast.
		assertEquals("请10-300字的建议内容", toast());
		// This text has 14 characters, inside the 10 to 300 range, so it is sent.
		type(a, R.id.et_more_request, "预订确认短信希望再早一些发送");
		AppHarness.tapLastAction(a);
		ApiServer.Request sent = AppHarness.server().last("/feedback/submit");
		assertEquals("预订确认短信希望再早一些发送", sent.params.get("content"));
		// The suggestion carries the uid 10022, where the guest book carried the mobile.
		assertEquals("10022", sent.params.get("uid"));
		assertEquals("提交成功", toast());
		assertTrue(shown(a) instanceof FragmentServiceHotLine);
	}

	// rules: no hotline configured → no call offered; logged out the guest book starts without a contact; a refused
	// submission keeps the screen and its text
	@Test
	public void hotlineAndGuestBookErrors() {
		MainActivity a = AppHarness.startMain();
		AppHarness.clickText(a, "我的");
		tap(a, "客服中心");
		// The latest dialog is kept before the tap, so that a new dialog can be detected by object
		// identity.
		Dialog before = ShadowDialog.getLatestDialog();
		// An empty config value stands for no hotline configured.
		AppHarness.server().answer("/applicationConfig/index", "{\"code\":200,\"msg\":\"\",\"data\":{\"value\":\"\"}}");
		tap(a, "拨打客服电话");
		assertNotNull(AppHarness.server().last("/applicationConfig/index"));
		// The same dialog object means no confirm dialog was created.
		assertTrue(ShadowDialog.getLatestDialog() == before);

		tap(a, "留言簿");
		// Logged out, there is no mobile to prefill.
		assertEquals("", text(a, R.id.et_contact_type));
		type(a, R.id.et_write_comment, "订座电话打不通");
		AppHarness.server().answer("/feedback/submit", "{\"code\":500,\"msg\":\"提交失败\"}");
		tap(a, R.id.btn_submit_comment);
		// With no contact, the mobile key is left out entirely rather than sent empty.
		assertFalse(AppHarness.server().last("/feedback/submit").params.containsKey("mobile"));
		// The code 500 answer keeps the guest book open with the typed text still in place.
		assertTrue(shown(a) instanceof FragmentWriteComment);
		assertEquals("订座电话打不通", text(a, R.id.et_write_comment));
	}

	// 我的 → 设置 → 关于我们: the version, and the title's share
	@Test
	public void aboutUsShowsVersionAndShares() {
		MainActivity a = AppHarness.startMain();
		AppHarness.login(a);
		AppHarness.clickText(a, "我的");
		tap(a, R.id.iv_setting);
		tap(a, "关于我们");
		assertTrue(shown(a) instanceof FragmentAboutUs);
		assertEquals("当前版本Version 1.0", text(a, R.id.tv_version));

		ViewGroup bar = (ViewGroup) a.findViewById(R.id.layout_titlebar);
		// The share button is reached by position, as the title bar's last child.
		AppHarness.click(bar.getChildAt(bar.getChildCount() - 1));
		// mController is static on MainActivity, so the share board state is read from it after
		// the click.
		assertTrue(MainActivity.mController.isShareBoardOpen());
		// The shared link carries the logged-in uid 10022.
		assertEquals("http://www.app-host.example/wx/show/intro?uid=10022", MainActivity.mController.getTargetUrl());
		assertTrue(MainActivity.mController.getShareText().startsWith("商宴通"));
	}
}
