/*
 * Holds explosions added by other managers, and moves and draws them each frame. deleteObject
 * removes and releases each explosion whose isShowExplode turns false. The context given to
 * getInstance is not kept.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic_forplay.parts.ExplodeBase;

/**
 * 爆発マネージャー：表示時間が過ぎた爆発を消す
 */
public class ExplodeManager {
	private static ExplodeManager mInstance;

	private final List<ExplodeBase> mList = new CopyOnWriteArrayList<ExplodeBase>();

	public static synchronized ExplodeManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ExplodeManager();
		}
		return mInstance;
	}

	public synchronized void addObject(ExplodeBase explode) {
		mList.add(explode);
	}

	public synchronized void move() {
		for (ExplodeBase explode : mList) {
			explode.move();
		}
	}

	public synchronized void deleteObject() {
		for (ExplodeBase explode : mList) {
			// Removal inside this loop works because the copy-on-write iterator walks a snapshot
			// of the list.
			if (!explode.isShowExplode()) {
				mList.remove(explode);
				explode.release();
			}
		}
	}

	public synchronized void onDraw(Canvas canvas) {
		for (ExplodeBase explode : mList) {
			explode.draw(canvas);
		}
	}

	public synchronized void release() {
		for (ExplodeBase explode : mList) {
			explode.release();
		}
		mList.clear();
	}
}
