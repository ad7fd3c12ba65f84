package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBase;

/**
 * SKELETON
 */
public class EnemyManager {
	private static EnemyManager mInstance;

	public static EnemyManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new EnemyManager();
		}
		return mInstance;
	}

	public void addObject(EnemyBase enemy) {}
	public void move() {}
	public void deleteObject(Rect rect) {}
	public void onDraw(Canvas canvas) {}
	public void shot(Ally_Base ally, Context context) {}
	public boolean isHit(AllyManager manager) { return false; }
	public boolean isHitBullet(AllyManager manager) { return false; }
	public boolean isHit(ItemBoxManager manager) { return false; }
	public void release() {}
}
