/*
 * Drives the reading-awards and reading-notes screens end to end under Robolectric, against the
 * fake backend store set up by UserTestBase. Each test starts as user 1001 and reaches its screen
 * through the same clicks a user makes: the profile's honour badges open the awards, then the
 * shelf, then a book's notes. The static helpers build that chain and return the newest screen
 * only after its list has loaded. Assertions check both the views and the records left in the
 * backend's shelves and notes tables, so every change made on screen must also reach the store.
 */
package com.example.dudao.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.UserTestBase;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.NnderstandActivity;
import com.example.dudao.activity.ui.NnderstandBookActivity;
import com.example.dudao.activity.ui.NnderstandLbActivity;
import com.example.dudao.activity.ui.NnderstandNewAddActivity;
import com.example.dudao.activity.ui.NnderstandNewBookActivity;
import com.example.dudao.activity.ui.NnderstandSousuoBookActivity;
import com.example.dudao.activity.ui.NnderstandXdActivity;
import com.example.dudao.activity.ui.TravelRecentlyHyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class NotesTest extends UserTestBase {

	/** The awards screen, opened from the honour badges on the user's own travel profile. */
	private static NnderstandActivity awards() {
		// The profile is opened on the user's own id, so friendId and the logged-in user are both
		// 1001.
		logIn("1001");
		Bundle bundle = new Bundle();
		bundle.putString("friendId", "1001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelRecentlyHyActivity.class).putExtra("bundle", bundle);
		TravelRecentlyHyActivity profile = Robolectric.buildActivity(TravelRecentlyHyActivity.class, intent).setup().get();
		profile.findViewById(R.id.iv_ryhz).performClick();
		// next resolves the activity the profile started from the badge click, which the test then
		// drives directly.
		return next(profile, NnderstandActivity.class);
	}

	/** The shelf, opened from the awards screen's 阅读笔记, once its books are in. */
	private static NnderstandBookActivity shelf(int books) {
		NnderstandActivity awards = awards();
		// The 阅读笔记 label is what leads to the shelf.
		awards.findViewById(R.id.tv_dsbj).performClick();
		NnderstandBookActivity shelf = next(awards, NnderstandBookActivity.class);
		// The shelf grid has one leading tile before the books, since item 0 opens the book
		// search, so two books make three rows.
		await(() -> rows(shelf, R.id.gv_dsbj) == books + 1);
		return shelf;
	}

	/** A book's notes, opened from its tile on the shelf, once they are in. */
	private static NnderstandLbActivity notes(int tile, int notes) {
		// Every notes test starts from the default two-book shelf; tile 1 is the first book, and
		// tile 2 is the second.
		NnderstandBookActivity shelf = shelf(2);
		cell(shelf, R.id.gv_dsbj, tile).findViewById(R.id.iv_book).performClick();
		NnderstandLbActivity book = next(shelf, NnderstandLbActivity.class);
		// A book with no notes shows its empty-page layout instead of rows, so zero is recognised
		// by that layout becoming visible rather than by a row count.
		await(() -> notes == 0 ? book.findViewById(R.id.layout_bj_xq_zw).getVisibility() == View.VISIBLE
				: rows(book, R.id.lv_bj_ss) == notes);
		return book;
	}

	/** The row or cell shown at {@code position}. */
	private static View cell(Activity screen, int list, int position) {
		AbsListView view = (AbsListView) screen.findViewById(list);
		// Running the main looper first lets any pending layout pass add the children before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		// An AbsListView only holds children for visible rows, so the adapter position is offset
		// by the first visible one; an off-screen position gives null.
		return view.getChildAt(position - view.getFirstVisiblePosition());
	}

	@Test
	public void theProfilesHonourBadgesOpenTheMedalsWithTheOnesTheUserHasInColour() {
		NnderstandActivity awards = awards();
		// The seeded user has four medals.
		await(() -> rows(awards, R.id.gv_xz) == 4);
		assertEquals("阅读新星", text(cell(awards, R.id.gv_xz, 0), R.id.tv_name));
		// Medal 1 is drawn with no colour filter, so it shows in colour, while medal 2 is greyed
		// by a filter; these are the earned and unearned cases.
		assertNull(((ImageView) cell(awards, R.id.gv_xz, 1).findViewById(R.id.w_brand)).getColorFilter());
		assertNotNull(((ImageView) cell(awards, R.id.gv_xz, 2).findViewById(R.id.w_brand)).getColorFilter());
	}

	@Test
	public void aLoggedOutUserLogsInBeforeTheMedalsLoad() {
		// Built without a login, so the screen must start the login screen for a result before
		// loading anything.
		NnderstandActivity awards = Robolectric.buildActivity(NnderstandActivity.class).setup().get();
		ShadowActivity.IntentForResult login = shadowOf(awards).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		logIn("1001");
		// The result is RESULT_CANCELED, yet the medals must still load, so the screen reloads on
		// the return itself and not on the result code.
		shadowOf(awards).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		await(() -> rows(awards, R.id.gv_xz) == 4);
	}

	@Test
	public void aMedalOpensWithHowItIsEarnedBehindItsButton() {
		NnderstandActivity awards = awards();
		await(() -> rows(awards, R.id.gv_xz) == 4);
		// Medal 1 and medal 2 each need a different number of book coins, so the popup text
		// changes with the medal tapped.
		for (int medal : new int[] { 1, 2 }) {
			cell(awards, R.id.gv_xz, medal).findViewById(R.id.w_brand).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			View panel = popup.getContentView().findViewById(R.id.ll_tk);
			// The panel with the requirement stays hidden until bt_hd is pressed.
			assertEquals(View.GONE, panel.getVisibility());
			popup.getContentView().findViewById(R.id.bt_hd).performClick();
			assertEquals(View.VISIBLE, panel.getVisibility());
			assertEquals(medal == 1 ? "累计获取图书币500个" : "累计获取图书币1000个", text(panel, R.id.tv_tsb));
			// The close icon must dismiss the popup, or the next iteration would read a stale
			// window.
			popup.getContentView().findViewById(R.id.iv_quxiao_dq).performClick();
			assertFalse(popup.isShowing());
		}
	}

	@Test
	public void theShelfShowsTheUsersBooks() {
		NnderstandBookActivity shelf = shelf(2);
		// Cell 0 is the search tile, so the two books are cells 1 and 2.
		assertEquals("围城", text(cell(shelf, R.id.gv_dsbj, 1), R.id.tv_name));
		assertEquals("沈从文", text(cell(shelf, R.id.gv_dsbj, 2), R.id.tv_js));
	}

	@Test
	public void aCatalogueBookFoundBySearchGoesOnTheShelfOnce() throws Exception {
		NnderstandBookActivity shelf = shelf(2);
		((AbsListView) shelf.findViewById(R.id.gv_dsbj)).performItemClick(null, 0, 0);
		NnderstandSousuoBookActivity search = next(shelf, NnderstandSousuoBookActivity.class);
		// With no query the search lists five catalogue books.
		await(() -> rows(search, R.id.lv_book_ss) == 5);
		// Row 1 is a book already on the shelf, so tapping it only shows a toast and the search
		// stays open.
		assertEquals("书架上已有这本书", toastAfter(cell(search, R.id.lv_book_ss, 1).findViewById(R.id.rl_id)));
		assertFalse(search.isFinishing());

		((TextView) search.findViewById(R.id.et_nn_sousuo)).setText("余华");
		search.findViewById(R.id.iv_ss).performClick();
		await(() -> rows(search, R.id.lv_book_ss) == 1);
		assertEquals("活着", text(cell(search, R.id.lv_book_ss, 0), R.id.tv_name));
		// The single hit for 余华 is not shelved yet, so tapping it adds it and closes the search.
		cell(search, R.id.lv_book_ss, 0).findViewById(R.id.rl_id).performClick();
		await(search::isFinishing);
		// The new shelf record carries the catalogue book id 4 and the logged-in user.
		JSONObject added = backend.store.find("shelves", "books", "4");
		assertEquals("1001", added.getString("userId"));
		// Simulating the return to the shelf makes it reload: the search tile plus three books
		// give four rows.
		shadowOf(shelf).receiveResult(new Intent(shelf, NnderstandSousuoBookActivity.class), Activity.RESULT_CANCELED, null);
		await(() -> rows(shelf, R.id.gv_dsbj) == 4);
	}

	@Test
	public void aBookNotInTheCatalogueIsMadeByHandAndShelved() throws Exception {
		NnderstandBookActivity shelf = shelf(2);
		((AbsListView) shelf.findViewById(R.id.gv_dsbj)).performItemClick(null, 0, 0);
		NnderstandSousuoBookActivity search = next(shelf, NnderstandSousuoBookActivity.class);
		((TextView) search.findViewById(R.id.et_nn_sousuo)).setText("没有的书");
		search.findViewById(R.id.iv_ss).performClick();
		// A query with no hits shows the empty view, whose button leads to the manual form.
		await(() -> search.findViewById(R.id.rl_book_zw).getVisibility() == View.VISIBLE);
		search.findViewById(R.id.tv_book_c).performClick();
		// The search finishes as it opens the form, so going back from the form does not land on
		// it.
		assertTrue(search.isFinishing());
		NnderstandNewBookActivity create = next(search, NnderstandNewBookActivity.class);
		// A save without a book name is refused before anything is stored.
		assertEquals("请填写书名", toastAfter(create.findViewById(R.id.tv_save)));
		((TextView) create.findViewById(R.id.et_bookname)).setText("我的读书会");
		((TextView) create.findViewById(R.id.et_authorname)).setText("张三");
		assertEquals("保存成功", toastAfter(create.findViewById(R.id.tv_save)));
		JSONObject made = backend.store.find("shelves", "bookname", "我的读书会");
		assertEquals("张三", made.getString("authorname"));
		Intent back = shadowOf(create).getNextStartedActivity();
		// The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, so no other flag may be set on the
		// way back to the shelf.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
		NnderstandBookActivity reloaded = Robolectric.buildActivity(NnderstandBookActivity.class, back).setup().get();
		// Rebuilding the shelf from that intent shows the tile, the two seeded books, and the new
		// book last at cell 3.
		await(() -> rows(reloaded, R.id.gv_dsbj) == 4);
		assertEquals("我的读书会", text(cell(reloaded, R.id.gv_dsbj, 3), R.id.tv_name));
	}

	@Test
	public void tickedBooksAreDeletedWithTheirNotesAndNothingTickedIsRefused() throws Exception {
		NnderstandBookActivity shelf = shelf(2);
		// tv_nn_bj turns on edit mode, which shows the tick boxes and the delete control.
		shelf.findViewById(R.id.tv_nn_bj).performClick();
		// Delete with nothing ticked is refused with a prompt.
		assertEquals("请选择条目", toastAfter(shelf.findViewById(R.id.r_sc)));
		CheckBox tick = (CheckBox) cell(shelf, R.id.gv_dsbj, 1).findViewById(R.id.checkBox1);
		assertEquals(View.VISIBLE, tick.getVisibility());
		tick.performClick();
		assertEquals("删除成功", toastAfter(shelf.findViewById(R.id.r_sc)));
		// Deleting book 1 also removes every note with bookId 1.
		assertNull(backend.store.find("shelves", "id", "1"));
		assertTrue(backend.store.where("notes", "bookId", "1").isEmpty());
		// One book plus the search tile remain, and edit mode ends, so the delete control is
		// hidden again.
		await(() -> rows(shelf, R.id.gv_dsbj) == 2);
		assertEquals(View.GONE, shelf.findViewById(R.id.r_sc).getVisibility());
	}

	@Test
	public void aBookTickedBeforeAnotherIsOpenedIsNotDeletedAfterTheShelfReloads() throws Exception {
		NnderstandBookActivity shelf = shelf(2);
		shelf.findViewById(R.id.tv_nn_bj).performClick();
		cell(shelf, R.id.gv_dsbj, 1).findViewById(R.id.checkBox1).performClick();
		// Opening book 2 leaves the shelf while book 1 is still ticked.
		cell(shelf, R.id.gv_dsbj, 2).findViewById(R.id.iv_book).performClick();
		shadowOf(shelf).receiveResult(new Intent(shelf, NnderstandLbActivity.class), Activity.RESULT_CANCELED, null);
		// On return the shelf reloads to three rows, which must clear the earlier tick.
		await(() -> rows(shelf, R.id.gv_dsbj) == 3);
		cell(shelf, R.id.gv_dsbj, 2).findViewById(R.id.checkBox1).performClick();
		assertEquals("删除成功", toastAfter(shelf.findViewById(R.id.r_sc)));
		// Only the book ticked after the reload, book 2, may be deleted; book 1 survives.
		assertNotNull(backend.store.find("shelves", "id", "1"));
		assertNull(backend.store.find("shelves", "id", "2"));
	}

	@Test
	public void aBooksNotesAreListedOrItsEmptyPageShown() {
		// Book 1 has two notes.
		NnderstandLbActivity book = notes(1, 2);
		View first = cell(book, R.id.lv_bj_ss, 0);
		assertEquals("第88页", text(first, R.id.tv_ym));
		assertEquals("2017-04-03", text(first, R.id.tv_time));
		// Only the first note row shows the iv_books image.
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_books).getVisibility());
		assertEquals(View.GONE, cell(book, R.id.lv_bj_ss, 1).findViewById(R.id.iv_books).getVisibility());

		// Book 2 has no notes, so its empty page shows the book's title instead of the list.
		NnderstandLbActivity empty = notes(2, 0);
		assertEquals(View.GONE, empty.findViewById(R.id.layout_bj_xq).getVisibility());
		assertEquals("边城", text(empty.findViewById(R.id.layout_bj_xq_zw), R.id.tv_sm_zw));
	}

	@Test
	public void notesLeftInEditModeOpenAgainWithoutTickBoxes() {
		NnderstandLbActivity book = notes(1, 2);
		book.findViewById(R.id.tv_bj_bj).performClick();
		// Leaving while in edit mode must not carry that mode into the next opening of the same
		// book.
		book.findViewById(R.id.iv_back).performClick();
		NnderstandLbActivity again = notes(1, 2);
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_bj_bj).getVisibility());
		assertEquals(View.GONE, cell(again, R.id.lv_bj_ss, 0).findViewById(R.id.checkBox1).getVisibility());
	}

	@Test
	public void aNoteOpensInFull() {
		NnderstandLbActivity book = notes(1, 2);
		((AbsListView) book.findViewById(R.id.lv_bj_ss)).performItemClick(null, 0, 0);
		NnderstandXdActivity note = next(book, NnderstandXdActivity.class);
		// The note view is searched from the decor view, so the check covers every view in the
		// window.
		assertEquals("第88页", text(note.getWindow().getDecorView(), R.id.tv_ym));
		// The content is trimmed, so surrounding whitespace in how it is shown does not matter.
		assertEquals("城外的人想冲进去，城里的人想逃出来。", text(note.getWindow().getDecorView(), R.id.tv_neirong).trim());
		assertEquals("围城", text(note.getWindow().getDecorView(), R.id.tv_title));
	}

	@Test
	public void aNoteWrittenIsInTheBooksNotes() throws Exception {
		NnderstandLbActivity book = notes(2, 0);
		book.findViewById(R.id.iv_add_lb).performClick();
		NnderstandNewAddActivity write = next(book, NnderstandNewAddActivity.class);
		// Saving with no content is refused and stores nothing for book 2.
		assertEquals("请填写内容", toastAfter(write.findViewById(R.id.tv_save)));
		assertNull(backend.store.find("notes", "bookId", "2"));
		((TextView) write.findViewById(R.id.et_neirong)).setText("翠翠在渡口等。");
		((TextView) write.findViewById(R.id.et_ym)).setText("120");
		assertEquals("保存成功", toastAfter(write.findViewById(R.id.tv_save)));
		assertTrue(write.isFinishing());
		JSONObject note = backend.store.find("notes", "bookId", "2");
		// The page number is stored as the string typed, under pagenum.
		assertEquals("120", note.getString("pagenum"));
		// Returning to the notes screen reloads it; the empty page gives way to the list with the
		// new note.
		shadowOf(book).receiveResult(new Intent(book, NnderstandNewAddActivity.class), Activity.RESULT_CANCELED, null);
		await(() -> rows(book, R.id.lv_bj_ss) == 1);
		assertEquals(View.VISIBLE, book.findViewById(R.id.layout_bj_xq).getVisibility());
		assertEquals("翠翠在渡口等。", text(cell(book, R.id.lv_bj_ss, 0), R.id.tv_neirong));
	}

	@Test
	public void theBookIsEditedFromItsNotes() throws Exception {
		NnderstandLbActivity book = notes(1, 2);
		// iv_book_xg closes the notes screen and opens the book form filled in with this book.
		book.findViewById(R.id.iv_book_xg).performClick();
		assertTrue(book.isFinishing());
		NnderstandNewBookActivity edit = next(book, NnderstandNewBookActivity.class);
		TextView name = (TextView) edit.findViewById(R.id.et_bookname);
		assertEquals("围城", name.getText().toString());
		name.setText("围城（注释本）");
		assertEquals("保存成功", toastAfter(edit.findViewById(R.id.tv_save)));
		assertEquals("围城（注释本）", backend.store.find("shelves", "id", "1").getString("bookname"));
		// The edit updates record 1 in place; the user still has exactly two shelf records.
		assertEquals(2, backend.store.where("shelves", "userId", "1001").size());
		// After saving, the form opens the shelf.
		assertEquals(NnderstandBookActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tickedNotesAreDeleted() throws Exception {
		NnderstandLbActivity book = notes(1, 2);
		book.findViewById(R.id.tv_bj_bj).performClick();
		// Edit mode hides the add-note row until the delete finishes.
		assertEquals(View.GONE, book.findViewById(R.id.rl_add_lb).getVisibility());
		cell(book, R.id.lv_bj_ss, 0).findViewById(R.id.checkBox1).performClick();
		assertEquals("删除成功", toastAfter(book.findViewById(R.id.r_bj_sc)));
		// Row 0 is note 1; note 2 must survive.
		assertNull(backend.store.find("notes", "id", "1"));
		assertNotNull(backend.store.find("notes", "id", "2"));
		await(() -> rows(book, R.id.lv_bj_ss) == 1);
		assertEquals(View.VISIBLE, book.findViewById(R.id.rl_add_lb).getVisibility());
	}

	@Test
	public void theNoteTickedIsTheOneDeletedAfterScrolling() throws Exception {
		for (int i = 0; i < 20; i++) {
			// Twenty copies of note 2 with ids n0 to n19 give book 1 twenty-two notes, enough to
			// scroll.
			backend.store.add("notes", new JSONObject(backend.store.find("notes", "id", "2").toString()).put("id", "n" + i));
		}
		NnderstandLbActivity book = notes(1, 22);
		ListView list = (ListView) book.findViewById(R.id.lv_bj_ss);
		book.findViewById(R.id.tv_bj_bj).performClick();
		cell(book, R.id.lv_bj_ss, 0).findViewById(R.id.checkBox1).performClick();
		// Scrolling to the last row and back recycles the row views, so the tick must stay with
		// note 1 and not with a reused view.
		list.setSelection(21);
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("删除成功", toastAfter(book.findViewById(R.id.r_bj_sc)));
		assertNull(backend.store.find("notes", "id", "1"));
		// 22 notes minus the one ticked leave 21 for book 1.
		assertEquals(21, backend.store.where("notes", "bookId", "1").size());
	}

	@Test
	public void nothingIsTickedAfterADeleteOfNotesScrolledAway() throws Exception {
		for (int i = 0; i < 20; i++) {
			backend.store.add("notes", new JSONObject(backend.store.find("notes", "id", "2").toString()).put("id", "n" + i));
		}
		NnderstandLbActivity book = notes(1, 22);
		book.findViewById(R.id.tv_bj_bj).performClick();
		cell(book, R.id.lv_bj_ss, 0).findViewById(R.id.checkBox1).performClick();
		((ListView) book.findViewById(R.id.lv_bj_ss)).setSelection(21);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("删除成功", toastAfter(book.findViewById(R.id.r_bj_sc)));
		await(() -> rows(book, R.id.lv_bj_ss) == 21);
		book.findViewById(R.id.tv_bj_bj).performClick();
		// After the delete, edit mode again finds nothing ticked, so no tick outlives the deleted
		// note.
		assertEquals("请选择条目", toastAfter(book.findViewById(R.id.r_bj_sc)));
	}

	@Test
	public void nothingIsTickedAfterADeleteOfBooksScrolledAway() throws Exception {
		for (int i = 0; i < 20; i++) {
			// Twenty copies of book 2 give twenty-two books, so the grid holds twenty-three cells
			// with the tile.
			backend.store.add("shelves", new JSONObject(backend.store.find("shelves", "id", "2").toString()).put("id", "s" + i));
		}
		NnderstandBookActivity shelf = shelf(22);
		shelf.findViewById(R.id.tv_nn_bj).performClick();
		cell(shelf, R.id.gv_dsbj, 1).findViewById(R.id.checkBox1).performClick();
		((AbsListView) shelf.findViewById(R.id.gv_dsbj)).setSelection(22);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("删除成功", toastAfter(shelf.findViewById(R.id.r_sc)));
		// Twenty-one books plus the tile remain.
		await(() -> rows(shelf, R.id.gv_dsbj) == 22);
		shelf.findViewById(R.id.tv_nn_bj).performClick();
		// A second delete with nothing newly ticked must be refused, so the ticks were cleared.
		assertEquals("请选择条目", toastAfter(shelf.findViewById(R.id.r_sc)));
	}
}
