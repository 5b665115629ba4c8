/*
 * Drives the dinner party, invite friends and VIP reward flows in Robolectric. Tests start from
 * the home screen, usually logged in, and move through the dinner list, its detail, and the launch
 * or edit form, checking the texts shown, the toasts, and the requests recorded by the local
 * ApiServer. Picture choice leaves MainActivity: startedActivity builds the next activity it
 * started from the recorded intent, and the test then answers that activity's own result request
 * by hand, so steps there must follow the order of the real flow. Share checks read the static
 * controller on MainActivity, and some tests replace a server answer for a path before the step
 * that loads it.
 */
package cn.fenterel.banquet.jobs;

import static cn.fenterel.banquet.AppHarness.back;
import static cn.fenterel.banquet.AppHarness.dialog;
import static cn.fenterel.banquet.AppHarness.home;
import static cn.fenterel.banquet.AppHarness.screen;
import static cn.fenterel.banquet.AppHarness.shown;
import static cn.fenterel.banquet.AppHarness.tap;
import static cn.fenterel.banquet.AppHarness.tapLastAction;
import static cn.fenterel.banquet.AppHarness.tapRow;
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

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import apistub.ApiServer;
import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.DinnerMapActivity;
import cn.fenterel.banquet.activities.PictureCutCameraActivity;
import cn.fenterel.banquet.activities.PictureCutLoaclActivity;
import cn.fenterel.banquet.fragments.FragmentDinner;
import cn.fenterel.banquet.fragments.FragmentDinnerDetail;
import cn.fenterel.banquet.fragments.FragmentDinnerSignUp;
import cn.fenterel.banquet.fragments.FragmentInviteFriends;
import cn.fenterel.banquet.fragments.FragmentLaunchDinner;
import cn.fenterel.banquet.fragments.FragmentLaunchDinnerOK;
import cn.fenterel.banquet.fragments.FragmentLogin;
import cn.fenterel.banquet.fragments.FragmentRestrants;
import cn.fenterel.banquet.fragments.FragmentVIP;
import cn.fenterel.banquet.fragments.FragmentVipProfitsDetail;
import cn.fenterel.banquet.fragments.FragmentWebView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/** Dinner parties (browse, launch or edit, join or manage), inviting friends, VIP rewards. */
@RunWith(RobolectricTestRunner.class)
public class DinnerJobsTest {

	// ---- driving the screens ----

	/** Logged in, the dinner screen opened from the home tab's 饭局 entry. */
	private static MainActivity dinners() {
		// home comes from AppHarness; the tap on the 饭局 text is searched in the shown fragment's
		// view.
		MainActivity a = home();
		AppHarness.tapText(shown(a).getView(), "饭局");
		return a;
	}

	private static void tapInDialog(String text) {
		// The text is searched in the dialog AppHarness reports as current, not on the screen
		// behind it.
		AppHarness.tapText(dialog(), text);
	}

	private static UMSocialService share() {
		// The controller is static, so its share state carries over between screens within one
		// test.
		return MainActivity.mController;
	}

	private static void writeJpeg(File f, int width, int height) throws IOException {
		// Creates the parent folders first, because the target may sit in a directory that does
		// not exist yet.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		// The bitmap is blank; only a readable JPEG of the given size is needed for the app to
		// load and upload it.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** The activity the app started last, built and started as the system would. */
	private static <T extends Activity> T startedActivity(MainActivity a, Class<T> type) {
		// Takes the next intent the activity started, removing it from the shadow's queue, so each
		// call sees the following launch.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs the activity through create, start and resume with the same intent, as a
		// system launch would.
		T started = Robolectric.buildActivity(type, intent).setup().get();
		AppHarness.settle();
		return started;
	}

	/** On the launch form: the cover picture's chooser → 相册; the album answers with a picture (or nothing). */
	private static void coverFromAlbum(MainActivity a, File picture) {
		tap(a, R.id.ll_theme_image);
		tapInDialog("相册");
		// Choosing the album starts the picture activity, which in turn asks for a pick result.
		PictureCutLoaclActivity album = startedActivity(a, PictureCutLoaclActivity.class);
		ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A null picture answers the pick with RESULT_CANCELED and no data; otherwise the answer
		// is RESULT_OK with a file Uri.
		if (picture == null) {
			shadowOf(album).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		} else {
			shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		}
		AppHarness.settle();
		// The picture activity must finish in both cases, whether or not a picture was returned.
		assertTrue(album.isFinishing());
	}

	/** On the launch form: the date picker, then the time picker it opens (when the date is accepted). */
	private static void pickTime(MainActivity a, Calendar day, int hour, int minute) {
		tap(a, R.id.ll_dinner_time);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// performClick on the positive button delivers the date to the form's listener.
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.settle();
		Dialog latest = ShadowDialog.getLatestDialog();
		// The time dialog opens only if the date was accepted; for a refused date the latest
		// dialog is still the date picker and no time is set.
		if (latest instanceof TimePickerDialog) {
			((TimePickerDialog) latest).updateTime(hour, minute);
			((TimePickerDialog) latest).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppHarness.settle();
		}
	}

	private static Calendar inDays(int days) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls months and years, so negative days give past dates, as the date error
		// test uses with -1.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	private static String ymd(Calendar c) {
		// Calendar.MONTH is zero-based, hence the +1; with zero padding, month index 5 and day 7
		// are written as 06-07.
		return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
	}

