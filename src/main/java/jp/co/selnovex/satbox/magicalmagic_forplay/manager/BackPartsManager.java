/*
 * Caches background bitmaps by resource id at the decoder's default config and reloads any that
 * are missing or recycled. release() recycles every held bitmap and empties the map.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import java.util.HashMap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 背景マネージャー：背景スクロールの画像を持つ（release で破棄）
 */
public class BackPartsManager {
	private static BackPartsManager mInstance;

	private HashMap<Integer, Bitmap> mImage = new HashMap<Integer, Bitmap>();

	public static synchronized BackPartsManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new BackPartsManager();
		}
		// The context argument is not used.
		return mInstance;
	}

	/**
	 * 画像を返します。まだ無い（破棄済み）なら読み込みます。
	 */
	public synchronized Bitmap getImage(Resources res, int resId) {
		Bitmap bmp = mImage.get(resId);
		if (bmp == null || bmp.isRecycled()) {
			bmp = BitmapFactory.decodeResource(res, resId);
			mImage.put(resId, bmp);
		}
		return bmp;
	}

	/**
	 * Bitmaps handed out earlier are recycled here too, so callers must fetch them again after a
	 * release.
	 */
	public synchronized void release() {
		for (Bitmap bmp : mImage.values()) {
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		mImage.clear();
	}
}
