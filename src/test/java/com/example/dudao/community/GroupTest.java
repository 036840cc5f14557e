/*
 * Exercises the class and society chats, the society search, class creation and chat invitations,
 * each test logging in as a fixed user and walking the screens from the community home. User 1002
 * belongs to class chat 4, and user 1003 starts with no class. Photo taking is faked by takePhoto,
 * which answers the camera request the screen started by copying a picture from the backend's
 * userfiles folder to the file that request named. The invite helper opens user 1002's class chat
 * and its invite list for the two invite tests. Results are checked on screen, through toasts and
 * in the backend store.
 */
package com.example.dudao.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.ui.AddMemberActivity;
import com.example.dudao.activity.ui.AddMemberToGroupActivity;
import com.example.dudao.activity.ui.AssociationDetailsActivity;
import com.example.dudao.activity.ui.ChatActivity;
import com.example.dudao.activity.ui.CreateGroupActivity;
import com.example.dudao.activity.ui.MyGroupMoreActivity;
import com.example.dudao.activity.ui.SerachSocGroupActivity;
import com.example.dudao.activity.ui.SocialtyActivity;
import com.hyphenate.chat.EMClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

/** Class and society chats, finding societies, creating a class and inviting into a chat (J3–J5, J20). */
public class GroupTest extends CommunityTestBase {

	@Test
	public void enteringAClassAndASocietyChat() throws Exception {
		logIn("1002");
		SocialtyActivity home = home();
		await(() -> rows(home, R.id.grid_view) == 1);
		ChatActivity chat = openRow(home, R.id.grid_view, 0, ChatActivity.class);
		assertEquals("读书会一班", text(chat, R.id.tv_title));
		((TextView) chat.findViewById(R.id.et_sendmessage)).setText("今晚读第三章");
		chat.findViewById(R.id.btn_send).performClick();
		// A sent message appears right away as "sender：text" in the list and is also handed to the
		// chat SDK's conversation 4, the class chat's id.
		assertEquals("1002：今晚读第三章", ((ListView) chat.findViewById(R.id.list)).getAdapter().getItem(0));
		assertEquals("今晚读第三章", ((com.hyphenate.chat.EMTextMessageBody) EMClient.getInstance().chatManager()
				.getConversation("4").getAllMessages().get(0).getBody()).getMessage());
		// Row 2 of "my societies" is the society whose chat link is tapped; its chat opens with
		// the invite button and id "3".
		row(home, R.id.grid_view_sco, 2).findViewById(R.id.tv_soc_gl).performClick();
		ChatActivity society = next(home, ChatActivity.class);
		assertEquals("诗词社", text(society, R.id.tv_title));
		assertEquals(View.VISIBLE, society.findViewById(R.id.btn_invite).getVisibility());
		assertEquals("3", society.getIntent().getStringExtra("userId"));
	}

	@Test
	public void findingSocietiesAndAllMyClasses() throws Exception {
		logIn("1001");
		SocialtyActivity home = home();
		SerachSocGroupActivity search = open(home, R.id.img_bg_serach, SerachSocGroupActivity.class);
		// With no keyword the search lists all 3 societies; the keyword narrows the list to 1.
		await(() -> rows(search, R.id.lv_serach) == 3);
		((TextView) search.findViewById(R.id.et_serach)).setText("诗");
		search.findViewById(R.id.tv_serach).performClick();
		await(() -> rows(search, R.id.lv_serach) == 1);
		AssociationDetailsActivity society = openRow(search, R.id.lv_serach, 0, AssociationDetailsActivity.class);
		await(() -> text(society, R.id.tv_socgroup_name).equals("诗词社"));
		MyGroupMoreActivity classes = open(home, R.id.tv_my_group_more, MyGroupMoreActivity.class);
		await(() -> rows(classes, R.id.lv_community) == 1);
		ChatActivity chat = openRow(classes, R.id.lv_community, 0, ChatActivity.class);
		// The class list passes chat id "4", just as the home grid does.
		assertEquals("4", chat.getIntent().getStringExtra("userId"));
		assertEquals("读书会一班", text(chat, R.id.tv_title));
	}

	/** Answers the camera the screen started with a photo written where it asked. */
	/** Opens the invite screen of user 1002's class chat, with its three rows loaded. */
	private static AddMemberToGroupActivity invite() {
		// The invite list has 3 rows: row 1 is already ticked, and row 2 is user 1003, whom the
		// tests add.
		logIn("1002");
		SocialtyActivity home = home();
		await(() -> rows(home, R.id.grid_view) == 1);
		AddMemberToGroupActivity invite = open(openRow(home, R.id.grid_view, 0, ChatActivity.class), R.id.btn_invite,
				AddMemberToGroupActivity.class);
		await(() -> rows(invite, R.id.lv_group_member) == 3);
		return invite;
	}

	private static void takePhoto(Activity screen) throws Exception {
		// Short form that answers with the orange class picture.
		takePhoto(screen, "class1.png");
	}

