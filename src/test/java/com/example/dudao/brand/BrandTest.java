/*
 * Drives the brand shop screens under Robolectric against the backend inherited from ShopTestBase.
 * It covers a shop's goods grid and its story tab, a product's detail with collecting, the cart
 * and its comments, and a comment's replies, likes and deletions. shop() builds the launch intent
 * from the stored shop row. product() finds a product's position in its shop's grid by id and taps
 * it. comment() logs in as the given user and opens the first comment on product 201. Each helper
 * waits for the relevant adapter before returning, and assertions on backend.store check what each
 * tap wrote.
 */
package com.example.dudao.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.BrandProDetailsActivity;
import com.example.dudao.activity.ui.BrandShopGoodsActivity2;
import com.example.dudao.activity.ui.CommentDetailsActivity;
import com.example.dudao.activity.ui.MyCartActivity;
import com.example.dudao.bean.BrandProduct;
import com.example.dudao.http.Contants;
import com.example.dudao.shop.ShopTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

public class BrandTest extends ShopTestBase {

	/** A brand shop's page, opened with the extras the Home tab's shop list puts, its goods loaded. */
	private BrandShopGoodsActivity2 shop(String shopId) throws Exception {
		// The stored shop row supplies the logo, title and image extras; getString throws
		// JSONException if any of those keys is missing.
		JSONObject shop = backend.store.find("shops", "id", shopId);
		Bundle bundle = new Bundle();
		bundle.putString("shopLogoUrl", shop.getString("logoUrl"));
		bundle.putString("shopTitle", shop.getString("title"));
		bundle.putString("shopimgUrl", shop.getString("imgUrl"));
		// shopId travels as a top-level extra, while the other shop values travel inside the
		// "bundle" extra.
		Intent intent = new Intent().putExtra("shopId", shopId).putExtra("bundle", bundle);
		BrandShopGoodsActivity2 screen = Robolectric.buildActivity(BrandShopGoodsActivity2.class, intent).setup().get();
		GridView goods = (GridView) screen.findViewById(R.id.my_brand_pro);
		// The goods arrive after setup, so the wait is on the adapter being set rather than on a
		// row count.
		await(() -> goods.getAdapter() != null);
		return screen;
	}

	/** A good's detail screen, opened from its shop's goods grid, with its comments loaded. */
	private BrandProDetailsActivity product(String goodsId) throws Exception {
		// The product's homeShopId decides which shop page is opened to reach it.
		BrandShopGoodsActivity2 shop = shop(backend.store.find("goods", "id", goodsId).getString("homeShopId"));
		GridView goods = (GridView) shop.findViewById(R.id.my_brand_pro);
		int i = 0;
		// A linear scan over the adapter's items by id; goodsId must be among that shop's goods
		// for the scan to stop.
		while (!((BrandProduct) goods.getAdapter().getItem(i)).getId().equals(goodsId)) {
			i++;
		}
		// The row view is built by the adapter itself rather than taken from the laid-out
		// children, so the tap also works for products that are not on screen.
		goods.performItemClick(goods.getAdapter().getView(i, null, goods), i, i);
		BrandProDetailsActivity screen = next(shop, BrandProDetailsActivity.class);
		ListView comments = (ListView) screen.findViewById(R.id.lv_pro_comment);
		await(() -> comments.getAdapter() != null);
		return screen;
	}

	@Test
	public void aShopShowsItsGoods() throws Exception {
		BrandShopGoodsActivity2 screen = shop("1");
		assertEquals("品牌", text(screen, R.id.brand_shop_title));
		assertEquals("墨香文房", text(screen, R.id.brand_name));
		GridView goods = (GridView) screen.findViewById(R.id.my_brand_pro);
		// Shop 1 holds 3 products, and the first one is the product that product("201") opens in
		// later tests.
		assertEquals(3, goods.getAdapter().getCount());
		View first = goods.getAdapter().getView(0, null, goods);
		assertEquals("竹节钢笔", text(first, R.id.brand_name));
		assertEquals("68.00", text(first, R.id.brand_price));
	}

	@Test
	public void theStoryTabShowsTheShopsStory() throws Exception {
		BrandShopGoodsActivity2 screen = shop("1");
		WebView story = (WebView) screen.findViewById(R.id.webview);
		View goods = screen.findViewById(R.id.my_brand_pro);
		// The story web view starts hidden behind the goods grid.
		assertFalse(story.isShown());
		screen.findViewById(R.id.tv_ppcp).performClick();
		// Idling lets the work posted by the tab switch run before visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(story.isShown());
		assertFalse(goods.isShown());
		// The selected tab's label is drawn in select_brand.
		assertEquals(screen.getResources().getColor(R.color.select_brand), ((TextView) screen.findViewById(R.id.tv_ppcp2)).getCurrentTextColor());
		String url = shadowOf(story).getLastLoadedUrl();
		assertEquals(Contants.DUDAO + "/userfiles/static-html/homeShop/1.html", url);
		// The URL is fetched for real and read whole with the \A delimiter, to check that the
		// served page names the shop.
		try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
			assertTrue(page.useDelimiter("\\A").next().contains("墨香文房"));
		}
		// tv_ppgs2 switches back to the goods grid.
		screen.findViewById(R.id.tv_ppgs2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(goods.isShown());
		assertFalse(story.isShown());
	}

