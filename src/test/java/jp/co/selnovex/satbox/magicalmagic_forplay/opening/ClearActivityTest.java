/*
 * Drives ClearActivity, the stage-clear screen, under Robolectric with the fixed intent built by
 * clear(). The tests check the star tallies and scores it shows, the max stage it stores in
 * PreferencesManager, the intent its next button starts, and its score entry dialog, which posts
 * to a RankingServer. Tests that start a server keep it in mServer, so tearDown can stop it and
 * clear the server system property before the next test runs. next() and enter() wrap the button
 * presses and main-looper idling that each check needs.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.opening;

import static jp.co.selnovex.satbox.magicalmagic_forplay.RankingTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.selnovex.satbox.magicalmagic_forplay.EndingActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.GameActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import rankserver.RankingServer;

@RunWith(RobolectricTestRunner.class)
public class ClearActivityTest {
	/**
	 * Set only by tests that start a server; it stays null otherwise, which is why tearDown checks
	 * it before stopping.
	 */
	private RankingServer mServer;

	@After
	public void tearDown() {
		if (mServer != null) {
			mServer.stop();
		}
		// Cleared after every test so that one test's server address, or its serverDown setting,
		// never carries into the next test.
		System.clearProperty(SERVER_PROPERTY);
	}

	/** Stage score = 5000 - 3500 = 1500. */
	private static ClearActivity clear(int stage, boolean nightmare) {
		// StarSNum and StarBNum hold seven slots of small and big star counts. The shown tally is
		// small + big x 10, so slot 7 gives 3 + 2 x 10 = 23.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ClearActivity.class)
				.putExtra("Stage", stage).putExtra("Nightmare", nightmare).putExtra("Hyper", true)
				.putExtra("Score", 5000).putExtra("BeforeScore", 3500)
				.putExtra("Shot", 2).putExtra("ShotPower", 3).putExtra("ShotSpeed", 4)
				.putExtra("Power", 5).putExtra("Shield", 6).putExtra("Status", 7).putExtra("CharNo", 1)
				.putExtra("StarSNum", new int[] {1, 2, 0, 0, 0, 0, 3})
				.putExtra("StarBNum", new int[] {0, 1, 0, 0, 0, 0, 2});
		// setup() runs the activity through create, start and resume, so its views exist before
		// findViewById.
		return Robolectric.buildActivity(ClearActivity.class, i).setup().get();
	}

	private static String text(ClearActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(ClearActivity a) throws Exception {
		a.findViewById(R.id.stg_btn).performClick();
		// The start happens asynchronously, so the peek only tests for it without consuming it;
		// getNextStartedActivity then takes it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(a.isFinishing());
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens the entry dialog and presses OK with the given name. */
	private static AlertDialog enter(ClearActivity a, String name) {
		a.findViewById(R.id.rank_btn).performClick();
		// Runs the posted click work so that the dialog exists before getLatestAlertDialog is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// A null name leaves whatever text the dialog was opened with.
		if (name != null) {
			((EditText) d.findViewById(R.id.dialog_edittext)).setText(name);
		}
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return d;
	}

	@Test
	public void showsTalliesRaisesMaxStageAndNextCarriesStateOrEnds() throws Exception {
		ClearActivity a = clear(2, true);
		assertEquals("001", text(a, R.id.star1_tv));
		assertEquals("00010", text(a, R.id.star1_score_tv));
		assertEquals("012", text(a, R.id.star2_tv));			// 2 small + 1 big x 10
		assertEquals("00240", text(a, R.id.star2_score_tv));	// 20 x 2 + 200 x 1
		assertEquals("023", text(a, R.id.star7_tv));
		assertEquals("01610", text(a, R.id.star7_score_tv));	// 70 x 3 + 700 x 2
		assertEquals("0001500", text(a, R.id.stage_score_tv));
		assertEquals("0005000", text(a, R.id.total_score_tv));
		// Clearing stage 2 stores max stage 3, one past the cleared stage.
		assertEquals(3, PreferencesManager.getInstance(a).getMaxStage());

		// The next screen gets stage + 1 and carries every other piece of player state unchanged,
		// plus Clear = true.
		Intent game = next(a);
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(3, game.getIntExtra("Stage", 0));
		assertEquals(5000, game.getIntExtra("Score", 0));
		assertEquals(2, game.getIntExtra("Shot", 0));
		assertEquals(3, game.getIntExtra("ShotPower", 0));
		assertEquals(4, game.getIntExtra("ShotSpeed", 0));
		assertEquals(5, game.getIntExtra("Power", 0));
		assertEquals(6, game.getIntExtra("Shield", 0));
		assertEquals(7, game.getIntExtra("Status", 0));
		assertEquals(1, game.getIntExtra("CharNo", 0));
		assertTrue(game.getBooleanExtra("Clear", false));
		assertTrue(game.getBooleanExtra("Nightmare", false));
		assertTrue(game.getBooleanExtra("Hyper", false));

		// Clearing stage 6 ends the game: EndingActivity gets the total score, and the max stage
		// becomes 7.
		Intent ending = next(clear(6, false));
		assertEquals(EndingActivity.class.getName(), ending.getComponent().getClassName());
		assertEquals(5000, ending.getIntExtra("Score", 0));
		assertEquals(7, PreferencesManager.getInstance(a).getMaxStage());
	}

	@Test
	public void scoreEntrySendsStageScoreWithStoredNameAndClosesEntry() throws Exception {
		mServer = startServer();
		// The stored name is what the dialog shows first; the test replaces it to prove the typed
		// name wins.
		PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setName("ALICE");
		ClearActivity a = clear(2, false);
		a.findViewById(R.id.rank_btn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) d.findViewById(R.id.dialog_edittext);
		assertEquals("ALICE", name.getText().toString());
		assertEquals(Color.WHITE, name.getCurrentTextColor());	// readable on the dark dialog
		name.setText("BOB");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The success toast is the only signal that the background post has finished.
		waitFor(() -> "Score entry completion.".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("BOB", PreferencesManager.getInstance(a).getName());
		// Stage 2 normal lands on board 184. The posted score is the stage score, 5000 - 3500 =
		// 1500, not the 5000 total.
		assertEquals(1, mServer.top(184, 10).size());
		assertEquals(1500, mServer.top(184, 10).get(0).score);
		assertEquals("BOB", mServer.top(184, 10).get(0).name);
		// a confirmed entry closes entry for this screen
		a.findViewById(R.id.rank_btn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The same dialog is still the latest one, so pressing the button made no new dialog.
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(d.isShowing());
	}

	@Test
	public void boardIdFollowsStageAndMode() throws Exception {
		mServer = startServer();
		// Each case is {stage, nightmare, expected board}. Normal boards are 182 + stage (1 ->
		// 183, 6 -> 188) and nightmare boards are 189 + stage (1 -> 190, 6 -> 195).
		int[][] cases = {{1, 0, 183}, {6, 0, 188}, {1, 1, 190}, {6, 1, 195}};
		for (int[] c : cases) {
			ClearActivity a = clear(c[0], c[1] == 1);
			enter(a, "P" + c[0]);
			waitFor(() -> mServer.top(c[2], 1).size() == 1);
			assertEquals("P" + c[0], mServer.top(c[2], 1).get(0).name);
		}
		int total = 0;
		// Summing every board from 183 to 196 proves that no entry went to a board other than the
		// expected ones.
		for (int board = 183; board <= 196; board++) {
			total += mServer.top(board, 10).size();
		}
		assertEquals(cases.length, total);
	}

	@Test
	public void failedEntrySaysSoAndReopensDialogAndCancelCloses() throws Exception {
		serverDown();
		ClearActivity a = clear(4, false);
		AlertDialog first = enter(a, "CAROL");
		waitFor(() -> "Score entry failure.".equals(ShadowToast.getTextOfLatestToast()));
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// A failed post opens a fresh dialog rather than reusing the first one, and the typed name
		// is kept in it.
		assertNotSame(first, again);
		assertTrue(again.isShowing());
		assertEquals("CAROL", ((EditText) again.findViewById(R.id.dialog_edittext)).getText().toString());

		again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(again.isShowing());
		// CANCEL leaves entry open: the button brings a new dialog
		a.findViewById(R.id.rank_btn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotSame(again, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
