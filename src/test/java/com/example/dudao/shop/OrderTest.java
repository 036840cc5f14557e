/*
 * Exercises the My Orders list and each order's detail screen for user 1001, whose four seeded
 * orders sit at the four stages the constants name. The @Before step opens the list and waits for
 * all four rows. detail finds a row by order number, taps it and waits for the detail screen to
 * show that number, and status reads orderStatus back from the store. Tests pay, cancel, delete,
 * confirm receipt and review, asserting on both the screen labels and the status codes each action
 * stores.
 */
package com.example.dudao.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.ui.BookDetailActivity;
import com.example.dudao.activity.ui.BrandProDetailsActivity;
import com.example.dudao.activity.ui.GoPayActivity;
import com.example.dudao.activity.ui.MyCommentActivity;
import com.example.dudao.activity.ui.MyOrderActivity;
import com.example.dudao.activity.ui.OrderDetailStatusActivity;
import com.example.dudao.activity.ui.WuliuMessageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderTest extends ShopTestBase {
	/**
	 * Order numbers of the four seeded orders, one per stage: to pay, to receive, to review and
	 * done.
	 */
	static final String TO_PAY = "201704021900000004", TO_RECEIVE = "201704011200000003", TO_REVIEW = "201703200815000002",
			DONE = "201703050930000001";
	private MyOrderActivity orders;
	private ListView all;

	@Before
	public void openMyOrders() {
		logIn("1001");
		orders = Robolectric.setupActivity(MyOrderActivity.class);
		all = (ListView) orders.findViewById(R.id.lv_all_order);
		// Four rows means the all-orders tab holds every seeded order.
		await(() -> count(all) == 4);
	}

	private int status(String orderNo) throws Exception {
		// If the order is no longer stored, find gives null and getInt throws. Call this only for
		// orders that still exist.
		return backend.store.find("orders", "orderNo", orderNo).getInt("orderStatus");
	}

	/** Opens an order from the all-orders list, as a tap on its row does. */
	private OrderDetailStatusActivity detail(String orderNo) {
		// Every row is scanned, with no early exit. performItemClick at the matching index starts
		// the detail screen.
		for (int i = 0; i < count(all); i++) {
			if (orderNo.equals(text(row(all, i), R.id.add_order_num))) {
				shadowOf(all).performItemClick(i);
			}
		}
		OrderDetailStatusActivity detail = next(orders, OrderDetailStatusActivity.class);
		// Waiting for the order number makes sure the test reads a loaded order rather than an
		// empty layout.
		await(() -> orderNo.equals(text(detail, R.id.tv_order_no)));
		return detail;
	}

	@Test
	public void listsMyOrdersByStatusInTheirTabs() {
		View toPay = row(all, 0);
		assertEquals(TO_PAY, text(toPay, R.id.add_order_num));
		assertEquals("待付款", text(toPay, R.id.add_order_state));
		assertEquals("去支付", text(toPay, R.id.tv_qrsh));
		// An unpaid order has no shipment, so its logistics button is hidden.
		assertEquals(View.GONE, toPay.findViewById(R.id.tv_ckwl).getVisibility());
		assertEquals("平凡的世界", text(toPay, R.id.all_o_title));
		assertEquals("待收货", text(row(all, 1), R.id.add_order_state));
		assertEquals("查看物流", text(row(all, 1), R.id.tv_ckwl));
		assertEquals("56.00", text(row(all, 1), R.id.tv_6));
		assertEquals("去评价", text(row(all, 2), R.id.tv_qrsh));
		assertEquals("交易成功", text(row(all, 3), R.id.tv_qrsh));

		Bundle toReceive = new Bundle();
		// mode 2 opens the list screen on pager page 2, the to-receive tab.
		toReceive.putInt("mode", 2);
		MyOrderActivity opened = open(MyOrderActivity.class, toReceive);
		ViewPager pages = (ViewPager) opened.findViewById(R.id.vPager);
		assertEquals(2, pages.getCurrentItem());
		ListView dsh = (ListView) opened.findViewById(R.id.lv_dsh_order);
		await(() -> count(dsh) == 1);
		assertEquals(TO_RECEIVE, text(row(dsh, 0), R.id.add_order_num));
		opened.findViewById(R.id.tv_dfk).performClick();
		// Tapping the to-pay tab moves the pager to page 1.
		assertEquals(1, pages.getCurrentItem());
		ListView dfk = (ListView) opened.findViewById(R.id.lv_dfk_order);
		await(() -> count(dfk) == 1);
		assertEquals(TO_PAY, text(row(dfk, 0), R.id.add_order_num));
	}

	@Test
	public void anUnpaidOrderGoesToTheCashierAndCannotBeMarkedPaid() throws Exception {
		row(all, 0).findViewById(R.id.tv_qrsh).performClick();
		GoPayActivity pay = next(orders, GoPayActivity.class);
		assertEquals("79.00", text(pay, R.id.tv_money));
		awaitPayments(pay);
		// The cashier records a payment for the order, so the first payments row lists TO_PAY as
		// its order number.
		assertEquals(TO_PAY, backend.store.table("payments").getJSONObject(0).getJSONArray("orderNos").getString(0));

		OrderDetailStatusActivity detail = detail(TO_PAY);
		assertEquals("去支付", text(detail, R.id.tv_pay));
		assertEquals("取消订单", text(detail, R.id.tv_save));
		// Confirming on an unpaid order only shows a toast, and the stored status stays 0.
		assertEquals("订单尚未支付，请先付款", toastAfter(detail.findViewById(R.id.layout3)));
		assertEquals(0, status(TO_PAY));
	}

	@Test
	public void cancelsAnUnpaidOrderAndDeletesAClosedOne() throws Exception {
		OrderDetailStatusActivity detail = detail(TO_PAY);
		detail.findViewById(R.id.tv_save).performClick();
		await(detail::isFinishing);
		// Cancelling stores -1. The same order then shows as closed, and its save button deletes
		// it outright.
		assertEquals(-1, status(TO_PAY));

		OrderDetailStatusActivity closed = detail(TO_PAY);
		assertEquals("交易关闭", text(closed, R.id.tv_pay));
		assertEquals("订单删除成功", toastAfter(closed.findViewById(R.id.tv_save)));
		assertEquals(null, backend.store.find("orders", "orderNo", TO_PAY));
	}

	@Test
	public void confirmsReceiptAfterLookingAtTheShipment() throws Exception {
		OrderDetailStatusActivity detail = detail(TO_RECEIVE);
		assertEquals("王小明", text(detail, R.id.tv_shr_name));
		assertEquals("活着", text(detail, R.id.tv_pro_name));
		assertEquals("顺丰速运", text(detail, R.id.tv_company_name));
		assertEquals("SF1000000003", text(detail, R.id.tv_odd_num));
		assertEquals("到达北京转运中心", text(detail, R.id.tv_03));
		assertEquals("确认收货", text(detail, R.id.tv_pay));

		detail.findViewById(R.id.tv_check_wuliu).performClick();
		WuliuMessageActivity shipment = next(detail, WuliuMessageActivity.class);
		assertEquals("查看物流", text(shipment, R.id.tv_title));
		ListView steps = (ListView) shipment.findViewById(R.id.lv_wuliu);
		await(() -> count(steps) == 2);
		assertEquals("运输中", text(shipment, R.id.tv_wu_status));
		assertEquals("SF1000000003", text(shipment, R.id.tv_wudh_no));
		assertEquals("到达北京转运中心", text(row(steps, 0), R.id.tv_ddd));

		detail.findViewById(R.id.layout3).performClick();
		await(detail::isFinishing);
		// Confirming receipt moves the stored status to 10.
		assertEquals(10, status(TO_RECEIVE));
	}

	@Test
	public void reviewsAReceivedOrder() throws Exception {
		OrderDetailStatusActivity detail = detail(TO_REVIEW);
		assertEquals("去评价", text(detail, R.id.tv_pay));
		detail.findViewById(R.id.layout3).performClick();
		MyCommentActivity review = next(detail, MyCommentActivity.class);
		assertEquals("竹节钢笔", text(review, R.id.tv_pro_name));
		assertEquals("请输入评价内容", toastAfter(review.findViewById(R.id.tv_save)));
		((TextView) review.findViewById(R.id.et_comment)).setText("好写，顺滑。");
		assertEquals("评价成功", toastAfter(review.findViewById(R.id.tv_save)));
		assertTrue(review.isFinishing());
		JSONObject reviewed = backend.store.find("reviews", "orderNo", TO_REVIEW);
		assertEquals("好写，顺滑。", reviewed.getString("content"));
		// A saved review moves the status to 11.
		assertEquals(11, status(TO_REVIEW));
		// Robolectric does not hand results back by itself. The review's request intent is
		// returned with RESULT_OK, after which the detail screen finishes.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void opensTheOrderedProductOrBook() {
		OrderDetailStatusActivity goods = detail(TO_REVIEW);
		goods.findViewById(R.id.tv_pro_name).performClick();
		await(() -> shadowOf(goods).peekNextStartedActivity() != null);
		BrandProDetailsActivity product = next(goods, BrandProDetailsActivity.class);
		assertEquals("201", product.getIntent().getBundleExtra("bundle").getString("brandId"));

		OrderDetailStatusActivity book = detail(DONE);
		book.findViewById(R.id.tv_pro_name).performClick();
		await(() -> shadowOf(book).peekNextStartedActivity() != null);
		BookDetailActivity detail = next(book, BookDetailActivity.class);
		assertEquals("平凡的世界", detail.getIntent().getBundleExtra("bundle").getString("bookName"));
	}

	@Test
	public void aTapOnTheProductNameBeforeTheOrderHasComeInOpensNothing() {
		Bundle bundle = new Bundle();
		bundle.putString("orderId", TO_REVIEW);
		OrderDetailStatusActivity detail;
		// For this to hold the reply back, the backend must need this same lock before answering.
		// Nothing inside the block may wait for that reply, since it cannot come until the block
		// exits.
		synchronized (backend.store) { // the order's reply waits until the tap is done
			detail = open(OrderDetailStatusActivity.class, bundle);
			detail.findViewById(R.id.tv_pro_name).performClick();
		}
		assertNull(shadowOf(detail).getNextStartedActivity());
		// Once the lock is released, the order still loads normally.
		await(() -> TO_REVIEW.equals(text(detail, R.id.tv_order_no)));
	}

	@Test
	public void anOrderedBookNoLongerInTheShopOpensNothing() throws Exception {
		// Removes the book that the finished order points to by its commodityId, so the detail
		// screen's lookup finds nothing.
		backend.store.remove("books", "id", backend.store.find("orders", "orderNo", DONE).getString("commodityId"));
		OrderDetailStatusActivity book = detail(DONE);
		assertEquals("未找到该书籍信息", toastAfter(book.findViewById(R.id.tv_pro_name)));
		assertNull(shadowOf(book).getNextStartedActivity());
	}
}
