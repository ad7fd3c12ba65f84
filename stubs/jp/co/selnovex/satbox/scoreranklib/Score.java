package jp.co.selnovex.satbox.scoreranklib;

/**
 * Stand-in for the maker's score ranking library (served nowhere).
 * ランキング１件分（スコアと名前）
 */
public class Score {
	private long mScore;
	private String mName;

	Score(long score, String name) {
		mScore = score;
		mName = name;
	}

	public long getScore() {
		return mScore;
	}

	public String getName() {
		return mName;
	}
}
