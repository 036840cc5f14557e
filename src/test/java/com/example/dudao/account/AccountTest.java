/*
 * Robolectric tests of phone and WeChat login, registration, password reset and leaving the login
 * screen, run against Backend's store, which is reset before each test. logIn fills the phone and
 * password fields and taps login. A kept login is checked in three places: BaseApplication, the
 * user LoginDB saved and the chat client's current user.
 */
package com.example.dudao.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.dudao.AppTestBase;
import com.example.dudao.R;
import com.example.dudao.activity.ForgotPasswordActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.MainActivity;
import com.example.dudao.activity.RegisterActivity;
import com.example.dudao.http.User;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;
import com.example.dudao.util.MyApplication;
import com.hyphenate.chat.EMClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class AccountTest extends AppTestBase {

	/**
	 * Returns as soon as the answering toast arrives; the screen may still be finishing, so
	 * callers await isFinishing when they need it.
	 */
	private static LoginActivity logIn(String phone, String pwd) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((TextView) login.findViewById(R.id.et_login_name)).setText(phone);
		((TextView) login.findViewById(R.id.et_login_pwd)).setText(pwd);
		tap(login, R.id.rl_login_dl);
		return login;
	}

	/** Taps a view and waits for the toast that answers it. */
	private static void tap(Activity screen, int id) {
		// Resetting first makes the wait see only this tap's toast, not one left by an earlier
		// step.
		ShadowToast.reset();
		screen.findViewById(id).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	/**
	 * Reads back the user that LoginDB stored on the device.
	 */
	private static User saved() {
		return new LoginDB(RuntimeEnvironment.getApplication()).getUser();
	}

	/** Fills a register / reset screen with the SMS code the stand-in sent, and sends it. */
	private void fill(RegisterActivity screen, String phone, String pwd) throws Exception {
		((TextView) screen.findViewById(R.id.et_phone)).setText(phone);
		tap(screen, R.id.tv_get_code);
		// The code is read from the sms_codes row the backend stored for this phone, so no real
		// SMS is needed.
		String code = backend.store.find("sms_codes", "phone", phone).getString("code");
		((TextView) screen.findViewById(R.id.et_code)).setText(code);
		((TextView) screen.findViewById(R.id.et_pwd)).setText(pwd);
		tap(screen, R.id.rl_commit);
		// Both screens close themselves once the commit succeeds; otherwise the wait fails on its
		// timeout.
		await(screen::isFinishing);
	}

	@Test
	public void phoneLoginIsKept() {
		LoginActivity login = logIn("13800000001", "123456");
		// The screen finishes only after a successful login, so this wait also shows the login
		// went through.
		await(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1001", BaseApplication.getUserID());
		assertEquals("读者小明", BaseApplication.getNickName());
		assertEquals("1001", saved().getUserID());
		assertEquals("123456", saved().getUserPwd());
		assertEquals("1001", EMClient.getInstance().getCurrentUser());
		// remembered: the next login screen comes filled in
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("13800000001", ((TextView) again.findViewById(R.id.et_login_name)).getText().toString());
		assertEquals("123456", ((TextView) again.findViewById(R.id.et_login_pwd)).getText().toString());
	}

	@Test
	public void aPasswordWithAHashLogsIn() throws Exception {
		// Gives the seeded user a password containing '#', which must reach the backend intact for
		// the login to succeed.
		backend.store.find("users", "mobile", "13800000001").put("userPwd", "abc#123");
		LoginActivity login = logIn("13800000001", "abc#123");
		// No isFinishing wait here: the screen must finish no later than the success toast.
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
	}

	@Test
	public void aWeChatLoginLeavesTheRememberedPhoneLoginAlone() {
		// A phone login first, then a WeChat login on a fresh screen; the remembered phone and
		// password must still fill the next screen.
		await(logIn("13800000001", "123456")::isFinishing);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		tap(login, R.id.wechat);
		await(login::isFinishing);
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("13800000001", ((TextView) again.findViewById(R.id.et_login_name)).getText().toString());
		assertEquals("123456", ((TextView) again.findViewById(R.id.et_login_pwd)).getText().toString());
	}

	@Test
	public void weChatLoginIsKept() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		tap(login, R.id.wechat);
		await(login::isFinishing);
		// ShareSDK's platform record holds the WeChat id, which ties the login to the users row
		// that has it as wechatId.
		String wechatId = ShareSDK.getPlatform(Wechat.NAME).getDb().getUserId();
		JSONObject user = backend.store.find("users", "wechatId", wechatId);
		assertEquals(user.getString("userID"), BaseApplication.getUserID());
		assertEquals("微信用户", user.getString("nickName"));
		assertEquals("1", BaseApplication.getLoginType());
		assertEquals(user.getString("userID"), saved().getUserID());
		assertEquals(user.getString("userID"), EMClient.getInstance().getCurrentUser());
	}

	@Test
	public void registerLogsTheNewUserIn() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.tv_login_zhzc).performClick();
		// Peeked, not taken, so next can still open the register screen; the intent is kept to
		// deliver that screen's result back.
		ShadowActivity.IntentForResult opened = shadowOf(login).peekNextStartedActivityForResult();
		fill(next(login, RegisterActivity.class), "13900000009", "pass99");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		JSONObject user = backend.store.find("users", "mobile", "13900000009");
		assertEquals("pass99", user.getString("userPwd"));
		assertEquals(user.getString("userID"), BaseApplication.getUserID());
		assertEquals(user.getString("userID"), saved().getUserID());
		// Even a cancelled result must close the login screen once registration has logged the
		// user in.
		shadowOf(login).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void resetsThePassword() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.login_wjmm).performClick();
		fill(next(login, ForgotPasswordActivity.class), "13800000001", "newpw1");
		assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
		assertEquals("newpw1", backend.store.find("users", "mobile", "13800000001").getString("userPwd"));
		// A reset does not log anyone in: the user id stays empty.
		assertEquals("", BaseApplication.getUserID());
	}

	@Test
	public void leavingByBackArrowByBackAndInForcedReLogin() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// The on-screen back arrow, then the hardware back key on a fresh screen, must each close
		// the login screen.
		login.findViewById(R.id.iv_back).performClick();
		assertTrue(login.isFinishing());
		login = Robolectric.setupActivity(LoginActivity.class);
		back(login);
		assertTrue(login.isFinishing());

		// forced re-login: BACK logs out, goes to the main screen and closes the open screens
		logIn("13800000001", "123456");
		assertEquals("1001", BaseApplication.getUserID());
		// A plain activity registered with MyApplication plays an open screen that the forced
		// re-login must close.
		Activity open = Robolectric.setupActivity(Activity.class);
		MyApplication.getInstance().addActivity(open);
		Bundle bundle = new Bundle();
		// Type 1 inside the "bundle" extra selects the forced re-login mode checked here.
		bundle.putInt("type", 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("bundle", bundle);
		login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		back(login);
		assertEquals("", BaseApplication.getUserID());
		assertEquals("", saved().getUserID());
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// CLEAR_TOP brings back an existing MainActivity instead of stacking a new one.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(open.isFinishing());
		assertTrue(login.isFinishing());
	}

	@Test
	public void emptyNameAndWrongPasswordAreRefused() {
		// Neither an empty name nor a wrong password may close the screen or set a user id.
		LoginActivity login = logIn("", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login = logIn("13800000001", "wrong");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals("", BaseApplication.getUserID());
	}

	private static void back(Activity screen) {
		// Both events are sent, as a real key press delivers them, so a screen that acts on either
		// the down or the up event is covered.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
