/*
 * Drives the travel screens through Robolectric as a logged-in walker: the line list, unlocking a
 * line, the walking screen fed by a shadow step-counter sensor, stations reached by typed steps,
 * and the end of the route. Each test logs a user in first and then builds screens with the shared
 * helpers. Assertions check what the views show and also what the backend's store, BaseApplication
 * and the saved LoginDB user hold afterwards. stepCounter must run before walk() so that the
 * screen's bind reaches the prepared service, and steps() sends cumulative totals, not increments.
 */
package com.example.dudao.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dudao.R;
import com.example.dudao.activity.ui.MyWalletActivity;
import com.example.dudao.activity.ui.TravelActivity;
import com.example.dudao.activity.ui.TravelStrategyDetailsActivity;
import com.example.dudao.activity.ui.TravelXLActivity;
import com.example.dudao.database.StepService;
import com.example.dudao.http.Contants;
import com.example.dudao.util.BaseApplication;
import com.example.dudao.util.LoginDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/** Lines, walking with the step counter, stations and the end of the route (I1–I8). */
public class TravelWalkTest extends TravelTestBase {

	/**
	 * Returns the line list only once its adapter shows all three lines, so the row lookups that
	 * follow never race the load.
	 */
	private static TravelActivity lines() {
		TravelActivity screen = Robolectric.setupActivity(TravelActivity.class);
		await(() -> rows(screen, R.id.lv_search) == 3);
		return screen;
	}

