package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.BaseObject;

/**
 * SKELETON
 */
public class ObjectManager {
	private static ObjectManager mInstance;

	public static ObjectManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ObjectManager();
		}
		return mInstance;
	}

	public void addObject(BaseObject object) {}
	public void move() {}
	public void deleteObject(Rect rect) {}
	public void onDraw(Canvas canvas) {}
	public void release() {}
}
