/*
 * Tests TitleActivity under Robolectric: its buttons, the options menu, the exit confirmation, the
 * SE/BGM switches that outlive a restart, and the one-time nightmare notice. setUp makes every
 * media source playable and records each MediaPlayer created, so titleMusicPlaying can scan them.
 * The helpers build a fresh activity and a menu filled by the activity itself. They also read
 * EffectSoundManager's private SoundPool by reflection, to check which sounds were played. The
 * settings live in the PreferencesManager and EffectSoundManager singletons, which is how a later
 * activity in the same test sees what an earlier one changed.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.SatAppLinkActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;

/**
 * タイトル画面のボタンと、メニューの SE/BGM 設定
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TitleActivityTest {
	/**
	 * Holds every player created during the test, including players owned by earlier activities
	 * that were never destroyed.
	 */
	private final List<MediaPlayer> mPlayers = new ArrayList<MediaPlayer>();
	private Context mApp;

	@Before
	public void setUp() {
		mApp = RuntimeEnvironment.getApplication();
		// raw の曲を読めるものとして扱い、作られた MediaPlayer を集める
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(player));
	}

	@Test
	public void titleButtonsOpenTheirScreens() {
		// open() builds a new activity through setup each time; earlier activities are left as
		// they are.
		TitleActivity title = open();
		assertTrue("title music", titleMusicPlaying());
		title.findViewById(R.id.start_button).performClick();
		// Only the start button is expected to finish the title screen; the ranking and more-app
		// buttons are checked for the screen they start.
		assertStarted(StageSelect.class, title);
		assertTrue(title.isFinishing());

		// A fresh title screen is opened for each button, because getNextStartedActivity removes
		// the intent it returns and start has finished the previous activity.
		title = open();
		title.findViewById(R.id.ranking_button).performClick();
		assertStarted(RankingSelect.class, title);
		title = open();
		title.findViewById(R.id.moreapp_button).performClick();
		assertStarted(SatAppLinkActivity.class, title);

		title = open();
		title.findViewById(R.id.twitter_button).performClick();
		Intent tweet = shadowOf(title).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text="));

		// HELP: About ダイアログ、OK で閉じる
		title.findViewById(R.id.help_button).performClick();
		// getLatestAlertDialog returns the most recently shown dialog, which here is the one the
		// help button just opened.
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-looper tasks posted by the click, so the dismissal has taken effect before
		// isShowing is checked.
		idle();
		assertFalse(about.isShowing());

		// メニュー: About、アプリリンク、ホームページ
		Menu menu = menu(title);
		// Feature id 0 is the options panel, so this call acts like choosing the item from the
		// options menu.
		title.onMenuItemSelected(0, menu.findItem(R.id.about));
		AlertDialog version = ShadowAlertDialog.getLatestAlertDialog();
		// version != about shows that the menu's About opened a new dialog rather than showing the
		// help dialog again.
		assertTrue(version != about && version.isShowing());
		title.onMenuItemSelected(0, menu.findItem(R.id.applink));
		assertTrue(shadowOf(title).getNextStartedActivity().getDataString().startsWith("market://"));
		title.onMenuItemSelected(0, menu.findItem(R.id.satbox));
		assertTrue(shadowOf(title).getNextStartedActivity().getDataString().startsWith("http"));

		// EXIT と Back は確認する: NO は残る、YES で終わる
		title.findViewById(R.id.exit_button).performClick();
		// Pressing NO must leave the screen open; only YES in the second dialog below finishes it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(title.isFinishing());
		// Only a key-down is sent, so the exit dialog has to appear on the press itself.
		title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(title.isFinishing());
	}

	@Test
	public void menuFlipsSeAndBgmWhichSurviveARestartAndSilenceWhileOff() throws Exception {
		TitleActivity title = open();
		Menu menu = menu(title);
		// One selection flips each setting. The test expects both to end OFF, and the BGM item
		// uses the same se_off and se_on drawables as the SE item.
		title.onMenuItemSelected(0, menu.findItem(R.id.bgm_setting));
		title.onMenuItemSelected(0, menu.findItem(R.id.se_setting));
		assertIcon(R.drawable.se_off, menu.findItem(R.id.bgm_setting));
		assertIcon(R.drawable.se_off, menu.findItem(R.id.se_setting));
		assertFalse("BGM off stops the title music", titleMusicPlaying());

		// 再起動しても OFF のまま: 曲も効果音も鳴らない
		Robolectric.buildActivity(TitleActivity.class).setup().pause().stop();
		title = open();
		assertFalse(titleMusicPlaying());
		menu = menu(title);
		assertIcon(R.drawable.se_off, menu.findItem(R.id.bgm_setting));
		assertIcon(R.drawable.se_off, menu.findItem(R.id.se_setting));
		title.findViewById(R.id.help_button).performClick();
		// The help button plays se_title only while SE is on, so here the pool must not have
		// played it.
		assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.se_title));

		// ON に戻すと曲が始まり、効果音も鳴る（解放した後でも）
		title.onMenuItemSelected(0, menu.findItem(R.id.bgm_setting));
		assertIcon(R.drawable.se_on, menu.findItem(R.id.bgm_setting));
		assertTrue(titleMusicPlaying());
		title.onMenuItemSelected(0, menu.findItem(R.id.se_setting));
		assertTrue(PreferencesManager.getInstance(mApp).getSeSetting());
		// The manager is released before the click. For se_title to play, the sound has to come
		// back after a release, and soundPool() reads the field only after the click.
		EffectSoundManager.getInstance(mApp).release();
		title.findViewById(R.id.help_button).performClick();
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.se_title));
	}

	@Test
	public void nightmareNoticeShowsOnceAndTheScreenMayCloseUnderIt() {
		PreferencesManager.getInstance(mApp).setNightMareFlag(true);
		ActivityController<TitleActivity> first = Robolectric.buildActivity(TitleActivity.class).setup();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mApp.getString(R.string.modeAdd), shadowOf(notice).getMessage().toString());
		// Destroying the activity while its notice is still up must not throw; this test fails if
		// it does.
		first.pause().stop().destroy();	// the window never had focus
		// Clears the latest dialog, so the null check below sees only dialogs shown by the second
		// screen.
		ShadowAlertDialog.reset();
		open();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private TitleActivity open() {
		return Robolectric.buildActivity(TitleActivity.class).setup().get();
	}

	/**
	 * Returns true if any player created from R.raw.title_bgm is STARTED. Players from older
	 * activities count too, so the title music from any earlier screen is enough.
	 */
	private boolean titleMusicPlaying() {
		for (MediaPlayer player : mPlayers) {
			ShadowMediaPlayer s = shadowOf(player);
			if (s.getSourceResId() == R.raw.title_bgm && s.getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}

	private static Menu menu(TitleActivity title) {
		// The options menu has to be filled by the activity's own onCreateOptionsMenu before its
		// items can be found by id and passed to onMenuItemSelected.
		Menu menu = new RoboMenu(title);
		title.onCreateOptionsMenu(menu);
		return menu;
	}

	private static void assertIcon(int resId, MenuItem item) {
		// Compares the resource id the icon drawable was created from, not the drawable object
		// itself.
		assertEquals(resId, shadowOf(item.getIcon()).getCreatedFromResId());
	}

	private static void assertStarted(Class<?> screen, TitleActivity title) {
		// Removes the next started intent from the shadow's queue, so each call looks at a
		// different start.
		assertEquals(screen.getName(), shadowOf(title).getNextStartedActivity().getComponent().getClassName());
	}

	private SoundPool soundPool() throws Exception {
		// Reads the private field on every call, so after a release it returns whichever pool the
		// manager holds at that moment.
		Field pool = EffectSoundManager.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		return (SoundPool)pool.get(EffectSoundManager.getInstance(mApp));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
