package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.HelperBase;

/**
 * SKELETON
 */
public class AllyBulletManager {
	private static AllyBulletManager mInstance;

	public static AllyBulletManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AllyBulletManager();
		}
		return mInstance;
	}

	public void addBullet(Ally_Base ally) {}
	public void addHelperBullet(HelperBase helper) {}
	public void addHelperBulletBack(HelperBase helper) {}
	public void move() {}
	public void deleteObject(Rect rect) {}
	public void onDraw(Canvas canvas) {}
	public int hitBullet(EnemyManager manager) { return 0; }
	public int hitBullet(ItemBoxManager boxManager, ItemManager itemManager) { return 0; }
	public void release() {}
}
