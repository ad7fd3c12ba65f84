/*
 * Runs a boss that rises from the screen bottom at the right edge to vertical centre, then moves
 * up and down and now and then switches to one of two standing attacks. move() advances mFrame,
 * lets calcDirection() set the velocity and end an attack once mRad passes its threshold, then
 * applies super.move(). After that it clamps y and rolls among four states every
 * PARAM_CHANGE_FRAME frames. Both attacks hold mBulletFrequency at 0 and, when they end, restore
 * stage + 30, or stage + 20 in nightmare.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Random;

//レーザー
public class EnemyBoss6 extends EnemyBase {
	public static final int PARAM_MOVE_SPD = 4;		// 移動速度
	public static final int PARAM_CHANGE_FRAME = 10;	// 変更フレーム
	private int mFrame;									// フレーム
	private Rect mScreenRect;

	public EnemyBoss6(Rect screenRect, Context context) {
		super(screenRect);
		//アニメ枚数設定
		setAnimationFrame(2);
		//アニメ画像設定
		setImage(context.getResources(), R.drawable.boss3_00, 0);
		setImage(context.getResources(), R.drawable.boss3_01, 1);
		calcDirection();
		// Starts right-aligned with its top on the screen bottom, just out of view.
		mPosition.x = screenRect.right - mSize.mWidth;
		mPosition.y = screenRect.bottom;

		if ( StageManager.getInstance().getNightMareFlag() == false ) {
			mPower = 500;
		} else {
			mPower = 1000;
		}
		mFrame = 0;
		setEnemyKind(EnemyKind.Boss6);
		mScore = 40000;

		mScreenRect = screenRect;
		//出現場所
		mState = STATE_START;
		//攻撃頻度
		mBulletFrequency = 9999;
	}

	public void move () {
		mFrame ++;
		calcDirection();

		super.move();
		if (mState != STATE_START) {
			//上下画面外から戻す
			if ( 0 > mPosition.y ) {
				mPosition.y = 0;
				
			} else if ( mScreenRect.bottom - getSize().mHeight < mPosition.y ) {
				mPosition.y = mScreenRect.bottom - getSize().mHeight;
			}
			
			//レーザー追加分
			if (mState != STATE_ATTACK1 && EnemyBoss6.PARAM_CHANGE_FRAME <= mFrame) {
				// Only STATE_ATTACK1 is protected from this roll, so STATE_ATTACK2 can also be
				// replaced here. Each of the four outcomes has a one-in-four chance.
				int no = Random.getInstance().nextInt(4);
				switch (no) {
				case 0:
					// 上に移動
					mState = STATE_MOVE_UP;
					break;
				case 1:
					// 下に移動
					mState = STATE_MOVE_DOWN;
					break;
					
				case 2:
					mState = STATE_ATTACK1;
					break;
				
				case 3:
					mState = STATE_ATTACK2;
					break;
				}
				mFrame = 0;
			}
		}

		// Entry rises at 3 per frame. For example, with bottom 480 and height 120, it ends once y
		// is 180 or less.
		if (mState == STATE_START && mPosition.y <= mScreenRect.bottom / 2 - getSize().mHeight / 2) {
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
			if ( StageManager.getInstance().getNightMareFlag() == false ) {
					mBulletFrequency = StageManager.getInstance().getStage() + 30;
			} else {
					mBulletFrequency = StageManager.getInstance().getStage() + 20;
			}
		}
		mHit.set((int)(mPosition.x + (mSize.mWidth - mHit.right) / 2),
				 (int)(mPosition.y + (mSize.mHeight - mHit.bottom) / 2),
				 (int)(mSize.mWidth * 0.6f),
				 (int)(mSize.mHeight * 0.8f));
	}

	protected void calcDirection() {
		mDirection.dx = 0;		
		switch (mState) {
		//出現
		case STATE_START:
			mDirection.dy = -EnemyBoss6.PARAM_MOVE_SPD + 1;	// 上移動
			break;
		//上に移動
		case STATE_MOVE_UP:
			mDirection.dy = -EnemyBoss6.PARAM_MOVE_SPD;
			break;

		//下に移動
		case STATE_MOVE_DOWN:
			mDirection.dy = EnemyBoss6.PARAM_MOVE_SPD;
			break;

		//チャージ状態
		case STATE_ATTACK1:
			mDirection.dy = 0;
			mBulletFrequency = 0;
			{
				// The charge lasts until mRad reaches 16 in nightmare or 20 otherwise. The braces
				// scope p, and the break inside them still leaves the switch, so this case does
				// not fall into STATE_ATTACK2.
				double p = StageManager.getInstance().getNightMareFlag() ? 16 : 20;
				if (mRad >= p) {
				
					//次の行動を決める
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
					if ( StageManager.getInstance().getNightMareFlag() == false ) {
						mBulletFrequency = StageManager.getInstance().getStage() + 30;
					} else {
						mBulletFrequency = StageManager.getInstance().getStage() + 20;
					}
					mRad = 0;
				}
				break;
			}
		//レーザー
		case STATE_ATTACK2:
			mDirection.dy = 0;
			mBulletFrequency = 0;
			// Ends as soon as mRad is 1 or more, then resets mRad to 0.
			if (mRad >= 1) {
				//次の行動を決める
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
				if ( StageManager.getInstance().getNightMareFlag() == false ) {
					mBulletFrequency = StageManager.getInstance().getStage() + 30;
				} else {
					mBulletFrequency = StageManager.getInstance().getStage() + 20;
				}
				mRad = 0;
			}
			break;
		}
		
	}

}
