/*
 * Holds the single player character and its surrounding state: the last touch position, the firing
 * flag, the firing interval and any running card effect. Most accessors copy mAlly into a local
 * first, so a concurrent release() cannot null it between the check and the use. damage() uses up
 * a shield before power and raises StageManager's game-over flag once power drops below zero. Each
 * frame, onDraw() must run before checkSubShield().
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.AllyExplode;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.ExplodeCard;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.AllyState;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Size;

/**
 * 自キャラマネージャー：自キャラ１体、タッチ位置、ショットフラグと発射間隔、シールド表示、カード演出
 */
public class AllyManager {
	/** 発射間隔（フレーム）の最小値 */
	private static final int SHOT_MIN_FRAME = 5;

	private static AllyManager mInstance;

	private Context mContext;
	private Ally_Base mAlly;						// 自キャラ
	private Position mTouchPosition = new Position();	// 前回のタッチ座標
	private boolean mShot;							// 発射中
	/**
	 * Never below SHOT_MIN_FRAME: setShotSpeed clamps the value, and release restores the minimum.
	 */
	private int mShotSpeed = SHOT_MIN_FRAME;		// 発射間隔（フレーム）
	private ExplodeCard mCard;						// カード演出（終わるまで自キャラに付いていく）
	private boolean mDrawn;							// このフレームで自キャラを描いたか

	public static synchronized AllyManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AllyManager();
		}
		mInstance.mContext = context.getApplicationContext();
		return mInstance;
	}

	public static int GetShotMinFrame() {
		return SHOT_MIN_FRAME;
	}

	public synchronized void addObject(Ally_Base ally) {
		mAlly = ally;
	}

	/**
	 * Not synchronized; returns null before addObject and after release.
	 */
	public Ally_Base getObject() {
		return mAlly;
	}

	public Position getPosition() {
		Ally_Base ally = mAlly;
		// Without a character this returns a fresh Position, so callers need no null check.
		return (ally != null) ? ally.getPosition() : new Position();
	}

	public Size getSize() {
		Ally_Base ally = mAlly;
		return (ally != null) ? ally.getSize() : new Size();
	}

	public void move(Position position) {
		Ally_Base ally = mAlly;
		if (ally != null) {
			ally.setPosition(position);
		}
	}

	public int getShield() {
		Ally_Base ally = mAlly;
		return (ally != null) ? ally.getShield() : 0;
	}

	public void setShield(int shield) {
		Ally_Base ally = mAlly;
		if (ally != null) {
			ally.setShield(shield);
		}
	}

	public int getShotSpeed() {
		return mShotSpeed;
	}

	/**
	 * 発射間隔（フレーム）。最小値より速くはならない。
	 */
	public void setShotSpeed(int speed) {
		// For example, 3 becomes 5 and 8 stays 8.
		mShotSpeed = Math.max(SHOT_MIN_FRAME, speed);
	}

	public void setImage(Resources res, int state) {
		Ally_Base ally = mAlly;
		if (ally != null) {
			ally.setAllyState(res, state);
		}
	}

	public Position getTouchPosition() {
		return mTouchPosition;
	}

	public void setTouchPosition(Position position) {
		mTouchPosition = position;
	}

	public void setShot(boolean flg) {
		mShot = flg;
	}

	public boolean isShot() {
		return mShot;
	}

	/**
	 * 敵・敵弾・箱が当たった。シールドがあれば先に１つ減らして無敵に、無ければパワーを減らして爆発。
	 * パワーが0未満になるとゲームオーバー。
	 * @return 当たったか（無敵中などは false）
	 */
	public synchronized boolean damage() {
		Ally_Base ally = mAlly;
		// Returns false and changes nothing when there is no character or hits are disabled.
		if (ally == null || !ally.isHitEnable()) {
			return false;
		}
		// A shield of 2 becomes 1 and the invincibility count restarts at 0; power is left as it
		// is.
		if (ally.getShield() > 0) {
			ally.setShield(ally.getShield() - 1);
			ally.setMatchlessCnt(0);
			ally.setMatchlessFlg(true);
			return true;
		}
		ally.setPower(ally.getPower() - 1);
		ally.setHitFlg(true);
		Position pos = ally.getPosition();
		ExplodeManager.getInstance(mContext).addObject(new AllyExplode(new Position(pos.x, pos.y), mContext));
		// A hit at power 0 takes it to -1: the character switches to the dummy state and the stage
		// is flagged as game over.
		if (ally.getPower() < 0) {
			ally.setAllyState(mContext.getResources(), AllyState.Ally_Dummy);
			StageManager.getInstance().setGameOverFlag(true);
		}
		return true;
	}

	public synchronized void onDraw(Canvas canvas) {
		Ally_Base ally = mAlly;
		// A character whose hit flag is set is skipped, and then no shield is drawn on that frame
		// either.
		if (ally != null && !ally.getHitFlg()) {
			ally.draw(canvas);
			mDrawn = true;
		}
	}

	/**
	 * 自キャラシールド描画（自キャラを描いたフレームだけ）とカード演出
	 */
	public synchronized void checkSubShield(Canvas canvas) {
		Ally_Base ally = mAlly;
		if (mDrawn && ally != null && ally.getShield() > 0) {
			Bitmap shield = CacheImageManager.getInstance(mContext).getImageFromResource(R.drawable.ally_shield);
			Position pos = ally.getPosition();
			Size size = ally.getSize();
			canvas.drawBitmap(shield, pos.x + (size.mWidth - shield.getWidth()) / 2f,
					pos.y + (size.mHeight - shield.getHeight()) / 2f, null);
		}
		// Cleared on every call, so the shield appears only on frames where onDraw drew the
		// character first.
		mDrawn = false;

		if (mCard != null) {
			Position pos = getPosition();
			// The card follows the character's position, cast to int, on each frame until it
			// reports its end.
			mCard.move((int) pos.x, (int) pos.y);
			mCard.draw(canvas);
			if (mCard.getEnd()) {
				mCard.release();
				mCard = null;
			}
		}
	}

	public boolean getCardExpFlg() {
		return mCard != null;
	}

	/**
	 * カード（虹）演出を始める。画面の敵と敵弾を消す（ボスは残る）。
	 */
	public synchronized void setCardExpFlg() {
		// While a card is running, a second request does nothing, so EnemyManager.bomb() runs once
		// per effect.
		if (mCard != null) {
			return;
		}
		Position pos = getPosition();
		mCard = new ExplodeCard(new Position(pos.x, pos.y), mContext);
		EnemyManager.getInstance(mContext).bomb();
	}

	public synchronized void release() {
		if (mAlly != null) {
			mAlly.release();
			mAlly = null;
		}
		if (mCard != null) {
			mCard.release();
			mCard = null;
		}
		mShot = false;
		mDrawn = false;
		mTouchPosition = new Position();
		// Every field returns to its starting value, so the next stage begins with no character,
		// no card and the minimum interval.
		mShotSpeed = SHOT_MIN_FRAME;
	}
}
