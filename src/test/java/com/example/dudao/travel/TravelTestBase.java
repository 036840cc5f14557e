package com.example.dudao.travel;

import com.example.dudao.R;
import com.example.dudao.UserTestBase;
import com.example.dudao.activity.ui.TravelXLActivity;

import org.robolectric.Robolectric;

/** Travel tests: a walker logged in and the walking screen. */
abstract class TravelTestBase extends UserTestBase {

	/** The walking screen as the Home tab opens it for a user with a line: no extras. */
	static TravelXLActivity walk() {
		TravelXLActivity screen = Robolectric.buildActivity(TravelXLActivity.class).setup().get();
		await(() -> text(screen, R.id.tv_xz).length() > 0);
		return screen;
	}
}
