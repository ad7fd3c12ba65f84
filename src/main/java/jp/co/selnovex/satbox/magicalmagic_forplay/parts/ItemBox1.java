/*
 * Small item box worth 200 score and 3 power, both doubled when the nightmare flag is set. It
 * cycles two images and uses a hit area half the sprite size. The ItemBoxBase constructor already
 * calls init, which dispatches to this override, so init runs twice and the random speed is drawn
 * again.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

public class ItemBox1 extends ItemBoxBase{

	public ItemBox1(Position _Parent,Context context){
		super(_Parent,context);
		init(context);
	}

	public ItemBox1(Rect _DrawRect, Context context){
		super(_DrawRect,context);
		init(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		setAnimationFrame(2);		// アニメーションするフレームを設定
		setImage(context.getResources(),R.drawable.itembox_small01,0);
		setImage(context.getResources(),R.drawable.itembox_small02,1);
		setAnimationSpeed(5);
		// The flag is read from the StageManager singleton when the box is built. Later changes to
		// the flag do not affect it.
		mScore = StageManager.getInstance().getNightMareFlag() ? 400:200;
		mPower= StageManager.getInstance().getNightMareFlag() ? 6:3;
		mKind = EnemyKind.ItemBox1;
	}

	@Override
	public void draw(Canvas canvas) {
		// The hit box is updated even when mImage is null, but nothing is drawn then.
		mHit.set((int)(mPosition.x+(mSize.mWidth-mHit.right)/2),(int)(mPosition.y+(mSize.mHeight-mHit.bottom)/2),(int)(mSize.mWidth*0.5f),(int)(mSize.mHeight*0.5f));
		if(mImage != null){
			super.draw(canvas);
		}
	}
}
