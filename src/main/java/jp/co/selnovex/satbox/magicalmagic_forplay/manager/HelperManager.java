/*
 * Spawns two helpers beside the player, one for each TYPE entry, and moves, fires and draws them
 * while a player exists. Each helper gets HELPER_TIME when spawned. Calling addHelper while
 * helpers are alive resets their time instead of adding more. move drops helpers whose isLife
 * turns false. setScreenRect must be called before addHelper does anything.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.parts.HelperBase;

/**
 * ヘルパーマネージャー：ヘルパーアイテムで自キャラの上下に２体出し、時間が来たら消す
 */
public class HelperManager {
	/** ヘルパーがいる時間（ミリ秒） */
	private static final long HELPER_TIME = 10000;
	/** HelperBase の種類（上・下） */
	private static final int[] TYPE = { 0, 1 };

	private static HelperManager mInstance;

	private Context mContext;
	private Rect mScreenRect;
	private final List<HelperBase> mList = new CopyOnWriteArrayList<HelperBase>();

	public static synchronized HelperManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HelperManager();
		}
		mInstance.mContext = context.getApplicationContext();
		return mInstance;
	}

	public boolean isScreenRect() {
		return mScreenRect != null;
	}

	public void setScreenRect(Rect rect) {
		mScreenRect = rect;
	}

	/**
	 * ヘルパーを出す。もう居れば時間を延ばす。
	 */
	public synchronized void addHelper() {
		// Without a screen rect or a player, the request is ignored rather than queued.
		if (mScreenRect == null || AllyManager.getInstance(mContext).getObject() == null) {
			return;
		}
		if (!mList.isEmpty()) {
			for (HelperBase helper : mList) {
				helper.set(HELPER_TIME);
			}
			return;
		}
		for (int type : TYPE) {
			HelperBase helper = new HelperBase(mContext, mScreenRect, type);
			helper.set(HELPER_TIME);
			mList.add(helper);
		}
	}

	public synchronized void move() {
		// ヘルパーは自キャラについていく
		if (AllyManager.getInstance(mContext).getObject() == null) {
			return;
		}
		for (HelperBase helper : mList) {
			helper.move();
			helper.shot();
			// A helper still moves and fires on the frame in which it is removed.
			if (!helper.isLife()) {
				mList.remove(helper);
				helper.release();
			}
		}
	}

	public synchronized void onDraw(Canvas canvas) {
		if (AllyManager.getInstance(mContext).getObject() == null) {
			return;
		}
		for (HelperBase helper : mList) {
			helper.draw(canvas);
		}
	}

	/** ヘルパーを全て消す（クリア時） */
	public synchronized void delete() {
		for (HelperBase helper : mList) {
			helper.release();
		}
		mList.clear();
	}

	public synchronized void release() {
		delete();
		// Clearing the rect means addHelper does nothing until setScreenRect is called again.
		mScreenRect = null;
	}
}