	// ---- browse dinner parties ----

	// home → 饭局: the official dinners, the tab of my own, a row opens its detail, the title action opens the launch form
	@Test
	public void browseOfficialAndOwnDinners() {
		// dinners logs in, so the user's own tab and the detail can be opened without a login
		// screen.
		MainActivity a = dinners();
		assertTrue(shown(a) instanceof FragmentDinner);
		List<String> official = screen(a);
		assertTrue(official.contains("外滩江景私宴品鉴会"));
		assertTrue(official.contains("时间：2025-06-20 18:30"));
		assertTrue(official.contains("召集中"));
		assertTrue(official.contains("名额已满"));
		// The official list pages from 1 with 10 per page.
		ApiServer.Request list = AppHarness.server().last("/dinner/sytList");
		assertEquals("1", list.params.get("page"));
		assertEquals("10", list.params.get("page_num"));

		tap(a, "我的饭局");
		assertTrue(screen(a).contains("部门季度聚餐"));
		// Switching to the own tab replaces the official rows rather than adding to them.
		assertFalse(screen(a).contains("外滩江景私宴品鉴会"));
		assertEquals("1", AppHarness.server().last("/dinner/userList").params.get("page"));

		// A dinner row opens its detail, loaded by the dinner id in the path.
		tap(a, "老同学十年聚会");
		assertTrue(shown(a) instanceof FragmentDinnerDetail);
		assertNotNull(AppHarness.server().last("/dinner/view/402"));
		back(a);

		// The launch entry is clicked by its text on the activity, and the form's button reads as
		// a launch rather than an edit.
		AppHarness.clickText(a, "发起饭局");
		assertTrue(shown(a) instanceof FragmentLaunchDinner);
		assertEquals("发起饭局", text(a, R.id.tv_create_dinner));
	}

	// gates: logged out, the official list shows, but my own list, a detail and launching ask for the login
	@Test
	public void loggedOutDinnerScreenAsksForLogin() {
		// Starts without logging in; the official list still loads.
		MainActivity a = AppHarness.startMain();
		AppHarness.tapText(shown(a).getView(), "饭局");
		assertTrue(screen(a).contains("外滩江景私宴品鉴会"));

		tap(a, "我的饭局");
		// The own tab opens the login screen instead and never requests the user list.
		assertTrue(shown(a) instanceof FragmentLogin);
		assertNull(AppHarness.server().last("/dinner/userList"));
		back(a);

		tap(a, "外滩江景私宴品鉴会");
		assertTrue(shown(a) instanceof FragmentLogin);
		back(a);

		AppHarness.clickText(a, "发起饭局");
		assertTrue(shown(a) instanceof FragmentLogin);
	}

	// ---- launch or edit ----

