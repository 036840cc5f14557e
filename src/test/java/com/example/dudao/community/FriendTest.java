/*
 * Drives the contacts screen reached from the community home, always logged in as user 1001. The
 * contacts helper opens the screen and waits for both the friend list and the pending-request
 * marker, so each test starts from the same loaded state. The tests then check the list and its
 * profile link, delete a friend through the long-press dialog, and accept a request, comparing the
 * screen with records in the backend store.
 */
package com.example.dudao.community;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.example.dudao.R;
import com.example.dudao.activity.ui.ContactActivity;
import com.example.dudao.activity.ui.NewFriendActivity;
import com.example.dudao.activity.ui.TravelRecentlyHyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contacts from the community home: friends, deleting one, accepting requests (J17–J19). */
public class FriendTest extends CommunityTestBase {

	private static ContactActivity contacts() {
		ContactActivity contacts = open(home(), R.id.img_serach, ContactActivity.class);
		// Waiting for the accept marker as well means the pending request has loaded, which
		// acceptingAFriendRequest later expects to go away.
		await(() -> rows(contacts, R.id.lv_contact) > 0 && shown(contacts, R.id.img_accept));
		return contacts;
	}

	@Test
	public void myContacts() throws Exception {
		logIn("1001");
		ContactActivity contacts = contacts();
		assertEquals("联系人", text(contacts, R.id.tv_title));
		assertEquals(1, rows(contacts, R.id.lv_contact));
		assertEquals("书虫阿珍", text(row(contacts, R.id.lv_contact, 0), R.id.tv_friend_name));
		TravelRecentlyHyActivity profile = openRow(contacts, R.id.lv_contact, 0, TravelRecentlyHyActivity.class);
		// The profile screen receives the friend's id inside a bundle extra, here user 1002.
		assertEquals("1002", profile.getIntent().getBundleExtra("bundle").getString("friendId"));
	}

	@Test
	public void deletingAFriend() throws Exception {
		logIn("1001");
		ContactActivity contacts = contacts();
		ListView list = (ListView) contacts.findViewById(R.id.lv_contact);
		// The long press is fired through the list's own listener, which raises the confirm dialog
		// read on the next line.
		list.getOnItemLongClickListener().onItemLongClick(list, row(contacts, R.id.lv_contact, 0), 0, 0);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// Cleared before the click so the await below can only match a toast raised by this
		// delete.
		ShadowToast.reset();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()) && rows(contacts, R.id.lv_contact) == 0);
		assertEquals(1, backend.store.table("friends").length());
	}

	@Test
	public void acceptingAFriendRequest() throws Exception {
		logIn("1001");
		ContactActivity contacts = contacts();
		NewFriendActivity requests = open(contacts, R.id.rel_01, NewFriendActivity.class);
		await(() -> rows(requests, R.id.new_friend_listView) == 1);
		View asking = row(requests, R.id.new_friend_listView, 0);
		assertEquals("微信书友", text(asking, R.id.tv_friend_name));
		assertEquals("接受", text(asking, R.id.tv_jieshou));
		assertEquals("接受成功!", toastAfter(asking.findViewById(R.id.layout3)));
		// The row is fetched again inside the condition because the list is redrawn once the
		// accept is stored.
		await(() -> text(row(requests, R.id.new_friend_listView, 0), R.id.tv_jieshou).equals("已接受"));
		// The request record owned by user 1003 now carries agree "2".
		assertEquals("2", backend.store.find("friends", "owneruserId", "1003").getString("agree"));
		back(contacts);
		// Once accepted, the friend joins the list (1 row becomes 2) and the marker is hidden.
		await(() -> rows(contacts, R.id.lv_contact) == 2 && !shown(contacts, R.id.img_accept));
		assertEquals("微信书友", text(row(contacts, R.id.lv_contact, 1), R.id.tv_friend_name));
	}
}
