/*
 * Runs the title screen. It wires the image buttons to stage select, ranking, the about page, more
 * apps, a Twitter share and exit, and plays the title music and title animation. onCreate reads
 * the highest stage and the Nightmare state from PreferencesManager and may show a one-time
 * notice; onResume re-reads the stage and resets the pad cursor. Buttons that leave the screen set
 * a flag before finishing, so onPause passes the root view to cleanupView, and onRestart clears
 * those flags. dispatchKeyEvent sends key presses to keyEvent and routes Back to an exit dialog,
 * while onActivityResult chains stage selection to a game activity and raises the highest stage
 * when a game returns.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.opening;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.co.selnovex.satbox.magicalmagic_forplay.GameActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.GameStartActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.SatAppLinkActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.MusicManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EffectSoundFrequency;

//--------------------------------------------
/**
 * TitleActivity
 *
 * タイトル画面
 *
 */
//--------------------------------------------
public class TitleActivity extends BaseActivity {
	// 定数
	private static final int STAGE_SELECT = 0;
	/**
	 * Request codes for startActivityForResult: STAGE_SELECT from startGame and GAME for the game
	 * activities, matched again in onActivityResult.
	 */
	private static final int GAME = 1;

	/**
	 * Indices into mInputKey, one per pad key; the array is sized 8 so that KEY_UP through KEY_SQU
	 * each have a slot.
	 */
	private static final int KEY_UP = 0;
	private static final int KEY_DOWN = 1;
	private static final int KEY_LEFT = 2;
	private static final int KEY_RIGHT = 3;
	private static final int KEY_CROSS = 4;
	private static final int KEY_CIRCLE = 5;
	private static final int KEY_TRI = 6;
	private static final int KEY_SQU = 7;

	/**
	 * Menu positions, as keyEvent stores them in pos.
	 */
	public static final int START = 0;
	public static final int RANKING = 1;
	public static final int HELP = 2;
	public static final int TWITTER = 3;
	public static final int MOREAPP = 4;

	// メンバ変数
	public static ImageButton helpButton;
    private ImageButton mTwitterButton;

	private boolean[] mInputKey;		// 入力されたPadの数値
	/**
	 * Cursor position, one of START to MOREAPP. It is set to START by onResume and by the help
	 * button, and moved only by the D-pad branches of keyEvent.
	 */
	private int pos;

	/**
	 * Refreshed from preferences in onCreate and onResume and raised in onActivityResult; it is
	 * passed as the Stage extra whenever StageSelect is launched.
	 */
	private int mMax_Normal;			// 最大Stage（Normal）
	private Animation mAnimation;
	/**
	 * 画面構成
	 */
	private ImageView mTitleView;

    private ImageButton startButton;
    private ImageButton rankButton;
    private ImageButton moreappButton;

    /**
     * Set by the START, RANKING and MORE APP buttons and by the finish menu item just before
     * finish(); any one being true makes onPause clean up the view tree, and onRestart clears all
     * four.
     */
    private boolean startOnFlg;
    private boolean rankingOnFlg;
    private boolean moreappOnFlg;
    private boolean btnOnFlg;
    /**
     * Read from preferences; together with the stored notice flag it decides whether the one-time
     * Nightmare dialog is shown.
     */
    private boolean mNightmareFlag ;

	//--------------------------------------------
	/**
	 * onCreate
	 *
	 * ライフサイクル生成時
	 *
	 * @param savedInstanceState
	 */
	//--------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title);
		mNightmareFlag = false;
		// 最大Stageを取得
		mMax_Normal = PreferencesManager.getInstance(getApplicationContext()).getMaxStage();
		mNightmareFlag = PreferencesManager.getInstance(getApplicationContext()).getNightMareFlag();

