/*
 * Drives the article screens against the test backend. Each test logs in as reader 1001 through
 * the AuthorScreens helpers, opens author 1's 学习 tab and taps an article. It then checks what the
 * article screen and its reply screen show, and which records the backend store holds after
 * commenting, liking or deleting. replies takes an article screen that article has already loaded
 * and taps one of its comment rows. Reads that follow a click go through rows or await, so they
 * only look at views once the row count or text has settled.
 */
package com.example.dudao.author;

import static com.example.dudao.author.AuthorScreens.author;
import static com.example.dudao.author.AuthorScreens.confirm;
import static com.example.dudao.author.AuthorScreens.logIn;
import static com.example.dudao.author.AuthorScreens.rows;
import static com.example.dudao.author.AuthorScreens.tap;
import static com.example.dudao.author.AuthorScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.example.dudao.AppTestBase;
import com.example.dudao.R;
import com.example.dudao.activity.ui.AuthorWzhuifuActivity;
import com.example.dudao.activity.ui.AuthorXqActivity;
import com.example.dudao.activity.ui.AuthorXuexiActivity;
import com.example.dudao.http.Contants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** An article: its page, comments, their likes and replies (jobs C15-C21). */
public class ArticleTest extends AppTestBase {

	/** Logged in as 1001, the article at {@code position} of author 1's 学习 tab, its comments loaded. */
	private static AuthorXuexiActivity article(int position, int comments) {
		// Sets the user before any screen opens, so the article screen treats 1001 as the owner of
		// its own comments and shows their delete icons.
		logIn("1001", "读者小明");
		AuthorXqActivity page = author(0);
		// Switches the author page to its 学习 tab; rows then waits for its two articles before the
		// tap.
		page.findViewById(R.id.tv_xuexi).performClick();
		tap(rows(page, R.id.lv_dasf_xuexi, 2), position);
		AuthorXuexiActivity article = next(page, AuthorXuexiActivity.class);
		// Waits until the comment list holds exactly the expected count, so callers never read a
		// half-filled list; a count of 0 waits for an adapter with no rows.
		rows(article, R.id.lv_wzpl, comments);
		return article;
	}

	/** The replies to the other reader's comment on 山居笔记. */
	private static AuthorWzhuifuActivity replies(AuthorXuexiActivity article) {
		// Row 1 is 书虫阿珍's comment on 山居笔记, which has two replies; tap waits until that row is laid
		// out.
		tap(article.findViewById(R.id.lv_wzpl), 1);
		AuthorWzhuifuActivity replies = next(article, AuthorWzhuifuActivity.class);
		// Two rows, matching the 共2条回复 shown on the comment row.
		rows(replies, R.id.lv_wzwthf, 2);
		return replies;
	}

	@Test
	public void readsTheArticleAndItsComments() {
		// Position 1 of the 学习 tab is 山居笔记, with two comments; position 0 has none.
		AuthorXuexiActivity article = article(1, 2);
		assertEquals("山居笔记", text(article, R.id.tv_wz_title));
		// The web view loads DUDAO_WB plus the article id and .html, which for this article gives
		// DUDAO_WB + "1.html".
		assertEquals(Contants.DUDAO_WB + "1.html", shadowOf((WebView) article.findViewById(R.id.webView_wenzhang)).getLastLoadedUrl());
		AdapterView<?> comments = article.findViewById(R.id.lv_wzpl);
		assertEquals("收藏了", text(comments.getChildAt(0), R.id.dasf_wz_title));
		// Row 0 is 1001's own comment, so its delete icon shows; row 1 belongs to another reader
		// and hides it.
		assertEquals(View.VISIBLE, comments.getChildAt(0).findViewById(R.id.dasf_wz_sc).getVisibility());
		assertEquals("想去山里住住", text(comments.getChildAt(1), R.id.dasf_wz_title));
		assertEquals("书虫阿珍", text(comments.getChildAt(1), R.id.dasf_wz_name));
		assertEquals("共2条回复", text(comments.getChildAt(1), R.id.tv_dasf_wz_pinglun));
		assertEquals(View.GONE, comments.getChildAt(1).findViewById(R.id.dasf_wz_sc).getVisibility());
	}

	@Test
	public void commentsOnAnArticleWithoutComments() throws Exception {
		AuthorXuexiActivity article = article(0, 0);
		// rl_ss is the empty-list placeholder, visible because this article loads zero comments.
		assertEquals(View.VISIBLE, article.findViewById(R.id.rl_ss).getVisibility());
		article.findViewById(R.id.tv_wz_pinglun).performClick();
		// Tapping the comment button reveals the input bar; sending hides it again.
		assertEquals(View.VISIBLE, article.findViewById(R.id.rl_xx_srk).getVisibility());
		((EditText) article.findViewById(R.id.et_xx_club)).setText("慢读");
		article.findViewById(R.id.tv_xx_club).performClick();
		// Waits for the reloaded list to reach one row before reading it.
		AdapterView<?> comments = rows(article, R.id.lv_wzpl, 1);
		assertEquals("慢读", text(comments.getChildAt(0), R.id.dasf_wz_title));
		assertEquals(View.GONE, article.findViewById(R.id.rl_xx_srk).getVisibility());
		JSONObject comment = backend.store.find("authorArticleComments", "content", "慢读");
		// The stored comment points at article 2, the one at position 0, and at the logged-in user
		// 1001.
		assertEquals("2", comment.getString("articleId"));
		assertEquals("1001", comment.getString("createbyId"));
	}

