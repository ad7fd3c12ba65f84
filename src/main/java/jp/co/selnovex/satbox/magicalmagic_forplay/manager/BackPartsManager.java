package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;


/**
 * SKELETON
 */
public class BackPartsManager {
	private static BackPartsManager mInstance;

	public static BackPartsManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new BackPartsManager();
		}
		return mInstance;
	}

	public void release() {}
}
