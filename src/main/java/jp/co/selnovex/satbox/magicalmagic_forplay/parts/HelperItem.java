/*
 * Defines a pickup built on ItemBase at the given position that alternates two images at animation
 * speed 7 and is tagged as Item.Helper.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Item;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

public class HelperItem extends ItemBase
{
	public HelperItem(Position position, Context context)
	{
		super(position, context);

		setAnimationFrame( 2);

		setImage(context.getResources(), R.drawable.helper_item1, 0);
		setImage(context.getResources(), R.drawable.helper_item2, 1);

		setAnimationSpeed( 7);
		setItem( Item.Helper);
	}
}
