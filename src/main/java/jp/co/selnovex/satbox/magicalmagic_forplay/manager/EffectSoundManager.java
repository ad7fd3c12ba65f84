/*
 * Plays short sound effects through one SoundPool owned by a single shared instance bound to the
 * application context. Construction loads the two effect clips and stores their pool IDs in an
 * enum map. play checks the saved SE preference, reloads the pool if release cleared it, and then
 * plays the mapped ID. setSoundOn flips and saves that preference, and release frees the pool so
 * the next play rebuilds it.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import java.util.EnumMap;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EffectSoundFrequency;

/**
 * 効果音（SoundPool）
 *
 * SE 設定が OFF の間は何も鳴らさない。release() の後も、次の play で読み込み直して使える。
 */
public class EffectSoundManager {
	/**
	 * At most four effects can sound at the same time in the pool.
	 */
	private static final int MAX_STREAMS = 4;

	private static EffectSoundManager mInstance;

	private Context mContext;
	private SoundPool mSoundPool;
	private EnumMap<EffectSoundFrequency, Integer> mSoundId = new EnumMap<EffectSoundFrequency, Integer>(EffectSoundFrequency.class);

	private EffectSoundManager(Context context) {
		mContext = context;
		load();
	}

	public static synchronized EffectSoundManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		// A new instance is built when the application context differs from the one held, so the
		// pool is always tied to the current context.
		if (mInstance == null || mInstance.mContext != app) {
			mInstance = new EffectSoundManager(app);
		}
		return mInstance;
	}

	/**
	 * 効果音を読み込む
	 */
	private void load() {
		AudioAttributes attr = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		mSoundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attr).build();
		mSoundId.put(EffectSoundFrequency.Title_SE, mSoundPool.load(mContext, R.raw.se_title, 1));
		mSoundId.put(EffectSoundFrequency.Des, mSoundPool.load(mContext, R.raw.se_des, 1));
	}

	/**
	 * 効果音を鳴らす（SE OFF なら何もしない）
	 */
	public synchronized void play(EffectSoundFrequency se) {
		if (se == null || !PreferencesManager.getInstance(mContext).getSeSetting()) {
			return;
		}
		// release sets the pool to null and clears the IDs, so reloading here refills both before
		// the lookup below.
		if (mSoundPool == null) {
			load();
		}
		Integer id = mSoundId.get(se);
		if (id != null) {
			mSoundPool.play(id, 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	/**
	 * SE の ON/OFF を切り替えて保存する
	 *
	 * @return 切り替え後の設定
	 */
	public synchronized boolean setSoundOn() {
		PreferencesManager pref = PreferencesManager.getInstance(mContext);
		boolean on = !pref.getSeSetting();
		pref.setSeSetting(on);
		return on;
	}

	/**
	 * SoundPool を解放
	 */
	public synchronized void release() {
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
		mSoundId.clear();
	}
}
