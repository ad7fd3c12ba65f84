/*
 * Keeps the current run's state in one process-wide instance: the stage number starting at 1,
 * Nightmare mode, game-over and clear flags, and a fixed table of seconds per stage.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.manager;

/**
 * 現在のステージの状態（ステージ番号・モード・ゲームオーバー・クリア）
 */
public class StageManager {
	/** ステージの長さ（秒）。この秒数を過ぎるとボス戦 */
	private static final int[] STAGE_LENGTH = { 60, 60, 70, 70, 80, 90 };

	private static StageManager mInstance;

	private int mStage = 1;				// ステージ番号
	private boolean mNightMareFlag;		// 悪夢モード
	private boolean mGameOverFlag;		// ゲームオーバー
	private boolean mClearFlag;			// クリア

	public static synchronized StageManager getInstance() {
		if (mInstance == null) {
			mInstance = new StageManager();
		}
		return mInstance;
	}

	public int getStage() {
		return mStage;
	}

	public void setStage(int stage) {
		mStage = stage;
	}

	/**
	 * ステージの長さ（秒）。ステージ7以降は1から繰り返す。
	 */
	public int getStageLength(int stage) {
		// Stage 1 maps to index 0 (60 s) and stage 6 to index 5 (90 s). Stage 7 wraps to index 0
		// again, and stage 0 or a negative stage clamps to index 0 instead of indexing below the
		// array.
		return STAGE_LENGTH[Math.max(0, stage - 1) % STAGE_LENGTH.length];
	}

	public boolean getNightMareFlag() {
		return mNightMareFlag;
	}

	public void setNightMareFlag(boolean flg) {
		mNightMareFlag = flg;
	}

	public boolean getGameOverFlag() {
		return mGameOverFlag;
	}

	public void setGameOverFlag(boolean flg) {
		mGameOverFlag = flg;
	}

	public void setClearFlag(boolean flg) {
		mClearFlag = flg;
	}
}
