/*
 * Drives a discussion post and the replies to its comments, reached through author 1's 交流 tab,
 * against the test backend. post logs in as 1001, taps a post and waits for its comments. replies
 * builds on post(1, 2) and opens the reply screen for comment row 1. The tests then act as 1001 on
 * comments and replies, and check both what the screen redraws and which records the backend store
 * holds. Likes, deletions and new replies reach the screen after a reload, so reads wait on row
 * counts or text.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.example.dudao.AppTestBase;
import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.AuthorJiaoliuActivity;
import com.example.dudao.activity.ui.AuthorXqActivity;
import com.example.dudao.activity.ui.AuthorhuifuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A discussion post: its comments, their likes and replies (jobs C8-C14). */
public class PostTest extends AppTestBase {

	/** Logged in as 1001, the post at {@code position} of author 1's 交流 tab, its comments loaded. */
	private static AuthorJiaoliuActivity post(int position, int comments) {
		logIn("1001", "读者小明");
		AuthorXqActivity page = author(0);
		// Position 0 is 周末读书会, with no comments; position 1 is the picture post 读《瓦尔登湖》有感, with
		// two.
		tap(page.findViewById(R.id.lv_dasf_jiaoliu), position);
		AuthorJiaoliuActivity post = next(page, AuthorJiaoliuActivity.class);
		rows(post, R.id.lv_wtpl, comments);
		return post;
	}

	/** The replies to the first comment of the elite post. */
	private static AuthorhuifuActivity replies() {
		AuthorJiaoliuActivity post = post(1, 2);
		// Row 1 is the other reader's comment 写得真好, which has two replies.
		tap(post.findViewById(R.id.lv_wtpl), 1);
		AuthorhuifuActivity replies = next(post, AuthorhuifuActivity.class);
		rows(replies, R.id.lv_wthf, 2);
		return replies;
	}

	@Test
	public void aLoggedOutTapOnAPostAsksToLogIn() {
		AuthorXqActivity page = author(0);
		// No logIn here, so tapping a post opens LoginActivity instead of the post.
		tap(page.findViewById(R.id.lv_dasf_jiaoliu), 0);
		Intent login = shadowOf(page).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void readsThePostAndItsComments() {
		AuthorJiaoliuActivity post = post(1, 2);
		assertEquals("读《瓦尔登湖》有感", text(post, R.id.dasf_pl_title));
		assertEquals("书虫阿珍", text(post, R.id.dasf_pl_name));
		assertEquals("2017-03-05", text(post, R.id.dasf_pl_time));
		// This post is marked elite and has a picture, so both badges show; the empty placeholder
		// rl_ss hides because the post has comments.
		assertEquals(View.VISIBLE, post.findViewById(R.id.dasf_pl_jinghua).getVisibility());
		assertEquals(View.VISIBLE, post.findViewById(R.id.dasf_pl_zhaopian).getVisibility());
		assertEquals(View.GONE, post.findViewById(R.id.rl_ss).getVisibility());
		AdapterView<?> comments = post.findViewById(R.id.lv_wtpl);
		View own = comments.getChildAt(0), other = comments.getChildAt(1);
		assertEquals("同感", text(own, R.id.dasf_pl_title));
		assertEquals(View.VISIBLE, own.findViewById(R.id.dasf_pl_sc).getVisibility());
		assertEquals("写得真好", text(other, R.id.dasf_pl_title));
		// The comment time is split into month-day and hour:minute.
		assertEquals("03-05", text(other, R.id.dasf_pl_yue));
		assertEquals("15:00", text(other, R.id.dasf_pl_ri));
		assertEquals("1", text(other, R.id.tv_dasf_pl_dianzan));
		assertEquals("共2条回复", text(other, R.id.tv_dasf_pl_pinglun));
		assertEquals(View.GONE, other.findViewById(R.id.dasf_pl_sc).getVisibility());
	}

	@Test
	public void showsACommentByAUserWithoutAnAvatar() throws Exception {
		// Blanks user 1002's avatar URL before the screen loads, to check that the row still shows
		// the name.
		backend.store.find("users", "id", "1002").put("imageurl", "");
		AuthorJiaoliuActivity post = post(1, 2);
		assertEquals("书虫阿珍", text(((AdapterView<?>) post.findViewById(R.id.lv_wtpl)).getChildAt(1), R.id.dasf_pl_name));
	}

	@Test
	public void commentsOnAPostWithoutCommentsButNotWithAnEmptyText() throws Exception {
		AuthorJiaoliuActivity post = post(0, 0);
		View empty = post.findViewById(R.id.rl_ss);
		assertEquals(View.VISIBLE, empty.getVisibility());
		empty.performClick();
		assertEquals(View.VISIBLE, post.findViewById(R.id.rl_jl_srk).getVisibility());
		EditText input = post.findViewById(R.id.et_jl_club);
		// Text of only spaces counts as empty: it raises a toast and adds no comment.
		input.setText("   ");
		post.findViewById(R.id.tv_jl_club).performClick();
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());

		input.setText("我也去");
		post.findViewById(R.id.tv_jl_club).performClick();
		AdapterView<?> comments = rows(post, R.id.lv_wtpl, 1);
		assertEquals("我也去", text(comments.getChildAt(0), R.id.dasf_pl_title));
		assertEquals(View.GONE, post.findViewById(R.id.rl_jl_srk).getVisibility());
		// A sent comment clears the input and hides both the bar and the empty placeholder.
		assertEquals("", input.getText().toString());
		assertEquals(View.GONE, empty.getVisibility());
		JSONObject comment = backend.store.find("authorPostComments", "content", "我也去");
		// Post id 2 is the post at position 0.
		assertEquals("2", comment.getString("postId"));
		assertEquals("1001", comment.getString("createbyId"));
	}

