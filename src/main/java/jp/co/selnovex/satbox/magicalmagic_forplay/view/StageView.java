/*
 * Runs one stage of a scrolling shooter on a SurfaceView. surfaceCreated builds the ally from
 * saved values, picks the backdrop and starts a render thread that loops in onDraw until release
 * clears mThread. Each frame draws the backdrop, scenery, enemies, boxes, ally, helpers, bullets,
 * items, fade, explosions and messages in that order, spawning from a shared Random, then reports
 * shield, speed, score and stage to optional listeners. Touch and key handlers on the UI thread
 * write positions, shot flags and mInputKey, which the render thread reads. Boss timing, boss
 * defeat, the clear demo and game over are driven by mFrame, mBossBattle, mClear and the static
 * flags of scenery classes.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.selnovex.satbox.magicalmagic_forplay.GameActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.event.BossDefeatListener;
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
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.AllyBulletManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.AllyManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.BackPartsManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.EnemyManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.ExplodeManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.HelperManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.ItemBoxManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.ItemManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.MessageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.MusicManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.ObjectManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.AllyExplode;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.AllyStart;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ally_Base;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ally_Normal;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.BackPartsBase;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.BackPartsBase2;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.BackgroundScroll;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Castle;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Cloud1;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Cloud2;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Cloud3;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Cloud4;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Cloud5;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Cloud6;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Cloud7;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Cloud8;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Cloud9;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.DarkCastle;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.DarkCastle2;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBase;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBoss1;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBoss2;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBoss3;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBoss4;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBoss5;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyBoss6;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyType1;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyType2;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyType3;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyType4;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.EnemyType5;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Fade;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Hills1;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Hills2;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Hills3;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Hills4;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Hills5;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Hills6;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ice;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ice2;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Ice3;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.ItemBox1;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.ItemBox2;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Rock1;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Rock2;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Rock3;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Whale;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Whale2;
import jp.co.selnovex.satbox.magicalmagic_forplay.parts.Whale3;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.AllyState;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EnemyKind;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.FPSManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.MagicalMagicApp;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Position;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Random;

/**
 * Game objects live in manager objects fetched with getInstance; this view only orders their move,
 * hit, delete and draw calls each frame. It also registers itself as the BossDefeatListener of
 * every boss it spawns, so defeatBoss is the path from a boss kill to the clear sequence.
 */
