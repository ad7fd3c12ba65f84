package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.view.StageView;

/**
 * クジラ3（Ice3と交互に出現）
 */
public class Whale3 extends BackPartsBase {

	// 消滅処理用
	public static boolean mDelete;

	// 次のIce3を出してよいか
	public static boolean mNext;

	// 出現時のX座標
	private int mRight;

	public Whale3(Position parent, Context context) {
		super(parent, context);
		init(context);

		mRight = (int)parent.x;
		mPosition.y = parent.y - mSize.mHeight;
		mDelete = false;
	}

	@Override
	public void move() {
		int speed = (StageView.mBossBattle) ? 2 : 1;
		mPosition.x += mDirection.dx * speed;
		mPosition.y += mDirection.dy;

		if (mPosition.x <= -mSize.mWidth) {
			mDelete = false;
		}
		// 自分の幅だけ進んだら次を出してよい
		mNext = (mPosition.x < mRight - mSize.mWidth);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		setAnimationFrame(2);
		setImage(context.getResources(), R.drawable.whale5, 0);
		setImage(context.getResources(), R.drawable.whale6, 1);
		setAnimationSpeed(10);
	}
}
