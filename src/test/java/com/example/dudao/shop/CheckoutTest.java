/*
 * Drives checkout from the cart to payment through Robolectric screens, checking the backend store
 * after each step. checkOut logs in user 1001, ticks the cart's second row and lands on the order
 * screen. place taps the order button and returns the cashier it starts, and lastOrder reads the
 * newest row of the orders table. Tests chain these helpers, then choose payment options and
 * compare toasts and the stored orderStatus, where 0 is unpaid and 1 is paid. Payment flags that
 * some tests set are cleared after every test.
 */
package com.example.dudao.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.dudao.R;
import com.example.dudao.activity.ui.AddReceiveAddressActivity;
import com.example.dudao.activity.ui.ChoiceReceiveAddressActivity;
import com.example.dudao.activity.ui.GoPayActivity;
import com.example.dudao.activity.ui.MyCartActivity;
import com.example.dudao.activity.ui.OrderDetailsActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CheckoutTest extends ShopTestBase {

	@After
	public void unpaid() {
		// Both flags are static, so a test that sets one to true would leave later tests paying
		// successfully. Clearing them makes a failed payment the default again.
		PayTask.paid = false;
		WXAPIFactory.paid = false;
	}

	/** The cart's second row (护眼台灯 199.00 + 15.00 freight) checked out to the order screen. */
	private OrderDetailsActivity checkOut() {
		logIn("1001");
		MyCartActivity cart = Robolectric.setupActivity(MyCartActivity.class);
		ListView rows = (ListView) cart.findViewById(R.id.mListView);
		// The cart fills asynchronously, so both its three rows and its totals must be in before
		// the row's check button and the settle button are tapped.
		await(() -> count(rows) == 3 && cart.totals != null);
		// row draws the view through the adapter's getView, so the check button's click reaches
		// the adapter's own listener. Index 1 is the second row.
		row(rows, 1).findViewById(R.id.btn_check).performClick();
		cart.findViewById(R.id.rel_tvJiesuan).performClick();
		OrderDetailsActivity order = next(cart, OrderDetailsActivity.class);
		// A single line on the order screen shows that only the ticked item was carried over.
		await(() -> count((ListView) order.findViewById(R.id.my_listview)) == 1);
		return order;
	}

	/** Places the order and opens the cashier it leads to. */
	private GoPayActivity place(OrderDetailsActivity order) {
		order.findViewById(R.id.layout3).performClick();
		// Placing the order waits on the backend, so the test polls for a started activity before
		// taking it with next.
		await(() -> shadowOf(order).peekNextStartedActivity() != null);
		return next(order, GoPayActivity.class);
	}

	private JSONObject lastOrder() {
		// Orders are appended, so index length minus one is the newest. optJSONObject gives null
		// rather than throwing when the table is empty and the index is -1.
		return backend.store.table("orders").optJSONObject(backend.store.table("orders").length() - 1);
	}

	@Test
	public void showsTheOrderPricedByTheShop() {
		OrderDetailsActivity order = checkOut();
		assertEquals("订单详情", text(order, R.id.tv_title));
		assertEquals("王小明", text(order, R.id.tv_shr_name));
		assertEquals("北京市北京市朝阳区建外街道建国门外大街1号", text(order, R.id.tv_shr_address));
		TextView row = (TextView) row((ListView) order.findViewById(R.id.my_listview), 0).findViewById(R.id.tv_freight);
		assertEquals("+15.00", row.getText().toString());
		// 199.00 for the lamp plus 15.00 freight gives 214.00, so the total includes shipping.
		assertEquals("214.00", text(order, R.id.tv_total_prices));
	}

	@Test
	public void placesTheOrderToAnotherReceiverAndItStaysUnpaid() throws Exception {
		OrderDetailsActivity order = checkOut();
		// Choosing another receiver finishes the chooser, and the order screen shows the new name
		// before the order is placed.
		order.findViewById(R.id.layout_address).performClick();
		ChoiceReceiveAddressActivity choice = next(order, ChoiceReceiveAddressActivity.class);
		choose(choice, R.id.lv_address, R.id.tv_re_name, "李小红");
		assertTrue(choice.isFinishing());
		assertEquals("李小红", text(order, R.id.tv_shr_name));

		GoPayActivity pay = place(order);
		JSONObject placed = lastOrder();
		assertEquals("李小红", placed.getString("receiver"));
		assertEquals("护眼台灯", placed.getString("commodityName"));
		assertEquals(0, placed.getInt("orderStatus"));
		// Commodity 204 must be gone from the carts table, so placing the order takes the bought
		// item out of the cart.
		assertEquals(null, backend.store.find("carts", "commodityId", "204"));

		assertEquals("收银台", text(pay, R.id.tv_title));
		assertEquals("214.00", text(pay, R.id.tv_money));
		// The cashier fetches Alipay and WeChat data first. awaitPayments blocks until both
		// tradeNo and prepayid are set, so the confirm taps below get answers.
		awaitPayments(pay);
		assertEquals("请选择一种支付方式", toastAfter(pay.findViewById(R.id.rl_qrsh)));
		pay.findViewById(R.id.check_zfb).performClick();
		pay.findViewById(R.id.check_wx).performClick();
		assertEquals("只能选择一种支付方式", toastAfter(pay.findViewById(R.id.rl_qrsh)));
		// Unticking Alipay leaves WeChat alone. That choice fails here because no WeChat package
		// is installed in this test.
		pay.findViewById(R.id.check_zfb).performClick();
		assertEquals("您未安装微信，不能进行微信支付", toastAfter(pay.findViewById(R.id.rl_qrsh)));
		// Switching to Alipay alone reaches the payment call. It reports failure because
		// PayTask.paid is still false.
		pay.findViewById(R.id.check_wx).performClick();
		pay.findViewById(R.id.check_zfb).performClick();
		assertEquals("支付失败", toastAfter(pay.findViewById(R.id.rl_qrsh)));
		// The failed payment leaves the order at status 0.
		assertEquals(0, lastOrder().getInt("orderStatus"));
	}

	@Test
	public void anAlipayPaymentThatGoesThroughPaysTheOrder() throws Exception {
		OrderDetailsActivity order = checkOut();
		GoPayActivity pay = place(order);
		awaitPayments(pay);
		PayTask.paid = true;
		pay.findViewById(R.id.check_zfb).performClick();
		assertEquals("支付成功", toastAfter(pay.findViewById(R.id.rl_qrsh)));
		// A successful payment sets RESULT_OK on the cashier, so whatever opened it can tell that
		// the order was paid.
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertEquals(1, lastOrder().getInt("orderStatus"));
	}

	@Test
	public void aWeChatPaymentThatGoesThroughPaysTheOrder() throws Exception {
		// Registering a package named com.tencent.mm with the shadow package manager makes the
		// cashier see WeChat as installed, unlike the earlier test.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		GoPayActivity pay = place(checkOut());
		awaitPayments(pay);
		pay.findViewById(R.id.check_wx).performClick();
		// While WeChat does not yet report payment, a confirm tap must leave the order at 0.
		pay.findViewById(R.id.rl_qrsh).performClick();
		assertEquals(0, lastOrder().getInt("orderStatus"));
		WXAPIFactory.paid = true;
		pay.findViewById(R.id.rl_qrsh).performClick();
		// The paid status arrives later, so the test polls. optInt gives 0 instead of throwing
		// while it waits.
		await(() -> lastOrder().optInt("orderStatus") == 1);
	}

	@Test
	public void withoutAnAddressTheOrderAsksForOneAndUsesIt() throws Exception {
		// User 1002 has no saved address. The bundle builds the order screen directly with type 0
		// and one unit of commodity 201, bypassing the cart.
		logIn("1002");
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		bundle.putString("total", "0");
		bundle.putString("data", "[{\"commodityId\":\"201\",\"num\":\"1\",\"commodityType\":\"0\"}]");
		ActivityController<OrderDetailsActivity> controller = Robolectric.buildActivity(OrderDetailsActivity.class,
				new Intent().putExtra("bundle", bundle)).setup();
		OrderDetailsActivity order = controller.get();
		// With no address, the order screen shows a dialog at once. Its go-set button leads to the
		// add-address screen.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_pop_go_set).performClick();
		AddReceiveAddressActivity add = next(order, AddReceiveAddressActivity.class);
		((TextView) add.findViewById(R.id.et_sh_name)).setText("钱七");
		((TextView) add.findViewById(R.id.et_sh_phone)).setText("18611112222");
		// The chosen city has no areas, so tapping the street row gives only a toast and no list.
		chooseCityWithoutAreas(add, "澳门特别行政区", "澳门半岛");
		assertEquals("该地区未查询到街道信息!", toastAfter(add.findViewById(R.id.relative_layout_street)));
		((TextView) add.findViewById(R.id.et_detail_address)).setText("新马路1号");
		add.findViewById(R.id.tv_save).performClick();
		await(add::isFinishing);
		assertEquals("钱七", text(order, R.id.tv_shr_name));
		// Pausing and resuming reruns the order screen's resume path. The dialog must stay hidden
		// once an address exists.
		controller.pause().resume();
		assertTrue(!dialog.isShowing());

		place(order);
		JSONObject placed = lastOrder();
		assertEquals("钱七", placed.getString("receiver"));
		// The stored address joins province, city, a no-street placeholder and the detail line, in
		// that order.
		assertEquals("澳门特别行政区澳门半岛暂无街道新马路1号", placed.getString("address"));
	}
}
