/*
 * Walks through a first launch under Robolectric. It starts Backend, launches SplashActivity from
 * the package's launcher intent and waits out the splash delay. It then opens the guide, taps
 * enter to reach MainActivity, and waits until the Home tab's shop list and banners have their
 * pictures. After each screen, show prints the visible texts and saves a PNG of the drawn window.
 * AppTestBase's helpers fail the test on a timeout or an unexpected next screen.
 */
package com.example.dudao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.activity.GuidesActivity;
import com.example.dudao.activity.MainActivity;
import com.example.dudao.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The app's start (README): the backend stand-in, then the app from its launcher intent under
 * Robolectric as a new user meets it. Prints each screen's visible texts and writes its screenshot
 * to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	/**
	 * Counts screenshots so file names follow the order they were taken: 1-SplashActivity.png,
	 * 2-GuidesActivity.png, 3-MainActivity.png.
	 */
	private int shots;

	@Test
	public void start() throws Exception {
		Backend.start();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		show(screen);
		// Advancing the main looper's clock by the splash delay runs the step the splash posted to
		// start the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY_MILLIS));
		// A fresh install goes to the guide; next fails if another screen was started.
		screen = AppTestBase.next(screen, GuidesActivity.class);
		show(screen);
		screen.findViewById(R.id.btn_enter).performClick();
		MainActivity main = AppTestBase.next(screen, MainActivity.class);
		// the Home tab once its first replies are in: the shop list and the banners, their pictures loaded
		ListView shops = main.findViewById(R.id.lv_home_shop);
		ViewGroup banners = main.findViewById(R.id.carousel_image_layout);
		// Holds once the shop list has an adapter and the ViewPager inside carousel_image_layout
		// has page views.
		AppTestBase.await(() -> shops.getAdapter() != null && ((ViewGroup) banners.getChildAt(0)).getChildCount() > 0);
		layout(main);
		AppTestBase.await(() -> pictures(shops) && pictures(banners));
		show(main);
	}

	private static void layout(Activity screen) {
		View root = screen.getWindow().getDecorView();
		// 720x1280 px is the configured 360x640 dp screen at xhdpi's factor of 2, so the drawn
		// window matches the device.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
	}

	/** Whether every picture in {@code group} has been loaded. */
	private static boolean pictures(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// An ImageView counts as loaded once it has a drawable, and a ViewGroup only when
			// everything inside it is loaded. Other views are ignored, and an empty group counts
			// as loaded.
			if (child instanceof ImageView ? ((ImageView) child).getDrawable() == null
					: child instanceof ViewGroup && !pictures((ViewGroup) child)) {
				return false;
			}
		}
		return true;
	}

	private void show(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		visibleTexts(root, texts);
		System.out.println("== " + screen.getClass().getName() + ": " + texts);
		layout(screen);
		// GraphicsMode NATIVE makes draw render real pixels into this bitmap, which is sized like
		// the layout.
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, ++shots + "-" + screen.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screenshot " + file);
	}

	private static void visibleTexts(View view, List<String> texts) {
		// A hidden or gone view hides its whole subtree, so the walk stops there; empty texts are
		// skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				visibleTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
