package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

/**
 * 自キャラの爆発
 * SKELETON
 */
public class AllyExplode extends ExplodeBase {
	/** 爆発が終わったら true */
	public static boolean mEndFlg;

	public AllyExplode(Position position, Context context) {
		super(position, context);
	}
}