	/**
	 * Clicks row i, passing i as both the position and the id, and returns the intent the list
	 * screen started; getNextStartedActivity consumes that intent, so each call sees only its own
	 * launch.
	 */
	private static Intent tapLine(TravelActivity screen, int i) {
		ListView list = (ListView) screen.findViewById(R.id.lv_search);
		list.performItemClick(row(list, i), i, i);
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Row 0 is the line user 1002 is walking, so its padlock is hidden; row 1 shows a padlock and
	 * row 2 shows the finished mark.
	 */
	@Test
	public void linesShowTheirStatusForTheWalker() throws Exception {
		logIn("1002");
		ListView list = (ListView) lines().findViewById(R.id.lv_search);
		View walking = row(list, 0);
		assertEquals("江南水乡慢行", text(walking, R.id.tv_mdd));
		assertEquals("杭州——苏州", text(walking, R.id.tv_nr));
		assertEquals("途径5站", text(walking, R.id.tv_zd));
		assertEquals("共12000步", text(walking, R.id.tv_bs));
		assertEquals("热门", text(walking, R.id.tv_dz));
		assertEquals(View.GONE, walking.findViewById(R.id.iv_kaisuo).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_kaisuo).getVisibility());
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.iv_wancheng).getVisibility());
	}

	/**
	 * Asks the adapter for row 0 while handing it row 1's view to recycle; the locked row's grey
	 * colour filter must be cleared, not carried over.
	 */
	@Test
	public void aLockedRowReusedForAnOpenLineIsNotGrey() throws Exception {
		logIn("1002");
		ListView list = (ListView) lines().findViewById(R.id.lv_search);
		View reused = list.getAdapter().getView(0, row(list, 1), list);
		assertNull(((ImageView) reused.findViewById(R.id.iv_dbtp)).getColorFilter());
	}

	@Test
	public void unlockingALineStartsTheWalk() throws Exception {
		logIn("1001");
		TravelActivity screen = lines();
		ListView list = (ListView) screen.findViewById(R.id.lv_search);
		list.performItemClick(row(list, 0), 0, 0);
		popup(R.id.tv_kaiqi).findViewById(R.id.tv_kaiqi).performClick();
		await(screen::isFinishing);
		Intent walking = shadowOf(screen).getNextStartedActivity();
		assertEquals(TravelXLActivity.class.getName(), walking.getComponent().getClassName());
		Bundle bundle = walking.getBundleExtra("bundle");
		assertEquals("1", bundle.getString("lineId"));
		assertEquals("0", bundle.getString("pace"));
		assertEquals("1", BaseApplication.getLineId());
		assertEquals("1", new LoginDB(RuntimeEnvironment.getApplication()).getUser().getLineId());
		assertEquals(0, backend.store.find("walks", "userId", "1001", "lineId", "1").getInt("paces"));
		assertEquals("1", backend.store.find("users", "id", "1001").getString("lineId"));
	}

	/**
	 * The line id is blanked first, so the assertions prove that tapping the walking line (status
	 * 2) sets it again; the finished line (status 3) still opens the walking screen with its own
	 * id.
	 */
	@Test
	public void walkingAndFinishedLinesOpenTheWalkingScreen() throws Exception {
		logIn("1002");
		BaseApplication.setLineId("");
		Bundle walking = tapLine(lines(), 0).getBundleExtra("bundle");
		assertEquals("2", walking.getString("lineStatus"));
		assertEquals("1", BaseApplication.getLineId());
		assertEquals("1", new LoginDB(RuntimeEnvironment.getApplication()).getUser().getLineId());
		Bundle finished = tapLine(lines(), 2).getBundleExtra("bundle");
		assertEquals("3", finished.getString("lineStatus"));
		assertEquals("3", finished.getString("lineId"));
	}

	@Test
	public void theMapShowsWhereIAm() throws Exception {
		logIn("1002");
		TravelXLActivity screen = walk();
		assertEquals("江南水乡", text(screen, R.id.tv_xz));
		assertTrue(text(screen, R.id.tv_rq).startsWith("DAY."));
		assertEquals("7000", text(screen, R.id.tv_jb));
		assertEquals("4", text(screen, R.id.tv_hb));
		// tv_xyzname is awaited because the screen adds it later; 7000 of the line's 12000 steps
		// is 58.3%, which matches the 58% shown.
		await(() -> screen.findViewById(R.id.tv_xyzname) != null);
		assertEquals("58%", text(screen, R.id.tv_xyzname));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_xyzname).getVisibility());
		await(() -> rows(screen, R.id.gv_hyph) == 1);
		// first visit: the guide
		await(() -> screen.findViewById(R.id.rl_01).getVisibility() == View.VISIBLE);
		// Tapping the first guide page must bring up the second.
		screen.findViewById(R.id.iv_t1).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_02).getVisibility());
	}

	/** The step counter's service, bound as the walking screen binds it, fed by the step sensor. */
	private static void stepCounter() {
		// Registers a step-counter sensor on the shadow SensorManager and gives this service's
		// binder to the walking screen's bindService, so the screen and the test share one service
		// instance.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
		StepService service = Robolectric.buildService(StepService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), StepService.class), service.onBind(new Intent()));
	}

	/**
	 * Sends total as the counter's cumulative reading, because TYPE_STEP_COUNTER reports steps
	 * since boot and not new steps. Then runs one second of main-looper time so the posted update
	 * reaches the screen.
	 */
	private static void steps(int total) {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)).setValues(new float[] { total }).build());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * The reading taken before the screen opens, 1500, becomes the day's baseline. A second 1500
	 * counts 0 new steps, and 1800 counts 1800 - 1500 = 300, while tv_ckjb shows the raw total.
	 */
	@Test
	public void stepsAreCountedFromTheDaysBaseline() throws Exception {
		logIn("1002");
		stepCounter();
		steps(1500);
		TravelXLActivity screen = walk();
		await(() -> text(screen, R.id.tv_ckjb).equals("1500"));
		steps(1500);
		assertEquals("0", text(screen, R.id.tv_xtjb));
		steps(1800);
		assertEquals("300", text(screen, R.id.tv_xtjb));
		assertEquals("1800", text(screen, R.id.tv_ckjb));
	}

	/**
	 * Submitting the 600 counted steps raises walked steps from 7000 to 7600 on screen and in the
	 * store. The baseline then becomes the submitted total of 1600, so the same reading counts 0.
	 */
	@Test
	public void countedStepsAreSubmitted() throws Exception {
		TravelXLActivity screen = walkAfterARefusedSubmit();
		screen.findViewById(R.id.rinearL9).performClick();
		await(() -> text(screen, R.id.tv_jb).equals("7600"));
		assertEquals(7600, backend.store.find("walks", "userId", "1002", "lineId", "1").getInt("paces"));
		steps(1600);
		assertEquals("0", text(screen, R.id.tv_xtjb));
	}

	/**
	 * Typed steps (7000 + 100 = 7100) leave the counter's baseline at 1000, so a reading of 1600
	 * still shows 600 uncounted.
	 */
	@Test
	public void aRefusedSubmitKeepsTheDaysBaseline() throws Exception {
		TravelXLActivity screen = walkAfterARefusedSubmit();
		typeSteps(screen, "100");
		await(() -> text(screen, R.id.tv_jb).equals("7100"));
		steps(1600);
		assertEquals("600", text(screen, R.id.tv_xtjb));
	}

	/** User 1002 walks, submits with no steps counted (refused), then counts 600 more. */
	private static TravelXLActivity walkAfterARefusedSubmit() {
		// Baseline 1000, then a second reading of 1000 gives 0 counted, so the submit is refused
		// with a toast; the final 1600 leaves 600 counted for the caller.
		logIn("1002");
		stepCounter();
		steps(1000);
		TravelXLActivity screen = walk();
		steps(1000);
		assertEquals("步数不能为0", toastAfter(screen.findViewById(R.id.rinearL9)));
		steps(1600);
		return screen;
	}

	/**
	 * Opens the manual-entry popup, fills in et_zss and confirms; callers await the new total
	 * because it arrives later.
	 */
	private static void typeSteps(TravelXLActivity screen, String steps) {
		screen.findViewById(R.id.iv_py_cstj).performClick();
		View typing = popup(R.id.et_zss);
		((TextView) typing.findViewById(R.id.et_zss)).setText(steps);
		typing.findViewById(R.id.tv_qrzs).performClick();
	}

	/**
	 * 7000 + 2000 = 9000 steps reaches a station. The popup names it and shows 3 coins, which
	 * lifts tv_hb from 4 to 7, and confirming opens that station's guide page in a WebView.
	 */
	@Test
	public void arrivingAtAStationOpensItsGuide() throws Exception {
		logIn("1002");
		TravelXLActivity screen = walk();
		typeSteps(screen, "2000");
		await(() -> text(screen, R.id.tv_jb).equals("9000"));
		View arrived = popup(R.id.tv_kaiqi_gl);
		assertEquals("周庄", text(arrived, R.id.tv_df));
		assertEquals("3", text(arrived, R.id.tv_tsb));
		assertEquals("7", text(screen, R.id.tv_hb));
		arrived.findViewById(R.id.tv_kaiqi_gl).performClick();
		TravelStrategyDetailsActivity guide = next(screen, TravelStrategyDetailsActivity.class);
		WebView page = (WebView) guide.findViewById(R.id.webView_gl);
		await(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertEquals(Contants.DUDAO_ZJWBS + "s4.html", shadowOf(page).getLastLoadedUrl());
	}

	/**
	 * The wallet is built only after tv_hb shows the station reward, so its balance load must
	 * include those coins.
	 */
	@Test
	public void coinsEarnedWalkingShowInTheWallet() throws Exception {
		logIn("1002");
		TravelXLActivity screen = walk();
		typeSteps(screen, "2000");
		await(() -> text(screen, R.id.tv_hb).equals("7"));
		MyWalletActivity wallet = Robolectric.setupActivity(MyWalletActivity.class);
		await(() -> text(wallet, R.id.tv1).equals("11"));
	}

	/**
	 * 7000 + 5000 = 12000 equals the line's total, so the end popup appears. The backend clears
	 * the user's line before the popup is confirmed; confirming clears it in the app and the saved
	 * login and returns to the line list.
	 */
	@Test
	public void finishingTheRouteClearsTheLine() throws Exception {
		logIn("1002");
		TravelXLActivity screen = walk();
		typeSteps(screen, "5000");
		await(() -> text(screen, R.id.tv_jb).equals("12000"));
		View done = popup(R.id.tv_kaiqi_qr);
		assertEquals("书虫阿珍", text(done, R.id.tv_names));
		assertEquals("杭州", text(done, R.id.tv_qd));
		assertEquals("苏州", text(done, R.id.tv_zd));
		assertEquals("", backend.store.find("users", "id", "1002").getString("lineId"));
		done.findViewById(R.id.tv_kaiqi_qr).performClick();
		assertEquals("", BaseApplication.getLineId());
		assertEquals("", new LoginDB(RuntimeEnvironment.getApplication()).getUser().getLineId());
		next(screen, TravelActivity.class);
	}
}
