package jp.co.selnovex.satbox.magicalmagic_forplay.parts;

import android.content.res.Resources;

/**
 * 自キャラの基底クラス
 * SKELETON: members only; the engine fills the behaviour.
 */
public abstract class Ally_Base extends BaseObject {
	public void setShot(int shot) {}
	public int getShot() { return 0; }
	public void setGetShield(int getShield) {}
	public int getGetShield() { return 0; }
	public void setShield(int shield) {}
	public int getShield() { return 0; }
	public void setAllyState(Resources res, int state) {}
	public int getAllyState() { return 0; }
	public void setInjection(boolean flg) {}
	public void setMatchlessCnt(int cnt) {}
	public void setMatchlessFlg(boolean flg) {}
	public void setHitFlg(boolean flg) {}
	public boolean getHitFlg() { return false; }
}
