/*
 * Runs a boss that drops in from above at the right edge, moves up and down, and picks between a
 * charge and a rush attack. move() advances mFrame, lets calcDirection() set the velocity and
 * finish attack states, then applies super.move() and clamps y to the screen. Every
 * PARAM_CHANGE_FRAME frames outside an attack, it rolls one of four states. A rush always runs
 * STATE_BEGIN_RUSH, then STATE_RUSH, then STATE_RETURN before vertical motion resumes.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Random;

public class EnemyBoss5 extends EnemyBase {
	public static final int PARAM_MOVE_SPD = 6;		// 移動速度
	public static final int PARAM_CHANGE_FRAME = 50;	// 変更フレーム
	private int mFrame;									// フレーム
	private int mRushCnt;
	/**
	 * Position saved when the rush charge is chosen. The shake in calcDirection() is drawn around
	 * it, so it must be set before STATE_BEGIN_RUSH is reached.
	 */
	private Position mStdPos;
	/**
	 * Rush speed, lowered by 3 on each rush frame and reset to 0 only when the return trip
	 * completes.
	 */
	private int mVx;									// 突進速度
	
	private Rect mScreenRect;

	/**
	 * コンストラクタ
	 * @param screenRect	画面範囲
	 * @param context		コンテキスト
	 */
	public EnemyBoss5(Rect screenRect, Context context) {
		super(screenRect);
		//アニメ枚数設定
		setAnimationFrame(2);
		//アニメ画像設定
		setImage(context.getResources(), R.drawable.middle3_1, 0);
		setImage(context.getResources(), R.drawable.middle3_2, 1);
		calcDirection();
		// Starts right-aligned with its bottom at the screen top, just out of view.
		mPosition.x = screenRect.right - mSize.mWidth;		// 初期位置
		mPosition.y = -getSize().mHeight;

		if ( StageManager.getInstance().getNightMareFlag() == false ) {
			mPower = 350;
		} else {
			mPower = 700;
		}
		mFrame = 0;
		setEnemyKind(EnemyKind.Boss5);
		mScore = 20000;

		mScreenRect = screenRect;
		//アニメーションの速さ
		setAnimationSpeed(2);
		//出現場所
		mState = STATE_START;
		//攻撃頻度
		mBulletFrequency = 9999;
	}

	/*
	 * 移動処理
	 */
	public void move () {
		//変更フレームからタイミングをづらす
		mFrame ++;
		//動きの向きを決める
		calcDirection();
		//移動処理
		super.move();

		//ステートが出現以外なら
		if (mState != STATE_START) {
			
			//上下画面外から戻す
			if ( 0 > mPosition.y ) {
				mPosition.y = 0;
				
			} else if ( mScreenRect.bottom - getSize().mHeight < mPosition.y ) {
				mPosition.y = mScreenRect.bottom - getSize().mHeight;
			}
			
			//画面中にいる時に、さらに変更フレームを踏むと
			if (mState != STATE_ATTACK1 && mState != STATE_BEGIN_RUSH
					&& mState != STATE_RUSH && mState != STATE_RETURN
					&& EnemyBoss5.PARAM_CHANGE_FRAME <= mFrame) {
				//行動をランダムに決める
				int no = Random.getInstance().nextInt(4);
				// Reached only outside attack and rush states, so mFrame keeps counting through
				// them. A roll therefore tends to follow as soon as they hand back to up or down.
				// Each of the four outcomes has a one-in-four chance.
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
					// チャージ状態へ
					mState = STATE_ATTACK1;			
					break;

					// 突進状態へ
				case 3:
					// 突進状態へ
					mState = STATE_BEGIN_RUSH;			
					//元の位置を格納する
					mStdPos = new Position(mPosition.x, mPosition.y);
					break;
				}
				mFrame = 0;
			}
		}

		// Entry falls at 5 per frame and ends at vertical centre, bottom / 2 - height / 2.
		// Frequency then becomes stage + 30, or stage + 15 in nightmare.
		if (mState == STATE_START && mPosition.y >= mScreenRect.bottom / 2 - getSize().mHeight / 2) {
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
					mBulletFrequency = StageManager.getInstance().getStage() + 15;
			}
		}
		mHit.set((int)(mPosition.x + (mSize.mWidth - mHit.right) / 2),
				 (int)(mPosition.y + (mSize.mHeight - mHit.bottom) / 2),
				 (int)(mSize.mWidth * 0.6f),
				 (int)(mSize.mHeight * 0.6f));
	}

	/**
	 * 移動方向の計算
	 */

	protected void calcDirection() {
		mDirection.dx = 0;

		switch ( mState ) {
		//出現
		case STATE_START:
			mDirection.dy = EnemyBoss5.PARAM_MOVE_SPD-1;
			break;
		//上に移動
		case STATE_MOVE_UP:
			mDirection.dy = -EnemyBoss5.PARAM_MOVE_SPD;
			break;

		//下に移動
		case STATE_MOVE_DOWN:
			mDirection.dy = EnemyBoss5.PARAM_MOVE_SPD;
			break;

		//チャージ状態
		case STATE_ATTACK1:
			mDirection.dy = 0;
			mBulletFrequency = StageManager.getInstance().getStage() + 5;
			// While charging, frequency is stage + 5. The charge ends once mRad reaches 180, and
			// this class then resets mRad to 0.
			if (mRad >= 180) {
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
					mBulletFrequency = StageManager.getInstance().getStage() + 15;
				}
				mRad = 0;
			}
			break;
			
		//突進状態チャージ
		case STATE_BEGIN_RUSH:
			
			//チャージの待ち時間
			mPosition.x = mStdPos.x + (Random.getInstance().nextInt(8) - 4);
			mPosition.y = mStdPos.y + (Random.getInstance().nextInt(8) - 4);
			
			//突進
			if (mRushCnt++ >= 20){
				
				//カウントを0に戻す
				mRushCnt = 0;
				
				//突進へ移行
				mState = STATE_RUSH;
			}
			break;
		
		//突進
		case STATE_RUSH:
			//加速していく
			mVx -= 3;
			// Speed grows by 3 per frame, so after n frames the boss has moved 3n(n+1)/2 pixels
			// left. For example, 20 frames cover 630 pixels, and the rush turns back once x is 0
			// or less.
			mDirection.dx = mVx;
			mDirection.dy = 0;
			//画面左端に達した時
			if (mPosition.x <= 0){
				
				mState = STATE_RETURN;
			}
			break;
			
		//帰り
		case STATE_RETURN:
			// dy stays 0 from the rush. The return ends when the boss's right side reaches the
			// screen edge, and clearing mVx makes the next rush start from rest.
			mDirection.dx = 24;
			if (mPosition.x + mSize.mWidth >= mScreenRect.right) {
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
				mVx = 0;
			}
			break;
		}
	}

}
