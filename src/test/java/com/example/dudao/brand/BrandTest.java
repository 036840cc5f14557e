package com.example.dudao.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.AppTestBase;
import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.BrandProDetailsActivity;
import com.example.dudao.activity.ui.CommentDetailsActivity;
import com.example.dudao.util.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BrandTest extends AppTestBase {

	private static void logIn(String userId) {
		BaseApplication.setUserID(userId);
	}

	/** A good's detail screen, opened as the shop's goods grid opens it, with its comments loaded. */
	private BrandProDetailsActivity product(String goodsId) throws Exception {
		org.json.JSONObject good = backend.store.find("goods", "id", goodsId);
		Bundle bundle = new Bundle();
		bundle.putString("brandId", goodsId);
		bundle.putString("brandName", good.getString("goodsName"));
		bundle.putString("brandPrice", good.getString("price"));
		bundle.putString("brandLogoUrl", good.getString("logoUrl"));
		bundle.putString("brandImgUrl", good.getString("imgUrl"));
		bundle.putString("brandFreight", good.getString("freight"));
		bundle.putString("iscollect", "0");
		BrandProDetailsActivity screen = Robolectric.buildActivity(BrandProDetailsActivity.class,
				new Intent().putExtra("bundle", bundle)).setup().get();
		ListView comments = (ListView) screen.findViewById(R.id.lv_pro_comment);
		await(() -> comments.getAdapter() != null);
		return screen;
	}

	/** Row {@code i} of a list, as its adapter draws it now. */
	private static View row(Activity screen, int list, int i) {
		ListView view = (ListView) screen.findViewById(list);
		return view.getAdapter().getView(i, null, view);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void tapAndAwaitToast(View view) {
		ShadowToast.reset();
		view.performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void aProductShowsItsComments() throws Exception {
		BrandProDetailsActivity screen = product("201");
		assertEquals("竹节钢笔", text(screen.getWindow().getDecorView(), R.id.tv_pro_name));
		assertEquals("¥68.00", text(screen.getWindow().getDecorView(), R.id.tv_pro_price));
		View first = row(screen, R.id.lv_pro_comment, 0);
		assertEquals("书虫阿珍", text(first, R.id.name));
		assertEquals("笔尖顺滑，送人很体面。", text(first, R.id.content));
		assertEquals("2024-03-02", text(first, R.id.tv_time));
		assertEquals("1", text(first, R.id.tv_like_num));
		assertEquals("2", text(first, R.id.tv_comment_num));
		assertEquals(2, ((android.widget.GridView) first.findViewById(R.id.gridView)).getAdapter().getCount());
		assertEquals("暂无评论", text(row(screen, R.id.lv_pro_comment, 1), R.id.content));
	}

	@Test
	public void likeAndUnlikeAComment() throws Exception {
		logIn("1001");
		BrandProDetailsActivity screen = product("201");
		tapAndAwaitToast(row(screen, R.id.lv_pro_comment, 0).findViewById(R.id.linearLayout_like));
		assertEquals("点赞成功!", ShadowToast.getTextOfLatestToast());
		assertNotNull(backend.store.find("productCommentLikes", "id", "1-1001"));
		assertEquals("2", text(row(screen, R.id.lv_pro_comment, 0), R.id.tv_like_num));
		tapAndAwaitToast(row(screen, R.id.lv_pro_comment, 0).findViewById(R.id.linearLayout_like));
		assertEquals("取消点赞成功!", ShadowToast.getTextOfLatestToast());
		assertNull(backend.store.find("productCommentLikes", "id", "1-1001"));
		assertEquals("1", text(row(screen, R.id.lv_pro_comment, 0), R.id.tv_like_num));
	}

	@Test
	public void likingLoggedOutOpensTheLogin() throws Exception {
		logIn("");
		BrandProDetailsActivity screen = product("201");
		row(screen, R.id.lv_pro_comment, 0).findViewById(R.id.linearLayout_like).performClick();
		assertEquals("请先登录再点赞！", ShadowToast.getTextOfLatestToast());
		next(screen, LoginActivity.class);
	}

	private CommentDetailsActivity comment(String userId) throws Exception {
		logIn(userId);
		BrandProDetailsActivity product = product("201");
		row(product, R.id.lv_pro_comment, 0).findViewById(R.id.layout).performClick();
		CommentDetailsActivity screen = next(product, CommentDetailsActivity.class);
		ListView replies = (ListView) screen.findViewById(R.id.lv_comment_hf);
		await(() -> replies.getAdapter() != null);
		return screen;
	}

	@Test
	public void aCommentShowsItsReplies() throws Exception {
		CommentDetailsActivity screen = comment("1001");
		View page = screen.getWindow().getDecorView();
		assertEquals("评论详情", text(page, R.id.tv_title));
		assertEquals("笔尖顺滑，送人很体面。", text(page, R.id.content));
		assertEquals("竹节钢笔", text(page, R.id.tv_sp));
		assertEquals("2", text(page, R.id.tv_comment_num));
		View theirs = row(screen, R.id.lv_comment_hf, 0);
		View mine = row(screen, R.id.lv_comment_hf, 1);
		assertEquals("微信书友", text(theirs, R.id.name_hf));
		assertEquals("同感，墨水也好用。", text(theirs, R.id.content_hf));
		assertEquals(View.GONE, theirs.findViewById(R.id.delete_hf).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.delete_hf).getVisibility());
	}

	@Test
	public void replyToAComment() throws Exception {
		CommentDetailsActivity screen = comment("1001");
		((TextView) screen.findViewById(R.id.et_write_comment)).setText("中尖，写字刚好");
		tapAndAwaitToast(screen.findViewById(R.id.tv_send));
		assertEquals("评论回复成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(screen.getWindow().getDecorView(), R.id.et_write_comment));
		assertEquals("3", text(screen.getWindow().getDecorView(), R.id.tv_comment_num));
		ListView replies = (ListView) screen.findViewById(R.id.lv_comment_hf);
		await(() -> replies.getAdapter().getCount() == 3);
		assertEquals("中尖，写字刚好", text(row(screen, R.id.lv_comment_hf, 2), R.id.content_hf));
		assertEquals("1001", backend.store.find("productCommentReplies", "contents", "中尖，写字刚好").getString("createBy"));
	}

	@Test
	public void anEmptyReplyIsRefused() throws Exception {
		CommentDetailsActivity screen = comment("1001");
		screen.findViewById(R.id.tv_send).performClick();
		assertEquals("回复评论内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, backend.store.where("productCommentReplies", "commentId", "1").size());
	}

	@Test
	public void deleteOwnReply() throws Exception {
		CommentDetailsActivity screen = comment("1001");
		tapAndAwaitToast(row(screen, R.id.lv_comment_hf, 1).findViewById(R.id.delete_hf));
		assertEquals("删除评论成功!", ShadowToast.getTextOfLatestToast());
		assertNull(backend.store.find("productCommentReplies", "id", "2"));
		assertEquals("1", text(screen.getWindow().getDecorView(), R.id.tv_comment_num));
		ListView replies = (ListView) screen.findViewById(R.id.lv_comment_hf);
		await(() -> replies.getAdapter().getCount() == 1);
	}

	@Test
	public void likeInTheCommentAfterLoggingInThere() throws Exception {
		CommentDetailsActivity screen = comment("");
		screen.findViewById(R.id.linearLayout_like).performClick();
		next(screen, LoginActivity.class);
		logIn("1001");
		org.robolectric.Shadows.shadowOf(screen).receiveResult(new Intent(screen, LoginActivity.class), Activity.RESULT_CANCELED, null);
		tapAndAwaitToast(screen.findViewById(R.id.linearLayout_like));
		assertEquals("点赞成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(screen.getWindow().getDecorView(), R.id.tv_like_num));
		assertNotNull(backend.store.find("productCommentLikes", "id", "1-1001"));
	}
}
