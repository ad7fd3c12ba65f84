/*
 * Supplies behavior shared by the game's Activities. It points the volume keys at the music stream
 * and shows a modal About dialog whose open state is kept in mAbout. It opens external pages
 * through ACTION_VIEW intents and turns sound effects and music on through their managers, saving
 * the result to preferences. cleanupView recursively strips drawables from a view tree, and the
 * About dialog's OK handler runs it on the inflated layout before dropping the reference.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.MusicManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.opening.TitleActivity;

/**
 * Base of each Activity
 *
 */
public class BaseActivity extends Activity {

	/**
	 * True only while the About dialog is open; false after onCreate, set by goAboutPage and
	 * cleared by the dialog's OK handler.
	 */
	protected boolean	mAbout;
	/**
	 * Inflated About layout, kept so the OK handler can strip its drawables before setting it to
	 * null.
	 */
	private View			layout;

	// ---------- flow.activity Lifecycle ----------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ボリューム調整キーで調節される音を音楽に設定
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mAbout = false;
	}

	// ---------- Activity-specific function ----------

	/**
	 * ヘルプページへ遷移
	 */
	protected  void goAboutPage(){
		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
		layout = getLayoutInflater().inflate(R.layout.about, null);

		// Title_Activity上でAboutダイアログが表示されていることを示す
		mAbout = true;
		// The dialog is not cancelable, so the back key cannot close it; the OK handler is the
		// only path here that resets mAbout and restores the help button.
		new AlertDialog.Builder(this)
		                .setTitle(R.string.about_title)
		                .setIcon(R.drawable.icon)
		                .setView(layout)
		                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int which) {
		                        	// findViewById returns null if the root is not in this
		                        	// Activity's own hierarchy, and cleanupView then does nothing
		                        	// for that call.
		                        	cleanupView(findViewById(R.id.layout_about_root));
		                        	cleanupView(layout);
		                        	layout = null;
		                        	EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
		                                dialog.dismiss();
		                                // Title_Activity上でAboutダイアログが表示されていないことを示す
		                                mAbout = false;
		                                TitleActivity.setHelpBtn();
		                                /// メモリ回収
		                                System.gc();
		                        }})
		                .setCancelable(false)
		                .show();
	}


	/**
	 * 公式HPへリンク
	 */
	protected void goHomePage(){
		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/games"));
		// If no installed app can handle the intent, the ActivityNotFoundException is logged and
		// the method returns with no other effect.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 他作品一覧へ遷移
	 */
	protected void moreApplicationLink() {
		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
		///// market://search?q=pub:[developper] で他の作品一覧へ飛べるらしい
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio"));
		// As in goHomePage, a missing handler app is only logged.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * SEの設定
	 *
	 * @return SEの設定状況
	 */
	protected boolean setSE(){
		EffectSoundManager sound = EffectSoundManager.getInstance(getApplication().getApplicationContext());
		boolean se_setting;
		// Without a manager instance the method reports false and leaves the saved preference
		// unchanged.
		if(sound == null){
			se_setting = false;
		} else {
			// The value from setSoundOn is both persisted and returned, so the caller's view
			// matches the stored setting.
			se_setting = sound.setSoundOn();
			PreferencesManager preferences = PreferencesManager.getInstance(getApplication().getApplicationContext());
			preferences.setSeSetting(se_setting);
		}
		return se_setting;
	}

	/**
	 * BGMの設定
	 *
	 * @return BGMの設定状況
	 */
	protected boolean setBGM(){
		MusicManager music = MusicManager.getInstance(getApplication().getApplicationContext());
		boolean bgm_setting;
		// As in setSE, a null manager gives false with no preference write.
		if(music == null){
			bgm_setting = false;
		} else {
			bgm_setting = music.setMusicOn();
			PreferencesManager preferences = PreferencesManager.getInstance(getApplication().getApplicationContext());
			preferences.setBgmSetting(bgm_setting);
		}
		return bgm_setting;
	}

	/**
	 * View回収専用メソッド(再起呼び出し)
	 *
	 * @param view 回収対象となるView
	 */
	protected void cleanupView(View view){
		// ImageButton is tested first, but since it is also an ImageView either branch would clear
		// its image.
		if (view instanceof ImageButton) {
			ImageButton ib = ((ImageButton)view);
			ib.setImageDrawable(null);
		} else if (view instanceof ImageView) {
			ImageView iv = ((ImageView)view);
			iv.setImageDrawable(null);
		} else if (view instanceof SeekBar) {
				SeekBar sb = (SeekBar)view;
				sb.setProgressDrawable(null);
				sb.setThumb(null);
		}

		// A null view passes no instanceof test, so a missing view or child ends the recursion
		// here without error.
		if (view != null){
			view.setBackgroundDrawable(null);
		}

		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)view;

			// Depth-first: each child's whole subtree is cleared before moving on to the next
			// sibling.
			int size = vg.getChildCount();
			for (int i = 0; i < size; i++ ){

				cleanupView(vg.getChildAt(i));
			}

		}
	}

}
