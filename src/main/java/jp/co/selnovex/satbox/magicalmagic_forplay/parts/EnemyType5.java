/*
 * Defines a ground-level enemy that spawns at the right edge with its lower edge on the screen
 * bottom and slides left at a constant speed with no vertical motion; power is 1, or 2 in
 * nightmare mode, and it scores 50.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Random;

public class EnemyType5 extends EnemyBase
{
	private int		moveX;

	/*			 コンストラクタ			*/
	public EnemyType5( Rect screen_rect, Context context)
	{
		super( screen_rect);

		mScreenRect = screen_rect;

		setAnimationFrame( 2);

		setImage( context.getResources(), R.drawable.enemy5_1, 0);
		setImage( context.getResources(), R.drawable.enemy5_2, 1);

		// moveX is still 0 here, so this first direction has zero horizontal speed; move
		// recalculates it every frame before moving.
		calcDirection();

		mPosition.x		= screen_rect.right;
		mPosition.y		= screen_rect.bottom - getSize().mHeight;
		mPower			= 1;
		// Picked once per enemy, so each instance keeps its own fixed speed.
		moveX = Random.getInstance().nextInt( 2) + 2;
		if( StageManager.getInstance().getNightMareFlag() == true)
		{
			mPower++;
		}

		setEnemyKind( EnemyKind.Type5);
		mBulletFrequency = (StageManager.getInstance().getNightMareFlag() == false) ? 40 : 35;
		mScore = 50;
	}

	/*				移動				*/
	public void move()
	{
		calcDirection();
		super.move();

		mHit.set( (int) (mPosition.x + (mSize.mWidth - mHit.right) / 2), (int) (mPosition.y + (mSize.mHeight - mHit.bottom) / 2), (int) (mSize.mWidth * 0.4f), (int) (mSize.mHeight * 0.4f));
	}

	/*				向き				*/
	protected void calcDirection()
	{
		mDirection.dx	= -moveX;
		mDirection.dy	= 0.0F;
	}
}
