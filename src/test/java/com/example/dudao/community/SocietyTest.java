/*
 * Checks the community home and society pages as three users: 1002, who has a class and may create
 * more; 1001, a plain member; and 1003, a paying member who may not leave the society in
 * recommended row 0. society() opens a recommended society and waits for its name, and PostTest
 * reuses it. The tests read the home lists, a society's details and posts, follow and unfollow
 * through the popup menu, list the members and publish a post. The backend store is checked after
 * each change.
 */
package com.example.dudao.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.ui.AssociationDetailsActivity;
import com.example.dudao.activity.ui.SocialtyActivity;

import org.junit.Test;

/** The community home, societies, following, members and publishing (J1, J2, J6–J8). */
public class SocietyTest extends CommunityTestBase {

	@Test
	public void theCommunityHome() throws Exception {
		logIn("1002");
		SocialtyActivity home = home();
		// Waits for the class grid and the create-class panel, which shows only for users allowed
		// to create classes.
		await(() -> rows(home, R.id.grid_view) == 1 && shown(home, R.id.layout_isno_create_group));
		assertEquals(3, rows(home, R.id.g_View));
		assertEquals("读书会", text(row(home, R.id.g_View, 0), R.id.tv_recom_soc_group));
		assertEquals("读书会一班", text(row(home, R.id.grid_view, 0), R.id.tv_my_join_group));
		// The "more" link stays hidden while there is a single class.
		assertFalse(shown(home, R.id.tv_my_group_more));
		assertEquals(3, rows(home, R.id.grid_view_sco));
		assertEquals("行走社", text(row(home, R.id.grid_view_sco, 1), R.id.tv_soc_group));
		// a plain member may not create classes
		logIn("1001");
		SocialtyActivity member = home();
		// User 1001 belongs to one society and gets no create panel.
		await(() -> rows(member, R.id.grid_view_sco) == 1);
		assertFalse(shown(member, R.id.layout_isno_create_group));
	}

	/** A society as the recommended row opens it. */
	static AssociationDetailsActivity society(SocialtyActivity home, int i) {
		AssociationDetailsActivity society = openRow(home, R.id.g_View, i, AssociationDetailsActivity.class);
		// Any non-empty name ends the wait, whichever society row i opened.
		await(() -> text(society, R.id.tv_socgroup_name).length() > 0);
		return society;
	}

	@Test
	public void openingASociety() throws Exception {
		logIn("1002");
		AssociationDetailsActivity society = society(home(), 0);
		assertEquals("每周共读一本书，交流读后感", text(society, R.id.tv_description));
		// Three members, shown both as a count and as three avatars.
		assertEquals("3人", text(society, R.id.tv_sy_num));
		assertEquals(3, rows(society, R.id.grid_view));
		await(() -> rows(society, R.id.lv_soc_dt) == 3);
		View newest = row(society, R.id.lv_soc_dt, 0);
		assertEquals("推荐一本游记", text(newest, R.id.title));
		assertEquals("微信书友", text(newest, R.id.name));
		// Delete shows only on user 1002's own post, in row 2.
		assertEquals(View.GONE, newest.findViewById(R.id.tv_delete).getVisibility());
		View mine = row(society, R.id.lv_soc_dt, 2);
		assertEquals("12", text(mine, R.id.tv_like_num));
		assertEquals("2", text(mine, R.id.tv_comment_num));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_delete).getVisibility());
		// the society's own tab in "my societies" opens the same page
		SocialtyActivity home = home();
		// tv_soc_kt in row 0 of "my societies" opens the page for group 1.
		row(home, R.id.grid_view_sco, 0).findViewById(R.id.tv_soc_kt).performClick();
		assertEquals("1", next(home, AssociationDetailsActivity.class).getIntent().getBundleExtra("bundle").getString("groupId"));
	}

	@Test
	public void followingAndUnfollowing() throws Exception {
		logIn("1001");
		// Row 1 is group 2, which user 1001 does not follow yet.
		AssociationDetailsActivity society = society(home(), 1);
		society.findViewById(R.id.img_guanzhu).performClick();
		TextView follow = (TextView) popup(R.id.pop_guanzhu).findViewById(R.id.pop_guanzhu);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		await(() -> follow.getText().toString().equals("取消关注"));
		assertNotNull(backend.store.find("groupMembers", "userId", "1001"));
		// The new membership is the third record of group 2, with jointype "2".
		assertEquals("2", backend.store.where("groupMembers", "groupId", "2").get(2).getString("jointype"));
		society.findViewById(R.id.img_guanzhu).performClick();
		TextView unfollow = (TextView) popup(R.id.pop_guanzhu).findViewById(R.id.pop_guanzhu);
		assertEquals("取消关注", unfollow.getText().toString());
		unfollow.performClick();
		await(() -> unfollow.getText().toString().equals("关注"));
		// Unfollowing removes that record, leaving 2 members.
		assertEquals(2, backend.store.where("groupMembers", "groupId", "2").size());
		// a paying member may not leave
		logIn("1003");
		AssociationDetailsActivity paid = society(home(), 0);
		paid.findViewById(R.id.img_guanzhu).performClick();
		// The refusal leaves group 1 with all 3 members.
		assertEquals("已是付费用户不能取消关注！", toastAfter(popup(R.id.pop_guanzhu).findViewById(R.id.pop_guanzhu)));
		assertEquals(3, backend.store.where("groupMembers", "groupId", "1").size());
	}

	@Test
	public void theSocietysMembers() throws Exception {
		logIn("1001");
		com.example.dudao.activity.ui.CommunityMemberDetailActivity members = open(society(home(), 0), R.id.tv_socgroup_name,
				com.example.dudao.activity.ui.CommunityMemberDetailActivity.class);
		await(() -> rows(members, R.id.lv_community) == 3);
		// Title and list both reflect the 3 members.
		assertEquals("社团成员(3)", text(members, R.id.tv_title));
		assertEquals("书虫阿珍", ((ListView) members.findViewById(R.id.lv_community)).getAdapter().getItem(0));
	}

	@Test
	public void publishingAPost() throws Exception {
		logIn("1001");
		AssociationDetailsActivity society = society(home(), 0);
		await(() -> rows(society, R.id.lv_soc_dt) == 3);
		com.example.dudao.activity.ui.CommunityDtPublishActivity publish = open(society, R.id.img_tuwen,
				com.example.dudao.activity.ui.CommunityDtPublishActivity.class);
		assertEquals("读书会", text(publish, R.id.tv_title));
		((TextView) publish.findViewById(R.id.et_dt_title)).setText("新书到了");
		((TextView) publish.findViewById(R.id.et_dt_content)).setText("图书馆新到一批小说");
		assertEquals("发表成功", toastAfter(publish.findViewById(R.id.tv_publish)));
		// The publish screen closes after the success toast.
		assertTrue(publish.isFinishing());
		back(society);
		// The new post goes first in the list, which now holds 4.
		await(() -> rows(society, R.id.lv_soc_dt) == 4);
		assertEquals("新书到了", text(row(society, R.id.lv_soc_dt, 0), R.id.title));
		assertEquals("1001", backend.store.find("posts", "title", "新书到了").getString("createbyId"));
	}
}