		// Nightmare追加時に一度だけダイアログを表示する
				if ( mNightmareFlag && !PreferencesManager.getInstance(getApplicationContext()).getNightmareMsgFlg()) {
						// The dialog is shown only when Nightmare is on and the notice flag is not
						// yet stored; the flag is written right after show(), not on OK, so the
						// notice appears at most once.
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(R.string.modeAdd)
							.setCancelable(false)
							.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
								// The listener does nothing; the AlertDialog button closes the
								// dialog by itself.
								public void onClick(DialogInterface dialog, int id) {
								}
							});
						AlertDialog alert = builder.create();
						alert.show(); 
						//ダイアログを表示したことをセット
						PreferencesManager.getInstance(getApplicationContext()).setNightmareMsgFlg();
				}

		// 画面状態設定
		startButton = (ImageButton)findViewById(R.id.start_button);
		// Gives START the initial focus, so focus navigation on the pad begins at the top button.
		startButton.requestFocus();
		startButton.setOnClickListener(new View.OnClickListener()
        {
	        @Override
            public void onClick(View v)
            {
	        	EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
	        	//タイトル画面で「START」を押したときtrueにしてonPause()でビューを解放する。
	        	startOnFlg = true;

	        	// Uses startActivity without a request code and then finishes, so no result from
	        	// StageSelect comes back to onActivityResult on this path.
	        	Intent i = new Intent(getApplicationContext(), StageSelect.class);
	    		i.putExtra("Select", true);
	    		i.putExtra("Stage", mMax_Normal);
	    		startActivity(i);
	        	System.gc();
				finish();
            }
        });
		rankButton = (ImageButton)findViewById(R.id.ranking_button);
		rankButton.setOnClickListener(new View.OnClickListener()
        {
	        @Override
            public void onClick(View v)
            {
	        	//タイトル画面で「RANKING」を押したときtrueにしてonPause()でビューを解放する。
	        	rankingOnFlg = true;

	        	EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
	        	// Ranking opens RankingSelect and finishes, with rankingOnFlg set first so onPause
	        	// cleans up the views.
	        	Intent i = new Intent(getApplicationContext(), RankingSelect.class);
	        	startActivity(i);
				finish();
            }
        });
        helpButton = (ImageButton)findViewById(R.id.help_button);
        helpButton.setOnClickListener(new View.OnClickListener()
         {
        		@Override
                public void onClick(View v)
        		{
        		  // Resets the cursor before calling goAboutPage, which the about menu item also
        		  // calls.
        		  pos=START;
        		  EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
        		  goAboutPage();
        		}
         });

        moreappButton = (ImageButton)findViewById(R.id.moreapp_button);
		moreappButton.setOnClickListener(new View.OnClickListener()
        {
	        @Override
            public void onClick(View v)
            {
		        //タイトル画面で「MORE APP」を押したときtrueにしてonPause()でビューを解放する。
	        	moreappOnFlg = true;

	        	EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
	        	// More apps opens SatAppLinkActivity and finishes, like START and RANKING.
	        	Intent i = new Intent(getApplicationContext(), SatAppLinkActivity.class);
	        	startActivity(i);
				finish();
            }
        });

        ImageButton exitButton = (ImageButton)findViewById(R.id.exit_button);
        exitButton.setOnClickListener(new View.OnClickListener()
        {
	        @Override
            public void onClick(View v)
            {
	        	EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
	        	// The exit dialog can't be cancelled, so the user must pick YES or NO;
	        	// dispatchKeyEvent builds the same dialog for Back.
	        	new AlertDialog.Builder(TitleActivity.this)
			    .setTitle(R.string.exit_title)
			    .setMessage(R.string.exit_message)
			    .setPositiveButton("YES", new DialogInterface.OnClickListener(){
			    	@Override
	                public void onClick(DialogInterface dialog, int which){
	    		    	EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
	    		    	dialog.dismiss();
	    		    	//キャッシュ破棄
	    		    	CacheImageManager.getInstance(getApplicationContext()).finish(true);
	    		        finish();
			    	}
			    })
			    .setNegativeButton("NO", new DialogInterface.OnClickListener(){
			    	@Override
	                public void onClick(DialogInterface dialog, int which){
	    		    	EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
	    		    	dialog.dismiss();
			    	}
			    })
			    .setCancelable(false)
			    .create()
			    .show();
            }
        });
        mTwitterButton = (ImageButton)findViewById(R.id.twitter_button);
        mTwitterButton.setOnClickListener(new View.OnClickListener(){
  		   @Override
             public void onClick(View v){
  			   EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
  			   // The sound plays first, then twitterOpen builds the share link and starts a view
  			   // intent.
  			   twitterOpen();
  		   }
  		  });
		// 入力キーの初期化
		mInputKey = new boolean[8];
		// 初期化
		mInputKey[KEY_UP] = false;
		// All eight entries start false; keyEvent sets them on key down and clears them on key up.
		mInputKey[KEY_DOWN] = false;
		mInputKey[KEY_LEFT] = false;
		mInputKey[KEY_RIGHT] = false;
		mInputKey[KEY_CROSS] = false;
		mInputKey[KEY_CIRCLE] = false;
		mInputKey[KEY_TRI] = false;
		mInputKey[KEY_SQU] = false;
	}

	/**
	 * 入力キーの状態と選択位置を設定します.
	 *
	 *
	 * @param event
	 */
	public void keyEvent(KeyEvent event) {
		Log.d("key", "ok");
		// pos changes only on key down; a key up only clears the held flag for that key.
		if(event.getAction() == KeyEvent.ACTION_DOWN){

			switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_DPAD_UP:
				mInputKey[KEY_UP] = true;
				// Up goes round the vertical list START → MOREAPP → HELP → RANKING → START.
				// TWITTER stays.
				switch (pos) {
				case START:
					pos=MOREAPP;
					break;
				case MOREAPP:
					pos=HELP;
					break;
				case HELP:
					pos=RANKING;
					break;
				case RANKING:
					pos=START;
					break;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				mInputKey[KEY_DOWN] = true;
				// Down goes the other way: START → RANKING → HELP → MOREAPP → START.
				// TWITTER stays.
				switch (pos) {
				case START:
					pos=RANKING;
					break;
				case RANKING:
					pos=HELP;
					break;
				case HELP:
					pos=MOREAPP;
					break;
				case MOREAPP:
					pos=START;
					break;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				mInputKey[KEY_LEFT] = true;
				// Left and right do the same thing. Any vertical entry jumps to TWITTER, and TWITTER
				// goes back to START.
				switch (pos) {
				case START:
					pos=TWITTER;
					break;
				case RANKING:
					pos=TWITTER;
					break;
				case HELP:
					pos=TWITTER;
					break;
				case TWITTER:
					pos=START;
					break;
				case MOREAPP:
					pos=TWITTER;
					break;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				mInputKey[KEY_RIGHT] = true;
				switch (pos) {
				case START:
					pos=TWITTER;
					break;
				case RANKING:
					pos=TWITTER;
					break;
				case HELP:
					pos=TWITTER;
					break;
				case TWITTER:
					pos=START;
					break;
				case MOREAPP:
					pos=TWITTER;
					break;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				mInputKey[KEY_CROSS] = true;
				break;

			// X and Y both map to KEY_TRI, so releasing either one clears it, even while the other
			// is still held.
			case KeyEvent.KEYCODE_BUTTON_X:
				mInputKey[KEY_TRI] = true;
				break;
			case KeyEvent.KEYCODE_BUTTON_Y:
				mInputKey[KEY_TRI] = true;
				break;
			case KeyEvent.KEYCODE_BACK:
				// KEY_CIRCLE is set only when Back arrives with Alt held; a plain Back leaves the
				// array unchanged here, and dispatchKeyEvent handles it.
				if(event.isAltPressed()) {
					mInputKey[KEY_CIRCLE] = true;
				}
				break;
			}
		}else if(event.getAction() == KeyEvent.ACTION_UP) {
			switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_DPAD_UP:
				mInputKey[KEY_UP] = false;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				mInputKey[KEY_DOWN] = false;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				mInputKey[KEY_LEFT] = false;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				mInputKey[KEY_RIGHT] = false;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				mInputKey[KEY_CROSS] = false;
				break;
			case KeyEvent.KEYCODE_BUTTON_X:
				mInputKey[KEY_TRI] = false;
				break;
			case KeyEvent.KEYCODE_BUTTON_Y:
				mInputKey[KEY_TRI] = false;
				break;

			case KeyEvent.KEYCODE_BACK:
				if(event.isAltPressed()) {
					mInputKey[KEY_CIRCLE] = false;
				}
				break;
			}
		}
	}
	public static void setHelpBtn() {
	}


	/*
	 * onResume
	 *
	 * ライフサイクル開始時
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 最大ステージ数を取得
		mMax_Normal = PreferencesManager.getInstance(getApplicationContext()).getMaxStage();
		// Each return to the screen puts the cursor at START and re-reads the highest stage, which
		// a finished game may have raised in preferences.
		pos=START;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The title music starts here, and onPause stops and releases it on every pause.
		MusicManager.getInstance(getApplication().getApplicationContext()).play(R.raw.title_bgm, true);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MusicManager.getInstance(getApplication().getApplicationContext()).stop();
		MusicManager.getInstance(getApplication().getApplicationContext()).release();
		if(startOnFlg == true || rankingOnFlg == true || moreappOnFlg == true || btnOnFlg == true){
			// The view tree goes to cleanupView only when the screen is left through a button or
			// the finish menu item, not on an ordinary pause such as going to the background.
			cleanupView(findViewById(R.id.root));
			System.gc();
			Log.d("onRestart****","ok");

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Clears the leave flags, so a later pause with no button press keeps the views intact.
		btnOnFlg = false;
		startOnFlg = false;
		rankingOnFlg = false;
		moreappOnFlg = false;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mTitleView is assigned only in onWindowFocusChanged, which may not have run yet.
		if(mTitleView != null) mTitleView.clearAnimation();
	}

	// オプションメニュー作成時
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu, menu);

        //SEメニュー
        MenuItem itemSe = menu.findItem(R.id.se_setting);
        // Both icons reflect the stored settings each time the menu is built; BGM reuses the same
        // on and off drawables as SE.
        if (PreferencesManager.getInstance(getApplication().getApplicationContext()).getSeSetting()) {
        	itemSe.setIcon(R.drawable.se_on);
        } else {
        	itemSe.setIcon(R.drawable.se_off);
        }

        //BGMメニュー
        MenuItem itemBgm = menu.findItem(R.id.bgm_setting);
        if (PreferencesManager.getInstance(getApplication().getApplicationContext()).getBgmSetting()) {
        	itemBgm.setIcon(R.drawable.se_on);
        } else {
        	itemBgm.setIcon(R.drawable.se_off);
        }

        return true;
    }

	// オプションメニューアイテム選択時
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

        switch( item.getItemId() )
        {
        case R.id.finish:
        		// Marks a menu exit so that onPause cleans up the view tree before the activity
        		// goes away.
        		btnOnFlg = true;

        		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
        		finish();
        		break;

        	case R.id.about:
        		goAboutPage();
        		break;

        	case R.id.bgm_setting:
        		// The value returned by setBGM decides both the icon and the music: true restarts
        		// the title track, false stops it.
        		if (setBGM()) {
					item.setIcon(R.drawable.se_on);
	        		//BGMを再開
	        		MusicManager.getInstance(getApplication().getApplicationContext()).play(R.raw.title_bgm, true);
        		} else {
					item.setIcon(R.drawable.se_off);
	        		//BGMを停止
	        		MusicManager.getInstance(getApplication().getApplicationContext()).stop();
        		}
        		break;

        	case R.id.se_setting:
        		// Only the icon changes here; setSE's return value picks the on or off drawable.
        		if (setSE()) {
					item.setIcon(R.drawable.se_on);
				} else {
					item.setIcon(R.drawable.se_off);
				}
        		break;

        	case R.id.applink:
        		moreApplicationLink();
        		break;

        	case R.id.satbox:
        		goHomePage();
        		break;
        }

        return true;
    }

	//------------------------------------------------------------
	/**
	 * onActivityResult
	 *
	 * サブActivity実行終了時にメインActivityへ返り呼ばれる
	 *
	 * @param int requestCode 呼出リクエストコード
	 * @param int resultCode 結果コード
	 * @param Intent data 結果
	 */
	//------------------------------------------------------------
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Nightmare 時の場合のダイアログ
		mNightmareFlag = PreferencesManager.getInstance(getApplicationContext()).getNightMareFlag();
		// Nightmare追加時に一度だけダイアログを表示する
		if ( mNightmareFlag && !PreferencesManager.getInstance(getApplicationContext()).getNightmareMsgFlg()) {
				// This is the same one-time Nightmare notice as in onCreate, checked again
				// whenever a result returns, so a Nightmare flag set while a child activity ran is
				// noticed on return; here the text is inline rather than a string resource.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("・Nightmare モードが追加されました。\nステージ選択後にモードを選択できるようになります。\n\n・Nightmare モードのランキングが追加されました。\n「RANKING」の各ステージ画面の「A」・「B」ボタンを続けて２回押すとNightmareモードのランキングを閲覧できます。")
					.setCancelable(false)
					.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
				AlertDialog alert = builder.create();
				alert.show();
				//ダイアログを表示したことをセット
				PreferencesManager.getInstance(getApplicationContext()).setNightmareMsgFlg();
		}

		switch( requestCode ) {
	    case STAGE_SELECT:
			if( data != null ) {
				Intent intent = new Intent();

				// Stage defaults to 1 when the result has no Stage extra. Stage 0 opens
				// GameStartActivity; any other value, e.g. 3, opens GameActivity with Stage=3, and
				// both report back with request code GAME.
				int stage = data.getIntExtra("Stage", 1);

				if(stage == 0) {
        			Intent stageIntent = new Intent(getApplicationContext(), GameStartActivity.class);
        			stageIntent.putExtra("Stage", stage);
        			startActivityForResult(stageIntent, TitleActivity.GAME);
				} else {
					Intent stageIntent = new Intent(getApplicationContext(), GameActivity.class);
					stageIntent.putExtra("Stage", stage);
					startActivityForResult(stageIntent, TitleActivity.GAME);
				}
		    }
			break;
		case GAME:		// GameActivity終了時
			if( data != null ) {
				// The highest stage only moves up: with mMax_Normal at 3, a latest stage of 5 sets
				// it to 5, while 2 leaves it at 3. A null result leaves it unchanged.
				int stage = PreferencesManager.getInstance(getApplicationContext()).getStageLatest();
				if( stage > mMax_Normal ) {
					mMax_Normal = stage;
				}
			}
			break;
		}
	}

	/**
	 * ゲームを開始
	 */
	private void startGame() {
        // Music再生停止
        MusicManager.getInstance(getApplication().getApplicationContext()).stop();

		// Unlike the START button, this stops the music first and uses STAGE_SELECT as the request
		// code, so the returned data reaches onActivityResult and leads into a game.
		Intent i = new Intent(getApplicationContext(), StageSelect.class);
		i.putExtra("Select", true);
		i.putExtra("Stage", mMax_Normal);
		startActivityForResult(i, STAGE_SELECT);
	}


	/*
	 * キーイベントはここに集約(アプリ終了をする)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if( event.getAction() == KeyEvent.ACTION_DOWN ) {

			// Every key-down goes to keyEvent first, including START and Back, before the handling
			// below; key-ups skip keyEvent on this path.
			keyEvent(event);

			switch( event.getKeyCode() ) {

			case KeyEvent.KEYCODE_BUTTON_START:
				// START opens the options menu and then falls through to the default dispatch
				// below.
				openOptionsMenu();			// オプションメニューを表示する
				break;
			case KeyEvent.KEYCODE_BACK:
				// 終了確認ダイアログを表示
				EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				new AlertDialog.Builder(this)
			    .setTitle(R.string.exit_title)
			    .setMessage(R.string.exit_message)
			    .setPositiveButton("YES", new DialogInterface.OnClickListener(){
			    	@Override
	                public void onClick(DialogInterface dialog, int which){
			    		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
			    		dialog.dismiss();
			    		//キャッシュ破棄
			    		CacheImageManager.getInstance(getApplicationContext()).finish(true);
			    		finish();
			    	}
			    })
			    .setNegativeButton("NO", new DialogInterface.OnClickListener(){
			    	@Override
	                public void onClick(DialogInterface dialog, int which){
			    		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
			    		dialog.dismiss();
			    	}
			    })
			    .setCancelable(false)
			    .create()
			    .show();

				// Returning true consumes Back, so the default handling never finishes the
				// activity without the confirmation.
				return true;
        default:
        	break;

			}

		}

		// Key-ups, START and every other key go on to the default dispatch.
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
	   super.onWindowFocusChanged(hasFocus);

	   // This runs when focus is gained and when it is lost, and each time it loads the animation
	   // again and restarts it on the title image.
	   mTitleView = (ImageView) findViewById(R.id.titleView);

	   mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.title);
	   mTitleView.startAnimation(mAnimation);
	}

	private void twitterOpen() {
		 StringBuilder url =null;
		try {
			// The message and the link text are each URL-encoded as UTF-8 before going into the
			// tweet intent query string, so spaces and non-ASCII characters survive in the URL.
			url
			= new StringBuilder("https://twitter.com/intent/tweet?text="
					+ URLEncoder.encode(getResources().getString(R.string.twitter_massage_title),
							"UTF-8")
					+ "&url=" + URLEncoder
							.encode(getResources().getString(R.string.twitter_message_url_pc),
									"UTF-8"));// エンコードが必要
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		// ACTION_VIEW lets the system choose a browser or app to open the share link.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));// そのままでOK
	 }

}
