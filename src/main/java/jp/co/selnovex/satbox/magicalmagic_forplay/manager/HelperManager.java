package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * SKELETON
 */
public class HelperManager {
	private static HelperManager mInstance;

	public static HelperManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HelperManager();
		}
		return mInstance;
	}

	public boolean isScreenRect() { return false; }
	public void setScreenRect(Rect rect) {}
	public void move() {}
	public void onDraw(Canvas canvas) {}
	public void delete() {}
	public void release() {}
}