	private static void takePhoto(Activity screen, String picture) throws Exception {
		// getNextStartedActivity takes the intent off the started list, so each call answers the
		// latest camera request once.
		takePhoto(screen, shadowOf(screen).getNextStartedActivity(), picture);
	}

	/**
	 * The camera intent is taken as a parameter so a caller can hold it across a recreated screen,
	 * as aPhotoTakenWhileThePhoneTurnsIsShown does.
	 */
	private static void takePhoto(Activity screen, Intent camera, String picture) throws Exception {
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The screen named its output file in EXTRA_OUTPUT; the result below carries no data, so
		// the screen has to read that file.
		File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		// Files.copy without REPLACE_EXISTING fails if the target exists, so each camera request
		// must name a file not yet written.
		Files.copy(Paths.get("stubs/backend/www/userfiles/community/" + picture), photo.toPath());
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void creatingAClass() throws Exception {
		logIn("1003");
		SocialtyActivity home = home();
		// User 1003 has neither created nor joined a class, so both empty-state panels show.
		await(() -> shown(home, R.id.layout_isno_create_group) && shown(home, R.id.layout_no_join_group));
		CreateGroupActivity create = open(home, R.id.tv_immediately_create, CreateGroupActivity.class);
		View next = create.findViewById(R.id.btn_next);
		// Each toast names the first field still missing or invalid, so the test fixes one field
		// at a time: photo, society, name, description.
		assertEquals("请选择头像", toastAfter(next));
		create.findViewById(R.id.img_photo).performClick();
		popup(R.id.item_popupwindows_camera).findViewById(R.id.item_popupwindows_camera).performClick();
		takePhoto(create);
		assertEquals("请选择社群", toastAfter(next));
		create.findViewById(R.id.relativeLayout1).performClick();
		await(() -> rows(create, R.id.choselist) == 2);
		ListView societies = (ListView) create.findViewById(R.id.choselist);
		// Row 1 of the two choices is the society stored as parentId "2" further down.
		societies.performItemClick(row(create, R.id.choselist, 1), 1, 1);
		assertEquals("行走社", text(create, R.id.tv_chice_group));
		((TextView) create.findViewById(R.id.et_group_name)).setText("行走社周末徒步读书一班");
		((TextView) create.findViewById(R.id.et_group_drsc)).setText("周末一起走");
		// The name has 11 characters, one over the limit of 10; the description has 5, below the
		// minimum of 15.
		assertEquals("群组名称不能超过10个汉字", toastAfter(next));
		((TextView) create.findViewById(R.id.et_group_name)).setText("行走一班");
		// The 4-character name now passes, but the 5-character description still fails.
		assertEquals("群组描述只能是15~200个字", toastAfter(next));
		((TextView) create.findViewById(R.id.et_group_drsc)).setText("每个周末一起走一段路，再读一本书");
		// The new description has 16 characters, inside the range of 15 to 200.
		next.performClick();
		await(() -> shadowOf(create).peekNextStartedActivity() != null);
		// Peeked, not taken, so the same intent can be handed back later as the result of the
		// members screen.
		Intent toMembers = shadowOf(create).peekNextStartedActivity();
		AddMemberActivity members = next(create, AddMemberActivity.class);
		await(() -> rows(members, R.id.lv_group_member) == 2);
		View owner = row(members, R.id.lv_group_member, 0);
		// The creator's row starts ticked.
		assertTrue(((CheckBox) owner.findViewById(R.id.checkbox)).isChecked());
		View reader = row(members, R.id.lv_group_member, 1);
		assertEquals("书虫阿珍", text(reader, R.id.tv_nick_name));
		reader.findViewById(R.id.checkbox).performClick();
		assertEquals("拉人进群成功", toastAfter(members.findViewById(R.id.tv_save)));
		assertTrue(members.isFinishing());
		// Returning RESULT_OK for the members request also closes the create screen.
		shadowOf(create).receiveResult(toMembers, Activity.RESULT_OK, null);
		assertTrue(create.isFinishing());
		JSONObject made = backend.store.find("groups", "name", "行走一班");
		assertEquals("2", made.getString("parentId"));
		assertTrue(new File("stubs/backend/www" + made.getString("imgurl").substring(1)).isFile());
		// Two members: the creator and the user ticked above.
		assertEquals(2, backend.store.where("groupMembers", "groupId", made.getString("id")).size());
		back(home);
		// Back on home, the new class replaces the empty state.
		await(() -> rows(home, R.id.grid_view) == 1 && shown(home, R.id.layout_my_join_group));
		assertEquals("行走一班", text(row(home, R.id.grid_view, 0), R.id.tv_my_join_group));
	}

	@Test
	public void aClassGetsThePhotoPickedLast() throws Exception {
		logIn("1003");
		CreateGroupActivity create = open(home(), R.id.tv_immediately_create, CreateGroupActivity.class);
		// Two photos in a row; the class must keep the second, society1.png.
		for (String picture : new String[] { "class1.png", "society1.png" }) {
			create.findViewById(R.id.img_photo).performClick();
			popup(R.id.item_popupwindows_camera).findViewById(R.id.item_popupwindows_camera).performClick();
			takePhoto(create, picture);
		}
		create.findViewById(R.id.relativeLayout1).performClick();
		await(() -> rows(create, R.id.choselist) == 2);
		((ListView) create.findViewById(R.id.choselist)).performItemClick(row(create, R.id.choselist, 1), 1, 1);
		((TextView) create.findViewById(R.id.et_group_name)).setText("行走一班");
		((TextView) create.findViewById(R.id.et_group_drsc)).setText("每个周末一起走一段路，再读一本书");
		create.findViewById(R.id.btn_next).performClick();
		await(() -> shadowOf(create).peekNextStartedActivity() != null);
		String picture = backend.store.find("groups", "name", "行走一班").getString("imgurl").substring(1);
		// getRGB packs the colour as 0xAARRGGBB, so the check below compares blue (low byte) with
		// red (bits 16 to 23).
		int centre = ImageIO.read(new File("stubs/backend/www" + picture)).getRGB(32, 32);
		// society1.png is blue, class1.png orange
		assertTrue((centre & 0xff) > (centre >> 16 & 0xff));
	}

	@Test
	public void aGalleryPictureWithoutAFilePathIsNotTaken() throws Exception {
		logIn("1003");
		CreateGroupActivity create = open(home(), R.id.tv_immediately_create, CreateGroupActivity.class);
		create.findViewById(R.id.img_photo).performClick();
		popup(R.id.item_popupwindows_Photo).findViewById(R.id.item_popupwindows_Photo).performClick();
		// The gallery request gets an OK result whose picture has no file path; the screen must
		// refuse it with a toast and keep no photo.
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, pictureWithoutAPath());
		assertEquals("图片处理失败,请重新选择头像", ShadowToast.getTextOfLatestToast());
		assertEquals("请选择头像", toastAfter(create.findViewById(R.id.btn_next)));
	}

