/*
 * Loading screen that builds the game's shared manager singletons off the UI thread and then opens
 * the title screen. The first onResume posts OBJ_INIT_START to mHandler, which starts an
 * ObjectManagerAsyncTask. The task calls getInstance on each manager with the application context,
 * then onPostExecute posts OBJ_INIT_END, which starts TitleActivity and finishes this activity.
 * Back presses are swallowed while this runs.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.opening;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.AllyBulletManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.AllyManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.EnemyManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.ExplodeManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.ItemBoxManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.ItemManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.MessageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Random;

/**
 * オブジェクトの初期化を行うクラス
 */
public class ObjectInit extends BaseActivity {

	/**
	 * Message codes for mHandler: one starts the background load, the other opens the title once
	 * the load is done.
	 */
	private static final int OBJ_INIT_START = 0;
	private static final int OBJ_INIT_END = 1;

	private boolean mLoading;	// the load has been queued

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.init);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume queues the load, so the title screen opens once, after the load finishes.
		if(!mLoading){
			mLoading = true;
			mHandler.sendEmptyMessage(OBJ_INIT_START);
		}
	}

	/**
	 * Created with the activity on the main thread, so both messages are handled there, and the
	 * task is started and the next screen launched from the UI thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OBJ_INIT_START:
				ObjectManagerAsyncTask asyncTask = new ObjectManagerAsyncTask();
				asyncTask.execute();
				break;
				
			case OBJ_INIT_END:
				Intent i = new Intent(ObjectInit.this, TitleActivity.class);
				startActivity(i);
				finish();
				break;
			}
		};
	};
	
	// 起動時の重い処理
	private class ObjectManagerAsyncTask extends AsyncTask<Void, Void, Void> {

		private Context mContext;

		public ObjectManagerAsyncTask() {

			// The application context, not the activity, is what each getInstance call receives.
			mContext = getApplication().getApplicationContext();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			
			// Each getInstance call runs on the worker thread, so any setup a first call does
			// stays off the UI thread. The returned objects are not kept.
			System.gc();
			
			AllyManager.getInstance(mContext);
			EnemyManager.getInstance(mContext);
			AllyBulletManager.getInstance(mContext);
			ItemBoxManager.getInstance(mContext);
			ItemManager.getInstance(mContext);
			ExplodeManager.getInstance(mContext);
			MessageManager.getInstance(mContext);
			EffectSoundManager.getInstance(mContext);
			PreferencesManager.getInstance(mContext);
			CacheImageManager.getInstance(mContext);
			
			Random.getInstance();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// onPostExecute runs on the UI thread; the handoff goes through mHandler, just like
			// the start message.
			mHandler.sendEmptyMessage(OBJ_INIT_END);
		}

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only Back key-down is consumed, so the loading screen cannot be left before the title
		// opens; all other events pass on.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
