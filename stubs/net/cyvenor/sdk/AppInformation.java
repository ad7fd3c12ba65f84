package net.cyvenor.sdk;

import android.app.Activity;

/**
 * Stand-in for the rewards SDK (net.cyvenor.sdk; its ad server is not rebuilt here).
 * What startReward was given: the calling activity, the app's receiver and end user, and this
 * app's id (its package name), which TapHistory compares with a record's source app.
 */
public class AppInformation {
	private final Activity mActivity;
	private final Receiver mReceiver;
	private final String mEndUserId;
	private final String mApplicationId;

	AppInformation(Activity activity, Receiver receiver, String endUserId, String applicationId) {
		mActivity = activity;
		mReceiver = receiver;
		mEndUserId = endUserId;
		mApplicationId = applicationId;
	}

	String getApplicationId() {
		return mApplicationId;
	}

	Activity getActivity() {
		return mActivity;
	}

	String getEndUserId() {
		return mEndUserId;
	}

	Receiver getReceiver() {
		return mReceiver;
	}
}
