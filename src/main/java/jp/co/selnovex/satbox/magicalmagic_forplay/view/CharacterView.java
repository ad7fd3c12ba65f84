/*
 * Shows the character on the stage select map and walks it to a chosen stage's map position.
 * moveCharacter sets mTarget and then does one of two things. On the first placement, or while
 * hidden, it puts the character there at once; otherwise it posts mWalk. mWalk reposts itself
 * every FRAME_TIME ms and moves STEP map units each time until it reaches the target. stop and
 * detaching from the window cancel the walk, and onDraw centres the bitmap on mPosition scaled by
 * the ratios from setRatio.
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
 * ステージ選択マップのキャラクター（選択中のステージを示す）
 *
 * moveCharacter でステージの位置まで歩いて移動する。
 */
public class CharacterView extends View {
	private static final int FRAME_TIME = 30;	// 移動アニメーションの間隔 (ms)
	private static final float STEP = 12.0f;	// 1フレームの移動量（マップ座標）

	private float mWidthRatio = 1.0f;
	private float mHeightRatio = 1.0f;
	private Bitmap mImage;
	private boolean mShow;						// 表示するか
	private Position mPosition;					// 今の位置（マップ座標）
	private Position mTarget;					// 行き先（マップ座標）

	/**
	 * 1フレームずつ行き先へ近づける
	 */
	private Runnable mWalk = new Runnable() {
		@Override
		public void run() {
			if (mPosition == null || mTarget == null) {
				return;
			}
			float dx = mTarget.x - mPosition.x;
			float dy = mTarget.y - mPosition.y;
			float dist = (float)Math.sqrt(dx * dx + dy * dy);
			// Within one step it snaps onto the target and stops reposting, so the walk never
			// overshoots. For example, 30 units away takes two 12-unit steps and then a snap over
			// the last 6.
			if (dist <= STEP) {
				mPosition.x = mTarget.x;
				mPosition.y = mTarget.y;
			} else {
				// Moves STEP units along the direction to the target. For example, dx 30 and dy 40
				// give a distance of 50, so the move is +7.2 and +9.6.
				mPosition.x += dx * STEP / dist;
				mPosition.y += dy * STEP / dist;
				postDelayed(this, FRAME_TIME);
			}
			invalidate();
		}
	};

	public CharacterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * マップ座標から画面座標への倍率
	 */
	public void setRatio(float w, float h) {
		mWidthRatio = w;
		mHeightRatio = h;
	}

	/**
	 * @param show キャラクターを表示するか（まだ１面もクリアしていなければ false）
	 */
	public void init(boolean show) {
		mShow = show;
		if (mImage == null) {
			mImage = BitmapFactory.decodeResource(getResources(), R.drawable.map_character);
		}
	}

	/**
	 * ステージの位置へ移動する。位置の無いステージ（-1 や 7）なら今の場所に留まる
	 */
	public void moveCharacter(int stage) {
		Position pos = MapPosition.getStagePosition(stage);
		if (pos == null) {
			return;
		}
		mTarget = new Position(pos.x, pos.y);
		// Cancels any step still queued, so only one mWalk chain runs even if moveCharacter is
		// called during a walk.
		removeCallbacks(mWalk);
		if (mPosition == null || !mShow) {
			// 最初の位置（見えていない間）はそのまま置く
			mPosition = new Position(pos.x, pos.y);
			invalidate();
		} else {
			// Posted rather than run directly, so the first step happens on a later pass of the UI
			// thread.
			post(mWalk);
		}
	}

	/**
	 * 移動アニメーションを止める
	 */
	public void stop() {
		removeCallbacks(mWalk);
		// Puts the character at its destination, so a stopped walk never leaves it partway.
		if (mPosition != null && mTarget != null) {
			mPosition.x = mTarget.x;
			mPosition.y = mTarget.y;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this, a queued step would keep reposting itself after the view has left its
		// window.
		removeCallbacks(mWalk);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mShow || mImage == null || mImage.isRecycled() || mPosition == null) {
			return;
		}
		// ステージの位置が画像の中心
		float x = mPosition.x * mWidthRatio - mImage.getWidth() / 2;
		float y = mPosition.y * mHeightRatio - mImage.getHeight() / 2;
		canvas.drawBitmap(mImage, x, y, null);
	}
}
