package jp.co.selnovex.satbox.magicalmagic_forplay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import jp.co.selnovex.satbox.magicalmagic_forplay.event.ClearListener;
import jp.co.selnovex.satbox.magicalmagic_forplay.event.GameOverListener;
import jp.co.selnovex.satbox.magicalmagic_forplay.event.GameStartListener;
import jp.co.selnovex.satbox.magicalmagic_forplay.event.MusicListener;
import jp.co.selnovex.satbox.magicalmagic_forplay.event.PauseListener;
import jp.co.selnovex.satbox.magicalmagic_forplay.event.ScoreListener;
import jp.co.selnovex.satbox.magicalmagic_forplay.event.ShieldAnimListener;
import jp.co.selnovex.satbox.magicalmagic_forplay.event.ShieldListener;
import jp.co.selnovex.satbox.magicalmagic_forplay.event.StageNumberListener;
import jp.co.selnovex.satbox.magicalmagic_forplay.event.ViewReleaseListener;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.AllyManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.ItemManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.MusicManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.opening.ClearActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.opening.TitleActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.MagicalMagicApp;
import jp.co.selnovex.satbox.magicalmagic_forplay.view.StageView;

/**
 * ゲーム画面
 * StageView を載せ、HUD・ポーズメニュー・ゲームオーバー・クリアへの遷移を受け持つ。
 * StageView のリスナーは描画スレッドから呼ばれるので、ビューには runOnUiThread で触る。
 */