	// 发起饭局 with a cover photo from the camera, a date and time, a restaurant picked from the list → 发起成功 → detail,
	// then cancelled there
	@Test
	public void launchDinnerWithPhotoTimeAndRestaurant() throws Exception {
		// Marks external storage as mounted before the camera flow, since the capture is written
		// to a file whose path the app passes in the intent.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity a = dinners();
		AppHarness.clickText(a, "发起饭局");
		assertEquals("张明", text(a, R.id.et_your_name)); // prefilled from the user
		assertEquals("13800000000", text(a, R.id.et_your_phone));

		tap(a, R.id.ll_theme_image);
		tapInDialog("拍照");
		// Choosing the camera starts the crop activity, which in turn asks for an image capture
		// result.
		PictureCutCameraActivity camera = startedActivity(a, PictureCutCameraActivity.class);
		ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writeJpeg(new File(output.getPath()), 1280, 960); // the camera writes the photo where it was asked
		// The capture result carries no data; the app reads the file at the output Uri it gave,
		// and uploads it.
		shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
		AppHarness.settle();
		assertEquals("上传成功", toast());
		ApiServer.Request upload = AppHarness.server().last("/upload/image");
		// The upload is tagged as a dinner image; its answer supplies the img_id sent with the
		// create request.
		assertEquals("dinner_image", upload.params.get("type"));
		assertTrue(upload.params.containsKey("image"));

		Calendar day = inDays(3);
		// Three days ahead at 18:05, shown as the day followed by the zero-padded time.
		pickTime(a, day, 18, 5);
		assertEquals(ymd(day) + " 18:05", text(a, R.id.tv_dinner_time));

		tap(a, R.id.ll_dinner_address);
		assertTrue(shown(a) instanceof FragmentRestrants);
		assertNotNull(AppHarness.server().last("/shop/index"));
		// Picking a restaurant returns to the launch form with its name filled in.
		tap(a, "外婆家(来福士店)");
		assertTrue(shown(a) instanceof FragmentLaunchDinner);
		assertEquals("外婆家(来福士店)", text(a, R.id.tv_dinner_address));

		type(a, R.id.et_dinner_theme, "部门季度聚餐");
		type(a, R.id.et_dinner_number, "10");
		type(a, R.id.et_dinner_desc, "销售部二季度聚餐");
		// Choosing AA makes fee_type 1; the form-order test shows 2 when it is left alone.
		tap(a, R.id.rg_type_aa);
		tap(a, R.id.tv_create_dinner);

		ApiServer.Request create = AppHarness.server().last("/dinner/create");
		assertEquals("POST", create.method);
		assertEquals("部门季度聚餐", create.params.get("title"));
		assertEquals("66012", create.params.get("img_id"));
		assertEquals("1", create.params.get("fee_type"));
		assertEquals("销售部二季度聚餐", create.params.get("info"));
		assertEquals("张明", create.params.get("contact_user"));
		assertEquals("13800000000", create.params.get("contact_mobile"));
		assertEquals(ymd(day) + " 18:05", create.params.get("dinner_time"));
		// Type 2 sends the chosen restaurant's id as address_info; the edit test shows type 1 with
		// a typed address text.
		assertEquals("2", create.params.get("address_type")); // a restaurant, by its id
		assertEquals("1001", create.params.get("address_info"));
		assertEquals("10", create.params.get("invite_num"));

		assertTrue(shown(a) instanceof FragmentLaunchDinnerOK);
		assertTrue(screen(a).contains("饭局发起成功，快邀请好友报名吧！"));
		assertTrue(screen(a).contains("满￥300使用"));
		// The success screen's share opens the board with a target URL built from the new dinner's
		// id.
		tap(a, "分享给好友");
		assertTrue(share().isShareBoardOpen());
		assertEquals("http://www.app.example/dinner/401", share().getTargetUrl());

		// The detail opened from the success screen shows the logged-in user as the organiser.
		tap(a, "查看饭局详情");
		assertTrue(shown(a) instanceof FragmentDinnerDetail);
		assertTrue(screen(a).contains("发起人：张明"));

		// cancelled at once, while the dinner screen behind has loaded only the official list
		tap(a, "操   作");
		tapInDialog("取消饭局");
		tapInDialog("确定");
		assertNotNull(AppHarness.server().last("/dinner/cancel/401"));
		assertEquals("活动取消", text(a, R.id.tv_dd_status));
	}

