package jp.co.selnovex.satbox.magicalmagic_forplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * SKELETON
 */
public class ArrowView extends View {
	public ArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setRatio(float w, float h) {}
	public void moveCharacter(int stage) {}
	public void init() {}
}
