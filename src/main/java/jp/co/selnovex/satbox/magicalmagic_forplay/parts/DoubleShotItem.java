/*
 * A pickup item that animates between two images and carries the DoubleShot item kind.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Item;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

/**
 * ダブルショットアイテムクラス
 */
public class DoubleShotItem extends ItemBase {

	/**
	 * コンストラクタ
	 * @param pos アイテムの位置
	 * @param context コンテキスト
	 */
	public DoubleShotItem(Position pos, Context context) {
		super(pos, context);
		// Two frames are set before slots 0 and 1 are filled. The animation speed of 7 controls
		// how fast they alternate.
		setAnimationFrame(2);
		setImage(context.getResources(), R.drawable.doubleshot_item1, 0);
		setImage(context.getResources(), R.drawable.doubleshot_item2, 1);
		setAnimationSpeed(7);
		setItem(Item.DoubleShot);
	}
}
