/*
 * Checks the author list and an author's page against the test backend: the author grid and its
 * search, the page's tabs and header, the posts and articles under the tabs, and writing a post.
 * Most tests start from author(0), which loads the list and opens the first author's page with its
 * 交流 tab loaded. rows and await then wait for lists that fill in later. The post test taps add
 * once while logged out, which leads to LoginActivity, then calls logIn and taps again to reach
 * the editor.
 */
package com.example.dudao.author;

import static com.example.dudao.author.AuthorScreens.author;
import static com.example.dudao.author.AuthorScreens.authors;
import static com.example.dudao.author.AuthorScreens.logIn;
import static com.example.dudao.author.AuthorScreens.rows;
import static com.example.dudao.author.AuthorScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.example.dudao.AppTestBase;
import com.example.dudao.R;
import com.example.dudao.activity.LoginActivity;
import com.example.dudao.activity.ui.AuthorActivity;
import com.example.dudao.activity.ui.AuthorXqActivity;
import com.example.dudao.activity.ui.AuthorZjXqActivity;
import com.example.dudao.activity.ui.AuthoraddActivity;
import com.example.dudao.activity.ui.ImagePagerActivity;
import com.example.dudao.http.Contants;
import com.example.dudao.util.BaseApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AuthorsTest extends AppTestBase {

	@Test
	public void listsAuthorsAndSearchesThem() {
		AuthorActivity list = authors();
		AdapterView<?> grid = list.findViewById(R.id.gv_dksf);
		// The backend serves three authors; the first is 林清远.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("林清远", text(grid.getChildAt(0), R.id.dasf_name));
		assertEquals("散文作家", text(grid.getChildAt(0), R.id.dasf_neirong));

		EditText search = list.findViewById(R.id.et_bg_serach);
		// The spaces around 诗人 stay in the input, and the search still narrows the grid to one
		// author, 苏晚.
		search.setText(" 诗人 ");
		// Triggers the search through the keyboard's search action.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		rows(list, R.id.gv_dksf, 1);
		assertEquals("苏晚", text(grid.getChildAt(0), R.id.dasf_name));
	}

	@Test
	public void opensAnAuthorsPageAndSwitchesItsTabs() {
		AuthorXqActivity page = author(0);
		// Opening a page records the author id in BaseApplication; the first author has id 1.
		assertEquals("1", BaseApplication.getAuthorId());
		assertEquals("林清远", text(page, R.id.tv_names));
		// The intro is cut to its first 30 characters, followed by four dots.
		assertEquals("读书是一场漫长的散步，走得慢一些，才看得见路边的花和远处的山。".substring(0, 30) + "....",
				text(page, R.id.tv_neirong));
		View add = page.findViewById(R.id.iv_add_bepuin);
		assertTrue(page.findViewById(R.id.lv_dasf_jiaoliu).isShown());

		page.findViewById(R.id.tv_xuexi).performClick();
		rows(page, R.id.lv_dasf_xuexi, 2);
		assertTrue(page.findViewById(R.id.lv_dasf_xuexi).isShown());
		// The add-post button hides on 学习 and comes back on 交流.
		assertEquals(View.GONE, add.getVisibility());
		page.findViewById(R.id.tv_jiaoliu).performClick();
		// Idles the main looper so the tab switch finishes before the visibility checks.
		shadowOf(getMainLooper()).idle();
		assertTrue(page.findViewById(R.id.lv_dasf_jiaoliu).isShown());
		assertEquals(View.VISIBLE, add.getVisibility());

		page.findViewById(R.id.iv_back).performClick();
		// The back icon finishes the page.
		assertTrue(page.isFinishing());
	}

	@Test
	public void theJiaoliuTabListsTheAuthorsPostsWithTheirPictures() {
		// Posts come newest first: 周末读书会, then 读《瓦尔登湖》有感.
		AdapterView<?> posts = rows(author(0), R.id.lv_dasf_jiaoliu, 2);
		View newest = posts.getChildAt(0), older = posts.getChildAt(1);
		assertEquals("周末读书会", text(newest, R.id.dasf_jl_title));
		assertEquals("读者小明", text(newest, R.id.dasf_jl_name));
		// A post without pictures hides its picture block.
		assertEquals(View.GONE, newest.findViewById(R.id.ll_tp).getVisibility());
		assertEquals("读《瓦尔登湖》有感", text(older, R.id.dasf_jl_title));
		assertEquals("12", text(older, R.id.tv_dasf_jl_chakan));
		assertEquals("2", text(older, R.id.tv_dasf_jl_pinglun));
		assertEquals(View.VISIBLE, older.findViewById(R.id.ll_tp).getVisibility());

		GridView picture = older.findViewById(R.id.gridViews);
		// Builds the first picture cell from the grid's adapter and clicks it.
		picture.performItemClick(picture.getAdapter().getView(0, null, picture), 0, 0);
		Intent pager = shadowOf((Activity) posts.getContext()).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		// The pager receives full picture URLs, made of DUDAO plus the stored path.
		assertArrayEquals(new String[] { Contants.DUDAO + "/userfiles/author/post.png" }, pager.getStringArrayExtra("image_urls"));
	}

	@Test
	public void theXuexiTabListsTheAuthorsArticles() {
		AuthorXqActivity page = author(0);
		// tv_xuexi_ opens the same 学习 list that tv_xuexi opens in the other tests.
		page.findViewById(R.id.tv_xuexi_).performClick();
		AdapterView<?> articles = rows(page, R.id.lv_dasf_xuexi, 2);
		assertEquals("谈阅读", text(articles.getChildAt(0), R.id.tv_xx_title));
		// The first article has no picture block; the second shows one.
		assertEquals(View.GONE, articles.getChildAt(0).findViewById(R.id.rl_xp).getVisibility());
		assertEquals("在山里住了一个夏天。", text(articles.getChildAt(1), R.id.tv_xx_neirong));
		assertEquals("30", text(articles.getChildAt(1), R.id.tv_xx_chakan));
		assertEquals(View.VISIBLE, articles.getChildAt(1).findViewById(R.id.rl_xp).getVisibility());
	}

	@Test
	public void theHeaderOpensTheAuthorsProfilePage() {
		AuthorXqActivity page = author(0);
		page.findViewById(R.id.sticky_headerv).performClick();
		AuthorZjXqActivity profile = next(page, AuthorZjXqActivity.class);
		assertEquals("林清远", text(profile, R.id.tv_title));
		// The profile web view loads DUDAO_ZJWB plus author id 1 and .html.
		assertEquals(Contants.DUDAO_ZJWB + "1.html", shadowOf((WebView) profile.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void writesAPostAfterLoggingInAndTheTabShowsItOnce() throws Exception {
		AuthorXqActivity page = author(0);
		page.findViewById(R.id.iv_add_bepuin).performClick();
		// While logged out, the add button starts LoginActivity for a result instead of the
		// editor.
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());

		logIn("1001", "读者小明");
		page.findViewById(R.id.iv_add_bepuin).performClick();
		// Peeks rather than takes the intent, so next can still pick up the editor screen, and
		// keeps it to replay the result later.
		Intent opened = shadowOf(page).peekNextStartedActivityForResult().intent;
		AuthoraddActivity add = next(page, AuthoraddActivity.class);
		((EditText) add.findViewById(R.id.et_add_title)).setText("新书分享");
		((EditText) add.findViewById(R.id.et_add_content)).setText("推荐一本散文集。");
		add.findViewById(R.id.tv_add_fb).performClick();
		// The editor finishes itself once the post is saved.
		await(add::isFinishing);
		assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
		JSONObject post = backend.store.find("authorPosts", "title", "新书分享");
		assertEquals("1", post.getString("authorId"));
		assertEquals("1001", post.getString("createbyId"));

		// Returning RESULT_OK to the page makes it reload its posts: now three, with the new one
		// first.
		shadowOf(page).receiveResult(opened, Activity.RESULT_OK, null);
		AdapterView<?> posts = rows(page, R.id.lv_dasf_jiaoliu, 3);
		assertEquals("新书分享", text(posts.getChildAt(0), R.id.dasf_jl_title));
		// the three tabs, not three more over the old ones
		assertEquals(3, ((ViewGroup) page.findViewById(R.id.container)).getChildCount());
	}
}
