package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * SKELETON
 */
public class ItemManager {
	private static ItemManager mInstance;

	public static ItemManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ItemManager();
		}
		return mInstance;
	}

	public void move() {}
	public void deleteObject(Rect rect) {}
	public void onDraw(Canvas canvas) {}
	public int hit(AllyManager manager) { return 0; }
	public int[] getStarSNum() { return new int[7]; }
	public int[] getStarBNum() { return new int[7]; }
	public void release() {}
}
