package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;

/**
 * SKELETON
 */
public class RegistScoreController {
	public RegistScoreController(int kindGames, int score, String name) {}
	public void setActivity(Activity activity) {}
	public void setOnFinishListener(HttpCommunicationListener listener) {}
	public void registScore() {}
}
