/*
 * Base for every sprite: it holds position, direction, size, a hit box, power, score and an array
 * of animation frames. Subclasses size the frame array with setAnimationFrame and fill it with
 * setImage, which also sets mSize. Each move then adds the direction to the position, and each
 * draw shows the current frame and steps the animation. release recycles the bitmaps unless the
 * image cache manages the last loaded resource.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Direction;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Size;

/**
 * 全スプライトの基底クラス
 */
public class BaseObject {
	/** 表示座標 */
	protected Position mPosition = new Position();
	/** 移動方向 */
	protected Direction mDirection = new Direction();
	/** 大きさ（読み込んだ画像の大きさ） */
	protected Size mSize = new Size();
	/** 当たり判定（right, bottom は幅、高さ） */
	protected Rect mHit = new Rect();
	/** アニメーション画像 */
	protected Bitmap[] mImage;
	/** パワー（耐久力・攻撃力） */
	protected int mPower;
	/** スコア */
	protected int mScore;
	/** 最後に読み込んだ画像のリソースID */
	protected int mResID;

	private int mAnimationIndex;	// 表示中のフレーム
	/**
	 * Counts draws per frame: with speed 10 and two frames, the image changes on every 10th draw;
	 * speed 1 or less changes it on every draw.
	 */
	private int mAnimationSpeed = 1;	// フレームを進める間隔
	private int mAnimationCount;	// 間隔のカウンタ
	private String mMessage;		// メッセージ

	public BaseObject() {
		setAnimationFrame(1);
	}

	protected void init(Context context) {
	}

	protected void calcDirection() {
	}

	/**
	 * アニメーションのフレーム数を設定します。画像は空になります。
	 */
	public void setAnimationFrame(int frame) {
		// Replacing the array drops any loaded images without recycling them and restarts the
		// animation at frame 0.
		mImage = new Bitmap[frame];
		mAnimationIndex = 0;
		mAnimationCount = 0;
	}

	/**
	 * フレームを進める間隔（描画回数）
	 */
	public void setAnimationSpeed(int speed) {
		mAnimationSpeed = speed;
	}

	/**
	 * 画像を１枚だけ設定します。
	 */
	public void setImage(Resources res, int resId) {
		setAnimationFrame(1);
		setImage(res, resId, 0);
	}

	/**
	 * 画像をスロットに読み込み、大きさを画像に合わせます。
	 */
	public void setImage(Resources res, int resId, int slot) {
		Bitmap bmp = null;
		CacheImageManager cache = CacheImageManager.getObject();
		// A cached bitmap is used as is; otherwise the resource is decoded in ARGB_4444, two bytes
		// per pixel, trading colour depth for memory.
		if (cache != null && cache.isCacheEnabled(resId)) {
			bmp = cache.getImageFromResource(resId);
		}
		if (bmp == null) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inPreferredConfig = Bitmap.Config.ARGB_4444;
			bmp = BitmapFactory.decodeResource(res, resId, option);
		}
		mImage[slot] = bmp;
		// Only the last resource ID is kept, and release decides from it alone whether the whole
		// array belongs to the cache.
		mResID = resId;
		if (bmp != null) {
			// Every load overwrites mSize, so with several slots the size is that of the last
			// image loaded; a failed decode keeps the previous size.
			mSize.mWidth = bmp.getWidth();
			mSize.mHeight = bmp.getHeight();
		}
	}

	/**
	 * 共有の画像を１枚だけ設定します（弾など）。release() は呼ばないこと。
	 */
	public void setImage(Bitmap bmp) {
		setAnimationFrame(1);
		mImage[0] = bmp;
		mSize.mWidth = bmp.getWidth();
		mSize.mHeight = bmp.getHeight();
	}

	public void move() {
		mPosition.x += mDirection.dx;
		mPosition.y += mDirection.dy;
	}

	public void draw(Canvas canvas) {
		draw(canvas, (int) mPosition.x, (int) mPosition.y, null);
	}

	/**
	 * 現在のフレームを指定座標に描画し、アニメーションを進めます。
	 */
	public void draw(Canvas canvas, int x, int y, Paint paint) {
		Bitmap bmp = getFrameImage();
		if (bmp != null) {
			canvas.drawBitmap(bmp, x, y, paint);
		}
		// The animation steps after drawing, so the first draw always shows frame 0.
		if (++mAnimationCount >= mAnimationSpeed) {
			mAnimationCount = 0;
			if (mImage != null && mImage.length > 0) {
				mAnimationIndex = (mAnimationIndex + 1) % mImage.length;
			}
		}
	}

	/**
	 * 表示中のフレームの画像（無い、または破棄済みなら null）
	 */
	protected Bitmap getFrameImage() {
		// Returns null rather than throwing once release has cleared the array or a bitmap has
		// been recycled, so a draw after release draws nothing.
		if (mImage == null || mAnimationIndex >= mImage.length) {
			return null;
		}
		Bitmap bmp = mImage[mAnimationIndex];
		return (bmp == null || bmp.isRecycled()) ? null : bmp;
	}

	/**
	 * 画像を解放します。キャッシュが保持する画像は残します。
	 */
	public void release() {
		CacheImageManager cache = CacheImageManager.getObject();
		// Skips recycling when the cache handles mResID, since those bitmaps are shared; the array
		// reference is dropped either way.
		if (mImage != null && (cache == null || !cache.isCacheEnabled(mResID))) {
			for (int i = 0; i < mImage.length; i++) {
				if (mImage[i] != null && !mImage[i].isRecycled()) {
					mImage[i].recycle();
				}
				mImage[i] = null;
			}
		}
		mImage = null;
	}

	public Size getSize() {
		return mSize;
	}

	public Position getPosition() {
		return mPosition;
	}

	public void setPosition(Position position) {
		mPosition.x = position.x;
		mPosition.y = position.y;
	}

	public Direction getDirection() {
		return mDirection;
	}

	public Rect getHit() {
		return mHit;
	}

	public int getPower() {
		return mPower;
	}

	public void setPower(int power) {
		mPower = power;
	}

	public int getScore() {
		return mScore;
	}

	public void setScore(int score) {
		mScore = score;
	}

	public void setMessage(String message) {
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}
}
