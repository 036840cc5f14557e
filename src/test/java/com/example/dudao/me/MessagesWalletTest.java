/*
 * Tests the messages center, the reply list, logistics notices, the wallet and the publications
 * list, each after a logIn. messagesCenter builds MessagesCenterActivity from an explicit intent
 * and keeps the controller, so a test can pause and resume it to reload the unread badge. One test
 * writes a reply as the second account through the book screens. It then logs in as the first
 * account and sees the unread count rise and the new reply listed first.
 */
package com.example.dudao.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.example.dudao.R;
import com.example.dudao.activity.ui.BookCommentDetailActivity;
import com.example.dudao.activity.ui.BookDetailActivity;
import com.example.dudao.activity.ui.CommOrHfActivity;
import com.example.dudao.activity.ui.MessagesCenterActivity;
import com.example.dudao.activity.ui.MyPublishActivity;
import com.example.dudao.activity.ui.MyWalletActivity;
import com.example.dudao.activity.ui.ReadBooksHomeActivity;
import com.example.dudao.activity.ui.WuliuMessageActivity;
import com.example.dudao.activity.ui.WuliuZhuShouActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

public class MessagesWalletTest extends MeTestBase {

	/**
	 * Returns the controller after setup; callers use get for the screen, or pause and resume to
	 * run its reload.
	 */
	private static ActivityController<MessagesCenterActivity> messagesCenter() {
		return Robolectric.buildActivity(MessagesCenterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessagesCenterActivity.class)).setup();
	}

	@Test
	public void unreadRepliesAreCounted() {
		logIn("13800000001", "123456");
		MessagesCenterActivity center = messagesCenter().get();
		// The badge only shows once the unread count has loaded; the first account then has 2
		// unread replies.
		await(() -> center.findViewById(R.id.rel_num).getVisibility() == View.VISIBLE);
		assertEquals("2", text(center, R.id.tv_comm_num));
	}

	@Test
	public void readTheRepliesToMeNewestFirst() throws Exception {
		logIn("13800000001", "123456");
		ActivityController<MessagesCenterActivity> controller = messagesCenter();
		controller.get().findViewById(R.id.layout_comm_hf).performClick();
		CommOrHfActivity list = next(controller.get(), CommOrHfActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_pro_comment);
		// The list's adapter fills after a reply, so the test waits for all 3 rows before reading
		// row 0.
		await(() -> rows.getAdapter().getCount() == 3);
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("谢谢分享", text(first, R.id.tv_content));
		assertEquals("微信书友", text(first, R.id.tv_nickName));
		assertEquals("我的帖子：读书会", text(first, R.id.tv_prob));
		// Opening the list marks the replies as read: no replyMessages record is left with read
		// "0".
		assertEquals(0, backend.store.where("replyMessages", "read", "0").size());
		// Pausing and resuming the center reloads its count, and with nothing unread the badge
		// goes away.
		controller.pause().resume();
		await(() -> controller.get().findViewById(R.id.rel_num).getVisibility() == View.GONE);
	}

	@Test
	public void anotherUsersReplyToMyCommentIsUnreadAndListedFirst() {
		logIn("13800000002", "654321");
		ReadBooksHomeActivity shop = Robolectric.setupActivity(ReadBooksHomeActivity.class);
		GridView books = (GridView) shop.findViewById(R.id.grid_xhtj);
		// At least two books are needed because item 1 is clicked.
		await(() -> books.getAdapter() != null && books.getAdapter().getCount() > 1);
		books.performItemClick(books.getAdapter().getView(1, null, books), 1, 1);
		BookDetailActivity book = next(shop, BookDetailActivity.class);
		ListView comments = (ListView) book.findViewById(R.id.lv_book_comment);
		// The chosen book has one comment; its row's layout area opens the comment detail.
		await(() -> count(comments) == 1);
		row(comments, 0).findViewById(R.id.layout).performClick();
		BookCommentDetailActivity comment = next(book, BookCommentDetailActivity.class);
		type(comment, R.id.et_write_comment, "写得真好");
		assertEquals("评论回复成功!", toastAfter(comment.findViewById(R.id.tv_send)));

		// Logging in again switches the current user to the first account.
		logIn("13800000001", "123456");
		ActivityController<MessagesCenterActivity> controller = messagesCenter();
		await(() -> controller.get().findViewById(R.id.rel_num).getVisibility() == View.VISIBLE);
		// The new reply raises the unread count from 2 to 3, and the list from 3 rows to 4.
		assertEquals("3", text(controller.get(), R.id.tv_comm_num));
		controller.get().findViewById(R.id.layout_comm_hf).performClick();
		CommOrHfActivity list = next(controller.get(), CommOrHfActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_pro_comment);
		await(() -> rows.getAdapter().getCount() == 4);
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("写得真好", text(first, R.id.tv_content));
		assertEquals("书虫阿珍", text(first, R.id.tv_nickName));
		assertEquals("我的书评：《活着》", text(first, R.id.tv_prob));
	}

	@Test
	public void logisticsNoticesForMyShippedOrdersOpenTheirTracking() {
		logIn("13800000001", "123456");
		MessagesCenterActivity center = messagesCenter().get();
		center.findViewById(R.id.layout_wl_msg).performClick();
		WuliuZhuShouActivity notices = next(center, WuliuZhuShouActivity.class);
		ListView rows = (ListView) notices.findViewById(R.id.lv_wuliu_msg);
		await(() -> rows.getAdapter() != null);
		assertEquals(3, rows.getAdapter().getCount());
		// Row 0's text2 holds the order number with a label in front.
		assertEquals("订单号：201704011200000003", text(rows.getAdapter().getView(0, null, rows), android.R.id.text2));
		shadowOf(rows).performItemClick(0);
		Intent tracking = shadowOf(notices).getNextStartedActivity();
		assertEquals(WuliuMessageActivity.class.getName(), tracking.getComponent().getClassName());
		// The tracking screen gets the bare order number in the bundle's orderno.
		assertEquals("201704011200000003", tracking.getBundleExtra("bundle").getString("orderno"));
	}

	@Test
	public void walletShowsCoinsAndRedeemableItems() {
		logIn("13800000001", "123456");
		MyWalletActivity wallet = open(MyWalletActivity.class, null);
		// The coin balance loads after a reply, so it is waited for before the grid is read.
		await(() -> text(wallet, R.id.tv1).equals("120"));
		GridView grid = (GridView) wallet.findViewById(R.id.my_duihuan);
		assertEquals(3, grid.getAdapter().getCount());
		// The three items cover each price kind: coins only hides the money field, cash only hides
		// the coin field, and both shows the plus sign between them.
		View coinsOnly = grid.getAdapter().getView(0, null, grid);
		assertEquals("读书笔记本", text(coinsOnly, R.id.tv_book_name));
		assertEquals("50", text(coinsOnly, R.id.tv_coin_num));
		assertEquals(View.GONE, coinsOnly.findViewById(R.id.tv_money).getVisibility());
		View cashOnly = grid.getAdapter().getView(1, null, grid);
		assertEquals(View.GONE, cashOnly.findViewById(R.id.tv_coin_num).getVisibility());
		assertEquals("12", text(cashOnly, R.id.tv_money));
		View both = grid.getAdapter().getView(2, null, grid);
		assertEquals(View.VISIBLE, both.findViewById(R.id.tv_jiahao).getVisibility());
	}

	@Test
	public void myPublicationsListMyOwnPosts() throws Exception {
		logIn("13800000001", "123456");
		MyPublishActivity screen = open(MyPublishActivity.class, null);
		ListView posts = screen.findViewById(R.id.lv_my_publish);
		await(() -> posts.getAdapter() != null);
		assertEquals(1, posts.getAdapter().getCount());
		// The adapter's items are Maps, and the post's title is read under the key title.
		assertEquals("周末读书会通知", ((Map<?, ?>) posts.getAdapter().getItem(0)).get("title"));
		assertEquals("我的发布", text(screen, R.id.tv_title));
	}
}