	// rules: the form's fields are required in form order, each with its message, and nothing is sent before all are there
	@Test
	public void launchFormAsksForEachRequiredFieldInOrder() throws Exception {
		MainActivity a = dinners();
		AppHarness.clickText(a, "发起饭局");
		// Clears the prefilled name and phone so that the last two checks in the order can be
		// reached.
		type(a, R.id.et_your_name, "");
		type(a, R.id.et_your_phone, "");

		// The first check is the cover picture, so it fails before anything else is looked at.
		tap(a, R.id.tv_create_dinner);
		assertEquals("请选择图片", toast());
		// The picture file sits in the app's cache folder so the album answer can point at a real
		// file.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
		writeJpeg(picture, 800, 600);
		coverFromAlbum(a, picture);
		assertEquals("上传成功", toast());

		tap(a, R.id.tv_create_dinner);
		assertEquals("请输入饭局主题", toast());
		type(a, R.id.et_dinner_theme, "部门季度聚餐");
		tap(a, R.id.tv_create_dinner);
		assertEquals("请输入饭局时间", toast());
		// A time later today passes the date check, which refuses only days already past.
		pickTime(a, inDays(0), 19, 30); // today is still accepted
		tap(a, R.id.tv_create_dinner);
		assertEquals("请输入饭局地点", toast());
		tap(a, R.id.ll_dinner_address);
		// A restaurant from the list sets address_info to its id, which is checked in the create
		// request below.
		tap(a, "南翔馒头店");
		tap(a, R.id.tv_create_dinner);
		assertEquals("请输入饭局邀请人数", toast());
		type(a, R.id.et_dinner_number, "8");
		tap(a, R.id.tv_create_dinner);
		assertEquals("请输入饭局内容", toast());
		type(a, R.id.et_dinner_desc, "火锅局");
		tap(a, R.id.tv_create_dinner);
		assertEquals("请输入您的姓名", toast());
		type(a, R.id.et_your_name, "张明");
		tap(a, R.id.tv_create_dinner);
		assertEquals("请输入您的联系电话", toast());
		// Nothing is sent while any required field is missing, even with all other fields filled.
		assertNull(AppHarness.server().last("/dinner/create"));

		type(a, R.id.et_your_phone, "13800000000");
		tap(a, R.id.tv_create_dinner);
		ApiServer.Request create = AppHarness.server().last("/dinner/create");
		// Without AA chosen the fee type is 2.
		assertEquals("2", create.params.get("fee_type")); // 我请客 unless AA is chosen
		assertEquals("1002", create.params.get("address_info"));
		assertTrue(shown(a) instanceof FragmentLaunchDinnerOK);
	}

