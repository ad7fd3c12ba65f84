package jp.co.selnovex.satbox.magicalmagic_forplay.util;

import android.app.Application;

/**
 * アプリケーション
 */
public class MagicalMagicApp extends Application {
	// ゲームオーバー中は描画しない
	public volatile boolean gameover_flg = false;
}
