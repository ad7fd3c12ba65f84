/*
 * Makes a bullet that circles a centre point at radius 30 while the centre drifts left by 5 per
 * frame. The four-argument calcDirection() must run before move(), because only it creates mCen.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

public class EnemyBullet_Type3 extends EnemyBullet_Type1 {

	private int mIdx;
	private Position mCen;//回転中心
	private double mTheta;//回転角度


	public EnemyBullet_Type3(Ally_Base ally, EnemyBase enemy, Context context) {
		super(ally, enemy, context);

		//回転位置の計算
		m_fRot = 0;
	}

	/**
	 * インデックスに基づいて計算する
	 * @param idx 引数で位置番号が送られてくるため、その位置で分岐させる
	 * @param spawn_pos 回転中心の初期位置
	 * @param t_position 自機のポジション
	 * @param position 発射位置
	 */
	public void calcDirection( int idx , Position spawn_pos, Position t_position , Position position ){
		mIdx = idx;
		mCen = new Position(spawn_pos.x , spawn_pos.y);
		mDirection.dx = -5;
		mDirection.dy = 0;
	}

	@Override
	public void move() {
		mCen.x += mDirection.dx;
		mCen.y += mDirection.dy;
		//▼ここから分岐
		if( mIdx == 0 ){
			// At theta 0, idx 0 sits 30 left of the centre. Any other idx is shifted by PI, so it
			// starts 30 to the right, opposite idx 0.
			mPosition.x = (int)(mCen.x + ( -Math.cos(mTheta) * 30));
			mPosition.y = (int)(mCen.y + ( -Math.sin(mTheta) * 30));
		}else{
			//180度ずらす
			mPosition.x = (int)(mCen.x + ( -Math.cos(mTheta + Math.PI) * 30));
			mPosition.y = (int)(mCen.y + ( -Math.sin(mTheta + Math.PI) * 30));
		}

		// Adds 0.3 radians per frame, so one full turn takes about 21 frames.
		mTheta += 0.3;
		if( 360 <= mTheta ){
			mTheta -= 360;
		}
	}
}
