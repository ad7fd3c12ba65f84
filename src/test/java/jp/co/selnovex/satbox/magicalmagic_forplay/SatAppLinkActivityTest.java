/*
 * Robolectric test of the More Apps path from the title. The test installs an offered app and
 * stores a matching tap record in the rewards SDK's preferences. With that in place, opening
 * SatAppLinkActivity makes the SDK call a local HTTP server in the order /tap, /watch, /result,
 * and the reward raises the saved points. The server is the JDK HttpServer on a free port, reached
 * through the cyvenor.server system property. Each handler records the path it served in mHits.
 * Back from the wall returns to the title.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.widget.ListView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.opening.TitleActivity;

@RunWith(RobolectricTestRunner.class)
public class SatAppLinkActivityTest {
	private HttpServer mServer;
	/**
	 * Synchronized because the handlers add to it on the server's thread while the test reads it.
	 */
	private final List<String> mHits = Collections.synchronizedList(new ArrayList<String>());

	@After
	public void tearDown() {
		if (mServer != null) {
			mServer.stop(0);
		}
		// Cleared so this server's address does not reach later tests.
		System.clearProperty("cyvenor.server");
	}

	private void answer(String path, final String body) {
		mServer.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				// Recorded before replying, so mHits keeps the order in which requests arrived.
				mHits.add(ex.getRequestURI().getPath());
				byte[] b = body.getBytes("UTF-8");
				// The body's UTF-8 byte count is known in advance, so a fixed-length response is
				// sent.
				ex.sendResponseHeaders(200, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			}
		});
	}

	@Test
	public void moreAppShowsWallConfirmsKeptTapOnceAndBackGoesToTitle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the offered app is installed on the device
		PackageInfo pi = new PackageInfo();
		// Same package name as in the tap record below.
		pi.packageName = "com.example.offer";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = "com.example.offer";
		shadowOf(app.getPackageManager()).installPackage(pi);
		// a tap the SDK kept (TapHistory.getJSON keys)
		JSONObject tap = new JSONObject().put("appId", "offer1").put("packageName", "com.example.offer")
				.put("scenario", "1").put("createTime", System.currentTimeMillis()).put("rewardEndUser", 0).put("tapStatus", 0);
		// The record starts at tapStatus 0, and the wait below looks for 101.
		SharedPreferences pref = app.getSharedPreferences("CYVENOR_SDK_PREFERENCE", Context.MODE_PRIVATE);
		// commit writes synchronously, so the record is stored before the activity starts.
		pref.edit().putString("tap_history_list", new JSONArray().put(tap).toString()).commit();
		// the rewards server at the setting's address
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
		answer("/tap", "OK");
		answer("/watch", "OK");
		answer("/result", "OK:10:5");
		mServer.start();
		System.setProperty("cyvenor.server", "http://localhost:" + mServer.getAddress().getPort());
		int before = PreferencesManager.getInstance(app).getPoint();

		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		title.findViewById(R.id.moreapp_button).performClick();
		Intent intent = shadowOf(title).getNextStartedActivity();
		assertEquals(SatAppLinkActivity.class.getName(), intent.getComponent().getClassName());
		// The title finishes as it opens the wall.
		assertTrue(title.isFinishing());

		SatAppLinkActivity wall = Robolectric.buildActivity(SatAppLinkActivity.class, intent).setup().get();
		ListView list = (ListView) wall.findViewById(R.id.cyvenor_wall_list);
		// The list is still empty right after setup.
		assertEquals(0, list.getCount());

		long deadline = System.currentTimeMillis() + 20000;
		// Polls for up to 20 s without idling the looper until the stored record shows status 101,
		// since the requests complete without the main looper.
		while (!pref.getString("tap_history_list", "").contains("\"tapStatus\":101") && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		// Exactly three requests, one per path, in this order, so a repeated report would fail
		// here.
		assertEquals(Arrays.asList("/tap", "/watch", "/result"), mHits);
		// The reward adds exactly 5 points to what was saved before.
		assertEquals(before + 5, PreferencesManager.getInstance(app).getPoint());

		// Back on the wall starts the title and finishes the wall.
		wall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(TitleActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
		assertTrue(wall.isFinishing());
	}
}
