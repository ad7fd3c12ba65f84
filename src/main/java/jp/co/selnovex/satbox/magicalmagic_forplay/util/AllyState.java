/*
 * Defines integer codes for ally states; apart from the dummy value 0, each code is a distinct
 * power of two: 1, 2, 4, 8 and 16.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.util;

public class AllyState {

	/**
	 * アリー状態：ダミー
	 */
	public static final int Ally_Dummy = 0;

	/**
	 * アリー状態：立ち
	 */
	public static final int Ally_Stand = 1;

	/**
	 * アリー状態：ダウン
	 */
	public static final int Ally_Down = 2;

	/**
	 * アリー状態：アシスト・上昇
	 */
	public static final int Ally_Up = 4;

	/**
	 * アリー状態：シールド
	 */
	public static final int Ally_Shield = 8;

	/**
	 * アリー状態：ナイトメア
	 */
	public static final int Ally_Nightmare = 16;
}
