/*
 * Holds fixed screen coordinates for seven stages, indexed 0 to 6, and returns null for any stage
 * index outside that range.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.util;

public class MapPosition {

	private static final Position mStagePosition[] = new Position[]{
		new Position(100.0f, 360.0f),
		new Position(160.0f, 240.0f),
		new Position(280.0f, 300.0f),
		new Position(400.0f, 360.0f),
		new Position(520.0f, 300.0f),
		new Position(640.0f, 240.0f),
		new Position(700.0f, 120.0f),
	};

	/**
	 * ステージ毎に設定された座標を取得
	 * @param stage ステージ番号
	 * @return 座標
	 */
	public static Position getStagePosition(int stage) {
		if (stage < 0) return null;
		if (stage >= mStagePosition.length) return null;
		// Returns the stored instance, not a copy, so changing its x or y alters the results of
		// later calls.
		return mStagePosition[stage];
	}

	/**
	 * ポジション情報の配列サイズ取得
	 * @return ポジション情報の配列サイズ
	 */
	public static int getMappositionLength() {
		return mStagePosition.length;
	}
}
