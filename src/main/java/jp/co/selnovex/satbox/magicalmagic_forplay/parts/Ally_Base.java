/*
 * Holds the player character's shared state: which image the state bits select, shot type, shield
 * counts, and the hit, invincible and injection flags that gate collisions. isHitEnable and
 * isVisible combine those flags. getHit gives a box half the sprite's size, centred in it. draw
 * counts invincibility frames while blinking the sprite, and does not step BaseObject's animation.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.AllyState;

/**
 * 自キャラの基底クラス
 * mPower は体力（0未満でゲームオーバー）。画像は 0:立ち 1:下降 2:上昇 のスロットに読み込む。
 */
public abstract class Ally_Base extends BaseObject {
	/** ショットタイプ（ビット）：ダブルショット */
	public static final int SHOT_DOUBLE = 2;
	/** ショットタイプ（ビット）：パワーショット */
	public static final int SHOT_POWER = 4;
	/** 無敵時間（描画フレーム数） */
	public static final int MATCHLESS_FRAME = 60;

	private int mState;				// 状態（AllyState のビット）
	private int mIndex;				// 表示する画像（-1:表示なし）
	private int mShot;				// ショットタイプ
	private int mShield;			// シールド（当たりを先に受ける回数）
	private int mGetShield;			// 取得シールド数
	private boolean mInjection;		// 噴射中（クリア演出）は当たらない
	private int mMatchlessCnt;		// 無敵カウンタ
	private boolean mMatchlessFlg = true;	// 無敵中（登場直後も無敵）
	private boolean mHitFlg;		// 被弾中（爆発が終わるまで）

	public void setShot(int shot) { mShot = shot; }
	public int getShot() { return mShot; }
	public void setGetShield(int getShield) { mGetShield = getShield; }
	public int getGetShield() { return mGetShield; }
	public void setShield(int shield) { mShield = shield; }
	public int getShield() { return mShield; }

	/**
	 * 状態に合った画像にします。0 は表示なし、上昇・下降以外は立ち。
	 */
	public void setAllyState(Resources res, int state) {
		mState = state;
		if (state == AllyState.Ally_Dummy) {
			mIndex = -1;
		} else if ((state & AllyState.Ally_Up) != 0) {
			mIndex = 2;
		} else if ((state & AllyState.Ally_Down) != 0) {
			mIndex = 1;
		} else {
			mIndex = 0;
		}
	}

	public int getAllyState() { return mState; }
	public void setInjection(boolean flg) { mInjection = flg; }
	public void setMatchlessCnt(int cnt) { mMatchlessCnt = cnt; }
	public void setMatchlessFlg(boolean flg) { mMatchlessFlg = flg; }
	public void setHitFlg(boolean flg) { mHitFlg = flg; }
	public boolean getHitFlg() { return mHitFlg; }

	/**
	 * 敵や敵弾が当たる状態か（表示中で、被弾中・無敵中・噴射中でない）
	 */
	public boolean isHitEnable() {
		return mIndex >= 0 && !mHitFlg && !mMatchlessFlg && !mInjection;
	}

	/**
	 * 画面に出ているか（アイテムを取れるか）
	 */
	public boolean isVisible() {
		return mIndex >= 0 && !mHitFlg;
	}

	/**
	 * 当たり判定：中央の半分（right, bottom は幅、高さ）
	 */
	@Override
	public Rect getHit() {
		// With position (100, 40) and a 64x48 sprite this stores (116, 52, 32, 24): left and top
		// inset by a quarter, then the width and height of the half-size box.
		mHit.set((int) (mPosition.x + mSize.mWidth / 4), (int) (mPosition.y + mSize.mHeight / 4), mSize.mWidth / 2, mSize.mHeight / 2);
		return mHit;
	}

	/**
	 * 状態の画像を描画します。無敵中は点滅し、MATCHLESS_FRAME 回で無敵が終わります。
	 */
	@Override
	public void draw(Canvas canvas) {
		// The counter advances on every draw while invincible, even when nothing is shown. It is
		// not reset when invincibility ends, so setMatchlessCnt(0) must come before
		// setMatchlessFlg(true), or the next draw ends invincibility at once.
		if (mMatchlessFlg && ++mMatchlessCnt >= MATCHLESS_FRAME) {
			mMatchlessFlg = false;
		}
		if (mIndex < 0 || mImage == null || mIndex >= mImage.length) {
			return;
		}
		// Hides the sprite when count/2 is odd: counts 2–3 are hidden, 4–5 shown and 6–7 hidden,
		// giving a two-on, two-off blink.
		if (mMatchlessFlg && (mMatchlessCnt / 2) % 2 == 1) {
			return;
		}
		Bitmap bmp = mImage[mIndex];
		if (bmp != null && !bmp.isRecycled()) {
			canvas.drawBitmap(bmp, mPosition.x, mPosition.y, null);
		}
	}
}
