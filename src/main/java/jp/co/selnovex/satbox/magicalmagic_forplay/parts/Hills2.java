/*
 * Defines a hill background piece whose horizontal step is three times its dx, or six times during
 * a boss battle, and which cycles two images at animation speed 4. release frees the bitmaps only
 * when no cache manager exists or the cache does not hold mResID. mDelete is a static flag shared
 * by all Hills2 instances.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.view.StageView;

public class Hills2 extends BackPartsBase
{
	public static boolean mDelete;

	/*			 コンストラクタ			*/
	public Hills2(Position position, Context context)
	{
		super(position, context);
		init(context);

		mPosition.y = position.y - mSize.mHeight;
		mDelete = false;
	}

	/*			 コンストラクタ			*/
	public Hills2(Rect screen_rect, Context context)
	{
		super(screen_rect, context);
		init(context);
	}

	/*				移動				*/
	public void move()
	{
		// E.g. a dx of -2 moves 6 pixels left per move normally and 12 during a boss battle.
		int i = (StageView.mBossBattle) ? 6 : 3;
		mPosition.x += mDirection.dx * i;
		mPosition.y += mDirection.dy;
	}

	@Override
	protected void init(Context context)
	{
		super.init(context);
		setAnimationFrame( 2);

		setImage(context.getResources(), R.drawable.hills3, 0);
		setImage(context.getResources(), R.drawable.hills4, 1);
		setAnimationSpeed( 4);
	}

	/*		  リリース				*/
	public void release()
	{
		mDelete = false;

		if( mImage != null)
		{
			CacheImageManager cache_manager = CacheImageManager.getObject();
			if( cache_manager == null)
			{
				recycle();
			}
			else if( cache_manager.isCacheEnabled( mResID) == false)
			{
				recycle();
			}
		}
	}

	/**
	 * Each live bitmap is recycled and its slot cleared, then the array is dropped, leaving mImage
	 * null.
	 */
	private void recycle()
	{
		if( mImage != null)
		{
			for( int i = 0; i < mImage.length; i++)
			{
				if( mImage[ i] != null && mImage[ i].isRecycled() == false)
				{
					mImage[ i].recycle();
					mImage[ i] = null;
				}
			}
			mImage = null;
		}
	}
}
