/*
 * A single castle image that clears its static flag on release, which ObjectManager calls once the
 * castle passes the left edge, so another may appear.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;

/**
 * 城
 */
public class Castle extends BackPartsBase2 {

	/** 削除フラグ（出現中は次を出さない） */
	public static boolean mDeleteFlg = false;

	public Castle(Rect screenRect, Context context) {
		super(screenRect, context, R.drawable.castle1);
	}

	/**
	 * フラグを戻して画像を解放します。
	 */
	@Override
	public void release() {
		mDeleteFlg = false;
		super.release();
	}
}
