package jp.co.selnovex.satbox.scoreranklib;

/**
 * Stand-in for the maker's score ranking library (served nowhere).
 * 通信終了の通知。result は成功で true。setActivity した Activity の UI スレッドで呼ばれる。
 */
public interface HttpCommunicationListener {
	void onFinish(boolean result);
}
