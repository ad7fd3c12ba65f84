package net.cyvenor.sdk;

/**
 * SKELETON
 */
public class DaoApp {
	private String mAppId;
	void setAppId(String appId) { mAppId = appId; }
	String getAppId() { return mAppId; }
	String getAppName() { return null; }
	String getPackageName() { return null; }
	String getPrice() { return null; }
	int getSdkFlag() { return 0; }
}
