/*
 * Walks the travel screens that involve other users: station guides, a user's walk and donation
 * record, the companion ranking, the trip group's board, people met on the line, profiles, friend
 * requests, step gifts, chat and help pages. Each test logs in and usually starts from the walking
 * screen given by walk. It opens further screens with open, openRow and next, and waits on list
 * sizes before reading rows. Checks compare visible text and drawables with the rows the backend
 * store holds or gains. befriend, group, profile and url are shortcuts that several tests share.
 */
package com.example.dudao.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.ui.ChatActivity;
import com.example.dudao.activity.ui.TravelAddActivity;
import com.example.dudao.activity.ui.TravelBzActivity;
import com.example.dudao.activity.ui.TravelBzJdActivity;
import com.example.dudao.activity.ui.TravelDonateActivity;
import com.example.dudao.activity.ui.TravelFriendActivity;
import com.example.dudao.activity.ui.TravelReceHyActivity;
import com.example.dudao.activity.ui.TravelReceXxActivity;
import com.example.dudao.activity.ui.TravelRecentlyHyActivity;
import com.example.dudao.activity.ui.TravelRunIntoActivity;
import com.example.dudao.activity.ui.TravelStrategyActivity;
import com.example.dudao.activity.ui.TravelStrategyDetailsActivity;
import com.example.dudao.activity.ui.TravelXLActivity;
import com.example.dudao.http.Contants;
import com.hyphenate.chat.EMClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Guides, records, companions, the trip group, profiles and help (I9–I22; I20, a user's posts, is the community's J16). */
public class TravelPeopleTest extends TravelTestBase {

	/**
	 * Returns the URL recorded by the WebView's shadow, once anything has been loaded into it.
	 */
	private static String url(Activity screen, int id) {
		WebView page = (WebView) screen.findViewById(id);
		await(() -> shadowOf(page).getLastLoadedUrl() != null);
		return shadowOf(page).getLastLoadedUrl();
	}

	/** A profile as a travel screen opens it. */
	private static TravelRecentlyHyActivity profile(String friendId) {
		// Builds the profile screen straight from a bundle carrying friendId. It waits for a
		// non-empty name, which shows the profile has loaded.
		Bundle bundle = new Bundle();
		bundle.putString("friendId", friendId);
		TravelRecentlyHyActivity screen = Robolectric.buildActivity(TravelRecentlyHyActivity.class,
				new Intent().putExtra("bundle", bundle)).setup().get();
		await(() -> text(screen, R.id.tv_name).length() > 0);
		return screen;
	}

	private void befriend(String a, String b) throws Exception {
		// agree "2" is stored for an accepted friendship. givingStepsToAFriend needs it to get the
		// gift button, while a new request in askingToBeFriends is stored with "0".
		backend.store.add("friends", new JSONObject().put("owneruserId", a).put("frienduserId", b).put("agree", "2"));
	}

	@Test
	public void stationGuidesOfThePassedStations() throws Exception {
		logIn("1002");
		TravelStrategyActivity guides = open(walk(), R.id.iv_gl, TravelStrategyActivity.class);
		// Three guides, one per passed station. Row 1 is the second station's guide.
		await(() -> rows(guides, R.id.lv_gl) == 3);
		ListView list = (ListView) guides.findViewById(R.id.lv_gl);
		View wuzhen = row(list, 1);
		assertEquals("乌镇", text(wuzhen, R.id.tv_dmname));
		assertEquals("枕水人家", text(wuzhen, R.id.tv_tite));
		wuzhen.findViewById(R.id.rl_gl).performClick();
		TravelStrategyDetailsActivity page = next(guides, TravelStrategyDetailsActivity.class);
		// The guide's page is a fixed base URL followed by the guide's page name.
		assertEquals(Contants.DUDAO_ZJWBS + "s2.html", url(page, R.id.webView_gl));
	}

	@Test
	public void myWalkAndDonationRecord() throws Exception {
		logIn("1002");
		TravelFriendActivity record = open(walk(), R.id.rinearL4, TravelFriendActivity.class);
		// Donations and walks share one list. Row 0 is a 200-step donation and row 1 is a walk.
		await(() -> rows(record, R.id.lv_dt) == 3);
		assertEquals("图书币：4枚", text(record, R.id.tv_tsb));
		assertEquals("书虫阿珍", text(record, R.id.tv_name));
		View gift = row((ListView) record.findViewById(R.id.lv_dt), 0);
		assertEquals("捐赠", text(gift, R.id.tv_zss));
		assertEquals("200", text(gift, R.id.tv_zsbss));
		assertEquals("行走", text(row((ListView) record.findViewById(R.id.lv_dt), 1), R.id.tv_zss));
	}

