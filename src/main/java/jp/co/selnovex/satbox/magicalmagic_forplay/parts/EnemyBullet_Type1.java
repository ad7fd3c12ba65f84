/*
 * Builds an enemy bullet aimed from the firing enemy toward the ally. The aiming overload scales
 * the offset to an integer step of about 10 pixels per frame and passes it to the float overload,
 * and speedUp() multiplies that step.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

public class EnemyBullet_Type1 extends BulletBase {

	public EnemyBullet_Type1(Ally_Base ally, EnemyBase enemy, Context context) {
		super();
		//パワー設定
		mPower = 1;

		//出現位置に応じた移動速度の計算
		calcDirection( ally.getPosition() ,enemy.getPosition() );
	}

	public void calcDirection( Position t_position , Position position )
	{
		//移動距離
		float dx = t_position.x - position.x;
		float dy = t_position.y - position.y;
		//画像の回転角度
		m_fRot = Math.atan2( dy, dx ) + Math.toRadians(180.0);
		//距離
		float dist = (float)Math.sqrt( (double)dx * dx + (double)dy * dy );
		//画像の回転角度によって進む方向を決める
		int idx = (int)( dx / dist * 10.0f );
		int idy = (int)( dy / dist * 10.0f );

		calcDirection(idx , idy);
	}

	public void calcDirection(float f_idx, float f_idy) {
		mDirection.dx = f_idx;
		mDirection.dy = f_idy;
	}

	public void speedUp(float spd){
		mDirection.dx = mDirection.dx * spd;
		mDirection.dy = mDirection.dy * spd;
	}

}
