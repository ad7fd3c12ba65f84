/*
 * Robolectric tests for the ending screen. They cover the points it adds for a score, the score it
 * keeps in the local ranking, and the entry dialog behind Next. That dialog sends the score to a
 * ranking server: board 189 normally, or 196 in nightmare mode. Each test builds EndingActivity
 * with a Score extra and presses dialog buttons. Because the server's answer arrives on another
 * thread, the tests poll with waitFor while idling the main looper.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay;

import static jp.co.selnovex.satbox.magicalmagic_forplay.RankingTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.opening.TitleActivity;
import rankserver.RankingServer;

@RunWith(RobolectricTestRunner.class)
public class EndingActivityTest {
	private RankingServer mServer;

	@After
	public void tearDown() {
		// Stays null in tests that never start a server.
		if (mServer != null) {
			mServer.stop();
		}
		// Cleared so the server address set here does not reach a later test.
		System.clearProperty(SERVER_PROPERTY);
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static EndingActivity ending(int score) {
		Intent i = new Intent(app(), EndingActivity.class).putExtra("Score", score);
		// setup runs create, start and resume, so the points award and the local save are already
		// done when this returns.
		return Robolectric.buildActivity(EndingActivity.class, i).setup().get();
	}

	/** Next opens the entry dialog; returns it after pressing the given button. */
	private static AlertDialog press(EndingActivity a, int button) {
		a.findViewById(R.id.next_btn).performClick();
		// Idling lets the click's posted work show the dialog before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	private static void assertTitleStarted(EndingActivity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
		// Both the successful entry and the cancel path must have set the nightmare flag by the
		// time the title is started.
		assertTrue(PreferencesManager.getInstance(app()).getNightMareFlag());
	}

	@Test
	public void endingAddsPointsKeepsScoreLocallyAndEntersTotalOnBoard189() throws Exception {
		mServer = startServer();
		StageManager.getInstance().setNightMareFlag(false);
		PreferencesManager prefs = PreferencesManager.getInstance(app());
		prefs.setName("DAVE");
		int before = prefs.getPoint();
		EndingActivity a = ending(12345);
		// 12345 / 500 = 24 after rounding down, so 24 points are added.
		assertEquals(before + 24, prefs.getPoint());
		SharedPreferences local = app().getSharedPreferences("prefkey", Context.MODE_PRIVATE);
		assertEquals(12345, local.getInt("MyScoreLOCAL01", 0));
		assertFalse(prefs.getNightMareFlag());

		AlertDialog d = press(a, AlertDialog.BUTTON_POSITIVE);
		assertEquals("DAVE", ((EditText) d.findViewById(R.id.dialog_edittext)).getText().toString());
		// Polls until the activity starts its next screen, which it does only after the server has
		// answered.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("Score entry completion.", ShadowToast.getTextOfLatestToast());
		assertEquals(12345, mServer.top(189, 10).get(0).score);
		assertEquals("DAVE", mServer.top(189, 10).get(0).name);
		assertTitleStarted(a);
	}

	@Test
	public void nightmareEndingEntersOnBoard196() throws Exception {
		mServer = startServer();
		StageManager.getInstance().setNightMareFlag(true);
		EndingActivity a = ending(800);
		press(a, AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(800, mServer.top(196, 10).get(0).score);
		// The nightmare entry lands only on board 196, and board 189 stays empty.
		assertTrue(mServer.top(189, 10).isEmpty());
	}

	@Test
	public void failedEntryStaysAndCancelGoesToTitle() throws Exception {
		// Points the app at a closed port, so the entry fails.
		serverDown();
		StageManager.getInstance().setNightMareFlag(false);
		EndingActivity a = ending(1000);
		press(a, AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "Score entry failure.".equals(ShadowToast.getTextOfLatestToast()));
		// After a failure the screen stays, so the player can try again or cancel.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());

		// Next reopens the dialog, and the negative button goes to the title without an entry.
		press(a, AlertDialog.BUTTON_NEGATIVE);
		assertTitleStarted(a);
	}

	@Test
	public void pointsAreTotalOver500RoundedDown() {
		PreferencesManager prefs = PreferencesManager.getInstance(app());
		int before = prefs.getPoint();
		ending(1499);
		// 1499 / 500 rounds down to 2, and 499 / 500 rounds down to 0, so the total stays the
		// same.
		assertEquals(before + 2, prefs.getPoint());
		ending(499);
		assertEquals(before + 2, prefs.getPoint());
	}

	@Test
	public void localRankingKeeps99BestInScoreOrder() {
		// 100 entries, scores 1..100 in mixed order
		for (int i = 0; i < 100; i++) {
			// (i*37)%100+1 gives each score from 1 to 100 exactly once, because 37 and 100 share
			// no factor, so the scores arrive out of order with no repeats.
			new GameMyEntry(app(), "LOCAL", (i * 37) % 100 + 1).onMyScoreEntry();
		}
		SharedPreferences local = app().getSharedPreferences("prefkey", Context.MODE_PRIVATE);
		for (int rank = 1; rank <= 99; rank++) {
			// Rank r holds score 101-r, so 100 is first and the lowest score, 1, is the one that
			// does not fit. Each rank also has a 19-character date string.
			assertEquals(101 - rank, local.getInt(String.format("MyScoreLOCAL%02d", rank), -1));
			assertEquals(19, local.getString(String.format("MyDateLOCAL%02d", rank), "").length());
		}
		// Only 99 ranks are kept, so no hundredth key exists.
		assertFalse(local.contains("MyScoreLOCAL100"));
	}
}
