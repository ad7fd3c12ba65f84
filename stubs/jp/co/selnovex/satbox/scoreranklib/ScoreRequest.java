package jp.co.selnovex.satbox.scoreranklib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Activity;

/**
 * Stand-in for the maker's score ranking library (served nowhere): the common part of the
 * controllers. One request to the ranking server stand-in (stubs/rankserver/RankingServer) runs on
 * a background thread; the result goes to the listener on the activity's UI thread.
 *
 * Server address: system property "scoreranklib.server", default http://localhost:8765 (this
 * machine).
 */
abstract class ScoreRequest {
	static final String SERVER_PROPERTY = "scoreranklib.server";
	static final String SERVER_DEFAULT = "http://localhost:8765";

	private static final int TIMEOUT = 10000;		// ミリ秒

	private Activity mActivity;
	private HttpCommunicationListener mListener;

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setOnFinishListener(HttpCommunicationListener listener) {
		mListener = listener;
	}

	/**
	 * 通信を別スレッドで開始する
	 */
	void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean result;
				try {
					result = request(System.getProperty(SERVER_PROPERTY, SERVER_DEFAULT));
				} catch (IOException e) {
					// 接続できない・途中で切れた
					result = false;
				}
				finish(result);
			}
		}).start();
	}

	/**
	 * 通信本体（別スレッド）。成功なら true
	 */
	abstract boolean request(String server) throws IOException;

	private void finish(final boolean result) {
		if (mListener == null) {
			return;
		}
		Runnable notify = new Runnable() {
			@Override
			public void run() {
				mListener.onFinish(result);
			}
		};
		if (mActivity != null) {
			mActivity.runOnUiThread(notify);
		} else {
			notify.run();
		}
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(TIMEOUT);
		con.setReadTimeout(TIMEOUT);
		con.setUseCaches(false);
		return con;
	}

	/**
	 * 応答本文（UTF-8）。200 以外は null
	 */
	static String readBody(HttpURLConnection con) throws IOException {
		try {
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			con.disconnect();
		}
	}
}
