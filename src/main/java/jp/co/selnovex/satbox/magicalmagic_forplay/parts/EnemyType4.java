/*
 * Defines an enemy that enters at the right edge at a random height and moves left 12 per move,
 * drifting 2 vertically in a direction chosen by a coin flip when spawned. Each move sets the
 * direction from mState, lets the base class move the sprite, clamps it at the screen edge
 * belonging to that state, then updates the hit box. Nightmare mode raises power from 2 to 3, and
 * the bullet frequency value drops from 40 to 35.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Random;

public class EnemyType4 extends EnemyBase
{
	private final static int VERTICAL_TRANS		= 20;
	private final static int MOVE_UP			= 0;
	private final static int MOVE_DOWN			= 1;

	private int		mFrame;
	private int		mState;

	/*			 コンストラクタ			*/
	public EnemyType4( Rect screen_rect, Context context, Ally_Base ally)
	{
		super( screen_rect);

		setAnimationFrame( 2);

		setImage( context.getResources(), R.drawable.enemy4_1, 0);
		setImage( context.getResources(), R.drawable.enemy4_2, 1);

		calcDirection();

		mPosition.x		= screen_rect.right;
		mPosition.y		= Random.getInstance().nextInt( screen_rect.bottom - getSize().mHeight);
		mPower			= 2;
		if( StageManager.getInstance().getNightMareFlag() == true)
		{
			mPower++;
		}
		mFrame			= 0;

		setEnemyKind( EnemyKind.Type4);
		mBulletFrequency = (StageManager.getInstance().getNightMareFlag() == false) ? 40 : 35;
		mScore = 40;

		if( Random.getInstance().nextInt( 2) == 0)
		{
			mState = MOVE_UP;
		}
		else
		{
			mState = MOVE_DOWN;
		}
	}

	/*				移動				*/
	public void move()
	{
		calcDirection();
		super.move();
		checkPos();

		mHit.set( (int) (mPosition.x + (mSize.mWidth - mHit.right) / 2), (int) (mPosition.y + (mSize.mHeight - mHit.bottom) / 2), (int) (mSize.mWidth * 0.4f), (int) (mSize.mHeight * 0.4f));
	}

	/*				向き				*/
	protected void calcDirection()
	{
		switch( mState)
		{
		case MOVE_UP:
			mDirection.dx	= -12f;
			mDirection.dy	= 2.0f;
			break;

		case MOVE_DOWN:
			mDirection.dx	= -12f;
			mDirection.dy	= -2.0f;
			break;

		default:
			break;
		}
	}

	/*			   位置チェック								*/
	private void checkPos()
	{
		// mFrame restarts at 0 when the sprite is clamped at an edge or after VERTICAL_TRANS (20)
		// moves, and in both cases mState is left as it was.
		mFrame++;

		switch( mState)
		{
		case MOVE_UP:
			if( mPosition.y + mSize.mHeight > mScreenRect.bottom)
			{
				// Puts the lower edge exactly on the screen bottom, e.g. bottom 480 and height 64
				// give y = 416.
				mPosition.y = mScreenRect.bottom - mSize.mHeight;
				mState = MOVE_UP;
				mFrame = 0;
			}
			else
			{
				if( mFrame >= VERTICAL_TRANS)
				{
					mState	= MOVE_UP;
					mFrame	= 0;
				}
			}
			break;

		case MOVE_DOWN:
			if( mPosition.y < mScreenRect.top)
			{
				mPosition.y = mScreenRect.top;
				mState	= MOVE_DOWN;
				mFrame	= 0;
			}
			else
			{
				if( mFrame >= VERTICAL_TRANS)
				{
					mState	= MOVE_DOWN;
					mFrame	= 0;
				}
			}
			break;

		default:
			break;
		}
	}
}
