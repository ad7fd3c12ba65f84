/*
 * Base for single-image pieces that enter at the right edge at a random height in the top two
 * thirds. They drift left one pixel per move through BaseObject.move, at the same speed during
 * boss battles.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Random;

/**
 * 空を流れる背景パーツ（雲・城・岩）の基底クラス
 */
public class BackPartsBase2 extends BaseObject {

	/**
	 * 位置を指定してインスタンスを作成します。
	 */
	public BackPartsBase2(Position pos, Context context) {
		mPosition.x = pos.x;
		mPosition.y = pos.y;
	}

	/**
	 * 画面右端の、上から２/３までのランダムな高さに作成します。
	 */
	public BackPartsBase2(Rect screenRect, Context context) {
		mPosition.x = screenRect.right;
		// For a 480-high screen this picks 0 to 319; Math.max keeps the bound at least 1, since
		// nextInt throws on 0.
		mPosition.y = Random.getInstance().nextInt(Math.max(1, screenRect.height() * 2 / 3));
	}

	/**
	 * 画面右端のランダムな高さに、１枚の画像で作成します。
	 */
	protected BackPartsBase2(Rect screenRect, Context context, int resId) {
		this(screenRect, context);
		// Only this constructor calls init; the two public ones leave the direction at zero.
		init(context);
		setAnimationFrame(1);
		setImage(context.getResources(), resId, 0);
	}

	@Override
	protected void init(Context context) {
		calcDirection();
	}

	@Override
	protected void calcDirection() {
		mDirection.dx = -1;
		mDirection.dy = 0;
	}
}
