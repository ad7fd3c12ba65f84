package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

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
