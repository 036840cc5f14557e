/*
 * Drives the book shop screens end to end under Robolectric against the backend inherited from
 * ShopTestBase. It covers the home screen's three book sections, their "view all" lists with
 * paging, the three-level class browser, search, a book's detail with its popups, comments, likes
 * and replies, the cart, and buying now. The helpers at the top open the home screen, wait until
 * every section grid has rows, then tap rows and follow the activity each tap starts, so most
 * tests begin with shop() or book(i). Tests that depend on login set a user id on BaseApplication
 * before opening screens, or set it mid-test and pause and resume the detail screen. Many
 * assertions read backend.store afterwards to check what a tap wrote.
 */
package com.example.dudao.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.BookCommentDetailActivity;
import com.example.dudao.activity.ui.BookDetailActivity;
import com.example.dudao.activity.ui.BookDetailSonActivity;
import com.example.dudao.activity.ui.CheckMoreBookActivity;
import com.example.dudao.activity.ui.ClassifyBooksActivity;
import com.example.dudao.activity.ui.FourthBooksClassifyActivity;
import com.example.dudao.activity.ui.ImagePagerActivity;
import com.example.dudao.activity.ui.MyCartActivity;
import com.example.dudao.activity.ui.OrderDetailsActivity;
import com.example.dudao.activity.ui.ReadBooksHomeActivity;
import com.example.dudao.activity.ui.SerachBooksActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.shop.ShopTestBase;
import com.example.dudao.util.BaseApplication;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookShopTest extends ShopTestBase {

	/**
	 * Robolectric.setupActivity takes the home screen through create, start and resume, but the
	 * section data arrives later, so this waits until each of the three grids has rows before any
	 * test touches them.
	 */
	private static ReadBooksHomeActivity shop() {
		ReadBooksHomeActivity home = Robolectric.setupActivity(ReadBooksHomeActivity.class);
		await(() -> count(home, R.id.grid_xhtj) > 0 && count(home, R.id.grid_scjx) > 0 && count(home, R.id.grid_rqrx) > 0);
		return home;
	}

	/** The rows an AdapterView shows (0 before it has an adapter). */
	private static int count(Activity screen, int id) {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(id);
		// The adapter's count covers every row, including ones not laid out on screen, and count
		// reports 0 rather than failing while the load has not yet set an adapter.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Row {@code i} of a list or grid, as laid out on the screen. */
	private static View row(Activity screen, int id, int i) {
		// Idling the main looper first runs pending layout and posted work, so the rows exist.
		// getChildAt only indexes laid-out children, so i counts from the first visible child and
		// gives null for rows not on screen.
		shadowOf(Looper.getMainLooper()).idle();
		return ((AdapterView<?>) screen.findViewById(id)).getChildAt(i);
	}

	private static void tapRow(Activity screen, int id, int i) {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(id);
		// The position is passed as both position and id, so a listener that reads the id sees the
		// position. This only works while row i is laid out, because row returns a visible child.
		list.performItemClick(row(screen, id, i), i, i);
	}

	/** A book's detail, opened from the shop's first section (平凡的世界 is its first book). */
	private static BookDetailActivity book(int i) {
		ReadBooksHomeActivity home = shop();
		tapRow(home, R.id.grid_xhtj, i);
		// next returns the BookDetailActivity that the home screen's tap started, built from the
		// started intent.
		BookDetailActivity detail = next(home, BookDetailActivity.class);
		// A book with no comments never gets comment rows, so the wait also accepts the no-comment
		// panel; book(7) in the comments test depends on this.
		await(() -> count(detail, R.id.lv_book_comment) > 0
				|| detail.findViewById(R.id.rel_no_comment).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** A drag on a pull-to-refresh view: down ({@code dy} > 0) at its top, up once scrolled to its end. */
	private static void pull(PullToRefreshScrollView view, int dy) {
		ScrollView scroll = view.getRefreshableView();
		// The inner ScrollView is put at its top for a downward drag and at its content's full
		// height for an upward one, so the drag starts at the edge where a pull is possible.
		scroll.scrollTo(0, dy > 0 ? 0 : scroll.getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		// x is the middle of the view and y starts 10 px inside the edge the drag begins at; for a
		// height of 800 and dy = -400, the drag starts at y 790 and ends at 390.
		float x = view.getWidth() / 2f, y = dy > 0 ? 10 : view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten MOVE events 10 ms apart each advance dy/10, so the view sees a gradual drag instead
		// of a jump; with dy = -400, step 5 is at y 590.
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
		}
		// UP lands at the full offset 200 ms after DOWN, releasing the pull at its furthest point.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void homeShowsThreeSectionsOfBooksWithTheirCovers() {
		ReadBooksHomeActivity home = shop();
		// The backend's sections hold 8, 5 and 6 books; the later "view all" lists must match the
		// last two counts.
		assertEquals(8, count(home, R.id.grid_xhtj));
		assertEquals(5, count(home, R.id.grid_scjx));
		assertEquals(6, count(home, R.id.grid_rqrx));
		View first = row(home, R.id.grid_xhtj, 0);
		assertEquals("平凡的世界", text(first, R.id.book_name));
		assertEquals("路遥", text(first, R.id.author_name));
		assertEquals("小王子", text(row(home, R.id.grid_rqrx, 3), R.id.book_name));
		ImageView cover = (ImageView) first.findViewById(R.id.img_book);
		// Covers load asynchronously, so the test waits for a drawable instead of asserting one
		// straight away.
		await(() -> cover.getDrawable() != null);
	}

	@Test
	public void viewAllListsTheSectionPageByPageAsPulled() {
		ReadBooksHomeActivity home = shop();
		home.findViewById(R.id.layout_check_all_tj).performClick();
		CheckMoreBookActivity more = next(home, CheckMoreBookActivity.class);
		assertEquals("推荐", text(more, R.id.tv_title));
		// The first page of the recommended list holds 10 books.
		await(() -> count(more, R.id.lv_more_book) == 10);
		View row = row(more, R.id.lv_more_book, 3);
		assertEquals("百年孤独", text(row, R.id.tv_book_name));
		assertEquals("[哥伦比亚]", text(row, R.id.book_nation));
		assertEquals("55.00", text(row, R.id.tv_price));
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) more.findViewById(R.id.ptr_scrollview);
		// An upward pull past the end loads the next page, which adds exactly one book, so this
		// section has 11 in all.
		pull(ptr, -ptr.getHeight() / 2);
		await(() -> count(more, R.id.lv_more_book) == 11);
		// Old toasts are cleared so that the next wait can only be satisfied by a toast from the
		// second pull.
		ShadowToast.reset();
		pull(ptr, -ptr.getHeight() / 2);
		await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		// A downward pull refreshes the list back to its first page of 10.
		pull(ptr, ptr.getHeight() / 2);
		await(() -> count(more, R.id.lv_more_book) == 10);
		// each section's "view all" lists that section
		home.findViewById(R.id.layout_check_all_jx).performClick();
		CheckMoreBookActivity elite = next(home, CheckMoreBookActivity.class);
		await(() -> count(elite, R.id.lv_more_book) == 5);
		home.findViewById(R.id.layout_check_all_rx).performClick();
		CheckMoreBookActivity hot = next(home, CheckMoreBookActivity.class);
		await(() -> count(hot, R.id.lv_more_book) == 6);
	}

	@Test
	public void classesLeadThreeLevelsDownToTheirBooks() {
		ReadBooksHomeActivity home = shop();
		home.findViewById(R.id.img_classify).performClick();
		ClassifyBooksActivity classes = next(home, ClassifyBooksActivity.class);
		// The first level lists 3 classes, and the first class starts selected with 2 second-level
		// classes.
		await(() -> count(classes, R.id.listview1) == 3 && count(classes, R.id.listview2) == 2);
		assertEquals("文学", text(row(classes, R.id.listview1, 0), R.id.tv_f_classify));
		View novels = row(classes, R.id.listview2, 0);
		assertEquals("小说", text(novels, R.id.tv_second_name));
		// Each second-level row carries its own grid of third-level classes.
		assertEquals(2, ((AdapterView<?>) novels.findViewById(R.id.gridView)).getCount());
		// Selecting another first-level class reloads listview2, so the test waits for its first
		// name to change instead of asserting at once.
		tapRow(classes, R.id.listview1, 1);
		await(() -> "绘本".equals(text(row(classes, R.id.listview2, 0), R.id.tv_second_name)));
		View science = row(classes, R.id.listview2, 1);
		assertEquals("科普百科", text(science, R.id.tv_second_name));
		// A second-level class with no third-level classes gets no adapter on its grid at all, not
		// an empty one.
		assertEquals(null, ((AdapterView<?>) science.findViewById(R.id.gridView)).getAdapter());
		View cell = ((AdapterView<?>) row(classes, R.id.listview2, 0).findViewById(R.id.gridView)).getChildAt(0);
		assertEquals("图画书", text(cell, R.id.tv_third_name));
		cell.findViewById(R.id.rel_classifty).performClick();
		FourthBooksClassifyActivity books = next(classes, FourthBooksClassifyActivity.class);
		assertEquals("图画书", text(books, R.id.tv_title));
		await(() -> count(books, R.id.lv_books) == 1);
		assertEquals("小王子", text(row(books, R.id.lv_books, 0), R.id.tv_book_name));
		tapRow(books, R.id.lv_books, 0);
		// The detail screen receives the book's name in a Bundle stored under the "bundle" extra.
		assertEquals("小王子", next(books, BookDetailActivity.class).getIntent().getBundleExtra("bundle").getString("bookName"));
	}

	@Test
	public void searchFindsBooksByName() {
		ReadBooksHomeActivity home = shop();
		home.findViewById(R.id.img_bg_serach).performClick();
		SerachBooksActivity search = next(home, SerachBooksActivity.class);
		((TextView) search.findViewById(R.id.et_search)).setText("世界");
		search.findViewById(R.id.tv_search).performClick();
		// A fragment of a title is enough to match, and only one book contains it.
		await(() -> count(search, R.id.lv_books) == 1);
		assertEquals("平凡的世界", text(row(search, R.id.lv_books, 0), R.id.tv_book_name));
		tapRow(search, R.id.lv_books, 0);
		BookDetailActivity detail = next(search, BookDetailActivity.class);
		// The search screen stays usable after starting the detail, so the same screen is searched
		// again below.
		assertEquals("79.00", text(detail, R.id.book_price));
		((TextView) search.findViewById(R.id.et_search)).setText("不存在的书");
		search.findViewById(R.id.tv_search).performClick();
		await(() -> count(search, R.id.lv_books) == 0);
		// A search with no match leaves the list empty and shows tv_no_result.
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_result).getVisibility());
	}

	@Test
	public void bookDetailShowsTheBookItsCopyrightAndItsIntro() {
		// Index 3 of the first section is the same book as row 3 of its "view all" list.
		BookDetailActivity detail = book(3);
		assertEquals("百年孤独", text(detail, R.id.book_name));
		assertEquals("[哥伦比亚]", text(detail, R.id.book_nation));
		assertEquals("加西亚·马尔克斯", text(detail, R.id.book_author));
		assertEquals("百年孤独的内容简介。", text(detail, R.id.book_describe));
		detail.findViewById(R.id.layout1).performClick();
		PopupWindow copyright = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// tv1 holds the bare number; the "ISBN " prefix is added on the test side.
		assertEquals("ISBN 9787020000004", "ISBN " + text(copyright.getContentView(), R.id.tv1));
		assertEquals("2012-05-01", text(copyright.getContentView(), R.id.tv2));
		assertEquals(0.5f, detail.getWindow().getAttributes().alpha, 0);
		copyright.dismiss();
		assertEquals(1f, detail.getWindow().getAttributes().alpha, 0);
		detail.findViewById(R.id.layout2).performClick();
		BookDetailSonActivity intro = next(detail, BookDetailSonActivity.class);
		assertEquals("百年孤独：一部值得一读的书。", text(intro, R.id.book_describes));
		assertEquals("加西亚·马尔克斯，作家。", text(intro, R.id.book_author_intro));
		// the audio popup and the share sheet only open and close
		detail.findViewById(R.id.layout3).performClick();
		PopupWindow voice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(voice.isShowing());
		voice.dismiss();
		detail.findViewById(R.id.img_share).performClick();
		// linearLayout03 in the share dialog closes the dialog without sharing anything.
		ShadowDialog.getLatestDialog().findViewById(R.id.linearLayout03).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void commentsShowWhoWroteThemTheirLikesAndPictures() {
		BookDetailActivity detail = book(0);
		// The first book has 2 comments; row 0 is the one dated later.
		assertEquals(2, count(detail, R.id.lv_book_comment));
		View newest = row(detail, R.id.lv_book_comment, 0);
		assertEquals("读者小明", text(newest, R.id.name));
		assertEquals("暂无评论", text(newest, R.id.content));
		assertEquals("2017-03-05", text(newest, R.id.tv_time));
		View older = row(detail, R.id.lv_book_comment, 1);
		assertEquals("2", text(older, R.id.tv_like_num));
		assertEquals("2", text(older, R.id.tv_comment_num));
		// sr_like is the heart drawn for a comment the viewer has not liked; the liking test shows
		// it change to sr_like1.
		assertEquals(R.drawable.sr_like, shadowOf(older.findViewById(R.id.img1).getBackground()).getCreatedFromResId());
		AdapterView<?> pictures = (AdapterView<?>) older.findViewById(R.id.gridView);
		assertEquals(2, pictures.getCount());
		// Tapping the second picture opens the pager with every picture URL of the comment and
		// starts at index 1.
		pictures.performItemClick(pictures.getChildAt(1), 1, 1);
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		// Picture URLs are built from Contants.DUDAO plus the stored path.
		assertEquals(Contants.DUDAO + "/userfiles/comment/2.png", viewer.getStringArrayExtra("image_urls")[1]);
		assertEquals(1, viewer.getIntExtra("image_index", -1));
		// a book nobody wrote about
		BookDetailActivity quiet = book(7);
		assertEquals(View.VISIBLE, quiet.findViewById(R.id.rel_no_comment).getVisibility());
	}

	@Test
	public void aCommentByAUserWithoutAnAvatarShows() throws Exception {
		// The author of the newest comment on the first book gets a blank avatar URL, and the row
		// must still show their name.
		backend.store.find("users", "id", "1001").put("imageurl", "");
		assertEquals("读者小明", text(row(book(0), R.id.lv_book_comment, 0), R.id.name));
	}

	@Test
	public void likingAsksForALoginThenLikesAndUnlikes() {
		ReadBooksHomeActivity home = shop();
		tapRow(home, R.id.grid_xhtj, 0);
		// buildActivity is used with the intent the home screen started, instead of next, so the
		// test keeps the controller and can pause and resume the screen after logging in.
		ActivityController<BookDetailActivity> screen = Robolectric.buildActivity(BookDetailActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		BookDetailActivity detail = screen.get();
		await(() -> count(detail, R.id.lv_book_comment) == 2);
		// Liking while logged out only gives this toast and starts LoginActivity; nothing is
		// stored.
		assertEquals("请先登录再点赞！", toastAfter(row(detail, R.id.lv_book_comment, 1).findViewById(R.id.linearLayout_like)));
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		BaseApplication.setUserID("1002");
		// Resuming after login reloads the comments with a new adapter, so the old one is kept to
		// wait until it has been replaced.
		Object loggedOut = ((ListView) detail.findViewById(R.id.lv_book_comment)).getAdapter();
		screen.pause().resume();
		await(() -> ((ListView) detail.findViewById(R.id.lv_book_comment)).getAdapter() != loggedOut);
		assertEquals("点赞成功!", toastAfter(row(detail, R.id.lv_book_comment, 1).findViewById(R.id.linearLayout_like)));
		View liked = row(detail, R.id.lv_book_comment, 1);
		// The like count goes from 2 to 3 and the heart switches to sr_like1.
		assertEquals("3", text(liked, R.id.tv_like_num));
		assertEquals(R.drawable.sr_like1, shadowOf(liked.findViewById(R.id.img1).getBackground()).getCreatedFromResId());
		// Like rows are keyed "commentId/userId", so user 1002 liking comment 1 stores "1/1002".
		assertNotNull(backend.store.find("bookCommentLikes", "id", "1/1002"));
		// A second tap on the same row undoes the like, dropping the count back to 2 and removing
		// the stored row.
		assertEquals("取消点赞成功!", toastAfter(liked.findViewById(R.id.linearLayout_like)));
		assertEquals("2", text(row(detail, R.id.lv_book_comment, 1), R.id.tv_like_num));
		assertEquals(null, backend.store.find("bookCommentLikes", "id", "1/1002"));
	}

	/** Comment 1 on 平凡的世界 (by 书虫阿珍, liked by 1001, two replies), opened by user 1001. */
	private static BookCommentDetailActivity comment() {
		// User 1001 has already liked comment 1, so its detail opens in the liked state and the
		// next tap unlikes it.
		BaseApplication.setUserID("1001");
		BookDetailActivity detail = book(0);
		// The `layout` view of comment row 1 opens the comment's detail, not the like or reply
		// controls.
		row(detail, R.id.lv_book_comment, 1).findViewById(R.id.layout).performClick();
		BookCommentDetailActivity comment = next(detail, BookCommentDetailActivity.class);
		await(() -> count(comment, R.id.lv_comment_hf) == 2);
		return comment;
	}

	@Test
	public void aCommentShowsItsBookAndRepliesAndCanBeUnliked() {
		BookCommentDetailActivity comment = comment();
		assertEquals("书虫阿珍", text(comment, R.id.name));
		assertEquals("平凡的世界", text(comment, R.id.tv_sp));
		assertEquals("路遥", text(comment, R.id.book_author));
		assertEquals(2, ((AdapterView<?>) comment.findViewById(R.id.gridView)).getCount());
		ImageView cover = (ImageView) comment.findViewById(R.id.img_sp);
		await(() -> cover.getDrawable() != null);
		View mine = row(comment, R.id.lv_comment_hf, 0);
		assertEquals("读者小明", text(mine, R.id.name_hf));
		assertEquals("同感，孙少平太难了。", text(mine, R.id.content_hf));
		assertEquals("2017-03-03", text(mine, R.id.tv_date_hf));
		// The delete button is shown only on the viewer's own reply; row 0 was written by user
		// 1001.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.delete_hf).getVisibility());
		assertEquals(View.GONE, row(comment, R.id.lv_comment_hf, 1).findViewById(R.id.delete_hf).getVisibility());
		assertEquals("取消点赞成功!", toastAfter(comment.findViewById(R.id.linearLayout_like)));
		// Unliking drops the count from 2 to 1 and removes the "1/1001" like row.
		assertEquals("1", text(comment, R.id.tv_like_num));
		assertEquals(null, backend.store.find("bookCommentLikes", "id", "1/1001"));
		comment.findViewById(R.id.img_back).performClick();
		assertTrue(comment.isFinishing());
	}

	@Test
	public void aReplyIsAddedAndOnesOwnReplyDeleted() {
		BookCommentDetailActivity comment = comment();
		TextView write = (TextView) comment.findViewById(R.id.et_write_comment);
		write.setText("说得好");
		// Sending clears the input, raises the reply count from 2 to 3, and adds the new reply as
		// the last row.
		assertEquals("评论回复成功!", toastAfter(comment.findViewById(R.id.tv_send)));
		assertEquals("", write.getText().toString());
		assertEquals("3", text(comment, R.id.tv_comment_num));
		await(() -> count(comment, R.id.lv_comment_hf) == 3);
		assertEquals("说得好", text(row(comment, R.id.lv_comment_hf, 2), R.id.content_hf));
		// The stored reply records the logged-in user as its author under createbyId.
		assertEquals("1001", backend.store.find("bookReplies", "content", "说得好").optString("createbyId"));
		// Row 0 is user 1001's own reply with id 1; deleting it brings both the list and the count
		// back to 2.
		assertEquals("删除评论成功!", toastAfter(row(comment, R.id.lv_comment_hf, 0).findViewById(R.id.delete_hf)));
		await(() -> count(comment, R.id.lv_comment_hf) == 2);
		assertEquals("2", text(comment, R.id.tv_comment_num));
		assertEquals(null, backend.store.find("bookReplies", "id", "1"));
	}

	@Test
	public void anEmptyReplyIsNotSent() {
		BookCommentDetailActivity comment = comment();
		((TextView) comment.findViewById(R.id.et_write_comment)).setText("  ");
		assertEquals("回复评论内容不能为空!", toastAfter(comment.findViewById(R.id.tv_send)));
		assertEquals(2, backend.store.table("bookReplies").length());
	}

	@Test
	public void aBookGoesIntoTheCartOnceLoggedIn() {
		ReadBooksHomeActivity home = shop();
		tapRow(home, R.id.grid_xhtj, 0);
		ActivityController<BookDetailActivity> screen = Robolectric.buildActivity(BookDetailActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		BookDetailActivity detail = screen.get();
		detail.findViewById(R.id.add_car_layout).performClick();
		// Tapping add-to-cart while logged out starts LoginActivity for a result, unlike the like
		// button, which uses a plain start.
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
		BaseApplication.setUserID("1002");
		// After the user id is set, the screen is paused and resumed the way it would be on
		// returning from login, before the tap is repeated.
		screen.pause().resume();
		assertEquals("加入购物车成功！", toastAfter(detail.findViewById(R.id.add_car_layout)));
		JSONObject cart = backend.store.find("carts", "userId", "1002");
		// The first book is commodity 1, and a new cart line starts with a quantity of 1.
		assertEquals("1", cart.optString("commodityId"));
		assertEquals("1", cart.optString("commodityNum"));
		detail.findViewById(R.id.img_car).performClick();
		MyCartActivity carts = next(detail, MyCartActivity.class);
		await(() -> count(carts, R.id.mListView) == 1);
		assertEquals("平凡的世界", text(row(carts, R.id.mListView, 0), R.id.tv_type));
	}

	@Test
	public void buyingNowOrdersTheBookToTheFirstAddress() {
		BaseApplication.setUserID("1001");
		BookDetailActivity detail = book(0);
		detail.findViewById(R.id.buy_layout).performClick();
		// Buying now starts the order screen only after its own request completes, so the test
		// waits for the started intent.
		await(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Bundle order = shadowOf(detail).peekNextStartedActivity().getBundleExtra("bundle");
		assertEquals(0, order.getInt("type"));
		assertEquals("2", order.getString("total"));
		// The order is addressed to address 1, the user's first address, which the confirm screen
		// then shows.
		assertEquals("1", order.getString("addressId"));
		// The order data is a JSON array with one entry per commodity; commodityType "1" marks a
		// book, while brand goods go into the cart as "0".
		assertEquals("[{\"commodityId\":\"1\",\"num\":\"1\",\"commodityType\":\"1\"}]", order.getString("data"));
		OrderDetailsActivity confirm = next(detail, OrderDetailsActivity.class);
		assertEquals("王小明", text(confirm, R.id.tv_shr_name));
		assertEquals("北京市北京市朝阳区建外街道建国门外大街1号", text(confirm, R.id.tv_shr_address));
		await(() -> count(confirm, R.id.my_listview) == 1);
		assertEquals("平凡的世界", text(row(confirm, R.id.my_listview, 0), R.id.tv_pro_name));
	}
}