	// cover and date errors: a cancelled album, a refused upload, a date already past
	@Test
	public void coverAndDateErrorsKeepTheFormIncomplete() throws Exception {
		MainActivity a = dinners();
		AppHarness.clickText(a, "发起饭局");

		// A cancelled album returns no picture, so no upload is attempted.
		coverFromAlbum(a, null);
		assertNull(AppHarness.server().last("/upload/image"));

		// The upload answer is replaced with a code 400 body before the album pick, so this upload
		// is refused.
		AppHarness.server().answer("/upload/image", "{\"code\":400,\"msg\":\"图片格式不支持\"}");
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
		writeJpeg(picture, 800, 600);
		coverFromAlbum(a, picture);
		assertNotNull(AppHarness.server().last("/upload/image"));
		// The refusal's msg is shown after a fixed prefix.
		assertEquals("上传失败:图片格式不支持", toast());
		type(a, R.id.et_dinner_theme, "部门季度聚餐");
		tap(a, R.id.tv_create_dinner);
		// The theme is typed, yet the create check still stops at the picture, because no image id
		// came back from the refused upload.
		assertEquals("请选择图片", toast()); // no cover id yet

		// A past day is refused at the date step; the time dialog never opens and the time field
		// stays empty.
		pickTime(a, inDays(-1), 18, 0);
		assertEquals("请选择正确的日期", toast());
		assertEquals("", text(a, R.id.tv_dinner_time));
		assertFalse(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
	}

	// ---- join or manage ----

	// an official dinner's detail → 立即报名 → sign up; then the map, the call and the share of the detail
	@Test
	public void joinOfficialDinnerThenMapCallAndShare() throws Exception {
		MainActivity a = dinners();
		tap(a, "外滩江景私宴品鉴会");
		assertTrue(shown(a) instanceof FragmentDinnerDetail);
		List<String> detail = screen(a);
		// The detail shows the invite count with the seats left and the joined people with their
		// count.
		assertTrue(detail.contains("邀请12人 (剩10名额)"));
		assertTrue(detail.contains("外滩三号江景餐厅"));
		assertTrue(detail.contains("刘强"));
		assertTrue(detail.contains("(2 人)"));

		tap(a, "立即报名");
		assertTrue(shown(a) instanceof FragmentDinnerSignUp);
		// The sign-up form is prefilled with the logged-in user's name.
		assertEquals("张明", text(a, R.id.et_ds_name));
		type(a, R.id.et_ds_message, "准时到");
		// Reads the detail JSON from a path relative to the working folder and replaces its null
		// join_info with this user's sign-up, so the reload after joining shows the joined state.
		String joined = new String(java.nio.file.Files.readAllBytes(new File("stubs/data/dinner/view/301.json").toPath()),
				"UTF-8").replace("\"join_info\":null",
						"\"join_info\":{\"user_name\":\"张明\",\"mobile\":\"13800000000\",\"content\":\"准时到\"}");
		// The replaced answer must be in place before confirming, because the detail reloads right
		// after the join succeeds.
		AppHarness.server().answer("/dinner/view/301", joined);
		tap(a, R.id.tv_ds_confirm);
		ApiServer.Request join = AppHarness.server().last("/dinner/join/301");
		assertEquals("POST", join.method);
		assertEquals("张明", join.params.get("user_name"));
		assertEquals("13800000000", join.params.get("mobile"));
		assertEquals("准时到", join.params.get("content"));
		assertEquals("操作成功", toast());
		// After a successful join the app goes back to the detail, whose action now reads as
		// joined.
		assertTrue(shown(a) instanceof FragmentDinnerDetail); // reloaded on the sign-up
		assertEquals("已报名", text(a, R.id.tv_dd_operation));

		tap(a, R.id.ll_dd_address);
		// The address of a restaurant dinner starts the map activity, which shows the address
		// text.
		DinnerMapActivity map = startedActivity(a, DinnerMapActivity.class);
		assertTrue(AppHarness.texts(map).contains("上海市黄浦区中山东一路3号"));

		tap(a, R.id.ll_dd_pay_phone);
		// The phone row opens a dialog listing the number; tapping it starts an ACTION_CALL with a
		// tel: Uri.
		tapInDialog("13611112222");
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13611112222", call.getDataString());

		// Sharing the detail uses the dinner's title as the share title.
		tap(a, R.id.ll_dd_share);
		assertTrue(share().isShareBoardOpen());
		assertEquals("外滩江景私宴品鉴会", share().getShareTitle());
	}

	// rules: the sign-up form asks for name then phone and shows the server's refusal; full, ended and joined dinners refuse
	@Test
	public void signUpRulesAndRefusals() {
		MainActivity a = dinners();
		tap(a, "外滩江景私宴品鉴会");
		tap(a, "立即报名");
		// Name is checked before phone, each with its own toast, and no join is sent until both
		// are filled.
		type(a, R.id.et_ds_name, "");
		tap(a, R.id.tv_ds_confirm);
		assertEquals("请输入您的姓名", toast());
		type(a, R.id.et_ds_name, "张明");
		type(a, R.id.et_ds_phone, "");
		tap(a, R.id.tv_ds_confirm);
		assertEquals("请输入您的手机号码", toast());
		assertNull(AppHarness.server().last("/dinner/join/301"));
		type(a, R.id.et_ds_phone, "13800000000");
		// The join answer is replaced with a refusal, whose msg is shown as the toast while the
		// form stays open.
		AppHarness.server().answer("/dinner/join/301", "{\"code\":400,\"msg\":\"报名人数已满\"}");
		tap(a, R.id.tv_ds_confirm);
		assertEquals("报名人数已满", toast());
		assertTrue(shown(a) instanceof FragmentDinnerSignUp);
		// Two steps back leave the sign-up form and the detail, returning to the dinner list.
		back(a);
		back(a);

		tap(a, "本帮菜大师私房菜");
		tap(a, "立即报名");
		// A dinner with no seats left refuses locally and stays on its detail.
		assertEquals("名额已满，无法报名", toast());
		assertTrue(shown(a) instanceof FragmentDinnerDetail);
		back(a);

		// Row 2 of lv_dinner is an ended dinner, which refuses sign-up with its own toast.
		tapRow(a, R.id.lv_dinner, 2);
		assertTrue(screen(a).contains("活动结束"));
		tap(a, "立即报名");
		assertEquals("饭局已结束，无法报名！", toast());
		back(a);

		tap(a, "我的饭局");
		tap(a, "老同学十年聚会"); // someone else's, joined already
		// Tapping the joined action on a dinner already joined keeps the detail shown.
		tap(a, "已报名");
		assertTrue(shown(a) instanceof FragmentDinnerDetail);
	}

	// the owner's 操作 → 取消饭局 and 结束报名: the requests, the status shown, and the own list behind patched
	@Test
	public void ownerCancelsAndFinishesOwnDinner() {
		MainActivity a = dinners();
		tap(a, "我的饭局");
		tap(a, "部门季度聚餐");
		// The owner's detail shows the operation button in place of a sign-up.
		assertEquals("操   作", text(a, R.id.tv_dd_operation));
		assertTrue(screen(a).contains("徐汇区漕溪北路88号圣爱大厦3楼"));
		// A dinner with a typed address hides the map icon, and tapping the address starts no
		// activity.
		assertEquals(View.GONE, view(a, R.id.icon_loc_map).getVisibility()); // a typed address has no map
		tap(a, R.id.ll_dd_address);
		assertNull(shadowOf(a).getNextStartedActivity());

		tap(a, "操   作");
		tapInDialog("取消饭局");
		// Each operation asks in a dialog first; the request goes out only after 确定.
		assertTrue(AppHarness.texts(dialog()).contains("取消饭局?"));
		tapInDialog("确定");
		assertEquals("POST", AppHarness.server().last("/dinner/cancel/401").method);
		assertEquals("取消成功", toast());
		assertEquals("活动取消", text(a, R.id.tv_dd_status));
		// Going back shows the own list with the changed status, without reloading the whole list.
		back(a);
		assertTrue(screen(a).contains("活动取消"));

		tap(a, "部门季度聚餐");
		tap(a, "操   作");
		// Finishing the sign-up sets the status to full, which replaces the cancelled status in
		// the list behind.
		tapInDialog("结束报名");
		assertTrue(AppHarness.texts(dialog()).contains("截止饭局?"));
		tapInDialog("确定");
		assertEquals("POST", AppHarness.server().last("/dinner/finish/401").method);
		assertEquals("操作成功", toast());
		assertEquals("名额已满", text(a, R.id.tv_dd_status));
		back(a);
		assertTrue(screen(a).contains("名额已满"));
		assertFalse(screen(a).contains("活动取消"));
	}

	// the owner edits a dinner from its detail: the form comes filled, /dinner/edit/{id} gets the same keys
	@Test
	public void ownerEditsDinner() {
		MainActivity a = dinners();
		tap(a, "我的饭局");
		tap(a, "部门季度聚餐");
		tap(a, "操   作");
		// Editing opens the same launch form, with its button reading as an edit and every field
		// filled from the dinner.
		tapInDialog("编辑");
		assertTrue(shown(a) instanceof FragmentLaunchDinner);
		assertEquals("编辑饭局", text(a, R.id.tv_create_dinner));
		assertEquals("部门季度聚餐", text(a, R.id.et_dinner_theme));
		assertEquals("2025-06-28 19:00", text(a, R.id.tv_dinner_time));
		assertEquals("徐汇区漕溪北路88号圣爱大厦3楼", text(a, R.id.tv_dinner_address));
		// The AA radio button comes checked from the stored fee type.
		assertTrue(((android.widget.RadioButton) view(a, R.id.rg_type_aa)).isChecked());
		type(a, R.id.et_dinner_number, "12");
		tap(a, R.id.tv_create_dinner);

		// The edit goes to the edit path with the dinner's id, reusing the stored image id and the
		// typed address, and sends no create.
		ApiServer.Request edit = AppHarness.server().last("/dinner/edit/401");
		assertEquals("POST", edit.method);
		assertEquals("66010", edit.params.get("img_id"));
		assertEquals("1", edit.params.get("fee_type")); // AA as it was
		assertEquals("1", edit.params.get("address_type"));
		assertEquals("徐汇区漕溪北路88号圣爱大厦3楼", edit.params.get("address_info"));
		assertEquals("12", edit.params.get("invite_num"));
		assertNull(AppHarness.server().last("/dinner/create"));
		assertEquals("操作成功", toast());
		assertTrue(shown(a) instanceof FragmentDinnerDetail);
	}

	// ---- invite friends ----

	// 我的 → 邀请好友: the code shown and copied, a share target, the rules folded open and shut, the rules page
	@Test
	public void inviteFriendsCopyShareAndRules() {
		MainActivity a = AppHarness.startMain();
		AppHarness.login(a);
		AppHarness.clickText(a, "我的");
		// The invite entry is on the logged-in user centre.
		tap(a, R.id.ll_invite_friends);
		assertTrue(shown(a) instanceof FragmentInviteFriends);
		assertEquals("我的邀请码：ZM8866", text(a, R.id.tv_invite_code));

		tap(a, "复制邀请码");
		assertEquals("邀请码已复制", toast());
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the invite message followed by the code line shown on screen.
		assertEquals("邀请好友注册，好友消费后您可获得奖励我的邀请码：ZM8866", clip.getText().toString());

		tap(a, "朋友圈");
		// Each share button records its platform on the controller, and the text and target URL
		// carry the user's code and uid.
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share().getLastPlatform());
		assertTrue(share().getShareText().contains("ZM8866"));
		assertEquals("http://www.invite-host.example/wx/show/intro?uid=10022", share().getTargetUrl());
		tap(a, "短信");
		assertEquals(SHARE_MEDIA.SMS, share().getLastPlatform());

		// The rules text starts hidden, and each tap on 活动规则 toggles it.
		assertEquals(View.GONE, view(a, R.id.tv_rules).getVisibility());
		tap(a, "活动规则");
		assertEquals(View.VISIBLE, view(a, R.id.tv_rules).getVisibility());
		tap(a, "活动规则");
		assertEquals(View.GONE, view(a, R.id.tv_rules).getVisibility());

		// The last title action opens the rules page in a web view.
		tapLastAction(a);
		assertTrue(shown(a) instanceof FragmentWebView);
	}