	@Test
	public void companionsRankedBySteps() throws Exception {
		logIn("1002");
		TravelReceHyActivity ranking = open(walk(), R.id.iv_py_tx, TravelReceHyActivity.class);
		await(() -> rows(ranking, R.id.lv_hy_lb) == 1);
		// The header shows the viewer's own rank and steps. The single list row is the other
		// companion.
		assertEquals("1", text(ranking, R.id.tv_zj_mc));
		assertEquals("7000步", text(ranking, R.id.tv_zj_bs));
		View companion = row((ListView) ranking.findViewById(R.id.lv_hy_lb), 0);
		assertEquals("微信书友", text(companion, R.id.tv_py_name));
		assertEquals("4000", text(companion, R.id.tv_py_bs));
		// The second-place row uses the sx_dier background, checked through the resource the
		// drawable was created from.
		assertEquals(R.drawable.sx_dier, shadowOf(companion.findViewById(R.id.tv_paihang).getBackground()).getCreatedFromResId());
	}

	@Test
	public void addingACompanion() throws Exception {
		logIn("1003");
		TravelReceHyActivity ranking = open(walk(), R.id.iv_py_tx, TravelReceHyActivity.class);
		TravelAddActivity add = open(ranking, R.id.iv_add, TravelAddActivity.class);
		// User 1003 is offered one person to add, user 1002.
		await(() -> rows(add, R.id.lv_add) == 1);
		ListView list = (ListView) add.findViewById(R.id.lv_add);
		assertEquals("书虫阿珍", text(row(list, 0), R.id.tv_name));
		row(list, 0).findViewById(R.id.tv_add).performClick();
		// The add is saved asynchronously, so both the stored companion row and the button's
		// changed background are polled for.
		await(() -> backend.store.find("companions", "userId", "1003") != null);
		await(() -> shadowOf(row(list, 0).findViewById(R.id.tv_add).getBackground()).getCreatedFromResId() == R.drawable.sx_yitianijia);
		assertEquals("1002", backend.store.find("companions", "userId", "1003").getString("friendId"));
	}

	private static TravelReceXxActivity group() {
		TravelXLActivity walking = walk();
		// Waits for the walking screen's one line, opens it, then waits for both two board
		// messages and one member before returning.
		await(() -> rows(walking, R.id.gv_hyph) == 1);
		TravelReceXxActivity group = openRow(walking, R.id.gv_hyph, 0, TravelReceXxActivity.class);
		await(() -> rows(group, R.id.lv_xinxi) == 2 && rows(group, R.id.gv_phb_py) == 1);
		return group;
	}

	@Test
	public void theTripGroupAndItsBoard() throws Exception {
		logIn("1002");
		TravelReceXxActivity group = group();
		GridView members = (GridView) group.findViewById(R.id.gv_phb_py);
		assertEquals("微信书友", text(members.getAdapter().getView(0, null, members), R.id.tv_fjpy_name));
		View first = row((ListView) group.findViewById(R.id.lv_xinxi), 0);
		assertEquals("书虫阿珍", text(first, R.id.tv_name));
		assertEquals("今天走到西塘了，风景真好", text(first, R.id.tv_2));
		assertEquals("2026-12-12 20:00", text(first, R.id.tv_3));
	}

	@Test
	public void postingOnTheBoard() throws Exception {
		logIn("1002");
		TravelReceXxActivity group = group();
		TextView input = (TextView) group.findViewById(R.id.et_gl_xinxi);
		// An empty input is refused with a toast, before anything is sent.
		assertEquals("请填写内容", toastAfter(group.findViewById(R.id.tv_fs_club)));
		input.setText("明天到周庄");
		group.findViewById(R.id.tv_fs_club).performClick();
		await(() -> rows(group, R.id.lv_xinxi) == 3);
		assertEquals("", input.getText().toString());
		assertEquals("明天到周庄", text(row((ListView) group.findViewById(R.id.lv_xinxi), 2), R.id.tv_2));
		assertEquals(3, backend.store.where("boardMessages", "lineId", "1").size());
	}

