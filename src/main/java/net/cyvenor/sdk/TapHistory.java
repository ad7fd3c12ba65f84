/*
 * Tracks one install-reward record as it moves through server calls, with tapStatus as the gate
 * for every step. The steps run in this order: doTap logs the tap, doNotify reports the install
 * once it is seen on the device, doConfirm fetches the result and the rewards, and doRetrieve
 * hands the points to the app's Receiver. Each step acts only from its expected status, and
 * records can be saved and restored through getJSON and setValues. A static install history, kept
 * in SharedPreferences as comma-separated "appId:millis" entries and locked on tThread, lets the
 * later steps reject apps already rewarded in the last 90 days.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances belong to the app whose application id is stored in sourceAppId. Every do* step, and
 * finalizeOnError, first calls isTapOnThisApp and stops if that check fails.
 */
public class TapHistory implements Comparable<TapHistory> {
	
	/**
	 * Each do* method compares tapStatus with these values before doing anything and moves it
	 * forward on success. The 2xx values are set only when an install is found to be a duplicate
	 * or was made through another app.
	 */
	public static final int STATUS_BEFORE_LOGGING = 0;
	public static final int STATUS_BEFORE_INSTALLING = 11;
	public static final int STATUS_BEFORE_CONFIRMATION_ON_DEVICE = 21;
	public static final int STATUS_BEFORE_APROVAL_BY_ADVERTISER = 22;
	public static final int STATUS_BEFORE_RETRIEVE = 31;
	public static final int STATUS_BEFORE_RETRIEVE_WITH_EXCEPTION = 32;
	public static final int STATUS_ALL_PASSED = 101;
	public static final int STATUS_ERROR_INSTALLED_BY_ANOTHER_APP = 201;
	public static final int STATUS_ERROR_INSTALLED_DUPLICATED = 202;
	/**
	 * These are compared case-insensitively with trimmed server replies in doNotify, and with the
	 * first colon-separated part of the reply in doConfirm.
	 */
	public static final String STATUS_CODE_INSTALLED_IN_THIS_MEDIA = "e012-01-006";
	public static final String STATUS_CODE_ERROR_INSTALLED_BY_ANOTHER_APP = "e012-01-007";
	
	/**
	 * This object serves only as the shared monitor for the install history. loadHistory also
	 * locks it when addHistory or isInstalled already holds it, which works because Java monitors
	 * are reentrant.
	 */
	private static Thread tThread = new Thread();
	protected static final String TAP_HISTORY_INSTALLED_SHARED_NAME = "installed_app_list";	
	private int orderNumber;
	private String appId;
	private String appName;
	private String packageName;
	private String scenario;
	/**
	 * A non-zero value means the install is not checked on the device: doNotify jumps straight to
	 * STATUS_BEFORE_APROVAL_BY_ADVERTISER.
	 */
	private int sdkFlag = 0;
	private String price = "0";
	private long createTime;
	/**
	 * A value of 0 means the package has not yet been seen installed. doNotify stamps it once, and
	 * the value survives getJSON/setValues, so the wait for paid apps counts from the first
	 * sighting even across restarts.
	 */
	private long installConfirmationTime = 0;
	private String sourceAppId;
	private int tapStatus;
	/**
	 * Holds the last non-OK server reply, trimmed, which callers read through getErrorCode.
	 * Successful steps reset it to an empty string.
	 */
	private String lastResponse = "";
	private int rewardDeveloper = 0;
	private int rewardEndUser = 0;

	/**
	 * Needs the factory's activeAppInformation to be non-null. appName stays null and price stays
	 * "0" until they are set elsewhere.
	 */
	protected TapHistory(Activity activity, String appId, String scenario, String packageName) {
		orderNumber = 0;
		// Requires CyvenorFactory.activeAppInformation to be set; it ties the tap to the app that
		// created it.
		this.sourceAppId = CyvenorFactory.activeAppInformation.getApplicationId();
		this.appId = appId;
		this.scenario = scenario;
		this.packageName = packageName;
		tapStatus = STATUS_BEFORE_LOGGING;
		createTime = System.currentTimeMillis();
	}

