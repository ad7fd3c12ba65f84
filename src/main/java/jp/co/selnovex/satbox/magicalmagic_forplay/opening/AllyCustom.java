/*
 * Shows the pre-stage character choice: it reads the stage and Nightmare mode from its Intent,
 * labels the screen with them, and wires three buttons. Normal and hyper both go through
 * startGame, which forwards stage, mode and the hyper choice to GameActivity. The return button
 * and the Back key go through gotoStageSelect. Either path plays a sound and then finishes this
 * screen.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay.opening;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.selnovex.satbox.magicalmagic_forplay.GameActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.R;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EffectSoundFrequency;

/**
 * ステージ前の自キャラ設定画面
 *
 * 通常キャラかハイパーキャラを選んで、StageSelect で選んだステージとモードでゲームを始める。
 * 新しいキャラで始めるので Clear は付けない。
 */
public class AllyCustom extends BaseActivity {

	private int mStage;					// ステージ（1〜6）
	private boolean mNightmare;			// Nightmare モード

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ally_custom);

		Intent intent = getIntent();
		// Without extras the screen falls back to stage 1 in normal mode.
		mStage = intent.getIntExtra("Stage", 1);
		mNightmare = intent.getBooleanExtra("Nightmare", false);

		TextView stageText = (TextView)findViewById(R.id.ally_stage);
		// The chosen string resource takes the stage number as its format argument.
		stageText.setText(getString(mNightmare ? R.string.ally_stage_nightmare : R.string.ally_stage, mStage));

		Button normalBtn = (Button)findViewById(R.id.ally_normal_btn);
		normalBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGame(false);
			}
		});
		// Gives the normal button initial focus, so key or D-pad input starts on it.
		normalBtn.requestFocus();

		Button hyperBtn = (Button)findViewById(R.id.ally_hyper_btn);
		hyperBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGame(true);
			}
		});

		Button returnBtn = (Button)findViewById(R.id.ally_return_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoStageSelect();
			}
		});
	}

	/**
	 * ゲーム開始
	 *
	 * @param hyper ハイパーキャラで始めるか
	 */
	private void startGame(boolean hyper) {
		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Des);
		Intent intent = new Intent(getApplicationContext(), GameActivity.class);
		// The character number is always 0 here; only the hyper flag tells the two buttons apart.
		intent.putExtra("CharNo", 0);
		intent.putExtra("Stage", mStage);
		intent.putExtra("Nightmare", mNightmare);
		intent.putExtra("Hyper", hyper);
		startActivity(intent);
		// Finishing removes this screen, so it is not left underneath the next one.
		finish();
	}

	/**
	 * ステージ選択へ戻る
	 */
	private void gotoStageSelect() {
		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
		Intent intent = new Intent(getApplicationContext(), StageSelect.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Back はステージ選択へ戻る
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acting only on ACTION_DOWN makes one Back press navigate once; returning true stops the
		// default Back handling from also closing the screen.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			gotoStageSelect();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
