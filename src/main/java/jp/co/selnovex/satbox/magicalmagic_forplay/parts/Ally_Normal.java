/*
 * Builds the player sprite from three images, normal or hyper set, loaded into the stand, down and
 * up slots that Ally_Base selects from.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.AllyState;

/**
 * 自キャラ（通常・ハイパー）
 */
public class Ally_Normal extends Ally_Base {
	// 立ち・下降・上昇
	private static final int[] IMAGE = { R.drawable.ally_stand, R.drawable.ally_down, R.drawable.ally_up };
	private static final int[] IMAGE_HYPER = { R.drawable.ally_h_stand, R.drawable.ally_h_down, R.drawable.ally_h_up };

	public Ally_Normal(Context context, boolean hyperFlg) {
		int[] list = hyperFlg ? IMAGE_HYPER : IMAGE;
		// Allocates the three slots first. Loading them afterwards leaves mSize at the last image
		// read, the up image, before the standing state picks slot 0.
		setAnimationFrame(list.length);
		for (int i = 0; i < list.length; i++) {
			setImage(context.getResources(), list[i], i);
		}
		setAllyState(context.getResources(), AllyState.Ally_Stand);
	}
}
