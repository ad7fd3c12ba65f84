package jp.co.selnovex.satbox.magicalmagic_forplay;

/**
 * ランキング１行分の値
 * SKELETON
 */
public class RankStrDelivery {
	private int mRankNo;
	private String mItem1;

	public RankStrDelivery(int rankNo, String item1, String item2, String item3) {
		mRankNo = rankNo;
		mItem1 = item1;
	}

	public int getRankNo() {
		return mRankNo;
	}

	public String getItem1() {
		return mItem1;
	}
}
