package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBase;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.ItemBoxBase;

/**
 * SKELETON
 */
public class ItemBoxManager {
	private static ItemBoxManager mInstance;

	public static ItemBoxManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ItemBoxManager();
		}
		return mInstance;
	}

	public void addObject(ItemBoxBase box) {}
	public void move() {}
	public void deleteObject(Rect rect) {}
	public void onDraw(Canvas canvas) {}
	public boolean isHit(AllyManager manager) { return false; }
	public boolean isOverlappedItemBox(EnemyBase enemy) { return false; }
	public void release() {}
}