	@Test
	public void deletesOwnArticleComment() {
		AuthorXuexiActivity article = article(1, 2);
		((AdapterView<?>) article.findViewById(R.id.lv_wzpl)).getChildAt(0).findViewById(R.id.dasf_wz_sc).performClick();
		// Presses the positive button of the dialog that the delete icon just opened.
		confirm();
		AdapterView<?> comments = rows(article, R.id.lv_wzpl, 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("想去山里住住", text(comments.getChildAt(0), R.id.dasf_wz_title));
		// The own comment has store id 2, so after deletion no record with that id remains.
		assertNull(backend.store.find("authorArticleComments", "id", "2"));
	}

	@Test
	public void likesAndUnlikesAnArticleComment() {
		AuthorXuexiActivity article = article(1, 2);
		// The first pass likes (count 1) and the second unlikes (count 0), so the same icon
		// toggles; each pass also checks that the store holds that many like records with id
		// 1/1001.
		for (String likes : new String[] { "1", "0" }) {
			((AdapterView<?>) article.findViewById(R.id.lv_wzpl)).getChildAt(1).findViewById(R.id.iv_dasf_wz_dianzan).performClick();
			// Looks up row 1 again on every poll rather than holding a view, since the list may
			// redraw after the like.
			await(() -> text(((AdapterView<?>) article.findViewById(R.id.lv_wzpl)).getChildAt(1), R.id.tv_dasf_wz_dianzan).equals(likes));
			assertEquals(Integer.parseInt(likes), backend.store.where("authorArticleLikes", "id", "1/1001").size());
		}
	}

	@Test
	public void readsTheRepliesToAnArticleCommentAndLikesItThere() {
		AuthorWzhuifuActivity replies = replies(article(1, 2));
		// The reply screen opens with the comment it answers as its header.
		assertEquals("想去山里住住", text(replies, R.id.dasf_wzhf_title));
		AdapterView<?> list = replies.findViewById(R.id.lv_wzwthf);
		assertEquals("补充一句：带本书", text(list.getChildAt(0), R.id.dasf_hf_title));
		// A reply aimed at someone shows as 回复@name：text; the first reply has no target.
		assertEquals("回复@书虫阿珍：好主意", text(list.getChildAt(1), R.id.dasf_hf_title));

		// This like icon sits in the header, on the comment itself, and writes the same
		// authorArticleLikes record as the article screen.
		replies.findViewById(R.id.iv_dasf_wzhf_dianzan).performClick();
		await(() -> text(replies, R.id.tv_dasf_wzhf_dianzan).equals("1"));
		assertEquals(1, backend.store.where("authorArticleLikes", "id", "1/1001").size());
	}

	@Test
	public void repliesToSomeoneAndTheArticleReloads() throws Exception {
		AuthorXuexiActivity article = article(1, 2);
		AuthorWzhuifuActivity replies = replies(article);
		// Tapping reply row 0 makes its author, 书虫阿珍, the reply target, which the input shows as
		// its hint.
		tap(replies.findViewById(R.id.lv_wzwthf), 0);
		EditText input = replies.findViewById(R.id.et_wz_club);
		assertEquals("@书虫阿珍", input.getHint().toString());
		input.setText("一定带");
		replies.findViewById(R.id.tv_wzfs_club).performClick();
		AdapterView<?> list = rows(replies, R.id.lv_wzwthf, 3);
		assertEquals("回复@书虫阿珍：一定带", text(list.getChildAt(2), R.id.dasf_hf_title));
		// The header count rises from 2 to 3 with the new reply.
		assertEquals("3", text(replies, R.id.tv_dasf_wzhf_pinglun));
		JSONObject reply = backend.store.find("authorArticleReplies", "content", "一定带");
		assertEquals("1", reply.getString("replyId"));

		// The reply screen was started for a result; replaying that result, even as canceled,
		// makes the article screen reload its comments.
		Intent opened = shadowOf(article).getNextStartedActivityForResult().intent;
		shadowOf(article).receiveResult(opened, Activity.RESULT_CANCELED, null);
		// Comment row 1's count text moves from 共2条回复 to 共3条回复.
		await(() -> text(((AdapterView<?>) article.findViewById(R.id.lv_wzpl)).getChildAt(1), R.id.tv_dasf_wz_pinglun).equals("共3条回复"));
	}

	@Test
	public void deletesOwnArticleReply() {
		AuthorWzhuifuActivity replies = replies(article(1, 2));
		((AdapterView<?>) replies.findViewById(R.id.lv_wzwthf)).getChildAt(1).findViewById(R.id.dasf_hf_sc).performClick();
		// Row 1 is 1001's own reply; accepting the dialog deletes it.
		confirm();
		// Waits for the two replies to drop to one.
		rows(replies, R.id.lv_wzwthf, 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(replies, R.id.tv_dasf_wzhf_pinglun));
		// The deleted reply had store id 2.
		assertNull(backend.store.find("authorArticleReplies", "id", "2"));
	}
}
