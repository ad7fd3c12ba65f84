package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;
import android.graphics.Canvas;

/**
 * SKELETON
 */
public class MessageManager {
	private static MessageManager mInstance;

	public static MessageManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MessageManager();
		}
		return mInstance;
	}

	public void move() {}
	public void deleteObject() {}
	public void onDraw(Canvas canvas) {}
	public void release() {}
}
