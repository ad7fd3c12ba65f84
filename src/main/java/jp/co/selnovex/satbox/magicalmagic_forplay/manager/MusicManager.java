package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;


/**
 * SKELETON
 */
public class MusicManager {
	private static MusicManager mInstance;

	public static MusicManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MusicManager();
		}
		return mInstance;
	}

	public void play(int resId, boolean loop) {}
	public void stop() {}
	public void pause() {}
	public void resume() {}
	public void release() {}
	public boolean setMusicOn() { return false; }
}
