/*
 * A background cloud part that can be built at a given position or at a random spot inside a
 * screen rectangle. Each constructor runs the parent setup first and then init, which loads its
 * one image.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

/**
 * 雲8
 */
public class Cloud8 extends BackPartsBase2{

	/**
	 * 位置を指定してインスタンスを作成します。
	 * @param pos 表示位置
	 * @param context コンテキスト 
	 */
	public Cloud8( Position pos , Context context ) {
		super(pos, context);
		init( context );
		
	}
	/**
	 * ランダムな位置にインスタンスを作成します。
	 */
	public Cloud8 (Rect screenRect , Context context) {
		super(screenRect, context);
		init( context );
	}
	@Override
	protected void init( Context context ) {
		super.init( context );
		// There is one animation frame, so only image slot 0 is filled below, using the cloud8
		// drawable.
		setAnimationFrame(1);
		setImage(context.getResources(), R.drawable.cloud8, 0);
	}

}
