/*
 * Third rock image, entering at the right edge at a random height and drifting left.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;

/**
 * 岩3
 */
public class Rock3 extends BackPartsBase2 {

	public Rock3(Rect screenRect, Context context) {
		super(screenRect, context, R.drawable.rock3);
	}
}
