/*
 * Shows the single ending page after a run, awards points, records the score locally, and then
 * offers a dialog to register the score online or return to the title screen. onCreate reads the
 * score from the intent, adds score/500 points, stores the score in the local ranking and posts
 * PAGE1 to m_Handler, which draws the page. The next button, the skip button and a screen touch
 * each post PAGE_FINISH, which builds and shows the registration dialog. A successful OK, or
 * CANCEL, leaves through gotoMain, which marks the ending as passed and opens the title screen.
 * btnOnFlg, set in gotoMain and cleared in onRestart, limits the view cleanup in onPause to that
 * exit.
 */
package jp.co.selnovex.satbox.magicalmagic_forplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.co.selnovex.satbox.magicalmagic_forplay.manager.EffectSoundManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.PreferencesManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.manager.StageManager;
import jp.co.selnovex.satbox.magicalmagic_forplay.opening.TitleActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.BaseActivity;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.magicalmagic_forplay.util.Ranking;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;

public class EndingActivity extends BaseActivity {

    /*
    個別Activity設定
    */
    // 各ページ
    private static final int PAGE1 = 1;
    /**
     * Kept apart from the page numbers; handleMessage treats it as the request to open the score
     * dialog.
     */
    private static final int PAGE_FINISH = -1;  // スコア登録ダイアログ表示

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
    // 画面遷移したかどうか
    private boolean btnOnFlg ;
    /**
     * Score from the "Score" extra, 0 when absent; it drives the points, the local ranking, online
     * registration and the tweet text.
     */
    private int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opening);

        m_ImageView = ( ImageView )findViewById( R.id.opening_draw );
        m_TextView = ( TextView )findViewById( R.id.opening_story );
        m_NextButton = ( Button )findViewById( R.id.next_btn );
        m_Button = ( Button )findViewById( R.id.skip_btn );

        //インテントをもらう
        score = getIntent().getIntExtra("Score", 0);
        // Integer division drops the remainder: a score of 1499 gives 2 points, and any score
        // under 500 gives 0.
        int add_point = score / 500;   // ポイントは500点につき1点
        Toast t = Toast.makeText(getApplicationContext(), add_point+" "+getResources().getString( R.string.add_point ), Toast.LENGTH_SHORT);
        t.show();

        // ポイント加算
        PreferencesManager.getInstance(getApplicationContext()).addPoint(add_point);

        // With only one page, next and skip do the same thing: both open the score dialog.
        m_NextButton.setOnClickListener( new View.OnClickListener() {
            public void onClick( View arg0 ) {
                m_Handler.sendEmptyMessageDelayed( PAGE_FINISH, 0 );
            }
        });

        m_Button.setOnClickListener( new View.OnClickListener() {
            public void onClick( View arg0 ) {
                m_Handler.sendEmptyMessageDelayed( PAGE_FINISH, 0 );
            }
        });

        // m_State is assigned only here, so it stays PAGE1 for the life of this activity and every
        // screen touch in onClick opens the dialog.
        m_State = PAGE1;
        // The page is drawn from the message queue after onCreate returns, not inline.
        m_Handler.sendEmptyMessageDelayed( m_State, 0 );


        //ローカルに記録しておく
        GameMyEntry gamemyentry=new GameMyEntry(getApplicationContext(),"LOCAL",score);
        gamemyentry.onMyScoreEntry();

        Toast.makeText(getApplicationContext(), R.string.local_regist_msg, Toast.LENGTH_SHORT).show();
    }

    /*
    * ページ表示
    */
    private void showPage( int page ) {
        switch ( page ) {
            case PAGE1:
                m_ImageView.setImageResource( R.drawable.ending);
                m_TextView.setText(R.string.ending1 );
                break;
        }
    }

    /*
    * 画面タッチイベント
    */
    public void onClick( View view ) {
        switch ( m_State ) {
            case PAGE1:
                m_Handler.sendEmptyMessageDelayed( PAGE_FINISH, 0 );
            default:
                break;
        }
    }

    /*
    * Handler
    */
    private Handler m_Handler = new Handler()
    {
        public void handleMessage( Message msg )
        {
            switch ( msg.what )
            {
                case PAGE_FINISH:
                    // Each PAGE_FINISH builds a new dialog, so pressing next again after a failed
                    // registration shows a fresh one, pre-filled with the saved name.
                    onCreateDialog(0).show();
                    break;
                case PAGE1:
                    showPage(msg.what);
                    break;
            }
        }
    };

    /**
     * Sets btnOnFlg before finishing so the following onPause releases the views. It also stores
     * the passed-ending flag on both exit paths, CANCEL and successful registration.
     */
    public void gotoMain() {
        btnOnFlg = true;

        //エンディング通過状況
        PreferencesManager.getInstance(getApplicationContext()).setNightMareFlag(true);

        Intent intent = new Intent( getApplicationContext(), TitleActivity.class);
        startActivity( intent );
        finish();
    }

    /**
     * Back key disabled.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a BACK key-down is swallowed, so back never leaves the ending; other keys and all
        // key-ups reach the default handling.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN :
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        // Back key down
                        return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The id is not read. Every call inflates fresh views, pre-fills the saved player name and
     * returns a new dialog that the caller must show; setCancelable(false) leaves OK and CANCEL as
     * the only ways out.
     */
    protected Dialog onCreateDialog(final int id) {
        // 入力用ビュー.
        LayoutInflater factory = LayoutInflater.from(getApplicationContext());
        final View inputView = factory.inflate(R.layout.regist, null);
        TextView textView = (TextView) inputView.findViewById(R.id.dialog_edittext);
        String name = PreferencesManager.getInstance(
                getApplication().getApplicationContext()).getName();
        textView.setText(name);

        final View dialogTitleView = factory.inflate(R.layout.dialog_title, null);
        TextView t = (TextView)dialogTitleView.findViewById(R.id.dialog_title);
        t.setText(R.string.dialog_title_total);

        //Twitterボタン
        final Button twitter_button = (Button) inputView.findViewById(R.id.twitter_button);
        twitter_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twitterOpen();
            }
        });

        // スコア登録ダイアログを作成します.
        final Dialog dialog = new AlertDialog.Builder(this)
                .setCustomTitle(dialogTitleView)
                .setView(inputView)
                .setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        EffectSoundManager.getInstance(
                                EndingActivity.this.getApplication().getApplicationContext()
                        ).play(EffectSoundFrequency.Title_SE);

                        EditText editText = (EditText) inputView
                                .findViewById(R.id.dialog_edittext);
                        // The typed name is stored before sending, so the next dialog shows it
                        // whether or not registration succeeds.
                        String name = editText.getText().toString();
                        PreferencesManager.getInstance(
                                EndingActivity.this.getApplication().getApplicationContext())
                                .setName(name);
                        registScore(editText.getText().toString());
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        EffectSoundManager.getInstance(
                                EndingActivity.this.getApplication().getApplicationContext()
                        ).play(EffectSoundFrequency.Title_SE);
                        // Cancelling skips online registration but still goes through gotoMain, so
                        // the passed-ending flag is set either way.
                        gotoMain();
                    }
                })
                .setCancelable(false)
                .create();

        return dialog;
    }

    private void registScore(String name) {
        // The board is chosen from StageManager's nightmare flag, which is read from a different
        // object than the PreferencesManager flag that gotoMain sets.
        boolean flg = StageManager.getInstance().getNightMareFlag();
        int kindGames;
        if (flg) {
            kindGames = Ranking.RANKING_NIGHTMARE_STAGE_ALL;// ナイトメア
        }else{
            kindGames = Ranking.RANKING_NORMAL_STAGE_ALL;// ノーマル
        }

        RegistScoreController controller
                = new RegistScoreController(kindGames, score, name);

        controller.setActivity(this);

        // On success the activity leaves through gotoMain. On failure only a toast appears and the
        // ending stays open, so next or skip can reopen the dialog to retry.
        controller.setOnFinishListener(new HttpCommunicationListener() {
            @Override
            public void onFinish(boolean result) {
                Toast toast;
                if (result) {
                    toast = Toast.makeText(getApplicationContext(),
                            "Score entry completion.", Toast.LENGTH_LONG);
                    gotoMain();
                } else {
                    toast = Toast.makeText(getApplicationContext(),
                            "Score entry failure.", Toast.LENGTH_LONG);
                }

                toast.show();
            }
        });

        controller.registScore();
    }

    private void twitterOpen() {
        String tweetUrl = null;
        try {
            // The text parameter is the app message, the score and the closing message joined and
            // URL-encoded as UTF-8, followed by a separately encoded url parameter.
            tweetUrl = "https://twitter.com/intent/tweet?text="
                    + URLEncoder.encode(getResources().getString(R.string.twitter_message_app)
                    + score+getResources().getString(R.string.twitter_message_get),"UTF-8")
                    + "&url="
                    + URLEncoder.encode(getResources().getString(R.string.twitter_message_url_pc),"UTF-8")
            ;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // ACTION_VIEW hands the intent URL to whatever app handles https links.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
        startActivity(intent);
    }

    protected void onPause() {
        super.onPause();
        // Cleanup runs only after gotoMain, so a pause for any other reason, such as opening the
        // tweet link, keeps the views intact.
        if(btnOnFlg){
            //PowerManagerのインスタンスを作る
            PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);

            //画面が点灯しているかどうか
            boolean isScreenOn = pm.isScreenOn();

            //画面点灯中（画面遷移による一時停止）のときだけメモリを開放する
            if(isScreenOn){
                // A lit screen means the pause comes from a screen change rather than the device
                // sleeping, and only then are the views under rootStart released.
                cleanupView(findViewById(R.id.rootStart));
                System.gc();
                Log.d("onRestart****","ok");
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back clears the flag, so a later pause keeps the views unless gotoMain runs
        // again.
        btnOnFlg = false;
    }

}
