/*
 * Tests the shopping cart of user 1001 against the fake backend's carts table: listing, selection
 * totals, count changes, deletion in edit mode and checkout. Each test starts from a loaded
 * three-row cart. Totals are worked out from price times count over the selected rows, and count
 * changes must reach both the row and the stored record. Checkout hands the selected rows and the
 * default address to the order screen in a bundle.
 */
package com.example.dudao.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.dudao.R;
import com.example.dudao.activity.ui.MyCartActivity;
import com.example.dudao.activity.ui.OrderDetailsActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CartTest extends ShopTestBase {
	private MyCartActivity cart;
	private ListView rows;

	@Before
	public void openTheCart() {
		logIn("1001");
		cart = Robolectric.setupActivity(MyCartActivity.class);
		rows = (ListView) cart.findViewById(R.id.mListView);
		await(() -> count(rows) == 3);
	}

	private String num(String commodityId) {
		// optString gives the count as a string, as it is shown in the row.
		return backend.store.find("carts", "commodityId", commodityId).optString("commodityNum");
	}

	@Test
	public void showsMyCart() {
		View first = row(rows, 0);
		assertEquals("宣纸书签", text(first, R.id.tv_type));
		// The price is shown with two decimals.
		assertEquals("12.50", text(first, R.id.tv_price));
		assertEquals("2", text(first, R.id.tv_num));
		assertEquals("护眼台灯", text(row(rows, 1), R.id.tv_type));
		assertEquals("围城", text(row(rows, 2), R.id.tv_type));
		assertEquals("钱锺书", text(row(rows, 2), R.id.spec));
		assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_save).getVisibility());
		assertEquals("编辑", text(cart, R.id.tv_save));
	}

	@Test
	public void anEmptyCartSaysSo() {
		logIn("1002");
		MyCartActivity empty = Robolectric.setupActivity(MyCartActivity.class);
		await(() -> empty.findViewById(R.id.rel_no_product).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.tv_save).getVisibility());
	}

	@Test
	public void totalsWhatIsSelected() {
		row(rows, 0).findViewById(R.id.btn_check).performClick();
		// Selecting row 0 gives 12.50 × 2 = 25.0.
		assertEquals("25.0", text(cart, R.id.tv_money));
		// The select-all box adds the other two rows, bringing the total to 263.0.
		cart.findViewById(R.id.checkbox).performClick();
		assertEquals("263.0", text(cart, R.id.tv_money));
		assertTrue(cart.findViewById(R.id.checkbox).isSelected());
	}

	@Test
	public void changesACountAndTheTotalFollows() throws Exception {
		View first = row(rows, 0);
		first.findViewById(R.id.btn_check).performClick();
		first.findViewById(R.id.bt_add).performClick();
		// Row 0 is commodity 202; the new count must be stored before the row shows it.
		await(() -> "3".equals(num("202")));
		await(() -> "3".equals(text(first, R.id.tv_num)));
		// 12.50 × 3 = 37.5 for the one selected row.
		assertEquals("37.5", text(cart, R.id.tv_money));
		first.findViewById(R.id.bt_subtract).performClick();
		await(() -> "2".equals(text(first, R.id.tv_num)));
		assertEquals("2", num("202"));
	}

	@Test
	public void removesAnItemInEditMode() {
		// tv_save, labelled 编辑, toggles edit mode, which shows a delete button on each row.
		cart.findViewById(R.id.tv_save).performClick();
		await(() -> row(rows, 1).findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE);
		assertEquals("商品删除成功！", toastAfter(row(rows, 1).findViewById(R.id.tv_delete)));
		// One of the three cart records is removed.
		assertEquals(2, backend.store.table("carts").length());
		await(() -> count(rows) == 2);
	}

	@Test
	public void aSecondTapOnEditEndsEditing() {
		cart.findViewById(R.id.tv_save).performClick();
		await(() -> row(rows, 0).findViewById(R.id.tv_delete).getVisibility() == View.VISIBLE);
		cart.findViewById(R.id.tv_save).performClick();
		await(() -> row(rows, 0).findViewById(R.id.tv_delete).getVisibility() == View.GONE);
	}

	@Test
	public void checksOutTheSelectedItemsWithTheDefaultAddress() throws Exception {
		// The test waits for the activity's totals field to be set before tapping checkout.
		await(() -> cart.totals != null);
		// Checkout with nothing selected is refused.
		assertEquals("请选择商品再结算!", toastAfter(cart.findViewById(R.id.rel_tvJiesuan)));
		// Row 1 is commodity 204, with count 1.
		row(rows, 1).findViewById(R.id.btn_check).performClick();
		cart.findViewById(R.id.rel_tvJiesuan).performClick();
		Intent opened = shadowOf(cart).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
		Bundle bundle = opened.getBundleExtra("bundle");
		assertEquals(1, bundle.getInt("type"));
		assertEquals("2", bundle.getString("total"));
		// The default address, 1, goes to the order screen with its full joined text.
		assertEquals("1", bundle.getString("addressId"));
		assertEquals("北京市北京市朝阳区建外街道建国门外大街1号", bundle.getString("address"));
		// The selected rows travel as a JSON array string, one object per commodity.
		JSONArray data = new JSONArray(bundle.getString("data"));
		assertEquals("204", data.getJSONObject(0).getString("commodityId"));
		assertEquals("0", data.getJSONObject(0).getString("commodityType"));
		assertEquals("1", data.getJSONObject(0).getString("num"));
	}
}
