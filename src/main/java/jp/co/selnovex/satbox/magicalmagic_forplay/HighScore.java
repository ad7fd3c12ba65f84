/*
 * One row of the online ranking: its 1-based position, the score as a long and the player name,
 * all set in the constructor and only read afterwards.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay;

public class HighScore {

    private int mRank;
    private long mScore;
    private String mName;

    public HighScore(int rank, long score, String name) {
        mRank = rank;
        mScore = score;
        mName = name;
    }

    public int getRank() {
        return mRank;
    }

    public long getHighScore() {
        return mScore;
    }

    public String getName() {
        return mName;
    }
}
