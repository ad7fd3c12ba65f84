/*
 * Drives a boss enemy that enters from above at the right edge, descends to the vertical centre,
 * then picks among moving up or down, a stationary attack and a rush. The rush runs in three steps
 * inside calcDirection. The boss first shakes around a saved position, then charges left with
 * growing speed until the left edge, then returns right until the right edge. The 50-frame reroll
 * in move skips the attack and rush states, which end only in calcDirection. Nightmare mode
 * doubles the power, favours attacks and shifts vertical speeds by one.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Random;

/**
 * ボス3機
 */
public class EnemyBoss3 extends EnemyBase {

	/** 編隊移動スピード */
	public static final int PARAM_MOVE_SPD = 4;
	/** 耐久力 */
	public static final int PARAM_HP = 250;
	/** 変更フレーム */
	public static final int PARAM_CHANGE_FRAME = 50;

	/** 本編画面領域フィールド */
	private Rect mScreenRect;
	/** フレームフィールド */
	private int mFrame;
	/** 突撃カウンタ */
	private int mRushCnt;
	/** X速度フィールド */
	private int mVx;
	/** 敵の移動前の基準位置 */
	private Position mStdPos;

	/**
	 * ボス3機インスタンスを生成
	 * @param screenRect 本編画面領域
	 * @param context コンテキスト
	 */
	public EnemyBoss3(Rect screenRect, Context context) {
		super(screenRect);
		setAnimationFrame(2);
		setImage(context.getResources(), R.drawable.middle2_1, 0);
		setImage(context.getResources(), R.drawable.middle2_2, 1);
		// mState is still its default 0, STATE_MOVE_UP, here. move recomputes the direction every
		// frame.
		calcDirection();
		mPosition.x = screenRect.right - mSize.mWidth;
		mPosition.y = - getSize().mHeight;
		if(StageManager.getInstance().getNightMareFlag() == false) {
			mPower = 250;
		}
		else {
			mPower = 250 * 2;//ナイトメアモード時は倍
		}
		mFrame = 0;
		setEnemyKind(EnemyKind.Boss3);
		mScore = 15000;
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
		
		if(mState != STATE_START) {
			// 画面領域から外れないように位置を補正
			if (0f > mPosition.y) {
				mPosition.y = 0;
			} 
			else if (mScreenRect.bottom - getSize().mHeight < mPosition.y) {
				mPosition.y = mScreenRect.bottom - getSize().mHeight;
			}
			// The attack and all three rush states are finished by calcDirection, so the timer
			// leaves them alone.
			if(mState != STATE_ATTACK1 && mState != STATE_BEGIN_RUSH && mState != STATE_RUSH && mState != STATE_RETURN) {
				if(PARAM_CHANGE_FRAME <= mFrame) {
					if(!StageManager.getInstance().getNightMareFlag()){
						switch (Random.getInstance().nextInt(4)) {
						case 0:
							mState = STATE_MOVE_UP;
							break;
						case 1:
							mState = STATE_MOVE_DOWN;
							break;
						case 2:
							mState = STATE_ATTACK1;
							break;
						case 3:
							mState = STATE_BEGIN_RUSH;
							// mStdPos is saved only in this switch, and STATE_BEGIN_RUSH reads it
							// to shake around, so that state must be entered here.
							mStdPos = new Position(mPosition.x, mPosition.y);
							break;
						}
					}else{
						// In nightmare, four of the seven outcomes pick the attack, against one of
						// four in normal mode.
						switch (Random.getInstance().nextInt(7)) {
						case 0:
							mState = STATE_MOVE_UP;
							break;
						case 1:
							mState = STATE_MOVE_DOWN;
							break;
						case 2:
						case 3:
						case 4:
						case 5:
							mState = STATE_ATTACK1;
							break;
						case 6:
							mState = STATE_BEGIN_RUSH;
							mStdPos = new Position(mPosition.x, mPosition.y);
							break;
						}
					}
					mFrame = 0;
				}
			}
		}
		
		// For example, stage 5 sets the bullet frequency to 35 in normal mode and 15 in nightmare
		// when entry ends.
		if(mState == STATE_START && mPosition.y >= mScreenRect.bottom/2 - getSize().mHeight/2) {
			mState = 0==Random.getInstance().nextInt(2) ? STATE_MOVE_UP : STATE_MOVE_DOWN;
			if(StageManager.getInstance().getNightMareFlag() == false) {
				mBulletFrequency = StageManager.getInstance().getStage() + 30;
			}
			else {
				mBulletFrequency = StageManager.getInstance().getStage() + 10;
			}
		}
		
		// Right and bottom become 60% of the sprite width and height. Left and top use the
		// previous right and bottom values.
		mHit.set((int)(mPosition.x + (mSize.mWidth - mHit.right)/2)
				,(int)(mPosition.y + (mSize.mHeight - mHit.bottom)/2 )
				, (int)(mSize.mWidth*0.6f)
				, (int)(mSize.mHeight*0.6f));
	}

