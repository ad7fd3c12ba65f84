package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.Context;

import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;

/**
 * 開始演出（登場）とクリア演出（宝箱）
 * SKELETON
 */
public class AllyStart extends BaseObject {
	public AllyStart(Position position, Context context, boolean hyperFlg) {
	}
	public boolean getEnd(int no) { return false; }
	public void setSwitch() {}
}