	/**
	 * loadHistory also uses this constructor, passing a DaoApp that carries only an app id.
	 */
	protected TapHistory(Activity activity, DaoApp daoApp, String scenario) {
		orderNumber = 0;
		this.sourceAppId = CyvenorFactory.activeAppInformation.getApplicationId();
		this.appId = daoApp.getAppId();
		this.appName = daoApp.getAppName();
		this.packageName = daoApp.getPackageName();
		this.price = daoApp.getPrice();
		this.sdkFlag = daoApp.getSdkFlag();
		this.scenario = scenario;
		tapStatus = STATUS_BEFORE_LOGGING;
		createTime = System.currentTimeMillis();
	}

	/**
	 * sourceAppId set here is overwritten by setValues, which uses "" when the key is absent. Such
	 * a restored record then passes isTapOnThisApp in any app.
	 */
	protected TapHistory(final Activity activity, JSONObject jo) throws JSONException {
		orderNumber = 0;
		this.sourceAppId = CyvenorFactory.activeAppInformation.getApplicationId();
		setValues(jo);
	}
	
	public String getAppId() {
		return appId;
	}

	protected void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	protected String getSourceAppId() {
		return sourceAppId;
	}

	protected void setSourceAppId(String sourceAppId) {
		this.sourceAppId = sourceAppId;
	}

	public String getPackageName() {
		return packageName;
	}

	protected void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getScenario() {
		return scenario;
	}

	protected void setScenario(String scenario) {
		this.scenario = scenario;
	}

	protected long getCreateTime() {
		return createTime;
	}

	/**
	 * Returns true only when more than 7,776,000,000 ms (90 days) have passed since createTime;
	 * exactly that age is not a timeout. doNotify resets createTime on success, which restarts
	 * this window.
	 */
	protected boolean isTimeout() {
		long now = System.currentTimeMillis();
		long createTag = getCreateTime();
		long duration = now - createTag;
		System.out.println(7776000000L);
		if (duration > 7776000000L) {
			return true;
		} else {
			return false;
		}
	}

	protected int getSdkFlag() {
		return sdkFlag;
	}
	
	protected void setSdkFlag(int sdkFlag) {
		this.sdkFlag = sdkFlag;
	}
	
	protected String getPrice() {
		return price;
	}
	
	protected void setPrice(String price) {
		this.price = price;
	}
	
	public int getStatus() {
		return tapStatus;
	}

	public String getErrorCode() {
		return lastResponse;
	}

	public int getRewardForMedia() {
		return rewardDeveloper;
	}

	public int getRewardForUser() {
		return rewardEndUser;
	}

	/**
	 * Keys must stay in step with setValues.
	 */
	protected JSONObject getJSON() throws JSONException {
		JSONObject ret = new JSONObject();
		ret.put("appId", appId);
		ret.put("appName", appName);
		ret.put("packageName", packageName);
		ret.put("scenario", scenario);
		ret.put("createTime", createTime);
		ret.put("rewardEndUser", rewardEndUser);
		ret.put("orderNumber", orderNumber);
		ret.put("sdkFlag", sdkFlag);
		ret.put("installConfirmationTime", installConfirmationTime);
		ret.put("sourceAppId", sourceAppId);
		ret.put("tapStatus", tapStatus);
		ret.put("lastResponse", lastResponse);
		ret.put("rewardDeveloper", rewardDeveloper);
		ret.put("price", price);
		return ret;
	}

