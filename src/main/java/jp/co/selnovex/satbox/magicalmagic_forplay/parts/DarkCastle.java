/*
 * A background castle part with one image frame that decides on release whether to free its
 * bitmaps. It keeps them when the image cache manager reports caching on for its resource id, and
 * recycles them otherwise. A static flag shared by all instances is cleared on each release.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

/**
 * 怖い城
 */
public class DarkCastle extends BackPartsBase2 {

	/** 削除フラグ */
	public static boolean mDeleteFlg = false;

	/**
	 * 位置を指定してインスタンスを作成します。
	 * @param pos 表示位置
	 * @param context コンテキスト 
	 */
	public DarkCastle( Position pos , Context context ) {
		super(pos, context);
		init( context );
	}

	/**
	 * ランダムな位置にインスタンスを作成します。
	 */
	public DarkCastle (Rect screenRect , Context context) {
		super(screenRect, context);
		init( context );
	}

	@Override
	protected void init( Context context ) {
		super.init( context );
		setAnimationFrame(1);
		setImage(context.getResources(), R.drawable.castle2, 0);
	}

	/**
	 * このアイテムの後処理を行います。
	 */
	@Override
	public void release() {
		
		// The flag is static, so releasing any one castle clears it for every instance.
		mDeleteFlg = false;
		
		if ( mImage != null ) {
			
			CacheImageManager cim = CacheImageManager.getObject();
			
			// With no cache manager the bitmaps are recycled here. When a manager exists they are
			// recycled only if caching is off for mResID, and cached images are left untouched.
			if ( cim == null ) {
				recycle();
			}
			else if ( ! cim.isCacheEnabled(mResID) ) {
				recycle();
			}
		}
	}
	
	/**
	 * 画像を解放します。
	 */
	private void recycle() {

		if ( mImage != null ) {
			for ( int i=0; i<mImage.length; ++i ) {
				// Already recycled entries are skipped. The array is dropped afterwards either
				// way, so a later release finds mImage null and does nothing.
				if ( mImage[i] != null && ! mImage[i].isRecycled() ) {
					mImage[i].recycle();
					mImage[i] = null;
				}
			}
			mImage = null;
		}
	}
}
