package jp.co.selnovex.satbox.scoreranklib;

/**
 * SKELETON
 */
public interface HttpCommunicationListener {
	void onFinish(boolean result);
}
