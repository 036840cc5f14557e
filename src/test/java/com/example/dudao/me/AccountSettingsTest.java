/*
 * Tests the settings' sub-screens by opening each one directly, with the "bundle" extras its
 * opener would pass. The test acts on each screen and then checks the backend store's users and
 * userSettings records. A login through MeTestBase.logIn comes first. SMS codes are read back from
 * the store's sms_codes records so the verification steps can pass. The error paths check the
 * toast text and that no record changed.
 */
package com.example.dudao.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.example.dudao.R;
import com.example.dudao.activity.ForgotPasswordActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.AccountSecurityActivity;
import com.example.dudao.activity.ui.BoundPhoneActivity;
import com.example.dudao.activity.ui.GoBoundPhoneActivity;
import com.example.dudao.activity.ui.MessageSetActivity;
import com.example.dudao.activity.ui.ModBoundPhoneActivity;
import com.example.dudao.activity.ui.ModifyNickNameActivity;
import com.example.dudao.activity.ui.ModifySignatureActivity;
import com.example.dudao.activity.ui.PrivacyActivity;
import com.example.dudao.util.BaseApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The settings' sub-screens, opened as SetActivity opens them. */
public class AccountSettingsTest extends MeTestBase {

	/**
	 * Builds a Bundle with one entry; a null value is kept as a null entry, which the test of the
	 * phone screen opened before the number relies on.
	 */
	private static Bundle bundle(String key, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		return bundle;
	}

	/**
	 * Finds the userSettings record for a user id, where the signature, message and privacy
	 * switches are stored.
	 */
	private JSONObject settings(String userId) {
		return backend.store.find("userSettings", "userId", userId);
	}

	@Test
	public void changeNickname() throws Exception {
		logIn("13800000001", "123456");
		// The nickname editor uses the id et_signature; its starting text comes from the nickName
		// extra.
		ModifyNickNameActivity screen = open(ModifyNickNameActivity.class, bundle("nickName", "读者小明"));
		assertEquals("读者小明", text(screen, R.id.et_signature));
		type(screen, R.id.et_signature, "小明读书");
		screen.findViewById(R.id.tv_save).performClick();
		await(screen::isFinishing);
		// The saved nickname is read from users record 1001, the account that logIn with
		// 13800000001 uses in these tests.
		assertEquals("小明读书", backend.store.find("users", "id", "1001").getString("nickName"));
	}

	@Test
	public void changeSignature() throws Exception {
		logIn("13800000001", "123456");
		ModifySignatureActivity screen = open(ModifySignatureActivity.class, bundle("profile", "爱读书，爱生活"));
		assertEquals("爱读书，爱生活", text(screen, R.id.et_signature));
		type(screen, R.id.et_signature, "书中自有黄金屋");
		screen.findViewById(R.id.tv_save).performClick();
		await(screen::isFinishing);
		assertEquals("书中自有黄金屋", settings("1001").getString("profile"));
	}

