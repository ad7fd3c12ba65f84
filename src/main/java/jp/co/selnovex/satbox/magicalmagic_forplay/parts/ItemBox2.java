/*
 * Large item box worth 500 score and 6 power, both doubled to 1000 and 12 when the nightmare flag
 * is set. It cycles two images and uses a narrow hit area of 30% of the width by 60% of the
 * height. init also runs from the ItemBoxBase constructor by dynamic dispatch, so its setup and
 * random speed are applied twice.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

public class ItemBox2 extends ItemBoxBase{

	public ItemBox2(Position _Parent,Context context){
		super(_Parent,context);
		init(context);
	}

	public ItemBox2(Rect _DrawRect, Context context){
		super(_DrawRect,context);
		init(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		setAnimationFrame(2);		// アニメーションするフレームを設定
		setImage(context.getResources(),R.drawable.itembox_big01,0);
		setImage(context.getResources(),R.drawable.itembox_big02,1);
		setAnimationSpeed(5);
		// Values are fixed at creation from the current StageManager nightmare flag.
		mScore = StageManager.getInstance().getNightMareFlag() ? 1000:500;
		mPower = StageManager.getInstance().getNightMareFlag() ? 12:6;
		mKind = EnemyKind.ItemBox2;
	}

	@Override
	public void draw(Canvas canvas) {
		// The box is narrower than it is tall: width 100 and height 100 give a 30 by 60 hit
		// extent.
		mHit.set((int)(mPosition.x+(mSize.mWidth-mHit.right)/2),(int)(mPosition.y+(mSize.mHeight-mHit.bottom)/2),(int)(mSize.mWidth*0.3f),(int)(mSize.mHeight*0.6f));
		if(mImage != null){
			super.draw(canvas);
		}
	}
}
