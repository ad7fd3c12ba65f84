package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EffectSoundFrequency;

/**
 * SKELETON
 */
public class EffectSoundManager {
	private static EffectSoundManager mInstance;

	public static EffectSoundManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new EffectSoundManager();
		}
		return mInstance;
	}

	public void play(EffectSoundFrequency se) {}
	public boolean setSoundOn() { return false; }
	public void release() {}
}
