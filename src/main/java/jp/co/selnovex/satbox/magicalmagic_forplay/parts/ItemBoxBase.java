/*
 * Base for item boxes. Both constructors run init, which is a subclass override where one exists,
 * to pick a leftward speed. They then place the box either at a given point or at the right edge
 * of a draw area at a random height. mKind records the box type and defaults to ItemBox1.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Random;

public class ItemBoxBase extends BaseObject {

	public ItemBoxBase(Position parent, Context context) {
		init(context);
		this.mPosition.x = parent.x;
		this.mPosition.y = parent.y;
	}

	public ItemBoxBase(Rect drawrect, Context context) {
		init(context);
		this.mPosition.x = drawrect.right-1;
		// x sits one pixel inside the right edge. y is random and bounded by drawrect.bottom minus
		// the sprite height, using the size set up by init.
		this.mPosition.y = Random.getInstance().nextInt(drawrect.bottom-getSize().mHeight);
	}

	protected void init(Context context) {
		calcDirection();
		mKind = EnemyKind.ItemBox1;
	}

	protected void calcDirection() {
		// If nextInt(3) yields 0 to 2, dx is -4, -5 or -6; dy stays 0.
		mDirection.dx = (Random.getInstance().nextInt(3)+4)*-1;
		mDirection.dy = 0;
	}

	public void setItemKind(EnemyKind kind){
		mKind = kind;
	}

	public EnemyKind getItemKind(){
		return mKind;
	}

	// ボックスの種類
	protected EnemyKind mKind;
}
