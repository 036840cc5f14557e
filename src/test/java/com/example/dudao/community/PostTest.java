/*
 * Covers the posts of the society in recommended row 0, opened through SocietyTest.society, and
 * the post list on a user's profile. readingClub and postsOf load a list, and post opens one of
 * its rows on the detail screen, waiting for either comments or the no-comment placeholder. The
 * tests then read the post's page, pictures and counters, open authors' profiles, write, delete
 * and reply to comments, and delete posts. Each change is checked on screen and in the backend
 * store.
 */
package com.example.dudao.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.ui.AssociationDetailsActivity;
import com.example.dudao.activity.ui.CommunityDtItemHfActivity;
import com.example.dudao.activity.ui.CommunityItemDetailsActivity;
import com.example.dudao.activity.ui.FriendTieziDetailActivity;
import com.example.dudao.activity.ui.ImagePagerActivity;
import com.example.dudao.activity.ui.TravelRecentlyHyActivity;
import com.example.dudao.http.Contants;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Posts: reading, pictures, authors, comments, replies, deleting and a user's posts (J9–J16). */
public class PostTest extends CommunityTestBase {

	/** The society 读书会 with its three posts (newest first: 3, 2, 1). */
	private static AssociationDetailsActivity readingClub() {
		AssociationDetailsActivity society = SocietyTest.society(home(), 0);
		// Row 0 is post 3 by user 1003 and row 2 is post 1 by user 1002.
		await(() -> rows(society, R.id.lv_soc_dt) == 3);
		return society;
	}

	/** A post as a list row opens it, its comments loaded. */
	private static CommunityItemDetailsActivity post(Activity list, int listId, int i) {
		// The tap goes to the row's inner layout view rather than an item click on the list.
		row(list, listId, i).findViewById(R.id.layout).performClick();
		CommunityItemDetailsActivity post = next(list, CommunityItemDetailsActivity.class);
		// Either condition ends the wait, so a post with no comments, such as post 3, opens too.
		await(() -> rows(post, R.id.lv_community_dt) > 0 || shown(post, R.id.rel_no_comment));
		return post;
	}

	/** A user's posts as the profile's rl_04 opens them. */
	private static FriendTieziDetailActivity postsOf(String userId) {
		Bundle bundle = new Bundle();
		bundle.putString("friendId", userId);
		// Built directly with the same bundle extra a profile passes, skipping the profile screen.
		FriendTieziDetailActivity posts = Robolectric.buildActivity(FriendTieziDetailActivity.class,
				new Intent().putExtra("bundle", bundle)).setup().get();
		await(() -> rows(posts, R.id.lv_friend_tiezi) > 0);
		return posts;
	}

