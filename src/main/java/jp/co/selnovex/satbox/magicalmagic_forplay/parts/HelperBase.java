/*
 * Implements a timed helper that, once set gives it a lifetime in milliseconds, chases the ally to
 * a fixed vertical offset, fires two helper bullets at intervals while more than a second remains,
 * and flies left for its last second. mTime holds the absolute deadline, and shot, calcDirection,
 * draw and isLife each compare it with the current clock on their own. draw fades the sprite in,
 * then out during the final 640 ms.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.AllyBulletManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.AllyManager;

/*

	ヘルパー

*/

public class HelperBase extends BaseObject
{
	private final static int		SHOT_INTERVAL			= 6;
	private final static int		ALPHA_MIN				= 0;
	private final static int		ALPHA_MAX				= 255;
	private final static int		TYPE_UP					= 0;
	private final static int		TYPE_DOWN				= 1;

	private Context					mContext;
	private Rect					mScreenRect;
	private long					mTime;
	private Paint					mPaint;
	private int						mAlpha;
	private int						mFrame;
	/**
	 * Vertical offset from the ally: minus one sprite height for TYPE_UP, the ally's sprite height
	 * for TYPE_DOWN, and 0 for any other type.
	 */
	private int						mTargetPosY;
	private int						mType;
	private boolean					mAlphaFlg;
	private boolean					mSyncX;
	private boolean					mSyncY;

	/*		コンストラクタ     	*/
	public HelperBase( Context context, Rect screen_rect, int type)
	{
		mContext = context;
		Resources	res = mContext.getResources();

		setAnimationFrame( 2);

		setImage( res, R.drawable.ally_helper1, 0);
		setImage( res, R.drawable.ally_helper2, 1);

		setAnimationSpeed( 5);

		mFrame = 0;
		mTime = 0;
		mAlpha = ALPHA_MIN;
		mPaint = new Paint();
		mPaint.setAlpha( mAlpha);
		mAlphaFlg = false;
		mScreenRect = screen_rect;

		/* 初期位置は画面下へ退避 */
		mPosition.y = mScreenRect.bottom + mSize.mHeight;

		/* 初期方向は無方向 */
		mDirection.dx = 0.0f;
		mDirection.dy = 0.0f;
		mType = type;

		switch( mType)
		{
		case TYPE_UP:
			mPosition.y = 0.0f;
			mTargetPosY = -mSize.mHeight;
			break;

		case TYPE_DOWN:
			mPosition.y = mScreenRect.bottom - mSize.mHeight;
			mTargetPosY = AllyManager.getInstance( mContext).getObject().getSize().mHeight;
			break;

		default:
			break;
		}
		mSyncX = false;
		mSyncY = false;
	}
	/*         		弾発射          		*/
	public void shot()
	{
		if( mTime - System.currentTimeMillis() >= 1000)
		{
			/* 発射間隔管理 */
			mFrame++;
			if( mTime >= System.currentTimeMillis())
			{
				// mFrame must exceed 6, so bullets go out on every 7th call: counts 1 to 6 pass,
				// and count 7 fires and resets.
				if( mFrame > SHOT_INTERVAL)
				{
					AllyBulletManager.getInstance( mContext).addHelperBullet( this);
					AllyBulletManager.getInstance( mContext).addHelperBulletBack( this);
					mFrame = 0;
				}
			}
		}
	}
	/*       	移動        	*/
	public void move()
	{
		calcDirection();
		super.move();
	}

	/*         			向き				*/
	protected void calcDirection()
	{
		if( mTime - System.currentTimeMillis() < 1000)
		{
			mSyncX = false;
			mSyncY = false;
			mDirection.dx = -20.0f;
			mDirection.dy = 0.0f;
		}
		else
		{
			mDirection.dx = 0.0f;
			mDirection.dy = 0.0f;

			Ally_Base ally = AllyManager.getInstance( mContext).getObject();
			if( mPosition.y > ally.getPosition().y + mTargetPosY)
			{
				mDirection.dy = -15.0f;
			}
			else if( mPosition.y < ally.getPosition().y  + mTargetPosY)
			{
				mDirection.dy = 15.0f;
			}

			if( mPosition.x > ally.getPosition().x)
			{
				mDirection.dx = -20.0f;
			}
			else if( mPosition.x < ally.getPosition().x)
			{
				mDirection.dx = 20.0f;
			}

			// Within 15 units the helper snaps onto the target, so the 15- and 20-unit steps
			// settle instead of stepping past it.
			if( Math.abs( mPosition.y - (ally.getPosition().y + mTargetPosY)) <= 15.0f)
			{
				mPosition.y = ally.getPosition().y + mTargetPosY;
				mDirection.dy = 0.0f;
				mSyncY = true;
			}

			if( Math.abs( mPosition.x - ally.getPosition().x) <= 15.0f)
			{
				mPosition.x = ally.getPosition().x;
				mDirection.dx = 0.0f;
				mSyncX = true;
			}
		}
	}
	/*          	描画            	*/
	public void draw( Canvas canvas)
	{
		if( mTime >= System.currentTimeMillis())
		{
			if( mTime - System.currentTimeMillis() < 640)
			{
				mAlphaFlg = true;
			}
			if( mAlphaFlg == false)
			{
				// From 0 the alpha reaches 255 after 9 draws (8 x 30 = 240, then clamp); the
				// fade-out at 20 per draw needs 13 draws from 255.
				mAlpha += 30;
				if( mAlpha > ALPHA_MAX)
				{
					mAlpha = ALPHA_MAX;
				}
			}
			else
			{
				mAlpha -= 20;
				if( mAlpha < ALPHA_MIN)
				{
					mAlpha = ALPHA_MIN;
				}
			}
			mPaint.setAlpha( mAlpha);

			if( mSyncX == true && mSyncY == true)
			{
				// Once locked on both axes it is drawn at the ally's current position from
				// AllyManager plus the offset, instead of at its own position, so it stays glued
				// to the ally.
				super.draw( canvas, (int) AllyManager.getInstance( mContext).getPosition().x, (int) AllyManager.getInstance( mContext).getPosition().y + mTargetPosY, mPaint);
			}
			else
			{
				super.draw( canvas);
			}
		}
	}
	/*          	  セット        	*/
	public void set( long time)
	{
		// Stores an absolute deadline; e.g. set(5000) keeps the helper alive for five seconds and
		// firing until one second before the end.
		mTime = System.currentTimeMillis() + time;
		mFrame = 0;
		mAlphaFlg = false;
	}
	/*       		 死 活      	*/
	public boolean isLife()
	{
		boolean flg = false;

		if( mTime > System.currentTimeMillis())
		{
			flg = true;
		}
		return flg;
	}
}