	@Override
	protected void calcDirection() {
		// ナイトメアモード時の縦移動量の補正
		final int typeYPos = StageManager.getInstance().getNightMareFlag() ? 1 : 0;
		// 移動パターン変更
		mDirection.dx = 0;
		switch(mState) {
		case STATE_MOVE_UP:
			mDirection.dy = typeYPos - PARAM_MOVE_SPD;
			break;
		case STATE_MOVE_DOWN:
			mDirection.dy = typeYPos + PARAM_MOVE_SPD;
			break;
		case STATE_START:
			mDirection.dy =  3;
			break;
		case STATE_BEGIN_RUSH:
			// The offset is drawn anew each frame around the saved mStdPos, so the boss shakes in
			// place rather than drifting.
			mPosition.x = mStdPos.x + (Random.getInstance().nextInt(8) - 4);
			mPosition.y = mStdPos.y + (Random.getInstance().nextInt(8) - 4);
			// The post-increment compares the old count, so the rush starts on the 31st call, when
			// the count has reached 30. The counter is then reset for the next rush.
			if( mRushCnt++ >= 30 ) {
				mRushCnt = 0;
				mState = STATE_RUSH;
			}
			break;
		case STATE_RUSH:
			// mVx accumulates across frames, so the charge speeds up: -2, -4, -6 and so on. It is
			// reset to 0 only when the return ends.
			mVx -= 2;
			mDirection.dx = mVx;
			mDirection.dy = 0;
			// The state switches once x reaches 0 or less. x is not clamped, so the boss can end
			// slightly past the left edge.
			if(mPosition.x <= 0) {
				mState = STATE_RETURN;
			}
			break;
		case STATE_RETURN:
			// dy stays at the 0 set during the rush, which is the only way into this state, so the
			// return is purely horizontal at 12.
			mDirection.dx = 12;
			if(mPosition.x + mSize.mWidth >= mScreenRect.right) {
				mState = (0==Random.getInstance().nextInt(2)) ? STATE_MOVE_UP : STATE_MOVE_DOWN;
				mVx = 0;
			}
			break;
		case STATE_ATTACK1:
			mDirection.dy =  0;
			mBulletFrequency = 0;
			// Unlike EnemyBoss1, nightmare and normal share a limit of 1 here. On leaving, the
			// bullet frequency returns to stage + 30 or stage + 10 and mRad restarts at 0.
			if( mRad >= 1D ) {
				mState = (0==Random.getInstance().nextInt(2)) ? STATE_MOVE_UP : STATE_MOVE_DOWN;
				if(StageManager.getInstance().getNightMareFlag() == false) {
					mBulletFrequency = StageManager.getInstance().getStage() + 30;
				}
				else {
					mBulletFrequency = StageManager.getInstance().getStage() + 10;
				}
				mRad = 0D;
			}
			break;
		}
	}
}
