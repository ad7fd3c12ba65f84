/*
 * Second cloud image, entering at the right edge at a random height and drifting left.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;

/**
 * 雲2
 */
public class Cloud2 extends BackPartsBase2 {

	public Cloud2(Rect screenRect, Context context) {
		super(screenRect, context, R.drawable.cloud2);
	}
}
