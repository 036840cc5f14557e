/*
 * Exercises MainActivity's Video tab end to end under Robolectric: the feed with paging and
 * pull-to-refresh, inline and full-screen playback through the shared MediaHelp player, and likes,
 * collects and WeChat shares. It then covers the detail screen's comments and the replies screen.
 * Helpers chain in a fixed order: videoTab builds Main and keeps it in main, detail opens a feed
 * row from that Main, and replies opens a comment from a detail. The tall screen qualifier lets
 * more rows be laid out as list children for row() to find. Results are checked against views,
 * toasts, shadow dialogs and the backend's store.
 */
package com.example.dudao.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.AppTestBase;
import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.MainActivity;
import com.example.dudao.activity.ui.TvVideoActivity;
import com.example.dudao.activity.ui.TvhuifuActivity;
import com.example.dudao.bean.VideoAll;
import com.example.dudao.http.Contants;
import com.example.dudao.http.User;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The Video tab (jobs B1–B13), from Main's Video tab against the backend stand-in. */
@Config(qualifiers = "w360dp-h2400dp")
public class VideoTest extends AppTestBase {
	/**
	 * Set by videoTab and read by detail and by the tab and result tests; it stays null until
	 * videoTab runs.
	 */
	private MainActivity main;

	/**
	 * The player comes from the static MediaHelp.getInstance(), so it is released after every test
	 * to keep one test's playback state out of the next.
	 */
	@After
	public void stopPlayer() {
		MediaHelp.release();
	}

