package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;


/**
 * SKELETON
 */
public class PreferencesManager {
	private static PreferencesManager mInstance;

	public static PreferencesManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PreferencesManager();
		}
		return mInstance;
	}

	public int getMaxStage() { return 0; }
	public void setMaxStage(int stage) {}
	public void setOpeningFlg(boolean flg) {}
	public void addPoint(int point) {}
	public int getPoint() { return 0; }
	public boolean getNightMareFlag() { return false; }
	public void setNightMareFlag(boolean flg) {}
	public boolean getNightmareMsgFlg() { return false; }
	public void setNightmareMsgFlg() {}
	public String getName() { return ""; }
	public void setName(String name) {}
	public boolean getSeSetting() { return true; }
	public void setSeSetting(boolean flg) {}
	public boolean getBgmSetting() { return true; }
	public void setBgmSetting(boolean flg) {}
	public int getStageLatest() { return 0; }
	public void release() {}
}
