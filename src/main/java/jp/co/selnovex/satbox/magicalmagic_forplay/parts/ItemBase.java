/*
 * Base for pickups that start at a given point, drift left and carry an Item kind returned by
 * getItem. The constructor runs init, which sets dx to -3 and the animation speed, before copying
 * the position. draw refreshes the hit box before each draw.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.Item;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

public class ItemBase extends BaseObject {

	public ItemBase(Position _Parent, Context context) {
		// init is overridable, so a subclass calcDirection runs here before the subclass's own
		// fields are assigned.
		init(context);
		
		this.mPosition.x = _Parent.x;
		this.mPosition.y = _Parent.y;
		setAnimationFrame(1);
	}

	protected void init(Context context) {
		calcDirection();
		setAnimationSpeed(5);
	}

	protected void calcDirection() {
		mDirection.dx = -3;
		mDirection.dy = 0;
	}

	public void setItem(Item item){
		mItem = item;
	}

	public Item getItem(){
		return mItem;
	}

	@Override
	public void draw(Canvas canvas) {
		// right and bottom take 80% of the sprite size. left and top are offset by half the gap
		// between the sprite size and the previous right and bottom.
		mHit.set((int)(mPosition.x+(mSize.mWidth-mHit.right)/2),(int)(mPosition.y+(mSize.mHeight-mHit.bottom)/2),(int)(mSize.mWidth*0.8f),(int)(mSize.mHeight*0.8f));
		super.draw(canvas);
	}

	// パワーアップアイテムの種類
	private Item mItem;
}
