/*
 * Base for background pieces that sit on a ground line and scroll left, doubling their step while
 * StageView.mBossBattle is set.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.view.StageView;

/**
 * 地面を流れる背景パーツの基底クラス
 */
public class BackPartsBase extends BaseObject {

	public BackPartsBase(Position position, Context context) {
		mPosition.x = position.x;
		mPosition.y = position.y;
	}

	/**
	 * 画面の右下から出現します。
	 */
	public BackPartsBase(Rect screenRect, Context context) {
		mPosition.x = screenRect.right;
		mPosition.y = screenRect.bottom;
	}

	/**
	 * ２枚のアニメーションで作成し、position.y を地面として上に立てます。
	 */
	protected BackPartsBase(Position position, Context context, int resId0, int resId1) {
		this(position, context);
		// init sets the leftward step of 1. The Position and Rect constructors skip it, so objects
		// built through them keep a zero direction until something else sets it.
		init(context);
		setAnimationFrame(2);
		setImage(context.getResources(), resId0, 0);
		setImage(context.getResources(), resId1, 1);
		// Each of the two frames stays up for 10 draws.
		setAnimationSpeed(10);
		// This must follow the image loads, since mSize is only known then; it lifts the piece so
		// its bottom edge rests at the given y.
		mPosition.y = position.y - mSize.mHeight;
	}

	/**
	 * 左へ流れる（ボス戦中は２倍）
	 */
	@Override
	public void move() {
		// With dx = -1 this moves 1 pixel left per call, or 2 during a boss battle.
		int speed = (StageView.mBossBattle) ? 2 : 1;
		mPosition.x += mDirection.dx * speed;
		mPosition.y += mDirection.dy;
	}

	@Override
	protected void init(Context context) {
		calcDirection();
	}

	/**
	 * 左へ１ずつ（各クラスが倍率を掛ける）
	 */
	@Override
	protected void calcDirection() {
		mDirection.dx = -1;
		mDirection.dy = 0;
	}
}
