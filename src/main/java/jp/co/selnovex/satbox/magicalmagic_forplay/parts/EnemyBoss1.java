/*
 * Drives a boss enemy that enters from above at the right edge, descends to the vertical centre,
 * then switches between moving up, moving down and a stationary attack. Each move call advances a
 * frame counter, lets calcDirection turn the state into a vertical speed, and applies the parent
 * movement. It then clamps the position and rerolls the state every 50 frames. The attack ends
 * only in calcDirection, once mRad, which grows through addRad, reaches its limit. Nightmare mode
 * doubles the power and lowers the bullet frequency values.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Random;

/**
 * ボス1機
 */
public class EnemyBoss1 extends EnemyBase {

	/** 編隊移動スピード */
	public static final int PARAM_MOVE_SPD = 4;
	/** 耐久力 */
	public static final int PARAM_HP = 150;
	/** 変更フレーム */
	public static final int PARAM_CHANGE_FRAME = 50;

	/** 本編画面領域フィールド */
	private Rect mScreenRect;
	/** フレームフィールド */
	private int mFrame;

	/**
	 * 中型ボス1機インスタンスを生成
	 * @param screenRect 本編画面領域
	 * @param context コンテキスト
	 */
	public EnemyBoss1(Rect screenRect, Context context) {
		super(screenRect);
		setAnimationFrame(2);
		setImage(context.getResources(), R.drawable.middle1_1, 0);
		setImage(context.getResources(), R.drawable.middle1_2, 1);
		// mState still holds its default 0 here, which is STATE_MOVE_UP. move recomputes the
		// direction every frame, so the STATE_START speed of 3 takes over on the first call.
		calcDirection();
		mPosition.x = screenRect.right - mSize.mWidth;
		mPosition.y = - getSize().mHeight;
		if(StageManager.getInstance().getNightMareFlag() == false) {
			mPower = 150;
		}
		else {
			mPower = 150 + 150;
		}
		mFrame = 0;
		setEnemyKind(EnemyKind.Boss1);
		mScore = 10000;
		mScreenRect = screenRect;
		setAnimationSpeed(2);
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
		
		// Clamping is skipped while entering, because the start position lies above the top and
		// would be pulled to 0 at once.
		if(mState != STATE_START) {
			// 画面領域から外れないように位置を補正
			if (0f > mPosition.y) {
				mPosition.y = 0;
			} 
			else if (mScreenRect.bottom - getSize().mHeight < mPosition.y) {
				mPosition.y = mScreenRect.bottom - getSize().mHeight;
			}
			// ATTACK1 is excluded so the timer cannot cut an attack short. Other states roll one
			// of three outcomes once mFrame reaches 50.
			if(mState != STATE_ATTACK1) {
				if(PARAM_CHANGE_FRAME <= mFrame) {
					switch (Random.getInstance().nextInt(3)) {
					case 0:
						mState = STATE_MOVE_UP;
						break;
					case 1:
						mState = STATE_MOVE_DOWN;
						break;
					case 2:
						mState = STATE_ATTACK1;
						break;
					}
					mFrame = 0;
				}
			}
		}
		
		// Entry ends when the top reaches the point that centres the sprite. For example, a screen
		// bottom of 480 and a height of 100 give 240 - 50 = 190. Only then does the bullet
		// frequency drop from 9999 to stage + 30, or stage + 15 in nightmare.
		if(mState == STATE_START && mPosition.y >= mScreenRect.bottom/2 - getSize().mHeight/2) {
			mState = (0==Random.getInstance().nextInt(2)) ? STATE_MOVE_UP : STATE_MOVE_DOWN;
			if(StageManager.getInstance().getNightMareFlag() == false) {
				mBulletFrequency = StageManager.getInstance().getStage() + 30;
			}
			else {
				mBulletFrequency = StageManager.getInstance().getStage() + 15;
			}
		}
		
		// Rect.set takes left, top, right, bottom. Left and top centre a box sized by the previous
		// right and bottom values, and right and bottom then become 40% and 60% of the sprite
		// size.
		mHit.set((int)(mPosition.x + (mSize.mWidth - mHit.right)/2)
				,(int)(mPosition.y + (mSize.mHeight - mHit.bottom)/2 )
				, (int)(mSize.mWidth*0.4f)
				, (int)(mSize.mHeight*0.6f));
	}
	@Override
	protected void calcDirection() {
		// 移動パターン変更
		mDirection.dx = 0;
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
		case STATE_ATTACK1:
			mDirection.dy =  0;
			mBulletFrequency = 0;
			double rad = 8D;
			// The limit is 8 in nightmare and 12 otherwise, so nightmare attacks end sooner.
			if(StageManager.getInstance().getNightMareFlag() == false) {
				rad += 4D;
			}
			// Leaving the attack restores the bullet frequency and zeroes mRad. mFrame is not
			// reset here, so if 50 frames have passed, move rerolls the state in the same call.
			if( mRad >= rad ) {
				mState = (0==Random.getInstance().nextInt(2)) ? STATE_MOVE_UP : STATE_MOVE_DOWN;
				if(StageManager.getInstance().getNightMareFlag() == false) {
					mBulletFrequency = StageManager.getInstance().getStage() + 30;
				}
				else {
					mBulletFrequency = StageManager.getInstance().getStage() + 15;
				}
				mRad = 0D;
			}
			break;
		}
	}
}
