/*
 * Third cloud image, entering at the right edge at a random height and drifting left.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;

/**
 * 雲3
 */
public class Cloud3 extends BackPartsBase2 {

	public Cloud3(Rect screenRect, Context context) {
		super(screenRect, context, R.drawable.cloud3);
	}
}