	@Test
	public void peopleMetOnTheLine() throws Exception {
		logIn("1002");
		TravelRunIntoActivity met = open(group(), R.id.tv_gd, TravelRunIntoActivity.class);
		await(() -> rows(met, R.id.lv_oyhy) == 1);
		View row = row((ListView) met.findViewById(R.id.lv_oyhy), 0);
		assertEquals("微信书友", text(row, R.id.tv_name));
		assertEquals("在乌镇相遇", text(row, R.id.tv_didian));
		assertEquals("1", text(row, R.id.tv_py));
		row.findViewById(R.id.rl_hyph).performClick();
		// Tapping a met person's row opens their profile with friendId 1003.
		assertEquals("1003", shadowOf(met).getNextStartedActivity().getBundleExtra("bundle").getString("friendId"));
	}

	@Test
	public void aCompanionWithoutAPicture() throws Exception {
		logIn("1002");
		// Blanking user 1003's picture checks that the ranking, member grid and met list each
		// still show the name without an image.
		backend.store.find("users", "id", "1003").put("imageurl", "");
		TravelReceHyActivity ranking = open(walk(), R.id.iv_py_tx, TravelReceHyActivity.class);
		await(() -> rows(ranking, R.id.lv_hy_lb) == 1);
		assertEquals("微信书友", text(row((ListView) ranking.findViewById(R.id.lv_hy_lb), 0), R.id.tv_py_name));
		TravelReceXxActivity group = group();
		GridView members = (GridView) group.findViewById(R.id.gv_phb_py);
		assertEquals("微信书友", text(members.getAdapter().getView(0, null, members), R.id.tv_fjpy_name));
		TravelRunIntoActivity met = open(group, R.id.tv_gd, TravelRunIntoActivity.class);
		await(() -> rows(met, R.id.lv_oyhy) == 1);
		assertEquals("微信书友", text(row((ListView) met.findViewById(R.id.lv_oyhy), 0), R.id.tv_name));
	}

	@Test
	public void aProfileFromTheRanking() throws Exception {
		logIn("1002");
		TravelReceHyActivity ranking = open(walk(), R.id.iv_py_tx, TravelReceHyActivity.class);
		await(() -> rows(ranking, R.id.lv_hy_lb) == 1);
		TravelRecentlyHyActivity profile = openRow(ranking, R.id.lv_hy_lb, 0, TravelRecentlyHyActivity.class);
		await(() -> text(profile, R.id.tv_name).length() > 0);
		assertEquals("微信书友", text(profile, R.id.tv_name));
		assertEquals("4000", text(profile, R.id.tv_bs));
		assertEquals("加好友", text(profile, R.id.tv_zsbs));
		// Another user's profile shows the row with add, chat and gift.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.linearLayout7).getVisibility());
		// my own profile has no add, chat or gift
		assertEquals(View.GONE, profile("1002").findViewById(R.id.linearLayout7).getVisibility());
	}

	@Test
	public void askingToBeFriends() throws Exception {
		logIn("1002");
		TravelRecentlyHyActivity profile = profile("1003");
		// A request shows a toast, relabels the button to the adding state and disables it.
		assertEquals("添加好友信息已发送，请等待对方验证！", toastAfter(profile.findViewById(R.id.linearLayout01)));
		await(() -> text(profile, R.id.tv_zsbs).equals("添加中"));
		assertFalse(profile.findViewById(R.id.linearLayout01).isEnabled());
		JSONObject asked = backend.store.find("friends", "owneruserId", "1002");
		assertEquals("1003", asked.getString("frienduserId"));
		// "0" marks a request that is still pending.
		assertEquals("0", asked.getString("agree"));
	}