	@Test
	public void readingAPostAndItsComments() throws Exception {
		logIn("1001");
		CommunityItemDetailsActivity post = post(readingClub(), R.id.lv_soc_dt, 2);
		// The post body is loaded into the WebView from the post's address on the server.
		assertEquals(Contants.DUDAO + "/app/zshy/dynamic/1", shadowOf((WebView) post.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("《活着》读后感", text(post, R.id.tv_title));
		assertEquals("书虫阿珍", text(post, R.id.name));
		// Opening the post raises its view count from 12, as shown in the list, to 13 on screen
		// and in the store.
		await(() -> text(post, R.id.tv_like_num).equals("13"));
		assertEquals("13", backend.store.find("posts", "id", "1").getString("seenum"));
		assertEquals(2, rows(post, R.id.lv_community_dt));
		View mine = row(post, R.id.lv_community_dt, 0);
		assertEquals("写得真好", text(mine, R.id.comm_content));
		// The delete button shows only on the logged-in user's own comment.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.comm_del).getVisibility());
		View other = row(post, R.id.lv_community_dt, 1);
		assertEquals("微信书友", text(other, R.id.comm_nick_name));
		// The other comment has one reply.
		assertEquals("1", text(other, R.id.tv_comm_num));
		assertEquals(View.GONE, other.findViewById(R.id.comm_del).getVisibility());
	}

	@Test
	public void viewingAPostsPictures() throws Exception {
		logIn("1001");
		AssociationDetailsActivity society = readingClub();
		AdapterView<?> thumbnails = (AdapterView<?>) row(society, R.id.lv_soc_dt, 2).findViewById(R.id.gridView);
		assertEquals(2, thumbnails.getAdapter().getCount());
		// Tapping thumbnail 1 opens the pager at index 1, carrying both picture addresses.
		thumbnails.performItemClick(null, 1, 1);
		Intent pager = shadowOf(society).getNextStartedActivity();
		String[] urls = { Contants.DUDAO + "/userfiles/community/post1.png", Contants.DUDAO + "/userfiles/community/post2.png" };
		assertArrayEquals(urls, pager.getStringArrayExtra("image_urls"));
		assertEquals(1, pager.getIntExtra("image_index", -1));
		// the post screen shows the same pictures, one a row
		CommunityItemDetailsActivity post = post(society, R.id.lv_soc_dt, 2);
		// On the post screen the grid has one row per picture.
		assertEquals(2, rows(post, R.id.gridView));
		ImagePagerActivity viewer = openRow(post, R.id.gridView, 0, ImagePagerActivity.class);
		assertArrayEquals(urls, viewer.getIntent().getStringArrayExtra("image_urls"));
	}

	@Test
	public void openingAPostersProfile() throws Exception {
		logIn("1001");
		AssociationDetailsActivity society = readingClub();
		// Row 0 is post 3, so its avatar opens user 1003's profile.
		row(society, R.id.lv_soc_dt, 0).findViewById(R.id.avator).performClick();
		await(() -> shadowOf(society).peekNextStartedActivity() != null);
		assertEquals("1003", next(society, TravelRecentlyHyActivity.class).getIntent().getBundleExtra("bundle").getString("friendId"));
		// from a post opened among a user's posts
		CommunityItemDetailsActivity post = post(postsOf("1002"), R.id.lv_friend_tiezi, 0);
		post.findViewById(R.id.avator).performClick();
		await(() -> shadowOf(post).peekNextStartedActivity() != null);
		assertEquals("1002", next(post, TravelRecentlyHyActivity.class).getIntent().getBundleExtra("bundle").getString("friendId"));
	}

	@Test
	public void commentingOnAPost() throws Exception {
		logIn("1002");
		CommunityItemDetailsActivity post = post(readingClub(), R.id.lv_soc_dt, 0);
		// Post 3 has no comments, so the placeholder shows; tapping it opens the write box.
		assertTrue(shown(post, R.id.rel_no_comment));
		post.findViewById(R.id.rel_no_comment).performClick();
		assertTrue(shown(post, R.id.relativeLayout5));
		// An empty comment is refused.
		assertEquals("回复评论内容不能为空!", toastAfter(post.findViewById(R.id.tv_send)));
		((TextView) post.findViewById(R.id.et_write_comment)).setText("已加入书单");
		assertEquals("评论发表成功!", toastAfter(post.findViewById(R.id.tv_send)));
		await(() -> rows(post, R.id.lv_community_dt) == 1);
		assertEquals("已加入书单", text(row(post, R.id.lv_community_dt, 0), R.id.comm_content));
		// The count goes from 0 to 1 and the write box closes after sending.
		assertEquals("1", text(post, R.id.tv_comment_num));
		assertEquals(View.GONE, post.findViewById(R.id.relativeLayout5).getVisibility());
		assertEquals("1002", backend.store.find("postComments", "postId", "3").getString("createbyId"));
	}

	@Test
	public void deletingMyComment() throws Exception {
		logIn("1001");
		CommunityItemDetailsActivity post = post(readingClub(), R.id.lv_soc_dt, 2);
		// Row 0 is user 1001's own comment.
		assertEquals("删除评论成功!", toastAfter(row(post, R.id.lv_community_dt, 0).findViewById(R.id.comm_del)));
		await(() -> rows(post, R.id.lv_community_dt) == 1);
		// The comment count drops from 2 to 1.
		assertEquals("1", text(post, R.id.tv_comment_num));
		assertNull(backend.store.find("postComments", "id", "1"));
	}

	@Test
	public void aCommentsReplies() throws Exception {
		logIn("1001");
		CommunityItemDetailsActivity post = post(readingClub(), R.id.lv_soc_dt, 2);
		// Row 1 is the comment with one reply.
		row(post, R.id.lv_community_dt, 1).findViewById(R.id.comm_layout).performClick();
		CommunityDtItemHfActivity replies = next(post, CommunityDtItemHfActivity.class);
		assertEquals("同感，余华的书都值得读", text(replies, R.id.comm_content));
		await(() -> rows(replies, R.id.lv_hf) == 1);
		ListView list = (ListView) replies.findViewById(R.id.lv_hf);
		// Each reply row reads "nickname：content".
		assertEquals("书虫阿珍：谢谢推荐", list.getAdapter().getItem(0));
		((TextView) replies.findViewById(R.id.et_hf)).setText("我也想读");
		assertEquals("回复成功", toastAfter(replies.findViewById(R.id.tv_hf_send)));
		await(() -> rows(replies, R.id.lv_hf) == 2);
		assertEquals("读者小明：我也想读", list.getAdapter().getItem(1));
		assertEquals("1001", backend.store.find("postReplies", "content", "我也想读").getString("createbyId"));
		back(post);
		// Back on the post, that comment's reply count has gone from 1 to 2.
		await(() -> text(row(post, R.id.lv_community_dt, 1), R.id.tv_comm_num).equals("2"));
	}

	@Test
	public void deletingMyPost() throws Exception {
		logIn("1002");
		AssociationDetailsActivity society = readingClub();
		// Row 2 is post 1, user 1002's own.
		assertEquals("删除评论成功!", toastAfter(row(society, R.id.lv_soc_dt, 2).findViewById(R.id.tv_delete)));
		await(() -> rows(society, R.id.lv_soc_dt) == 2);
		assertNull(backend.store.find("posts", "id", "1"));
		// The post's comments are removed along with it.
		assertNull(backend.store.find("postComments", "postId", "1"));
		// among my own posts
		logIn("1003");
		FriendTieziDetailActivity mine = postsOf("1003");
		assertEquals("删除评论成功!", toastAfter(row(mine, R.id.lv_friend_tiezi, 0).findViewById(R.id.tv_delete)));
		await(() -> rows(mine, R.id.lv_friend_tiezi) == 1);
		assertNull(backend.store.find("posts", "id", "4"));
	}

	@Test
	public void aUsersPosts() throws Exception {
		logIn("1001");
		Bundle bundle = new Bundle();
		bundle.putString("friendId", "1003");
		TravelRecentlyHyActivity profile = Robolectric.buildActivity(TravelRecentlyHyActivity.class,
				new Intent().putExtra("bundle", bundle)).setup().get();
		FriendTieziDetailActivity posts = open(profile, R.id.rl_04, FriendTieziDetailActivity.class);
		assertEquals("他的帖子", text(posts, R.id.tv_title));
		// User 1003 has two posts, newest first: post 4, then post 3.
		await(() -> rows(posts, R.id.lv_friend_tiezi) == 2);
		View newest = row(posts, R.id.lv_friend_tiezi, 0);
		assertEquals("西湖徒步", text(newest, R.id.title));
		assertEquals("8", text(newest, R.id.tv_like_num));
		// The viewer, 1001, is not the author, so no delete button is shown.
		assertEquals(View.GONE, newest.findViewById(R.id.tv_delete).getVisibility());
		assertEquals("推荐一本游记", text(row(posts, R.id.lv_friend_tiezi, 1), R.id.title));
	}
}
