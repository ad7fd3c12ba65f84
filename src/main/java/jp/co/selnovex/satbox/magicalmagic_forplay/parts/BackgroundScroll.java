package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 背景スクロール（２層）
 * SKELETON
 */
public class BackgroundScroll {
	public BackgroundScroll(Context context, Rect screenRect, int stage) {
	}
	public void setScrollSpeed(int speed, int layer) {}
	public void move() {}
	public void draw(Canvas canvas) {}
	public void release() {}
}
