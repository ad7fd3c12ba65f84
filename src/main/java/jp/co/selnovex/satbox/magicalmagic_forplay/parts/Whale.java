/*
 * A two-frame whale on the ground line that scrolls left and, on each move, updates two static
 * flags shared by every Whale.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

/**
 * クジラ（Iceと交互に出現）
 */
public class Whale extends BackPartsBase {

	// 消滅処理用
	public static boolean mDelete;

	// 次のIceを出してよいか
	public static boolean mNext;

	// 出現時のX座標
	private int mRight;

	public Whale(Position parent, Context context) {
		super(parent, context, R.drawable.whale1, R.drawable.whale2);
		mRight = (int)parent.x;
		mDelete = false;
	}

	@Override
	public void move() {
		super.move();
		// 画面外に出たら次を出せる。自分の幅だけ進んだらIceを出してよい
		mDelete = mDelete && (mPosition.x > -mSize.mWidth);
		// Becomes true once the whale has moved its own width: spawned at 800 with width 120, from
		// x below 680.
		mNext = (mPosition.x < mRight - mSize.mWidth);
	}
}
