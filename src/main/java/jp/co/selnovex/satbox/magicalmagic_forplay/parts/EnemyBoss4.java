/*
 * Runs a boss that slides in from just past the right edge, then moves up and down and sometimes
 * stops to charge. Each move() first lets calcDirection() turn mState into a velocity and end a
 * charge. It then applies super.move(), clamps y to the screen height, rolls a new state every
 * PARAM_CHANGE_FRAME frames and recentres the hit box. mBulletFrequency stays at 9999 until entry
 * ends, and after that it follows the stage number.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Random;

public class EnemyBoss4 extends EnemyBase {
	public static final int PARAM_MOVE_SPD = 4;		// 移動速度
	public static final int PARAM_CHANGE_FRAME = 10;	// 変更フレーム
	/**
	 * Frames since the last roll. It keeps counting during a charge, so a roll usually follows on
	 * the same frame the charge ends.
	 */
	private int mFrame;									// フレーム

	private Rect mScreenRect;

	public EnemyBoss4(Rect screenRect, Context context) {
		super(screenRect);
		//アニメ枚数設定
		setAnimationFrame(2);
		//アニメ画像設定
		setImage(context.getResources(), R.drawable.boss2_00, 0);
		setImage(context.getResources(), R.drawable.boss2_01, 1);
		calcDirection();
		mPosition.x = screenRect.right;
		mPosition.y = screenRect.bottom / 2 - getSize().mHeight / 2;

		//パワー計算
		if (StageManager.getInstance().getNightMareFlag() == false) {
			mPower = 400;
		} else {
			mPower = 800;
		}
		mFrame = 0;
		setEnemyKind(EnemyKind.Boss4);
		//スコア設定
		mScore = 30000;

		mScreenRect = screenRect;
		//出現場所
		mState = STATE_START;
		//攻撃頻度
		mBulletFrequency = 9999;
	}

	/**
	 * 移動計算
	 */
	public void move () {
		mFrame ++;
		
		//速度計算
		calcDirection();

		super.move();
		//ステートが出現以外なら
		if (mState != STATE_START) {
			//上下画面外から戻す
			if ( 0 > mPosition.y ) {
				mPosition.y = 0;
				
			} else if ( mScreenRect.bottom - getSize().mHeight < mPosition.y ) {
				mPosition.y = mScreenRect.bottom - getSize().mHeight;
			}
			
			//5段階行動
			if (mState != STATE_ATTACK1 && EnemyBoss4.PARAM_CHANGE_FRAME <= mFrame) {
				// Of the five outcomes, two go up, two go down and one starts a charge. A charge
				// is never interrupted here, because only calcDirection() ends it.
				int no = Random.getInstance().nextInt(5);
				switch (no) {
				case 0:
					// 上に移動
				case 1:
					// 上に移動
					mState = STATE_MOVE_UP;
					break;
				case 2:
					// 下に移動
				case 3:
					// 下に移動
					mState = STATE_MOVE_DOWN;
					break;
				case 4:
					// チャージ状態へ
					mState = STATE_ATTACK1;
					break;
				}
				mFrame = 0;
			}
		}

		// Entry ends when the boss's right side reaches the screen edge. At dx -3, a 100-wide boss
		// starting at x 800 on an 800-wide screen needs 34 frames to reach x 700. Frequency then
		// becomes stage + 20, or stage + 12 in nightmare, so stage 3 gives 23 or 15.
		if (mState == STATE_START && mPosition.x <= mScreenRect.right - getSize().mWidth) {
			//上下どちらに移動するかランダムに決める
			int no = Random.getInstance().nextInt(2);
			switch (no) {
			case 0:
				// 上に移動
				mState = STATE_MOVE_UP;
				break;
			case 1:
				// 下に移動
				mState = STATE_MOVE_DOWN;
				break;
			}
			//レベル1弾発射
			if ( StageManager.getInstance().getNightMareFlag() == false){
					mBulletFrequency = StageManager.getInstance().getStage() + 20;
			} else {
					mBulletFrequency = StageManager.getInstance().getStage() + 12;
			}
		}
		// The hit box is 60% of the width and 50% of the height. Its offset reads the sizes that
		// the last set stored in mHit.right and mHit.bottom, so a width of 100 places it at x +
		// 20.
		mHit.set((int)(mPosition.x + (mSize.mWidth - mHit.right) / 2),
				 (int)(mPosition.y + (mSize.mHeight - mHit.bottom) / 2),
				 (int)(mSize.mWidth * 0.6f),
				 (int)(mSize.mHeight * 0.5f));
	}

	/**
	 * 移動方向の計算
	 */
	protected void calcDirection() {
		mDirection.dx = 0;

		switch (mState) {
		//出現
		case STATE_START:
			mDirection.dx = -3;
			mDirection.dy = 0;
			break;
		//上に移動
		case STATE_MOVE_UP:
			mDirection.dy = -EnemyBoss4.PARAM_MOVE_SPD;
			break;

		//下に移動
		case STATE_MOVE_DOWN:
			mDirection.dy = EnemyBoss4.PARAM_MOVE_SPD;
			break;

		//チャージ状態
		case STATE_ATTACK1:
			mDirection.dy = 0;
			mBulletFrequency = 0;
			// The charge holds still with frequency 0 until mRad is 0 or less. This class writes
			// mRad only here, setting it to 8 as the charge ends, along with a random up or down
			// move and the stage-based frequency.
			if (mRad <= 0){
				//次の動きをランダムに決める
				int no = Random.getInstance().nextInt(2);
				switch (no) {
				case 0:
					// 上に移動
					mState = STATE_MOVE_UP;
					break;
				case 1:
					// 下に移動
					mState = STATE_MOVE_DOWN;
					break;
				}
				//レベル1弾発射
				if ( !StageManager.getInstance().getNightMareFlag()){
					mBulletFrequency = StageManager.getInstance().getStage() + 20;
				} else {
					mBulletFrequency = StageManager.getInstance().getStage() + 12;
				}
				mRad = 8;
			}
			break;
		}
	}

}
