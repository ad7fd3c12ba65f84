/*
 * Provides a frame-counted explosion: each move adds one to mFrame, and the explosion counts as
 * showing while mFrame stays below mShowFrame, which starts at 20 and can be changed with
 * setShowFrame.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

public class ExplodeBase extends BaseObject
{
	private final static int FRAME = 20;

	private int mFrame;
	private int mShowFrame;

	public ExplodeBase(Position position, Context context)
	{
		init(context);
		mPosition.x = position.x;
		mPosition.y = position.y;
		mFrame = 0;
		mShowFrame = FRAME;
	}

	protected void init( Context context)
	{
		calcDirection();
	}

	protected void calcDirection()
	{
	}

	public void move()
	{
		mFrame++;
	}

	public boolean isShowExplode()
	{
		// With the default limit of 20 this turns false after the 20th move.
		return (mFrame < mShowFrame) ? true: false;
	}

	public void setShowFrame(int show_frame)
	{
		mShowFrame = show_frame;
	}

	public int getFrame()
	{
		return mFrame;
	}
}