	/**
	 * appId, packageName, scenario and createTime are required and throw JSONException when
	 * missing. rewardEndUser falls back to the key "currencyAmount", and if both are missing the
	 * exception propagates.
	 */
	protected void setValues(JSONObject jo) throws JSONException {
		appId = jo.getString("appId");
		packageName = jo.getString("packageName");
		scenario = jo.getString("scenario");
		createTime = jo.getLong("createTime");

		// Each optional field below falls back to a default when its key is missing or has the
		// wrong type, because the getters throw JSONException and these catches are broad.
		try {
			appName =jo.getString("appName");
		} catch (Exception e) {
			appName = "";
		}

		try {
			rewardEndUser = jo.getInt("rewardEndUser");
		} catch (Exception e) {
			rewardEndUser = jo.getInt("currencyAmount");
		}

		try {
			orderNumber = jo.getInt("orderNumber");
		} catch (Exception e) {
			orderNumber = 0;
		}
		
		try {
			sdkFlag = jo.getInt("sdkFlag");
		} catch (Exception e) {
			sdkFlag = 0;
		}


		try {
			installConfirmationTime = jo.getLong("installConfirmationTime");
		} catch (Exception e) {
			installConfirmationTime = 0;
		}

		// A missing sourceAppId becomes "". isTapOnThisApp treats that as belonging to whichever
		// app is active.
		try {
			sourceAppId = jo.getString("sourceAppId");
		} catch (Exception e) {
			sourceAppId = "";
		}

		try {
			tapStatus = jo.getInt("tapStatus");
		} catch (Exception e) {
			tapStatus = STATUS_BEFORE_LOGGING;
		}

		try {
			lastResponse = jo.getString("lastResponse");
		} catch (Exception e) {
			lastResponse = "";
		}

		try {
			rewardDeveloper = jo.getInt("rewardDeveloper");
		} catch (Exception e) {
			rewardDeveloper = 0;
		}

		try {
			price = jo.getString("price");
		} catch (Exception e) {
			price = "0";
		}
	}

	/**
	 * Returns false for a record from another app. Returns true without any network call once the
	 * status has moved past STATUS_BEFORE_LOGGING, even into an error status. A null reply or an
	 * exception leaves the status and lastResponse unchanged and returns false, so the caller can
	 * retry.
	 */
	protected boolean doTap(AppInformation appInfo) {

		if (!isTapOnThisApp()) {
			return false;
		}
		if (tapStatus != STATUS_BEFORE_LOGGING) {
			return true;
		}

		String url = Const.getUrlTap();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("aid", appId));
		paramList.add(new BasicNameValuePair("cuid", CyvenorFactory.getEndUserId()));
		// scn is the factory's current scenario, not this record's scenario field.
		paramList.add(new BasicNameValuePair("scn", CyvenorFactory.getScenario()));

		AppRequest ar = new AppRequest(appInfo);
		String ret = null;

