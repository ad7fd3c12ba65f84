package net.cyvenor.sdk;

/**
 * Stand-in for the rewards SDK (net.cyvenor.sdk; its ad server is not rebuilt here).
 * The app's side of a reward: TapHistory hands it the confirmed points, or a record that ended in error.
 */
public interface Receiver {
	/** 報酬の受け取り。trueで完了 */
	boolean retrieve(int points, TapHistory history);
	/** エラーで終わった記録の後始末。trueでその記録を破棄 */
	boolean finalizeOnError(TapHistory history);
}
