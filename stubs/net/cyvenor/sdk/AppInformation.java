package net.cyvenor.sdk;

import android.app.Activity;

/**
 * SKELETON
 */
public class AppInformation {
	String getApplicationId() { return null; }
	Activity getActivity() { return null; }
	String getEndUserId() { return null; }
	Receiver getReceiver() { return null; }
}
