/*
 * Checks the My Collections screen for user 1001, whose book, product and video pages are reached
 * by tapping tabs. The @Before step opens the screen, switches to the product and video pages and
 * waits until each list holds its one item. Tests therefore start with collect, products and
 * videos filled. remove drives a row's long-press delete dialog and returns its toast. The tests
 * then check both the backend store and each page's empty view.
 */
package com.example.dudao.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.dudao.R;
import com.example.dudao.activity.ui.BrandProDetailsActivity;
import com.example.dudao.activity.ui.MyCollectActivity;
import com.example.dudao.activity.ui.TvVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CollectTest extends ShopTestBase {
	private MyCollectActivity collect;
	private ListView products, videos;

	@Before
	public void openMyCollections() {
		logIn("1001");
		collect = Robolectric.setupActivity(MyCollectActivity.class);
		products = page(R.id.tv_product, R.id.lv_products);
		videos = page(R.id.tv_video, R.id.lv_video);
		// Both lists must be filled before any test reads their rows.
		await(() -> count(products) == 1 && count(videos) == 1);
	}

	/** Taps a tab and gives its page's list. */
	private ListView page(int tab, int list) {
		collect.findViewById(tab).performClick();
		// The page's list is looked up repeatedly because it may not exist until its tab has been
		// shown.
		await(() -> collect.findViewById(list) != null);
		return (ListView) collect.findViewById(list);
	}

	/** Long-presses a row and answers 是 in the dialog; gives the toast. */
	private static String remove(ListView list) {
		// Calls the long-click listener directly with a null view and position 0, so it always
		// targets the first row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("删除收藏", shadowOf(dialog).getTitle().toString());
		// Resetting first means the wait below only sees a toast raised by this deletion.
		ShadowToast.reset();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void showsMyCollectedBooksProductsAndVideos() {
		ListView books = page(R.id.tv_book, R.id.lv_books);
		await(() -> count(books) == 1);
		assertEquals("活着", text(row(books, 0), R.id.tv_book_name));
		assertEquals("28.00", text(row(books, 0), R.id.tv_b_money));
		assertEquals("松烟墨锭", text(row(products, 0), R.id.tv_pro_name));
		assertEquals("45.00", text(row(products, 0), R.id.tv_p_money));
		assertEquals("作家访谈：写作的第一步", text(row(videos, 0), R.id.tv_video_name));
	}

	@Test
	public void opensACollectedProductAndVideo() {
		shadowOf(products).performItemClick(0);
		await(() -> shadowOf(collect).peekNextStartedActivity() != null);
		BrandProDetailsActivity product = next(collect, BrandProDetailsActivity.class);
		// A product opened from collections carries iscollect "1" and its brandId, 203 here.
		assertEquals("1", product.getIntent().getBundleExtra("bundle").getString("iscollect"));
		assertEquals("203", product.getIntent().getBundleExtra("bundle").getString("brandId"));

		shadowOf(videos).performItemClick(0);
		// The video screen is checked only through its intent, without building it.
		Intent video = shadowOf(collect).getNextStartedActivity();
		assertEquals(TvVideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("2", video.getBundleExtra("bundle").getString("id"));
	}

	@Test
	public void removesAProductAndAVideo() {
		assertEquals("删除成功!", remove(products));
		assertEquals(null, backend.store.find("collections", "objectType", "2"));
		// With its only product removed, the page shows its empty view.
		await(() -> collect.findViewById(R.id.rel_no_product).getVisibility() == View.VISIBLE);

		assertEquals("删除成功!", remove(videos));
		assertEquals(null, backend.store.find("videoCollects", "userId", "1001"));
		await(() -> collect.findViewById(R.id.rel_no_video).getVisibility() == View.VISIBLE);
	}
}
