/*
 * Makes an enemy bullet of power 1 that flies straight left at getSpeed() per frame. The float
 * overload replaces that velocity.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

public class EnemyBullet_Type2 extends BulletBase {

	public EnemyBullet_Type2(EnemyBase base, Context context) {
		super();
		
		//パワー設定
		mPower = 1;
		
		calcDirection();
	}

	protected void calcDirection() {
		mDirection.dx = -getSpeed();
		mDirection.dy = 0;
	}
	
	public void calcDirection(float f_idx, float f_idy) {
		mDirection.dx = f_idx;
		mDirection.dy = f_idy;
	}
}
