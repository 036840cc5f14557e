package com.example.dudao.shop;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.AppTestBase;
import com.example.dudao.R;
import com.example.dudao.activity.ui.CityListActivity;
import com.example.dudao.activity.ui.ProviceListActivity;
import com.example.dudao.util.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the shop's tests share (the book and brand shops', the cart's, orders', addresses',
 * collections' and the Me tab's): logging in and reading and tapping screens and lists.
 */
public abstract class ShopTestBase extends AppTestBase {

	/** Logged in as LoginActivity leaves it after 9902. */
	protected static void logIn(String userId) {
		BaseApplication.setUserID(userId);
		BaseApplication.setLoginType("0");
	}

	protected static <T extends Activity> T open(Class<T> screen, Bundle bundle) {
		return Robolectric.buildActivity(screen, new Intent().putExtra("bundle", bundle)).setup().get();
	}

	/** Waits until the cashier holds both of its 0630 replies (the Alipay order string and WeChat's prepay fields). */
	protected static void awaitPayments(Activity cashier) {
		await(() -> ReflectionHelpers.getField(cashier, "tradeNo") != null && ReflectionHelpers.getField(cashier, "prepayid") != null);
	}

	/** Taps a view and waits for the toast that answers it. */
	protected static String toastAfter(View view) {
		ShadowToast.reset();
		view.performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static int count(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Row {@code position} as the list's adapter draws it (its buttons work). */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Waits for a row whose {@code textId} shows {@code name}, then taps it. */
	protected static void choose(Activity screen, int listId, int textId, String name) {
		ListView list = (ListView) screen.findViewById(listId);
		await(() -> count(list) > 0);
		for (int i = 0; i < count(list); i++) {
			if (name.equals(text(row(list, i), textId))) {
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		fail("no row " + name);
	}

	/** Hands the result of a screen that has finished back to its opener, which asked with {@code request}. */
	protected static void returnTo(Activity opener, Intent request, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(opener).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** Picks a province and a city that has no areas on the address screen, and returns to it. */
	protected static void chooseCityWithoutAreas(Activity address, String province, String city) {
		address.findViewById(R.id.relative_layout_city).performClick();
		Intent toProvinces = shadowOf(address).getNextStartedActivityForResult().intent;
		ProviceListActivity provinces = next(address, ProviceListActivity.class);
		choose(provinces, R.id.lv_get_provice, R.id.choseType, province);
		Intent toCities = shadowOf(provinces).getNextStartedActivityForResult().intent;
		CityListActivity cities = next(provinces, CityListActivity.class);
		choose(cities, R.id.lv_get_city, R.id.choseType, city);
		returnTo(provinces, toCities, cities);
		returnTo(address, toProvinces, provinces);
	}
}
