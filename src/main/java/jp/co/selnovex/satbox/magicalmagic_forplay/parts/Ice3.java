/*
 * Third ice piece, sharing its behaviour with the other ice classes but with its own image pair.
 * The Position constructor records parent.x in mRight and rests the bottom edge on parent.y. move
 * steps x by dx, or twice dx in boss battles, and then refreshes the static mNext that every Ice3
 * shares.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.view.StageView;

public class Ice3 extends BackPartsBase {

	// コンストラクタ
	public Ice3(Position parent, Context context) {
		super(parent, context);

		// アニメーションデータの取得
		init(context);

		// Anchor x for deciding when mNext becomes true.
		mRight = (int)parent.x;
		mPosition.y = parent.y - mSize.mHeight;

		// 消滅処理フラグ
		mDelete = false;
	}

	// コンストラクタ
	public Ice3(Rect drawrect, Context context) {
		super(drawrect, context);

		// アニメーションデータの取得
		init(context);
	}

	@Override
	public void move() {
		int speed = 1;

		if( StageView.mBossBattle ){
			speed = 2;
		}
		// dx -1 moves 1 pixel per call, or 2 pixels in a boss battle.
		mPosition.x += mDirection.dx * speed;
		mPosition.y += mDirection.dy;

		if( mPosition.x <= -mSize.mWidth ){
			mDelete =false;
		}
		// True only while x is left of mRight minus the width. With mRight 600 and width 120, x
		// 479 sets it and x 480 clears it.
		if( mPosition.x < mRight - mSize.mWidth ){
			mNext = true;
		}
		else{
			mNext = false;
		}
	}
	// アニメーション用
	protected void init(Context context) {
		super.init(context);
		setAnimationFrame(2);		// アニメーションするフレームを設定
		setImage(context.getResources(),R.drawable.ice5,0);
		setImage(context.getResources(),R.drawable.ice6,1);
		setAnimationSpeed(10);		// フレーム変更速度
	}

	// 消滅処理用
	public static boolean mDelete;

	// 次の氷オブジェクト生成処理
	public static boolean mNext;

	// 氷の右端座標
	private int mRight;
}