	@Test
	public void givingStepsToAFriend() throws Exception {
		logIn("1002");
		befriend("1003", "1002");
		TravelRecentlyHyActivity profile = profile("1003");
		assertEquals("赠送步数", text(profile, R.id.tv_zsbs));
		profile.findViewById(R.id.linearLayout01).performClick();
		// The gift popup shows the friend's name and an amount field.
		View gift = popup(R.id.et_zss);
		assertEquals("微信书友", text(gift, R.id.tv_name));
		((TextView) gift.findViewById(R.id.et_zss)).setText("600");
		// The gift form caps an amount at 500, so 600 is refused.
		assertEquals("步数不能高于500", toastAfter(gift.findViewById(R.id.tv_qrzs)));
		((TextView) gift.findViewById(R.id.et_zss)).setText("300");
		assertEquals("赠送成功", toastAfter(gift.findViewById(R.id.tv_qrzs)));
		// 4000 + 300 = 4300: the friend's step count on the profile grows by the gift.
		await(() -> text(profile, R.id.tv_bs).equals("4300"));
		// Gifts are stored as walk records of type 2. The newest one credits user 1003 and names
		// the giver.
		List<JSONObject> records = backend.store.where("walkRecords", "walkType", "2");
		JSONObject given = records.get(records.size() - 1);
		assertEquals("1003", given.getString("userId"));
		assertEquals("书虫阿珍", given.getString("donorName"));
		// a friend with no line in progress
		backend.store.find("users", "id", "1003").put("lineId", "");
		// The friend's lineId was just emptied, so this gift is refused with a toast because the
		// friend has no line in progress.
		profile.findViewById(R.id.linearLayout01).performClick();
		((TextView) popup(R.id.et_zss).findViewById(R.id.et_zss)).setText("10");
		assertEquals("TA还没有正在走的线路", toastAfter(popup(R.id.et_zss).findViewById(R.id.tv_qrzs)));
	}

	@Test
	public void chattingWithTheUser() throws Exception {
		logIn("1002");
		ChatActivity chat = open(profile("1003"), R.id.linearLayout02, ChatActivity.class);
		assertEquals("微信书友", text(chat, R.id.tv_title));
		// The profile starts the chat with chatType 1.
		assertEquals(1, chat.getIntent().getIntExtra("chatType", 0));
		((TextView) chat.findViewById(R.id.et_sendmessage)).setText("一起走吧");
		chat.findViewById(R.id.btn_send).performClick();
		ListView messages = (ListView) chat.findViewById(R.id.list);
		// The list's last item is the sender id and the text joined by a full-width colon.
		assertEquals("1002：一起走吧", messages.getAdapter().getItem(messages.getAdapter().getCount() - 1));
		// The message also lands in the chat client's conversation with 1003, sent from 1002.
		assertEquals("1002", EMClient.getInstance().chatManager().getConversation("1003").getAllMessages().get(0).getFrom());
	}

	@Test
	public void travelHelp() throws Exception {
		logIn("1002");
		TravelXLActivity walking = walk();
		walking.findViewById(R.id.iv_gd).performClick();
		// The more button opens a popup whose help row leads to the help list.
		popup(R.id.rl_bz).findViewById(R.id.rl_bz).performClick();
		TravelBzActivity help = next(walking, TravelBzActivity.class);
		await(() -> rows(help, R.id.lv_bz) == 3);
		assertEquals("1.如何开启一条线路？", text(row((ListView) help.findViewById(R.id.lv_bz), 0), R.id.tv_wt));
		TravelBzJdActivity answer = openRow(help, R.id.lv_bz, 0, TravelBzJdActivity.class);
		// Answer pages use a different base URL, and row 0 maps to page 1.html.
		assertEquals(Contants.DUDAO_ZJWBW + "1.html", url(answer, R.id.webView_jd));
	}

	@Test
	public void donatingStepsToACompanion() throws Exception {
		logIn("1002");
		TravelDonateActivity donate = open(walk(), R.id.iv_hylb, TravelDonateActivity.class);
		await(() -> rows(donate, R.id.lv_donate) == 1);
		ListView list = (ListView) donate.findViewById(R.id.lv_donate);
		assertEquals("微信书友", text(row(list, 0), R.id.tv_py_name));
		assertEquals("4000步", text(row(list, 0), R.id.tv_py_bs));
		// performItemClick with the drawn row fires the list's item listener the way a tap does.
		list.performItemClick(row(list, 0), 0, 0);
		View gift = popup(R.id.et_zss);
		((TextView) gift.findViewById(R.id.et_zss)).setText("100");
		assertEquals("赠送成功", toastAfter(gift.findViewById(R.id.tv_qrzs)));
		// 4000 + 100 = 4100 steps, shown once the list refreshes after the gift.
		await(() -> text(row(list, 0), R.id.tv_py_bs).equals("4100步"));
	}
}
