/*
 * Reads and writes the game's saved progress and settings in one private SharedPreferences file:
 * highest stage, opening and Nightmare flags, point total, ranking name, and the SE and BGM
 * switches. getInstance keeps one instance bound to the application context. Each setter writes
 * through apply() at once, and release only drops the cached instance so the next getInstance
 * builds a new one.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * プリファレンス（進行状況と設定の保存）
 *
 * 初回起動時は最大ステージ 0、SE・BGM ともに ON。
 */
public class PreferencesManager {
	private static final String PREF_NAME = "magicalmagic";

	private static final String KEY_MAX_STAGE = "MaxStage";			// クリアした一番大きいステージ
	private static final String KEY_OPENING = "Opening";				// オープニングを見たか
	private static final String KEY_POINT = "Point";					// ポイント
	private static final String KEY_NIGHTMARE = "Nightmare";			// Nightmare モード解放
	private static final String KEY_NIGHTMARE_MSG = "NightmareMsg";	// Nightmare 追加ダイアログ表示済み
	private static final String KEY_NAME = "Name";					// ランキング登録名
	private static final String KEY_SE = "SeSetting";				// SE 設定
	private static final String KEY_BGM = "BgmSetting";				// BGM 設定

	private static PreferencesManager mInstance;

	private Context mContext;
	private SharedPreferences mPreferences;

	private PreferencesManager(Context context) {
		mContext = context;
		mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * アプリケーションのコンテキストごとに１つ
	 */
	public static synchronized PreferencesManager getInstance(Context context) {
		// Keying on the application context rather than an Activity keeps the instance from
		// holding a finished screen; the fallback covers a context that returns none.
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		// A new instance is built when none exists or when the stored context is a different
		// object, so a call with a new application context never gets an instance tied to the old
		// one.
		if (mInstance == null || mInstance.mContext != app) {
			mInstance = new PreferencesManager(app);
		}
		return mInstance;
	}

	public int getMaxStage() {
		return mPreferences.getInt(KEY_MAX_STAGE, 0);
	}

	public void setMaxStage(int stage) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// getter called right after returns the new value.
		mPreferences.edit().putInt(KEY_MAX_STAGE, stage).apply();
	}

	/**
	 * 最後に到達したステージ。最大ステージは下がらないので同じ値
	 */
	public int getStageLatest() {
		return getMaxStage();
	}

	public void setOpeningFlg(boolean flg) {
		mPreferences.edit().putBoolean(KEY_OPENING, flg).apply();
	}

	public void addPoint(int point) {
		// Adds to the stored total: with 30 saved, addPoint(5) stores 35, and a negative point
		// lowers it.
		mPreferences.edit().putInt(KEY_POINT, getPoint() + point).apply();
	}

	public int getPoint() {
		return mPreferences.getInt(KEY_POINT, 0);
	}

	public boolean getNightMareFlag() {
		return mPreferences.getBoolean(KEY_NIGHTMARE, false);
	}

	public void setNightMareFlag(boolean flg) {
		mPreferences.edit().putBoolean(KEY_NIGHTMARE, flg).apply();
	}

	public boolean getNightmareMsgFlg() {
		return mPreferences.getBoolean(KEY_NIGHTMARE_MSG, false);
	}

	/**
	 * Nightmare 追加ダイアログを表示したことを保存
	 */
	public void setNightmareMsgFlg() {
		mPreferences.edit().putBoolean(KEY_NIGHTMARE_MSG, true).apply();
	}

	public String getName() {
		return mPreferences.getString(KEY_NAME, "");
	}

	public void setName(String name) {
		mPreferences.edit().putString(KEY_NAME, name).apply();
	}

	public boolean getSeSetting() {
		return mPreferences.getBoolean(KEY_SE, true);
	}

	public void setSeSetting(boolean flg) {
		mPreferences.edit().putBoolean(KEY_SE, flg).apply();
	}

	public boolean getBgmSetting() {
		return mPreferences.getBoolean(KEY_BGM, true);
	}

	public void setBgmSetting(boolean flg) {
		mPreferences.edit().putBoolean(KEY_BGM, flg).apply();
	}

	/**
	 * 解放。保存は書き込みのたびに済んでいるので、次の getInstance で読み直すだけ
	 */
	public void release() {
		synchronized (PreferencesManager.class) {
			// Clears the shared slot only if it still points at this object, so releasing an old
			// instance after getInstance has replaced it leaves the newer one in place.
			if (mInstance == this) {
				mInstance = null;
			}
		}
	}
}