	@Test
	public void deletesOwnComment() {
		AuthorJiaoliuActivity post = post(1, 2);
		// findViewById on the list returns the first matching view, which is the delete icon of
		// 1001's own comment in row 0.
		post.findViewById(R.id.lv_wtpl).findViewById(R.id.dasf_pl_sc).performClick();
		confirm();
		AdapterView<?> comments = rows(post, R.id.lv_wtpl, 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("写得真好", text(comments.getChildAt(0), R.id.dasf_pl_title));
		// The deleted comment had store id 2.
		assertNull(backend.store.find("authorPostComments", "id", "2"));
	}

	@Test
	public void likesAndUnlikesAComment() {
		AuthorJiaoliuActivity post = post(1, 2);
		// Row 1 starts with one like from someone else; 1001's like raises it to 2, and unliking
		// drops it back to 1.
		View other = ((AdapterView<?>) post.findViewById(R.id.lv_wtpl)).getChildAt(1);
		other.findViewById(R.id.iv_dasf_pl_dianzan).performClick();
		await(() -> text(((AdapterView<?>) post.findViewById(R.id.lv_wtpl)).getChildAt(1), R.id.tv_dasf_pl_dianzan).equals("2"));
		// Both likes are stored under commentId 1.
		assertEquals(2, backend.store.where("authorPostLikes", "commentId", "1").size());

		((AdapterView<?>) post.findViewById(R.id.lv_wtpl)).getChildAt(1).findViewById(R.id.iv_dasf_pl_dianzan).performClick();
		await(() -> text(((AdapterView<?>) post.findViewById(R.id.lv_wtpl)).getChildAt(1), R.id.tv_dasf_pl_dianzan).equals("1"));
		// Unliking removes the record with id 1/1001 altogether.
		assertNull(backend.store.find("authorPostLikes", "id", "1/1001"));
	}

	@Test
	public void readsTheRepliesToACommentAndLikesItThere() {
		AuthorhuifuActivity replies = replies();
		assertEquals("写得真好", text(replies, R.id.dasf_hf_title));
		// The header shows the comment and its reply count.
		assertEquals("2", text(replies, R.id.tv_dasf_hf_pinglun));
		AdapterView<?> list = replies.findViewById(R.id.lv_wthf);
		assertEquals("谢谢分享", text(list.getChildAt(0), R.id.dasf_hf_title));
		assertEquals("回复@读者小明：不客气", text(list.getChildAt(1), R.id.dasf_hf_title));
		assertEquals("书虫阿珍", text(list.getChildAt(1), R.id.dasf_hf_name));

		// Likes the comment from the reply screen's header, taking its count from 1 to 2 as on the
		// post screen.
		replies.findViewById(R.id.iv_dasf_hf_dianzan).performClick();
		await(() -> text(replies, R.id.tv_dasf_hf_dianzan).equals("2"));
		assertTrue(backend.store.find("authorPostLikes", "id", "1/1001") != null);
	}

	@Test
	public void repliesToSomeoneAndTheCommentShowsTheNewCount() throws Exception {
		AuthorJiaoliuActivity post = post(1, 2);
		// Opens the reply screen through tapForResult, which keeps the intent so its result can be
		// replayed later.
		Intent opened = tapForResult(post);
		AuthorhuifuActivity replies = next(post, AuthorhuifuActivity.class);
		AdapterView<?> list = rows(replies, R.id.lv_wthf, 2);
		// Tapping row 1, by 书虫阿珍, makes her the reply target, shown as the hint.
		tap(list, 1);
		EditText input = replies.findViewById(R.id.et_bepuin_club);
		assertEquals("@书虫阿珍", input.getHint().toString());
		input.setText("同意");
		replies.findViewById(R.id.tv_fs_club).performClick();
		list = rows(replies, R.id.lv_wthf, 3);
		assertEquals("回复@书虫阿珍：同意", text(list.getChildAt(2), R.id.dasf_hf_title));
		assertEquals("3", text(replies, R.id.tv_dasf_hf_pinglun));
		JSONObject reply = backend.store.find("authorPostReplies", "content", "同意");
		assertEquals("2", reply.getString("replyId"));
		// toUserId records the tapped reply's author, user 1002.
		assertEquals("1002", reply.getString("toUserId"));

		// Replaying the result, even as canceled, makes the post screen reload, so comment row 1
		// shows 共3条回复.
		shadowOf(post).receiveResult(opened, Activity.RESULT_CANCELED, null);
		await(() -> text(((AdapterView<?>) post.findViewById(R.id.lv_wtpl)).getChildAt(1), R.id.tv_dasf_pl_pinglun).equals("共3条回复"));
	}

	@Test
	public void deletesOwnReply() {
		AuthorhuifuActivity replies = replies();
		// The first delete icon in the list belongs to 1001's own reply in row 0.
		replies.findViewById(R.id.lv_wthf).findViewById(R.id.dasf_hf_sc).performClick();
		confirm();
		AdapterView<?> list = rows(replies, R.id.lv_wthf, 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(replies, R.id.tv_dasf_hf_pinglun));
		// The remaining row is the other reader's reply.
		assertEquals("回复@读者小明：不客气", text(list.getChildAt(0), R.id.dasf_hf_title));
		// The deleted reply had store id 1.
		assertNull(backend.store.find("authorPostReplies", "id", "1"));
	}

	/**
	 * Peeks rather than takes the started intent, so next can still pick up the reply screen.
	 */
	private static Intent tapForResult(Activity post) {
		tap(post.findViewById(R.id.lv_wtpl), 1);
		return shadowOf(post).peekNextStartedActivityForResult().intent;
	}
}
