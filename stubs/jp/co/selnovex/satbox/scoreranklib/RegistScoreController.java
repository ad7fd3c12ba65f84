/*
 * POSTs the board, score and UTF-8 URL-encoded name as a form to /regist; it succeeds only on a
 * 200 whose trimmed body is OK.
 */
package jp.co.selnovex.satbox.scoreranklib;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * Stand-in for the maker's score ranking library (served nowhere).
 * スコアをボード kindGames に登録する。
 * POST {server}/regist 本文 "board=N&score=S&name=名前"（フォーム形式）→ 200 "OK"
 */
public class RegistScoreController extends ScoreRequest {
	private int mKindGames;
	private int mScore;
	private String mName;

	public RegistScoreController(int kindGames, int score, String name) {
		mKindGames = kindGames;
		mScore = score;
		mName = name;
	}

	/**
	 * 登録開始。結果は onFinish で通知
	 */
	public void registScore() {
		start();
	}

	@Override
	boolean request(String server) throws IOException {
		byte[] body = ("board=" + mKindGames + "&score=" + mScore + "&name="
				+ URLEncoder.encode(mName, "UTF-8")).getBytes("UTF-8");
		HttpURLConnection con = open(server + "/regist");
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		con.setFixedLengthStreamingMode(body.length);
		OutputStream out = con.getOutputStream();
		out.write(body);
		out.close();
		String res = readBody(con);
		return res != null && res.trim().equals("OK");
	}
}
