package jp.co.selnovex.satbox.scoreranklib;

/**
 * SKELETON
 */
public class Score {
	public long getScore() { return 0; }
	public String getName() { return ""; }
}