	// ---- VIP rewards ----

	// a seed user's home shows 会员特权 → 白金用户 with the rewards → 我的收益 lists the earnings
	@Test
	public void seedUserSeesRewardsAndEarnings() {
		MainActivity a = AppHarness.startMain();
		// The VIP entry is hidden while logged out.
		assertEquals(View.GONE, a.findViewById(R.id.ll_vip).getVisibility()); // logged out
		// This mobile logs in as a seed user, for whom the home screen shows the VIP entry.
		AppHarness.login(a, "13900000002");
		AppHarness.clickText(a, "首页");
		tap(a, "会员特权");
		assertTrue(shown(a) instanceof FragmentVIP);
		// Points and cash rewards are shown as separate fields, only the cash one with a currency
		// sign.
		assertEquals("3300", text(a, R.id.tv_invite_reward));
		assertEquals("¥356.50", text(a, R.id.tv_consume_reward));
		assertTrue(screen(a).containsAll(java.util.Arrays.asList("获得积分", "获得现金")));

		tap(a, "邀请好友");
		assertTrue(share().isShareBoardOpen());
		assertTrue(share().getShareText().contains("WL5218"));
		assertEquals("http://www.feast-host.example/wx/show/intro?uid=10058", share().getTargetUrl());

		tap(a, "我的收益");
		assertTrue(shown(a) instanceof FragmentVipProfitsDetail);
		// The earnings log pages from 1.
		assertEquals("1", AppHarness.server().last("/user/getSeedUserEarnLog").params.get("page"));
		List<String> rows = screen(a);
		assertTrue(rows.contains("好友李娜注册奖励"));
		assertTrue(rows.contains("+200积分"));
		assertTrue(rows.contains("＋¥18.50"));
		assertTrue(rows.contains("编号880131"));
	}

	// rule: the VIP entry is for seed users only
	@Test
	public void vipEntryHiddenForOtherUsers() {
		// home's default user is not a seed user, so the entry stays hidden after login.
		MainActivity a = home();
		assertEquals(View.GONE, a.findViewById(R.id.ll_vip).getVisibility());
	}
}
