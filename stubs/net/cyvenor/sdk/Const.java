package net.cyvenor.sdk;

/**
 * Stand-in for the rewards SDK (net.cyvenor.sdk; its ad server is not rebuilt here).
 * Server addresses. The base comes from the system property "cyvenor.server" and defaults to
 * this machine (http://localhost:8092); test mode is off.
 */
public class Const {
	static final String SERVER_PROPERTY = "cyvenor.server";
	static final String DEFAULT_SERVER = "http://localhost:8092";

	private static String getServer() {
		return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
	}

	/** タップ記録 */
	static String getUrlTap() {
		return getServer() + "/tap";
	}

	/** インストール通知 */
	static String getWatchUrl() {
		return getServer() + "/watch";
	}

	/** 成果確認 "status:mediaReward:userReward" */
	static String getResultUrl() {
		return getServer() + "/result";
	}

	static boolean isInTestMode() {
		return false;
	}
}
