package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;

/**
 * 雲3
 */
public class Cloud3 extends BackPartsBase2 {

	/**
	 * ランダムな位置にインスタンスを作成します。
	 */
	public Cloud3(Rect screenRect, Context context) {
		super(screenRect, context);
		init(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		setAnimationFrame(1);
		setImage(context.getResources(), R.drawable.cloud3, 0);
	}
}
