package net.cyvenor.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Stand-in for the rewards SDK (net.cyvenor.sdk; its ad server is not rebuilt here).
 * One form-encoded HTTP POST; the reply body as it came, or null when there is no answer.
 */
public class AppRequest {
	private static final int TIMEOUT = 10000;

	/** The caller's app information; a plain POST needs nothing from it. */
	AppRequest(AppInformation info) {
	}

	String post(String url, List<NameValuePair> params) {
		HttpURLConnection con = null;
		try {
			StringBuilder sb = new StringBuilder();
			for (NameValuePair p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// 値がnull(端末IDなし等)なら空で送る
				String value = (p.getValue() == null) ? "" : p.getValue();
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			byte[] body = sb.toString().getBytes("UTF-8");

			con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			con.setFixedLengthStreamingMode(body.length);
			OutputStream os = con.getOutputStream();
			os.write(body);
			os.close();

			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = con.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			return bos.toString("UTF-8");
		} catch (IOException e) {
			// 応答なし
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
