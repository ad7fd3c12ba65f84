/*
 * Holds the scrolling background sprites in one shared list. Callers add objects, then on each
 * tick call move, deleteObject with the screen rect, and onDraw; release empties the list. The
 * instance methods are synchronized on the single instance, so a draw never overlaps a move or a
 * removal.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.parts.BaseObject;

/**
 * 背景オブジェクトマネージャー：雲・城・岩・丘・氷・クジラ。
 * 左へ出たものは release() する（各クラスの出現フラグがそこで戻る）。
 */
public class ObjectManager {
	private static ObjectManager mInstance;

	private final List<BaseObject> mList = new CopyOnWriteArrayList<BaseObject>();

	public static synchronized ObjectManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ObjectManager();
		}
		return mInstance;
	}

	public synchronized void addObject(BaseObject object) {
		mList.add(object);
	}

	public synchronized void move() {
		for (BaseObject object : mList) {
			object.move();
		}
	}

	public synchronized void deleteObject(Rect rect) {
		for (BaseObject object : mList) {
			// An object is gone only when its right edge (x + width) lies left of the screen's
			// left; for example x = -130 and width 120 give -10 < 0. Removing inside the loop
			// works because the CopyOnWriteArrayList iterator walks a snapshot.
			if (object.getPosition().x + object.getSize().mWidth < rect.left) {
				mList.remove(object);
				object.release();
			}
		}
	}

	public synchronized void onDraw(Canvas canvas) {
		for (BaseObject object : mList) {
			object.draw(canvas);
		}
	}

	public synchronized void release() {
		for (BaseObject object : mList) {
			object.release();
		}
		mList.clear();
	}
}
