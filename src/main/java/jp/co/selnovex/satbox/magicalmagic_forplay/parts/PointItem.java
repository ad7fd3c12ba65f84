/*
 * Point pickup that pops up and arcs down while its sideways speed grows leftward over time. The
 * constructor sets an upward starting value. Each move call runs super.move before recomputing
 * mDirection, so new values apply from the next call.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.Item;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

public class PointItem extends ItemBase {

	public PointItem(Position _Parent, Context context) {
		super(_Parent, context);
		setItem(Item.Item_Point);
		mDirectionY = -10;
		mDirectionX = 0;
		mFrame = 0;
	}

	public void setScore(int score){
		mScore = score;
	}

	@Override
	public void move() {
		super.move();

		mDownFrame++;
		if( mDownFrame > 1 ){
			mDirectionY++;
			mDownFrame = 0;
		}

		// This is integer division. mDirectionY -10 gives dy -3, values from -2 to 2 give 0, and 3
		// gives 1. mDirectionY rises by 1 every second call.
		mDirection.dy = mDirectionY/3;
		mDirection.dx = mDirectionX;

		mFrame++;
		// mDirectionX drops by 1 every ninth call.
		if(mFrame > 8){
			mDirectionX--;
			mFrame = 0;
		}
	}

	@Override
	protected void calcDirection() {
		// Runs from the ItemBase constructor before mDirectionY is set here, so it sees 0 at that
		// point.
		mDirection.dx = 0;
		mDirection.dy = mDirectionY;
	}

	public void setDirectionX(int x){
		mDirectionX = x;
	}

	private int mDirectionY;
	private int mDirectionX;
	private int mDownFrame;
	private int mFrame;
}
