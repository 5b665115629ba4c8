/*
 * Drives the logged-in user centre through its screens and checks both what the screens show and
 * what reached the API server. Each test starts from loggedInUserCentre, or from startMain
 * followed by login as 13900000001, then taps views and reads AppHarness.server().last(path) for
 * the newest request to a path, with its params and headers. Clearing the server's record before a
 * tap makes a non-null last() prove that this tap sent the request, not an earlier step. The
 * avatar test builds each started activity by hand from the intent before it, and answers its pick
 * or capture with receiveResult.
 */
package cn.fenterel.banquet.jobs;

import static cn.fenterel.banquet.AppHarness.shown;
import static cn.fenterel.banquet.AppHarness.tap;
import static cn.fenterel.banquet.AppHarness.text;
import static cn.fenterel.banquet.AppHarness.type;
import static cn.fenterel.banquet.AppHarness.view;
import static cn.fenterel.banquet.jobs.AccountJobsTest.loggedInUserCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import apistub.ApiServer;
import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.activities.AvatarCutCameraActivity;
import cn.fenterel.banquet.activities.PictureCutLoaclActivity;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.fragments.FragmentForgetPayPwd;
import cn.fenterel.banquet.fragments.FragmentLevelIntro;
import cn.fenterel.banquet.fragments.FragmentModifyPayPwd;
import cn.fenterel.banquet.fragments.FragmentSetPayPwd;
import cn.fenterel.banquet.fragments.FragmentSetting;
import cn.fenterel.banquet.fragments.FragmentUserPrivateInfo;
import cn.fenterel.banquet.views.ProgressRingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** User centre side: user centre and level, profile edit, pay password. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

	@Test
	public void userCentreShowsLevelRingAndRefetchesOnTabTap() {
		MainActivity a = loggedInUserCentre();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_company_account).getVisibility());
		// Login already fetched the user info, so the record is cleared first; otherwise a repeat
		// tap on the tab that sent nothing would still pass.
		AppHarness.server().clear();
		AppHarness.clickText(a, "我的");
		assertTrue(AppHarness.server().last("/user/getUserInfo") != null);

		AppHarness.click(a, R.id.tv_level);
		assertTrue(shown(a) instanceof FragmentLevelIntro);
		assertTrue(AppHarness.server().last("/info/level") != null);
		List<String> texts = AppHarness.texts(shown(a).getView());
		assertTrue(texts.toString(), texts.contains("当前级别:银卡会员"));
		// Index 0 is the first text in the level screen's layout order, which must name the next
		// level and its points.
		assertTrue(texts.toString(), texts.get(0).contains("金卡会员:累积积分2000分"));
		// exp 1280 of the next level's 2000
		ProgressRingView ring = (ProgressRingView) view(a, R.id.progresstipbar_scores);
		assertEquals(2000, ring.getMax());
		assertEquals(1280, ring.getProgress());
	}

	@Test
	public void personalUserSeesNoCompanyRowAndAMaskedPhone() {
		MainActivity a = AppHarness.startMain();
		// Logging in with this number, instead of the default account, gives a user without a
		// company account.
		AppHarness.login(a, "13900000001");
		AppHarness.clickText(a, "我的");
		List<String> texts = AppHarness.texts(a);
		// The phone is shown with its middle four digits masked: 13900000001 keeps its first three
		// and last four digits, giving 139****0001.
		assertTrue(texts.toString(), texts.contains("139****0001") && texts.contains("普通会员"));
		assertEquals(View.GONE, a.findViewById(R.id.ll_company_account).getVisibility());
	}

	@Test
	public void profileEditsNicknameGenderAndAvatar() throws Exception {
		MainActivity a = loggedInUserCentre();
		AppHarness.click(a, R.id.iv_head_img);
		assertTrue(shown(a) instanceof FragmentUserPrivateInfo);
		List<String> texts = AppHarness.texts(a);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("138****0000", "男", "张明", "上海丰泰商务服务有限公司")));

		tap(a, R.id.ll_nickname);
		Dialog nick = ShadowDialog.getLatestDialog();
		((TextView) nick.findViewById(R.id.et_nickname)).setText("小张");
		// The OK button sends the nickname at once. The same value must then appear both in the
		// profile row and in the UserInfoDetail singleton.
		AppHarness.click(nick.findViewById(R.id.btn_ok));
		assertEquals("小张", AppHarness.server().last("/user/updateUserInfo").params.get("nickname"));
		assertEquals("小张", text(a, R.id.tv_nickname));
		assertEquals("小张", UserInfoDetail.getInstance().getNickname());

		tap(a, R.id.ll_gender);
		Dialog gender = ShadowDialog.getLatestDialog();
		((RadioButton) gender.findViewById(R.id.radio_female)).setChecked(true);
		AppHarness.click(gender.findViewById(R.id.btn_ok));
		// The female radio button is sent as sex "2".
		assertEquals("2", AppHarness.server().last("/user/updateUserInfo").params.get("sex"));
		assertEquals("女", text(a, R.id.tv_gender));

		// album: the picker answers with a picture the user chose
		File picture = new File(a.getCacheDir(), "chosen.png");
		// A real PNG is written first, so the URI the picker answers with points to a file that
		// exists.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
		tap(a, R.id.ll_photo);
		// In this dialog btn_right takes the album route; btn_left takes the camera route further
		// down.
		AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
		Intent toAlbum = shadowOf(a).getNextStartedActivity();
		assertEquals("user_avatar", toAlbum.getStringExtra("imageFrom"));
		PictureCutLoaclActivity album = Robolectric.buildActivity(PictureCutLoaclActivity.class, toAlbum).setup().get();
		ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick result carries the chosen file's URI as its data, as an album picker answers.
		shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		AppHarness.settle();
		ApiServer.Request upload = AppHarness.server().last("/user/uploadAvatar");
		assertTrue(upload.headers.get("content-type").startsWith("multipart/form-data"));
		// The avatar part is recorded as avatar_cut.jpg whatever the chosen file was called. The
		// camera route below checks the same value.
		assertEquals("file:avatar_cut.jpg", upload.params.get("avatar"));
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals("http://img.example.com/avatar/10022_1.jpg", UserInfoDetail.getInstance().getAvatar());

		// camera: the camera writes its photo where the app asked, on the device's storage card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Cleared so that the last upload read at the end can only come from the camera route. If
		// that route sends no upload, last() is null and the test fails.
		AppHarness.server().clear();
		tap(a, R.id.ll_photo);
		AppHarness.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_left));
		Intent toCamera = shadowOf(a).getNextStartedActivity();
		assertEquals(AvatarCutCameraActivity.class.getName(), toCamera.getComponent().getClassName());
		AvatarCutCameraActivity camera = Robolectric.buildActivity(AvatarCutCameraActivity.class, toCamera).setup().get();
		ShadowActivity.IntentForResult shoot = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
		// The photo goes to the path that the camera intent's EXTRA_OUTPUT names. The result then
		// carries no data, because the file is the answer.
		Uri out = shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(camera).receiveResult(shoot.intent, Activity.RESULT_OK, null);
		AppHarness.settle();
		assertEquals("file:avatar_cut.jpg", AppHarness.server().last("/user/uploadAvatar").params.get("avatar"));
	}

	@Test
	public void payPasswordIsModifiedAndResetWhenSet() {
		MainActivity a = loggedInUserCentre();
		AppHarness.click(a, R.id.iv_setting);
		tap(a, R.id.ll_paypsw);
		assertTrue(shown(a) instanceof FragmentModifyPayPwd);
		// The modify screen sends the old password with type "1".
		type(a, R.id.et_old_psw, "246810");
		type(a, R.id.et_new_pwd, "135790");
		type(a, R.id.et_new_pwd_again, "135790");
		tap(a, R.id.btn_reset_pwd_submit);
		ApiServer.Request modify = AppHarness.server().last("/password/resetPayPassword");
		assertEquals("246810", modify.params.get("old_password"));
		assertEquals("135790", modify.params.get("new_password"));
		assertEquals("1", modify.params.get("type"));
		assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
		// After a successful change the settings screen is shown again, so the row can be tapped
		// once more.
		assertTrue(shown(a) instanceof FragmentSetting);

		tap(a, R.id.ll_paypsw);
		tap(a, R.id.tv_forget);
		assertTrue(shown(a) instanceof FragmentForgetPayPwd);
		// The forget screen shows the login phone masked: 13800000000 becomes 138****0000.
		assertTrue(AppHarness.texts(a).contains("登录手机号: 138****0000"));
		// Whatever is typed into et_login goes out as old_password, with type "2".
		type(a, R.id.et_login, "123456");
		type(a, R.id.et_new_pwd, "135790");
		type(a, R.id.et_new_pwd_again, "135790");
		tap(a, R.id.btn_reset_pwd_submit);
		ApiServer.Request forget = AppHarness.server().last("/password/resetPayPassword");
		assertEquals("123456", forget.params.get("old_password"));
		assertEquals("2", forget.params.get("type"));
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payPasswordNotSetOpensSetOnceThenModify() {
		MainActivity a = AppHarness.startMain();
		AppHarness.login(a, "13900000001");
		AppHarness.clickText(a, "我的");
		AppHarness.click(a, R.id.iv_setting);
		tap(a, R.id.ll_paypsw);
		// For the 13900000001 account the same row opens the set screen instead of the modify
		// screen.
		assertTrue(shown(a) instanceof FragmentSetPayPwd);
		type(a, R.id.et_new_pwd, "135790");
		type(a, R.id.et_new_pwd_again, "135790");
		tap(a, R.id.btn_submit);
		// The repeated entry is sent as re_password.
		assertEquals("135790", AppHarness.server().last("/password/setPayPassword").params.get("re_password"));
		assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentSetting);

		tap(a, R.id.ll_paypsw);
		// After a successful set, the row switches to the modify screen.
		assertTrue(shown(a) instanceof FragmentModifyPayPwd);
	}
}
