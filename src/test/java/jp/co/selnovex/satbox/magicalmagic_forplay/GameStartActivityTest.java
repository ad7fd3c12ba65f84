/*
 * One Robolectric walk through the first-run path on an 800x480 landscape mdpi layout. Two taps on
 * the map's first spot open the opening story. Its three pages advance with Next and with a click
 * on the root view. The last page sends the map stage 1, and Skip does the same at once. Two taps
 * on stage 1 of that map then open AllyCustom. Touches are sent as down/up pairs, and next polls
 * the map, idling the main looper, until it starts its next screen.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.opening.AllyCustom;
import jp.co.selnovex.satbox.magicalmagic_forplay.opening.StageSelect;

/**
 * オープニング: 初回のマップで位置 0 を２回タップ → ３ページ → マップ（ステージ1 に行ける）
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameStartActivityTest {

	@Test
	public void openingStoryStepsThreePagesThenStageOneIsReachable() throws Exception {
		StageSelect map = Robolectric.buildActivity(StageSelect.class).setup().get();
		// With no stage cleared, the map's character view is invisible.
		assertEquals("fresh install: no character yet", View.INVISIBLE, map.findViewById(R.id.character).getVisibility());
		// The same spot is tapped twice before the map moves on.
		tap(map, 100, 360);
		tap(map, 100, 360);
		Intent story = next(map);
		assertEquals(GameStartActivity.class.getName(), story.getComponent().getClassName());

		GameStartActivity start = Robolectric.buildActivity(GameStartActivity.class, story).setup().get();
		idle();
		assertPage(start, R.string.opening1);
		start.findViewById(R.id.next_btn).performClick();
		idle();
		assertPage(start, R.string.opening2);
		// The second page advances by a click on the root view instead of Next.
		start.findViewById(R.id.rootStart).performClick();
		idle();
		assertPage(start, R.string.opening3);
		start.findViewById(R.id.next_btn).performClick();
		idle();
		Intent back = shadowOf(start).getNextStartedActivity();
		assertEquals(StageSelect.class.getName(), back.getComponent().getClassName());
		// The story returns to the map with stage 1 reachable.
		assertEquals(1, back.getIntExtra("Stage", 0));
		assertTrue(start.isFinishing());

		// Skip はすぐマップへ
		start = Robolectric.buildActivity(GameStartActivity.class, story).setup().get();
		// A fresh instance from the same intent, so Skip is pressed on the first page.
		start.findViewById(R.id.skip_btn).performClick();
		assertEquals(StageSelect.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// Skip also saves 1 as the highest stage reached.
		assertEquals(1, PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).getMaxStage());

		// The map is rebuilt from the intent the story sent back.
		map = Robolectric.buildActivity(StageSelect.class, back).setup().get();
		// Where stage 1 is on this layout, in screen pixels.
		tap(map, 160, 240);
		tap(map, 160, 240);
		Intent ally = next(map);
		assertEquals(AllyCustom.class.getName(), ally.getComponent().getClassName());
		assertEquals(1, ally.getIntExtra("Stage", 0));
	}

	private static void assertPage(GameStartActivity start, int text) {
		assertEquals(start.getString(text), ((TextView)start.findViewById(R.id.opening_story)).getText().toString());
	}

	private static void tap(StageSelect map, float x, float y) {
		// Down and up use the same point, 10 ms apart, so the map gets a tap rather than a drag.
		map.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
	}

	private static Intent next(StageSelect map) throws InterruptedException {
		Intent next = null;
		// Gives up after 20 s and returns null, which makes the caller's getComponent call fail.
		for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
			idle();
			next = shadowOf(map).getNextStartedActivity();
			if (next == null) {
				Thread.sleep(10);
			}
		}
		return next;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
