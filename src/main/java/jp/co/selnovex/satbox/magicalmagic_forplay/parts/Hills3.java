/*
 * Background piece that scrolls horizontally while cycling two images, moving faster during boss
 * battles, and frees its bitmaps on release. The Position constructor loads the images through
 * init and then seats the piece on parent.y. The Rect constructor only loads the images. The
 * static mDelete flag is shared by every Hills3 instance and is cleared by the Position
 * constructor and by release.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.view.StageView;

public class Hills3 extends BackPartsBase {

	// コンストラクタ
	public Hills3(Position parent, Context context) {
		super(parent, context);

		// アニメーションデータの取得
		init(context);

		// Puts the bottom edge on parent.y: parent.y 400 and a height of 120 give a top of 280. It
		// reads mSize, so it stays after init.
		mPosition.y = parent.y - mSize.mHeight;

		// 消滅処理フラグ
		mDelete = false;
	}

	// コンストラクタ
	public Hills3(Rect drawrect, Context context) {
		super(drawrect, context);

		// アニメーションデータの取得
		init(context);
	}

	@Override
	public void move() {
		// Only x is scaled. With dx -1 each call moves 3 pixels, or 6 while StageView.mBossBattle
		// is set; y moves by dy unchanged.
		int speed = 3;

		if( StageView.mBossBattle ){
			speed = 6;
		}

		mPosition.x += mDirection.dx * speed;
		mPosition.y += mDirection.dy;
	}

	// アニメーション用
	protected void init(Context context) {
		super.init(context);
		setAnimationFrame(2);		// アニメーションするフレームを設定
		setImage(context.getResources(),R.drawable.hills5,0);
		setImage(context.getResources(),R.drawable.hills6,1);
		setAnimationSpeed(4);		// フレーム変更速度
	}

	/**************************************************************************
	 * 機能 ：画像を解放
	 *************************************************************************/
	public void release(){
		mDelete = false;
		// Recycles only when there is no CacheImageManager, or when the manager does not cache
		// mResID. Bitmaps of a cached resource are left untouched.
		if( this.mImage != null ){
			CacheImageManager objCache = CacheImageManager.getObject();
			if( objCache == null ){
				recycle();
			}
			else{
				if( !objCache.isCacheEnabled(mResID) ){
					recycle();
				}
			}
		}
	}

	/**************************************************************************
	 * 機能 ：画像をリサイクルします。
	 *************************************************************************/
	private void recycle(){
		if( this.mImage != null ){
            for(int i=0; i<this.mImage.length; i++){
                // Skips null and already recycled entries. Clearing mImage afterwards turns later
                // release calls into no-ops.
                if( this.mImage[i] != null && !this.mImage[i].isRecycled() ){
                	this.mImage[i].recycle();
        			this.mImage[i] = null;
                }
            }
			this.mImage = null;
		}
	}

	// 消滅処理用
	public static boolean mDelete;

}