	@Test
	public void theCartOpensFromAShopOnceLoggedIn() throws Exception {
		logIn("");
		BrandShopGoodsActivity2 screen = shop("1");
		screen.findViewById(R.id.img_car).performClick();
		// The first tap on the cart goes to LoginActivity; after logIn, the same tap opens
		// MyCartActivity.
		next(screen, LoginActivity.class);
		logIn("1001");
		screen.findViewById(R.id.img_car).performClick();
		next(screen, MyCartActivity.class);
	}

	@Test
	public void collectAndPutAProductInTheCart() throws Exception {
		logIn("1001");
		BrandProDetailsActivity screen = product("201");
		assertEquals("收藏成功!", toastAfter(screen.findViewById(R.id.tv_collect)));
		assertEquals("已收藏", text(screen, R.id.tv_collect));
		// Collecting toggles: the label and the number of collection rows for object 201 go from 1
		// to 0 on the second tap.
		assertEquals(1, backend.store.where("collections", "objectId", "201").size());
		assertEquals("取消收藏成功!", toastAfter(screen.findViewById(R.id.tv_collect)));
		assertEquals("收藏", text(screen, R.id.tv_collect));
		assertEquals(0, backend.store.where("collections", "objectId", "201").size());
		assertEquals("加入购物车成功！", toastAfter(screen.findViewById(R.id.tv_add_car)));
		JSONObject cart = backend.store.find("carts", "commodityId", "201");
		assertEquals("1001", cart.getString("userId"));
		// Brand products go into the cart with commodityType "0", books with "1".
		assertEquals("0", cart.getString("commodityType"));
	}

	/** Row {@code i} of a list, as its adapter draws it now. */
	private static View row(Activity screen, int list, int i) {
		// Delegates to the ListView overload inherited from ShopTestBase.
		return row((ListView) screen.findViewById(list), i);
	}

	@Test
	public void aProductShowsItsComments() throws Exception {
		BrandProDetailsActivity screen = product("201");
		assertEquals("竹节钢笔", text(screen, R.id.tv_pro_name));
		// The detail price carries a ¥ prefix, while the shop grid shows 68.00 without one.
		assertEquals("¥68.00", text(screen, R.id.tv_pro_price));
		View first = row(screen, R.id.lv_pro_comment, 0);
		assertEquals("书虫阿珍", text(first, R.id.name));
		assertEquals("笔尖顺滑，送人很体面。", text(first, R.id.content));
		assertEquals("2024-03-02", text(first, R.id.tv_time));
		assertEquals("1", text(first, R.id.tv_like_num));
		assertEquals("2", text(first, R.id.tv_comment_num));
		// The first comment's picture grid has 2 entries.
		assertEquals(2, ((GridView) first.findViewById(R.id.gridView)).getAdapter().getCount());
		assertEquals("暂无评论", text(row(screen, R.id.lv_pro_comment, 1), R.id.content));
	}

	@Test
	public void likeAndUnlikeAComment() throws Exception {
		logIn("1001");
		BrandProDetailsActivity screen = product("201");
		// Each row is looked up again after a tap, because the list redraws; liking moves the
		// count from 1 to 2 and stores "1/1001".
		assertEquals("点赞成功!", toastAfter(row(screen, R.id.lv_pro_comment, 0).findViewById(R.id.linearLayout_like)));
		assertNotNull(backend.store.find("productCommentLikes", "id", "1/1001"));
		assertEquals("2", text(row(screen, R.id.lv_pro_comment, 0), R.id.tv_like_num));
		assertEquals("取消点赞成功!", toastAfter(row(screen, R.id.lv_pro_comment, 0).findViewById(R.id.linearLayout_like)));
		assertNull(backend.store.find("productCommentLikes", "id", "1/1001"));
		assertEquals("1", text(row(screen, R.id.lv_pro_comment, 0), R.id.tv_like_num));
	}

