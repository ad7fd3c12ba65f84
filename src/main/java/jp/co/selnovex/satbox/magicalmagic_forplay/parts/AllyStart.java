/*
 * Runs two short scripted scenes on one sprite. First it walks right at 8 per move until x reaches
 * 300 and marks scene 0 done. After setSwitch it becomes a closed chest at x 300, swaps to the
 * open chest on frame 20, and marks scene 1 done from frame 60. Callers poll getEnd(0) or
 * getEnd(1) to learn when each scene has finished.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

/**
 * 開始演出（0:左から登場）とクリア演出（1:宝箱を開ける）
 */
public class AllyStart extends BaseObject {
	private static final int SPEED = 8;			// 登場の速さ
	private static final int GOAL_X = 300;		// 自キャラの出現位置
	private static final int CHEST_OPEN = 20;	// 宝箱が開くフレーム
	private static final int CHEST_END = 60;	// 演出の終わるフレーム

	private Context mContext;
	private boolean[] mEnd = new boolean[2];
	private boolean mSwitch;
	private int mFrame;

	public AllyStart(Position position, Context context, boolean hyperFlg) {
		mContext = context;
		setImage(context.getResources(), hyperFlg ? R.drawable.ally_h_stand : R.drawable.ally_stand);
		mPosition.x = position.x;
		mPosition.y = position.y;
		mDirection.dx = SPEED;
	}

	@Override
	public void move() {
		if (!mSwitch) {
			if (mEnd[0]) {
				return;
			}
			super.move();
			// Clamps an overshoot: from x = 0 the 38th move reaches 304, which is set back to 300.
			if (mPosition.x >= GOAL_X) {
				mPosition.x = GOAL_X;
				mEnd[0] = true;
			}
		} else {
			mFrame++;
			if (mFrame == CHEST_OPEN) {
				setImage(mContext.getResources(), R.drawable.chest2);
			}
			if (mFrame >= CHEST_END) {
				mEnd[1] = true;
			}
		}
	}

	/**
	 * クリア演出へ切り替えます（自キャラの出現位置で宝箱を開ける）。
	 */
	public void setSwitch() {
		mSwitch = true;
		mFrame = 0;
		mPosition.x = GOAL_X;
		setImage(mContext.getResources(), R.drawable.chest1);
	}

	/**
	 * no は 0（登場）か 1（宝箱）
	 */
	public boolean getEnd(int no) {
		// Only 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
		return mEnd[no];
	}
}
