/*
 * Drives an enemy that flies left at 6 per frame while steering vertically toward the ally. Each
 * calcDirection() call reads the ally's position and size from AllyManager and picks a dy of +3,
 * -3 or 0. move() then applies that velocity and recentres a hit box of 40% of the sprite's size.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.AllyManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Random;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Size;

/**
 * 敵の種類タイプ2
 */
public class EnemyType2 extends EnemyBase {
	/** コンテキスト */
	private Context m_context;
	/** ターゲットポジション */
	private Position target_pos;
	/** ターゲットサイズ */
	private Size target_size;

	/**
	 * コンストラクタ
	 * @param screenRect	画面範囲
	 * @param context		コンテキスト
	 */
	public EnemyType2(Rect screenRect, Context context) {
		super(screenRect);

		// Kept because calcDirection() needs a Context on every call to reach AllyManager.
		m_context = context;
		setImage(context.getResources(), R.drawable.enemy2);
		calcDirection();
		mPosition.x = screenRect.right;
		mPosition.y = Random.getInstance().nextInt( screenRect.bottom - getSize().mHeight );
		mPower = 1;
		if( StageManager.getInstance().getNightMareFlag() ){
			mPower ++;
		}
		mBulletFrequency = StageManager.getInstance().getNightMareFlag() ? 35 : 40 ;
		setEnemyKind(EnemyKind.Type2);
		mScore = 20;
	}

	/**
	 * 移動処理
	 */
	public void move () {
		calcDirection();
		super.move();
		mHit.set((int)(mPosition.x + (mSize.mWidth - mHit.right) / 2),
				 (int)(mPosition.y + (mSize.mHeight - mHit.bottom) / 2),
				 (int)(mSize.mWidth * 0.4f),
				 (int)(mSize.mHeight * 0.4f));
	}

	/**
	 * 移動方向計算
	 */
	protected void calcDirection() {

		target_pos	= AllyManager.getInstance( m_context ).getObject().getPosition();
		target_size= AllyManager.getInstance( m_context ).getObject().getSize();

		// Holds when the enemy's bottom lies in the lower half of the ally or its top lies in the
		// upper half. Otherwise it moves down while its top is above the ally's centre line. For
		// example, with ally y 200 and height 60 (centre 230), an enemy at y 100 with height 40
		// gets dy 3, and one at y 210 gets 0.
		if( mPosition.y + mSize.mHeight > target_pos.y + target_size.mHeight / 2  && mPosition.y + mSize.mHeight < target_pos.y + target_size.mHeight ){
			mDirection.dy = 0;
		}else if( mPosition.y > target_pos.y && mPosition.y < target_pos.y + target_size.mHeight / 2 ){
			mDirection.dy = 0;
		}else if( mPosition.y < target_pos.y + target_size.mHeight / 2 ){
			mDirection.dy = 3;
		}else{
			mDirection.dy = -3;
		}

		// Also holds once its top is within 3 pixels of the ally's centre line. For example, 4
		// pixels away, one step leaves 1 pixel, and it then stays put.
		if( Math.abs(mPosition.y - (target_pos.y + target_size.mHeight / 2)) <= 3 ){
			mDirection.dy = 0f;
		}

		mDirection.dx = -6;
	}
}
