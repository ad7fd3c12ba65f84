package jp.co.selnovex.satbox.magicalmagic_forplay;

/**
 * ランキング１行分の値。
 * GameMyEntry は (スコア, 日時, "", "")、HighScoreBaseActivity は (順位, スコア, 年月日, 時分秒) で作る。
 */
public class RankStrDelivery {
	private int mRankNo;
	private String mItem1;
	private String mItem2;
	private String mItem3;

	public RankStrDelivery(int rankNo, String item1, String item2, String item3) {
		mRankNo = rankNo;
		mItem1 = item1;
		mItem2 = item2;
		mItem3 = item3;
	}

	public int getRankNo() {
		return mRankNo;
	}

	public String getItem1() {
		return mItem1;
	}

	public String getItem2() {
		return mItem2;
	}

	public String getItem3() {
		return mItem3;
	}
}