	@Test
	public void collectingOrLikingLoggedOutOpensTheLogin() throws Exception {
		logIn("");
		BrandProDetailsActivity screen = product("201");
		screen.findViewById(R.id.tv_collect).performClick();
		next(screen, LoginActivity.class);
		row(screen, R.id.lv_pro_comment, 0).findViewById(R.id.linearLayout_like).performClick();
		// A logged-out like shows this toast and then also starts LoginActivity.
		assertEquals("请先登录再点赞！", ShadowToast.getTextOfLatestToast());
		next(screen, LoginActivity.class);
	}

	private CommentDetailsActivity comment(String userId) throws Exception {
		logIn(userId);
		BrandProDetailsActivity product = product("201");
		// The `layout` view of the first comment row opens its detail screen.
		row(product, R.id.lv_pro_comment, 0).findViewById(R.id.layout).performClick();
		CommentDetailsActivity screen = next(product, CommentDetailsActivity.class);
		ListView replies = (ListView) screen.findViewById(R.id.lv_comment_hf);
		await(() -> replies.getAdapter() != null);
		return screen;
	}

	@Test
	public void aCommentShowsItsReplies() throws Exception {
		CommentDetailsActivity screen = comment("1001");
		assertEquals("评论详情", text(screen, R.id.tv_title));
		assertEquals("笔尖顺滑，送人很体面。", text(screen, R.id.content));
		assertEquals("竹节钢笔", text(screen, R.id.tv_sp));
		assertEquals("2", text(screen, R.id.tv_comment_num));
		View theirs = row(screen, R.id.lv_comment_hf, 0);
		View mine = row(screen, R.id.lv_comment_hf, 1);
		assertEquals("微信书友", text(theirs, R.id.name_hf));
		assertEquals("同感，墨水也好用。", text(theirs, R.id.content_hf));
		// Only the viewer's own reply, row 1 here, shows a delete button.
		assertEquals(View.GONE, theirs.findViewById(R.id.delete_hf).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.delete_hf).getVisibility());
		screen.findViewById(R.id.img_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void replyToAComment() throws Exception {
		CommentDetailsActivity screen = comment("1001");
		((TextView) screen.findViewById(R.id.et_write_comment)).setText("中尖，写字刚好");
		assertEquals("评论回复成功!", toastAfter(screen.findViewById(R.id.tv_send)));
		assertEquals("", text(screen, R.id.et_write_comment));
		assertEquals("3", text(screen, R.id.tv_comment_num));
		ListView replies = (ListView) screen.findViewById(R.id.lv_comment_hf);
		// The new reply is added as the third row, after the 2 existing replies.
		await(() -> replies.getAdapter().getCount() == 3);
		assertEquals("中尖，写字刚好", text(row(screen, R.id.lv_comment_hf, 2), R.id.content_hf));
		// Product replies store their text under contents and the author under createBy, unlike
		// the book reply fields.
		assertEquals("1001", backend.store.find("productCommentReplies", "contents", "中尖，写字刚好").getString("createBy"));
	}

	@Test
	public void anEmptyReplyIsRefused() throws Exception {
		CommentDetailsActivity screen = comment("1001");
		// Nothing was typed before sending, so only the refusal toast appears and comment 1 keeps
		// its 2 replies.
		screen.findViewById(R.id.tv_send).performClick();
		assertEquals("回复评论内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, backend.store.where("productCommentReplies", "commentId", "1").size());
	}

	@Test
	public void deleteOwnReply() throws Exception {
		CommentDetailsActivity screen = comment("1001");
		// Row 1 is user 1001's own reply, id 2; deleting it lowers the count from 2 to 1.
		assertEquals("删除评论成功!", toastAfter(row(screen, R.id.lv_comment_hf, 1).findViewById(R.id.delete_hf)));
		assertNull(backend.store.find("productCommentReplies", "id", "2"));
		assertEquals("1", text(screen, R.id.tv_comment_num));
		ListView replies = (ListView) screen.findViewById(R.id.lv_comment_hf);
		await(() -> replies.getAdapter().getCount() == 1);
	}

	@Test
	public void likeInTheCommentAfterLoggingInThere() throws Exception {
		CommentDetailsActivity screen = comment("");
		screen.findViewById(R.id.linearLayout_like).performClick();
		next(screen, LoginActivity.class);
		logIn("1001");
		// The login screen's return is delivered with RESULT_CANCELED, and the next like is still
		// expected to succeed for the user who logged in meanwhile.
		shadowOf(screen).receiveResult(new Intent(screen, LoginActivity.class), Activity.RESULT_CANCELED, null);
		assertEquals("点赞成功!", toastAfter(screen.findViewById(R.id.linearLayout_like)));
		// The like count rises from 1 to 2, and the like row "1/1001" is stored.
		assertEquals("2", text(screen, R.id.tv_like_num));
		assertNotNull(backend.store.find("productCommentLikes", "id", "1/1001"));
	}
}
