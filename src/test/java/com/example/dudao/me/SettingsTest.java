/*
 * Tests SetActivity opened as the Me tab opens it, with a null "bundle" extra, after logging in as
 * the first seeded account. settings() keeps the ActivityController in a field. comeBack uses it
 * to pause, deliver a result and resume as the system does, then drains the backend and the main
 * looper. The avatar tests feed back camera or gallery results, and gender is picked from a popup.
 * Location goes through the province and city pickers, with each picker's result passed back by
 * hand.
 */
package com.example.dudao.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.dudao.R;
import com.example.dudao.activity.MainActivity;
import com.example.dudao.activity.ui.AccountSecurityActivity;
import com.example.dudao.activity.ui.BoundPhoneActivity;
import com.example.dudao.activity.ui.ChoiceReceiveAddressActivity;
import com.example.dudao.activity.ui.GetCityActivity;
import com.example.dudao.activity.ui.GetProviceActivity;
import com.example.dudao.activity.ui.ImagePagerActivity;
import com.example.dudao.activity.ui.MessageSetActivity;
import com.example.dudao.activity.ui.ModifySignatureActivity;
import com.example.dudao.activity.ui.PrivacyActivity;
import com.example.dudao.activity.ui.SetActivity;
import com.example.dudao.http.Contants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

/** The settings screen, opened as the Me tab opens it (no extras). */
public class SettingsTest extends MeTestBase {

	/**
	 * Set by settings(); comeBack and recreate use it, so settings() must run first in a test.
	 */
	private ActivityController<SetActivity> controller;

	private SetActivity settings() {
		logIn("13800000001", "123456");
		// The bundle extra is present but null, as when the Me tab opens the screen.
		controller = Robolectric.buildActivity(SetActivity.class, new Intent().putExtra("bundle", (Bundle) null)).setup();
		SetActivity set = controller.get();
		// The profile arrives after a reply, so the nickname is waited for before any test reads
		// the screen.
		await(() -> text(set, R.id.my_nickname).equals("读者小明"));
		return set;
	}