public class GameActivity extends BaseActivity
	implements	ScoreListener, ShieldListener, ShieldAnimListener, StageNumberListener,
				PauseListener, MusicListener, GameOverListener, ClearListener,
				ViewReleaseListener, GameStartListener, StageView.Listener
{
	/**
	 * The live StageView. Fade, ExplodeCard and StageView read its size, so it is set in onCreate,
	 * before the surface is created.
	 */
	public static StageView mStageView;

	private StageView	mView;				// この画面の StageView（描画スレッドからも使う）
	private TextView	mStageText;			// ステージ表示
	private TextView	mScoreText;			// スコア表示
	private TextView	mPowerText;			// パワーゲージ
	private TextView	mShotText;			// ショット・シールド表示
	private TextView	mReadyText;			// READY 表示
	private AlertDialog	mMenuDialog;		// ポーズメニュー

	private int		mStage;					// ステージ
	private boolean	mNightmare;				// 悪夢モード
	private boolean	mHyper;					// ハイパーモード
	private int		mBeforeScore;			// ステージ開始時のトータルスコア
	private volatile int	mScore;			// トータルスコア

	// HUD に出している値（変わった時だけ UI スレッドへ送る）
	private int		mShownStage		= -1;
	private int		mShownPower		= Integer.MIN_VALUE;
	private int		mShownSpeed		= Integer.MIN_VALUE;
	private int		mShownShield	= Integer.MIN_VALUE;

	private volatile boolean	mMenu;		// ポーズメニューを開いているか
	private volatile boolean	mMusicHeld;	// メニューのために音楽を止めているか
	private volatile boolean	mDrawn;		// 描画スレッドが1フレーム描いたか
	private volatile boolean	mLeave;		// 画面を離れる途中か

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application outlives the screens, so a previous game over would keep this stage
		// from drawing.
		((MagicalMagicApp)getApplication()).gameover_flg = false;

		// AllyCustom gives Stage, Nightmare, Hyper and CharNo. ClearActivity also gives Clear and
		// the carried state and score.
		Intent intent = getIntent();
		mStage		= intent.getIntExtra("Stage", 1);
		mNightmare	= intent.getBooleanExtra("Nightmare", false);
		mHyper		= intent.getBooleanExtra("Hyper", false);
		boolean	clear	= intent.getBooleanExtra("Clear", false);
		mBeforeScore	= intent.getIntExtra("Score", 0);
		mScore		= mBeforeScore;

		StageManager.getInstance().setStage(mStage);
		StageManager.getInstance().setNightMareFlag(mNightmare);

		setContentView(R.layout.game);
		mView		= (StageView)findViewById(R.id.stage_view);
		mStageView	= mView;
		mStageText	= (TextView)findViewById(R.id.hud_stage);
		mScoreText	= (TextView)findViewById(R.id.hud_score);
		mPowerText	= (TextView)findViewById(R.id.hud_power);
		mShotText	= (TextView)findViewById(R.id.hud_shot);
		mReadyText	= (TextView)findViewById(R.id.hud_ready);
		mStageText.setText(getString(R.string.game_stage, mStage));
		mScoreText.setText(getString(R.string.game_score, mScore));

		// 表面が作られる前に設定する
		mView.setStage(mStage);
		mView.setNightMareFlag(mNightmare);
		mView.setHyperFlg(mHyper);
		mView.SetCharSeleFlg(!clear);
		if(clear){
			// 前のステージの自キャラを引き継ぐ
			setAlly(intent);
		}

		// リスナー登録
		mView.setListener(this);
		mView.setOnScoreListener(this);
		mView.setOnShieldListener(this);
		mView.setOnShieldAnimListener(this);
		mView.setOnStageNumberListener(this);
		mView.setOnPauseListener(this);
		mView.setOnMusicListener(this);
		mView.setOnGameOverListener(this);
		mView.setOnClearListener(this);
		mView.setOnReleaseListener(this);
		mView.setOnGameStartListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Home: the loop pauses on its next frame and opens the menu (also after coming back).
		if(!mLeave){
			mView.setHomeFlg(true);
			// A new surface builds the character from what the view was given: hand it the live one,
			// as Clear() hands it on.
			if(mDrawn && null != AllyManager.getInstance(getApplicationContext()).getObject()){
				Intent	carried	= new Intent();
				putAlly(carried);
				mView.SetCharSeleFlg(false);
				setAlly(carried);
			}
		}
	}

	/**
	 * Puts the live character's values the way StageView takes them in (setAlly reads them back).
	 */
	private void putAlly(Intent intent) {
		AllyManager	allyManager	= AllyManager.getInstance(getApplicationContext());
		Ally_Base	ally		= allyManager.getObject();
		intent.putExtra("Shot", ally.getShot());
		intent.putExtra("ShotPower", ally.getPower());
		intent.putExtra("ShotSpeed", allyManager.getShotSpeed());
		intent.putExtra("Power", ally.getShield());
		intent.putExtra("Shield", ally.getGetShield());
		intent.putExtra("Status", ally.getAllyState());
	}

	/**
	 * Gives the view a carried character (from ClearActivity, or from before Home).
	 */
	private void setAlly(Intent intent) {
		mView.SetShot(intent.getIntExtra("Shot", 1));
		mView.SetShotPower(intent.getIntExtra("ShotPower", 0));
		// ClearActivity's default 0 means "not given": the view keeps its own minimum then.
		int	speed	= intent.getIntExtra("ShotSpeed", 0);
		if(0 < speed){
			mView.SetShotSpeed(speed);
		}
		mView.SetPower(intent.getIntExtra("Power", 0));
		mView.SetShield(intent.getIntExtra("Shield", 0));
		mView.SetStatus(intent.getIntExtra("Status", 0));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 描画ループを終わらせる
		mView.release();
		// endView also releases the background scroll, which the loop makes on its first frame:
		// before that frame it would throw, so it is left out then.
		if(mDrawn){
			mView.endView();
		}
		if(mStageView == mView){
			mStageView = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pauses the game like Home. Alt+Back is the pad's circle button, which StageView reads:
		// it is consumed too, or its release would close the screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(!mLeave && !event.isAltPressed()){
				mView.setHomeFlg(true);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//*************************************************************************
	//	画面遷移
	//*************************************************************************
	/**
	 * Starts the next screen, then stops the view; its release listener finishes this one.
	 */
	private void leave(Intent intent) {
		if(mLeave){
			return;
		}
		mLeave	= true;
		startActivity(intent);
		mView.stopView();
	}

	private void goTitle() {
		leave(new Intent(getApplicationContext(), TitleActivity.class));
	}

	@Override
	public void releaseFinish() {
		finish();
	}

	//*************************************************************************
	//	ポーズメニュー
	//*************************************************************************
	@Override
	public void setMenu(boolean menu) {
		mMenu	= menu;
		if(menu){
			// メニューの間は音楽を止める
			mMusicHeld	= true;
			suspend();
		}
	}

	@Override
	public void dlg() {
		runOnUiThread(new Runnable() {
			public void run() {
				showMenu();
			}
		});
	}

	private void showMenu() {
		if(mLeave || isFinishing() || (null != mMenuDialog && mMenuDialog.isShowing())){
			return;
		}
		mMenuDialog	= new AlertDialog.Builder(this)
				.setTitle(R.string.game_pause)
				.setPositiveButton(R.string.game_resume, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The home flag goes first, or the loop would pause again on its next frame.
						mMenu	= false;
						mView.setHomeFlg(false);
						mView.setPause(false);
					}
				})
				.setNegativeButton(R.string.game_title, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						goTitle();
					}
				})
				.setCancelable(false)
				.show();
	}

	/**
	 * Called on every pass of the loop (not while the home flag is set), so it stays cheap: it
	 * only brings the music back once the loop runs again after the menu.
	 */
	@Override
	public void pause() {
		if(mMusicHeld && !mMenu && !mView.getPause()){
			mMusicHeld	= false;
			MusicManager.getInstance(getApplicationContext()).resume();
		}
	}

	//*************************************************************************
	//	音楽
	//*************************************************************************
	@Override
	public void playMusic(int resId, boolean loop) {
		MusicManager	music	= MusicManager.getInstance(getApplicationContext());
		music.play(resId, loop);
		// Back from Home with the menu open: the track waits, paused, until Resume (see pause()).
		if(mMenu){
			music.pause();
		}
	}

	@Override
	public void stopMusic() {
		MusicManager.getInstance(getApplicationContext()).stop();
	}

	@Override
	public void suspend() {
		// Once the next screen is started the music is its own (the view still suspends when its
		// surface goes).
		if(!mLeave){
			MusicManager.getInstance(getApplicationContext()).pause();
		}
	}

	@Override
	public void resume() {
		// While the menu is open the music stays paused; pause() brings it back.
		if(!mLeave && !mMenu){
			MusicManager.getInstance(getApplicationContext()).resume();
		}
	}

	//*************************************************************************
	//	HUD
	//*************************************************************************
	@Override
	public void setScore(int score) {
		// 1フレーム分の獲得点が来るので合計する
		mScore	+= score;
		if(0 != score){
			final int	total	= mScore;
			runOnUiThread(new Runnable() {
				public void run() {
					mScoreText.setText(getString(R.string.game_score, total));
				}
			});
		}
	}

	@Override
	public void setStageNumber(final int stage) {
		// surfaceCreated reports on the UI thread, each frame on the draw thread
		if(!mDrawn && Thread.currentThread() != getMainLooper().getThread()){
			mDrawn	= true;
		}
		if(stage != mShownStage){
			mShownStage	= stage;
			runOnUiThread(new Runnable() {
				public void run() {
					mStageText.setText(getString(R.string.game_stage, stage));
				}
			});
		}
	}

	@Override
	public void setShield(final int power, final int shotSpeed, final int getShield) {
		// Reported on every frame: the HUD is touched only when something changed.
		if(power == mShownPower && shotSpeed == mShownSpeed && getShield == mShownShield){
			return;
		}
		mShownPower		= power;
		mShownSpeed		= shotSpeed;
		mShownShield	= getShield;
		runOnUiThread(new Runnable() {
			public void run() {
				StringBuilder	gauge	= new StringBuilder();
				for(int i = 0; i < power; i++){
					gauge.append('■');
				}
				mPowerText.setText(getString(R.string.game_power, gauge.toString()));
				mShotText.setText(getString(R.string.game_shot, shotSpeed, getShield));
			}
		});
	}

	@Override
	public void setShieldAnim(int anim, int power) {
		// カード使用中のパワーをゲージに出す
		setShield(power, mShownSpeed, mShownShield);
	}

	@Override
	public void ready() {
		runOnUiThread(new Runnable() {
			public void run() {
				mReadyText.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void readyEnd() {
		runOnUiThread(new Runnable() {
			public void run() {
				mReadyText.setVisibility(View.GONE);
			}
		});
	}

	//*************************************************************************
	//	ゲームオーバー・クリア
	//*************************************************************************
	@Override
	public void gameOver() {
		// 描画を止める
		((MagicalMagicApp)getApplication()).gameover_flg = true;
		runOnUiThread(new Runnable() {
			public void run() {
				if(mLeave || isFinishing()){
					return;
				}
				new AlertDialog.Builder(GameActivity.this)
						.setTitle(R.string.game_over)
						.setMessage(R.string.game_over_msg)
						.setPositiveButton(R.string.game_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								goTitle();
							}
						})
						.setCancelable(false)
						.show();
			}
		});
	}

	@Override
	public void Clear() {
		// Read here on the draw thread, before anything releases the managers: the star counts are
		// reset by ItemManager.release(). The ally's values go out the way StageView takes them in.
		ItemManager	itemManager	= ItemManager.getInstance(getApplicationContext());

		final Intent intent = new Intent(getApplicationContext(), ClearActivity.class);
		intent.putExtra("Stage", mStage);
		intent.putExtra("Score", mScore);
		intent.putExtra("BeforeScore", mBeforeScore);
		intent.putExtra("StarSNum", itemManager.getStarSNum());
		intent.putExtra("StarBNum", itemManager.getStarBNum());
		putAlly(intent);
		intent.putExtra("Nightmare", mNightmare);
		intent.putExtra("Hyper", mHyper);
		intent.putExtra("CharNo", getIntent().getIntExtra("CharNo", 0));

		// Nothing is left to draw: the loop idles until the screen is gone.
		mView.setPause(true);
		runOnUiThread(new Runnable() {
			public void run() {
				leave(intent);
			}
		});
	}
}
