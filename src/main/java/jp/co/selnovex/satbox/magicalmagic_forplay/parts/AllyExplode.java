/*
 * Plays the player's explosion for 30 frames and, once ExplodeBase reports it is no longer
 * showing, raises a static end flag.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

/**
 * 自キャラの爆発。表示が終わると mEndFlg を立てる（StageView が自キャラを戻す）。
 */
public class AllyExplode extends ExplodeBase {
	/** 爆発が終わったら true */
	public static boolean mEndFlg;

	private static final int SHOW_FRAME = 30;	// 表示フレーム数

	public AllyExplode(Position position, Context context) {
		super(position, context);
		setImage(context.getResources(), R.drawable.ally_explode);
		setShowFrame(SHOW_FRAME);
	}

	@Override
	public void move() {
		super.move();
		if (!isShowExplode()) {
			// The flag is static, so one flag is shared by every instance; this class only ever
			// sets it to true.
			mEndFlg = true;
		}
	}
}
