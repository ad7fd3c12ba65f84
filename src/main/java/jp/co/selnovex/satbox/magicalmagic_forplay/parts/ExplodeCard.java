/*
 * Shows a card-burst explosion that its owner positions on each move and that steps through its
 * three images on its own draw counter, raising an end flag once it reaches the last one; it stays
 * visible while it is above the stage view's bottom.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic_forplay.GameActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

public class ExplodeCard extends ExplodeBase
{
	private	int		frame;
	private	int		index;
	private	int		mImageList[] =
	{
		R.drawable.card_exp1,
		R.drawable.card_exp2,
		R.drawable.explode_dummy
	};
	private	boolean	mEnd;

	public ExplodeCard(Position position, Context context)
	{
		super(position, context);
		init( context);

		setAnimationFrame( mImageList.length);

		for( int i = 0; i < mImageList.length; i++)
		{
			setImage( context.getResources(), mImageList[ i], i);
		}
		setAnimationSpeed( 5);
		mEnd = false;

		mPosition.x = position.x;
		mPosition.y = position.y;
	}

	@Override
	protected void init( Context context)
	{
		calcDirection();
	}

	public boolean getEnd()
	{
		return mEnd;
	}

	public boolean isShowExplode()
	{
		return (mPosition.y < GameActivity.mStageView.getHeight()) ? true: false;
	}

	@Override
	protected void calcDirection()
	{
	}

	public void move( int x, int y)
	{
		super.move();
		mPosition.x = x;
		mPosition.y = y;
	}

	@Override
	public void draw(Canvas canvas)
	{
		if( mImage != null)
		{
			frame++;
			// The image advances every 5 draws: draws 1 to 4 show index 0, draw 5 moves to 1, and
			// draw 10 moves to 2, the last entry, which sets mEnd and is then held.
			if( frame % 5 == 0)
			{
				index++;
			}
			if( index >= mImageList.length - 1)
			{
				index = mImageList.length - 1;
				mEnd = true;
			}
			if( mImage[ index] != null && mImage[ index].isRecycled() == false)
			{
				canvas.drawBitmap( mImage[ index], mPosition.x, mPosition.y, null);
			}
		}
	}
}