	@Test
	public void bindAPhoneToAWeChatAccount() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// A tap on the WeChat button logs in and finishes the login screen, with no phone bound.
		login.findViewById(R.id.wechat).performClick();
		await(login::isFinishing);
		// An empty mobileNo makes the screen show the not-bound label and hide the change row.
		BoundPhoneActivity bound = open(BoundPhoneActivity.class, bundle("mobileNo", ""));
		assertEquals(View.VISIBLE, bound.findViewById(R.id.tv_no_bound).getVisibility());
		assertEquals(View.GONE, bound.findViewById(R.id.rl_change_tel).getVisibility());
		bound.findViewById(R.id.rl_bound_tel).performClick();
		// The for-result intent is peeked before next takes it, so the result can be delivered
		// back to the bound screen at the end.
		ShadowActivity.IntentForResult opened = shadowOf(bound).peekNextStartedActivityForResult();
		GoBoundPhoneActivity go = next(bound, GoBoundPhoneActivity.class);
		type(go, R.id.et_bound_tel, "13700000007");
		assertEquals("验证码已发送", toastAfter(go.findViewById(R.id.tv_get_code)));
		// After a code is requested, the code button's text switches to a sent countdown.
		assertTrue(text(go, R.id.tv_get_code).startsWith("已发送"));
		// The code is taken from the store's sms_codes record for the number typed, as the user
		// would read it from the SMS.
		type(go, R.id.et_code, backend.store.find("sms_codes", "phone", "13700000007").getString("code"));
		assertEquals("绑定手机成功！", toastAfter(go.findViewById(R.id.rl_commit)));
		assertTrue(go.isFinishing());
		// The WeChat account's id is not a fixed seed, so it is read from
		// BaseApplication.getUserID.
		assertEquals("13700000007", backend.store.find("users", "id", BaseApplication.getUserID()).getString("mobile"));
		// Delivering RESULT_OK back makes the bound screen finish as well.
		shadowOf(bound).receiveResult(opened.intent, Activity.RESULT_OK, null);
		assertTrue(bound.isFinishing());
	}

	@Test
	public void thePhoneScreenOpenedBeforeTheNumberCameOffersToBind() {
		logIn("13800000001", "123456");
		// A null mobileNo, like the empty one above, still offers the bind row.
		BoundPhoneActivity bound = open(BoundPhoneActivity.class, bundle("mobileNo", null));
		assertEquals(View.VISIBLE, bound.findViewById(R.id.rl_bound_tel).getVisibility());
	}

	@Test
	public void changeTheBoundPhone() throws Exception {
		logIn("13800000001", "123456");
		BoundPhoneActivity bound = open(BoundPhoneActivity.class, bundle("mobileNo", "13800000001"));
		assertEquals("13800000001", text(bound, R.id.tv_tel));
		bound.findViewById(R.id.rl_change_tel).performClick();
		ModBoundPhoneActivity mod = next(bound, ModBoundPhoneActivity.class);
		type(mod, R.id.et_old_psw, "123456");
		type(mod, R.id.et_bound_tel, "13900000011");
		// Only the code request matters here; its toast text is not checked.
		toastAfter(mod.findViewById(R.id.tv_get_code));
		type(mod, R.id.et_code, backend.store.find("sms_codes", "phone", "13900000011").getString("code"));
		assertEquals("修改绑定手机成功！", toastAfter(mod.findViewById(R.id.rl_commit)));
		assertTrue(mod.isFinishing());
		assertEquals("13900000011", backend.store.find("users", "id", "1001").getString("mobile"));
	}

	@Test
	public void mistakesAreToldAndChangeNothing() throws Exception {
		logIn("13800000001", "123456");
		ModifyNickNameActivity nick = open(ModifyNickNameActivity.class, bundle("nickName", "读者小明"));
		// A single space counts as an empty nickname, so the save is refused and the screen stays
		// open.
		type(nick, R.id.et_signature, " ");
		assertEquals("请填写昵称！", toastAfter(nick.findViewById(R.id.tv_save)));
		assertFalse(nick.isFinishing());

		GoBoundPhoneActivity go = open(GoBoundPhoneActivity.class, null);
		// Seven digits fail the phone-format check before any code is sent.
		type(go, R.id.et_bound_tel, "1234567");
		assertEquals("请输入正确格式的手机号码!", toastAfter(go.findViewById(R.id.tv_get_code)));
		type(go, R.id.et_bound_tel, "13800000002");
		assertEquals("验证码不能为空！", toastAfter(go.findViewById(R.id.rl_commit)));
		type(go, R.id.et_code, "000000");
		// A code that was never issued gives the generic failure toast.
		assertEquals("修改失败，请重新修改！", toastAfter(go.findViewById(R.id.rl_commit)));
		// A real code for 13800000002, a number already used by the second seeded account, is
		// refused as already bound.
		toastAfter(go.findViewById(R.id.tv_get_code));
		type(go, R.id.et_code, backend.store.find("sms_codes", "phone", "13800000002").getString("code"));
		assertEquals("该手机号已被绑定", toastAfter(go.findViewById(R.id.rl_commit)));

		ModBoundPhoneActivity mod = open(ModBoundPhoneActivity.class, null);
		// A wrong old password is refused on commit, before any phone or code check.
		type(mod, R.id.et_old_psw, "654321");
		assertEquals("输入的旧密码错误！", toastAfter(mod.findViewById(R.id.rl_commit)));
		// After all the refused attempts, the first account's phone and nickname still hold their
		// seeded values.
		assertEquals("13800000001", backend.store.find("users", "id", "1001").getString("mobile"));
		assertEquals("读者小明", backend.store.find("users", "id", "1001").getString("nickName"));
	}

	@Test
	public void accountSecurityOpensPasswordRecovery() {
		logIn("13800000001", "123456");
		AccountSecurityActivity screen = open(AccountSecurityActivity.class, null);
		screen.findViewById(R.id.Layout_modify_password).performClick();
		next(screen, ForgotPasswordActivity.class);
	}

	@Test
	public void turnMessagesOn() throws Exception {
		logIn("13800000002", "654321");
		MessageSetActivity screen = open(MessageSetActivity.class, null);
		CompoundButton messages = (CompoundButton) screen.findViewById(R.id.message_sbtn);
		// The private acceptMessage field is read by reflection; once it is non-null the settings
		// have loaded, so the switch's unchecked state is a loaded value and not the default.
		await(() -> ReflectionHelpers.getField(screen, "acceptMessage") != null);
		assertFalse(messages.isChecked());
		messages.performClick();
		// The switch's change is sent to the backend, and the test waits until the store holds
		// "1".
		await(() -> settings("1002").optString("acceptMessage").equals("1"));
		assertTrue(messages.isChecked());
	}

	@Test
	public void privacySwitchesShowAndChange() throws Exception {
		logIn("13800000001", "123456");
		PrivacyActivity screen = open(PrivacyActivity.class, null);
		CompoundButton recommend = (CompoundButton) screen.findViewById(R.id.ts_friend_sbtn);
		CompoundButton participant = (CompoundButton) screen.findViewById(R.id.pm_sbtn);
		// The recommend switch turning on shows that the settings have loaded; only then is
		// participant's off state meaningful.
		await(recommend::isChecked);
		assertFalse(participant.isChecked());
		participant.performClick();
		await(() -> settings("1001").optString("participant").equals("1"));
		assertTrue(participant.isChecked());
	}
}
