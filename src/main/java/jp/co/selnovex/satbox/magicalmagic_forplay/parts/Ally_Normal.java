package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

/**
 * 自キャラ（通常・ハイパー）
 * SKELETON
 */
public class Ally_Normal extends Ally_Base {
	public Ally_Normal(Context context, boolean hyperFlg) {
	}
}