	/** Main as the start opens it, on its Video tab once the feed is shown. */
	private ListView videoTab() {
		// the user logged in is saved as LoginActivity saves it: the Home tab restores the saved login
		User saved = new User();
		saved.setUserID(BaseApplication.getUserID());
		new LoginDB(RuntimeEnvironment.getApplication()).saveUser(saved);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_video).performClick();
		ListView feed = main.findViewById(R.id.lv_qb);
		// The feed's adapter is set once the first page arrives, so a non-null adapter marks the
		// load as done.
		await(() -> feed.getAdapter() != null);
		return feed;
	}

	/** Robolectric leaves the manifest's screen orientation to the app; applies it as the system does. */
	private static <T extends Activity> T oriented(T screen) throws Exception {
		// Reads screenOrientation from the activity's manifest entry through PackageManager and
		// requests it on the screen itself.
		screen.setRequestedOrientation(screen.getPackageManager().getActivityInfo(screen.getComponentName(), 0).screenOrientation);
		return screen;
	}

	/** Row position of a list as shown. */
	private static View row(ListView list, int position) {
		// Idles the main looper first so that pending adapter and layout work has run. getChildAt
		// indexes only the views on screen, hence the offset, and it returns null for a row that
		// is not laid out.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static int background(Activity screen, int id) {
		return background(screen.getWindow().getDecorView(), id);
	}

	private static int background(View parent, int id) {
		// getCreatedFromResId gives the resource the drawable was loaded from, which is compared
		// with R.drawable ids to tell icon states apart.
		return shadowOf(parent.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Waits for a list to be given a new adapter (a reload). */
	private static void reloaded(ListView list, Object before) {
		// Compares identity, not equality: a reload installs a new adapter object, so an adapter
		// different from before proves the data was fetched again.
		await(() -> list.getAdapter() != null && list.getAdapter() != before);
	}

	/** Opens the detail of feed row position (the Video tab's ll_xq), once it has loaded. */
	private TvVideoActivity detail(int position) {
		// Needs a fresh Main, so each call builds one through videoTab.
		row(videoTab(), position).findViewById(R.id.ll_xq).performClick();
		TvVideoActivity detail = next(main, TvVideoActivity.class);
		ListView comments = detail.findViewById(R.id.lv_vido_pllb);
		// The detail loads its comments, its video list and its title separately, and all three
		// must be in before the test reads them.
		await(() -> comments.getAdapter() != null && ((ListView) detail.findViewById(R.id.list)).getAdapter() != null
				&& text(detail, R.id.tv_pl_bt).length() > 0);
		return detail;
	}

	/** The replies to the detail's comment row position. */
	private TvhuifuActivity replies(TvVideoActivity detail, int position) {
		ListView comments = detail.findViewById(R.id.lv_vido_pllb);
		comments.performItemClick(row(comments, position), position, position);
		TvhuifuActivity replies = next(detail, TvhuifuActivity.class);
		await(() -> ((ListView) replies.findViewById(R.id.lv_wthf)).getAdapter() != null);
		return replies;
	}

	/** Lets a video the stand-in serves play on Robolectric's MediaPlayer shadow. */
	private static String playable(String videoFile) throws Exception {
		// Builds the address of a served video file; the 200 check fails the test early if the
		// backend does not serve it.
		String url = Contants.DUDAO_URL + "/langduzhe/userfiles/video/" + videoFile;
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
		// Registers the file with ShadowMediaPlayer as 60 s long with no preparation delay, so
		// prepare completes and playback can start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		return url;
	}

	/**
	 * Presses the positive button of the newest AlertDialog, which the delete confirmations need.
	 */
	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Sends a down event at y=from, then a move and an up at y=to, all at x=20 with one timestamp.
	 * Going from 10 to 400 is a 390-pixel downward drag from near the top, which the feed takes as
	 * a pull-to-refresh.
	 */
	private static void pull(View list, float from, float to) {
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 20, action == MotionEvent.ACTION_DOWN ? from : to, 0));
		}
	}

	/**
	 * Three videos plus the load-more footer make four rows. The newest video has no title, so
	 * tv_pl_bt is hidden, and row 2 is the oldest.
	 */
	@Test
	public void feedListsVideosNewestFirstLoadsMoreAndRefreshes() throws Exception {
		ListView feed = videoTab();
		assertEquals(3 + 1, feed.getCount()); // and the footer
		View newest = row(feed, 0);
		assertEquals(View.GONE, newest.findViewById(R.id.tv_pl_bt).getVisibility());
		assertEquals("书店一角：清晨的阅读时光。", text(newest, R.id.tv_pl_nr));
		View first = row(feed, 2);
		assertEquals("一分钟读懂《论语》", text(first, R.id.tv_pl_bt));
		assertEquals("1", text(first, R.id.tv_dz_shu));
		assertEquals("2", text(first, R.id.tv_pl_shu));
		assertEquals(R.drawable.vd_like, background(first, R.id.iv_vid_dz));

		// Clicking the footer when nothing more can load changes its text and leaves the count at
		// 4.
		TextView footer = (TextView) row(feed, 3);
		footer.performClick();
		await(() -> footer.getText().toString().equals("没有更多了"));
		assertEquals(3 + 1, feed.getCount());

		backend.store.add("videos", new JSONObject("{\"title\":\"新上架\",\"summary\":\"\",\"content\":\"刚拍的\","
				+ "\"imgurl\":\"|/userfiles/video/v1.png\",\"videourl\":\"|/langduzhe/userfiles/video/v1.mp4\","
				+ "\"isNewRecord\":\"false\",\"remarks\":\"\"}"));
		// The added video must come back first after the refresh, and a zero top padding shows the
		// refresh header has been put away.
		pull(feed, 10, 400);
		await(() -> feed.getCount() == 4 + 1 && text(row(feed, 0), R.id.tv_pl_bt).equals("新上架"));
		assertEquals(0, feed.getPaddingTop());
	}

	@Test
	public void moreThanAPageLoadsEachVideoOnceAndRefreshesAgainAndAgain() throws Exception {
		// 330 added videos plus the three already listed give 333; the first page holds 320, plus
		// the footer.
		for (int i = 0; i < 330; i++) {
			backend.store.add("videos", new JSONObject("{\"title\":\"第" + i + "个\",\"summary\":\"\",\"content\":\"\","
					+ "\"imgurl\":\"\",\"videourl\":\"|/langduzhe/userfiles/video/v1.mp4\",\"isNewRecord\":\"false\",\"remarks\":\"\"}"));
		}
		ListView feed = videoTab();
		assertEquals(320 + 1, feed.getCount());
		// The footer at position 320 is off screen, so its view is taken straight from the
		// adapter.
		feed.getAdapter().getView(320, null, feed).performClick(); // the footer
		await(() -> feed.getCount() == 333 + 1);
		Set<String> shown = new HashSet<>();
		// 333 distinct ids across both pages prove the second page neither repeats nor drops a
		// video.
		for (int i = 0; i < 333; i++) {
			shown.add(((VideoAll) feed.getItemAtPosition(i)).getId());
		}
		assertEquals(333, shown.size());

		// Each refresh must reset the feed to the first page of 320, however many times it runs.
		for (int i = 0; i < 10; i++) {
			pull(feed, 10, 400);
			await(() -> feed.getPaddingTop() == 0);
			assertEquals(320 + 1, feed.getCount());
		}
	}

	@Test
	public void playsInlineAndFullScreenAndPausesOffTheTab() throws Exception {
		ListView feed = videoTab();
		oriented(main);
		String url = playable("v3.mp4");
		// Row 0 is the newest video, v3.mp4; the player must be shown inline and pointed at that
		// file's URL.
		row(feed, 0).findViewById(R.id.play_btn).performClick();
		await(() -> MediaHelp.getInstance().isPlaying());
		View player = row(feed, 0).findViewById(R.id.video);
		assertEquals(View.VISIBLE, player.getVisibility());
		assertEquals(DataSource.toDataSource(url), shadowOf(MediaHelp.getInstance()).getDataSource());

		// Leaving the tab pauses playback, and on return video_play resumes it.
		main.findViewById(R.id.tab_home).performClick();
		assertFalse(MediaHelp.getInstance().isPlaying());
		main.findViewById(R.id.tab_video).performClick();
		player.findViewById(R.id.video_play).performClick();
		assertTrue(MediaHelp.getInstance().isPlaying());

		// Three seconds of looper time let the shadow player advance, so the position handed to
		// full screen has moved past the start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		int at = MediaHelp.getInstance().getCurrentPosition();
		player.findViewById(R.id.video_full).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The newest video has an empty title; the intent carries both the video and the current
		// position.
		assertEquals("", ((VideoAll) intent.getSerializableExtra("video")).getTitle());
		assertEquals(at, intent.getIntExtra("position", 0));
		ActivityController<FullVideoActivity> full = Robolectric.buildActivity(FullVideoActivity.class, intent).setup();
		assertTrue(MediaHelp.getInstance().isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		full.get().findViewById(R.id.video_full).performClick();
		full.pause();
		// Pausing the full-screen activity leaves a result holding its playback position; after 2
		// s more of play it must be at least at + 2000 ms.
		int back = shadowOf(full.get()).getResultIntent().getIntExtra("position", 0);
		assertTrue(back >= at + 2000); // it went on from where the inline player was

		// Rewinding to 0 first means the position found after the result can only come from the
		// returned intent; the feed also reloads.
		MediaHelp.getInstance().seekTo(0);
		Object before = feed.getAdapter();
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(full.get()).getResultIntent());
		assertEquals(back, MediaHelp.getInstance().getCurrentPosition());
		reloaded(feed, before);
	}

	@Test
	public void aRefreshThatFindsNoVideosEnds() {
		ListView feed = videoTab();
		// Removes stored videos whose isNewRecord is "false" so the refresh gets none back; the
		// empty-state view must show once the header is put away.
		backend.store.remove("videos", "isNewRecord", "false");
		pull(feed, 10, 400);
		await(() -> feed.getPaddingTop() == 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.novalue_qb).getVisibility());
	}

	@Test
	public void closesAVideoStillLoading() throws Exception {
		ListView feed = videoTab();
		String url = Contants.DUDAO_URL + "/langduzhe/userfiles/video/v3.mp4";
		// A 60 s preparation delay keeps the player preparing, so close is pressed before playback
		// starts and must hide the player and bring back the play button.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 60000));
		row(feed, 0).findViewById(R.id.play_btn).performClick();
		View player = row(feed, 0).findViewById(R.id.video);
		player.findViewById(R.id.video_close).performClick();
		assertEquals(View.GONE, player.getVisibility());
		assertEquals(View.VISIBLE, row(feed, 0).findViewById(R.id.play_btn).getVisibility());
	}

	@Test
	public void likeAsksToLogInThenLikesAndUnlikes() throws Exception {
		ListView feed = videoTab();
		// With no user logged in, liking opens the login screen instead.
		row(feed, 2).findViewById(R.id.iv_vid_dz).performClick();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((TextView) login.findViewById(R.id.et_login_name)).setText("13800000001");
		((TextView) login.findViewById(R.id.et_login_pwd)).setText("123456");
		login.findViewById(R.id.rl_login_dl).performClick();
		await(login::isFinishing);
		Object before = feed.getAdapter();
		// Login finishes without a result, so Main receives RESULT_CANCELED and must still reload
		// the feed to pick up the new user.
		shadowOf(main).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
		reloaded(feed, before);

		row(feed, 2).findViewById(R.id.iv_vid_dz).performClick();
		// Row 2 holds video 1, which is already liked once. The like lifts the count to 2 and
		// switches the icon to vd_like1, and unliking reverses both.
		await(() -> text(row(feed, 2), R.id.tv_dz_shu).equals("2"));
		assertEquals(R.drawable.vd_like1, background(row(feed, 2), R.id.iv_vid_dz));
		assertEquals(2, backend.store.where("videoLikes", "videoId", "1").size());

		row(feed, 2).findViewById(R.id.iv_vid_dz).performClick();
		await(() -> text(row(feed, 2), R.id.tv_dz_shu).equals("1"));
		assertEquals(1, backend.store.where("videoLikes", "videoId", "1").size());
	}

	@Test
	public void collectAsksToLogInThenCollectsAndUncollects() throws Exception {
		ListView feed = videoTab();
		row(feed, 2).findViewById(R.id.iv_vid_sc).performClick();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// Sets the id directly instead of logging in; after the reload, row 1 (video 2) shows as
		// already collected by user 1001.
		BaseApplication.setUserID("1001"); // as LoginActivity does
		Object before = feed.getAdapter();
		shadowOf(main).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
		reloaded(feed, before);
		assertEquals(R.drawable.vd_collect1, background(row(feed, 1), R.id.iv_vid_sc));

		// Collecting video 1 adds a store record, and uncollecting video 2 removes its record.
		row(feed, 2).findViewById(R.id.iv_vid_sc).performClick();
		await(() -> background(row(feed, 2), R.id.iv_vid_sc) == R.drawable.vd_collect1);
		assertNotNull(backend.store.find("videoCollects", "videoId", "1"));

		row(feed, 1).findViewById(R.id.iv_vid_sc).performClick();
		await(() -> background(row(feed, 1), R.id.iv_vid_sc) == R.drawable.vd_collect);
		assertNull(backend.store.find("videoCollects", "videoId", "2"));
	}

	@Test
	public void likesAndCollectsAfterLoggingInFromTheHomeTab() throws Exception {
		ListView feed = videoTab();
		main.findViewById(R.id.tab_home).performClick();
		// img_notice on the Home tab also opens the login screen, and logging in there must take
		// effect on the Video tab without a feed reload.
		main.findViewById(R.id.img_notice).performClick();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((TextView) login.findViewById(R.id.et_login_name)).setText("13800000001");
		((TextView) login.findViewById(R.id.et_login_pwd)).setText("123456");
		login.findViewById(R.id.rl_login_dl).performClick();
		await(login::isFinishing);
		shadowOf(main).receiveResult(toLogin, Activity.RESULT_CANCELED, null);

		main.findViewById(R.id.tab_video).performClick();
		row(feed, 2).findViewById(R.id.iv_vid_dz).performClick();
		await(() -> text(row(feed, 2), R.id.tv_dz_shu).equals("2"));
		row(feed, 2).findViewById(R.id.iv_vid_sc).performClick();
		await(() -> background(row(feed, 2), R.id.iv_vid_sc) == R.drawable.vd_collect1);
		assertEquals("1001", backend.store.find("videoCollects", "videoId", "1").optString("userId"));

		// After a refresh the like and collect icons are rebuilt from the server, so they must
		// still show the new state.
		pull(feed, 10, 400);
		await(() -> feed.getPaddingTop() == 0);
		assertEquals(R.drawable.vd_like1, background(row(feed, 2), R.id.iv_vid_dz));
		assertEquals(R.drawable.vd_collect1, background(row(feed, 2), R.id.iv_vid_sc));
	}

	@Test
	public void sharesToWeChat() {
		ListView feed = videoTab();
		// Row 0 is video 3, and linearLayout01 sends to a WeChat chat. The last request in
		// WXAPIFactory.sent is checked for the video's play link, the title and a thumbnail, and
		// the share dialog must close afterwards.
		row(feed, 0).findViewById(R.id.iv_vid_fx).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.linearLayout01).performClick();
		SendMessageToWX.Req sent = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
		assertEquals(Contants.DUDAO + "/a/bookshop/spVideo/play/3", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
		assertEquals("分享网页标题", sent.message.title);
		assertTrue(sent.message.thumbData.length > 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void detailShowsTheVideoAndSharesIt() {
		// Row 2 opens video 1, whose title, text, counts and uncollected icon must match the feed
		// row.
		TvVideoActivity detail = detail(2);
		assertEquals("一分钟读懂《论语》", text(detail, R.id.tv_pl_bt));
		assertEquals("孔子与弟子的对话里，藏着做人做事的道理。", text(detail, R.id.tv_pl_nr));
		assertEquals("1", text(detail, R.id.tv_dz_shu));
		assertEquals("2", text(detail, R.id.tv_pl_shu));
		assertEquals(R.drawable.vd_collect, background(detail, R.id.iv_vid_sc));

		detail.findViewById(R.id.iv_vid_fx).performClick();
		// linearLayout02 shares to the WeChat timeline rather than to a chat.
		ShadowDialog.getLatestDialog().findViewById(R.id.linearLayout02).performClick();
		SendMessageToWX.Req sent = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
		assertEquals(Contants.DUDAO + "/a/bookshop/spVideo/play/1", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
	}

	@Test
	public void detailPlaysInlineAndFullScreen() throws Exception {
		// The detail's own video list plays v1.mp4 for 4 s before going full screen.
		TvVideoActivity detail = oriented(detail(2));
		playable("v1.mp4");
		ListView list = detail.findViewById(R.id.list);
		row(list, 0).findViewById(R.id.play_btn).performClick();
		await(() -> MediaHelp.getInstance().isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		row(list, 0).findViewById(R.id.video_full).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		// The detail opens FullVideoXqActivity, not the feed's full-screen activity; one more
		// second there must raise the returned position by at least 1000 ms.
		assertEquals(FullVideoXqActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<FullVideoXqActivity> full = Robolectric.buildActivity(FullVideoXqActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		full.get().findViewById(R.id.video_close).performClick();
		full.pause();
		int back = shadowOf(full.get()).getResultIntent().getIntExtra("position", 0);
		assertTrue(back >= intent.getIntExtra("position", 0) + 1000);
		MediaHelp.getInstance().seekTo(0);
		// meanwhile someone liked the video: the detail shows it on return
		backend.store.add("videoLikes", new JSONObject().put("videoId", "1").put("userId", "1001"));
		// After the result, the detail restores the returned position and reloads, which picks up
		// the like count of 2 and installs a new comments adapter.
		shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, shadowOf(full.get()).getResultIntent());
		assertEquals(back, MediaHelp.getInstance().getCurrentPosition());
		ListView comments = detail.findViewById(R.id.lv_vido_pllb);
		Object before = comments.getAdapter();
		await(() -> text(detail, R.id.tv_dz_shu).equals("2") && comments.getAdapter() != before);
	}

	@Test
	public void detailListsTheComments() {
		// As user 1001, the newest comment in row 0 is theirs and offers delete; row 1 belongs to
		// someone else and does not.
		BaseApplication.setUserID("1001");
		TvVideoActivity detail = detail(2);
		ListView comments = detail.findViewById(R.id.lv_vido_pllb);
		assertEquals(2, comments.getCount());
		View mine = row(comments, 0);
		assertEquals("读者小明", text(mine, R.id.dasf_pl_name));
		assertEquals("学而时习之，不亦说乎。", text(mine, R.id.dasf_pl_title));
		// The comment's time is split into a month-day field and an hour:minute field.
		assertEquals("03-03", text(mine, R.id.dasf_pl_yue));
		assertEquals("20:30", text(mine, R.id.dasf_pl_ri));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.dasf_pl_sc).getVisibility());
		View theirs = row(comments, 1);
		assertEquals("书虫阿珍", text(theirs, R.id.dasf_pl_name));
		assertEquals("共2条回复", text(theirs, R.id.tv_dasf_pl_pinglun));
		assertEquals("1", text(theirs, R.id.tv_dasf_pl_dianzan));
		assertEquals(R.drawable.sr_like1, background(theirs, R.id.iv_dasf_pl_dianzan));
		assertEquals(View.GONE, theirs.findViewById(R.id.dasf_pl_sc).getVisibility());
	}

	@Test
	public void commentsOnTheVideo() {
		BaseApplication.setUserID("1002");
		TvVideoActivity detail = detail(2);
		// The comment button reveals the input box, and sending a comment hides it again.
		detail.findViewById(R.id.iv_vid_pl).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_srk).getVisibility());
		((TextView) detail.findViewById(R.id.et_tvpl)).setText("讲得好");
		detail.findViewById(R.id.iv_fs).performClick();
		ListView comments = detail.findViewById(R.id.lv_vido_pllb);
		// The new comment lands first and the counter goes from 2 to 3; the store records user
		// 1002 as its author.
		await(() -> comments.getCount() == 3 && text(detail, R.id.tv_pl_shu).equals("3"));
		assertEquals("讲得好", text(row(comments, 0), R.id.dasf_pl_title));
		assertEquals(View.GONE, detail.findViewById(R.id.rl_srk).getVisibility());
		assertEquals("1002", backend.store.find("videoComments", "content", "讲得好").optString("createbyId"));
	}

	@Test
	public void anEmptyCommentIsNotSent() {
		BaseApplication.setUserID("1002");
		TvVideoActivity detail = detail(2);
		detail.findViewById(R.id.iv_vid_pl).performClick();
		((TextView) detail.findViewById(R.id.et_tvpl)).setText("   ");
		detail.findViewById(R.id.iv_fs).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(2, backend.store.where("videoComments", "videoId", "1").size());
	}

	@Test
	public void deletesOwnComment() {
		BaseApplication.setUserID("1001");
		TvVideoActivity detail = detail(2);
		ListView comments = detail.findViewById(R.id.lv_vido_pllb);
		// Row 0 is comment 2; after the confirm dialog, both the list and the counter drop to 1.
		row(comments, 0).findViewById(R.id.dasf_pl_sc).performClick();
		confirm();
		await(() -> comments.getCount() == 1 && text(detail, R.id.tv_pl_shu).equals("1"));
		assertNull(backend.store.find("videoComments", "id", "2"));
	}

	@Test
	public void likesAndUnlikesComments() {
		BaseApplication.setUserID("1001");
		TvVideoActivity detail = detail(2);
		ListView comments = detail.findViewById(R.id.lv_vido_pllb);
		// User 1001 already likes comment 1 in row 1, so tapping unlikes it: the count goes from 1
		// to 0 and no like record is left.
		row(comments, 1).findViewById(R.id.iv_dasf_pl_dianzan).performClick();
		await(() -> text(row(comments, 1), R.id.tv_dasf_pl_dianzan).equals("0"));
		assertEquals(R.drawable.sr_like, background(row(comments, 1), R.id.iv_dasf_pl_dianzan));
		assertTrue(backend.store.where("videoCommentLikes", "commentId", "1").isEmpty());

		// the replies screen likes its comment too
		TvhuifuActivity replies = replies(detail, 0);
		replies.findViewById(R.id.iv_dasf_hf_dianzan).performClick();
		await(() -> text(replies, R.id.tv_dasf_hf_dianzan).equals("1"));
		assertEquals(R.drawable.sr_like1, background(replies, R.id.iv_dasf_hf_dianzan));
		assertEquals("1001", backend.store.find("videoCommentLikes", "commentId", "2").optString("userId"));
	}

	@Test
	public void readsTheRepliesOnceLoggedIn() {
		TvVideoActivity detail = detail(2);
		ListView comments = detail.findViewById(R.id.lv_vido_pllb);
		// With no user set, opening the replies goes to login first.
		comments.performItemClick(row(comments, 1), 1, 1);
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		BaseApplication.setUserID("1001");
		// Comment 1's header shows its author and 2 replies; the first reply belongs to user 1001
		// and can be deleted, the second cannot.
		TvhuifuActivity replies = replies(detail, 1);
		assertEquals("书虫阿珍", text(replies, R.id.dasf_hf_name));
		assertEquals("讲得真清楚，收藏了。", text(replies, R.id.dasf_hf_title));
		assertEquals("03-02", text(replies, R.id.dasf_hf_yue));
		assertEquals("2", text(replies, R.id.tv_iv_hf_pinglun));
		ListView list = replies.findViewById(R.id.lv_wthf);
		assertEquals("同感！", text(row(list, 0), R.id.dasf_hf_title));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.dasf_hf_sc).getVisibility());
		assertEquals("回复@读者小明：谢谢～", text(row(list, 1), R.id.dasf_hf_title));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.dasf_hf_sc).getVisibility());
	}

	@Test
	public void repliesToSomeone() {
		BaseApplication.setUserID("1001");
		TvhuifuActivity replies = replies(detail(2), 1);
		ListView list = replies.findViewById(R.id.lv_wthf);
		// Tapping a reply targets its author: the hint becomes @name, and the sent text is
		// prefixed with a reply to them and stored with replyId "2".
		list.performItemClick(row(list, 1), 1, 1);
		TextView input = replies.findViewById(R.id.et_bepuin_club);
		assertEquals("@书虫阿珍", input.getHint().toString());
		input.setText("不客气");
		replies.findViewById(R.id.tv_fs_club).performClick();
		await(() -> list.getCount() == 3);
		assertEquals("回复@书虫阿珍：不客气", text(row(list, 2), R.id.dasf_hf_title));
		assertEquals("3", text(replies, R.id.tv_iv_hf_pinglun));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", backend.store.find("videoReplies", "content", "不客气").optString("replyId"));
	}

	@Test
	public void deletesOwnReply() {
		BaseApplication.setUserID("1001");
		TvhuifuActivity replies = replies(detail(2), 1);
		ListView list = replies.findViewById(R.id.lv_wthf);
		// Reply 1 belongs to user 1001; deleting it after confirming leaves one reply, a count of
		// 1 and a success toast.
		row(list, 0).findViewById(R.id.dasf_hf_sc).performClick();
		confirm();
		await(() -> list.getCount() == 1);
		assertEquals("1", text(replies, R.id.tv_iv_hf_pinglun));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(backend.store.find("videoReplies", "id", "1"));
	}
}
