package jp.co.selnovex.satbox.magicalmagic_forplay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import rankserver.RankingServer;

/** Test side of the ranking tests: the server stand-in on a free port, and waiting for callbacks. */
public final class RankingTestSupport {
	public static final String SERVER_PROPERTY = "scoreranklib.server";

	private RankingTestSupport() {
	}

	/** Starts the stand-in on a free port and points the app at it. */
	public static RankingServer startServer() throws IOException {
		RankingServer server = new RankingServer(0);
		server.start();
		System.setProperty(SERVER_PROPERTY, "http://localhost:" + server.getPort());
		return server;
	}

	/** Points the app at a port nothing listens on. */
	public static void serverDown() throws IOException {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		System.setProperty(SERVER_PROPERTY, "http://localhost:" + port);
	}

	/** Runs the main looper until cond holds (the HTTP answer comes back on another thread). */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}
}
