package cn.fenterel.banquet.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.EntryActivity;
import cn.fenterel.banquet.activities.GuideActivity;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.fragments.FragmentBookInfo;
import cn.fenterel.banquet.fragments.FragmentLogin;
import cn.fenterel.banquet.fragments.FragmentRestrants;
import cn.fenterel.banquet.fragments.FragmentSelectCity;
import cn.fenterel.banquet.fragments.FragmentWebView;
import cn.fenterel.banquet.utils.Utils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The start, the home tab, the city, the update check, push notifications and in-app web pages. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@After
	public void noLocation() {
		System.clearProperty(LocationClient.PROPERTY_LOCATION);
	}

	/** The launcher's splash hands over to the guide on the first run, the guide to the three-tab main screen. */
	@Test
	public void launcherGuideThenMainScreen() {
		AppHarness.server();
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent toGuide = shadowOf(entry).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		AppHarness.click(guide, R.id.btn_guide_start);
		Intent toMain = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		AppHarness.settle();
		assertTrue(AppHarness.texts(main).containsAll(Arrays.asList("首页", "结账", "我的")));
		assertTrue(AppHarness.server().last("/expires/index") != null);

		// the guide is shown once: the next start goes straight to the main screen
		EntryActivity again = Robolectric.buildActivity(EntryActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** The home tab shows the stand-in's buttons, hot shops, tags and unread count; a tag opens its restaurant list. */
	@Test
	public void homeTabShowsItsItemsAndOpensATag() {
		MainActivity main = AppHarness.startMain();
		List<String> texts = AppHarness.texts(main);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("上海", "3", "饭局", "点菜助手", "热门餐厅",
				"外婆家(来福士店)", "海底捞火锅(徐家汇店)", "商务宴请十佳")));
		// a repeat tap on the shown home tab loads it again
		AppHarness.server().clear();
		AppHarness.clickText(main, "首页");
		assertTrue(AppHarness.server().last("/recommend/hotShop") != null);

		AppHarness.tapText(main.getWindow().getDecorView(), "商务宴请十佳");
		assertTrue(AppHarness.current() instanceof FragmentRestrants);
		assertTrue(AppHarness.server().last("/recommendKeyword/shop/7") != null);
		assertTrue(AppHarness.texts(main).contains("小南国(新天地店)"));
	}

	/** The first launch asks for the city; the choice is stored and every later request carries it as cityid. */
	@Test
	public void firstLaunchCityChoiceIsSentAsCityid() {
		MainActivity main = AppHarness.startMainFirstLaunch();
		assertTrue(AppHarness.current() instanceof FragmentSelectCity);
		assertTrue(AppHarness.texts(main).containsAll(Arrays.asList("上海", "北京", "杭州")));
		// nothing chosen yet: the default city
		assertEquals("73", AppHarness.server().last("/address/openCities").headers.get("cityid"));

		AppHarness.server().clear();
		AppHarness.server().answer("/recommend/keyword", "{\"code\":200,\"msg\":\"\",\"data\":[{\"id\":\"20\",\"keyword\":\"什刹海餐厅\"}]}");
		AppHarness.tapText(main.getWindow().getDecorView(), "北京");
		// back on the home tab, which shows the city and reloads what it shows for it
		assertEquals("北京", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("52", AppHarness.server().last("/message/getUnreadNum").headers.get("cityid"));
		assertEquals("52", AppHarness.server().last("/recommend/hotShop").headers.get("cityid"));
		// its tags are the new city's answer, not the one cached for the default city
		assertTrue(AppHarness.texts(main).contains("什刹海餐厅"));
		assertFalse(AppHarness.texts(main).contains("商务宴请十佳"));
	}

	/** On the first launch the header offers the located city; choosing it stores its id for the cityid header. */
	@Test
	public void firstLaunchLocatedCityIsChosenWithItsId() {
		System.setProperty(LocationClient.PROPERTY_LOCATION, "30.27,120.16,杭州");
		MainActivity main = AppHarness.startMainFirstLaunch();
		AppHarness.server().clear();
		AppHarness.click(main, R.id.tv_city_name);
		assertEquals("杭州", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("80", AppHarness.server().last("/message/getUnreadNum").headers.get("cityid"));
	}

	/** A located city other than the chosen one is offered; confirming switches the home tab and the cityid. */
	@Test
	public void locatedCityIsOfferedAndSwitched() {
		System.setProperty(LocationClient.PROPERTY_LOCATION, "30.27,120.16,杭州");
		MainActivity main = AppHarness.startMain();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("是否将当前城市切换为杭州?", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());

		AppHarness.server().clear();
		AppHarness.click(prompt.findViewById(R.id.btn_ok));
		assertEquals("杭州", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("80", AppHarness.server().last("/recommend/hotShop").headers.get("cityid"));
	}

	/**
	 * The start checks /version/check with the installed version; the stand-in answers version 2 with an optional
	 * update and version 1 with a forced one (version/check@version=N.json), the current build with none.
	 */
	@Test
	public void updateDialogOptionalAndForced() {
		installedVersion(2);
		AppHarness.startMain();
		assertEquals("2", AppHarness.server().last("/version/check").params.get("version"));
		Dialog optional = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本，需要更新吗？请点击“确定”下载更新", dialogText(optional));
		AppHarness.click(optional.findViewById(R.id.btn_cancle));
		assertTrue(!optional.isShowing());

		installedVersion(1);
		AppHarness.startMain();
		// its cancel exits the program (System.exit), so only what it asks is checked
		assertEquals("请务必更新新版本，否则将无法正常使用当前版本", dialogText(ShadowDialog.getLatestDialog()));
	}

	/** The manual check in the user centre's settings says when there is no newer version. */
	@Test
	public void manualUpdateCheckWithoutNewVersion() {
		MainActivity main = AppHarness.startMain();
		AppHarness.login(main);
		AppHarness.tapText(main.getWindow().getDecorView(), "我的");
		AppHarness.click(main, R.id.iv_setting);
		AppHarness.tapText(main.getWindow().getDecorView(), "检查更新");
		assertEquals("暂无新版本", ShadowToast.getTextOfLatestToast());
	}

	/** A tapped push for a booking (app_view 1002) goes through the login gate, and after login opens the booking. */
	@Test
	public void pushOpensBookingBehindLogin() {
		MainActivity main = AppHarness.startMain();
		String booking = "{\"data\":{\"action_type\":\"3\",\"app_view\":\"1002\",\"model_id\":\"12\"}}";
		toMain(main, deliver(notificationClick(booking)));
		assertTrue(AppHarness.current() instanceof FragmentLogin);

		// the user logs in on the screen the push opened, then taps the notification again
		((EditText) main.findViewById(R.id.edittext_login_name)).setText("13800000000");
		((EditText) main.findViewById(R.id.edittext_password)).setText("123456");
		AppHarness.click(main, R.id.btn_login);
		toMain(main, deliver(notificationClick(booking)));
		assertTrue(AppHarness.current() instanceof FragmentBookInfo);
		assertTrue(AppHarness.server().last("/reserve/detail/12") != null);
	}

	/** A tapped push for a web page opens it, and its share sends the pushed text and image. */
	@Test
	public void pushOpensWebPageThatSharesThePushedText() {
		MainActivity main = AppHarness.startMain();
		toMain(main, deliver(notificationClick("{\"data\":{\"action_type\":\"2\",\"jump_url\":\"http://m.banquet.example/event/autumn\","
				+ "\"is_share\":\"1\",\"title\":\"秋季美食节\",\"share_content\":\"秋季美食节开幕\",\"share_img\":\"http://img.example.com/autumn.jpg\"}}")));
		assertTrue(AppHarness.current() instanceof FragmentWebView);
		AppHarness.tapLastAction(main);
		assertEquals("秋季美食节开幕", MainActivity.mController.getShareText());
		assertEquals("http://img.example.com/autumn.jpg", MainActivity.mController.getImageUrl());
	}

	/**
	 * The push binding is sent to the API; a pass-through message acts only on app_view 1006, which logs the
	 * user out with its description and unbinds the push.
	 */
	@Test
	public void passThroughMessageLogsOutOnly() {
		MainActivity main = AppHarness.startMain();
		AppHarness.login(main);
		Intent bind = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
		bind.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, FrontiaPushMessageReceiver.METHOD_BIND);
		bind.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, "693048126342184211");
		bind.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, "4011893264517638902");
		deliver(bind);
		assertEquals("4011893264517638902", AppHarness.server().last("/push/baiduId").params.get("baidu_channel_id"));

		Intent booking = new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE);
		booking.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE,
				"{\"description\":\"预订成功\",\"custom_content\":{\"data\":{\"action_type\":\"3\",\"app_view\":\"1002\",\"model_id\":\"12\"}}}");
		assertEquals(null, deliver(booking));

		Intent logout = new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE);
		logout.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE,
				"{\"description\":\"您的账号已在其他设备登录\",\"custom_content\":{\"data\":{\"action_type\":\"3\",\"app_view\":\"1006\"}}}");
		toMain(main, deliver(logout));
		assertTrue(!UserInfoDetail.getInstance().isLogin());
		assertEquals("您的账号已在其他设备登录", dialogText(ShadowDialog.getLatestDialog()));
		assertEquals("693048126342184211", AppHarness.server().last("/push/unbindBaiduId").params.get("baidu_uid"));
	}

	/**
	 * An event of the home tab opens its page in the WebView, with the uid of the logged-in user and the
	 * Authorization header signed from token and secret.
	 */
	@Test
	public void eventPageLoadsWithAuthorization() {
		MainActivity main = AppHarness.startMain();
		AppHarness.login(main);
		AppHarness.click(findByDescription(main.getWindow().getDecorView(), "春季宴请季"));
		assertTrue(AppHarness.current() instanceof FragmentWebView);
		WebView web = (WebView) main.findViewById(R.id.webview_credit_intro);
		assertEquals("http://m.banquet.example/event/spring?&uid=10022", shadowOf(web).getLastLoadedUrl());

		Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
		String auth = headers.get("Authorization");
		String timestamp = auth.substring(auth.lastIndexOf('=') + 1);
		assertEquals("oauth2=3f2a9c1e7b4d4e0a8c6f5b2d1e9a7c30;signature="
				+ Utils.MD5("timestamp=" + timestamp + "&secret=b71e4d0c9a2f48e6") + ";timestamp=" + timestamp, auth);
	}

	private static void installedVersion(int versionCode) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = versionCode;
	}

	private static Intent notificationClick(String customContent) {
		Intent click = new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK);
		click.putExtra(FrontiaPushMessageReceiver.EXTRA_TITLE, "宴请");
		click.putExtra(FrontiaPushMessageReceiver.EXTRA_DESCRIPTION, "您有一条新的预订消息");
		click.putExtra(FrontiaPushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent);
		return click;
	}

	/** Sends the push service's broadcast to the manifest's push receiver; returns the activity intent it starts, or null. */
	private static Intent deliver(Intent broadcast) {
		RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
		AppHarness.settle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** MainActivity is singleTask: the running one gets the intent. */
	private static void toMain(MainActivity main, Intent started) {
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, started);
		AppHarness.settle();
	}

	private static String dialogText(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
	}

	/** The last shown view, in layout order, whose content description is the given one. */
	private static View findByDescription(View v, String description) {
		if (!v.isShown()) {
			return null;
		}
		View found = null;
		if (v.getContentDescription() != null && description.contentEquals(v.getContentDescription())) {
			found = v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View inner = findByDescription(((ViewGroup) v).getChildAt(i), description);
				if (inner != null) {
					found = inner;
				}
			}
		}
		return found;
	}
}
