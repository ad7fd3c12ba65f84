/*
 * Plays background music through one MediaPlayer held by an instance tied to the application
 * context. play releases any current player, then creates and starts a new one only if the BGM
 * preference is on. pause sets mPaused so that resume restarts only what pause stopped, while stop
 * and release clear it. setMusicOn flips and saves the preference and releases the player when BGM
 * turns off.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * BGM（MediaPlayer）
 *
 * BGM 設定が OFF の間は何も鳴らさない。release() の後も、次の play で作り直して使える。
 */
public class MusicManager {
	private static MusicManager mInstance;

	private Context mContext;
	private MediaPlayer mPlayer;
	private boolean mPaused;		// pause() で止めたか（resume() で再開する）

	private MusicManager(Context context) {
		mContext = context;
	}

	public static synchronized MusicManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		if (mInstance == null || mInstance.mContext != app) {
			mInstance = new MusicManager(app);
		}
		return mInstance;
	}

	/**
	 * 曲を最初から鳴らす。鳴っている曲は止める
	 *
	 * @param resId raw の曲
	 * @param loop 繰り返すか
	 */
	public synchronized void play(int resId, boolean loop) {
		// Releasing first means the current song stops even when BGM is off and nothing new is
		// created.
		release();
		if (!PreferencesManager.getInstance(mContext).getBgmSetting()) {
			return;
		}
		// 読めない曲なら null（鳴らさない）
		mPlayer = MediaPlayer.create(mContext, resId);
		if (mPlayer == null) {
			return;
		}
		mPlayer.setLooping(loop);
		mPlayer.start();
	}

	/**
	 * 停止
	 */
	public synchronized void stop() {
		mPaused = false;
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
		}
	}

	/**
	 * 一時停止（ゲーム中断）
	 */
	public synchronized void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
			mPaused = true;
		}
	}

	/**
	 * 一時停止した曲を続きから（BGM OFF なら鳴らさない）
	 */
	public synchronized void resume() {
		// mPaused is cleared whether or not playback restarts, so a resume while BGM is off leaves
		// the song stopped for later resumes too.
		if (mPlayer != null && mPaused && PreferencesManager.getInstance(mContext).getBgmSetting()) {
			mPlayer.start();
		}
		mPaused = false;
	}

	/**
	 * MediaPlayer を解放
	 */
	public synchronized void release() {
		mPaused = false;
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * BGM の ON/OFF を切り替えて保存する。OFF にしたら今の曲を止める
	 *
	 * @return 切り替え後の設定
	 */
	public synchronized boolean setMusicOn() {
		PreferencesManager pref = PreferencesManager.getInstance(mContext);
		boolean on = !pref.getBgmSetting();
		pref.setBgmSetting(on);
		if (!on) {
			release();
		}
		return on;
	}
}
