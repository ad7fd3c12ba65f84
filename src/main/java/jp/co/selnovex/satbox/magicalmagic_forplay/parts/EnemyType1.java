/*
 * Drives a small enemy that zigzags left across the screen. Each move() sets a diagonal velocity
 * from the up or down state, moves, then lets checkPos() bounce the enemy off the top and bottom.
 * It also reverses direction after MOVE_MAX frames without a bounce, and finally recentres a hit
 * box of 40% of the sprite's size.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Random;

/**
 * 敵の種類タイプ1
 */
public class EnemyType1 extends EnemyBase {
	/** 上移動 */
	private static final int	MOVE_UP		= 0;
	/** 下移動 */
	private static final int	MOVE_DOWN	= 1;

	/** 移動フレーム */
	private static final int	MOVE_MAX	= 45;

	/**
	 * Declared here, so this class's methods use this field rather than any inherited field of the
	 * same name. It holds MOVE_UP or MOVE_DOWN.
	 */
	private int		mState;
	private int		mMove;

	/**
	 * コンストラクタ
	 * @param screenRect	画面範囲
	 * @param context		コンテキスト
	 */
	public EnemyType1(Rect screenRect, Context context) {
		super(screenRect);
		setImage(context.getResources(), R.drawable.enemy1);
		calcDirection();
		mPosition.x = screenRect.right-1;
		mPosition.y = Random.getInstance().nextInt( screenRect.bottom - getSize().mHeight );

		mBulletFrequency = StageManager.getInstance().getNightMareFlag() ? 35 : 40 ;
		setEnemyKind(EnemyKind.Type1);
		mScore = 10;
		mMove = 0;
		//パワー設定
		mPower = 1;

		if( StageManager.getInstance().getNightMareFlag() ){
			mPower ++;
		}

		if( Random.getInstance().nextInt(2) == 0 ){
			mState = MOVE_UP;
		} else {
			mState = MOVE_DOWN;
		}
	}

	/**
	 * 移動処理
	 */
	public void move () {
		calcDirection();
		super.move();
		checkPos();
		mHit.set((int)(mPosition.x + (mSize.mWidth - mHit.right) / 2),
				 (int)(mPosition.y + (mSize.mHeight - mHit.bottom) / 2),
				 (int)(mSize.mWidth * 0.4f),
				 (int)(mSize.mHeight * 0.4f));
	}

	/**
	 * 移動方向計算
	 */
	protected void calcDirection() {
		switch (mState) {
		//上移動
		case MOVE_UP:
			mDirection.dx = -4;
			mDirection.dy = -5;
			break;
		//下移動
		case MOVE_DOWN:
			mDirection.dx = -4;
			mDirection.dy = 5;
			break;
		}
	}

	/**
	 * 場所のチェック
	 */
	private void checkPos() {
		// Bounces reset mMove, so the timed flip counts from the last bounce or flip.
		mMove ++;
		if ( mPosition.y < mScreenRect.top ) {
			mPosition.y = mScreenRect.top;
			mState = MOVE_DOWN;
			mMove = 0;

		} else if ( mPosition.y + mSize.mHeight > mScreenRect.bottom ) {
			mPosition.y = mScreenRect.bottom - mSize.mHeight;
			mState = MOVE_UP;
			mMove = 0;
		}

		// Flips after 45 frames, so a leg with no bounce covers 225 pixels vertically and 180
		// horizontally.
		if (mMove >= EnemyType1.MOVE_MAX) {
			if ( mState == MOVE_UP ) {
				mState = MOVE_DOWN;

			} else {
				mState = MOVE_UP;
			}
			mMove = 0;
		}
	}
}
