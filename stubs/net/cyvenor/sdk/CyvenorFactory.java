package net.cyvenor.sdk;

import java.util.HashMap;

import android.app.Activity;

/**
 * SKELETON
 */
public class CyvenorFactory {
	static AppInformation activeAppInformation;
	static Activity activeActivity;

	public static void setResouces(HashMap<String, Integer> resources) {}
	public static void startReward(Activity activity, Receiver receiver, String endUserId, String scenario, boolean flg, long sleepTerm) {}
	public static void confirmOfferResultAll() {}
	static String getEndUserId() { return null; }
	static String getScenario() { return null; }
}
