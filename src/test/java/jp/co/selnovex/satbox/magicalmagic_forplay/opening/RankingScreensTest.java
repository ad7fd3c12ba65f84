/*
 * Tests the ranking menu RankingSelect and the board screen DispRanking against a RankingServer.
 * setUp seeds that server with one entry per board, 183 to 196, each named "b" + board and scored
 * at the board number. The first row of the world list therefore tells which board is on screen.
 * The tests cover navigation between screens, score ordering, the local My Ranking list filled
 * through GameMyEntry, board switching with buttons (including nightmare boards unlocked by a
 * preference flag), and failure toasts chosen by connectivity. Board fetches complete
 * asynchronously, so most checks go through waitFor, usually via pressAndExpect.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.opening;

import static jp.co.selnovex.satbox.magicalmagic_forplay.RankingTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.co.selnovex.satbox.magicalmagic_forplay.GameMyEntry;
import jp.co.selnovex.satbox.magicalmagic_forplay.HighScoreAdapter;
import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.RankAdapter;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import rankserver.RankingServer;

@RunWith(RobolectricTestRunner.class)
public class RankingScreensTest {
	private RankingServer mServer;

	@Before
	public void setUp() throws Exception {
		mServer = startServer();
		// one entry per board, named after it, so the board shown can be told apart
		for (int board = 183; board <= 196; board++) {
			// regist takes (board, score, name). With score equal to board, a seeded row reads,
			// for example, "b183" / 183.
			mServer.regist(board, board, "b" + board);
		}
	}

	@After
	public void tearDown() {
		mServer.stop();
		// Clears the property so that a serverDown in one test cannot leave the next test pointing
		// at a dead server.
		System.clearProperty(SERVER_PROPERTY);
	}

	private static DispRanking disp(int selectNo) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DispRanking.class)
				.putExtra("SelectNo", selectNo);
		// SelectNo picks the board set: 1 to 3 are stages and 4 is the all-stage view.
		return Robolectric.buildActivity(DispRanking.class, i).setup().get();
	}

	private static ListAdapter adapter(Activity a) {
		// The same ListView holds either the world HighScoreAdapter or the local RankAdapter.
		return ((ListView) a.findViewById(R.id.world_rank)).getAdapter();
	}

	/** Text of view id in row pos of the list. */
	private static String cell(Activity a, int pos, int id) {
		ListView list = (ListView) a.findViewById(R.id.world_rank);
		// Passing a null convertView makes the adapter build a fresh row, so the text read is the
		// current data.
		View row = list.getAdapter().getView(pos, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.rank_title)).getText().toString();
	}

	/** Presses a button and waits until the world list shows the board's first entry. */
	private static void pressAndExpect(Activity a, int buttonId, int board, String titleText) throws Exception {
		// A buttonId of 0 skips the press and only waits for the board loaded on open.
		if (buttonId != 0) {
			a.findViewById(buttonId).performClick();
		}
		// The condition must check both the adapter type and the first name, because an older
		// adapter or board can still be showing while a fetch is in flight.
		waitFor(() -> adapter(a) instanceof HighScoreAdapter && adapter(a).getCount() > 0
				&& ("b" + board).equals(cell(a, 0, R.id.list_name)));
		assertEquals(titleText, title(a));
	}

	private static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void menuOpensEachBoardAndTitleButtonsAndMenuLeadBack() throws Exception {
		int[] buttons = {R.id.rankingStage1Btn, R.id.rankingStage2Btn, R.id.rankingStage3Btn,
				R.id.rankingStageAllBtn};
		// A fresh RankingSelect is built for each button, because a press finishes the screen.
		for (int n = 0; n < 4; n++) {
			RankingSelect s = Robolectric.buildActivity(RankingSelect.class).setup().get();
			s.findViewById(buttons[n]).performClick();
			Intent i = started(s);
			assertEquals(DispRanking.class.getName(), i.getComponent().getClassName());
			assertEquals(n + 1, i.getIntExtra("SelectNo", 0));
			assertTrue(s.isFinishing());
		}
		RankingSelect s = Robolectric.buildActivity(RankingSelect.class).setup().get();
		s.findViewById(R.id.rankingTitleBtn).performClick();
		assertEquals(TitleActivity.class.getName(), started(s).getComponent().getClassName());
		s = Robolectric.buildActivity(RankingSelect.class).setup().get();
		shadowOf(s).clickMenuItem(R.id.finish);
		assertEquals(TitleActivity.class.getName(), started(s).getComponent().getClassName());

		DispRanking d = disp(1);
		d.findViewById(R.id.dispRankingTitleBtn).performClick();
		assertEquals(RankingSelect.class.getName(), started(d).getComponent().getClassName());
		d = disp(2);
		shadowOf(d).clickMenuItem(R.id.finish);
		assertEquals(TitleActivity.class.getName(), started(d).getComponent().getClassName());
	}

	@Test
	public void stageBoardsShowServerEntriesInScoreOrder() throws Exception {
		// Board 183 now holds four entries: three added here and the seeded b183 with score 183.
		mServer.regist(183, 100, "low");
		mServer.regist(183, 900, "high");
		mServer.regist(183, 500, "mid");
		DispRanking a = disp(1);
		waitFor(() -> adapter(a) instanceof HighScoreAdapter);
		assertEquals(a.getString(R.string.net_success), ShadowToast.getTextOfLatestToast());
		assertEquals("STAGE 1-A", title(a));
		assertEquals(4, adapter(a).getCount());
		// Rows come back highest score first with ranks 1 to 4, so 183 falls between 500 and 100.
		String[][] rows = {{"1", "high", "900"}, {"2", "mid", "500"}, {"3", "b183", "183"}, {"4", "low", "100"}};
		for (int r = 0; r < rows.length; r++) {
			assertEquals(rows[r][0], cell(a, r, R.id.list_rank));
			assertEquals(rows[r][1], cell(a, r, R.id.list_name));
			assertEquals(rows[r][2], cell(a, r, R.id.list_score));
		}
		// The A boards in these checks follow 181 + 2 x SelectNo: 1 -> 183, 2 -> 185, 3 -> 187,
		// and the all view 4 -> 189.
		pressAndExpect(disp(2), 0, 185, "STAGE 2-A");
		pressAndExpect(disp(3), 0, 187, "STAGE 3-A");
	}

	@Test
	public void allShowsMyRankingFromLocalEntriesAndWorldBoard() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Three local scores saved through GameMyEntry are what the My Ranking list shows first,
		// highest first.
		for (int score : new int[] {500, 3000, 1200}) {
			new GameMyEntry(app, "LOCAL", score).onMyScoreEntry();
		}
		DispRanking a = disp(4);
		assertEquals("MY RANKING STAGE ALL", title(a));
		assertTrue(adapter(a) instanceof RankAdapter);
		// The local list always has 50 rows; the rows past the saved scores show score 0, and the
		// last row shows rank 50.
		assertEquals(50, adapter(a).getCount());
		assertEquals("1", cell(a, 0, R.id.local_rank));
		assertEquals("3000", cell(a, 0, R.id.local_score));
		assertTrue(cell(a, 0, R.id.local_date).matches("\\d{4}/\\d\\d/\\d\\d"));
		assertTrue(cell(a, 0, R.id.local_time).matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals("1200", cell(a, 1, R.id.local_score));
		assertEquals("500", cell(a, 2, R.id.local_score));
		assertEquals("0", cell(a, 3, R.id.local_score));
		assertEquals("50", cell(a, 49, R.id.local_rank));

		pressAndExpect(a, R.id.dispRankingWorldRankBtn, 189, "STAGE ALL");
		// Switching back to My Ranking is checked without waiting, so it takes effect at once,
		// with no fetch.
		a.findViewById(R.id.dispRankingMyRankBtn).performClick();
		assertTrue(adapter(a) instanceof RankAdapter);
		assertEquals("MY RANKING STAGE ALL", title(a));
	}

	@Test
	public void boardButtonsSwitchAndNightmareAddsPlus7Boards() throws Exception {
		DispRanking a = disp(1);
		pressAndExpect(a, 0, 183, "STAGE 1-A");
		pressAndExpect(a, R.id.dispBtn2, 184, "STAGE 1-B");
		ListAdapter shown = adapter(a);
		// Before nightmare is unlocked, pressing the B button while already on B changes nothing.
		a.findViewById(R.id.dispBtn2).performClick();		// before Nightmare: nothing happens
		// The sleep and an immediately satisfied waitFor give any stray fetch a chance to land
		// before the adapter is compared.
		Thread.sleep(200);
		waitFor(() -> true);
		assertSame(shown, adapter(a));
		pressAndExpect(a, R.id.dispBtn1, 183, "STAGE 1-A");

		// The flag is set before a new DispRanking is built, so the new screen sees nightmare
		// boards as unlocked.
		PreferencesManager.getInstance(a).setNightmareMsgFlg();
		a = disp(2);
		pressAndExpect(a, 0, 185, "STAGE 2-A");
		// Once unlocked, pressing the button for the board already shown toggles its nightmare
		// twin, which is 7 higher: 185 <-> 192, 186 -> 193, 189 -> 196.
		pressAndExpect(a, R.id.dispBtn1, 192, "STAGE 2-A (NIGHTMARE)");
		pressAndExpect(a, R.id.dispBtn1, 185, "STAGE 2-A");
		pressAndExpect(a, R.id.dispBtn2, 186, "STAGE 2-B");
		pressAndExpect(a, R.id.dispBtn2, 193, "STAGE 2-B (NIGHTMARE)");
		a = disp(4);
		pressAndExpect(a, R.id.dispRankingWorldRankBtn, 189, "STAGE ALL");
		pressAndExpect(a, R.id.dispRankingWorldRankBtn, 196, "STAGE ALL (NIGHTMARE)");
	}

	@Test
	public void failedFetchShowsMessageChosenByConnection() throws Exception {
		serverDown();
		DispRanking a = disp(3);
		String stillTrying = a.getString(R.string.net_failure1_1);
		waitFor(() -> stillTrying.equals(ShadowToast.getTextOfLatestToast()));
		// A failed fetch leaves the list with no adapter at all.
		assertNull(adapter(a));

		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the failure message changes to net_failure1_2; the B button press
		// triggers a new fetch that shows it.
		shadowOf(cm).setActiveNetworkInfo(null);
		a.findViewById(R.id.dispBtn2).performClick();
		String offline = a.getString(R.string.net_failure1_2);
		waitFor(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
	}
}
