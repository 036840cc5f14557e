/*
 * Tests the delivery-address screens for user 1001 against the fake backend's addresses table. The
 * manager screen is opened from the address chooser before each test, so both lists and their
 * shared data are ready. Region choice runs as a chain of screens started for results: province,
 * then city, then area, with each result handed back innermost first. Street choice is a separate
 * step that needs a region first. The tests check both the rows shown and the stored address
 * fields, including which address holds the isdefault flag.
 */
package com.example.dudao.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.ui.AddReceiveAddressActivity;
import com.example.dudao.activity.ui.AreaListActivity;
import com.example.dudao.activity.ui.ChoiceReceiveAddressActivity;
import com.example.dudao.activity.ui.CityListActivity;
import com.example.dudao.activity.ui.ManagerAddressActivity;
import com.example.dudao.activity.ui.ProviceListActivity;
import com.example.dudao.activity.ui.StreetListActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AddressTest extends ShopTestBase {
	private ChoiceReceiveAddressActivity choice;
	private ManagerAddressActivity manager;
	private ListView managed;

	@Before
	public void openTheManager() {
		logIn("1001");
		choice = Robolectric.setupActivity(ChoiceReceiveAddressActivity.class);
		// tv_save on the chooser opens the manager, which lists the same two seeded addresses.
		choice.findViewById(R.id.tv_save).performClick();
		manager = next(choice, ManagerAddressActivity.class);
		managed = (ListView) manager.findViewById(R.id.lv_manager_address);
		await(() -> count(managed) == 2);
	}

	/**
	 * Returns the stored record, or null once it has been deleted.
	 */
	private JSONObject address(String id) {
		return backend.store.find("addresses", "id", id);
	}

	@Test
	public void listsMyAddressesTheDefaultMarked() {
		ListView list = (ListView) choice.findViewById(R.id.lv_address);
		await(() -> count(list) == 2);
		assertEquals("王小明", text(row(list, 0), R.id.tv_re_name));
		// The shown address joins province, city, area, street and detail in one string.
		assertEquals("北京市北京市朝阳区建外街道建国门外大街1号", text(row(list, 0), R.id.tv_moren_address));
		// Only the default address, row 0, shows the default tag.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_moren_addr).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_moren_addr).getVisibility());
		assertEquals("广东省广州市天河区五山街道五山路8号", text(row(managed, 1), R.id.tv_mo_address));
	}

	@Test
	public void addsAnAddressThroughTheRegionsAndTheirStreets() throws Exception {
		manager.findViewById(R.id.btn_add).performClick();
		AddReceiveAddressActivity add = next(manager, AddReceiveAddressActivity.class);
		((TextView) add.findViewById(R.id.et_sh_name)).setText("赵六");
		((TextView) add.findViewById(R.id.et_sh_phone)).setText("13712345678");
		add.findViewById(R.id.relative_layout_city).performClick();
		// Each intent is kept so that returnTo can later deliver that screen's result to the one
		// that started it.
		Intent toProvinces = shadowOf(add).getNextStartedActivityForResult().intent;
		ProviceListActivity provinces = next(add, ProviceListActivity.class);
		ListView provinceList = (ListView) provinces.findViewById(R.id.lv_get_provice);
		// The seeded province list has thirteen entries.
		await(() -> count(provinceList) == 13);
		choose(provinces, R.id.lv_get_provice, R.id.choseType, "上海市");
		Intent toCities = shadowOf(provinces).getNextStartedActivityForResult().intent;
		CityListActivity cities = next(provinces, CityListActivity.class);
		choose(cities, R.id.lv_get_city, R.id.choseType, "上海市");
		Intent toAreas = shadowOf(cities).getNextStartedActivityForResult().intent;
		AreaListActivity areas = next(cities, AreaListActivity.class);
		choose(areas, R.id.lv_get_area, R.id.choseType, "浦东新区");
		// Results come back innermost first: area to city, city to province, province to the form.
		returnTo(cities, toAreas, areas);
		returnTo(provinces, toCities, cities);
		returnTo(add, toProvinces, provinces);
		// The region line joins province, city and area, so Shanghai appears twice, once as the
		// province and once as the city.
		assertEquals("上海市上海市浦东新区", text(add.findViewById(android.R.id.content), R.id.tv_address));

		add.findViewById(R.id.relative_layout_street).performClick();
		StreetListActivity streets = next(add, StreetListActivity.class);
		choose(streets, R.id.lv_get_area, R.id.choseType, "潍坊新村街道");
		assertEquals("潍坊新村街道", text(add.findViewById(android.R.id.content), R.id.tv_street));
		((TextView) add.findViewById(R.id.et_detail_address)).setText("世纪大道100号");
		// btn_check marks the new address as the default.
		add.findViewById(R.id.btn_check).performClick();
		add.findViewById(R.id.tv_save).performClick();
		await(add::isFinishing);

		JSONObject added = backend.store.find("addresses", "collect", "赵六");
		assertEquals("上海市上海市浦东新区", added.getString("areaName"));
		assertEquals("潍坊新村街道", added.getString("streetName"));
		// The chosen street's id is stored with its name.
		assertEquals("310115001", added.getString("streetId"));
		assertEquals("1", added.getString("isdefault"));
		// Saving a new default clears the flag on the old default, address 1.
		assertEquals("0", address("1").getString("isdefault"));
		await(() -> count(managed) == 3);
		// The new default is listed first in the manager.
		assertEquals("赵六", text(row(managed, 0), R.id.tv_gl_name));
	}

	@Test
	public void editsAnAddressKeepingItsDefaultAndNames() throws Exception {
		row(managed, 0).findViewById(R.id.tv_bianji).performClick();
		AddReceiveAddressActivity edit = next(manager, AddReceiveAddressActivity.class);
		// The form opens filled with the stored street of address 1.
		assertEquals("建外街道", text(edit.findViewById(android.R.id.content), R.id.tv_street));
		edit.findViewById(R.id.relative_layout_street).performClick();
		StreetListActivity streets = next(edit, StreetListActivity.class);
		choose(streets, R.id.lv_get_area, R.id.choseType, "三里屯街道");
		((TextView) edit.findViewById(R.id.et_detail_address)).setText("工体北路2号");
		edit.findViewById(R.id.tv_save).performClick();
		await(edit::isFinishing);

		JSONObject edited = address("1");
		// The area and default flag are kept when only the street and detail change.
		assertEquals("北京市北京市朝阳区", edited.getString("areaName"));
		assertEquals("三里屯街道", edited.getString("streetName"));
		assertEquals("110105002", edited.getString("streetId"));
		assertEquals("工体北路2号", edited.getString("address"));
		assertEquals("1", edited.getString("isdefault"));
	}

	@Test
	public void anotherAreaWithoutStreetsDropsTheOldStreet() throws Exception {
		row(managed, 0).findViewById(R.id.tv_bianji).performClick();
		AddReceiveAddressActivity edit = next(manager, AddReceiveAddressActivity.class);
		chooseCityWithoutAreas(edit, "澳门特别行政区", "澳门半岛");
		// This area has no streets, so tapping the street row fills in a placeholder rather than
		// opening a list.
		edit.findViewById(R.id.relative_layout_street).performClick();
		edit.findViewById(R.id.tv_save).performClick();
		await(edit::isFinishing);

		JSONObject edited = address("1");
		// The placeholder joins the province and city names with 暂无街道, and the street id is stored
		// empty.
		assertEquals("澳门特别行政区澳门半岛暂无街道", edited.getString("streetName"));
		assertEquals("", edited.getString("streetId"));
	}

	@Test
	public void deletingTheDefaultLeavesTheOtherAddressAsItWas() throws Exception {
		// Row 0 is the default address 1.
		assertEquals("地址删除成功", toastAfter(row(managed, 0).findViewById(R.id.tv_delete)));
		await(() -> count(managed) == 1);
		// Going back makes the chooser reload its list from the store.
		manager.findViewById(R.id.img_back).performClick();
		ListView chosen = (ListView) choice.findViewById(R.id.lv_address);
		await(() -> count(chosen) == 1);
		// The remaining address is not promoted to default.
		assertEquals("0", address("2").getString("isdefault"));
	}

	@Test
	public void makesAnotherAddressTheDefaultAndDeletesOne() throws Exception {
		// btn_check on row 1 makes address 2 the default.
		row(managed, 1).findViewById(R.id.btn_check).performClick();
		await(() -> "1".equals(address("2").optString("isdefault")));
		assertEquals("0", address("1").getString("isdefault"));
		// The list re-sorts with the new default first, so address 1 moves to row 1.
		await(() -> "李小红".equals(text(row(managed, 0), R.id.tv_gl_name)));

		assertEquals("地址删除成功", toastAfter(row(managed, 1).findViewById(R.id.tv_delete)));
		assertEquals(null, address("1"));
		await(() -> count(managed) == 1);
	}

	@Test
	public void savingTellsWhatIsMissingFirstAndSendsNothing() {
		Bundle add = new Bundle();
		// Mode 1 opens the form empty, for a new address.
		add.putInt("mode", 1);
		AddReceiveAddressActivity screen = open(AddReceiveAddressActivity.class, add);
		View save = screen.findViewById(R.id.tv_save);
		// Checks run in order: name, phone present, phone format, then region; each toast shows
		// only the first gap.
		assertEquals("请输入收货人姓名", toastAfter(save));
		((TextView) screen.findViewById(R.id.et_sh_name)).setText("赵六");
		assertEquals("请输入手机号码", toastAfter(save));
		((TextView) screen.findViewById(R.id.et_sh_phone)).setText("12345678901");
		// 12345678901 has eleven digits but is refused, while 13712345678 passes.
		assertEquals("请输入正确格式的手机号码", toastAfter(save));
		((TextView) screen.findViewById(R.id.et_sh_phone)).setText("13712345678");
		assertEquals("请输入所在地区", toastAfter(save));
		// The street row refuses to open until a region is chosen.
		assertEquals("请先选择地区！", toastAfter(screen.findViewById(R.id.relative_layout_street)));
		// No failed save reaches the store, so the two seeded addresses remain.
		assertEquals(2, backend.store.table("addresses").length());
	}
}
