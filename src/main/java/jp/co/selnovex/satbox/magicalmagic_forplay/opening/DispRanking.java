/*
 * Shows one ranking screen chosen by the "SelectNo" intent extra. Values 1 to 3 show a stage pair
 * with A and B buttons. Value 4 shows the player's local scores plus a button for the all-stage
 * ranking. Other values match no setup case, so no list is loaded. onCreate wires the buttons and
 * then loads the first list through getHighScore or getLocalHighScore. mPush records which list is
 * on screen, and the mPushA, mPushB and mPushAll flags decide whether a repeated press switches
 * between the normal and nightmare list; a nightmare list is reached only when the nightmare
 * preference flag is set. Leaving through the title button or the finish menu item sets btnOnFlg,
 * so onPause releases the views.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.opening;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.selnovex.satbox.magicalmagic_forplay.HighScoreBaseActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Ranking;

/**
 * ランキングを表示するクラス
 * 
 * ワールドランキングとスコアランキングを取得し表示する
 */
public class DispRanking extends HighScoreBaseActivity {

	/**
	 * Indexes into mInputKey, one for each pad input that keyEvent tracks.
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
	 * Pressed state for each KEY_ index; keyEvent sets an entry on key down and clears it on key
	 * up.
	 */
	private boolean[] mInputKey;

	private Context mContext;

	private ListView listView;
	/**
	 * True after a repeated A press has switched the list to nightmare; the next A press reads it
	 * to switch back to normal.
	 */
	private boolean mPushA;
	private boolean mPushB;
	private boolean mPushAll;
	/**
	 * Which list is on screen: 0 stage A, 1 stage B, 2 all-stage world ranking, 3 local ranking.
	 * The click handlers compare it to tell a repeated press from a switch to another list.
	 */
	private int mPush;
	private boolean mNightmare;

	private Button mTitleBtn;
	private Button mMyRankBtn;
	private Button mWorldRankBtn;
	private TextView mTitle;
	private Button mStageA;
	private Button mStageB;
	private TextView mRank;
	private TextView mName;
	private TextView mScore;

	private ImageView mBg1;
	private ImageView mBg2;


	/**
	 * Cursor index moved by up and down in keyEvent; onCreate starts it at 1.
	 */
	private int pos;

