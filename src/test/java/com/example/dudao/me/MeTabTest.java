/*
 * Tests the Me tab by starting MainActivity and tapping tab_mine, then checking the header and the
 * screens its entries start. opens compares the class of the intent a tap started. Logging out
 * goes through SetActivity's exit dialog. Its result is then delivered back to the main screen by
 * hand, and only after that are the header's logged-out and logged-in states checked.
 */
package com.example.dudao.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.MainActivity;
import com.example.dudao.activity.ui.AboutOurActivity;
import com.example.dudao.activity.ui.MessagesCenterActivity;
import com.example.dudao.activity.ui.MyCartActivity;
import com.example.dudao.activity.ui.MyCollectActivity;
import com.example.dudao.activity.ui.MyOrderActivity;
import com.example.dudao.activity.ui.MyPublishActivity;
import com.example.dudao.activity.ui.MyWalletActivity;
import com.example.dudao.activity.ui.SetActivity;
import com.example.dudao.util.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab of the main screen: the header, its entries, log out and log in again. */
public class MeTabTest extends MeTestBase {

	/**
	 * Shared with SettingsTest; gives a main screen already switched to the Me tab.
	 */
	static MainActivity meTab() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.tab_mine).performClick();
		return main;
	}

	/**
	 * tap takes the next started intent, so each check sees only its own tap's screen; a tap that
	 * starts nothing gives null, and getComponent then throws.
	 */
	private static void opens(Activity main, int id, Class<?> screen) {
		assertEquals(screen.getName(), tap(main, id).getComponent().getClassName());
	}

	@Test
	public void myProfileIsShown() {
		logIn("13800000001", "123456");
		MainActivity main = meTab();
		// The header fills in after the profile reply, so the nickname is waited for before the
		// other fields are read.
		await(() -> text(main, R.id.nick_name).equals("读者小明"));
		assertEquals("爱读书，爱生活", text(main, R.id.tv_intro));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_vip).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_avator).getVisibility());
	}

	@Test
	public void everyEntryOpensItsScreen() {
		MainActivity main = meTab();
		opens(main, R.id.layout_about, AboutOurActivity.class);
		// With no one logged in, the wallet entry leads to the login screen; once logged in, the
		// same entry opens MyWalletActivity below.
		opens(main, R.id.layout_wallet, LoginActivity.class);
		logIn("13800000001", "123456");
		opens(main, R.id.layout_set, SetActivity.class);
		opens(main, R.id.layout_person, SetActivity.class);
		opens(main, R.id.layout_order, MyOrderActivity.class);
		// The three order shortcuts open MyOrderActivity with modes 1, 2 and 3 in the order dfk,
		// dsh, sh, so mode counts up from 1 across the loop.
		int mode = 1;
		for (int id : new int[] { R.id.layout_dfk, R.id.layout_dsh, R.id.layout_sh }) {
			Intent order = tap(main, id);
			assertEquals(MyOrderActivity.class.getName(), order.getComponent().getClassName());
			assertEquals(mode++, order.getBundleExtra("bundle").getInt("mode"));
		}
		opens(main, R.id.layout_car, MyCartActivity.class);
		opens(main, R.id.layout_collect, MyCollectActivity.class);
		opens(main, R.id.layout_wallet, MyWalletActivity.class);
		opens(main, R.id.layout_message, MessagesCenterActivity.class);
		opens(main, R.id.layout_publish, MyPublishActivity.class);
	}

	@Test
	public void logOutEmptiesTheTabAndLogInFillsItAgain() {
		logIn("13800000001", "123456");
		MainActivity main = meTab();
		await(() -> text(main, R.id.nick_name).equals("读者小明"));
		main.findViewById(R.id.layout_set).performClick();
		// Peeked before next takes it, so the result can be sent back to main once SetActivity
		// finishes.
		ShadowActivity.IntentForResult toSet = shadowOf(main).peekNextStartedActivityForResult();
		SetActivity set = next(main, SetActivity.class);
		set.findViewById(R.id.btn_exit).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(set::isFinishing);
		// Logging out leaves the user id as an empty string.
		assertEquals("", BaseApplication.getUserID());
		// The logged-out header is checked only after this result reaches main; a canceled code is
		// what is sent here.
		shadowOf(main).receiveResult(toSet.intent, Activity.RESULT_CANCELED, null);
		assertEquals("未登录", text(main, R.id.nick_name));
		assertEquals("暂无简介", text(main, R.id.tv_intro));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.my_avator).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_avators).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_vip).getVisibility());

		// Now that the user is logged out, the same layout_set entry opens the login screen
		// instead of settings.
		main.findViewById(R.id.layout_set).performClick();
		ShadowActivity.IntentForResult toLogin = shadowOf(main).peekNextStartedActivityForResult();
		LoginActivity login = next(main, LoginActivity.class);
		((TextView) login.findViewById(R.id.et_login_name)).setText("13800000002");
		((TextView) login.findViewById(R.id.et_login_pwd)).setText("654321");
		login.findViewById(R.id.rl_login_dl).performClick();
		await(login::isFinishing);
		shadowOf(main).receiveResult(toLogin.intent, Activity.RESULT_CANCELED, null);
		// After the second account logs in and the result returns, the header fills with that
		// account's nickname and the avatar and VIP views show again.
		await(() -> text(main, R.id.nick_name).equals("书虫阿珍"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_avator).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.my_avators).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_vip).getVisibility());
	}
}
