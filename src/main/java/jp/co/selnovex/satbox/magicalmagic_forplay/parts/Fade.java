/*
 * Draws two opaque black bars, one in each half of the stage view, whose heights follow the sine
 * of an angle that move advances to 90 degrees. Before setSwitch the bars shrink from full halves
 * toward the top and bottom edges in steps of 4 degrees, setting mEnd[0] at 90. After setSwitch
 * the angle restarts at 0 and the bars grow back from the edges to meet at the middle in steps of
 * 3 degrees, setting mEnd[1]. draw only reads mTheta, so move must be called to advance it.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.GameActivity;

/*

	フェード

*/
public class Fade extends BaseObject
{
	public static final int UP	= 0;
	public static final int DOWN	= 1;

	private Rect[]	mDst	= new Rect[2];
	private Paint	mPaint;
	private double	mTheta;
	private float	mHeight;
	private boolean mSwitch;
	private boolean	mEnd[];

	/*			コンストラクタ		*/
	public Fade( Context context)
	{
		for( int i = 0; i < mDst.length; i++)
		{
			mDst[ i] = new Rect();
		}
		mPaint = new Paint();
		mEnd = new boolean[ 2];

		mHeight = GameActivity.mStageView.getHeight();

		mDst[ 0].set( 0, 0, GameActivity.mStageView.getWidth(), (int) (mHeight / 2.0f));
		mDst[ 1].set( 0, (int) (mHeight / 2.0f), GameActivity.mStageView.getWidth(), (int) mHeight);
	}

	/*				移動				*/
	public void move()
	{
		if( mSwitch == false)
		{
			mTheta += 4.0;
			if( mTheta >= 90.0)
			{
				mTheta = 90.0;
				mEnd[ 0] = true;
			}
		}
		else
		{
			mTheta += 3.0;
			if( mTheta >= 90.0)
			{
				mTheta = 90.0;
				mEnd[ 1] = true;
			}
		}
	}

	/*				向き				*/
	protected void calcDirection()
	{

	}

	/*			    描画					*/
	public void draw( Canvas canvas)
	{
		if( mSwitch == false)
		{
			// E.g. height 800 and mTheta 30: sin is 0.5, so the top bar ends at 400 - 200 = 200
			// and the bottom bar starts at 600.
			mDst[ 0].bottom = (int) (mHeight / 2.0f) - (int) (Math.sin( Math.toRadians( mTheta)) * (mHeight / 2.0f));
			mDst[ 1].top	= (int) (mHeight / 2.0f) + (int) (Math.sin( Math.toRadians( mTheta)) * (mHeight - mHeight / 2.0f));
			mPaint.setColor( 0xFF000000);
			for( int i = 0; i < mDst.length; i++)
			{
				canvas.drawRect( mDst[ i], mPaint);
			}
		}
		else
		{
			mDst[ 0].bottom = (int) (Math.sin( Math.toRadians( mTheta)) * (mHeight / 2.0f));
			mDst[ 1].top	= (int) mHeight - (int) (Math.sin( Math.toRadians( mTheta)) * (mHeight / 2.0f));
			mPaint.setColor( 0xFF000000);
			for( int i = 0; i < mDst.length; i++)
			{
				canvas.drawRect( mDst[ i], mPaint);
			}
		}
	}

	/*			  フェードON・OFF					*/
	public void setSwitch( boolean flg)
	{
		mSwitch = true;
		mTheta	= 0.0;
	}

	public boolean getSwitch()
	{
		return mSwitch;
	}

	public boolean getEnd( int no)
	{
		return mEnd[ no];
	}
}
