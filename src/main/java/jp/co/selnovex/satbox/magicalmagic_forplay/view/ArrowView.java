/*
 * Draws one arrow bitmap on the stage select map, just above the mark of a chosen stage. The
 * caller sets the map-to-screen ratios with setRatio and loads the image once with init.
 * moveCharacter then picks the stage, and onDraw scales the stored map position into screen
 * pixels. Until a stage with a position is given, nothing is drawn.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.MapPosition;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

/**
 * ステージ選択マップの矢印（行ける一番先のステージを示す）
 */
public class ArrowView extends View {
	private static final int MARGIN = 20;		// ステージの印の上に空ける間（マップ座標）

	private float mWidthRatio = 1.0f;
	private float mHeightRatio = 1.0f;
	private Bitmap mImage;
	private Position mPosition;					// 指している位置（マップ座標）

	public ArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * マップ座標から画面座標への倍率
	 */
	public void setRatio(float w, float h) {
		mWidthRatio = w;
		mHeightRatio = h;
	}

	public void init() {
		if (mImage == null) {
			// Decoded only on the first call, so calling init again reuses the same bitmap.
			mImage = BitmapFactory.decodeResource(getResources(), R.drawable.map_arrow);
		}
	}

	/**
	 * ステージの位置を指す。位置の無いステージ（-1 や 7）なら今の場所のまま
	 */
	public void moveCharacter(int stage) {
		Position pos = MapPosition.getStagePosition(stage);
		if (pos == null) {
			return;
		}
		// Keeps its own Position instead of holding the object returned by MapPosition.
		mPosition = new Position(pos.x, pos.y);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mImage == null || mImage.isRecycled() || mPosition == null) {
			return;
		}
		// 矢印の先をステージの印の上に置く
		float x = mPosition.x * mWidthRatio - mImage.getWidth() / 2;
		// Only the margin is in map units, while the bitmap height is in screen pixels. For
		// example, with y 200, ratio 1.5 and a 40 px image, (200-20)*1.5-40 = 230, so the arrow's
		// tip sits at 270, which is 30 px above the mark at 300.
		float y = (mPosition.y - MARGIN) * mHeightRatio - mImage.getHeight();
		canvas.drawBitmap(mImage, x, y, null);
	}
}
