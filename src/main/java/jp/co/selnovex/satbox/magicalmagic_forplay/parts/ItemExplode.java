/*
 * Explosion effect that plays a fixed list of five images. The constructor registers each image as
 * an animation frame. move then advances the animation and swaps the shown image to the one for
 * the current frame. calcDirection is empty, so this class adds no movement of its own.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

public class ItemExplode extends ExplodeBase {

    public ItemExplode(Position parent, Context context) {
        super(parent, context);

        init(context);

        // Kept so that move can reach the resources on each call.
        mContext = context;
        // mImageList is an instance field, so it is filled in after the ExplodeBase constructor
        // returns and is ready here.
        setAnimationFrame(mImageList.length);      // アニメーションするフレームを設定
        for(int i=0; i<mImageList.length; i++){
            setImage(context.getResources(),mImageList[i],i);
        }

        setAnimationSpeed(5);
    }

    protected void init(Context context) {
        calcDirection();
    }

    protected void calcDirection() {
    }

    public void move() {
        super.move();

        // 画像の変更
        Resources res = mContext.getResources();
        // Clamps to the last entry once the frame passes the list. For example, frame 7 with five
        // images shows index 4.
        if(mImageList.length > getFrame()){
            setImage(res,mImageList[getFrame()]);
        }
        else{
            setImage(res,mImageList[mImageList.length-1]);
        }
    }

    public void draw(Canvas canvas) {
    	super.draw(canvas);
    }

    // 爆発アニメーション画像用
    private int[] mImageList = {R.drawable.boss_explode00,
            R.drawable.boss_explode01,
            R.drawable.boss_explode02,
            R.drawable.boss_explode03,
            R.drawable.explode_dummy
        };
    private Context mContext;
}
