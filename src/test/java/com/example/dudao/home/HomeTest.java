/*
 * Tests the Home tab of the main screen against the backend. home() opens the main screen and
 * waits until both the shop list and the banner pager have content. logIn goes through the login
 * screen and waits for it to close, and the saved-login test shows that a later start reuses this
 * login. The tests cover restoring that login, banner paging and links, shop rows, the tile guard
 * when offline, and scanning a QR code that frame() builds and feeds to the capture screen's
 * camera preview.
 */
package com.example.dudao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.AppTestBase;
import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.MainActivity;
import com.example.dudao.activity.ui.BannerDetail;
import com.example.dudao.activity.ui.BrandShopGoodsActivity2;
import com.example.dudao.activity.ui.CaptureActivity;
import com.example.dudao.activity.ui.TravelXLActivity;
import com.example.dudao.util.BaseApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The Home tab: the saved login, the banners, the brand shops, the tiles and the QR scan. */
public class HomeTest extends AppTestBase {

	/** The main screen as it opens, its Home tab's shops and banners in. */
	static MainActivity home() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Both are filled from the backend, so the wait keeps tests from reading empty views.
		await(() -> shops(main).getAdapter() != null && banners(main).getChildCount() > 0);
		return main;
	}

	static ListView shops(Activity main) {
		return (ListView) main.findViewById(R.id.lv_home_shop);
	}

	static ViewPager banners(Activity main) {
		// The pager is the first child of the carousel layout.
		return (ViewPager) ((ViewGroup) main.findViewById(R.id.carousel_image_layout)).getChildAt(0);
	}

	static void logIn(String phone, String pwd) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((TextView) login.findViewById(R.id.et_login_name)).setText(phone);
		((TextView) login.findViewById(R.id.et_login_pwd)).setText(pwd);
		login.findViewById(R.id.rl_login_dl).performClick();
		// The login screen finishing marks a successful login.
		await(login::isFinishing);
	}

	@Test
	public void theSavedLoginComesBackWhenTheHomeTabOpens() {
		logIn("13800000002", "654321");
		// a new start: nothing in memory but the saved login
		BaseApplication.setUserID("");
		BaseApplication.setNickName("");
		BaseApplication.setLineId("");
		home();
		assertEquals("1002", BaseApplication.getUserID());
		assertEquals("书虫阿珍", BaseApplication.getNickName());
		assertEquals("1", BaseApplication.getLineId());
	}

	@Test
	public void theBannersShowTheServedImagesAndTurnEverySevenSeconds() {
		MainActivity main = home();
		ViewPager pager = banners(main);
		assertEquals(5, pager.getAdapter().getCount()); // the 3 banners with a copy at each end
		// Item 1 is the first real banner; item 0 is the copy placed before it.
		assertEquals(1, pager.getCurrentItem());
		// One indicator per real banner.
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.image_round_layout)).getChildCount());
		await(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
		// Seven seconds on the main looper moves the pager on by one item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void aBannerOpensThePageItLinksTo() {
		MainActivity main = home();
		banners(main).getChildAt(0).performClick();
		BannerDetail detail = next(main, BannerDetail.class);
		String page = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
		// The first banner links to the static page of shop 1 under the backend's address.
		assertEquals(backend.url() + "/langduzhe/userfiles/static-html/homeShop/1.html", page);
	}

	@Test
	public void aShopRowShowsItsPictureAndOpensTheShop() {
		MainActivity main = home();
		ListView shops = shops(main);
		assertEquals(2, shops.getAdapter().getCount());
		// The row view is made straight from the adapter so its picture can be checked for
		// loading.
		ImageView picture = (ImageView) shops.getAdapter().getView(1, null, shops).findViewById(R.id.img_shop);
		await(() -> picture.getDrawable() != null);
		// Item 1 is the shop with id "2".
		shops.performItemClick(null, 1, 1);
		BrandShopGoodsActivity2 shop = next(main, BrandShopGoodsActivity2.class);
		assertEquals("2", shop.getIntent().getStringExtra("shopId"));
		assertEquals("灯下书斋", ((TextView) shop.findViewById(R.id.brand_name)).getText().toString());
	}

	@Test
	public void travelOpensTheWalkersLineAndNoTileOpensOffline() {
		logIn("13800000002", "654321");
		MainActivity main = home();
		main.findViewById(R.id.layout_travel).performClick();
		assertEquals(TravelXLActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Marks the network as disconnected for the rest of the test.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
						false, NetworkInfo.State.DISCONNECTED));
		for (int tile : new int[] { R.id.layout_bookstore, R.id.layout_travel, R.id.layout_sociality, R.id.layout_author,
				R.id.img_bg_serach, R.id.img_scan, R.id.img_notice }) {
			// Reset so each check sees only the toast raised by this tile.
			ShadowToast.reset();
			main.findViewById(tile).performClick();
			assertEquals("当前没有可用网络！", ShadowToast.getTextOfLatestToast());
			// getNextStartedActivity also takes the intent off the list, so each tile is checked
			// on its own.
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}

	@Test
	public void aScannedQrCodeIsShown() throws Exception {
		// Granted before the screen opens so the capture screen can use the camera.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		MainActivity main = home();
		main.findViewById(R.id.img_scan).performClick();
		// Peeked so the same intent can later carry the capture result back to the main screen.
		Intent scan = shadowOf(main).peekNextStartedActivity();
		CaptureActivity capture = next(main, CaptureActivity.class);
		// The capture screen's camera is read from its field so frames can be fed to it by hand.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		// A frame with no code leaves the screen open.
		shadowOf(camera).invokePreviewCallback(frame(null));
		assertFalse(capture.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame("https://dudao.example/book/1"));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// The main screen shows the scanned text as a toast.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("https://dudao.example/book/1", ShadowToast.getTextOfLatestToast());
	}

	/** A 640×480 preview frame (NV21) showing {@code text} as a QR code, or nothing. */
	private static byte[] frame(String text) throws Exception {
		// NV21 holds one luma byte per pixel, 640 × 480 = 307200, then half as many chroma bytes,
		// 460800 in all.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		for (int i = 0; i < frame.length; i++) {
			// The 300 × 300 code is centred: (640 − 300) / 2 = 170 and (480 − 300) / 2 = 90. For
			// example, pixel (200, 100) is byte 64200 and falls on module (30, 10).
			int x = i % 640 - 170, y = i / 640 - 90;
			// Only luma bytes can be dark; code.get(x, y) is true for a dark module.
			boolean dark = i < 640 * 480 && code != null && x >= 0 && x < 300 && y >= 0 && y < 300 && code.get(x, y);
			// Chroma is set to 128, meaning no colour; luma 0 is black and 255 is white.
			frame[i] = (byte) (i >= 640 * 480 ? 128 : dark ? 0 : 255);
		}
		return frame;
	}
}