public class StageView
	extends	SurfaceView
	implements	SurfaceHolder.Callback,
				BossDefeatListener
{
	/**
	 * Static, so the value is shared by every StageView and visible to other classes. initialize
	 * resets it to false, the frame loop sets it true once the stage length has passed, and
	 * defeatBoss clears it.
	 */
	public	static boolean	mBossBattle;	// ボスと戦闘中か

	private Context mContext;					// コンテキスト
	private	Resources	mResources;				// リソース
	private SurfaceHolder mHolder;				// サーフェイスホルダー
	/**
	 * Handle of the render thread running onDraw. The loop keeps going while this is non-null, so
	 * release ends it by nulling the field; volatile makes that write from the UI thread visible
	 * to the render thread.
	 */
	private volatile Thread mThread;						// スレッド
	private HelperManager	mHelperManager;		// 画面上のヘルパーマネージャー
	private AllyManager		mAllyManager;		// 自キャラマネージャー
	private EnemyManager	mEnemyManager;		// 敵キャラマネージャー
	private AllyBulletManager	mAllyBulletManager;	// 自キャラ弾マネージャー
	private	ItemBoxManager	mItemBoxManager;	// 箱マネージャー
	private ItemManager		mItemManager;		// アイテムマネージャー
	private	ExplodeManager	mExplodeManager;	// 爆発マネージャー
	private MessageManager	mMessageManager;	// メッセージマネージャー
	private PreferencesManager	mPreferenceManager;	// プリファレンス
	private	ObjectManager	mObjectManager;		// 背景オブジェクトマネージャー
	private BackPartsManager mBackPartsManager;	// 背景マネージャー
	private Bitmap mBackground;					// 背景画像
	private BackgroundScroll	mBackgroundScroll;	// 背景スクロール

	/**
	 * Created on the first frame from the locked canvas size and then reused. It is the scaling
	 * target for the backdrop and the bounds handed to spawned objects and to every deleteObject
	 * call.
	 */
	private Rect		mScreenRect;			// スクリーン

	private Position	mPos;					// 座標
	private ShieldListener mShieldListener;		// シールドリスナー
	private ShieldAnimListener	mShieldAnimListener;	// シールドアニメーションリスナー
	private ScoreListener mScoreListener;		// スコアリスナー
	/**
	 * Points gained since the last modifyScore call. moveAllyBullet and moveItem add to it during
	 * a frame, and modifyScore hands the sum to the score listener and resets it to 0.
	 */
	private int		mGainScore;					// 取得スコア
	private StageNumberListener mStageNumberListener;	// ステージナンバーリスナー
	private PauseListener	mPauseListener;		// ポーズリスナー
	/**
	 * Source rectangle covering the whole backdrop bitmap; onDraw scales that area into
	 * mScreenRect each frame.
	 */
	private Rect		mBitmapRect;			// 画像サイズ

	private MusicListener	mMusicListener;		//	音楽リスナー
	private GameOverListener	mGameOverListener;	// ゲームオーバーリスナー
	private	ClearListener		mClearListener;	//	クリアリスナー
	private	ViewReleaseListener	mViewReleaseListener;	//	ビュー解放リスナー
	private	GameStartListener	mGameStartListener;		// ゲームスタートリスナー

	/**
	 * Frame rate handed to FPSManager. It also turns mFrame into seconds, as in mFrame / FPS for
	 * the boss trigger.
	 */
	public 	static	final	int FPS = 30;				// １秒当たりのフレーム数

	/**
	 * Frames drawn since the stage began or since the last reset. It is zeroed on game over and in
	 * defeatBoss. Its value gates scrolling speed (above 150), the game-start end event (above 90)
	 * and the boss battle (mFrame / FPS past the stage length).
	 */
	private	int		mFrame;
	private	int		mStage;							// ステージ指定用
	private	boolean	mBossAppear;					// ボスが出現しているか
	/**
	 * When true, drawAlly and the ally draw call are skipped; endMove sets it while the closing
	 * visual runs.
	 */
	private	boolean	mAllyInVisible;					// 自キャラが見えないようにするか
	/**
	 * Set once the opening AllyStart animation reports end state 0; from then on the ally is moved
	 * and drawn each frame.
	 */
	private	boolean	mStartFlg;						// スタートデモが終わったか
	/**
	 * Also set when the opening reaches end state 0. Until then startMove keeps running the
	 * opening, and drawAlly adds no bullets while it is false.
	 */
	private	boolean	mStartDemo;						// デモフラグ
	private	boolean	mNightMareFlag;					//	悪夢モードフラグ
// ゲームプレイ用------------------------------------------------------
	private	boolean	mCntStart;
	/**
	 * endMove moves it from 0 to 1 only when both axes reach the goal in the same frame; nothing
	 * shown sets it back.
	 */
	private	int		mDemoState;			// 0:移動, 1:ビジュアル
	private boolean	mClear;
	private	boolean	mClearDemo;			// クリアデモ
	/**
	 * Set right after the clear listener fires. From then on endMove does nothing, so the clear
	 * callback is delivered once.
	 */
	private	boolean	mListenerSwitch;	//	リスナー起動スイッチ
	/**
	 * mSysTime and mVoiceTime are deadlines that defeatBoss sets to now plus 5000 ms and 1000 ms.
	 * The frame loop compares them with mAddTime, its latest clock reading.
	 */
	private	long	mSysTime;
	private	long	mVoiceTime;
	private	boolean	mVoiceFlg;
//----------------------------------------------------------------------
	// セーブ用--------------------------------------------------------
	private	boolean mCharSele;
	/**
	 * mShot through mStatus hold values passed in through the Set methods before the surface
	 * exists, and surfaceCreated copies them onto the new ally. When mCharSele is true, the power
	 * is then overwritten with 3 and the state with standing plus shield.
	 */
	private	int	mShot;
	private	int	mShotPower;
	private	int mShotSpeed;
	private	int	mPower;
	private	int	mShield;
	private	int	mStatus;
//----------------------------------------------------------------------
	private boolean mTouchFlg;			// タッチ判定
	/**
	 * Latest System.currentTimeMillis reading, taken by the frame loop while the post-boss
	 * countdown runs and compared with mSysTime and mVoiceTime.
	 */
	private long		mAddTime;		// デモ用

	private	Random		mRandom;		// ランダム
	/**
	 * Volatile because the UI thread sets it through setPause while the render thread reads it on
	 * every pass of the loop. While it is true the loop skips the frame body.
	 */
	private	volatile boolean	mPause;			//	ポーズ
	/**
	 * Set from outside through setHomeFlg. While true, each drawn frame ends by pausing and
	 * opening the menu, surfaceCreated keeps the existing Fade, and the loop does not call
	 * modifyPause.
	 */
	private	volatile boolean	mHomeFlg;		//	ホームかどうか

	//	コントローラ対応
	private final static int KEY_UP			= 0;
	/**
	 * Indices into mInputKey. dispatchKeyEvent writes the entries, and drawAlly reads the four
	 * directions plus KEY_CROSS and KEY_CIRCLE.
	 */
	private final static int KEY_DOWN		= 1;
	private final static int KEY_LEFT		= 2;
	private final static int KEY_RIGHT		= 3;
	private final static int KEY_CROSS		= 4;
	private final static int KEY_CIRCLE		= 5;
	private final static int KEY_TRI			= 6;
	private final static int KEY_SQU			= 7;
	/**
	 * One flag per index above, true while the mapped key is held; written on the UI thread and
	 * read on the render thread.
	 */
	private	boolean[]	mInputKey;	//	キー

	/**
	 * Callbacks for the host UI. Both are invoked from the render thread when the Home flag is
	 * set, so an implementation that touches Android views has to post that work to the UI thread.
	 */
	public interface Listener{
		public void dlg();
		public void setMenu(boolean menu);
	}
	/**
	 * Has to be set through setListener before mHomeFlg becomes true, since the frame loop calls
	 * it without a null check.
	 */
	private Listener	mListener;	//	UIリスナー

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 */
	public StageView(Context context) {
		// Both constructors keep the context and call initialize, which registers the surface
		// callback and resets state. Drawing starts only later, in surfaceCreated.
		super(context);
		this.mContext = context;
		this.initialize();
	}

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 * @param attrs 属性群
	 */
	public StageView(Context context, AttributeSet attrs) {
		// Used when the view is inflated from a layout; same setup as the one-argument
		// constructor.
		super(context, attrs);
		this.mContext = context;
		this.initialize();
	}

	/**
	 * Selects the nightmare variants of backdrop, clouds, rocks, castles and hills, and a spawn
	 * bonus of 2 in the frame loop. The backdrop follows it only if it is set before
	 * surfaceCreated, since that is where the backdrop is picked.
	 */
	public	void	setNightMareFlag(boolean flg)
	{
		mNightMareFlag	= flg;
	}

	/**
	 * 初期化
	 */
	private void initialize() {
		// サーフェイス生成イベントオブザーバー登録
		this.getHolder().addCallback(this);

		// キーイベント受付用にフォーカスを有効化
		this.setFocusable(true);
		// Focus is requested so dispatchKeyEvent receives D-pad and gamepad keys. The rest of
		// initialize fetches the managers, nulls every listener, and resets counters and the
		// static flags of scenery classes. A new StageView therefore starts from a known state
		// even though those flags are class-wide.
		this.requestFocus();

		// システムリソース情報を取得
		this.mResources = this.mContext.getResources();

		// 自キャラマネージャーインスタンス取得
		this.mAllyManager = AllyManager.getInstance(this.mContext);

		// ヘルパーマネージャーインスタンス取得
		this.mHelperManager = HelperManager.getInstance(this.mContext);

		// 敵キャラマネージャーインスタンス取得
		this.mEnemyManager
				= EnemyManager.getInstance(this.mContext);

		// ファイアーマネージャーインスタンス取得
		this.mAllyBulletManager
				= AllyBulletManager.getInstance(this.mContext);

		// 箱マネージャーインスタンス取得
		this.mItemBoxManager
				= ItemBoxManager.getInstance(this.mContext);

		// アイテムマネージャーインスタンス取得
		this.mItemManager
				= ItemManager.getInstance(this.mContext);

		// 爆発マネージャーインスタンス取得
		this.mExplodeManager
				= ExplodeManager.getInstance(this.mContext);

		// メッセージマネージャーインスタンス取得
		this.mMessageManager
				= MessageManager.getInstance(this.mContext);

		//	プリファレンス取得
		this.mPreferenceManager
				= PreferencesManager.getInstance(this.mContext);

		//	背景オブジェクトマネージャーインスタンス取得
		this.mObjectManager	=	ObjectManager.getInstance(this.mContext);

		//	背景マネージャーインスタンス取得
		this.mBackPartsManager	=	BackPartsManager.getInstance(this.mContext);

		//	背景スクロール
		this.mBackgroundScroll	=	null;

		// ランダムオブジェクト作成
		this.mRandom	=	Random.getInstance();

		// 効果音マネージャを取得しておく
		EffectSoundManager.getInstance(this.mContext);

		// ポーズリスナー（任意の実装）
		this.mPauseListener = null;

		// シールドアニメーションリスナー（任意の実装）
		this.mShieldAnimListener = null;

		// シールドリスナー（任意の実装）
		this.mShieldListener = null;

		// スコアリスナー（任意の実装）
		this.mScoreListener = null;
		// Zeroed here; SetScore can overwrite it later, and the first frame's modifyScore then
		// reports that value.
		this.mGainScore = 0;		//	獲得スコア

		// ステージナンバーリスナー（任意の実装）
		this.mStageNumberListener = null;

		// 音楽リスナー（任意の実装）
		this.mMusicListener = null;

		// ゲームオーバーリスナー（任意の実装）
		this.mGameOverListener = null;

		//	クリアリスナー（任意の実装）
		this.mClearListener = null;

		//	ビュー解放リスナー（任意の実装）
		this.mViewReleaseListener = null;

		//	ゲームスタートリスナー（任意の実装）
		this.mGameStartListener = null;

		// スレッド初期化
		this.mThread = null;
		// フレームカウンタ初期化
		this.mFrame = 0;
		// ステージ番号初期化
		mStage = 1;
		// ランダムオブジェクトの初期化
		mRandom.setSeed(mStage);

		// ボス戦闘フラグ
		mBossBattle = false;
		// ボス出現フラグ
		this.mBossAppear = false;

		//	スクリーンサイズ
		this.mScreenRect = null;

		//	ゲームオーバーフラグ
		StageManager.getInstance().setGameOverFlag(false);

		// 座標オブジェクトの作成
		mPos	= new Position();
		//	ゲームプレイ用
		this.mCntStart			= false;
		// mDemoState, mClearDemo and mClear describe the post-boss sequence; starting them at 0
		// and false means the stage opens in normal play.
		this.mDemoState			= 0;
		this.mClearDemo			= false;
		this.mClear				= false;
		// StageManager keeps its own game-over and clear flags for the rest of the game; both are
		// reset here along with this view's copies.
		StageManager.getInstance().setClearFlag(false);
		this.mCharSele			= true;
		this.mListenerSwitch	= false;
		// Shot speed starts at the manager's minimum frame value. SetShotSpeed can replace it
		// before surfaceCreated, and onDraw applies it again when the loop starts.
		this.mShotSpeed			= AllyManager.GetShotMinFrame();
		this.mVoiceFlg			= false;

		//	背景用
		Hills1.mDelete		= false;
		// These static flags stop a second copy of a scenery piece from spawning while the flag is
		// set. moveObject2 and moveObject3 set them on spawn, and they are reset here for every
		// new view. The mNext flags start true so the first whale or ice piece may appear.
		Hills2.mDelete		= false;
		Hills3.mDelete		= false;
		Hills4.mDelete		= false;
		Hills5.mDelete		= false;
		Hills6.mDelete		= false;
		Whale.mDelete		= false;
		Whale.mNext			= true;
		Whale2.mDelete		= false;
		Whale2.mNext		= true;
		Whale3.mDelete		= false;
		Whale3.mNext		= true;
		Ice.mDelete			= false;
		Ice.mNext			= true;
		Ice2.mDelete		= false;
		Ice2.mNext			= true;
		Ice3.mDelete		= false;
		Ice3.mNext			= true;
		DarkCastle.mDeleteFlg	=	false;
		DarkCastle2.mDeleteFlg	=	false;
		Castle.mDeleteFlg	=	false;
		AllyExplode.mEndFlg	=	false;
		// Unpaused at start. AllyExplode.mEndFlg, reset just above, keeps drawAlly from running
		// the post-explosion placement on the first frame.
		this.mPause			=	false;

		//	キーボード用
		this.mInputKey		=	new boolean[8];
		// All eight key flags start released, so the ally neither drifts nor fires before a key
		// event arrives.
		this.mInputKey[KEY_UP]		=	false;
		this.mInputKey[KEY_DOWN]	=	false;
		this.mInputKey[KEY_LEFT]	=	false;
		this.mInputKey[KEY_RIGHT]	=	false;
		this.mInputKey[KEY_CROSS]	=	false;
		this.mInputKey[KEY_CIRCLE]	=	false;
		this.mInputKey[KEY_TRI]		=	false;
		this.mInputKey[KEY_SQU]		=	false;
	}

	/**
	 * Changes the stage and reseeds mRandom with it, as initialize and defeatBoss also do. Call it
	 * before surfaceCreated: the backdrop, the music and the first BackgroundScroll all read
	 * mStage there or on the first frame.
	 */
	public	void	setStage(int stageNum)
	{
		this.mStage	=	stageNum;
		this.mRandom.setSeed(this.mStage);
	}

	/**
	 * サーフェイス生成イベントハンドラ
	 *
	 * @param holder サーフェイスホルダ
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		// サーフェイスホルダを保存
		this.mHolder = holder;

		//	自キャラ生成
		Ally_Base	pObject	= new Ally_Normal(this.mContext,mHyperFlg);
		// The saved values are copied onto the fresh ally: setPower gets mShotPower, setShot gets
		// mShot, setGetShield gets mShield and setShield gets mPower.
		pObject.setPower(this.mShotPower);
		pObject.setShot(this.mShot);
		pObject.setGetShield(this.mShield);
		pObject.setShield(this.mPower);
		// Default state for a fresh character, standing with a shield, combined with bitwise OR.
		int	status	=	AllyState.Ally_Stand | AllyState.Ally_Shield;
		// A new character starts at power 3, standing with a shield. Otherwise the saved status is
		// restored.
		if(mCharSele){
			pObject.setPower(3);
			mPower	=	3;
		}

		if(mCharSele){
			pObject.setAllyState(this.mResources,status);
		}else{
			pObject.setAllyState(this.mResources,this.mStatus);
		}
		// The opening animation starts one ally-width left of the screen, at x = -width, while the
		// playable ally waits at x = 300; both are vertically centred. Example: a view height of
		// 480 and an ally height of 64 give y = 240 - 32 = 208.
		Position	pPos	=	new Position(-pObject.getSize().mWidth,((this.getHeight() / 2) - (pObject.getSize().mHeight / 2)));
		this.mAllyStart	=	new AllyStart(pPos,this.mContext,mHyperFlg);
		pPos	=	new Position(300,((this.getHeight() / 2) - (pObject.getSize().mHeight / 2)));
		pObject.setPosition(pPos);
		// Registered with the manager now, but drawAlly and the ally draw only run after the
		// opening reports end state 0.
		mAllyManager.addObject(pObject);

		//	シールドセット
		if(null != this.mShieldListener) {
			// For a continued game, the saved power is pushed into the manager as its shield
			// before the listener is told; a new character keeps the power of 3 set above.
			if(!mCharSele){
				mAllyManager.setShield(this.mPower);
			}
			this.mShieldListener.setShield(this.mPower,this.mAllyManager.getShotSpeed(),0);
		}

		//	発射速度セット
		mAllyManager.setShotSpeed(this.mShotSpeed);

		//	スコアセット
		if(null != this.mScoreListener) {
			// The score display starts at 0; points gained afterwards arrive frame by frame
			// through modifyScore.
			this.mScoreListener.setScore(0);
		}

		// 画像管理を取得
		CacheImageManager cache = CacheImageManager.getInstance(mContext);

		// 背景画像を取得
		if(null != cache) {
			// Stages above 3 use game_front3 in nightmare mode or game_front2 otherwise; stages 1
			// to 3 use game_front4 or game_front. Example: stage 5 without nightmare gives
			// game_front2.
			if(mNightMareFlag){
				if(mStage > 3){
					this.mBackground = cache.getImageFromResource(R.drawable.game_front3);
				}else{
					this.mBackground = cache.getImageFromResource(R.drawable.game_front4);
				}
			}else{
				if(mStage > 3){
					this.mBackground = cache.getImageFromResource(R.drawable.game_front2);
				}else{
					this.mBackground = cache.getImageFromResource(R.drawable.game_front);
				}
			}
		}
		else {
			// 画像キャッシュがない場合、生成して取得
			BitmapFactory.Options option = new BitmapFactory.Options();
			// Used when no image cache is returned: the backdrop is decoded directly in ARGB_4444,
			// two bytes per pixel. This path ignores the nightmare flag and picks only by stage.
			option.inPreferredConfig = Bitmap.Config.ARGB_4444;
			if(mStage > 3){
				this.mBackground
				= BitmapFactory.decodeResource(this.mContext.getResources(),
						R.drawable.game_front2, option);
			}else{
				this.mBackground
				= BitmapFactory.decodeResource(this.mContext.getResources(),
						R.drawable.game_front, option);
			}
		}

		// ビットマップ表示領域
		this.mBitmapRect = new Rect(0, 0,
                this.mBackground.getWidth(),
                this.mBackground.getHeight());

		//	ステージナンバーセット
		if(null != this.mStageNumberListener) {
			// The stage number is reported once here and again every frame through modifyStageNum.
			this.mStageNumberListener.setStageNumber(mStage);
		}

		// With mClear and mBossBattle false this picks the stage track; on a Home resume it
		// restarts whichever track matches the current state.
		this.playMusic();

		//	スタートリスナ実行
		if(null != this.mGameStartListener){
			// ready fires before the thread starts. Its matching readyEnd fires once from the loop
			// after frame 90, three seconds at 30 FPS.
			this.mGameStartListener.ready();
		}

		// When returning from Home, the existing Fade is kept, so the opening fade is not
		// replayed. It is made before the thread starts, whose first frame draws it.
		if(!this.mHomeFlg){
			//	フェード
			this.mFade	=	new Fade(this.mContext);
		}

		//	スレッド開始
		this.start();
	}

	/**
	 * サーフェイス変更イベントハンドラ
	 *
	 * @param holder サーフェイスホルダ
	 * @param format ピクセルフォーマット
	 * @param width サーフェイス幅
	 * @param height サーフェイス高さ
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * サーフェイス破棄イベントハンドラ
	 *
	 * @param holder サーフェイスホルダ
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Nulls mThread and suspends music. The render thread stops at its next check of mThread,
		// or earlier if lockCanvas returns null.
		release();
	}

	//*************************************************************************
	//	スタートデモ
	//*************************************************************************
	private void	startMove(Canvas c)
	{
		// Runs the opening animation each frame until AllyStart reports end state 0, then sets
		// mStartDemo so onDraw stops calling this.
		if(this.mAllyStart.getEnd(0))
		{
			this.mStartDemo	= true;
		}else{
			this.mAllyStart.move();
			this.mAllyStart.draw(c);
		}
	}

	//*************************************************************************
	//	終了デモ
	//*************************************************************************
	private	Fade	mFade;
	/**
	 * Shared by startMove (end state 0) and endMove (end state 1). It is created in
	 * surfaceCreated, so both demos assume a surface has been created.
	 */
	private	AllyStart	mAllyStart;
	private void	endMove(Canvas c)
	{
		// Does nothing once mListenerSwitch is set. Until then, state 0 walks the ally back to
		// (300, vertical centre), and state 1 plays the closing visual and fires the clear
		// listener.
		if(!mListenerSwitch)
		{
			//	自キャラの現在座標
			double		dwPosX	= 0;
			double		dwPosY	= 0;
			// The current ally position is read through AllyManager.getInstance each frame. The
			// direction tests below use mPos instead, the position saved when the clear demo
			// started.
			dwPosX		= AllyManager.getInstance(this.mContext).getPosition().x;
			dwPosY		= AllyManager.getInstance(this.mContext).getPosition().y;

			Position	Pos		= new Position();
			boolean		bCheck	= false;

			switch(this.mDemoState)
			{
				//	移動
				case	0:
				{
					//	自キャラの大きさ
					double	dwTexFH	= AllyManager.getInstance(this.mContext).getSize().mHeight / 2.0;
					// The goal is x = 300 at the vertical centre, the same spot where
					// surfaceCreated places the ally.
					double	dwGoalPosX	= 300;
					double	dwGoalPosY	= (this.getHeight() / 2.0) - dwTexFH;

					// The offset to the goal is normalised to a unit vector, then scaled by 20 for
					// x and 10 for y per frame. Example: ally at (500, 100), goal (300, 208):
					// offset (-200, 108), length about 227.3, unit (-0.88, 0.475), so one frame
					// moves x by about -17.6 and y by about +4.75.
					double	dwVecX	= dwGoalPosX - dwPosX;
					double	dwVecY	= dwGoalPosY - dwPosY;
					double	dwLen	= Math.sqrt((dwVecX * dwVecX) + (dwVecY * dwVecY));
					dwVecX	/= dwLen;
					dwVecY	/= dwLen;

					// The branch depends on which side of the goal the saved start position mPos
					// lies. Once the truncated coordinate reaches or passes the goal, bCheck marks
					// x as done; when mPos.x equals the goal exactly, x counts as done at once.
					if(this.mPos.x > dwGoalPosX)
					{
						if((int)dwPosX <= (int)dwGoalPosX)
						{
							Pos.x	= (int)dwGoalPosX;
							bCheck	= true;
						}else{
							dwPosX	+= (dwVecX * 20);
						}
					}
					else if(this.mPos.x < dwGoalPosX)
					{
						if((int)dwPosX >= (int)dwGoalPosX)
						{
							Pos.x	= (int)dwGoalPosX;
							bCheck	= true;
						}else{
							dwPosX	+= (dwVecX * 20);
						}
					}else{
						bCheck	= true;
					}

					// Same test for y. Reaching y while bCheck is true switches to the visual
					// state, starts the fade, switches AllyStart and sets injection on the ally.
					// Because x stays done once reached, this happens in the first frame that y is
					// also done.
					if(this.mPos.y > dwGoalPosY)
					{
						if((int)dwPosY <= (int)dwGoalPosY)
						{
							Pos.y	= (int)dwGoalPosY;
							if(bCheck)
							{
								this.mDemoState	= 1;
								this.mFade.setSwitch(true);
								this.mAllyStart.setSwitch();
								AllyManager.getInstance(this.mContext).getObject().setInjection(true);
							}
						}else{
							dwPosY	+= (dwVecY * 10);
						}
					}
					else if(this.mPos.y < dwGoalPosY)
					{
						if((int)dwPosY >= (int)dwGoalPosY)
						{
							Pos.y	= (int)dwGoalPosY;
							if(bCheck)
							{
								this.mDemoState	= 1;
								this.mFade.setSwitch(true);
								this.mAllyStart.setSwitch();
								AllyManager.getInstance(this.mContext).getObject().setInjection(true);
							}
						}else{
							dwPosY	+= (dwVecY * 10);
						}
					}else{
						if(bCheck)
						{
							this.mDemoState	= 1;
							this.mFade.setSwitch(true);
							this.mAllyStart.setSwitch();
							AllyManager.getInstance(this.mContext).getObject().setInjection(true);
						}
					}
					// Whichever branch ran, the ally is moved to the current stepped coordinates
					// truncated to int.
					Pos.x	= (int)dwPosX;
					Pos.y	= (int)dwPosY;
					this.mAllyManager.move(Pos);
				}break;
				//	ビジュアルデモ
				case	1:
				{
					//	宝箱を開けるビジュアル
					this.mAllyInVisible	= true;
					// Visual state: the ally is hidden while AllyStart animates. When it reports
					// end state 1, the clear listener fires once, is dropped, and endMove goes
					// quiet.
					this.mAllyStart.move();
					this.mAllyStart.draw(c);

					if(this.mAllyStart.getEnd(1))
					{
						//	クリアリスナー起動
						this.mClearListener.Clear();
						this.mClearListener	= null;
						this.mListenerSwitch	= true;
					}
				}break;
			}
		}
	}

	/**
	 * 更新処理
	 */
	private void onDraw() {
		// Body of the render thread. It loops until mThread is null; each pass either renders one
		// frame or, while paused or while the application's gameover_flg is set, skips rendering.
		int		beforeShield = 0;	// シールド値前回
		int		beforeSpeed = 0;	// スピード値前回
		// Paces frames toward FPS: startFrame receives the time at the start of a frame and sleep
		// the time at its end.
		FPSManager	pFPS	= new FPSManager(FPS);

		if (this.mAllyManager != null) {
			// 前回のシールド値を保存
			beforeShield = this.mAllyManager.getShield();
		}
		// beforeSpeed starts at 9 and is replaced by the manager's speed after the first
		// modifySpeed call. The saved shot speed is applied before the loop starts.
		if (this.mAllyManager != null) {
			// 残像細かさの設定
			beforeSpeed = 9;
			this.mAllyManager.setShotSpeed(this.mShotSpeed);
		}

		// スレッドがnullでなければ更新を続ける
		while (this.mThread != null) {
            
            // The application object is fetched on every pass because its gameover_flg is read
            // alongside mPause to decide whether the frame runs.
            MagicalMagicApp magic = (MagicalMagicApp)this.mContext.getApplicationContext();
            
			// The whole frame, including the pacing sleep, runs only when neither flag is set;
			// otherwise the pass goes straight to the modifyPause check after this block.
			if (!this.mPause && !magic.gameover_flg) {
			pFPS.startFrame(System.currentTimeMillis());

			Canvas c;
			// キャンバスをロック
			c = this.mHolder.lockCanvas();
			// A null canvas ends the render thread here instead of looping without a surface.
			if(null == c) {
				return;
			}
			//	スクリーンの設定
			if(null == this.mScreenRect) {
				// The screen rectangle comes from the first locked canvas and is kept for the life
				// of the view; surfaceChanged is empty.
				this.mScreenRect = new Rect(0, 0,
                        c.getWidth(),
                        c.getHeight());
			}

			//*****************************************************************
			// 各種情報登録
			//*****************************************************************
			if (this.mCntStart) {
				// Post-boss countdown. After defeatBoss sets mCntStart, each frame refreshes
				// mAddTime. Once it reaches mVoiceTime (1 s after defeat) mVoiceFlg is set. Once
				// it reaches mSysTime (5 s) the clear demo begins, the ally's position is saved
				// into mPos and the countdown stops.
				if (this.mVoiceTime <= this.mAddTime) {
					if(!mVoiceFlg)
					{
						mVoiceFlg	= true;
					}
				}
				if (this.mSysTime <= this.mAddTime) {
					mClearDemo	= true;
					AllyManager	pMng	= AllyManager.getInstance(this.mContext);
					if(pMng	!=	null)
					{
						// mPos fixes the start point that endMove compares against to choose its
						// direction on each axis.
						this.mPos.x	= pMng.getPosition().x;
						this.mPos.y	= pMng.getPosition().y;
					}
					this.mCntStart	= false;
				}
				else
				{
				    this.mAddTime = System.currentTimeMillis();
				}
			}

			/* 敵キャラ出現 */
			int		iBossNum;
			int		iBonus;
			int		iEnemy_encount;	//	エネミーエンカウント
			int	num	= 0;

			EnemyBase	pEnemy				= null;

			//	通常時は0で固定,悪夢モードは2で固定
			iBonus			= 0;
			// The spawn threshold is stage plus bonus, and the bonus is 2 in nightmare mode.
			// Example: normal stage 3 spawns when the draw from nextInt(80) is 0, 1 or 2;
			// nightmare stage 3 also accepts 3 and 4.
			if(mNightMareFlag)
			{
				iBonus		= 2;
			}

			//	０〜79のランダムな値をエンカウント値とする
			iEnemy_encount	= this.mRandom.nextInt(80);
			//	ボス戦でなく、エンカウント値が「ステージ数＋ボーナス」未満で、
			//	現在クリア状態でないなら
			if (!mBossBattle
					&& (iEnemy_encount < (mStage + iBonus))
					&& !this.mClear
					&& (null != this.mEnemyManager)
					&& (null != this.mAllyManager)
					&& (null != this.mAllyManager.getObject())) {
				// The enemy pool depends on the stage slot (stage - 1) % 6. Slots 0 and 1 draw
				// types 1 to 3. Slots 2 and 3 draw 0 to 3 and remap 3 to 4, so types 1, 2, 3 and 5
				// appear. Slots 4 and 5 draw types 1 to 4. Example: stage 9 gives slot 2, and a
				// draw of 3 spawns EnemyType5.
				iBossNum	=	(mStage - 1) % 6;
				if (iBossNum <= 0) {
					num	= this.mRandom.nextInt(3);
				} else if (iBossNum <= 1) {
					num	= this.mRandom.nextInt(3);
				} else if (iBossNum <= 2) {
					num	= this.mRandom.nextInt(4);
					if (num == 3) {
						num	= 4;
					}
				} else if (iBossNum <= 3) {
					num	= this.mRandom.nextInt(4);
					if (num == 3) {
						num	= 4;
					}
				} else if (iBossNum <= 4) {
					num	= this.mRandom.nextInt(4);
				} else if (iBossNum <= 5) {
					num	= this.mRandom.nextInt(4);
				}

				// Types 3 and 4 receive the ally object; the others get only the screen and
				// context.
				switch(num)
				{
					case 0:
						pEnemy	= new EnemyType1(this.mScreenRect,this.mContext);
						break;
					case 1:
						pEnemy	= new EnemyType2(this.mScreenRect,this.mContext);
						break;
					case 2:
						pEnemy	= new EnemyType3(this.mScreenRect,this.mContext,this.mAllyManager.getObject());
						break;
					case 3:
						pEnemy	= new EnemyType4(this.mScreenRect,this.mContext,this.mAllyManager.getObject());
						break;
					case 4:
						pEnemy	= new EnemyType5(this.mScreenRect,this.mContext);
						break;
					default:
						break;
				}

				// An enemy whose kind is Type8 or Type9 is released and discarded if it would
				// overlap an item box.
				if(null != pEnemy && (EnemyKind.Type8 == pEnemy.getEnemyKind() || EnemyKind.Type9 == pEnemy.getEnemyKind())) {
					if(this.mItemBoxManager.isOverlappedItemBox(pEnemy)) {
						pEnemy.release();
						pEnemy = null;
					}
				}
				if(null != pEnemy){
					// Each new enemy's bullet frequency is raised by one from its own default
					// before it joins the manager.
					pEnemy.setBulletFrequency(pEnemy.getBulletFrequency() + 1);
					this.mEnemyManager.addObject(pEnemy);
				}
			}

			/* ボスキャラ出現 */
			// ボス戦である、かつゲームオーバーでない場合
			// ボスが出現する
			if (!StageManager.getInstance().getGameOverFlag()) {
				// The boss spawns once. The first frame after mBossBattle turns on, with no game
				// over and no clear, sets mBossAppear, so later frames skip this block until
				// defeatBoss resets it.
				if (!this.mClear) {
					if (mBossBattle) {
						if (!this.mBossAppear) {
							this.mBossAppear = true;

							//	背景移動停止
							this.mBackgroundScroll.setScrollSpeed(0,0);

							// Slots 0 to 5 pick EnemyBoss1 to EnemyBoss6, so stage 7 meets
							// EnemyBoss1 again. Java's % keeps the sign, so every stage of 0 or
							// below ends up with EnemyBoss1, through case 0 or the default.
							iBossNum	= (mStage - 1) % 6;
							switch (iBossNum) {
								case 0:
									pEnemy	= new EnemyBoss1(this.mScreenRect,this.mContext);
									// Registering this view as the defeat listener routes the kill
									// to defeatBoss later. Each case also switches to the looping
									// boss track.
									pEnemy.setBossDefeatListener(this);
									if(null != this.mMusicListener) {
										this.mMusicListener.playMusic(R.raw.boss, true);
									}
									break;
								case 1:
									pEnemy	= new EnemyBoss2(this.mScreenRect,this.mContext);
									pEnemy.setBossDefeatListener(this);
									if(null != this.mMusicListener) {
										this.mMusicListener.playMusic(R.raw.boss, true);
									}
									break;
								case 2:
									pEnemy	= new EnemyBoss3(this.mScreenRect,this.mContext);
									pEnemy.setBossDefeatListener(this);
									if(null != this.mMusicListener) {
										this.mMusicListener.playMusic(R.raw.boss, true);
									}
									break;
								case 3:
									pEnemy	= new EnemyBoss4(this.mScreenRect,this.mContext);
									pEnemy.setBossDefeatListener(this);
									if(null != this.mMusicListener) {
										this.mMusicListener.playMusic(R.raw.boss, true);
									}
									break;
								case 4:
									pEnemy	= new EnemyBoss5(this.mScreenRect,this.mContext);
									pEnemy.setBossDefeatListener(this);
									if(null != this.mMusicListener) {
										this.mMusicListener.playMusic(R.raw.boss, true);
									}
									break;
								case 5:
									pEnemy	= new EnemyBoss6(this.mScreenRect,this.mContext);
									pEnemy.setBossDefeatListener(this);
									if(null != this.mMusicListener) {
										this.mMusicListener.playMusic(R.raw.boss, true);
									}
									break;
								default:
									pEnemy	= new EnemyBoss1(this.mScreenRect,this.mContext);
									pEnemy.setBossDefeatListener(this);
									if(null != this.mMusicListener) {
										this.mMusicListener.playMusic(R.raw.boss, true);
									}
									break;
							}
							if(null != pEnemy){
								this.mEnemyManager.addObject(pEnemy);
							}
						}
					}
				}
			}

			// ヘルパーの画面外生成防止用登録
        	if (!this.mHelperManager.isScreenRect()) {
        		// The helper manager receives the screen bounds once, on the first frame it
        		// reports none.
        		this.mHelperManager.setScreenRect(this.mScreenRect);
        	}

			// 背景を描画
            if (null != this.mBitmapRect && null != this.mScreenRect && null != this.mBackground){
            	// The backdrop is stretched from its full bitmap size onto the whole screen every
            	// frame, which also covers the previous frame.
            	c.drawBitmap(this.mBackground, this.mBitmapRect, this.mScreenRect, null);
            }
            // BackgroundScroll needs mScreenRect, so it is created on the first frame rather than
            // in surfaceCreated, using the stage current at that moment.
            if(null == this.mBackgroundScroll && null != this.mScreenRect) {
            	this.mBackgroundScroll = new BackgroundScroll(this.mContext,this.mScreenRect,this.mStage);
            }

			// Draw order sets the layering. On stage 6 the object manager's pieces are drawn
			// beneath the scrolling layer; on other stages they are drawn above it. moveObject2
			// runs on every stage between the two spots.
			if(mStage == 6)
			{
				this.moveObject3();
				this.mObjectManager.onDraw(c);
			}

            if(null != this.mBackgroundScroll)
            {
            	this.moveBackground();
            	this.mBackgroundScroll.draw(c);
            }

            this.moveObject2();
			//	ステージ６以外の場合
			if(mStage != 6)
			{
				this.moveObject3();
            	this.mObjectManager.onDraw(c);
			}

        	//	各種オブジェクト座標計算(敵キャラ)
        	this.moveEnemy();
        	// 敵キャラクターを描画
        	this.mEnemyManager.onDraw(c);

        	//	各種オブジェクト座標計算(箱)
        	this.moveItemBox();
        	//	箱描画
        	this.mItemBoxManager.onDraw(c);

			//	スタート終わったら
			if(this.mAllyStart.getEnd(0))
			{
				// Latches once the opening reports end state 0; from then on the ally is steered
				// and drawn.
				this.mStartFlg	= true;
			}

			//	スタート演出終わったら
			if(this.mStartFlg)
			{
				// drawAlly runs before the ally is drawn, so key movement, clamping and placement
				// after an explosion show in the same frame.
				if(!this.mAllyInVisible)
				{
					//	移動処理移動
					this.drawAlly();
					//	自キャラ描画
					this.mAllyManager.onDraw(c);
				}
			}

			//	開始演出(終えるか終えないか)
			if(!this.mStartDemo)
			{
				// Until the opening finishes, its animation is drawn on top of the layers drawn
				// before it.
				this.startMove(c);
			}

			//	クリアによる終了デモ
			if(this.mClearDemo)
			{
				this.endMove(c);
			}

			//	自キャラシールド描画
			this.mAllyManager.checkSubShield(c);

			//	各種オブジェクト座標計算(ヘルパー)
			this.moveHelper();
			//	HERO描画
			this.mHelperManager.onDraw(c);

			//	シールド値変更時にリスナーを呼ぶ
			beforeShield	= this.modifyShield(beforeShield);
			//	スピード値変更時にリスナーを呼ぶ
			beforeSpeed		= this.modifySpeed(beforeSpeed);
			//	カードが取った時にリスナーを呼ぶ
			if (mAllyManager.getCardExpFlg()) {
				// When the card flag is set, the shield animation listener is told the power. The
				// returned value is the input unchanged, so beforeSpeed stays the same.
				beforeSpeed	= this.modifyShieldAnim(beforeSpeed);
			}

        	//	各種オブジェクト座標計算(自キャラ弾)
        	this.moveAllyBullet();
        	// By now moveAllyBullet has resolved hits against enemies and boxes, and the points
        	// are in mGainScore for modifyScore below.
        	this.mAllyBulletManager.onDraw(c);

        	//	各種オブジェクト座標計算(アイテム)
        	this.moveItem();
        	this.mItemManager.onDraw(c);

        	//	ゲーム開始時フェード
        	if((!this.mFade.getEnd(0)) || this.mFade.getSwitch())
        	{
        		// The fade draws while its opening run is unfinished or while endMove has switched
        		// it on, which puts it above the gameplay layers and below explosions and
        		// messages.
        		this.mFade.move();
        		this.mFade.draw(c);
        	}

			// スコア変更時にも値を設定
        	this.modifyScore();
        	// ステージ数変更時にリスナーを呼ぶ
        	this.modifyStageNum();

			// 爆発
			this.drawExplode();
			// 爆発演出
			this.mExplodeManager.onDraw(c);

			// メッセージ
			this.drawMessage();
			// メッセージ描画
			this.mMessageManager.onDraw(c);

			// ロックを解除し、Surface更新
			this.mHolder.unlockCanvasAndPost(c);

        	// ゲームオーバー
        	if (StageManager.getInstance().getGameOverFlag()) {
        		// While the game-over flag stays set, mFrame is reset on each drawn frame, so the
        		// boss trigger below never fires. Music stops on every such frame, and the
        		// game-over listener fires once before being dropped.
        		this.mFrame		= 0;
        		// 音楽を停止
        		if (null != this.mMusicListener) {
        			this.mMusicListener
        				.stopMusic();
        		}

				// ゲームオーバー通知
				if (null != this.mGameOverListener)
				{
					this.mGameOverListener.gameOver();
					this.mGameOverListener	= null;
				}
			}

			// ボス戦です
        	this.mFrame++;
			// getStageLength is compared against whole seconds, since mFrame / FPS uses integer
			// division. Example: a length of 60 needs mFrame / 30 to reach 61, so the battle
			// starts at frame 1830. Stage music stops here, and boss music starts when the boss
			// spawns on the next frame.
			if(StageManager.getInstance().getStageLength(this.mStage) < (this.mFrame / FPS)
					&& !mBossBattle
					&& !this.mClear)
			{
				mBossBattle = true;
				if (null != this.mMusicListener) {
					this.mMusicListener
						.stopMusic();
				}
			}

			//	ゲームスタートのリスナーを呼ぶ
			if(this.mFrame > 90)
			{
				// readyEnd fires once, on frame 91, and the listener is then dropped.
				if(null != this.mGameStartListener)
				{
					this.mGameStartListener.readyEnd();
					this.mGameStartListener	= null;
				}
			}

			// Homeボタン押下時のポーズ処理
			if(this.mHomeFlg)
			{
				//	マチュレス状態で中断させる
				AllyManager.getInstance(this.mContext);
				// On Home, the ally's matchless count is set to 0 and its matchless flag set, the
				// loop pauses, and the menu and dialog open. mHomeFlg stays set until
				// setHomeFlg(false), so modifyPause is not called for this pause.
				AllyManager.getInstance(this.mContext).getObject().setMatchlessCnt(0);
				AllyManager.getInstance(this.mContext);
				AllyManager.getInstance(this.mContext).getObject().setMatchlessFlg(true);

				//	ポーズ
				this.mPause			=	true;
				this.mListener.setMenu(true);
				this.mListener.dlg();
			}

        	// フレームレートを調整
        	pFPS.sleep(System.currentTimeMillis());
            }
			// Runs on every pass, paused or not, whenever Home is not flagged, so a registered
			// pause listener is called once per loop pass.
			if(!this.mHomeFlg)
			{
				this.modifyPause();
			}
		}
	}

	/**
	 * ゲームの状態をセーブするビューを停止処理
	 * インスタンスはそのまま残しておく
	 */
	public void stopView()
	{
		// Stops music and reports release but leaves the managers and the thread alone; endView
		// tears down the managers. The music manager is released only when a music listener is
		// set.
		if (null != this.mMusicListener) {
			this.mMusicListener
				.stopMusic();

			MusicManager.getInstance(mContext).release();
		}

		if(null != this.mViewReleaseListener)
		{
			this.mViewReleaseListener.releaseFinish();
		}
	}

	/**
	 * ゲームの状態リセット用の解放処理
	 *
	 */
    public void endView()
    {
    	// 各マネージャを解放
		this.mAllyBulletManager.release();
    	// endView releases each manager, the scroll layer, the opening animation, the backdrop
    	// bitmap and the effect sounds. mBackgroundScroll and mAllyStart are used without checks,
    	// so call it only after surfaceCreated and at least one frame.
    	this.mEnemyManager.release();
    	this.mItemManager.release();
    	this.mItemBoxManager.release();
    	this.mAllyManager.release();
    	this.mHelperManager.release();

    	this.mMessageManager.release();
    	this.mExplodeManager.release();
    	this.mPreferenceManager.release();
		this.mBackPartsManager.release();
		this.mObjectManager.release();
    	this.mBackgroundScroll.release();
    	this.mAllyStart.release();

		// 背景画像を破棄
		if (null != this.mBackground) {
			// Recycled and nulled, so onDraw's null check skips the backdrop if a frame runs
			// afterwards.
			this.mBackground.recycle();
			this.mBackground = null;
		}
		//	リスナー削除
		this.mGameStartListener	= null;
		this.mShieldAnimListener	=	null;
		//	効果音破棄
		EffectSoundManager.getInstance(this.mContext).release();
    }

	/**
	 * タッチイベント処理
	 *
	 * @param event
	 * @return true:処理済み/false:未処理
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Touch moves the ally by the finger's relative motion, not to the finger's position.
		// During the clear demo input is refused and firing stops.
		boolean rtn= false;
		
		if (!mClearDemo) {
			try {
				// Every event accepted here first sleeps 16 ms on the calling thread before being
				// handled.
				Thread.sleep(16);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Without an ally manager, or after game over, the event goes to default handling;
			// after game over the ally image is also set with state value 0.
			if(null == this.mAllyManager) {
				rtn = super.onTouchEvent(event);
				return rtn;
			}
	
			if(StageManager.getInstance().getGameOverFlag()) {
				this.mAllyManager.setImage(this.mResources, 0);
				rtn = super.onTouchEvent(event);
				return rtn;
			}
	
	
			// From here on the event counts as consumed unless it falls to the default case.
			rtn = true;
			int shield = this.mAllyManager.getShield();
			// 自キャラの座標
			Position position = this.mAllyManager.getPosition();
			// The last touch point is stored in the ally manager so that deltas carry over between
			// events; ACTION_DOWN records it without moving the ally.
			Position lastTouchPosition = this.mAllyManager.getTouchPosition();
			// 処理するアクションを判別
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// タッチ開始座標を保存
				lastTouchPosition.x = (int) event.getX();
				lastTouchPosition.y = (int) event.getY();
				this.mAllyManager.setTouchPosition(lastTouchPosition);
	
				// 移動処理は何もせず、ショットフラグのみONにする
				this.mTouchFlg = true;
				this.mAllyManager.setShot(true);
				// After a clear, the press records the point but turns shooting straight back off.
				if (this.mClear || mClearDemo)
					this.mAllyManager.setShot(false);
				break;
	
			// Release zeroes the stored point, stops firing and shows a standing image.
			case MotionEvent.ACTION_UP:
				// タッチ座標をクリア
				lastTouchPosition.x = 0;
				lastTouchPosition.y = 0;
				this.mAllyManager.setTouchPosition(lastTouchPosition);
	
				// Releasing gives Ally_Stand, with Ally_Shield added under a shield.
				int state = 0;
				state |= AllyState.Ally_Stand;		// 通常
				if (0 < shield) {
					state |= AllyState.Ally_Shield;	// シールド
				}
				// タッチアップした場合は、止まる
				this.mAllyManager.setImage(this.mResources, state);
	
				// 移動処理は何もせず、ショットフラグのみOFFにする
				this.mAllyManager.setShot(false);
				this.mTouchFlg = false;
				break;
	
			case MotionEvent.ACTION_MOVE:
				Position touch = new Position();
				// The delta since the last event is added to the ally position. Example: last
				// touch (100, 200), new (110, 195) gives a delta of (10, -5); the ally at (300,
				// 240) goes to (310, 235) and shows Ally_Up because -5 < -3.
				touch.x = (int)event.getX() - lastTouchPosition.x;
				touch.y = (int)event.getY() - lastTouchPosition.y;
				float newX = position.x + touch.x;
				float newY = position.y + touch.y;
	
				int status = 0;
	
				// Vertical deltas within ±3 px count as standing, so small jitters do not flip the
				// image.
				if (touch.y < -3) {
					status |= AllyState.Ally_Up;	// 上昇
				} else if (touch.y > 3) {
					status |= AllyState.Ally_Down;	// 下降
				} else {
					status |= AllyState.Ally_Stand;	// 通常
				}
				if (0 < shield) {
					status |= AllyState.Ally_Shield;	// シールド
				}
				this.mAllyManager.setImage(this.mResources, status);
	
				// The ally is clamped inside the view. Example: with view width 800 and ally width
				// 64, newX 760 gives 760 + 64 > 800, so newX becomes 736.
				if (newX < 0) {
					newX = 0;
				}
				if (this.mAllyManager.getSize().mWidth + newX > this.getWidth()) {
					newX = this.getWidth() - this.mAllyManager.getSize().mWidth;
				}
				if (newY < 0) {
					newY = 0;
				}
				if (this.mAllyManager.getSize().mHeight + newY > this.getHeight()) {
					newY = this.getHeight() - this.mAllyManager.getSize().mHeight;
				}
	
				position.x = newX;
				position.y = newY;
	
				this.mAllyManager.move(position);
	
				// The raw touch point is stored, not the clamped one, so dragging past an edge and
				// back moves the ally as soon as the finger reverses.
				lastTouchPosition.x = (int) event.getX();
				lastTouchPosition.y = (int) event.getY();
				this.mAllyManager.setTouchPosition(lastTouchPosition);
				break;

			default:
				rtn = super.onTouchEvent(event);
				break;
			}
		} else {	//デモ時はタッチ不可
			// In the clear demo touches are refused: shooting stops, the ally image is set with
			// state value 1, and false is returned so the event is not consumed.
			this.mAllyManager.setShot(false);
			this.mAllyManager.setImage(this.mResources, 1);
			rtn= false;
		}

		// 処理済みを返却
		return rtn;
	}

	/**
	 * 背景移動
	 *
	 */
	private	void	moveBackground()
	{
		// Nothing is set for the first 150 frames (five seconds). After that 1 and 2 are passed
		// with second arguments 0 and 1, and during the boss battle 5 and 10.
		if(null != this.mBackgroundScroll)
		{
        	if(this.mBossBattle)
        	{
        		this.mBackgroundScroll.setScrollSpeed(5, 0);
        		this.mBackgroundScroll.setScrollSpeed(10, 1);
        	}
        	else
        	{
        		if(this.mFrame > 150)
        		{
        			this.mBackgroundScroll.setScrollSpeed(1, 0);
        			this.mBackgroundScroll.setScrollSpeed(2, 1);
        		}
        	}

        	this.mBackgroundScroll.move();
        }
	}

	//アナログスティック対応
	@Override
    public boolean dispatchKeyEvent(KeyEvent keyevent) {

    	//アナログスティック上に動かすとき
    	if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
    		// Only key state is recorded here; movement and firing happen on the render thread in
    		// drawAlly, which reads these flags each frame. Every event is still passed on to the
    		// default dispatch.
    		this.mInputKey[KEY_UP]	=	true;
        } else if (keyevent.getAction() == KeyEvent.ACTION_UP && keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
    		this.mInputKey[KEY_UP]	=	false;
        }

        //アナログスティック下に動かすとき
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
    		this.mInputKey[KEY_DOWN]	=	true;
        } else if (keyevent.getAction() == KeyEvent.ACTION_UP && keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
    		this.mInputKey[KEY_DOWN]	=	false;
        }

        //アナログスティック左に動かすとき
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
    		this.mInputKey[KEY_LEFT]	=	true;
        } else if (keyevent.getAction() == KeyEvent.ACTION_UP && keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
    		this.mInputKey[KEY_LEFT]	=	false;
        }

        //アナログスティック右に動かすとき
	    if (keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
    		this.mInputKey[KEY_RIGHT]	=	true;
        } else if (keyevent.getAction() == KeyEvent.ACTION_UP && keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
    		this.mInputKey[KEY_RIGHT]	=	false;
        }

        //アナログスティック中央押下
		if(keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER){
    		// D-pad centre maps to the cross flag, one of the two that force firing in drawAlly.
    		this.mInputKey[KEY_CROSS]	=	true;
	} else if(keyevent.getAction() == KeyEvent.ACTION_UP && keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER){
    		this.mInputKey[KEY_CROSS]	=	false;
	}

        //戻るボタン(GamoPadにデフォルトで登録されているキー)押下
		if(keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK){
		// Back counts as the circle flag only when Alt is held; a plain Back press changes no flag
		// and goes on to normal dispatch.
		if(keyevent.isAltPressed()){
    		this.mInputKey[KEY_CIRCLE]	=	true;
		}
	} else if(keyevent.getAction() == KeyEvent.ACTION_UP && keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK){
		if(keyevent.isAltPressed()){
    		this.mInputKey[KEY_CIRCLE]	=	false;
		}
	}

        //遷移ボタン(GamoPadにデフォルトで登録されているキー)押下
		if(keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_X){
    		// Buttons X and Y both write the triangle flag, so releasing either clears it even
    		// while the other is held.
    		this.mInputKey[KEY_TRI]	=	true;
	} else if(keyevent.getAction() == KeyEvent.ACTION_UP && keyevent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_X){
    		this.mInputKey[KEY_TRI]	=	false;
		}

        //変形ボタン(GamoPadにデフォルトで登録されているキー)押下
		if(keyevent.getAction() == KeyEvent.ACTION_DOWN && keyevent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_Y){
    		this.mInputKey[KEY_TRI]	=	true;
	} else if(keyevent.getAction() == KeyEvent.ACTION_UP && keyevent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_Y){
    		this.mInputKey[KEY_TRI]	=	false;
		}

        return super.dispatchKeyEvent(keyevent);
    }

	/**
	 * Spawns sky and far scenery. On frames where nextInt(400) is below 4, one of seven cases
	 * picks a cloud, castle or rock, by nightmare mode and by whether the stage slot is 3 or more.
	 * The object manager is moved and culled every frame.
	 */
	private	void	moveObject2()
	{
		int		iStage;
		BackPartsBase2		pObject	= null;

		if(null != this.mObjectManager)
		{
			iStage	= (this.mStage - 1) % 6;

			// Cases 0–1 and 2–3 each cover two of seven outcomes, so the first two cloud kinds are
			// twice as likely as the third cloud, the castle or the rock.
			if(this.mRandom.nextInt(400) < 4)
			{
				//	分岐
				switch(this.mRandom.nextInt(7))
				{
					case	0:
					case	1:
						if(mNightMareFlag)
						{
							pObject	= new Cloud7(this.mScreenRect,this.mContext);
						}else{
							if(iStage >= 3)
							{
								pObject	= new Cloud4(this.mScreenRect,this.mContext);
							}else{
								pObject	= new Cloud1(this.mScreenRect,this.mContext);
							}
						}
						break;
					case	2:
					case	3:
						if(mNightMareFlag)
						{
							pObject	= new Cloud8(this.mScreenRect,this.mContext);
						}else{
							if(iStage >= 3)
							{
								pObject	= new Cloud5(this.mScreenRect,this.mContext);
							}else{
								pObject	= new Cloud2(this.mScreenRect,this.mContext);
							}
						}
						break;
					case	4:
						if(mNightMareFlag)
						{
							pObject	= new Cloud9(this.mScreenRect,this.mContext);
						}else{
							if(iStage >= 3)
							{
								pObject	= new Cloud6(this.mScreenRect,this.mContext);
							}else{
								pObject	= new Cloud3(this.mScreenRect,this.mContext);
							}
						}
						break;
					// One castle of each kind at a time: its static flag is set on spawn and
					// blocks another while true. On stage 6 this case yields nothing.
					case	5:
						//	ステージ6の場合、お城は出ない
						if(this.mStage != 6)
						{
							if(mNightMareFlag)
							{
								if(!DarkCastle2.mDeleteFlg)
								{
									pObject		= new DarkCastle2(this.mScreenRect,this.mContext);
									DarkCastle2.mDeleteFlg	= true;
								}
							}else{
								if(iStage >= 3)
								{
									if(!DarkCastle.mDeleteFlg)
									{
										pObject		= new DarkCastle(this.mScreenRect,this.mContext);
										DarkCastle.mDeleteFlg	= true;
									}
								}else{
									if(!Castle.mDeleteFlg)
									{
										pObject		= new Castle(this.mScreenRect,this.mContext);
										Castle.mDeleteFlg	= true;
									}
								}
							}
						}
						break;
					case	6:
						if(mNightMareFlag)
						{
							pObject		= new Rock3(this.mScreenRect,this.mContext);
						}else{
							if(iStage >= 3)
							{
								pObject		= new Rock2(this.mScreenRect,this.mContext);
							}else{
								pObject		= new Rock1(this.mScreenRect,this.mContext);
							}
						}
						break;
				}

				// Empty cases leave pObject null, so nothing is added that frame.
				if(null != pObject)
				{
					this.mObjectManager.addObject(pObject);
				}
			}

			//	移動させる
			this.mObjectManager.move();
			//	削除
			this.mObjectManager.deleteObject(this.mScreenRect);
		}
	}

	/**
	 * Spawns ground scenery (hills, whales, ice) at the right edge, using the same 4-in-400 draw
	 * with four cases. Here the manager's move and cull run only on frames that pass the draw.
	 */
	private	void	moveObject3()
	{
		int		iStage;
		BackPartsBase		pObject	= null;

		if(null != this.mObjectManager)
		{
			iStage	= (this.mStage - 1) % 6;

			if(this.mRandom.nextInt(400) < 4)
			{
				//	分岐
				switch(this.mRandom.nextInt(4))
				{
					// Hills depend on the slot: slots 0 and 1 take Hills1 or Hills2 (Hills6 or
					// Hills4 in nightmare), and slot 3 takes Hills5 or Hills3 outside nightmare.
					// Hills1 and Hills2 block each other while flagged, and in slot 3 Hills3,
					// Hills5, Whale2 and Ice2 each block the hills.
					case	0:
						if(mNightMareFlag)
						{
							if(iStage <= 1)
							{
								if(!Hills6.mDelete)
								{
									// Hills and ice start 60 or 10 px above the bottom edge;
									// whales start 20 px below it.
									pObject		= new Hills6(new Position(this.mScreenRect.right,(this.mScreenRect.bottom - 60)),this.mContext);
									Hills6.mDelete	= true;
								}
							}
						}else{
							if(iStage <= 1)
							{
								if(!Hills1.mDelete && !Hills2.mDelete)
								{
									pObject		= new Hills1(new Position(this.mScreenRect.right,(this.mScreenRect.bottom - 60)),this.mContext);
									Hills1.mDelete	= true;
								}
							}
							else if(iStage == 3)
							{
								if(!Hills5.mDelete && !Hills3.mDelete && !Whale2.mDelete && !Ice2.mDelete)
								{
									pObject		= new Hills5(new Position(this.mScreenRect.right,(this.mScreenRect.bottom - 60)),this.mContext);
									Hills5.mDelete	= true;
								}
							}
						}
						break;
					case	1:
						if(mNightMareFlag)
						{
							if(iStage <= 1)
							{
								if(!Hills4.mDelete)
								{
									pObject		= new Hills4(new Position(this.mScreenRect.right,(this.mScreenRect.bottom - 10)),this.mContext);
									Hills4.mDelete	= true;
								}
							}
						}else{
							if(iStage <= 1)
							{
								if(!Hills2.mDelete && !Hills1.mDelete)
								{
									pObject		= new Hills2(new Position(this.mScreenRect.right,(this.mScreenRect.bottom - 10)),this.mContext);
									Hills2.mDelete	= true;
								}
							}
							else if(iStage == 3)
							{
								if(!Hills3.mDelete && !Hills5.mDelete && !Whale2.mDelete && !Ice2.mDelete)
								{
									pObject		= new Hills3(new Position(this.mScreenRect.right,(this.mScreenRect.bottom - 10)),this.mContext);
									Hills3.mDelete	= true;
								}
							}
						}
						break;
					case	2:
						if(mNightMareFlag)
						{
							if(iStage == 2 || iStage == 3)
							{
								// Whales and ice take turns: a whale needs the matching ice
								// piece's mNext flag, ice needs the whale's, and each is also
								// blocked by its own flag. Nightmare whales appear in slots 2 and
								// 3, nightmare ice only in slot 2.
								if (!Whale3.mDelete && Ice3.mNext)
								{
									pObject		= new Whale3(new Position(this.mScreenRect.right,(this.mScreenRect.bottom + 20)),this.mContext);
									Whale3.mDelete	= true;
								}
							}
						}else{
							if(iStage == 2)
							{
								if(!Whale.mDelete)
								{
									if (Ice.mNext)
									{
										pObject		= new Whale(new Position(this.mScreenRect.right,(this.mScreenRect.bottom + 20)),this.mContext);
										Whale.mDelete	= true;
									}
								}
							}
							else if(iStage == 3)
							{
								if (!Whale2.mDelete && Ice2.mNext)
								{
									pObject		= new Whale2(new Position(this.mScreenRect.right,(this.mScreenRect.bottom + 20)),this.mContext);
									Whale2.mDelete	= true;
								}
							}
						}
						break;
					case	3:
						if(mNightMareFlag)
						{
							if(iStage == 2)
							{
								if(!Ice3.mDelete)
								{
									if (Whale3.mNext)
									{
										pObject		= new Ice3(new Position(this.mScreenRect.right,(this.mScreenRect.bottom - 60)),this.mContext);
										Ice3.mDelete	= true;
									}
								}
							}
						}else{
							if(iStage == 2)
							{
								if(!Ice.mDelete)
								{
									if (Whale.mNext)
									{
										pObject		= new Ice(new Position(this.mScreenRect.right,(this.mScreenRect.bottom - 60)),this.mContext);
										Ice.mDelete	= true;
									}
								}
							}
							else if(iStage == 3)
							{
								if(!Ice2.mDelete)
								{
									if (Whale2.mNext)
									{
										pObject		= new Ice2(new Position(this.mScreenRect.right,(this.mScreenRect.bottom - 60)),this.mContext);
										Ice2.mDelete	= true;
									}
								}
							}
						}
						break;
				}

				if(null != pObject)
				{
					this.mObjectManager.addObject(pObject);
				}

				//	移動させる
				this.mObjectManager.move();
				//	削除
				this.mObjectManager.deleteObject(this.mScreenRect);
			}
		}
	}

	/**
	 * 宝箱移動
	 */
	private void moveItemBox() {
		// Boxes spawn when nextInt(400) is below 3, never after a clear, with equal odds for the
		// two kinds. Collision with the ally is skipped during the clear demo.
		if (null == this.mItemBoxManager) {
			return;
		}

		// ランダム値を生成
		int randomNum = mRandom.nextInt(400);

		// ランダム値が３未満の場合
	    if (randomNum < 3 && !this.mClear) {
			// 箱を追加する
			// 箱の種類を設定（２種類）
	    	switch(mRandom.nextInt(2)) {
	    		case 0:
	    		{
	    			ItemBox1 item = new ItemBox1(this.mScreenRect,this.mContext);
	    			item.setItemKind(EnemyKind.ItemBox1);
	        		this.mItemBoxManager.addObject(item);
	    			break;
	    		}
	    		case 1:
	    		{
	    			ItemBox2 item = new ItemBox2(this.mScreenRect,this.mContext);
	    			item.setItemKind(EnemyKind.ItemBox2);
	        		this.mItemBoxManager.addObject(item);
	    			break;
	    		}
	    	}
    	}

		this.mItemBoxManager.move();
		this.mItemBoxManager.deleteObject(this.mScreenRect);
		if (!mClearDemo) {
			this.mItemBoxManager.isHit(this.mAllyManager);
		}
	}

	/**
	 * 敵キャラ移動
	 */
	private void moveEnemy() {
		// Enemies move, off-screen culling runs, then they fire at the ally. Ally and ally-bullet
		// collisions are skipped during the clear demo, while enemy-against-box checks always run.
		if (null == this.mEnemyManager) {
			return;
		}

		this.mEnemyManager.move();
		this.mEnemyManager.deleteObject(this.mScreenRect);
		if(null != this.mAllyManager) {
			this.mEnemyManager.shot(this.mAllyManager.getObject(), this.mContext);
			if (!mClearDemo) {
				this.mEnemyManager.isHit(this.mAllyManager);
				this.mEnemyManager.isHitBullet(this.mAllyManager);
			}
			this.mEnemyManager.isHit(this.mItemBoxManager);
		}
	}

	/**
	 * 自キャラ移動
	 */
	private void drawAlly() {
		// Applies held keys, clamps the ally to the view, handles the end of an ally explosion and
		// adds bullets. Keys move 10 px per frame on each axis, 300 px per second at 30 FPS.
		if(null == this.mAllyManager){
			return;
		}
	
		// 自キャラクタを取得
		Ally_Base ally =
				this.mAllyManager.getObject();

		if(null != ally){
			if(!mClearDemo){
				// キー入力による移動
				int aly_ImageOffsetY = 0;
				// Up and down held together cancel in position, but the image shows Ally_Down
				// because the down check runs last. Outside game over, the image is set from the
				// keys on every frame, and with no key held it is Ally_Stand.
				if (this.mInputKey[KEY_UP]) {
					ally.getPosition().y -= 10;
					aly_ImageOffsetY = 1;
				}
				if (this.mInputKey[KEY_DOWN]) {
					ally.getPosition().y += 10;
					aly_ImageOffsetY = -1;
				}
				if (this.mInputKey[KEY_LEFT]) {
					ally.getPosition().x -= 10;
				}
				if (this.mInputKey[KEY_RIGHT]) {
					ally.getPosition().x += 10;
				}

				if(!StageManager.getInstance().getGameOverFlag()){
					int state = 0;
					if (0 < aly_ImageOffsetY) {
						state |= AllyState.Ally_Up;	// 上昇
					} else if (0 > aly_ImageOffsetY) {
						state |= AllyState.Ally_Down;	// 下降
					} else {
						state |= AllyState.Ally_Stand;	// 通常
					}
					this.mAllyManager.setImage(this.mResources, state);
				}
	
				// ショットフラグを設定
				if (this.mInputKey[KEY_CROSS] || this.mInputKey[KEY_CIRCLE]) {
					// Cross or circle forces firing. Otherwise firing stops only when no touch is
					// held, so a touch-held shot is not cancelled here.
					this.mAllyManager.setShot(true);
				}else if(!this.mTouchFlg){
					this.mAllyManager.setShot(false);
				}
			}

			// Clamping runs every frame, even in the clear demo, after both key and touch
			// movement.
			if(ally.getPosition().x < 0)
				ally.getPosition().x = 0;
			if((ally.getPosition().x + this.mAllyManager.getSize().mWidth) > this.getWidth())
				ally.getPosition().x = this.getWidth() - this.mAllyManager.getSize().mWidth;
			if(ally.getPosition().y < 0)
				ally.getPosition().y = 0;
			if((ally.getPosition().y + this.mAllyManager.getSize().mHeight) > this.getHeight())
				ally.getPosition().y = this.getHeight() - this.mAllyManager.getSize().mHeight;

			//	自キャラの爆発終了時に位置を戻す
			if(AllyExplode.mEndFlg){
				//	ヒットフラグ無効
				ally.setHitFlg(false);
				//	自キャラにイメージセット
				if(ally.getPower() >=0){
					// After the explosion ends, an ally with power 0 or more gets Ally_Stand and is
					// placed back at x = 300, centred vertically. In every case it restarts
					// invincibility and clears the flag.
					ally.setAllyState(this.getResources(), AllyState.Ally_Stand);
					ally.setPosition(new Position(300,((GameActivity.mStageView.getHeight() / 2) - (ally.getSize().mHeight / 2))));
				}
				//	マチュレス状態で中断させる
				ally.setMatchlessCnt(0);
				ally.setMatchlessFlg(true);
				//	フラグ無効
				AllyExplode.mEndFlg	= false;
			}

			if(this.mAllyManager.isShot()) {
				if(null != this.mAllyBulletManager) {
					// A bullet is added only while firing is on, the ally is not in its hit state,
					// and the opening has finished.
					if (!ally.getHitFlg() && mStartDemo) {
						this.mAllyBulletManager.addBullet(this.mAllyManager.getObject());
					}
				}
			}
		}
	}
	/**
	 * ヘルパー移動
	 */
	private void moveHelper() {
		if(null != this.mHelperManager) {
			this.mHelperManager.move();
		}
	}

	/**
	 * 自キャラ弾移動
	 */
	private void moveAllyBullet() {
		if (null == this.mAllyBulletManager) {
			return;
		}
		this.mAllyBulletManager.move();
		this.mAllyBulletManager.deleteObject(this.mScreenRect);
		// Both hit checks return points added to mGainScore: bullets against enemies, and bullets
		// against boxes, where the item manager is passed as well.
		this.mGainScore	+=	this.mAllyBulletManager.hitBullet(this.mEnemyManager);
		this.mGainScore	+=	this.mAllyBulletManager.hitBullet(this.mItemBoxManager, this.mItemManager);
	}

	/**
	 * アイテム移動
	 */
	private void moveItem() {
		if (null == this.mItemManager) {
			return;
		}
		this.mItemManager.move();
		this.mItemManager.deleteObject(this.mScreenRect);
		// Pickups, and the points they give, are skipped during the clear demo.
		if (!mClearDemo) {
			this.mGainScore	+=	this.mItemManager.hit(this.mAllyManager);
		}
	}

	/**
	 * 爆発
	 */
	private void drawExplode() {
	// drawExplode and drawMessage only move and cull; the drawing itself happens in onDraw through
	// each manager's onDraw.
	if(null != this.mExplodeManager){
		this.mExplodeManager.move();
		this.mExplodeManager.deleteObject();
	}
}

