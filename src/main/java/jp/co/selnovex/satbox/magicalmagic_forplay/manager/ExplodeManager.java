package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;
import android.graphics.Canvas;

/**
 * SKELETON
 */
public class ExplodeManager {
	private static ExplodeManager mInstance;

	public static ExplodeManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ExplodeManager();
		}
		return mInstance;
	}

	public void move() {}
	public void deleteObject() {}
	public void onDraw(Canvas canvas) {}
	public void release() {}
}
