/*
 * Opens the reward SDK with this activity as its receiver and adds each confirmed reward to the
 * stored points through PreferencesManager. Back leaves by starting the title screen again,
 * because nothing is left under this screen.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import net.cyvenor.sdk.Receiver;
import net.cyvenor.sdk.TapHistory;

import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.opening.TitleActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.BaseActivity;

/**
 * MORE APP（リワード）画面
 *
 * リワードSDKのオファーウォールを表示し、成果の確定したポイントを加算する
 */
public class SatAppLinkActivity extends BaseActivity implements Receiver {
	/** SDKに渡すシナリオ */
	private static final String SCENARIO = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 端末IDをエンドユーザーIDとして使う
		String endUserId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// A failure to start is only printed, so onCreate still completes and the screen stays
		// open.
		try {
			// ウォール表示と、保持しているタップ記録の成果確認
			CyvenorUtils.start(this, this, endUserId, SCENARIO, true, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 成果の確定したポイントを加算
	 */
	@Override
	public boolean retrieve(int points, TapHistory tapHistory) {
		// The amount is added exactly as the SDK reports it, with no check for zero or negative
		// values.
		PreferencesManager.getInstance(getApplicationContext()).addPoint(points);
		return true;
	}

	@Override
	public boolean finalizeOnError(TapHistory tapHistory) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// タイトルは閉じているので起動し直す
			Intent intent = new Intent(getApplicationContext(), TitleActivity.class);
			startActivity(intent);
			// Finishing after startActivity takes this screen off the stack, so Back on the title
			// does not return here.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
