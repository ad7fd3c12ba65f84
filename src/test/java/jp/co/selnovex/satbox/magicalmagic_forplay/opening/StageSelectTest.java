/*
 * Drives the stage map StageSelect and the AllyCustom screen on an 800x480 mdpi landscape
 * configuration, using the tap, key and map helpers. map() writes the max stage and nightmare flag
 * to preferences before building the activity, so the map is created with them. Confirming a stage
 * loads images in an AsyncTask before the next screen starts, so next() idles the main looper and
 * polls until a start appears, for up to 20 seconds. The tests cover select-then-confirm by touch,
 * the mode dialog, AllyCustom's launch of GameActivity, unreachable or empty taps, D-pad limits,
 * and a stage starting only once.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.selnovex.satbox.magicalmagic_forplay.GameActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.GameStartActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;

/**
 * ステージ選択マップと AllyCustom（800x480 の画面で、マップ座標がそのまま画面座標）
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StageSelectTest {

	@Test
	public void firstTapSelectsSecondStartsThroughModeDialog() throws Exception {
		StageSelect map = map(2, true);
		// The first tap only selects; the same spot tapped again confirms it and, with nightmare
		// on, opens the mode dialog.
		tap(map, 160, 240);
		assertNull("a first tap only selects", ShadowAlertDialog.getLatestAlertDialog());
		tap(map, 160, 240);
		AlertDialog mode = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button is the choice that gives Nightmare = true in the next screen's
		// intent.
		mode.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent ally = next(map);
		assertEquals(AllyCustom.class.getName(), ally.getComponent().getClassName());
		assertEquals(1, ally.getIntExtra("Stage", 0));
		assertTrue(ally.getBooleanExtra("Nightmare", false));
		// The stage images are in the cache by the time the next screen is started.
		assertTrue("stage images preloaded", CacheImageManager.getObject().isCacheEnabled(R.drawable.middle1_1));

		map = map(2, false);
		map.findViewById(R.id.return_btn).performClick();
		assertEquals(TitleActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void allyCustomStartsTheGameAsANewCharacter() throws Exception {
		StageSelect map = map(3, false);
		// From max stage 3, two right presses and center lead to AllyCustom rather than straight
		// into the game.
		key(map, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(map, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(map, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent in = next(map);

		// The same intent builds AllyCustom three times, to test its three exits separately.
		AllyCustom ally = Robolectric.buildActivity(AllyCustom.class, in).setup().get();
		ally.findViewById(R.id.ally_hyper_btn).performClick();
		Intent game = shadowOf(ally).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(2, game.getIntExtra("Stage", 0));
		assertFalse(game.getBooleanExtra("Nightmare", true));
		assertTrue(game.getBooleanExtra("Hyper", false));
		// CharNo 0 and no Clear extra mark a new character, unlike the intent built by the clear
		// screen.
		assertEquals(0, game.getIntExtra("CharNo", -1));
		assertFalse(game.hasExtra("Clear"));
		assertTrue(ally.isFinishing());

		ally = Robolectric.buildActivity(AllyCustom.class, in).setup().get();
		ally.findViewById(R.id.ally_normal_btn).performClick();
		assertFalse(shadowOf(ally).getNextStartedActivity().getBooleanExtra("Hyper", true));
		ally = Robolectric.buildActivity(AllyCustom.class, in).setup().get();
		// Back from AllyCustom returns to the stage map.
		ally.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(StageSelect.class.getName(), shadowOf(ally).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mapRefusesUnreachableStagesAndMissesAndStopsDpadAtEnds() throws Exception {
		// 行けないステージ（2）は選べない: 選択は 0 のまま
		StageSelect map = map(1, false);
		tap(map, 280, 300);
		tap(map, 280, 300);
		// Center confirms the stage that is still selected, even though two taps were made on
		// stage 2.
		key(map, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(GameStartActivity.class.getName(), next(map).getComponent().getClassName());

		// どのステージにも当たらないタップは選択を外す（-1 = 戻る）
		map = map(1, false);
		tap(map, 760, 460);
		// A miss leaves -1 selected, and center on -1 returns to the title.
		key(map, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(TitleActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

		// 十字キーは -1 と 6 で止まる。全部クリア（7）なら矢印は最後のステージ 6 を指す
		map = map(7, false);
		Canvas arrow = new Canvas();
		// The shadow canvas description contains "at (" only if something was drawn at a position,
		// which shows the arrow is placed.
		map.findViewById(R.id.idArrow).draw(arrow);
		assertTrue(shadowOf(arrow).getDescription(), shadowOf(arrow).getDescription().contains("at ("));
		// The three left presses must end at -1, the lower stop, which center turns into a return
		// to the title.
		for (int i = 0; i < 3; i++) {
			key(map, KeyEvent.KEYCODE_DPAD_LEFT);
		}
		key(map, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(TitleActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		map = map(7, false);
		// Nine up presses are more than enough to reach the upper stop, so the stage must be 6,
		// not past it.
		for (int i = 0; i < 9; i++) {
			key(map, KeyEvent.KEYCODE_DPAD_UP);
		}
		key(map, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(6, next(map).getIntExtra("Stage", 0));
	}

	@Test
	public void aConfirmedStageStartsOnceAsConfirmed() throws Exception {
		// 決定を二度押しても、読み込み中に選び直しても、決めたステージ 0 が一度だけ始まる
		StageSelect map = map(2, false);
		// Center is pressed twice, then a right press and a tap try to change the choice while
		// images load; only the first confirmation should count.
		key(map, KeyEvent.KEYCODE_DPAD_CENTER);
		key(map, KeyEvent.KEYCODE_DPAD_CENTER);
		key(map, KeyEvent.KEYCODE_DPAD_RIGHT);
		tap(map, 160, 240);
		assertEquals(GameStartActivity.class.getName(), next(map).getComponent().getClassName());
		// Pumps the looper for about half a second so that a second start, if one were made, would
		// show up.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull("started twice", shadowOf(map).getNextStartedActivity());
	}

	/**
	 * Package-private and static, so other tests in this package can build a map with preset
	 * preferences.
	 */
	static StageSelect map(int maxStage, boolean nightmare) {
		PreferencesManager pref = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
		pref.setMaxStage(maxStage);
		pref.setNightMareFlag(nightmare);
		return Robolectric.buildActivity(StageSelect.class).setup().get();
	}

	static void tap(Activity activity, float x, float y) {
		// A DOWN and an UP 10 ms apart at the same point form one tap.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void key(Activity activity, int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/**
	 * 画像の読み込み（AsyncTask）が終わって開いた次の画面
	 */
	static Intent next(Activity activity) throws InterruptedException {
		Intent next = null;
		// Polls with 10 ms sleeps, idling the main looper each time so that the AsyncTask's result
		// is delivered. It stops at the first start or after 20 seconds.
		for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				Thread.sleep(10);
			}
		}
		assertNotNull("nothing started", next);
		return next;
	}
}
