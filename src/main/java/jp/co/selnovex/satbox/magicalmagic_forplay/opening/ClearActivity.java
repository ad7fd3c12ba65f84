/*
 * Shows the results screen after a stage is cleared: it reads the player state and star counts
 * passed in the launching Intent, computes and shows each star kind's score, the stage score and
 * the total, and raises the saved highest reachable stage. The score-entry button opens a name
 * dialog that saves the name and submits the stage score to an online ranking through
 * RegistScoreController; on failure the dialog reopens. The proceed button posts OBJ_INIT_START to
 * mHandler, which runs ObjectManagerAsyncTask to preload the next stage's images behind a progress
 * dialog; its OBJ_INIT_END message then starts either EndingActivity or GameActivity with the
 * state forwarded, and finishes this screen. btnOnFlg is set when the screen is left through
 * proceed or the menu's finish item, so that onPause hides the views and releases memory;
 * onRestart clears it again.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.opening;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.co.selnovex.satbox.magicalmagic_forplay.EndingActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.GameActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.CacheImageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.MusicManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Ranking;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;

///////////////////////////////////////////////////////////////////////////
//　ステージクリア画面表示用
//　　内容：クリア結果を表示させる
//           次のステージに進む
//　　注意事項：なし
///////////////////////////////////////////////////////////////////////////
public class ClearActivity extends BaseActivity {
	/**
	 * Number of star kinds; it sizes the three TextView arrays and the display loop, so the
	 * StarSNum and StarBNum arrays in the Intent must hold at least this many entries.
	 */
	private final int STAR_NUM_MAX = 7;
	
	/**
	 * Indices into mInputKey; the highest is 7, so that array is created with length 8.
	 */
	private static final int KEY_UP = 0;			// 上キー
	private static final int KEY_DOWN = 1;			// 下キー
	private static final int KEY_LEFT = 2;			// 左キー
	private static final int KEY_RIGHT = 3;			// 右キー
	private static final int KEY_CROSS = 4;			// ×キー
	private static final int KEY_CIRCLE = 5;		// 〇キー
	private static final int KEY_TRI = 6;			// 三角キー
	private static final int KEY_SQU = 7;			// 四角キー
	
	// 初期値
	private static final int OBJ_INIT_START = 0;	// 各オブジェクトの初期化開始
	private static final int OBJ_INIT_END = 1;		// 各オブジェクトの初期化終了

	/**
	 * Indexed by star kind 0 to 6: the count views, the per-kind score views, and a third set that
	 * onPause hides along with them.
	 */
	private TextView [] TStarNum;
	private TextView [] TStarTotal;
	private TextView [] TStarScore;
	private TextView TTotalScore;
	private TextView TStageScore;
	private TextView stageScore;
	private TextView totalScore;
	
	private Button rankBtn;
	private Button stgBtn;
	
	private int mStatus;						// ステージに入った時の残機の数
	private int mStageScore;					// ステージスコア
	private int mTotalScore;					// トータルスコア
	private int mStage;							// ステージ番号
	private int mShot;							// ショットタイプ
	private int mShield;						// シールド回数
	private int mPower;							// 怒りゲージ
	private int mShotPower;						// ショットの威力
	private int mShotSpeed;						// ショットの速度
	/**
	 * Set when the entry dialog is opened and cleared again on CANCEL or on a failed submission,
	 * so the button cannot stack two dialogs.
	 */
	public boolean mPushEntry;					// スコア入力ボタンを押したか
	/**
	 * Becomes true only after a successful submission, after which the entry button does nothing.
	 */
	private boolean mRanking;					// ランキング入力しているか
	/**
	 * Guards the proceed button so the loading task and the screen change start only once.
	 */
	private boolean mPush;						// ステージに進むボタンを押したか
	private boolean mNightmare;					// ナイトメア難易度かそうでないか

	private boolean[] mInputKey;			// キー入力
	/**
	 * Moves between 0 and 1 on D-pad up and down, wrapping at both ends; reset to 0 after a
	 * successful submission.
	 */
	private int pos;						// ポジション（IE）
	
	/**
	 * When true, onPause releases the views; it is set just before this screen finishes itself and
	 * cleared in onRestart.
	 */
	private boolean btnOnFlg;
	private boolean hyperFlg;
	
	/**
	 * Created in the constructor, so it is bound to the thread that builds the activity; the
	 * button listener and the task's onPostExecute both send to it.
	 */
	private Handler mHandler;
	
	// 各オブジェクトの初期化スレッド処理
	private class ObjectManagerAsyncTask extends AsyncTask<Void, Void, Void>{
		/**
		 * Application context handed to CacheImageManager in the background step.
		 */
		private Context mContext;
		private ProgressDialog mDialog = null;
		
		public ObjectManagerAsyncTask() {
			mContext = getApplication().getApplicationContext();
		}	
		
		@Override
		protected void onPreExecute() {
			// プログレスダイアログの準備
			mDialog = new ProgressDialog(ClearActivity.this);
			// Runs on the UI thread before loading starts; a spinner is used because the task
			// never reports progress.
			mDialog.setTitle("");
			mDialog.setMessage("Now Loading...");
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			
			
			// Requests a collection before the next stage's images are loaded into the cache.
			System.gc();
			// Loads the images for the stage after the one just cleared, for example stage 4 after
			// clearing stage 3.
			CacheImageManager.getInstance(mContext).readImageFromResource(mStage + 1);
			
			return null;
		}
		
		protected void onPostExecute(Void result) {
			// Back on the UI thread: the spinner is removed first, then END tells mHandler to
			// change screen.
			mDialog.dismiss();
			mHandler.sendEmptyMessage(OBJ_INIT_END);
		}
	}
	
	// コンストラクタ
	public ClearActivity(){
		
		// Dispatches on msg.what; codes other than the two constants are ignored.
		mHandler = new Handler(){
			@Override
	        public void handleMessage(Message msg) {
				
	            switch (msg.what) {
	            	// 次ステージの画像読み込み開始
	            	case OBJ_INIT_START:
	            		// A fresh task is created on each START because an AsyncTask instance can
	            		// be executed only once.
	            		ObjectManagerAsyncTask player = new ObjectManagerAsyncTask();
	            		player.execute();
	            		break;
	            	
            	  	// スレッド終了
	            	case OBJ_INIT_END:
	            		
	            		
	            		try {
			            		// Stage 6 is the last: the ending screen receives only the total
			            		// score, and no other state is forwarded.
			            		if(mStage == 6){
			    					// 最終ステージならエンディングに
			    					Intent intent = new Intent(getApplicationContext(), 
			    							EndingActivity.class);
			    					intent.putExtra("Score", mTotalScore);
			    					startActivity(intent);
			    				}else{
			    					Intent intent = new Intent(getApplicationContext(), 
			    							GameActivity.class);
			    					
			    					// The character number is taken from the Intent that started
			    					// this screen and passed on unchanged, defaulting to 0.
			    					int nCharNo = getIntent().getIntExtra("CharNo", 0);
			    					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    					
			    					intent.putExtra("CharNo", nCharNo);
			    					intent.putExtra("Shot", mShot);					// ショットタイプ
			    					intent.putExtra("ShotPower", mShotPower);			// ショットの威力
			    					intent.putExtra("ShotSpeed", mShotSpeed);			// ショットの速度
			    					intent.putExtra("Power", mPower);					// パワー
			    					intent.putExtra("Shield", mShield);					// シールド
			    					intent.putExtra("Status", mStatus);					// 状態
			    					// The next stage number is the cleared stage plus one, and
			    					// Score carries the running total rather than this stage's
			    					// score.
			    					intent.putExtra("Stage", mStage + 1);				// ステージ
			    					intent.putExtra("Score", mTotalScore);	// スコア
			    					intent.putExtra("Clear", true);						// クリアかどうか
			    					intent.putExtra("Nightmare", mNightmare);			// ナイトメアかどうか
			    					intent.putExtra("Hyper", hyperFlg);
			    					startActivity(intent);	
			    				}
	            		
	            		}catch(Exception e){
	            			// Any exception while building or starting the next screen only shows
	            			// a toast; the code below still runs and finishes this screen.
	            			Toast.makeText(getApplicationContext(), "EmMax_Nightmarerror", Toast.LENGTH_LONG).show();
	            		}
	            		
	            		// Set before finish so that the pause that follows releases the views.
	            		btnOnFlg = true;
	            		
	                    finish();
		
	            		break;
	            	default:
	            		break;
	            }
			}
		};
	}

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below can find the buttons and text
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear);

        int [] nStarSGetNum;
		int [] nStarBGetNum;
		int [] nStarScore = new int[STAR_NUM_MAX];
		mPushEntry = false;
		mRanking = false;
		int nBeforeScore;
		TStageScore = null;
		TStarNum = new TextView[STAR_NUM_MAX];
		TStarTotal = new TextView[STAR_NUM_MAX];
		TStarScore = new TextView[STAR_NUM_MAX];
		TTotalScore = null;
		
        rankBtn = (Button)findViewById(R.id.rank_btn);
        stgBtn = (Button)findViewById(R.id.stg_btn);
        
		// Defaults apply when an extra is missing, for example stage 1 and shot type 1; the two
		// star arrays have no default.
		Intent intent = getIntent();
		mShot = intent.getIntExtra("Shot", 1);					// ショットタイプ
		mShotPower = intent.getIntExtra("ShotPower", 0);		// ショットの威力
		mShotSpeed = intent.getIntExtra("ShotSpeed", 0);		// ショットの速度
		mPower = intent.getIntExtra("Power", 0);				// パワー
		mShield = intent.getIntExtra("Shield", 0);				// シールド
		mStatus = intent.getIntExtra("Status", 0);				// 状態
		mStage = intent.getIntExtra("Stage", 1);				// ステージ
		nStarSGetNum = intent.getIntArrayExtra("StarSNum");		// それぞれのスターの個数(小)
		nStarBGetNum = intent.getIntArrayExtra("StarBNum");		// それぞれのスターの個数(大)
		mTotalScore = intent.getIntExtra("Score", 0);			// スコア
		nBeforeScore = intent.getIntExtra("BeforeScore", 0);	// 前のステージのスコア
		mNightmare = intent.getBooleanExtra("Nightmare", false);// ナイトメアかどうか
		hyperFlg = intent.getBooleanExtra("Hyper", false);
		
		Log.d("hyperFlg",hyperFlg+"");
		
		/* テキストビューのIdを配列に格納 */
		int [] nStarNumId = {R.id.star1_tv,R.id.star2_tv
				,R.id.star3_tv,R.id.star4_tv,R.id.star5_tv,R.id.star6_tv,R.id.star7_tv};
		int [] nStarScoreId = { R.id.star1_score_tv, R.id.star2_score_tv,
				R.id.star3_score_tv,R.id.star4_score_tv,R.id.star5_score_tv,
				R.id.star6_score_tv,R.id.star7_score_tv};
		int [] nStar = { R.id.starScore1,R.id.starScore2,
				R.id.starScore3,R.id.starScore4,R.id.starScore5,
				R.id.starScore6,R.id.starScore7};
		
		TStageScore = (TextView)findViewById(R.id.stage_score_tv);
		TTotalScore = (TextView)findViewById(R.id.total_score_tv);
		
		/* IDを取得 */
		for(int i = 0; i < STAR_NUM_MAX ;i++){
			TStarNum[i] = (TextView)findViewById(nStarNumId[i]);
			TStarTotal[i] = (TextView)findViewById(nStarScoreId[i]);
			TStarScore[i] = (TextView)findViewById(nStar[i]);
		}
		stageScore = (TextView)findViewById(R.id.stageScore);
		totalScore = (TextView)findViewById(R.id.totalScore);
		
		/* テキストビューにテキストを設定 */
		for(int i = 0; i < STAR_NUM_MAX; i++){
			
			/* スターの個数を表示 */
			TStarNum[i].setText(String.format("%03d",nStarSGetNum[i] + nStarBGetNum[i] * 10));
			
			/* スターの合計点数を表示 */
			nStarScore[i] = (10 * i + 10) * nStarSGetNum[i] 
							+ (100 * i + 100) * nStarBGetNum[i];
			// The count shows small plus ten times big in three digits, for example 4 small and 2
			// big give "024". Kind i scores 10*(i+1) per small star and 100*(i+1) per big one, so
			// for i = 2 with 3 small and 1 big the score is 30*3 + 300*1 = 390, shown as "00390".
			TStarTotal[i].setText(String.format("%05d",nStarScore[i]));
		}
		
		/* ステージごとの実績を表示 */
		mStageScore = mTotalScore - nBeforeScore;
		// The stage score is the total now minus the total at stage start, for example 15000 -
		// 12000 = 3000, shown as "0003000".
		TStageScore.setText(String.format("%07d",mStageScore));
		
		/* 全体の実績を表示 */
		TTotalScore.setText(String.format("%07d",mTotalScore));
		
		
		// クリアした一番大きいステージを保存
		if(PreferencesManager.getInstance(getApplicationContext()).getMaxStage() < mStage + 1){
			PreferencesManager.getInstance(getApplicationContext()).setMaxStage(mStage + 1);
		}
		
		/* スコア入力ボタンを押した時の動作 */
		rankBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 押した時だけに限定
				if(!mRanking){
					// Both flags must be false: no successful submission yet and no dialog already
					// open.
					if(!mPushEntry){
						// 音再生
						EffectSoundManager.getInstance(getApplication().getApplicationContext())
						.play(EffectSoundFrequency.Title_SE);
						// ダイアログを表示
						mPushEntry = true;
						// onCreateDialog is called directly, so each press builds a new dialog
						// instead of reusing a managed one.
						onCreateDialog(0).show();
					}
				}
				
			}
		});

		/* ステージに進むボタンを押した時の動作 */
		stgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mPush){
					// 音再生
					EffectSoundManager.getInstance(getApplication().getApplicationContext())
					.play(EffectSoundFrequency.Title_SE);
					// 次ののGameActivityに行くためのスレッド処理開始
					mHandler.sendEmptyMessage(OBJ_INIT_START);
					// 押したことを保存
					mPush = true;
				}
			}
		});
    	// Every key starts as released; the explicit assignments match Java's default false.
    	mInputKey = new boolean[8];
    	mInputKey[KEY_UP] = false;
    	mInputKey[KEY_DOWN] = false;
    	mInputKey[KEY_LEFT] = false;
    	mInputKey[KEY_RIGHT] = false;
    	mInputKey[KEY_CROSS] = false;
    	mInputKey[KEY_CIRCLE] = false;
    	mInputKey[KEY_TRI] = false;
    	mInputKey[KEY_SQU] = false;
    }
    
    /*
	 * キー監視
	 */
	public void keyEvent(KeyEvent event) {
		
		// Records key state in mInputKey and moves pos; dispatchKeyEvent calls it for key-down
		// events.
		Log.d("key","ok");
		
		// キーが押された時の処理
		if (event.getAction() == KeyEvent.ACTION_DOWN) {	// キー押下のみ有効にする
			
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// Back counts as the circle key only while Alt is held; a plain Back leaves the
				// state unchanged.
				if (event.isAltPressed()) {	// 戻るボタン
					mInputKey[KEY_CIRCLE] = true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:	// 十字キーの下（IE）
				mInputKey[KEY_DOWN] = true;
				// pos goes up by one and wraps to 0 once it passes 1: from 1, down gives 2, which
				// becomes 0.
				if((pos +=1) > 1){
					pos =0;
				}
				
				break;
			case KeyEvent.KEYCODE_DPAD_UP:	// 十字キーの上（IE）
				mInputKey[KEY_UP] = true;
				// The reverse wrap: from 0, up gives -1, which becomes 1.
				if((pos -=1) < 0){
					pos =1;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:	// 十字キーの左（自機移動）
				mInputKey[KEY_LEFT] = true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:	// 十字キーの右（自機移動）
				mInputKey[KEY_RIGHT] = true;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:	// 十字キーの真ん中
				mInputKey[KEY_CROSS] = true;
				break;
			case KeyEvent.KEYCODE_BUTTON_X:		// Xボタン（ショット）
				mInputKey[KEY_TRI] = true;
				break;
			case KeyEvent.KEYCODE_BUTTON_Y:		// Yボタン（ボム）
				mInputKey[KEY_TRI] = true;
				break;
			
			default:
				break;
			}
		}
		//----------------
		// キーが離された時の処理
		if (event.getAction() == KeyEvent.ACTION_UP) {		// キー押上のみ有効にする
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (event.isAltPressed()) {	// 戻るボタン
					mInputKey[KEY_CIRCLE] = false;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				mInputKey[KEY_DOWN] = false;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				mInputKey[KEY_UP] = false;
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
			default:
				break;
			}
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// キーが押された時の処理
		if (event.getAction() == KeyEvent.ACTION_DOWN) { 			// キーダウン

			// キー共通処理
			keyEvent(event);
			
			// Start opens the options menu; Back is consumed by returning true, so it cannot leave
			// this screen, and all other keys go on to the default dispatch.
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BUTTON_START:		// スタートボタン
				openOptionsMenu();
				break;
			case KeyEvent.KEYCODE_BACK:		// 戻るキー
				return true;
			default: break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
    
    
    // ダイアログの設定
    @Override
	protected Dialog onCreateDialog(int id) {
    	// レイアウトXMLを指定しビューを作成
		LayoutInflater factory = LayoutInflater.from(getApplicationContext());
		// Inflated with no parent because the AlertDialog below attaches it as its content view.
		final View inputView = factory.inflate(R.layout.regist, null);
    	
		/* プリファレンスから名前を呼び出し */
		TextView textView = (TextView) inputView.findViewById(R.id.dialog_edittext);
		// Prefills the field with the name saved in preferences, which the OK button overwrites.
		textView.setText(PreferencesManager.getInstance(getApplication().getApplicationContext()).getName());
		
		View dialogTitleView = factory.inflate(R.layout.dialog_title, null);
        TextView dialogTitle = (TextView) dialogTitleView.findViewById(R.id.dialog_title);
        dialogTitle.setText(R.string.dialog_title);
        
        // The share button inside the dialog opens a tweet page carrying the total score.
        Button twitter_button = (Button)inputView.findViewById(R.id.twitter_button);
		twitter_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				twitterOpen();
			}
		});
        
		// Because of setCancelable(false), Back or a touch outside does not close it; only OK or
		// CANCEL do.
		return new AlertDialog.Builder(this)
		.setCustomTitle(dialogTitleView)
		.setView(inputView)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 音再生
				EffectSoundManager.getInstance(getApplication().getApplicationContext())
									.play(EffectSoundFrequency.Title_SE);
				
				// The entered name is saved to preferences first and then submitted together with
				// the stage score.
				EditText editText = (EditText) inputView.findViewById(R.id.dialog_edittext);
				CharSequence chara = editText.getText();
				
				String name = chara.toString();
				// 名前をプリファレンスに保存
				PreferencesManager.getInstance(getApplication().getApplicationContext())
										.setName(name);

				// スコアを登録
				registScore(editText.getText().toString());
				
			}
		})
		.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 音再生
				EffectSoundManager.getInstance(getApplication().getApplicationContext())
									.play(EffectSoundFrequency.Title_SE);
				// Clearing the flag lets the entry button open the dialog again.
				mPushEntry = false;
			}
		})
		// 自動クローズを無効にする
		.setCancelable(false)
		.create();
    	
    }
    
    
    private void registScore(String name){
		int _ranking_num = 0;
		_ranking_num = mStage; 		// ステージ数を代入
		
    	int kindGames = 0;
    	if(mNightmare){
    		// The ranking kind is the mode's stage-1 constant plus the stage offset, for example
    		// stage 3 in normal mode gives RANKING_NORMAL_STAGE_1 + 2.
    		kindGames = (_ranking_num - 1)+Ranking.RANKING_NIGHTMARE_STAGE_1;
    	}else{
    		kindGames = (_ranking_num - 1)+Ranking.RANKING_NORMAL_STAGE_1;
    	}
		
		// The submitted score is this stage's score, mStageScore, not the running total.
		RegistScoreController controller = new RegistScoreController(kindGames, mStageScore, name);
		controller.setActivity(ClearActivity.this);
		controller.setOnFinishListener(new HttpCommunicationListener() {
			
			@Override
			public void onFinish(boolean result) {
				Toast toast = null;
				// 成功
				if(result){
					toast = Toast.makeText(getApplication().getApplicationContext(), "Score entry completion."
							,Toast.LENGTH_LONG);
					// Success locks the entry button for the rest of this screen.
					mRanking = true;
					pos = 0;
				}else{
					// 失敗
					toast = Toast.makeText(getApplication().getApplicationContext(), "Score entry failure."
							,Toast.LENGTH_LONG);
					// Failure reopens the entry dialog so the player can retry or cancel; the flag
					// is cleared first to match the new dialog's state.
					mPushEntry = false;
					onCreateDialog(0).show();
				}
				// メッセージを表示
				toast.show();
			}
		});
		// スコアを登録
		controller.registScore();
		
	}
    
 // 再開時に実行
    @Override
    protected void onResume() {
        super.onResume();
    }

    // 停止時に実行
    @Override
    protected void onPause() {
        super.onPause();
        
        // BGMを止める
        MusicManager.getInstance(getApplication().getApplicationContext()).stop();
        // Only when this screen is being left for good: cleanupView on the root view, a collection
        // hint, then all score and star views are hidden.
        if(btnOnFlg){
			// 停止時にすべてのメモリを解放
			// 取得しているビュー
			cleanupView(findViewById(R.id.rootClear));

			// すべてのメモリを解放
			System.gc();
			
			// 解放の補足
			for(int i = 0; i < TStarNum.length ; i++){
				TStarNum[i].setVisibility(View.INVISIBLE);
				TStarTotal[i].setVisibility(View.INVISIBLE);
				TStarScore[i].setVisibility(View.INVISIBLE);
			}
			stageScore.setVisibility(View.INVISIBLE);
			totalScore.setVisibility(View.INVISIBLE);
			TTotalScore.setVisibility(View.INVISIBLE);
			TStageScore.setVisibility(View.INVISIBLE);
			
			Log.d("onRestart****","ok");
		}
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	
    	// Returning to this screen clears the flag, so later ordinary pauses keep the views.
    	btnOnFlg = false;
    }

    // アクティビティ破棄時に実行（プロセス強制終了とかはだめ）
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    

    // オプションメニューの生成
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// 標準処理
    	super.onCreateOptionsMenu(menu);

    	// メニュー登録
    	MenuInflater inflater = getMenuInflater();
    	// Both the SE and BGM items use the same se_on and se_off icons, chosen from the saved
    	// settings.
    	inflater.inflate(R.menu.menu, menu);
    	
    	// SEオンオフの判断
		MenuItem item = menu.findItem(R.id.se_setting);
		if (PreferencesManager.getInstance(getApplication()
				.getApplicationContext()).getSeSetting()) {
			item.setIcon(R.drawable.se_on);
		} else {
			item.setIcon(R.drawable.se_off);
		}

		// BGMオンオフの判断
		item = menu.findItem(R.id.bgm_setting);
		if (PreferencesManager.getInstance(getApplication()
				.getApplicationContext()).getBgmSetting()) {
			item.setIcon(R.drawable.se_on);
		} else {
			item.setIcon(R.drawable.se_off);
		}
    	
    	return true;
    }
    
    // オプションメニューが選択された場合に呼び出される
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	
		switch (item.getItemId()) {
		
		// ゲーム終了
		case R.id.finish:
			
			// Set before finishing so that onPause releases the views while going to the title
			// screen.
			btnOnFlg = true;
			
			// 音再生
			EffectSoundManager.getInstance(getApplication()
					.getApplicationContext()).play(EffectSoundFrequency.Title_SE);
			
			// タイトル画面に遷移する
			Intent intent = new Intent(getApplicationContext(), TitleActivity.class);
			startActivity(intent);
			finish();
			
			break;
		// バージョン
		case R.id.about:
			goAboutPage();
			break;
		// BGM設定
		case R.id.bgm_setting:
			// 設定を変える
			if (setBGM()) {
				item.setIcon(R.drawable.se_on);
			} else {
				item.setIcon(R.drawable.se_off);
			}
			break;
		// SE設定
		case R.id.se_setting:
			// 設定を変える
			if (setSE()) {
				item.setIcon(R.drawable.se_on);
			} else {
				item.setIcon(R.drawable.se_off);
			}

			break;
			// アプリリンク
		case R.id.applink:
			moreApplicationLink();
			break;
			// SATBOX
		case R.id.satbox:
			goHomePage();
			break;
		default:
			break;

		}

		return true;
	}
    
    private void twitterOpen() {
		
		String tweet = null;
		
		try {
			// The tweet text joins the app message, the total score and a closing message, and it
			// is URL-encoded as UTF-8 together with the url parameter before the browser intent is
			// started.
			tweet = "https://twitter.com/intent/tweet?text=" +
					
					URLEncoder.encode(getResources().getString(R.string.twitter_message_app)+mTotalScore+getResources().getString(R.string.twitter_message_get),"UTF-8") +
					"&url="+URLEncoder.encode(getResources().getString(R.string.twitter_message_url_pc),"UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		// 呼び出し
		startActivity(new Intent("android.intent.action.VIEW", Uri.parse(tweet)));
		
	}
    
}
