/*
 * Base for bullets: power defaults to 1, the hit box is the full image at the current position,
 * and draw can turn the image by m_fRot radians about its centre.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 弾の基底クラス
 */
public class BulletBase extends BaseObject {
	/** 標準の弾の速さ（1フレームの移動量） */
	public static final int DEFAULT_SPEED = 8;

	/** 画像の回転角度（ラジアン） */
	protected double m_fRot;
	/** 弾の速さ */
	private int mSpeed = DEFAULT_SPEED;

	public BulletBase() {
		super();
		mPower = 1;
	}

	public int getSpeed() {
		return mSpeed;
	}

	public void setSpeed(int speed) {
		mSpeed = speed;
	}

	/**
	 * 当たり判定（画像全体、今の位置）
	 */
	@Override
	public Rect getHit() {
		mHit.set((int) mPosition.x, (int) mPosition.y, mSize.mWidth, mSize.mHeight);
		return mHit;
	}

	/**
	 * m_fRot だけ回転させて描画します。
	 */
	@Override
	public void draw(Canvas canvas) {
		Bitmap bmp = getFrameImage();
		if (bmp == null || m_fRot == 0) {
			super.draw(canvas);
			return;
		}
		// save and restore keep the rotation from carrying over to whatever is drawn next; π/2
		// radians rotates by 90 degrees.
		canvas.save();
		canvas.rotate((float) Math.toDegrees(m_fRot), mPosition.x + mSize.mWidth / 2f, mPosition.y + mSize.mHeight / 2f);
		super.draw(canvas);
		canvas.restore();
	}
}
