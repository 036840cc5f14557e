/*
 * Plays an author's audio clips in the 聆听 tab under Robolectric's MediaPlayer shadow. The setup
 * registers a 2000 ms clip at the newest clip's URL, opens author 1's page and switches to the
 * tab. It then taps the first of three clips and runs the looper for half a second. Both tests
 * start from that playing state, held in clips and row: one steps through pause, resume and stop,
 * and the other lets the clip run out.
 */
package com.example.dudao.author;

import static android.os.Looper.getMainLooper;
import static com.example.dudao.author.AuthorScreens.author;
import static com.example.dudao.author.AuthorScreens.rows;
import static com.example.dudao.author.AuthorScreens.tap;
import static com.example.dudao.author.AuthorScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;

import com.example.dudao.AppTestBase;
import com.example.dudao.R;
import com.example.dudao.activity.ui.AuthorXqActivity;
import com.example.dudao.http.Contants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** The 聆听 tab plays the author's clips (job C5). */
public class ListenTest extends AppTestBase {
	/**
	 * The tab's list, disabled while a clip plays and enabled again after a stop or the end of the
	 * clip.
	 */
	private AdapterView<?> clips;
	private View row;

	/** Author 1's clips, the newest one tapped and playing for half a second (a 2 s clip to the MediaPlayer shadow). */
	@Before
	public void playNewestClip() throws Exception {
		String url = Contants.DUDAO_URL + "/langduzhe/userfiles/author/voice/2.mp3";
		// Checks that the backend serves the clip before the shadow is told about it.
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
		// MediaInfo(2000, 0) gives the shadow a 2 s duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
		AuthorXqActivity page = author(0);
		page.findViewById(R.id.tv_lingting).performClick();
		clips = rows(page, R.id.lv_dasf_lingting, 3);
		assertEquals("晨读·第二期", text(clips.getChildAt(0), R.id.dasf_title));
		assertEquals("2017-03-08", text(clips.getChildAt(0), R.id.dasf_time));
		row = tap(clips, 0);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		// The total time shows 00:00:02 once the player reports the 2000 ms duration.
		await(() -> text(row, R.id.dasf_time_fm).equals("00:00:02"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.music_progress).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_n_stop).getVisibility());
		// The list stays disabled while the clip plays.
		assertFalse(clips.isEnabled());
	}

	@Test
	public void pausesResumesAndStops() {
		row.findViewById(R.id.iv_n_stop).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_n_play).getVisibility());
		row.findViewById(R.id.iv_n_play).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_n_stop).getVisibility());
		// iv_n_stops ends playback, whereas iv_n_stop above only paused it.
		row.findViewById(R.id.iv_n_stops).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_n_plays).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.music_progress).getVisibility());
		assertEquals(true, clips.isEnabled());
	}

	@Test
	public void stopsAtTheEndOfTheClip() {
		// Waits for the clip to reach its 2 s end, when the list is enabled again.
		await(clips::isEnabled);
		assertEquals("00:00:02", text(row, R.id.id_jishiqi));
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_n_plays).getVisibility());
	}
}