	/**
	 * Set only by the two exit paths; onPause reads it to decide whether to release the views.
	 */
	private boolean btnOnFlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disp_ranking);

		mContext = getApplicationContext();

		pos = 1;

		mTitleBtn = (Button) findViewById(R.id.dispRankingTitleBtn);
		mMyRankBtn = (Button) findViewById(R.id.dispRankingMyRankBtn);
		mWorldRankBtn = (Button) findViewById(R.id.dispRankingWorldRankBtn);
		mTitle = (TextView) findViewById(R.id.rank_title);
		mStageA = (Button) findViewById(R.id.dispBtn1);
		mStageB = (Button) findViewById(R.id.dispBtn2);
		mRank = (TextView) findViewById(R.id.rankRank);
		mName = (TextView) findViewById(R.id.rankName);
		mScore = (TextView) findViewById(R.id.rankScore);
		mBg1 = (ImageView)findViewById(R.id.rankingBg);
		mBg2 = (ImageView)findViewById(R.id.rankingBg2);

		mBg2.setBackgroundResource(R.drawable.bg_ranking2);
		// Read once here, and the click listeners below capture this local, so a change to the
		// preference while the screen is open is not seen.
		boolean isNightmare = PreferencesManager.getInstance(getApplicationContext()).getNightmareMsgFlg();
		listView = (ListView) findViewById(R.id.world_rank);

		// Only the local-ranking mode gets explicit focus links, so pad navigation moves between
		// the title button, the two ranking buttons and the list.
		if (getIntent().getIntExtra("SelectNo", 0) == 4) {
			mTitleBtn.setNextFocusUpId(R.id.dispRankingWorldRankBtn);
			mTitleBtn.setNextFocusDownId(R.id.dispRankingMyRankBtn);
			mTitleBtn.setNextFocusRightId(R.id.world_rank);
			listView.setNextFocusLeftId(R.id.dispRankingTitleBtn);
			listView.setNextFocusRightId(R.id.dispRankingTitleBtn);
		}

		// ボタン系アクション
		// 押されるとランキング選択へ
		mTitleBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Marks a deliberate exit so that onPause cleans up the views while the activity
				// finishes.
				btnOnFlg = true;
				Intent intent = new Intent(getApplicationContext(),
						RankingSelect.class);
				startActivity(intent);
				finish();
			}
		});

		// マイランキング取得
		mMyRankBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
					mName.setText("Score");
					mScore.setText("Date");

					mTitle.setText("MY RANKING STAGE ALL");
					// Local list: the column headers become Score and Date, and mPush 3 makes the
					// next world-rank press show the normal list first.
					getLocalHighScore("LOCAL");
					mPush = 3;
			}
		});
		// 全ステージランキング取得
		mWorldRankBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 既に表示している場合は動作なし
				if(isNightmare || mPush != 2){
				if (mPushAll || mPush == 3) {
					getHighScore(Ranking.RANKING_NORMAL_STAGE_ALL);
					mTitle.setText("STAGE ALL");
				}else if(isNightmare){
					getHighScore(Ranking.RANKING_NIGHTMARE_STAGE_ALL);
					mTitle.setText("STAGE ALL (NIGHTMARE)");
				}
				mName.setText("Name");
				mScore.setText("Score");
				if (mPush == 2) {
					mPushAll = !mPushAll;
				} else {
					mPushAll = false;
				}
				mPush = 2;
			}
			}
		});
		// ステージA取得
		mStageA.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 既に表示している場合は動作なし
				if(isNightmare || mPush != 0){
				switch (getIntent().getIntExtra("SelectNo", 0)) {
				case 1:
					if (mPushA || mPush == 1) {
						mTitle.setText("STAGE 1-A");
						getHighScore(Ranking.RANKING_NORMAL_STAGE_1);
					} else {
						mTitle.setText("STAGE 1-A (NIGHTMARE)");
						getHighScore(Ranking.RANKING_NIGHTMARE_STAGE_1);
					}
					break;
				case 2:
					if (mPushA || mPush == 1) {
						mTitle.setText("STAGE 2-A");
						getHighScore(Ranking.RANKING_NORMAL_STAGE_3);
					}else if(isNightmare){
						mTitle.setText("STAGE 2-A (NIGHTMARE)");
						getHighScore(Ranking.RANKING_NIGHTMARE_STAGE_3);
					}
					break;
				case 3:
					if (mPushA || mPush == 1) {
						mTitle.setText("STAGE 3-A");
						getHighScore(Ranking.RANKING_NORMAL_STAGE_5);
					}else if(isNightmare){
						mTitle.setText("STAGE 3-A (NIGHTMARE)");
						getHighScore(Ranking.RANKING_NIGHTMARE_STAGE_5);
					}
					break;
				}
				// Only a repeated press flips mPushA; arriving from another list resets it, so the
				// next repeat goes to nightmare.
				if (mPush == 0) {
					mPushA = !mPushA;
				} else {
					mPushA = false;
				}
				mPush = 0;
			}
			}
		});
		// ステージB設定
		mStageB.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 既に表示している場合は動作なし
				if(isNightmare || mPush != 1){
				switch (getIntent().getIntExtra("SelectNo", 0)) {
				case 1:
					if (mPushB || mPush == 0) {
						mTitle.setText("STAGE 1-B");
						getHighScore(Ranking.RANKING_NORMAL_STAGE_2);
					}else if(isNightmare){
						mTitle.setText("STAGE 1-B (NIGHTMARE)");
						getHighScore(Ranking.RANKING_NIGHTMARE_STAGE_2);
					}
					break;
				case 2:
					if (mPushB || mPush == 0) {
						mTitle.setText("STAGE 2-B");
						getHighScore(Ranking.RANKING_NORMAL_STAGE_4);
					}else if(isNightmare){
						mTitle.setText("STAGE 2-B (NIGHTMARE)");
						getHighScore(Ranking.RANKING_NIGHTMARE_STAGE_4);
					}
					break;
				case 3:
					if (mPushB || mPush == 0) {
						mTitle.setText("STAGE 3-B");
						getHighScore(Ranking.RANKING_NORMAL_STAGE_6);
					}else if(isNightmare){
						mTitle.setText("STAGE 3-B (NIGHTMARE)");
						getHighScore(Ranking.RANKING_NIGHTMARE_STAGE_6);
					}
					break;
				}
				if (mPush == 1) {
					mPushB = !mPushB;
				} else {
					mPushB = false;
				}
				mPush = 1;
			}
			}
		});

		// ステージ別初期化
		switch (getIntent().getIntExtra("SelectNo", 0)) {
		case 1:
			mMyRankBtn.setVisibility(View.GONE);
			mWorldRankBtn.setVisibility(View.GONE);
			mStageA.setVisibility(View.VISIBLE);
			mStageB.setVisibility(View.VISIBLE);
			mBg1.setBackgroundResource(R.drawable.game_front);
			mTitle.setText("STAGE 1-A");
			mName.setText("Name");
			mScore.setText("Score");
			mPush = 0;
			getHighScore(Ranking.RANKING_NORMAL_STAGE_1);
			break;
		case 2:
			mMyRankBtn.setVisibility(View.GONE);
			mWorldRankBtn.setVisibility(View.GONE);
			mStageA.setVisibility(View.VISIBLE);
			mStageB.setVisibility(View.VISIBLE);
			mBg1.setBackgroundResource(R.drawable.game_front);
			mTitle.setText("STAGE 2-A");
			mName.setText("Name");
			mScore.setText("Score");
			mPush = 0;
			getHighScore(Ranking.RANKING_NORMAL_STAGE_3);
			break;
		case 3:
			mMyRankBtn.setVisibility(View.GONE);
			mWorldRankBtn.setVisibility(View.GONE);
			mStageA.setVisibility(View.VISIBLE);
			mStageB.setVisibility(View.VISIBLE);
			mBg1.setBackgroundResource(R.drawable.game_front2);
			mTitle.setText("STAGE 3-A");
			mName.setText("Name");
			mScore.setText("Score");
			mPush = 0;
			getHighScore(Ranking.RANKING_NORMAL_STAGE_5);
			break;

		case 4:
			mMyRankBtn.setVisibility(View.VISIBLE);
			mWorldRankBtn.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE, so the stage buttons still take up their space in the
			// layout.
			mStageA.setVisibility(View.INVISIBLE);
			mStageB.setVisibility(View.INVISIBLE);
			mBg1.setBackgroundResource(R.drawable.game_front);
			mTitle.setText("MY RANKING STAGE ALL");
			mName.setText("Score");
			mScore.setText("Date");
			mPush = 3;
			getLocalHighScore("LOCAL");
			break;
		}
		// All eight entries start out released.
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

	/**
	 * Called from onKeyDown before its own handling; records which pad keys are held and moves
	 * pos. In local mode (SelectNo 4) the cursor wraps over 0 to 2; otherwise it toggles between 0
	 * and 1. pos 3 is never moved.
	 */
	public void keyEvent(KeyEvent event) {
		int num = 0;
		num = getIntent().getIntExtra("SelectNo", 0);
		Log.d("key", "ok");
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// Back with Alt held is read as the circle button.
				if (event.isAltPressed()) {
					mInputKey[KEY_CIRCLE] = true;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				mInputKey[KEY_UP] = true;
				if (num == 4) {
					if (pos != 3) {
						// Example in local mode: pos 1 goes to 0, then 0 goes to -1, which wraps
						// to 2.
						if (--pos < 0)
							pos = 2;
					}
				} else {
					if (pos != 3) {
						// Outside local mode, pos alternates between 0 and 1, and from 2 it goes
						// to 0.
						if (pos == 0) {
							pos = 1;
						} else {
							pos = 0;
						}
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				mInputKey[KEY_DOWN] = true;
				if (num == 4) {
					if (pos != 3) {
						if (++pos > 2)
							pos = 0;
					}
				} else {
					if (pos != 3) {
						if (pos == 0) {
							pos = 1;
						} else {
							pos = 0;
						}
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				mInputKey[KEY_LEFT] = true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				mInputKey[KEY_RIGHT] = true;
				// Right also marks cross as pressed.
				mInputKey[KEY_CROSS] = true;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				mInputKey[KEY_CROSS] = true;
				break;
			case KeyEvent.KEYCODE_BUTTON_X:
				mInputKey[KEY_TRI] = true;
				break;
			case KeyEvent.KEYCODE_BUTTON_Y:
				mInputKey[KEY_TRI] = true;
				break;
			default:
				break;
			}
		}
		// Release events clear the entry for each key.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (event.isAltPressed()) {
					mInputKey[KEY_CIRCLE] = false;
				}
				break;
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
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// keyEvent runs first for every key, including the ones consumed below.
		keyEvent(event);
		
		boolean ret = false;

		// Start opens the options menu built by onCreateOptionsMenu. Back returns to the title and
		// finishes this screen. Both keys are consumed, and other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BUTTON_START) {
			openOptionsMenu();
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// タイトルへ戻る
			Intent i = new Intent(getApplicationContext(),
					TitleActivity.class);
			startActivity(i);
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// アクティビティが一時停止した時
	@Override
	protected void onPause() {
		super.onPause();

		// Runs only after an exit through the title button or the finish menu item: cleanupView
		// releases the views under the root, and the list and headers are hidden.
		if (btnOnFlg) {
			cleanupView(findViewById(R.id.rootDispRank));
			System.gc();

			listView.setVisibility(View.INVISIBLE);
			mTitle.setVisibility(View.INVISIBLE);
			mRank.setVisibility(View.INVISIBLE);
			mName.setVisibility(View.INVISIBLE);
			mScore.setVisibility(View.INVISIBLE);
			Log.d("onRestart****", "ok");
		}

	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Cleared when the activity comes back, so a later pause cleans up only if another exit
		// sets the flag again.
		btnOnFlg = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		// The SE and BGM items both use the se_on and se_off icons to show their saved on/off
		// setting.
		MenuItem mi = menu.findItem(R.id.se_setting);
		PreferencesManager p = PreferencesManager
				.getInstance(getApplication().getApplicationContext());
		if (p.getSeSetting()) {
			mi.setIcon(R.drawable.se_on);
		} else {
			mi.setIcon(R.drawable.se_off);
		}

		mi = menu.findItem(R.id.bgm_setting);
		p = PreferencesManager
				.getInstance(getApplication().getApplicationContext());
		if (p.getBgmSetting()) {
			mi.setIcon(R.drawable.se_on);
		} else {
			mi.setIcon(R.drawable.se_off);
		}
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		Intent i;
		Context c = getApplicationContext();

		switch (item.getItemId()) {
		case R.id.finish:
			// Same exit as the title button, so onPause releases the views; this path also plays
			// the title sound.
			btnOnFlg = true;
			EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
			i = new Intent(c, TitleActivity.class);
			startActivity(i);
			finish();
			break;

		case R.id.satbox:
			goHomePage();
			break;

		case R.id.about:
			goAboutPage();
			break;

		case R.id.applink:
			moreApplicationLink();
			break;

		case R.id.se_setting:
			// The boolean that setSE returns picks the icon: se_on when true.
			if (setSE()) {
				item.setIcon(R.drawable.se_on);
			} else {
				item.setIcon(R.drawable.se_off);
			}
			break;
		case R.id.bgm_setting:
			if (setBGM()) {
				item.setIcon(R.drawable.se_on);
			} else {
				item.setIcon(R.drawable.se_off);
			}
			break;
		default:
			;
		}

		// Every item is reported as handled, including unknown ids.
		return true;

	}
}
