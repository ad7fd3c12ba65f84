/*
 * Robolectric tests that run GameActivity with its game loop drawing into an off-screen bitmap.
 * They check the HUD, the extras read at start and handed on to ClearActivity, the pause menu
 * opened by Home and Back, the state kept across a surface loss, and game over. start builds the
 * activity and gives the static GameActivity.mStageView a BitmapHolder surface by hand. The loop
 * then runs on its own thread, so each check polls with waitFor, idling the main looper between
 * tries. Score changes are fed in through gain.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.co.selnovex.satbox.magicalmagic_forplay.manager.AllyManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.ItemManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.opening.ClearActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.opening.TitleActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.MagicalMagicApp;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/** The device's part: a surface whose canvas draws into a bitmap (Robolectric's gives null). */
	private static class BitmapHolder implements SurfaceHolder {
		/**
		 * 800x480 matches getSurfaceFrame, so the loop draws a full landscape frame.
		 */
		private final Bitmap mBitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		/**
		 * Each lock returns a new Canvas on the same bitmap, and unlockCanvasAndPost does nothing,
		 * so frames are drawn but never shown.
		 */
		public Canvas lockCanvas() { return new Canvas(mBitmap); }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas canvas) {}
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Rect getSurfaceFrame() { return new Rect(0, 0, 800, 480); }
		public Surface getSurface() { return null; }
	}

	/**
	 * Kept so tearDown can destroy whatever activity the test started.
	 */
	private ActivityController<GameActivity> mController;

	@After
	public void tearDown() throws InterruptedException {
		// ends the draw thread, and lets its last pass finish before the next test
		if (null != mController) {
			mController.destroy();
			Thread.sleep(100);
		}
	}

	/** Starts the screen with these extras and hands its StageView a surface. */
	private GameActivity start(Intent intent) {
		mController = Robolectric.buildActivity(GameActivity.class, intent).setup();
		// Called after setup, so the activity and its static mStageView exist before the surface
		// is handed over.
		GameActivity.mStageView.surfaceCreated(new BitmapHolder());
		return mController.get();
	}

	private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// Up to 3000 tries 10 ms apart, roughly 30 s plus idling time, before failing with the
		// name of the wait.
		for (int i = 0; i < 3000; i++) {
			// Idling first runs the UI updates the loop thread posted, so the HUD text is current
			// when it is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	private static String text(GameActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Lets the loop report a gain and waits until the HUD shows the total. */
	private static void gain(GameActivity a, int points, String total) throws InterruptedException {
		// The expected text must be the full HUD string with seven zero-padded digits, because the
		// wait compares it exactly.
		GameActivity.mStageView.SetScore(points);
		waitFor(total, () -> total.equals(text(a, R.id.hud_score)));
	}

	private static Intent fromAllyCustom(int stage) {
		// Only the extras AllyCustom sends: stage, both mode flags off and character 0. With no
		// Score extra, the HUD starts at 0.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.putExtra("Stage", stage);
		intent.putExtra("Nightmare", false);
		intent.putExtra("Hyper", false);
		intent.putExtra("CharNo", 0);
		return intent;
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsAsAllyCustomDoesAndRunsTheStageWithItsHud() throws Exception {
		MagicalMagicApp app = (MagicalMagicApp) RuntimeEnvironment.getApplication();
		app.gameover_flg = true;	// left over from an earlier game

		GameActivity a = start(fromAllyCustom(2));

		// Starting a stage clears the game over flag left from the earlier game.
		assertFalse(app.gameover_flg);
		assertEquals(2, StageManager.getInstance().getStage());
		assertEquals(2, GameActivity.mStageView.getStage());
		assertEquals("STAGE 2", text(a, R.id.hud_stage));
		assertEquals("SCORE 0000000", text(a, R.id.hud_score));
		// READY is shown at the start of the stage.
		assertEquals(View.VISIBLE, a.findViewById(R.id.hud_ready).getVisibility());
		// a new character starts at power 3
		assertTrue(text(a, R.id.hud_power).endsWith("■■■"));

		// per-frame gains add up to a running total
		gain(a, 150, "SCORE 0000150");
		gain(a, 50, "SCORE 0000200");
		// READY goes after 90 frames
		waitFor("readyEnd", () -> View.GONE == a.findViewById(R.id.hud_ready).getVisibility());
	}

	@Test
	public void continuedStageStartsFromTheCarriedStateAndHandsItOnAtTheClear() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN);	// as ClearActivity puts them
		intent.putExtra("CharNo", 0);
		intent.putExtra("Shot", 1);
		intent.putExtra("ShotPower", 4);
		intent.putExtra("ShotSpeed", 5);
		intent.putExtra("Power", 2);
		intent.putExtra("Shield", 6);
		intent.putExtra("Status", 1);
		intent.putExtra("Stage", 3);
		intent.putExtra("Score", 1000);
		intent.putExtra("Clear", true);
		intent.putExtra("Nightmare", true);
		intent.putExtra("Hyper", true);
		GameActivity a = start(intent);

		assertTrue(StageManager.getInstance().getNightMareFlag());
		// The carried Score is the starting total shown on the HUD.
		assertEquals("SCORE 0001000", text(a, R.id.hud_score));
		gain(a, 250, "SCORE 0001250");
		AllyManager allyManager = AllyManager.getInstance(a);
		Ally_Base ally = allyManager.getObject();
		// The extras arrive under other names. ShotPower 4 becomes power, Power 2 becomes shield,
		// and Shield 6 becomes getShield.
		assertEquals(4, ally.getPower());
		assertEquals(2, ally.getShield());
		assertEquals(6, ally.getGetShield());
		assertEquals(1, ally.getShot());
		assertEquals(5, allyManager.getShotSpeed());

		// a big box breaks on the ally, which picks up its star (and whatever else came out)
		ItemManager items = ItemManager.getInstance(a);
		// Dropped on the ally's own position, so the ally picks it up without moving.
		items.drop(EnemyKind.ItemBox2, new Position(ally.getPosition().x, ally.getPosition().y));
		// Waits both for at least one big star to be counted and for the score to move past 1250.
		waitFor("star", () -> 0 < Arrays.stream(items.getStarBNum()).sum()
				&& !"SCORE 0001250".equals(text(a, R.id.hud_score)));

		// the stage ends: StageView's clear listener fires (the loop held still to compare)
		GameActivity.mStageView.setPause(true);
		// The sleep lets the loop reach its pause, so the score stops changing before it is read.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		// substring(6) drops the "SCORE " prefix and leaves the seven digits.
		int total = Integer.parseInt(text(a, R.id.hud_score).substring(6));
		// Called directly, the way StageView's clear listener would call it.
		a.Clear();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ClearActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals(3, next.getIntExtra("Stage", 0));
		assertEquals(total, next.getIntExtra("Score", 0));
		// BeforeScore is the score the stage started with, which ClearActivity subtracts.
		assertEquals(1000, next.getIntExtra("BeforeScore", 0));
		assertArrayEquals(items.getStarSNum(), next.getIntArrayExtra("StarSNum"));
		assertArrayEquals(items.getStarBNum(), next.getIntArrayExtra("StarBNum"));
		// out the way StageView takes it in
		assertEquals(ally.getPower(), next.getIntExtra("ShotPower", -1));
		assertEquals(ally.getShield(), next.getIntExtra("Power", -1));
		assertEquals(ally.getGetShield(), next.getIntExtra("Shield", -1));
		assertEquals(ally.getShot(), next.getIntExtra("Shot", -1));
		assertEquals(allyManager.getShotSpeed(), next.getIntExtra("ShotSpeed", -1));
		// Status carries the ally state, the same value the activity read back from Status at the
		// start.
		assertEquals(ally.getAllyState(), next.getIntExtra("Status", -1));
		assertEquals(0, next.getIntExtra("CharNo", -1));
		assertTrue(next.getBooleanExtra("Nightmare", false));
		assertTrue(next.getBooleanExtra("Hyper", false));

		// ClearActivity reads them: the stage score is what this stage added
		ClearActivity clear = Robolectric.buildActivity(ClearActivity.class, next).setup().get();
		// For example, a total of 1750 from a 1000 start shows 0000750.
		assertEquals(String.format("%07d", total - 1000),
				((TextView) clear.findViewById(R.id.stage_score_tv)).getText().toString());
	}

	@Test
	public void homeAndBackOpenThePauseMenuWhichResumesOrGoesToTheTitle() throws Exception {
		GameActivity a = start(fromAllyCustom(1));
		// A first gain confirms the loop is running before the pause.
		gain(a, 10, "SCORE 0000010");

		// Home
		mController.pause();
		// Pausing the activity, as Home does, pauses the loop and opens the pause menu.
		waitFor("pause menu", () -> null != ShadowAlertDialog.getLatestAlertDialog()
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(GameActivity.mStageView.getPause());
		// Resuming the activity alone leaves the game paused; only the menu's positive button
		// resumes it.
		mController.resume();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(GameActivity.mStageView.getPause());
		// A rising score shows the loop is running again.
		gain(a, 5, "SCORE 0000015");

		// the pad's circle button (Alt+Back) fires: no menu, and its release does not close the screen
		ShadowAlertDialog.reset();
		// After the reset the latest dialog is null, so the null check below shows no menu opened.
		// Both the down and up events carry META_ALT_ON.
		a.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, KeyEvent.META_ALT_ON));
		a.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, KeyEvent.META_ALT_ON));
		// The loop keeps running through the Alt+Back pair.
		gain(a, 5, "SCORE 0000020");
		assertFalse(a.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Back
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A plain Back down opens the menu instead of finishing the screen.
		waitFor("pause menu", () -> null != ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(a.isFinishing());
		// The negative button leaves the game for the title.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(TitleActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void backFromHomeTheCharacterIsAsItWasAndTheMusicWaitsForResume() throws Exception {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every media source reports a 60 s length so players can prepare and start, and each
		// created player is recorded in players.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// True while any recorded player is in the started state.
		BooleanSupplier playing = () -> players.stream()
				.anyMatch(p -> ShadowMediaPlayer.State.STARTED == shadowOf(p).getState());
		GameActivity a = start(fromAllyCustom(1));
		gain(a, 10, "SCORE 0000010");
		assertTrue(playing.getAsBoolean());

		// power lost and a shot item picked up, then Home: the surface goes and comes back
		Ally_Base ally = AllyManager.getInstance(a).getObject();
		// Changed values let the comparison below catch anything lost when the ally is rebuilt.
		ally.setShield(2);
		ally.setShot(2);
		mController.pause();
		waitFor("pause menu", () -> null != ShadowAlertDialog.getLatestAlertDialog());
		// The surface is destroyed and recreated by hand around the resume, and afterwards the
		// manager holds a new ally object.
		GameActivity.mStageView.surfaceDestroyed(null);
		mController.resume();
		GameActivity.mStageView.surfaceCreated(new BitmapHolder());

		Ally_Base back = AllyManager.getInstance(a).getObject();
		assertNotSame(ally, back);
		assertEquals(ally.getShield(), back.getShield());
		assertEquals(ally.getShot(), back.getShot());
		assertEquals(ally.getPower(), back.getPower());
		assertFalse(playing.getAsBoolean());	// not under the menu

		// Only leaving the menu restarts the music.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		gain(a, 5, "SCORE 0000015");
		waitFor("music", playing);
	}

	@Test
	public void gameOverShowsAMessageThenReturnsToTheTitle() throws Exception {
		GameActivity a = start(fromAllyCustom(1));
		gain(a, 10, "SCORE 0000010");

		StageManager.getInstance().setGameOverFlag(true);	// the ally is down
		waitFor("game over", () -> null != ShadowAlertDialog.getLatestAlertDialog());
		// The loop sets the app-wide gameover flag, which a new stage start clears, as the first
		// test shows.
		assertTrue(((MagicalMagicApp) a.getApplication()).gameover_flg);
		// Confirming the game over message goes to the title.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(TitleActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
