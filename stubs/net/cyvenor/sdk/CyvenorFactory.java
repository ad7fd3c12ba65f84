package net.cyvenor.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Stand-in for the rewards SDK (net.cyvenor.sdk; its ad server is not rebuilt here).
 * startReward keeps what the app gives and shows the registered wall layout with an empty list
 * (no offers without an ad server). confirmOfferResultAll takes the kept tap records (the JSON of
 * TapHistory.getJSON, in SharedPreferences beside TapHistory's install history), runs each through
 * TapHistory's own steps on a worker thread and keeps the results.
 */
public class CyvenorFactory {
	static final String PREFERENCE_NAME = "CYVENOR_SDK_PREFERENCE";
	/** 保持しているタップ記録 (JSONArray) */
	static final String TAP_HISTORY_SHARED_NAME = "tap_history_list";

	static AppInformation activeAppInformation;
	static Activity activeActivity;

	private static HashMap<String, Integer> mResources;
	private static String mEndUserId;
	private static String mScenario;
	private static long mSleepTerm;
	/** 確認処理は1本ずつ */
	private static final Object mLock = new Object();
	static Thread mConfirmThread;

	public static void setResouces(HashMap<String, Integer> resources) {
		mResources = resources;
	}

	public static void startReward(Activity activity, Receiver receiver, String endUserId, String scenario, boolean flg, long sleepTerm) {
		activeActivity = activity;
		activeAppInformation = new AppInformation(activity, receiver, endUserId, activity.getPackageName());
		mEndUserId = endUserId;
		mScenario = scenario;
		mSleepTerm = sleepTerm;

		// オファーウォール表示 (広告サーバーがないので一覧は空)
		activity.setContentView(mResources.get("cyvenor_wall"));
		activity.findViewById(mResources.get("cyvenor_app_list_progress")).setVisibility(View.GONE);
		ListView list = (ListView) activity.findViewById(mResources.get("cyvenor_wall_list"));
		list.setAdapter(new ArrayAdapter<String>(activity, mResources.get("cyvenor_row"), mResources.get("cyvenor_app_name"), new ArrayList<String>()));
	}

	public static void confirmOfferResultAll() {
		final AppInformation info = activeAppInformation;
		// 通信があるのでUIスレッド外で。sleepTerm待ってから確認
		mConfirmThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(mSleepTerm);
				} catch (InterruptedException e) {
					return;
				}
				synchronized (mLock) {
					confirm(info);
				}
			}
		});
		mConfirmThread.start();
	}

	private static void confirm(AppInformation info) {
		SharedPreferences pref = info.getActivity().getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);
		List<TapHistory> list = new ArrayList<TapHistory>();
		try {
			JSONArray ja = new JSONArray(pref.getString(TAP_HISTORY_SHARED_NAME, "[]"));
			for (int i = 0; i < ja.length(); i++) {
				try {
					list.add(new TapHistory(info.getActivity(), ja.getJSONObject(i)));
				} catch (JSONException e) {
					// 壊れた記録は捨てる
				}
			}
		} catch (JSONException e) {
			return;
		}
		Collections.sort(list);

		JSONArray kept = new JSONArray();
		for (TapHistory th : list) {
			int status = th.getStatus();
			if (status < TapHistory.STATUS_ALL_PASSED) {
				// 未完了で期限切れの記録は捨てる
				if (th.isTimeout()) {
					continue;
				}
				if (th.doTap(info) && th.doNotify(info) && th.doConfirm(info)) {
					th.doRetrieve(info);
				}
				status = th.getStatus();
			}
			// エラーで終わった記録は、アプリが後始末を受けたら破棄
			if (status > TapHistory.STATUS_ALL_PASSED && th.finalizeOnError(info)) {
				continue;
			}
			try {
				kept.put(th.getJSON());
			} catch (JSONException e) {
				continue;
			}
		}
		pref.edit().putString(TAP_HISTORY_SHARED_NAME, kept.toString()).commit();
	}

	static String getEndUserId() {
		return mEndUserId;
	}

	static String getScenario() {
		return mScenario;
	}
}
