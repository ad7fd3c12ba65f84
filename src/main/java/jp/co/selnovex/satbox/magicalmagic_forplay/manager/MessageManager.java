/*
 * Holds short score texts added by other managers, and moves and draws them each frame.
 * deleteObject drops each message whose isShowMessage turns false. The context given to
 * getInstance is not kept.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Message;

/**
 * メッセージマネージャー：スコアなどの文字を少しの間出す
 */
public class MessageManager {
	private static MessageManager mInstance;

	private final List<Message> mList = new CopyOnWriteArrayList<Message>();

	public static synchronized MessageManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MessageManager();
		}
		return mInstance;
	}

	public synchronized void addObject(Message message) {
		mList.add(message);
	}

	public synchronized void move() {
		for (Message message : mList) {
			message.move();
		}
	}

	public synchronized void deleteObject() {
		for (Message message : mList) {
			// Removal inside the loop works because the copy-on-write iterator reads a snapshot.
			if (!message.isShowMessage()) {
				mList.remove(message);
			}
		}
	}

	public synchronized void onDraw(Canvas canvas) {
		for (Message message : mList) {
			message.draw(canvas);
		}
	}

	public synchronized void release() {
		mList.clear();
	}
}
