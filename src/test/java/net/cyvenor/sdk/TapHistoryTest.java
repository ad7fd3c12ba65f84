/*
 * Runs the tap-record steps of CyvenorFactory.confirmOfferResultAll against a local HTTP server,
 * or against none at all. confirm stores the given records in the SDK's preferences and calls
 * CyvenorUtils.start. It then waits on the confirm thread and returns the records that were kept.
 * The Receiver records the points passed to retrieve and counts finalizeOnError calls, whose
 * answer each test sets through mFinalizeAnswer. serve answers /tap with OK, /watch with one
 * chosen body and every other path with another.
 */
package net.cyvenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.selnovex.satbox.magicalmagic_forplay.CyvenorUtils;

/** TapHistory's steps as CyvenorFactory.confirmOfferResultAll runs them. */
@RunWith(RobolectricTestRunner.class)
public class TapHistoryTest {
	private HttpServer mServer;
	private Activity mActivity;
	/**
	 * The points passed to retrieve, in call order; a record paid twice would show up twice here.
	 */
	private final List<Integer> mPaid = new ArrayList<Integer>();
	private int mFinalized;
	/**
	 * The answer finalizeOnError gives; true lets confirm drop a record that ended in an error.
	 */
	private boolean mFinalizeAnswer = true;
	private final Receiver mReceiver = new Receiver() {
		@Override
		public boolean retrieve(int points, TapHistory history) {
			mPaid.add(points);
			return true;
		}

		@Override
		public boolean finalizeOnError(TapHistory history) {
			mFinalized++;
			return mFinalizeAnswer;
		}
	};

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.example.offer";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = "com.example.offer";
		// Registers com.example.offer, the package every test record names, with the shadow
		// package manager.
		shadowOf(mActivity.getPackageManager()).installPackage(pi);
	}

	@After
	public void tearDown() {
		if (mServer != null) {
			mServer.stop(0);
		}
		// Removes the server address, so the next test sets its own.
		System.clearProperty(Const.SERVER_PROPERTY);
	}

	private void serve(final String watch, final String result) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath();
				// /tap always answers OK, /watch answers with watch, and every other path, /result
				// included, answers with result.
				byte[] b = ("/tap".equals(path) ? "OK" : "/watch".equals(path) ? watch : result).getBytes("UTF-8");
				ex.sendResponseHeaders(200, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			}
		});
		mServer.start();
		System.setProperty(Const.SERVER_PROPERTY, "http://localhost:" + mServer.getAddress().getPort());
	}

	private static JSONObject tap(String appId, int status) throws Exception {
		// createTime is the current time, so the records are fresh when confirm checks isTimeout.
		return new JSONObject().put("appId", appId).put("packageName", "com.example.offer").put("scenario", "1")
				.put("createTime", System.currentTimeMillis()).put("rewardEndUser", 0).put("tapStatus", status);
	}

	private JSONArray confirm(JSONArray taps) throws Exception {
		// commit writes synchronously, so the worker thread reads these records and not older
		// ones.
		mActivity.getSharedPreferences(CyvenorFactory.PREFERENCE_NAME, Activity.MODE_PRIVATE).edit()
				.putString(CyvenorFactory.TAP_HISTORY_SHARED_NAME, taps.toString()).commit();
		CyvenorUtils.start(mActivity, mReceiver, "user1", "1", true, 0);
		// join waits at most 30 seconds and returns even if the thread is still running.
		CyvenorFactory.mConfirmThread.join(30000);
		return new JSONArray(mActivity.getSharedPreferences(CyvenorFactory.PREFERENCE_NAME, Activity.MODE_PRIVATE)
				.getString(CyvenorFactory.TAP_HISTORY_SHARED_NAME, "[]"));
	}

	@Test
	public void noServerLeavesEachStepsStatus() throws Exception {
		// A port that was just free and is now closed, so every request fails to connect.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		System.setProperty(Const.SERVER_PROPERTY, "http://localhost:" + port);
		int[] statuses = { TapHistory.STATUS_BEFORE_LOGGING, TapHistory.STATUS_BEFORE_INSTALLING,
				TapHistory.STATUS_BEFORE_CONFIRMATION_ON_DEVICE };
		JSONArray taps = new JSONArray();
		for (int st : statuses) {
			taps.put(tap("a" + st, st));
		}
		JSONArray kept = confirm(taps);
		// When no network step succeeds, no record is timed out or ends in an error, so all three
		// stay in order with their starting status.
		assertEquals(3, kept.length());
		for (int i = 0; i < 3; i++) {
			assertEquals(statuses[i], kept.getJSONObject(i).getInt("tapStatus"));
		}
		assertEquals(0, mPaid.size() + mFinalized);
	}

	@Test
	public void errorCodeEndsRecordOnlyOnceFinalizeOnErrorAccepts() throws Exception {
		// /watch answers with the installed-by-another-app code and /result with "installed in
		// this media:0:0". According to the assertions below, record a ends with the first error
		// and record b with the duplicated error.
		serve(TapHistory.STATUS_CODE_ERROR_INSTALLED_BY_ANOTHER_APP, TapHistory.STATUS_CODE_INSTALLED_IN_THIS_MEDIA + ":0:0");
		// With finalizeOnError refusing, confirm keeps both error records; it asks once per
		// record, which gives 2.
		mFinalizeAnswer = false;
		JSONArray kept = confirm(new JSONArray().put(tap("a", TapHistory.STATUS_BEFORE_INSTALLING))
				.put(tap("b", TapHistory.STATUS_BEFORE_CONFIRMATION_ON_DEVICE)));
		assertEquals(2, mFinalized);
		assertEquals(TapHistory.STATUS_ERROR_INSTALLED_BY_ANOTHER_APP, kept.getJSONObject(0).getInt("tapStatus"));
		assertEquals(TapHistory.STATUS_ERROR_INSTALLED_DUPLICATED, kept.getJSONObject(1).getInt("tapStatus"));

		mFinalizeAnswer = true;
		// On the second run both statuses are already past ALL_PASSED, so no steps run.
		// finalizeOnError is asked again (2 + 2 = 4), accepts, and both records are dropped.
		assertEquals(0, confirm(kept).length());
		assertEquals(4, mFinalized);
		assertEquals(0, mPaid.size());
	}

	@Test
	public void paidRecordIsNotPaidAgain() throws Exception {
		// A result of "OK:10:5" follows Const's "status:mediaReward:userReward" form; the receiver
		// is expected to get 5.
		serve("OK", "OK:10:5");
		JSONArray kept = confirm(new JSONArray().put(tap("a", TapHistory.STATUS_BEFORE_LOGGING)));
		assertEquals(Arrays.asList(5), mPaid);
		assertEquals(TapHistory.STATUS_ALL_PASSED, kept.getJSONObject(0).getInt("tapStatus"));

		// the paid record again, plus a new tap on the same offer
		kept = confirm(kept.put(tap("a", TapHistory.STATUS_BEFORE_LOGGING)));
		// The paid record is not paid again: the points list still holds only the single 5.
		assertEquals(Arrays.asList(5), mPaid);
		assertEquals(1, kept.length());
		// One finalizeOnError call, accepted, removed one of the two records, leaving one.
		assertEquals(1, mFinalized);
	}
}
