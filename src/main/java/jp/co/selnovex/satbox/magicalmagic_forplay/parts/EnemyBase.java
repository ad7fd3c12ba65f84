package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.event.BossDefeatListener;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;

/**
 * 敵機ベースクラス
 */
public class EnemyBase extends BaseObject {
	/**上移動 */
	public static final int STATE_MOVE_UP = 0;
	/**下移動  */
	public static final int STATE_MOVE_DOWN = 1;
	/**開始時の移動 */
	public static final int STATE_START = 2;
	/**突撃前の移動（突撃準備の移動） */
	public static final int STATE_BEGIN_RUSH = 3;
	/**突撃 */
	public static final int STATE_RUSH = 4;
	/**もとの位置へ戻る */
	public static final int STATE_RETURN = 5;
	/**攻撃1 */
	public static final int STATE_ATTACK1 = 6;
	/**攻撃2 */
	public static final int STATE_ATTACK2 = 7;
	
	/**画面領域 */
	protected Rect mScreenRect;
	/**弾の出現頻度 */
	protected int mBulletFrequency;
	/**弾を撃ったかどうか */
	private boolean mShotFlg;
	/**移動状態 */
	protected int mState;
	/**角度 */
	protected double mRad;
	/**敵の種類 */
	private EnemyKind mEnemyKind;
	/**フレームカウンタ */
	private int mFrmCnt;
	/**ボス打破リスナー */
	private BossDefeatListener mListener;
	/**
	 * コンストラクタ
	 * @param screenRect 本編画面領域
	 */
	public EnemyBase(Rect screenRect) {
		// The Rect is held by reference. The boss subclasses also keep their own mScreenRect,
		// which hides this field.
		mScreenRect = screenRect;
		// Default score of 10. The bosses overwrite it, for example with 10000, 20000 or 15000.
		mScore = 10;
		// Stays 0 until a subclass sets it. The bosses use 9999 while they are entering the
		// screen.
		mBulletFrequency = 0;
		// Stays null until setBossDefeatListener is called, so callers of the getter must handle
		// null.
		mListener = null;
		setAnimationSpeed(7);
	}
	
	/**
	 * 移動状態を返します。
	 * @return 移動状態
	 */
	public int getState() {
		return mState;
	}
	
	/**
	 * 角度を返します。
	 * @return 角度
	 */
	public double getRad() {
		return mRad;
	}
	
	/**
	 * 角度を増やします。
	 * @param rad 角度
	 */
	public void addRad(double rad) {
		// Adds up without wrapping. The bosses compare it against a limit, for example 12 or 8 in
		// EnemyBoss1, then reset it to 0.
		mRad += rad;
	}
	
	/**
	 * 敵の種類を設定します。
	 * @param enemyKind 敵の種類
	 */
	public void setEnemyKind(EnemyKind enemyKind) {
		mEnemyKind = enemyKind;
	}
	/**
	 * 敵の種類を返します。
	 * @return 敵の種類
	 */
	public EnemyKind getEnemyKind() {
		return mEnemyKind;
	}
	/**
	 * フレームカウンタを1つ分だけ増やします。
	 */
	public void addFrmCnt() {
		// The counter has no upper bound. Use setFrmCnt to restart it.
		mFrmCnt++;
	}
	/**
	 * フレームカウンタを返します。
	 * @return フレームカウンタ
	 */
	public int getFrmCnt() {
		return mFrmCnt;
	}
	/**
	 * フレームカウンタを設定します。
	 * @param cnt フレームカウンタ
	 */
	public void setFrmCnt(int cnt) {
		mFrmCnt = cnt;
	}
	/**
	 * 弾を撃ったかどうかを設定します。
	 * @param flg 撃ったかどうか
	 */
	public void setShotFlg(boolean flg) {
		mShotFlg = flg;
	}
	/**
	 * 弾を撃ったかどうかを返します。
	 * @return 撃ったかどうか
	 */
	public boolean getShotFlg() {
		return mShotFlg;
	}
	/**
	 * 移動方向を算出します。
	 */
	@Override
	protected void calcDirection() {}
	
	/**
	 * ボス打破リスナーを設定します。
	 * @param listener ボス打破リスナー
	 */
	public void setBossDefeatListener(BossDefeatListener listener) {
		mListener = listener;
	}
	/**
	 * ボス打破リスナーを返します。
	 * @return ボス打破リスナー
	 */
	public BossDefeatListener getBossDefeatListener() {
		return mListener;
	}
	/**
	 * 弾の出現頻度を返します。
	 * @return 弾の出現頻度
	 */
	public int getBulletFrequency() {
		return mBulletFrequency;
	}
	/**
	 * 弾の出現頻度を設定します。
	 * @param bulletFrequency 弾の出現頻度
	 */
	public void setBulletFrequency(int bulletFrequency) {
		mBulletFrequency = bulletFrequency;
	}
	/**
	 * スコアデータを返します。
	 * @return スコアデータ
	 */
	@Override
	public int getScore() {
		return mScore;
	}
	@Override
	public void draw(Canvas canvas) {
		// Only delegates to the base class; there is no enemy-specific drawing.
		super.draw(canvas);
	}
	
}