/**
	 * メッセージ
	 */
	private void drawMessage() {
	if(null != this.mExplodeManager){
		this.mMessageManager.move();
		this.mMessageManager.deleteObject();
	}
 }

	/**
	 * シールドモード変更処理
	 *
	 * 自キャラのシールドモードを変更時にシールドリスナが
	 * 紐付けられていれば呼び出す
	 *
	 * @param beforeShield 変更前のシールドモード
	 * @return 変更後のシールドモード
	 */
	private int modifyShield(int beforeShield) {
		// Compares the ally's current power with last frame's value and, only on a change, tells
		// the shield listener the power, shot speed and getGetShield. Example: previous 3, now 2:
		// the listener is called with 2 and the method returns 2 for the next frame.
		if(null == this.mShieldListener || null == this.mAllyManager) {
			return beforeShield;
		}

		Ally_Base ally = this.mAllyManager.getObject();
		if(null != ally) {
			// シールドモードを取得
			int shield = this.mAllyManager.getObject().getPower();
			// シールドモードが変化していた場合
			if(beforeShield != shield) {
				// シールドイベントを発生させてリスナーを呼び出す
				this.mShieldListener.setShield(shield, this.mAllyManager.getShotSpeed(), ally.getGetShield());
				// 変化後のシールドモードを保持
				beforeShield = shield;
			}
		}
		return beforeShield;
	}

	/**
	 * シールドアニメーション処理
	 *
	 * シールドアニメーションリスナが
	 * 紐付けられていれば呼び出す
	 *
	 * @param beforeShield 変更前のシールドモード
	 * @return 渡されたシールドモード
	 */
	private int modifyShieldAnim(int beforeShield) {
		// Tells the shield animation listener the ally's power, with 0 as the first argument, and
		// returns its input untouched.
		if(null == this.mShieldAnimListener || null == this.mAllyManager) {
			return beforeShield;
		}
		// シールドイベントを発生させてリスナーを呼び出す
		this.mShieldAnimListener.setShieldAnim(0, this.mAllyManager.getObject().getPower());
		return beforeShield;
	}

	/**
	 * ポーズ処理
	 *
	 * ポーズリスナが
	 * 紐付けられていれば呼び出す
	 */
	private void modifyPause() {
		// Calls the pause listener if one is set; the loop calls this on each pass when Home is
		// not flagged.
		if(null == this.mPauseListener) {
			return;
		}
		// ポーズイベントを発生させてリスナーを呼び出す
		this.mPauseListener.pause();
	}

	/**
	 * 残像細かさ処理
	 *
	 * 自キャラの残像細かさをシールドリスナが
	 * 紐付けられていれば通知する
	 *
	 * @param beforeSpeed 変更前の発射速度
	 * @return 変更後の発射速度
	 */
	private int modifySpeed(int beforeSpeed) {
		// Unlike modifyShield, calls the shield listener every frame whether anything changed or
		// not, and returns the current shot speed as the new before value.
		if(null == this.mShieldListener || null == this.mAllyManager) {
			return beforeSpeed;
		}
		// 発射権を取得
		int speed = this.mAllyManager.getShotSpeed();

		// シールドイベントを発生させてリスナーを呼び出す
		if (null != this.mAllyManager.getObject()) {
			this.mShieldListener.setShield(
					this.mAllyManager.getObject().getPower(),
					speed,
					this.mAllyManager.getObject().getGetShield());
		}
		return speed;
	}

	/**
	 * スコア変更処理
	 *
	 * スコアが変更時にスコアリスナが
	 * 紐付けられていれば呼び出す
	 */
	private void modifyScore() {
		if(null == this.mScoreListener) {
			return;
		}

		// Sends only the points gained this frame, then clears the counter, so the listener
		// receives increments rather than a running total.
		this.mScoreListener.setScore(this.mGainScore);
		this.mGainScore	=	0;
	}

	/**
	 * ステージ数変更処理
	 *
	 * ステージナンバーリスナが
	 * 紐付けられていれば呼び出す
	 */
	private void modifyStageNum() {
		// Reports the stage on every frame.
		if(null == this.mStageNumberListener) {
			return;
		}

		this.mStageNumberListener.setStageNumber(this.mStage);
	}

	/**
	 * Forwards to the ally manager's card flag; onDraw then calls modifyShieldAnim on frames where
	 * getCardExpFlg is true.
	 */
	public void setEndFlg()
	{
		this.mAllyManager.setCardExpFlg();
	}

	/**
	 * ポーズリスナ設定
	 * ポーズリスナを設定する。UNREGISTERによる解放処理は必要なし
	 * @param listener
	 */
	public void setOnPauseListener(PauseListener listener) {
		// The pause, shield, score and stage listeners are read on the render thread each pass;
		// while one is null its event is dropped.
		this.mPauseListener = listener;
	}

	/**
	 * シールドリスナ設定
	 * シールドリスナを設定する。UNREGISTERによる解放処理は必要なし
	 * @param listener
	 */
	public void setOnShieldListener(ShieldListener listener) {
		this.mShieldListener = listener;
	}

	/**
	 * シールドアニメーションリスナ設定
	 * シールドアニメーションリスナを設定する。UNREGISTERによる解放処理は必要なし
	 * @param listener
	 */
	public void setOnShieldAnimListener(ShieldAnimListener listener) {
		this.mShieldAnimListener = listener;
	}


	/**
	 * スコアリスナ設定
	 * スコアリスナを設定する。UNREGISTERによる解放処理は必要なし
	 * @param listener
	 */
	public void setOnScoreListener(ScoreListener listener) {
		this.mScoreListener = listener;
	}

	/**
	 * ステージナンバーリスナ設定
	 * ステージナンバーリスナを設定する。UNREGISTERによる解放処理は必要なし
	 * @param listener
	 */
	public void setOnStageNumberListener(StageNumberListener listener) {
		this.mStageNumberListener = listener;
	}

	/**
	 * 音楽リスナを設定する。UNREGISTERによる解放処理は必要なし
	 * @param listener
	 */
	public void setOnMusicListener(MusicListener listener) {
		this.mMusicListener = listener;
	}

	/**
	 * ゲームオーバーリスナを設定する。UNREGISTERによる解放処理は必要なし
	 * @param listener
	 */
	public void setOnGameOverListener(GameOverListener listener) {
		// The game-over listener is nulled after its single call, so a new one has to be set for
		// another report.
		this.mGameOverListener = listener;
	}

	/**
	 * Has to be set before the clear demo reaches its visual state, because endMove calls it
	 * without a null check and then nulls it after the single call.
	 */
	public void setOnClearListener(ClearListener listener) {
		this.mClearListener = listener;
	}

	/**
	 * ビュー解放リスナー
	 * @param listener
	 */
	public void setOnReleaseListener(ViewReleaseListener listener) {
		// releaseFinish is called from stopView.
		this.mViewReleaseListener	= listener;
	}


	/**
	 * ゲームスタートリスナー
	 * @param listener
	 */
	public void setOnGameStartListener(GameStartListener listener) {
		// ready fires in surfaceCreated and readyEnd after frame 90; the listener is nulled after
		// readyEnd and in endView.
		this.mGameStartListener	= listener;
	}


	/**
	 * Ends the stage. The clear flags are set here and in StageManager, clear music starts, the 5
	 * s countdown to the clear demo begins, helpers are removed, and mFrame and the random seed
	 * restart. From stage 6 on, the nightmare preference is turned on.
	 */
	@Override
	public void defeatBoss() {
		// mClear has to be true before playMusic so it picks the clear track; it also stops
		// further enemy and box spawns.
		this.mClear	=	true;
		this.playMusic();
		this.mCntStart	=	true;
		this.mBossBattle = false;
		this.mHelperManager.delete();
		this.mBossAppear = false;
		StageManager.getInstance().setClearFlag(true);
		System.gc();
 	   // The clear demo starts 5000 ms from now and the voice flag is set 1000 ms from now, both
 	   // checked by the frame loop.
 	   this.mSysTime = System.currentTimeMillis() + 5000;
 	   this.mVoiceTime = System.currentTimeMillis() + 1000;
		this.mHelperManager.delete();

		// フレームをリセット
		this.mFrame	=	0;
		// ランダムオブジェクトの初期化
		mRandom.setSeed(this.mStage);

		// Example: stage 6 gives 7 > 6, so nightmare mode is saved; stage 5 gives 6, which is not
		// greater.
		if (6 < (this.mStage + 1)) {
			mPreferenceManager.setNightMareFlag(true);
		}
	}

	/**
	 * スレッドを破棄、音楽を一時停止する
	 */
	public void release()
	{
    	// Clearing mThread ends the onDraw loop after its current pass; nothing here waits for the
    	// thread to finish.
    	mThread = null;
    	if(null != mMusicListener){
    		mMusicListener.suspend();
    	}
	}

	/**
	 * 音楽を一時停止する
	 */
	public void _release()
	{
    	// Only suspends music and leaves the render thread running.
    	if(null != mMusicListener){
    		mMusicListener.suspend();
    	}
	}

	/**
	 * スレッドを復帰、音楽を再生する
	 */
	public void start(){
    	// 音楽を再生
		if(null != mMusicListener){
			// Resumes music and starts a fresh render thread. surfaceCreated calls this, so each
			// new surface gets a thread running onDraw from the top, including its before values.
			mMusicListener.resume();
		}

		mThread = new Thread(new Runnable() {
			public void run() {
				onDraw();
			}
		});
		mThread.start();
    }

	/**
	 * 音楽再生
	 */
	private void playMusic() {
		// 音楽リスナーがインプリメントされていれば音楽再生
		if(null != mMusicListener){
			// クリアにいたったか？
			if(this.mClear) {
	    		// クリア時
	    		this.mMusicListener.playMusic(
	    			R.raw.clear, true);
	        }
			else {
	    		// ボス戦開始
				if (mBossBattle) {
						this.mMusicListener.playMusic(R.raw.boss, true);
				}

	    		// ボス戦前
				else {
					// Slot 5 plays stage3b, and every other slot, including the default, plays
					// stage1. Example: stages 6 and 12 both give slot 5.
					switch(((this.mStage -1) % 6))
					{
					case 0:
						this.mMusicListener.playMusic(R.raw.stage1, true);
						break;
					case 1:
						this.mMusicListener.playMusic(R.raw.stage1, true);
						break;
					case 2:
						this.mMusicListener.playMusic(R.raw.stage1, true);
						break;
					default:
						this.mMusicListener.playMusic(R.raw.stage1, true);
						break;
					case 3:
						this.mMusicListener.playMusic(R.raw.stage1, true);
						break;
					case 4:
						this.mMusicListener.playMusic(R.raw.stage1, true);
						break;
					case 5:
						this.mMusicListener.playMusic(R.raw.stage3b, true);
						break;
				    }
				}
			}
		}
	}

	/**
	 * ステージ数を取得
	 *
	 * @return ステージ数を返却
	 */
	public int getStage() {
		return this.mStage;
	}

	/**
	 * ListenerをUIとの連携で設定
	 *
	 * @param l: リスナー
	 */
	public void setListener(Listener l){
		this.mListener	= l;
	}

	/**
	 * ゲームのクリア状態を取得
	 *
	 * @return ゲームのクリア状態
	 */
	public boolean getClear() {
		// True from defeatBoss on; initialize resets it.
		return mClear;
	}

	/**
	 * ゲームのポーズ状態を取得
	 *
	 * @return ゲームのポーズ状態
	 */
	public	boolean	getPause(){
		return	this.mPause;
	}

	/**
	 * シールド値を取得
	 *
	 * @return シールド値を返却
	 */
	public int GetShield() {
		// Returns the saved shield value set through SetShield, not the live ally's shield.
		return mShield;
	}

	/**
	 * キャラ選択データを設定
	 *
	 * @param bFlg: キャラ
	 */
	public void SetCharSeleFlg(boolean bFlg) {
		// True means a fresh character: surfaceCreated then forces power 3 and the default state
		// instead of mPower and mStatus.
		mCharSele = bFlg;
	}

	/**
	 * ショット数を設定
	 *
	 * @param nVal: ショット数
	 */
	public void SetShot(int nVal){
		// SetShot through SetStatus only store values; they reach the ally only if called before
		// surfaceCreated builds it.
		mShot = nVal;
	}
	public void SetShotPower(int nVal){
		mShotPower = nVal;
	}
	/**
	 * The shot speed is applied in surfaceCreated and again when each render thread starts.
	 */
	public void SetShotSpeed(int nVal){
		mShotSpeed = nVal;
	}

	/**
	 * シールドレベル設定
	 *
	 * @param nVal: レベル
	 */
	public void SetPower(int nVal) {
		mPower = nVal;
	}
	public void SetShield(int nVal) {
		mShield = nVal;
	}

	/**
	 * 自キャラステータス設定
	 *
	 * @param nVal: ステータス
	 */
	public void SetStatus(int nVal) {
		mStatus = nVal;
	}

	/**
	 * スコア設定
	 *
	 * @param nVal: スコア
	 */
	public void SetScore(int nVal) {
		// Overwrites the per-frame gain counter, so the next modifyScore passes this value to the
		// score listener as that frame's gain.
		mGainScore = nVal;
	}


	//******************************************************************************/
    /**
     * ポーズ状態変更
     * @param flg ポーズのフラグ
     */
    public void setPause(boolean flg)
    {
    	// Writes the volatile flag the render loop checks. Clearing it resumes frames on the next
    	// pass, but if mHomeFlg is still true the next drawn frame pauses again.
    	this.mPause	=	flg;
    }

    //******************************************************************************/
    /**
     * ホームのフラグ
     * @param flg ホームフラグ
     */
    public void	setHomeFlg(boolean flg)
    {
    	// Also decides in surfaceCreated whether a new Fade is made.
    	this.mHomeFlg	= flg;
    }

	/**
	 * Passed to Ally_Normal and AllyStart in surfaceCreated, so it takes effect only if set before
	 * the surface is created.
	 */
	private	boolean		mHyperFlg;		//	ハイパーモードフラグ
    //******************************************************************************/
    /**
     * ハイパーフラグ
     * @param flg bool型
     */
    public void	setHyperFlg(boolean flg)
    {
    	this.mHyperFlg	= flg;
    }

}
