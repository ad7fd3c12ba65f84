/*
 * Defines integer ranking IDs in which each mode's per-stage IDs count up to that mode's combined
 * ID. Normal stages 1 to 6 are 183 to 188 with 189 for all normal stages, and nightmare stages 1
 * to 6 are 190 to 195 with 196 for all nightmare stages.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.util;

/**
 * The two blocks sit back to back, so stage n maps to ALL minus (7 - n); for example, nightmare
 * stage 3 is 196 - 4 = 192.
 */
public class Ranking {

	/**
	 * ノーマルステージ共通ランキング
   */
	public static final int RANKING_NORMAL_STAGE_ALL = 189;
	/**
	 * ノーマルステージ1ランキング
   */
	public static final int RANKING_NORMAL_STAGE_1 = RANKING_NORMAL_STAGE_ALL - 6;
	/**
	 * ノーマルステージ2ランキング
   */
	public static final int RANKING_NORMAL_STAGE_2 = RANKING_NORMAL_STAGE_ALL - 5;
	/**
	 * ノーマルステージ3ランキング
   */
	public static final int RANKING_NORMAL_STAGE_3 = RANKING_NORMAL_STAGE_ALL - 4;
	/**
	 * ノーマルステージ4ランキング
   */
	public static final int RANKING_NORMAL_STAGE_4 = RANKING_NORMAL_STAGE_ALL - 3;
	/**
	 * ノーマルステージ5ランキング
   */
	public static final int RANKING_NORMAL_STAGE_5 = RANKING_NORMAL_STAGE_ALL - 2;
	/**
	 * ノーマルステージ6ランキング
   */
	public static final int RANKING_NORMAL_STAGE_6 = RANKING_NORMAL_STAGE_ALL - 1;



	/**
	 * ナイトメアステージ共通ランキング
   */
	public static final int RANKING_NIGHTMARE_STAGE_ALL = 196;
	/**
	 * ナイトメアステージ1ランキング
	 */
	public static final int RANKING_NIGHTMARE_STAGE_1 = RANKING_NIGHTMARE_STAGE_ALL - 6;
	/**
	 * ナイトメアステージ2ランキング
	 */
	public static final int RANKING_NIGHTMARE_STAGE_2 = RANKING_NIGHTMARE_STAGE_ALL - 5;
	/**
	 * ナイトメアステージ3ランキング
	 */
	public static final int RANKING_NIGHTMARE_STAGE_3 = RANKING_NIGHTMARE_STAGE_ALL - 4;
	/**
	 * ナイトメアステージ4ランキング
	 */
	public static final int RANKING_NIGHTMARE_STAGE_4 = RANKING_NIGHTMARE_STAGE_ALL - 3;
	/**
	 * ナイトメアステージ5ランキング
   */
	public static final int RANKING_NIGHTMARE_STAGE_5 = RANKING_NIGHTMARE_STAGE_ALL - 2;
	/**
	 * ナイトメアステージ6ランキング
	 */
	public static final int RANKING_NIGHTMARE_STAGE_6 = RANKING_NIGHTMARE_STAGE_ALL - 1;
}
