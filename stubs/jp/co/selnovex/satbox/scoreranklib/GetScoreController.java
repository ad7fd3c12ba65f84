package jp.co.selnovex.satbox.scoreranklib;

import java.util.List;

import android.app.Activity;

/**
 * SKELETON
 */
public class GetScoreController {
	public GetScoreController(int gameId) {}
	public void setActivity(Activity activity) {}
	public void setRank(int rank) {}
	public void setOnFinishListener(HttpCommunicationListener listener) {}
	public List<Score> getHighScoreList() { return null; }
	public void getHighScore() {}
}