		try {
			ret = ar.post(url, paramList);
			if (ret != null) {
				// Only a trimmed "OK", in any letter case, advances the status to
				// STATUS_BEFORE_INSTALLING. Any other text is kept as the error code.
				if ("OK".equalsIgnoreCase(ret.trim())) {
					tapStatus = STATUS_BEFORE_INSTALLING;
					lastResponse = "";
					return true;
				} else {
					lastResponse = ret.trim();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Acts only from STATUS_BEFORE_INSTALLING, and any other status returns true. It returns false
	 * while the package is absent, while a paid app is still in its waiting time, and on non-OK
	 * replies, so callers poll it repeatedly.
	 */
	protected boolean doNotify(AppInformation appInfo) {
		if (!isTapOnThisApp()) {
			return false;
		}
		if (STATUS_BEFORE_INSTALLING != tapStatus) {
			return true;
		}
		// With no package to look for, or with sdkFlag set, the record skips both the device check
		// and the server call.
		if (packageName == null || "".equalsIgnoreCase(packageName) || sdkFlag != 0) {
			tapStatus = STATUS_BEFORE_APROVAL_BY_ADVERTISER;
			return true;
		}

		// Scans every installed package and matches packageName without regard to letter case.
		List<ApplicationInfo> list = appInfo.getActivity().getPackageManager().getInstalledApplications(0);

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();		
		boolean isInstalled = false;
		for (ApplicationInfo info : list) {
			if (!info.packageName.equalsIgnoreCase(packageName)) {
				continue;
			}
			isInstalled = true;
			if (installConfirmationTime == 0) {
				installConfirmationTime = System.currentTimeMillis();
			}
			break;
		}

		// If the package is not installed yet, nothing changes and the method returns false until
		// a later call finds it.
		if (!isInstalled) {
			return false;
		}

		String checkedPrice = price;
		if (checkedPrice == null) {
			checkedPrice = "0";
		}
		// The tests below use the stripped value, so " 120円 " becomes "120" and counts as paid,
		// and "0円" counts as free.
		checkedPrice = checkedPrice.trim().replace("円", "").replace("$", "");

		// A price counts as free when, after stripping, it is empty, "FREE", "無料", an ASCII "0" or
		// a full-width "０". For example, "$1.99" becomes "1.99" and counts as paid.
		boolean isFree = (checkedPrice == null
				|| "".equalsIgnoreCase(checkedPrice)
				|| "FREE".equalsIgnoreCase(checkedPrice)
				|| "無料".equalsIgnoreCase(checkedPrice)
				|| "0".equalsIgnoreCase(checkedPrice)
				|| "０".equalsIgnoreCase(checkedPrice)
			) ? true : false;

		// Paid apps are reported only after a waiting time since the install was first seen
		if (isFree || (System.currentTimeMillis() - installConfirmationTime) >= 900000L) {

			// A paid app gets here only once at least 900,000 ms (15 minutes) have passed since
			// installConfirmationTime. Before that, control falls through to return false with the
			// status unchanged.
			AppRequest ar = new AppRequest(appInfo);
			paramList.add(new BasicNameValuePair("cuid", appInfo.getEndUserId()));
			paramList.add(new BasicNameValuePair("aid", appId));
			paramList.add(new BasicNameValuePair("packageName", packageName));

			try {
				String url = Const.getWatchUrl();				
				String ret	= ar.post(url, paramList);

				// A null reply clears the error code and returns false with the status unchanged.
				// The "OK" check on the next branch compares the raw reply without trimming,
				// unlike the code checks below it.
				if (ret == null) {
					lastResponse = "";
				} else if ("OK".equalsIgnoreCase(ret) ) {
					// Resetting createTime restarts the 90-day isTimeout window from the moment
					// the install is reported.
					createTime = System.currentTimeMillis();
					if (sdkFlag == 0) {
						tapStatus = STATUS_BEFORE_CONFIRMATION_ON_DEVICE;
					} else {
						tapStatus = STATUS_BEFORE_APROVAL_BY_ADVERTISER;
					}
					lastResponse = "";
					return true;

				} else if (STATUS_CODE_INSTALLED_IN_THIS_MEDIA.equalsIgnoreCase(ret.trim())) {
					// The server reports the app as already installed through this app. If the
					// local history has this app id, the status becomes duplicated; otherwise the
					// record advances exactly as it would on an OK reply, split by sdkFlag.
					createTime = System.currentTimeMillis();
					if (sdkFlag == 0) {
						if ( isInstalled(getAppId()) ) {
							if ( Const.isInTestMode() ) {
								// インストール済みとなっていて、かつテストモード時は、既にインストールされている枠で処理
								tapStatus = STATUS_BEFORE_CONFIRMATION_ON_DEVICE;
							} else {
								// インストール済みが発生するので、既に「インストール済みのステータス」に
								tapStatus = STATUS_ERROR_INSTALLED_DUPLICATED;
							}
						} else {
							tapStatus = STATUS_BEFORE_CONFIRMATION_ON_DEVICE;
						}
					} else {
						if ( isInstalled(getAppId()) ) {
							if ( Const.isInTestMode() ) {
								// インストール済みとなっていて、かつテストモード時は、既にインストールされている枠で処理
								tapStatus = STATUS_BEFORE_CONFIRMATION_ON_DEVICE;
							} else {
								// インストール済みが発生するので、既に「インストール済みのステータス」に
								tapStatus = STATUS_ERROR_INSTALLED_DUPLICATED;
							}
						} else {
							tapStatus = STATUS_BEFORE_APROVAL_BY_ADVERTISER;
						}
					}
					lastResponse = "";
					return true;

				} else if (STATUS_CODE_ERROR_INSTALLED_BY_ANOTHER_APP.equalsIgnoreCase(ret.trim())) {
					// This is a final error status, and the method still returns false.
					tapStatus = STATUS_ERROR_INSTALLED_BY_ANOTHER_APP;
					lastResponse = ret.trim();

				} else {
					lastResponse = ret.trim();
				}
			} catch (Exception e) {
				// 通信のエラーはエラーとはみなさない
			}
		}
		return false;
	}

	/**
	 * Unlike doTap and doNotify, a record from another app is marked
	 * STATUS_ERROR_INSTALLED_BY_ANOTHER_APP here rather than just skipped. Only statuses 21 and 22
	 * go on; any other status returns false.
	 */
	protected boolean doConfirm(AppInformation appInfo) {

		if (!isTapOnThisApp()) {
			tapStatus = STATUS_ERROR_INSTALLED_BY_ANOTHER_APP;
			Log.d("CyvenorSDKConfirm", new StringBuffer("Do confirm : return false with duplicated Install: ").append(this.appName).append(" is installed by another media.").toString());
			return false;
		}

		if ( STATUS_BEFORE_CONFIRMATION_ON_DEVICE != tapStatus &&
				STATUS_BEFORE_APROVAL_BY_ADVERTISER != tapStatus) {
			return false;
		}

		// With no receiver the server call is skipped entirely, so rewardDeveloper and
		// rewardEndUser keep their current values.
		if (appInfo.getReceiver() == null) {
			// コールバックを自分で処理するのではなく、SDKに任せる
			tapStatus = STATUS_BEFORE_RETRIEVE;
			return true;
		}

		// Outside test mode, an app id already in the local history ends this step with a
		// duplicated status but returns true.
		if (	!Const.isInTestMode() &&
				isInstalled(getAppId()) ) {
			tapStatus = STATUS_ERROR_INSTALLED_DUPLICATED;
			return true;
		}

		AppRequest ar = new AppRequest(appInfo);
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("cuid", appInfo.getEndUserId()));
		paramList.add(new BasicNameValuePair("aid", appId));
		paramList.add(new BasicNameValuePair("packageName", packageName));

		String ret = null;
		try {
			ret = ar.post(Const.getResultUrl(), paramList);
			if (ret == null) {
				lastResponse = "";
			} else {
				// The reply format is status:mediaReward:userReward. For example, "OK:30:10" sets
				// rewardDeveloper to 30, rewardEndUser to 10 and the status to
				// STATUS_BEFORE_RETRIEVE. A reply with fewer than three parts, such as "NG",
				// changes nothing, not even lastResponse, and returns false.
				String[] result = ret.trim().split(":");
				if (result.length > 2) {
					String status = result[0];
					String rewardForMediaStr = result[1];
					String rewardForEndUserStr = result[2];

					if (status == null) {
						lastResponse = "";

					} else if ("OK".equalsIgnoreCase(status) || Const.isInTestMode() ) {
						// 通常は、「OK」の応答があって次の処理に進む
						rewardDeveloper = Integer.parseInt(rewardForMediaStr);
						// If a reward part is not an integer, parseInt throws and the catch below
						// swallows it, so the method returns false with the status unchanged.
						// rewardDeveloper may already hold the new value when only the user part
						// fails.
						rewardEndUser = Integer.parseInt(rewardForEndUserStr);
						tapStatus = STATUS_BEFORE_RETRIEVE;
						lastResponse = "";
						return true;

					} else if (status != null && "FN".equalsIgnoreCase(status)) {
						// "FN" advances the status without touching the rewards.
						tapStatus = STATUS_BEFORE_RETRIEVE;
						lastResponse = "";
						return true;

					} else if (STATUS_CODE_INSTALLED_IN_THIS_MEDIA.equalsIgnoreCase(status)) {
						tapStatus = STATUS_ERROR_INSTALLED_DUPLICATED;
						lastResponse = ret.trim();

					} else if (STATUS_CODE_ERROR_INSTALLED_BY_ANOTHER_APP.equalsIgnoreCase(status)) {
						tapStatus = STATUS_ERROR_INSTALLED_BY_ANOTHER_APP;
						lastResponse = ret.trim();

					} else {
						lastResponse = ret.trim();
					}
				}
			}
		} catch (Exception e) {
			// 通信のエラーはエラーとはみなさない
		}
		return false;
	}

	/**
	 * points is read before any check, so the receiver gets rewardEndUser as it stood when
	 * doConfirm left it. The method accepts 31 and 32, so a receiver that threw earlier is called
	 * again on the next attempt.
	 */
	protected boolean doRetrieve(AppInformation appInfo) {
		int points = rewardEndUser;

		if (!isTapOnThisApp()) {
			// とりあえず、ダブルロギングで処理
			tapStatus = STATUS_ERROR_INSTALLED_BY_ANOTHER_APP;
			Log.d("CyvenorSDKRetrieve", new StringBuffer("Do retrieve : return false with duplicated Install: ").append(this.appName).append(" is installed by another media.").toString());
			return false;
		}

		if (	STATUS_BEFORE_RETRIEVE != tapStatus &&
				STATUS_BEFORE_RETRIEVE_WITH_EXCEPTION != tapStatus ) {
			Log.d("CyvenorSDKRetrieve", new StringBuffer("Do retrieve : return false with invalid process call: ").append(this.appName).toString());
			return false;
		}

		// Without a receiver, no points are delivered, yet the record is marked complete. Outside
		// test mode the app id is still added to the history so it counts as installed.
		if (appInfo.getReceiver() == null) {
			// コールバックを自分で処理するのではなく、SDKに任せる
			tapStatus = STATUS_ALL_PASSED;
			Log.d("CyvenorSDKRetrieve", new StringBuffer("Do retrieve : return true with all passed, receiver is null. ").toString());
			if (!Const.isInTestMode()) {
				addHistory(getAppId());
				Log.d("CyvenorSDKResult", new StringBuffer("Do retrieve : add install history : ").append(this.appName).toString());
			}
			return true;			
		} 
		
		if (!Const.isInTestMode() && isInstalled(getAppId())) {
			// 端末のSharedPreferencesに保存されているインストール履歴にアプリIDと同じものがあれば
			// エラーを返し、その旨のステータスに変更
			tapStatus = STATUS_ERROR_INSTALLED_DUPLICATED;
			Log.d("CyvenorSDKRetrieve", new StringBuffer("Do retrieve : return false with duplicated Install: ").append(this.appName).append(" is installed by this app.").toString());
			return false;
		}

		// If the receiver returns false, tapStatus stays at its current value and the method
		// returns false, so a later call retries. If it throws, the status becomes
		// STATUS_BEFORE_RETRIEVE_WITH_EXCEPTION, which is also retryable.
		try {
			if (appInfo.getReceiver().retrieve(points, this)) {
				// 報酬処理が通ったらステータスは「完全通過」
				tapStatus = STATUS_ALL_PASSED;
				if (!Const.isInTestMode()) {
					addHistory(getAppId());
					Log.d("CyvenorSDKRetrieve", new StringBuffer("Do retrieve : add install history : ").append(this.appName).toString());
				}
				Log.d("CyvenorSDKRetrieve", new StringBuffer("Do retrieve : process is all passed : ").append(this.appName).append(" is installed with callback retrieve return true : points=").append(points).toString());
				return true;
			} else {
				// デベロッパ側のpoint受けのエラーの場合
				Log.d("CyvenorSDKRetrieve", new StringBuffer("Do retrieve : fail to callback retrieve, because it returns false : ").append(this.appName).append(" : points=").append(points).toString());
			}
		} catch (Exception e) {
			// デベロッパ側のpoint受けのエラーの場合
			tapStatus = STATUS_BEFORE_RETRIEVE_WITH_EXCEPTION;
			Log.d("CyvenorSDKRetrieve", new StringBuffer("Do retrieve : fail to callback retrieve, because it threw an unknown Exception : ").append(e.getMessage()).append(" : ").append(this.appName).append(" : points=").append(points).toString());
		}
		return false;
	}

	/**
	 * Leaves tapStatus untouched. It returns true when there is no receiver, otherwise the
	 * receiver's own answer, and false if that call throws.
	 */
	protected boolean finalizeOnError(AppInformation appInfo) {
		if (!isTapOnThisApp()) {
			return false;
		}
		try {
			Receiver receiver = appInfo.getReceiver();
			if (receiver == null) {
				return true;
			} else {
				return receiver.finalizeOnError(this);
			}
		} catch (Exception e) {
			return false;
		}
	}

	protected int getOrderNumber() {
		return orderNumber;
	}

	protected void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	/**
	 * Sorting puts lower orderNumber values first. Records with equal order numbers compare as 0
	 * whatever their app ids.
	 */
	@Override
	public int compareTo(TapHistory another) {
		return this.getOrderNumber() - another.getOrderNumber();
	}

	/**
	 * Despite the name, this checks the saved reward history, not the package manager. It does a
	 * case-insensitive match against entries younger than 90 days, since loadHistory drops older
	 * ones. It returns false for a null or empty id and always in test mode.
	 */
	private static boolean isInstalled(String pAppId) {
		if (pAppId == null || pAppId.length() == 0) {
			return false;
		}
		if ( Const.isInTestMode() ) {
			// テストモードの時は、厳密にインストールチェックをしない
			return false;
		}
		synchronized (tThread) {
			List<TapHistory> lTapHistory =	loadHistory();
			for (TapHistory th : lTapHistory) {
				if (pAppId.equalsIgnoreCase(th.getAppId())) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Each stored entry is "id:millis". An empty store splits to a single "" entry, which the
	 * length check skips; entries with a non-numeric time or older than 7,776,000,000 ms are also
	 * skipped. Building each TapHistory reads activeAppInformation, so both factory fields must be
	 * set.
	 */
	private static List<TapHistory> loadHistory() {
		synchronized (tThread) {

			List<TapHistory> retList = new ArrayList<TapHistory>();
			SharedPreferences ref = CyvenorFactory.activeActivity.getSharedPreferences("CYVENOR_SDK_PREFERENCE", Activity.MODE_PRIVATE);
			String installedApps = ref.getString(TAP_HISTORY_INSTALLED_SHARED_NAME, "");
			String[] listString = installedApps.split(",");
			for (String s : listString ) {
				String[] elms = s.split(":");
				if (elms.length < 2) {
					continue;
				}
				try {

					String elmAppId = elms[0];
					String elmAddedTimeStr = elms[1];
					long elmAddedTime = Long.parseLong(elmAddedTimeStr);

					long now = System.currentTimeMillis();
					long duration = now - elmAddedTime;
					if (duration > 7776000000L) {
						continue;
					}

					DaoApp dApp = new DaoApp();
					dApp.setAppId(elmAppId);
					TapHistory th = new TapHistory(CyvenorFactory.activeActivity, dApp, "");
					th.createTime = elmAddedTime;
					retList.add(th);

				} catch (NumberFormatException nfe) {
					continue;
				}
			}
			return retList;
		}
	}

	/**
	 * Rewrites the whole list with the new entry first, followed by the surviving entries, so
	 * expired entries disappear on every write. An existing entry for the same id is kept. For
	 * example, "a:100," plus adding b at time T becomes "b:T,a:100,". commit writes synchronously.
	 */
	private static void addHistory(String pAppId) {
		synchronized (tThread) {

			List<TapHistory> lTapHistory =	loadHistory();
			StringBuffer sb = new StringBuffer();
			sb.append(pAppId).append(":").append(System.currentTimeMillis()).append(",");
			for (TapHistory th : lTapHistory) {
				sb.append(th.getAppId()).append(":").append(th.createTime).append(",");
			}

			SharedPreferences ref = CyvenorFactory.activeActivity.getSharedPreferences("CYVENOR_SDK_PREFERENCE", Activity.MODE_PRIVATE);
			SharedPreferences.Editor e = ref.edit();	
			e.putString(TAP_HISTORY_INSTALLED_SHARED_NAME, sb.toString());
			e.commit();
		}
	}

	/**
	 * Passes when sourceAppId is null or empty, or when it equals the active app's id ignoring
	 * case. A null active id is treated as "", so it matches only an empty sourceAppId.
	 */
	private boolean isTapOnThisApp() {
		String curSrcId = (null == sourceAppId) ? "" : sourceAppId;
		String appId	= (null == CyvenorFactory.activeAppInformation.getApplicationId()) ? "" : CyvenorFactory.activeAppInformation.getApplicationId();
		return ("".equalsIgnoreCase(curSrcId) || curSrcId.equalsIgnoreCase(appId)) ? true : false;
	}
	
}
