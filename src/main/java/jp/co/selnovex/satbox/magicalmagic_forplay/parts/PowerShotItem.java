/*
 * Power-shot pickup that keeps ItemBase's leftward drift and start position, adds two animation
 * frames at speed 7, and tags itself Item.PowerShot.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Item;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

public class PowerShotItem extends ItemBase {
	
	public PowerShotItem(Position _Parent, Context context) {
		super(_Parent, context);
		
		// Replaces the single frame set by ItemBase with two frames.
		setAnimationFrame(2);		// アニメーションするフレームを設定
		setImage(context.getResources(),R.drawable.powershot_item1,0);
		setImage(context.getResources(),R.drawable.powershot_item2,1);
		setAnimationSpeed(7);

		setItem(Item.PowerShot);
	}
}