	@Test
	public void aPhotoTakenWhileThePhoneTurnsIsShown() throws Exception {
		logIn("1003");
		ActivityController<CreateGroupActivity> create = Robolectric.buildActivity(CreateGroupActivity.class).setup();
		create.get().findViewById(R.id.img_photo).performClick();
		popup(R.id.item_popupwindows_camera).findViewById(R.id.item_popupwindows_camera).performClick();
		// The camera intent is captured before the screen is recreated, so the result can be
		// delivered to the new instance.
		Intent camera = shadowOf(create.get()).getNextStartedActivity();
		// recreate rebuilds the activity as a rotation does; whatever the screen needs to load the
		// photo has to outlive this.
		create.recreate();
		takePhoto(create.get(), camera, "class1.png");
		// the photo taken is 64 pixels wide
		assertEquals(64, ((BitmapDrawable) ((ImageView) create.get().findViewById(R.id.img_photo)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aNewVisitToCreateAClassHasNoPhotoYet() throws Exception {
		logIn("1003");
		SocialtyActivity home = home();
		CreateGroupActivity first = open(home, R.id.tv_immediately_create, CreateGroupActivity.class);
		first.findViewById(R.id.img_photo).performClick();
		popup(R.id.item_popupwindows_camera).findViewById(R.id.item_popupwindows_camera).performClick();
		takePhoto(first);
		// Leaving through the back button; the next visit is a new screen that must not inherit
		// the photo.
		first.findViewById(R.id.img_back).performClick();
		CreateGroupActivity second = open(home, R.id.tv_immediately_create, CreateGroupActivity.class);
		assertEquals("请选择头像", toastAfter(second.findViewById(R.id.btn_next)));
	}

	@Test
	public void invitingIntoAClassChat() throws Exception {
		AddMemberToGroupActivity invite = invite();
		// Saving with nobody newly ticked is refused.
		assertEquals("请选择要拉进群的人!", toastAfter(invite.findViewById(R.id.tv_save)));
		View wechat = row(invite, R.id.lv_group_member, 2);
		assertEquals("微信书友", text(wechat, R.id.tv_nick_name));
		assertTrue(((CheckBox) row(invite, R.id.lv_group_member, 1).findViewById(R.id.checkbox)).isChecked());
		wechat.findViewById(R.id.checkbox).performClick();
		assertEquals("拉人进群成功!!!", toastAfter(invite.findViewById(R.id.tv_save)));
		assertTrue(invite.isFinishing());
		// The added member is stored for group 4 with user 1003.
		assertNotNull(backend.store.find("groupMembers", "groupId", "4", "userId", "1003"));
	}

	@Test
	public void aTickedMemberStaysTickedWhenItsRowIsDrawnAgain() throws Exception {
		AddMemberToGroupActivity invite = invite();
		row(invite, R.id.lv_group_member, 2).findViewById(R.id.checkbox).performClick();
		// The row is read again after the click and must still show the tick.
		assertTrue(((CheckBox) row(invite, R.id.lv_group_member, 2).findViewById(R.id.checkbox)).isChecked());
	}
}
