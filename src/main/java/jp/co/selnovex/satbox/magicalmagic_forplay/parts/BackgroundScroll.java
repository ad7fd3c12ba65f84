/*
 * Draws two horizontally tiled strips, one pinned to the top of the screen and one to the bottom,
 * each with its own offset and speed. The stage and Nightmare flag pick the image pair, and move
 * advances the offsets. draw repeats each bitmap from its offset to the right edge while holding
 * the BackPartsManager lock. Both speeds start at 0, so nothing scrolls until setScrollSpeed is
 * called.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.BackPartsManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;

/**
 * 背景スクロール（２層）。0:上の帯（遠景） 1:下の帯（近景）。横につないで繰り返す。
 * 速さは StageView が setScrollSpeed で決める（最初は止まっている）。
 */
public class BackgroundScroll {
	private static final int LAYER = 2;
	private static final int[][] IMAGE = {
		{ R.drawable.scroll1_0, R.drawable.scroll1_1 },	// ステージ1〜3
		{ R.drawable.scroll2_0, R.drawable.scroll2_1 },	// ステージ4以降
		{ R.drawable.scroll3_0, R.drawable.scroll3_1 },	// ナイトメア
	};

	private BackPartsManager mManager;
	private Rect mScreenRect;
	private Bitmap[] mImage = new Bitmap[LAYER];
	private int[] mSpeed = new int[LAYER];
	private int[] mOffset = new int[LAYER];

	public BackgroundScroll(Context context, Rect screenRect, int stage) {
		mScreenRect = screenRect;
		mManager = BackPartsManager.getInstance(context);
		// 背景画像と同じく、ステージ4以降は２組目、ナイトメアは専用の組
		int set = StageManager.getInstance().getNightMareFlag() ? 2 : (stage > 3 ? 1 : 0);
		for (int i = 0; i < LAYER; i++) {
			mImage[i] = mManager.getImage(context.getResources(), IMAGE[set][i]);
		}
	}

	public void setScrollSpeed(int speed, int layer) {
		mSpeed[layer] = speed;
	}

	public void move() {
		for (int i = 0; i < LAYER; i++) {
			if (mImage[i] != null) {
				// The modulo keeps the offset inside one image width: width 800, speed 3 and
				// offset 798 give 1.
				mOffset[i] = (mOffset[i] + mSpeed[i]) % mImage[i].getWidth();
			}
		}
	}

	public void draw(Canvas canvas) {
		// 画像は背景マネージャーのもの。解放中に描かないようにそちらで同期する
		synchronized (mManager) {
			for (int i = 0; i < LAYER; i++) {
				Bitmap bmp = mImage[i];
				if (bmp == null || bmp.isRecycled()) {
					continue;
				}
				int y = (i == 0) ? mScreenRect.top : mScreenRect.bottom - bmp.getHeight();
				// With width 800, offset 300 and right edge 1280, tiles land at -300 and 500,
				// which covers the screen.
				for (int x = -mOffset[i]; x < mScreenRect.right; x += bmp.getWidth()) {
					canvas.drawBitmap(bmp, x, y, null);
				}
			}
		}
	}

	public void release() {
		// Drops only the references; this method does not recycle the bitmaps, which came from
		// BackPartsManager.
		for (int i = 0; i < LAYER; i++) {
			mImage[i] = null;
		}
	}
}
