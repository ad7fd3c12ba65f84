package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * SKELETON
 */
public class CacheImageManager {
	private static CacheImageManager mInstance;

	public static CacheImageManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CacheImageManager();
		}
		return mInstance;
	}

	public static CacheImageManager getObject() { return mInstance; }
	public Bitmap getImageFromResource(int resId) { return null; }
	public void readImageFromResource(int stage) {}
	public boolean isCacheEnabled(int resId) { return false; }
	public void finish(boolean flg) {}
}
