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

	/**
	 * ランダムな位置にインスタンスを作成します。
	 */
	public Castle(Rect screenRect, Context context) {
		super(screenRect, context);
		init(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		setAnimationFrame(1);
		setImage(context.getResources(), R.drawable.castle1, 0);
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
