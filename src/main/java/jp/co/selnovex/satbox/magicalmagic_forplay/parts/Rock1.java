/*
 * Rock scenery that enters at the right edge at a random height and drifts left.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;

/**
 * 岩1
 */
public class Rock1 extends BackPartsBase2 {

	public Rock1(Rect screenRect, Context context) {
		super(screenRect, context, R.drawable.rock1);
	}
}
