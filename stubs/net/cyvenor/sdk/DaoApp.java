package net.cyvenor.sdk;

/**
 * Stand-in for the rewards SDK (net.cyvenor.sdk; its ad server is not rebuilt here).
 * One offered app. Only the app id is ever set (TapHistory's install history); the rest keeps
 * the same defaults as TapHistory.
 */
public class DaoApp {
	private String mAppId;
	private String mAppName = "";
	private String mPackageName = "";
	private String mPrice = "0";
	private int mSdkFlag = 0;

	void setAppId(String appId) {
		mAppId = appId;
	}

	String getAppId() {
		return mAppId;
	}

	String getAppName() {
		return mAppName;
	}

	String getPackageName() {
		return mPackageName;
	}

	String getPrice() {
		return mPrice;
	}

	int getSdkFlag() {
		return mSdkFlag;
	}
}
