/*
 * Drives the account screens of MainActivity through AppHarness. Each test types into fields and
 * taps buttons, then checks three things together: the toast or dialog shown, the fragment
 * AppHarness.shown reports on top, and the requests the harness server recorded, read back with
 * last(path) as method, params and headers. Login state is read straight from the UserInfoDetail
 * singleton (flag and token). Tests that need a logged-in user start from loggedInUserCentre;
 * several others add FragmentLogin directly and settle.
 */
package cn.fenterel.banquet.jobs;

import static cn.fenterel.banquet.AppHarness.shown;
import static cn.fenterel.banquet.AppHarness.tap;
import static cn.fenterel.banquet.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import apistub.ApiServer;
import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.beans.UserInfoDetail;
import cn.fenterel.banquet.fragments.FragmentActive;
import cn.fenterel.banquet.fragments.FragmentForgetPwd;
import cn.fenterel.banquet.fragments.FragmentLogin;
import cn.fenterel.banquet.fragments.FragmentRegist;
import cn.fenterel.banquet.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Login side: log in, register, forgotten password, activate, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** Opens the user centre tab and logs in there through its 登录/注册 button. */
	static MainActivity loggedInUserCentre() {
		// The steps run in screen order: the 我的 tab must be open before its login button exists,
		// and the login page before its fields can be typed into. Three later tests start here and
		// rely on this phone and password logging in.
		MainActivity a = AppHarness.startMain();
		AppHarness.clickText(a, "我的");
		AppHarness.click(a, R.id.btn_login_reg);
		type(a, R.id.edittext_login_name, "13800000000");
		type(a, R.id.edittext_password, "123456");
		tap(a, R.id.btn_login);
		return a;
	}

	@Test
	public void loginFromUserCentreSignsLaterRequests() {
		MainActivity a = loggedInUserCentre();

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof MainFragment);
		List<String> texts = AppHarness.texts(a);
		// The name, member level and balance must appear, and the 登录/注册 button must be gone, so
		// the user centre has redrawn for the logged-in state.
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("张明", "银卡会员", "￥4200.00")));
		assertFalse(texts.contains("登录/注册"));
		ApiServer.Request login = AppHarness.server().last("/login/index");
		assertEquals("POST", login.method);
		assertEquals("13800000000", login.params.get("mobile"));
		assertEquals("123456", login.params.get("password"));
		// the user centre refetches the profile at once, signed with the token the login returned
		String auth = AppHarness.server().last("/user/getUserInfo").headers.get("authorization");
		// Only the part up to signature= is fixed; whatever follows it is not checked.
		assertTrue(auth, auth.startsWith("oauth2=3f2a9c1e7b4d4e0a8c6f5b2d1e9a7c30;signature="));
		// the login is kept for the next start
		String saved = a.getSharedPreferences(UserInfoDetail.SP_USER_INFO, Context.MODE_PRIVATE)
				.getString(UserInfoDetail.SP_USER_INFO_KEY, "");
		// The stored preference is read as one raw string and matched by substring, so only the
		// login flag and that value must appear, in any layout.
		assertTrue(saved, saved.contains("\"login\":true") && saved.contains("b71e4d0c9a2f48e6"));
	}

	@Test
	public void loginChecksPhoneAndPasswordBeforeSendingAndShowsTheServerError() {
		MainActivity a = AppHarness.startMain();
		a.add(new FragmentLogin());
		AppHarness.settle();
		// Each row is phone, password and expected toast: a 13-digit number, a 10-digit number,
		// then a valid phone with a 5-character password.
		String[][] cases = {
				{ "2380000000000", "123456", "请输入11位手机号" },
				{ "1380000000", "123456", "请输入11位手机号" },
				{ "13800000000", "12345", "密码至少6位" } };
		for (String[] c : cases) {
			type(a, R.id.edittext_login_name, c[0]);
			type(a, R.id.edittext_password, c[1]);
			tap(a, R.id.btn_login);
			assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
		}
		// A null last request shows all three bad inputs were refused before anything was sent.
		assertNull(AppHarness.server().last("/login/index"));

		// Only the password is retyped, so the phone from the last case stays. This login is well
		// formed, and the server refuses it with 密码错误.
		type(a, R.id.edittext_password, "000000");
		tap(a, R.id.btn_login);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentLogin);
		assertFalse(UserInfoDetail.getInstance().isLogin());
	}

	@Test
	public void registerSendsCodeThenRegistersAndLogsIn() {
		MainActivity a = AppHarness.startMain();
		AppHarness.clickText(a, "我的");
		AppHarness.click(a, R.id.btn_login_reg);
		tap(a, R.id.btn_regist);
		assertTrue(shown(a) instanceof FragmentRegist);
		assertEquals("register_invite_code_title", AppHarness.server().last("/applicationConfig/index").params.get("key"));
		assertTrue(AppHarness.texts(a).contains("邀请码(选填)"));

		type(a, R.id.et_phone, "13800000000");
		tap(a, "获取");
		// The SMS code type differs by flow: 1 here, 2 for a forgotten password, 5 for activation.
		assertEquals("1", AppHarness.server().last("/captcha/sms").params.get("type"));
		type(a, R.id.et_code, "482913");
		type(a, R.id.et_psw, "123456");
		type(a, R.id.et_psw2, "123456");
		type(a, R.id.et_invite_code, "ZM8866");
		tap(a, R.id.btn_regist);

		ApiServer.Request reg = AppHarness.server().last("/user/register");
		assertEquals("482913", reg.params.get("captcha"));
		assertEquals("ZM8866", reg.params.get("invite_code"));
		assertEquals("123456", reg.params.get("re_password"));
		// After the register request the test expects a login with the same mobile, then the
		// combined toast and a set login flag.
		assertEquals("13800000000", AppHarness.server().last("/login/index").params.get("mobile"));
		assertEquals("注册并成功登录", ShadowToast.getTextOfLatestToast());
		assertTrue(UserInfoDetail.getInstance().isLogin());
		// back past the login page to the user centre, which now shows the user
		assertTrue(shown(a) instanceof MainFragment);
		assertTrue(AppHarness.texts(a).contains("张明"));
	}

	@Test
	public void forgottenPasswordIsResetBySmsCode() {
		MainActivity a = AppHarness.startMain();
		a.add(new FragmentLogin());
		AppHarness.settle();
		tap(a, R.id.btn_forgetpassword);
		assertTrue(shown(a) instanceof FragmentForgetPwd);
		type(a, R.id.et_mobile_number, "13800000000");
		tap(a, R.id.btn_valid_mobile);
		assertEquals("2", AppHarness.server().last("/captcha/sms").params.get("type"));
		type(a, R.id.et_captcha, "482913");
		type(a, R.id.et_new_pwd, "654321");
		type(a, R.id.et_new_pwd_again, "654321");
		tap(a, R.id.btn_reset_pwd_submit);

		ApiServer.Request forget = AppHarness.server().last("/password/forget");
		assertEquals("13800000000", forget.params.get("mobile"));
		assertEquals("482913", forget.params.get("captcha"));
		assertEquals("654321", forget.params.get("password"));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentLogin);
	}

	@Test
	public void loginMenuOpensEnterpriseActivation() {
		MainActivity a = AppHarness.startMain();
		a.add(new FragmentLogin());
		AppHarness.settle();
		// The activation page opens from the 菜单 action and uses the same field ids as the
		// forgotten-password page, so the same type and tap calls drive it.
		AppHarness.clickText(a, "菜单");
		assertTrue(shown(a) instanceof FragmentActive);
		assertTrue(AppHarness.texts(a).contains("企业用户激活"));

		type(a, R.id.et_mobile_number, "13800000000");
		tap(a, R.id.btn_valid_mobile);
		assertEquals("5", AppHarness.server().last("/captcha/sms").params.get("type"));
		type(a, R.id.et_captcha, "482913");
		type(a, R.id.et_new_pwd, "654321");
		type(a, R.id.et_new_pwd_again, "654321");
		tap(a, R.id.btn_reset_pwd_submit);
		ApiServer.Request act = AppHarness.server().last("/user/activate");
		assertEquals("482913", act.params.get("captcha"));
		assertEquals("654321", act.params.get("re_password"));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof FragmentLogin);
	}

	@Test
	public void changePasswordFromSettings() {
		MainActivity a = loggedInUserCentre();
		AppHarness.click(a, R.id.iv_setting);
		AppHarness.click(a, R.id.ll_modifypsw);
		type(a, R.id.et_old_psw, "123456");
		type(a, R.id.et_new_pwd, "654321");
		type(a, R.id.et_new_pwd_again, "654321");
		tap(a, R.id.btn_reset_pwd_submit);

		ApiServer.Request reset = AppHarness.server().last("/password/reset");
		assertEquals("123456", reset.params.get("password"));
		assertEquals("654321", reset.params.get("new_password"));
		assertEquals("654321", reset.params.get("new_password_2"));
		assertEquals("登录密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof MainFragment);
		// The back stack must hold exactly one entry here; a password screen left on it would
		// raise the count.
		assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void logoutBySettingsButton() {
		MainActivity a = loggedInUserCentre();
		AppHarness.click(a, R.id.iv_setting);
		AppHarness.click(a, R.id.btn_logout);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.tv_content)).getText().toString().equals("确定退出登录?"));
		// The confirm dialog is taken from ShadowDialog as the latest one shown, and its OK button
		// is clicked directly.
		AppHarness.click(confirm.findViewById(R.id.btn_ok));

		assertFalse(UserInfoDetail.getInstance().isLogin());
		assertEquals("", UserInfoDetail.getInstance().getToken());
		// Logout must also send the push unbind request; only its presence is checked.
		assertTrue(AppHarness.server().last("/push/unbindBaiduId") != null);
		// back at the root, the user centre offers the login again
		assertTrue(shown(a) instanceof MainFragment);
		AppHarness.clickText(a, "我的");
		assertTrue(AppHarness.texts(a).contains("登录/注册"));
	}

	@Test
	public void answer401LogsOutAndTellsTheUser() {
		MainActivity a = loggedInUserCentre();
		AppHarness.click(a, R.id.iv_setting);
		AppHarness.click(a, R.id.ll_modifypsw);
		// The old password 999999 differs from the 123456 used to log in, and the answer to this
		// reset is expected to end the session.
		type(a, R.id.et_old_psw, "999999");
		type(a, R.id.et_new_pwd, "654321");
		type(a, R.id.et_new_pwd_again, "654321");
		tap(a, R.id.btn_reset_pwd_submit);

		// the answer alone logs out: flag, token and the stored copy
		assertFalse(UserInfoDetail.getInstance().isLogin());
		assertEquals("", UserInfoDetail.getInstance().getToken());
		assertTrue(AppHarness.server().last("/push/unbindBaiduId") != null);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("用户退出提示", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("登录已过期，请重新登录", ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());
		AppHarness.click(notice.findViewById(R.id.btn_ok));
		assertTrue(shown(a) instanceof MainFragment);
		AppHarness.clickText(a, "我的");
		assertTrue(AppHarness.texts(a).contains("登录/注册"));
	}
}