	/** Comes back from a screen as the system does: the result, then onResume (which reloads the profile), then every reply. */
	private void comeBack(Intent started, int resultCode, Intent result) throws Exception {
		// The order matters: the result comes between pause and resume, and onResume then reloads
		// the profile.
		controller.pause();
		shadowOf(controller.get()).receiveResult(started, resultCode, result);
		controller.resume();
		// Three rounds of backend idle, a short sleep and a main-looper idle let replies that lead
		// to further requests be handled too, for example an upload followed by a profile reload.
		for (int i = 0; i < 3; i++) {
			backend.awaitIdle();
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Reads the latest PopupWindow shown in the app; if none was shown, the lookup fails on a null
	 * popup.
	 */
	private static View popup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView().findViewById(id);
	}

	@Test
	public void myProfileAndTheSubSettings() {
		SetActivity set = settings();
		assertEquals("爱读书，爱生活", text(set, R.id.my_signature));
		assertEquals("男", text(set, R.id.my_sex));
		assertEquals("北京、北京市", text(set, R.id.tv_tv_my_locality));
		assertEquals("13800000001", text(set, R.id.tv_tel));
		// Each tap takes its own next started intent, so the checks below are independent of each
		// other.
		assertEquals(ChoiceReceiveAddressActivity.class.getName(), tap(set, R.id.Layout_sh_address).getComponent().getClassName());
		assertEquals(AccountSecurityActivity.class.getName(), tap(set, R.id.Layout_account_security).getComponent().getClassName());
		Intent phone = tap(set, R.id.Layout_phone);
		assertEquals(BoundPhoneActivity.class.getName(), phone.getComponent().getClassName());
		assertEquals("13800000001", phone.getBundleExtra("bundle").getString("mobileNo"));
		assertEquals(MessageSetActivity.class.getName(), tap(set, R.id.Layout_msg_set).getComponent().getClassName());
		assertEquals(PrivacyActivity.class.getName(), tap(set, R.id.Layout_privacy).getComponent().getClassName());
		assertEquals("读者小明", tap(set, R.id.Layout_nick_name).getBundleExtra("bundle").getString("nickName"));
		Intent signature = tap(set, R.id.Layout_signature);
		assertEquals(ModifySignatureActivity.class.getName(), signature.getComponent().getClassName());
		assertEquals("爱读书，爱生活", signature.getBundleExtra("bundle").getString("profile"));
	}

	@Test
	public void viewMyAvatar() {
		SetActivity set = settings();
		Intent pager = tap(set, R.id.my_avator);
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		// With the seeded avatar, the viewer gets Contants.DUDAO followed by the default avatar's
		// path.
		assertEquals(Contants.DUDAO + "/userfiles/avatar/default.png", pager.getStringArrayExtra("image_urls")[0]);
	}

	@Test
	public void withoutAnAvatarTheSettingsAndTheMeTabShowTheProfile() throws Exception {
		// The avatar is cleared before login, so the profile arrives without one.
		backend.store.find("users", "id", "1001").put("imageurl", "");
		SetActivity set = settings();
		// A null intent means the tap started nothing; a toast says there is no avatar to view.
		assertNull(tap(set, R.id.my_avator));
		assertEquals("还没有设置头像，不能查看！", ShadowToast.getTextOfLatestToast());
		MainActivity main = MeTabTest.meTab();
		await(() -> text(main, R.id.nick_name).equals("读者小明"));
	}

	@Test
	public void aTapOnTheAvatarWhenTheProfileDidNotComeOpensNothing() throws Exception {
		logIn("13800000001", "123456");
		// The user record is removed after login, so the profile request finds nothing; settings()
		// is not used because its nickname wait would never end.
		backend.store.remove("users", "id", "1001");
		SetActivity set = Robolectric.buildActivity(SetActivity.class, new Intent().putExtra("bundle", (Bundle) null)).setup().get();
		// Drains the backend and the looper once by hand, in place of settings()' nickname wait.
		backend.awaitIdle();
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(tap(set, R.id.my_avator));
	}

	@Test
	public void aGalleryPictureWithoutAFilePathIsRefused() throws Exception {
		SetActivity set = settings();
		set.findViewById(R.id.Layout_photo).performClick();
		popup(R.id.item_popupwindows_Photo).performClick();
		// The gallery pick is answered with a result that has no file path, which the screen
		// refuses with a toast.
		comeBack(shadowOf(set).getNextStartedActivityForResult().intent, Activity.RESULT_OK, pictureWithoutAPath());
		assertEquals("图片处理失败,请重新选择头像", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the camera from the settings screen and takes a photo; gives the camera's intent. */
	private static Intent photoTaken(SetActivity set) throws Exception {
		set.findViewById(R.id.Layout_photo).performClick();
		popup(R.id.item_popupwindows_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(set).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera intent's EXTRA_OUTPUT names the file; the test writes a 60 by 60 JPEG there,
		// as a camera would.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The parent folder may not exist yet, so it is created before writing.
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return camera.intent;
	}

	@Test
	public void aPhotoTakenWhileThePhoneTurnsIsUploaded() throws Exception {
		Intent camera = photoTaken(settings());
		// Recreating between the camera start and its result acts like a rotation; comeBack then
		// sends the result to the new activity from controller.get().
		controller.recreate();
		comeBack(camera, Activity.RESULT_OK, null);
		// The stored imageurl begins with a bar and then the upload path, prefixed with the user
		// id; substring(1) below drops the bar.
		await(() -> backend.store.find("users", "id", "1001").optString("imageurl").startsWith("|/userfiles/upload/1001-"));
		// the photo taken is 60 pixels wide
		String path = backend.store.find("users", "id", "1001").getString("imageurl").substring(1);
		// The upload is read back from stubs/backend/www under the same path.
		assertEquals(60, ImageIO.read(new File("stubs/backend/www" + path)).getWidth());
	}

	@Test
	public void takeANewAvatar() throws Exception {
		SetActivity set = settings();
		comeBack(photoTaken(set), Activity.RESULT_OK, null);
		await(() -> backend.store.find("users", "id", "1001").optString("imageurl").startsWith("|/userfiles/upload/1001-"));
		String path = backend.store.find("users", "id", "1001").getString("imageurl").substring(1);
		assertTrue(new File("stubs/backend/www" + path).isFile());
		// the viewer shows the new picture at once
		assertEquals(Contants.DUDAO + path, tap(set, R.id.my_avator).getStringArrayExtra("image_urls")[0]);
	}

	@Test
	public void changeGender() throws Exception {
		SetActivity set = settings();
		set.findViewById(R.id.Layout_sex).performClick();
		// Choosing the woman item updates both the label and the users record.
		popup(R.id.pop_woman).performClick();
		await(() -> text(set, R.id.my_sex).equals("女"));
		assertEquals("女", backend.store.find("users", "id", "1001").getString("sex"));
	}

	@Test
	public void changeLocation() throws Exception {
		SetActivity set = settings();
		set.findViewById(R.id.Layout_locality).performClick();
		// Peeked before next takes it, so the province screen's result can later go back to
		// settings through comeBack.
		ShadowActivity.IntentForResult toProvince = shadowOf(set).peekNextStartedActivityForResult();
		GetProviceActivity provinces = next(set, GetProviceActivity.class);
		ListView provinceList = (ListView) provinces.findViewById(R.id.lv_get_provice);
		await(() -> provinceList.getAdapter() != null && provinceList.getAdapter().getCount() > 0);
		// The first province and then the first city are picked; choosing a city finishes the city
		// screen.
		shadowOf(provinceList).performItemClick(0);
		ShadowActivity.IntentForResult toCity = shadowOf(provinces).peekNextStartedActivityForResult();
		GetCityActivity cities = next(provinces, GetCityActivity.class);
		ListView cityList = (ListView) cities.findViewById(R.id.lv_get_city);
		await(() -> cityList.getAdapter() != null && cityList.getAdapter().getCount() > 0);
		shadowOf(cityList).performItemClick(0);
		assertTrue(cities.isFinishing());
		// The city result is passed to the province screen, which finishes and forwards its own
		// result to settings.
		shadowOf(provinces).receiveResult(toCity.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertTrue(provinces.isFinishing());
		comeBack(toProvince.intent, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
		// The label and the stored location join province and city with "、".
		String expected = "北京市、北京市";
		assertEquals(expected, text(set, R.id.tv_tv_my_locality));
		assertEquals(expected, backend.store.find("userSettings", "userId", "1001").getString("location"));
	}
}
