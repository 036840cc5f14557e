/*
 * Drives the app under Robolectric from its launcher intent, as a new user would. The splash
 * screen runs out its delay, the guide's enter button opens the main screen, and then each entry
 * of the main screen is tapped in turn. Each tap's started screen is checked by its class. The
 * walk helper takes pairs of a tap and an expected class, and it always looks for the started
 * screen from the main activity. Logging in partway changes where the notice icon leads. Tab
 * switches are checked by which list is shown.
 */
package com.example.dudao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.AppTestBase;
import com.example.dudao.R;
import com.example.dudao.activity.GuidesActivity;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.MainActivity;
import com.example.dudao.activity.SplashActivity;
import com.example.dudao.activity.ui.AuthorActivity;
import com.example.dudao.activity.ui.BannerDetail;
import com.example.dudao.activity.ui.BrandShopGoodsActivity2;
import com.example.dudao.activity.ui.CaptureActivity;
import com.example.dudao.activity.ui.MessagesCenterActivity;
import com.example.dudao.activity.ui.ReadBooksHomeActivity;
import com.example.dudao.activity.ui.SerachBooksActivity;
import com.example.dudao.activity.ui.SetActivity;
import com.example.dudao.activity.ui.SocialtyActivity;
import com.example.dudao.activity.ui.TravelActivity;
import com.example.dudao.activity.ui.TvVideoActivity;
import com.example.dudao.video.MediaHelp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * From the start, as a new user: the guide, then the main screen on its Home tab, and each entry of
 * the main screen (tiles, banner, shop list, tabs, the Video tab's list, the Me tab) opens its screen.
 * The screens further in are reached in their areas' own tests.
 */
public class WalkTest extends AppTestBase {
	/**
	 * Set once the guide has opened the main screen; walk taps view ids on it and reads started
	 * screens from it, so walk must not run before it is set.
	 */
	private MainActivity main;

	@Test
	public void everyEntryFromTheStartOpensItsScreen() {
		// The intent comes from the package manager's launch entry, so the app starts as a
		// home-screen tap would start it.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// Advancing the main looper by exactly the splash delay lets the splash's delayed step run
		// before the guide is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY_MILLIS));
		GuidesActivity guide = next(splash, GuidesActivity.class);
		guide.findViewById(R.id.btn_enter).performClick();
		main = next(guide, MainActivity.class);
		ListView shops = HomeTest.shops(main);
		// Both conditions are needed: later steps click banner child 0 and shop item 0, so each
		// must exist first.
		await(() -> shops.getAdapter() != null && HomeTest.banners(main).getChildCount() > 0);
		assertTrue(shops.isShown());

		// Before logging in, img_notice leads to LoginActivity; walk returns the screen from its
		// last pair, which is why the result is cast to LoginActivity.
		LoginActivity login = (LoginActivity) walk(R.id.layout_bookstore, ReadBooksHomeActivity.class,
				R.id.layout_author, AuthorActivity.class,
				R.id.img_bg_serach, SerachBooksActivity.class,
				R.id.img_scan, CaptureActivity.class,
				(Runnable) () -> HomeTest.banners(main).getChildAt(0).performClick(), BannerDetail.class,
				(Runnable) () -> shops.performItemClick(null, 0, 0), BrandShopGoodsActivity2.class,
				R.id.img_notice, LoginActivity.class);
		((TextView) login.findViewById(R.id.et_login_name)).setText("13800000001");
		((TextView) login.findViewById(R.id.et_login_pwd)).setText("123456");
		// Waiting for the login screen to finish makes sure the login has gone through before the
		// next taps, which expect a logged-in user.
		login.findViewById(R.id.rl_login_dl).performClick();
		await(login::isFinishing);

		// The same img_notice id now opens MessagesCenterActivity instead of the login screen,
		// because a user is logged in.
		walk(R.id.layout_travel, TravelActivity.class,
				R.id.layout_sociality, SocialtyActivity.class,
				R.id.img_notice, MessagesCenterActivity.class);

		main.findViewById(R.id.tab_video).performClick();
		ListView feed = main.findViewById(R.id.lv_qb);
		await(() -> feed.getAdapter() != null && feed.getChildCount() > 0);
		// The hidden shop list shows that the Home content gave way to the Video tab.
		assertFalse(shops.isShown());
		// Row 0 exists because of the wait just above; the tap goes to its ll_xq area, not to the
		// whole row.
		walk((Runnable) () -> feed.getChildAt(0).findViewById(R.id.ll_xq).performClick(), TvVideoActivity.class);
		MediaHelp.release();

		main.findViewById(R.id.tab_mine).performClick();
		// Running the looper's pending work lets the tab switch take effect before visibility is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(feed.isShown());
		walk(R.id.layout_set, SetActivity.class);

		main.findViewById(R.id.tab_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shops.isShown());
		// After going back to Home, the banner adapter is expected to hold 5 entries.
		assertEquals(5, HomeTest.banners(main).getAdapter().getCount());
	}

	/** Steps of a tap (a view id of the main screen, or a Runnable) and the screen it must open. */
	@SuppressWarnings("unchecked")
	private Activity walk(Object... steps) {
		// With no steps the loop never runs, and null is returned.
		Activity screen = null;
		// Steps must come in pairs of a tap and a class; an odd count makes steps[i + 1] go past
		// the end of the array.
		for (int i = 0; i < steps.length; i += 2) {
			// An Integer is taken as a view id on the main screen; any other step is cast to
			// Runnable, so a step of another type fails with a ClassCastException.
			if (steps[i] instanceof Integer) {
				main.findViewById((Integer) steps[i]).performClick();
			} else {
				((Runnable) steps[i]).run();
			}
			// The started screen is looked up from main, so a Runnable step must start its screen
			// from the main activity too.
			screen = next(main, (Class<? extends Activity>) steps[i + 1]);
		}
		return screen;
	}
}
