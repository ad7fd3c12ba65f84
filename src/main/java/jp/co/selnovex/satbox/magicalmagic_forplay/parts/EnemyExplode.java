/*
 * Shows an enemy explosion that stays where it spawned. The constructor loads the five drawables
 * of mImageList into animation slots 0 to 4 in order, at speed 5. calcDirection() sets no
 * movement, and move() and draw() only defer to ExplodeBase.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

public class EnemyExplode extends ExplodeBase {

	private int[] mImageList = { R.drawable.enemy_explode00, R.drawable.enemy_explode01, R.drawable.enemy_explode02, R.drawable.enemy_explode03, R.drawable.explode_dummy };

	public EnemyExplode(Position position, Context context) {
		super(position, context);
		init( context );

		setAnimationFrame(mImageList.length);
		for( int i = 0; i < mImageList.length; i++ ){
			setImage(context.getResources(), mImageList[i], i);
		}
        setAnimationSpeed(5);
	}

	protected void init(Context context) {
		calcDirection();
	}


	@Override
	protected void calcDirection() {
		// 移動方向は設定しない
	}

	public void move() {
		super.move();
	}

	public void draw( Canvas canvas ) {
		super.draw( canvas );
	}
}
