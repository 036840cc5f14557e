package com.example.dudao.author;

import static com.example.dudao.AppTestBase.await;
import static com.example.dudao.AppTestBase.next;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.ui.AuthorActivity;
import com.example.dudao.activity.ui.AuthorXqActivity;
import com.example.dudao.util.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Ways through the author screens the tests share. */
final class AuthorScreens {

	/** Logged in as LoginActivity leaves it after 9902 (user id and nickname are what these screens read). */
	static void logIn(String userId, String nickName) {
		BaseApplication.setUserID(userId);
		BaseApplication.setNickName(nickName);
	}

	/** The author list, loaded. */
	static AuthorActivity authors() {
		AuthorActivity authors = Robolectric.setupActivity(AuthorActivity.class);
		AdapterView<?> grid = authors.findViewById(R.id.gv_dksf);
		await(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
		return authors;
	}

	/** The page of the author at {@code position} of the list, its 交流 tab loaded. */
	static AuthorXqActivity author(int position) {
		AuthorActivity authors = authors();
		tap(authors.findViewById(R.id.gv_dksf), position);
		AuthorXqActivity page = next(authors, AuthorXqActivity.class);
		AdapterView<?> posts = page.findViewById(R.id.lv_dasf_jiaoliu);
		await(() -> posts.getAdapter() != null);
		return page;
	}

	/** Taps row {@code position} of a list (its view as laid out). */
	static View tap(AdapterView<?> list, int position) {
		await(() -> list.getChildCount() > position);
		View row = list.getChildAt(position);
		list.performItemClick(row, position, position);
		return row;
	}

	/** Waits until the list, after a new reply, holds {@code count} rows, and gives them. */
	static AdapterView<?> rows(Activity screen, int listId, int count) {
		await(() -> {
			AdapterView<?> list = screen.findViewById(listId);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count
					&& list.getChildCount() == count;
		});
		return screen.findViewById(listId);
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Answers 是 in the confirm dialog just shown. */
	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private AuthorScreens() {
	}
}
