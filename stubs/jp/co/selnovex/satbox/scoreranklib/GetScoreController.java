package jp.co.selnovex.satbox.scoreranklib;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's score ranking library (served nowhere).
 * ランキング（ボード gameId の上位 setRank 件）をサーバーから取得する。
 * GET {server}/ranking?board=N&rank=M → 1 行 1 件 "score TAB 名前(URL エンコード)"、スコア順
 */
public class GetScoreController extends ScoreRequest {
	private static final int RANK_DEFAULT = 100;

	private int mGameId;
	private int mRank = RANK_DEFAULT;
	private List<Score> mHighScoreList;

	public GetScoreController(int gameId) {
		mGameId = gameId;
	}

	/**
	 * 取得する件数
	 */
	public void setRank(int rank) {
		mRank = rank;
	}

	/**
	 * 取得結果。成功するまで null
	 */
	public List<Score> getHighScoreList() {
		return mHighScoreList;
	}

	/**
	 * 取得開始。結果は onFinish で通知
	 */
	public void getHighScore() {
		start();
	}

	@Override
	boolean request(String server) throws IOException {
		HttpURLConnection con = open(server + "/ranking?board=" + mGameId + "&rank=" + mRank);
		String body = readBody(con);
		if (body == null) {
			return false;
		}
		List<Score> list = new ArrayList<Score>();
		for (String line : body.split("\n")) {
			int tab = line.indexOf('\t');
			if (tab < 0) {
				continue;
			}
			try {
				list.add(new Score(Long.parseLong(line.substring(0, tab)),
						URLDecoder.decode(line.substring(tab + 1), "UTF-8")));
			} catch (NumberFormatException e) {
				return false;
			}
		}
		mHighScoreList = list;
		return true;
	}
}
