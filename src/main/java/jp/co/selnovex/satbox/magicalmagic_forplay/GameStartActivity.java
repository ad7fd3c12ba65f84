/*
 * Plays the three-page opening story and then hands over to stage selection. onCreate wires the
 * buttons and posts PAGE1. The next button and a screen touch each move m_State one page forward
 * and post that page to m_Handler, which draws it with showPage, or calls gotoMain once
 * PAGE_FINISH arrives. The skip button calls gotoMain at once. gotoMain makes sure a starting
 * stage exists, records that the opening has been seen and opens StageSelect at the highest stage
 * reached.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.opening.StageSelect;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.BaseActivity;

public class GameStartActivity extends BaseActivity {

    /*
	ゲーム起動時のOPテロップ
	個別Activity設定
	*/

    // 各ページ
    private static final int PAGE1 = 1;
    private static final int PAGE2 = 2;
    private static final int PAGE3 = 3;
    /**
     * Kept apart from the page numbers; reaching it ends the opening.
     */
    private static final int PAGE_FINISH = -1;  // ステージ選択へ

    // イメージビュー
    private ImageView m_ImageView;
    // テキストビュー
    private TextView m_TextView;
    // 次へボタン
    private Button m_NextButton;
    // スキップボタン
    private Button m_Button;
    // 現在のページ
    private int m_State;

    /*
    * onCreate（起動時実行メソッド）
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opening);

        m_ImageView = (ImageView) findViewById(R.id.opening_draw);
        m_TextView = (TextView) findViewById(R.id.opening_story);
        m_NextButton = (Button) findViewById(R.id.next_btn);
        m_Button = (Button) findViewById(R.id.skip_btn);

        // m_State moves forward before the message is posted, so a quick second tap goes on from
        // the new page instead of repeating the old one. Once m_State is PAGE_FINISH no case
        // matches, and further taps do nothing.
        m_NextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                switch (m_State) {
                    case PAGE1:
                        m_State = PAGE2;
                        m_Handler.sendEmptyMessageDelayed(PAGE2, 0);
                        break;
                    case PAGE2:
                        m_State = PAGE3;
                        m_Handler.sendEmptyMessageDelayed(PAGE3, 0);
                        break;
                    case PAGE3:
                        m_State = PAGE_FINISH;
                        m_Handler.sendEmptyMessageDelayed(PAGE_FINISH, 0);
                        break;
                }
            }
        });

        // Skip bypasses the handler and leaves at once, whatever page is showing.
        m_Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                gotoMain();
            }
        });

        m_State = PAGE1;
        // The first page is drawn from the message queue after onCreate returns, the same way as
        // later pages.
        m_Handler.sendEmptyMessageDelayed(m_State, 0);
    }

    /*
    * ページ表示
    */
    private void showPage(int page) {
        switch (page) {
            case PAGE1:
                m_ImageView.setImageResource(R.drawable.opening1);
                m_TextView.setText(R.string.opening1);
                break;
            case PAGE2:
                m_ImageView.setImageResource(R.drawable.opening2);
                m_TextView.setText(R.string.opening2);
                break;
            case PAGE3:
                m_ImageView.setImageResource(R.drawable.opening3);
                m_TextView.setText(R.string.opening3);
                break;
        }
    }

    /*
    * 画面タッチイベント
    */
    public void onClick(View view) {
        // Screen touches follow the same page progression as the next button.
        switch (m_State) {
            case PAGE1:
                m_State = PAGE2;
                m_Handler.sendEmptyMessageDelayed(PAGE2, 0);
                break;
            case PAGE2:
                m_State = PAGE3;
                m_Handler.sendEmptyMessageDelayed(PAGE3, 0);
                break;
            case PAGE3:
                m_State = PAGE_FINISH;
                m_Handler.sendEmptyMessageDelayed(PAGE_FINISH, 0);
                break;
        }
    }

    /*
     * Handler
     */
    private Handler m_Handler = new Handler() {
        // The Handler is created along with the activity on the main thread, so pages are drawn on
        // the UI thread in the order they were posted.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAGE_FINISH:
                    gotoMain();
                    break;
                case PAGE1:
                case PAGE2:
                case PAGE3:
                    showPage(msg.what);
                    break;
            }
        }
    };

    /*
    * ゲームメインへ
    */
    public void gotoMain() {


        //ステージの最小値を設定
        if(PreferencesManager.getInstance(getApplicationContext()).getMaxStage() < 1){
            // A stored max stage below 1, such as 0 on a first run, is raised to 1, so StageSelect
            // always gets at least stage 1.
            PreferencesManager.getInstance(getApplicationContext()).setMaxStage(1);
        }

        //trueに設定
        PreferencesManager.getInstance(getApplicationContext()).setOpeningFlg(true);

        //最大ステージ取得
        int mMax_Normal = PreferencesManager.getInstance(getApplicationContext()).getMaxStage();

        //画面遷移
        Intent intent = new Intent(getApplicationContext(),StageSelect.class);
        // The stage is read after the minimum is applied, so the extra is at least 1; Select=true
        // goes with it.
        intent.putExtra("Select",true);
        intent.putExtra("Stage",mMax_Normal);
        startActivity(intent);
        // finish closes the opening, so leaving stage selection does not come back here.
        finish();
    }

    /**
     * Back key disabled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        // Back key down
                        return true;
                    // START opens the options menu and then breaks out, so unlike BACK the event
                    // still reaches the default handling.
                    case KeyEvent.KEYCODE_BUTTON_START:
                        openOptionsMenu();
                        break;
                }
                break;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Unlike EndingActivity there is no flag here, so every pause while the screen is on releases
     * the views under rootStart.
     */
    protected void onPause() {
        super.onPause();
        //PowerManagerのインスタンスを作る
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

        //画面が点灯しているかどうか
        boolean isScreenOn = pm.isScreenOn();

        //画面点灯中（画面遷移による一時停止）のときだけメモリを開放する
        if (isScreenOn) {
            cleanupView(findViewById(R.id.rootStart));
            System.gc();
            Log.d("onRestart****", "ok");
        }
    }
}
