package com.example.dudao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the app's tests: the backend stand-in runs (started once, its data back to the seed
 * before each test) and the app points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		backend.store.reset();
	}

	/**
	 * Lets the replies still on their way arrive while this test's screens are there to take them, and
	 * stops the image loader's downloads (the next test's application sets it up again).
	 */
	@After
	public void settleReplies() throws Exception {
		backend.awaitIdle();
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		ImageLoader.getInstance().destroy();
	}

	/** Runs the main looper until {@code done} holds; replies come on other threads and are posted to it. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Opens, as the system would, the screen that {@code from} started last; it must be a {@code screen}. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			fail("no screen started by " + from.getClass().getSimpleName());
		}
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** A gallery's answer whose picture has no file path in the media store, as some galleries give. */
	public static Intent pictureWithoutAPath() {
		Uri picture = Uri.parse("content://gallery/pictures/1");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(picture, new BaseCursor() {
			@Override
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public String getString(int column) {
				return null;
			}

			@Override
			public void close() {
			}
		});
		return new Intent().setData(picture);
	}
}
