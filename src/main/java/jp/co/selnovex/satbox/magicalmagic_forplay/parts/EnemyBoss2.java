/*
 * Drives a boss enemy with no attack state. It enters from above at the right edge, descends to
 * the vertical centre, then moves up or down at speed 4. Every 10 frames move rolls one of three
 * outcomes: up or down is set, and the third keeps the current direction. The animation speed
 * stays as EnemyBase set it. Nightmare mode doubles the power to 600 and lowers the bullet
 * frequency offset from 20 to 18.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Random;

/**
 * ボス2機
 */
public class EnemyBoss2 extends EnemyBase {

	/** 移動スピード */
	public static final int PARAM_MOVE_SPD = 4;
	/** 変更フレーム */
	public static final int PARAM_CHANGE_FRAME = 10;

	/** 本編画面領域フィールド */
	private Rect mScreenRect;
	/** フレームフィールド */
	private int mFrame;

	/**
	 * ボス2機インスタンスを生成
	 * @param screenRect 本編画面領域
	 * @param context コンテキスト
	 */
	public EnemyBoss2(Rect screenRect, Context context) {
		super(screenRect);
		setAnimationFrame(2);
		setImage(context.getResources(), R.drawable.boss1_00, 0);
		setImage(context.getResources(), R.drawable.boss1_01, 1);
		// mState is still 0, STATE_MOVE_UP, at this point. move recomputes the direction each
		// frame, so the entry speed applies from the first call.
		calcDirection();
		mPosition.x = screenRect.right - mSize.mWidth;
		mPosition.y = - getSize().mHeight;
		if(StageManager.getInstance().getNightMareFlag() == false) {
			mPower = 300;
		}
		else {
			mPower = 300 + 300;	//ナイトメアモード時は倍
		}
		mFrame = 0;
		setEnemyKind(EnemyKind.Boss2);
		mScore = 20000;
		mScreenRect = screenRect;
		mState = STATE_START;
		mBulletFrequency = 9999;
	}
	
	/**
	 * 移動処理
	 */
	@Override
	public void move() {
		mFrame++;
		calcDirection();
		
		super.move();
		
		// No clamping happens during entry, because the boss starts above the top edge.
		if(mState != STATE_START) {
			// 画面領域から外れないように位置を補正
			if (0f > mPosition.y) {
				mPosition.y = 0;
			} 
			else if (mScreenRect.bottom - getSize().mHeight < mPosition.y) {
				mPosition.y = mScreenRect.bottom - getSize().mHeight;
			}
			if(mState != STATE_ATTACK1) {
				if(PARAM_CHANGE_FRAME <= mFrame) {
					// 2 が出た場合は移動状態を変えない
					switch (Random.getInstance().nextInt(3)) {
					case 0:
						mState = STATE_MOVE_UP;
						break;
					case 1:
						mState = STATE_MOVE_DOWN;
						break;
					case 2:
						break;
					}
					mFrame = 0;
				}
			}
		}
		
		// For example, stage 3 in normal mode sets the bullet frequency to 23 once the boss is
		// centred. This replaces the 9999 used while entering.
		if(mState == STATE_START && mPosition.y >= mScreenRect.bottom/2 - getSize().mHeight/2) {
			mState = 0==Random.getInstance().nextInt(2) ? STATE_MOVE_UP : STATE_MOVE_DOWN;
			if(StageManager.getInstance().getNightMareFlag() == false) {
				mBulletFrequency = StageManager.getInstance().getStage() + 20;
			}
			else {
				mBulletFrequency = StageManager.getInstance().getStage() + 18;
			}
		}
		
		// Right and bottom become 50% and 70% of the sprite size. Left and top are derived from
		// the previous right and bottom values.
		mHit.set((int)(mPosition.x + (mSize.mWidth - mHit.right)/2)
				,(int)(mPosition.y + (mSize.mHeight - mHit.bottom)/2 )
				, (int)(mSize.mWidth*0.5f)
				, (int)(mSize.mHeight*0.7f));
	}
	
	@Override
	protected void calcDirection() {
		// 移動パターン変更
		mDirection.dx = 0;
		// Only three states are handled, so any other value leaves the last dy in place.
		switch(mState) {
		case STATE_MOVE_UP:
			mDirection.dy = -PARAM_MOVE_SPD;
			break;
		case STATE_MOVE_DOWN:
			mDirection.dy = PARAM_MOVE_SPD;
			break;
		case STATE_START:
			mDirection.dy =  3;
			break;
		}
	}
}
