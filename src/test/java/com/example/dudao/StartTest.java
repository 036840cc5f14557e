/*
 * Tests the launch path. A first start goes splash, guide, then main after the enter tap, and a
 * second start in the same test goes from the splash straight to main. Pressing back on the splash
 * means nothing is started once the delay passes. splash() runs the splash delay and checks that
 * the splash has finished itself.
 */
package com.example.dudao;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.dudao.activity.GuidesActivity;
import com.example.dudao.activity.MainActivity;
import com.example.dudao.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartTest extends AppTestBase {

	private static SplashActivity splash() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY_MILLIS));
		assertTrue(splash.isFinishing());
		return splash;
	}

	@Test
	public void firstRunShowsTheGuideThenMainAndLaterStartsGoStraightToMain() {
		GuidesActivity guide = next(splash(), GuidesActivity.class);
		guide.findViewById(R.id.btn_enter).performClick();
		next(guide, MainActivity.class);

		// A second splash in the same test must skip the guide.
		next(splash(), MainActivity.class);
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY_MILLIS));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
