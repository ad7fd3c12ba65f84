/*
 * Keeps one decoded bitmap per resource id, shared by every user, and can preload a stage's images
 * before play. readImageFromResource loads the common list, the enemy and boss lists of two
 * neighbouring stages, and their backgrounds, each through getImageFromResource, which decodes on
 * a miss or a recycled entry. The single instance is tied to one application context and is
 * rebuilt empty when a different one arrives. finish() drops the entries and recycles them only
 * when asked.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import java.util.HashMap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;

/**
 * 画像キャッシュ
 *
 * 同じ画像を何度も読み込まないよう、リソースIDごとに Bitmap を１枚持つ。
 * キャッシュが持つ画像は共有なので、使う側（BaseObject.release）は破棄しない。
 */
public class CacheImageManager {
	private static CacheImageManager mInstance;

	/** どのステージでも使う画像（アイテム、箱、爆発、ヘルパー） */
	private static final int[] COMMON_IMAGES = {
		R.drawable.itembox_small01, R.drawable.itembox_small02,
		R.drawable.itembox_big01, R.drawable.itembox_big02,
		R.drawable.doubleshot_item1, R.drawable.doubleshot_item2,
		R.drawable.powershot_item1, R.drawable.powershot_item2,
		R.drawable.bomb_item1, R.drawable.bomb_item2,
		R.drawable.helper_item1, R.drawable.helper_item2,
		R.drawable.ally_helper1, R.drawable.ally_helper2,
		R.drawable.enemy_explode00, R.drawable.enemy_explode01,
		R.drawable.enemy_explode02, R.drawable.enemy_explode03,
		R.drawable.boss_explode00, R.drawable.boss_explode01,
		R.drawable.boss_explode02, R.drawable.boss_explode03,
		R.drawable.card_exp1, R.drawable.card_exp2, R.drawable.explode_dummy,
	};

	/** ステージ 1〜6 の敵とボス（StageView の出現表と同じ組み合わせ） */
	private static final int[][] STAGE_IMAGES = {
		{ R.drawable.enemy1, R.drawable.enemy2, R.drawable.enemy3_1, R.drawable.enemy3_2,
			R.drawable.middle1_1, R.drawable.middle1_2 },
		{ R.drawable.enemy1, R.drawable.enemy2, R.drawable.enemy3_1, R.drawable.enemy3_2,
			R.drawable.boss1_00, R.drawable.boss1_01 },
		{ R.drawable.enemy1, R.drawable.enemy2, R.drawable.enemy3_1, R.drawable.enemy3_2,
			R.drawable.enemy5_1, R.drawable.enemy5_2, R.drawable.middle2_1, R.drawable.middle2_2 },
		{ R.drawable.enemy1, R.drawable.enemy2, R.drawable.enemy3_1, R.drawable.enemy3_2,
			R.drawable.enemy5_1, R.drawable.enemy5_2, R.drawable.boss2_00, R.drawable.boss2_01 },
		{ R.drawable.enemy1, R.drawable.enemy2, R.drawable.enemy3_1, R.drawable.enemy3_2,
			R.drawable.enemy4_1, R.drawable.enemy4_2, R.drawable.middle3_1, R.drawable.middle3_2 },
		{ R.drawable.enemy1, R.drawable.enemy2, R.drawable.enemy3_1, R.drawable.enemy3_2,
			R.drawable.enemy4_1, R.drawable.enemy4_2, R.drawable.boss3_00, R.drawable.boss3_01 },
	};

	private Context mContext;
	private Resources mResources;
	private HashMap<Integer, Bitmap> mCache = new HashMap<Integer, Bitmap>();

	private CacheImageManager(Context context) {
		mContext = context;
		mResources = context.getResources();
	}

	public static synchronized CacheImageManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Uses the given context itself when it has no application context.
		if (app == null) {
			app = context;
		}
		// A different context gives a new, empty cache, and the old map is no longer reachable
		// from here.
		if (mInstance == null || mInstance.mContext != app) {
			mInstance = new CacheImageManager(app);
		}
		return mInstance;
	}

	/**
	 * 作成済みのインスタンス（まだ無ければ null）
	 */
	public static synchronized CacheImageManager getObject() {
		// Unlike getInstance, this never creates the instance.
		return mInstance;
	}

	/**
	 * ステージの画像をまとめて読み込む
	 *
	 * 呼び出し側で番号が１つずれる（StageSelect はステージ＋１、ClearActivity はステージ番号）ので、
	 * set-1 と set の２ステージ分を読む。範囲外は 1〜6 に丸める。読んでいない画像は使う時に読む。
	 *
	 * @param set 画像セット番号
	 */
	public void readImageFromResource(int set) {
		for (int id : COMMON_IMAGES) {
			getImageFromResource(id);
		}
		// Both ends are clamped to 1 through 6: set 4 loads stages 3 and 4, set 1 loads only stage
		// 1, and set 9 loads only stage 6.
		int first = Math.max(1, Math.min(6, set - 1));
		int last = Math.max(1, Math.min(6, set));
		for (int stage = first; stage <= last; stage++) {
			for (int id : STAGE_IMAGES[stage - 1]) {
				getImageFromResource(id);
			}
			getImageFromResource(getBackground(stage));
		}
	}

	/**
	 * StageView と同じ背景の選び方（4面以降は２組目、Nightmare は別の組）
	 */
	private int getBackground(int stage) {
		// Reads StageManager's nightmare flag, so that flag must be set before preloading for the
		// matching background set to load.
		if (StageManager.getInstance().getNightMareFlag()) {
			return stage > 3 ? R.drawable.game_front3 : R.drawable.game_front4;
		}
		return stage > 3 ? R.drawable.game_front2 : R.drawable.game_front;
	}

	/**
	 * キャッシュの画像を返す。無い、または破棄済みなら読み込んでキャッシュする
	 */
	public synchronized Bitmap getImageFromResource(int resId) {
		Bitmap bmp = mCache.get(resId);
		if (bmp == null || bmp.isRecycled()) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// 16bit で読む
			option.inPreferredConfig = Bitmap.Config.ARGB_4444;
			bmp = BitmapFactory.decodeResource(mResources, resId, option);
			// A failed decode leaves no entry and returns null, so callers receive null for that
			// id.
			if (bmp == null) {
				mCache.remove(resId);
				return null;
			}
			mCache.put(resId, bmp);
		}
		return bmp;
	}

	/**
	 * キャッシュが持つ画像か
	 */
	public synchronized boolean isCacheEnabled(int resId) {
		// True for any stored entry, including one whose bitmap was recycled elsewhere.
		return mCache.containsKey(resId);
	}

	/**
	 * キャッシュ破棄
	 *
	 * @param recycle true なら画像も破棄する（アプリ終了時）
	 */
	public synchronized void finish(boolean recycle) {
		if (recycle) {
			for (Bitmap bmp : mCache.values()) {
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
		}
		// The map is cleared in both cases, so the next request for any id decodes the image
		// again.
		mCache.clear();
	}
}
