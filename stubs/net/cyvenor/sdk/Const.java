package net.cyvenor.sdk;

/**
 * SKELETON
 */
public class Const {
	static String getUrlTap() { return null; }
	static String getWatchUrl() { return null; }
	static String getResultUrl() { return null; }
	static boolean isInTestMode() { return false; }
}
